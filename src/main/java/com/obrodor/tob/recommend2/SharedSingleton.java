/*
 * Provides one shared instance through a nested holder class that the JVM initializes on the first
 * getInstance call; the class holds no state.
 */
package com.obrodor.tob.recommend2;

public class SharedSingleton {

    private SharedSingleton(){}

    public static SharedSingleton getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        static final SharedSingleton INSTANCE = new SharedSingleton();
    }
}
