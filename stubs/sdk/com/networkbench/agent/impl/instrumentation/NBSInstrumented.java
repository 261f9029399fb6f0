package com.networkbench.agent.impl.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Stand-in for the APM agent's marker annotation. It has no effect.
 */
@Target(ElementType.TYPE)
public @interface NBSInstrumented {
}
