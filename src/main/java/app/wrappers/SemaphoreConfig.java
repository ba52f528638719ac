/*
 * Shared constants for the semaphore: spin and segment limits, each read once from system
 * properties when the class loads, and marker symbols for the states a waiter slot can hold.
 */
package app.wrappers;

import app.internal.Symbol;

public abstract class SemaphoreConfig {
    /**
     * 获取信号量时的最大自旋次数，可通过系统属性配置。
     */
    public static final int maxSpinCycles = SystemProps.systemProp("kotlinx.coroutines.semaphore.maxSpinCycles", 100, 12);
    /**
     * SemaphoreSegment.markCancelled writes cancelledState into a slot.
     */
    public static final Symbol permitState = new Symbol("PERMIT");
    public static final Symbol takenState = new Symbol("TAKEN");
    public static final Symbol brokenState = new Symbol("BROKEN");
    public static final Symbol cancelledState = new Symbol("CANCELLED");
    /**
     * 等待队列每段的槽位数，可通过系统属性配置。
     */
    public static final int segmentSize = SystemProps.systemProp("kotlinx.coroutines.semaphore.segmentSize", 16, 12);
}
