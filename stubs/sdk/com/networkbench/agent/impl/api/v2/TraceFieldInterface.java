package com.networkbench.agent.impl.api.v2;

/**
 * Stand-in for the APM agent's marker interface, which this build doesn't have. It declares nothing.
 */
public interface TraceFieldInterface {
}
