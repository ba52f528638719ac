/*
 * Queue node that passes its owner value unchanged to WaiterNodeBase.
 */
package app.wrappers;

public final class SemaphoreWaiterNode extends WaiterNodeBase implements  WaiterNode {
    public SemaphoreWaiterNode(int owner) {
        super(owner);
    }

}
