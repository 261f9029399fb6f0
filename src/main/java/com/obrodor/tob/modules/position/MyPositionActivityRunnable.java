/*
 * Runnable that, when run, calls start() on the controller field of the MyPositionActivity it was
 * built with.
 */
package com.obrodor.tob.modules.position;

class MyPositionActivityRunnable implements Runnable {
    final MyPositionActivity activity;
    MyPositionActivityRunnable(MyPositionActivity myPositionActivity) {
        this.activity = myPositionActivity;
    }

    @Override
    public void run() {
        activity.controller.start();
    }
}
