/*
 * Stand-in for SharedContext of wysaid's android-gpuimage-plus (an off-screen GL context for its renderer,
 * not served by Maven). There is no GL context: the calls do nothing.
 */
package org.wysaid.common;

public class SharedContext {

    public static SharedContext create() {
        return new SharedContext();
    }

    public boolean makeCurrent() {
        return true;
    }

    public void release() {
    }
}
