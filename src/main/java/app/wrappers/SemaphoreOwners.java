/*
 * Helpers for semaphore ownership: a no-owner marker and an owner release.
 */
package app.wrappers;

import app.internal.Symbol;

public abstract class SemaphoreOwners {
    /**
     * 表示没有所有者的标记。
     */
    public static final Symbol NO_OWNER = new Symbol("NO_OWNER");

    /**
     * Only a SemaphoreImpl is accepted; any other owner throws ClassCastException.
     */
    public static void releaseOwner(SemaphoreOwner semaphoreOwner) {
        ((SemaphoreImpl) semaphoreOwner).setOwner(null);
    }

}
