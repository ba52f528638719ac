/*
 * Holds one stretch of the semaphore queue's waiter slots in an atomic array and marks slots
 * cancelled in place.
 */
package app.wrappers;

import app.internal.Segment;

import app.continuation.CoroutineContext;

import java.util.concurrent.atomic.AtomicReferenceArray;

// 信号量等待队列中的一段，每段有 segmentSize 个槽位。
public final class SemaphoreSegment extends Segment{
    public final AtomicReferenceArray slots;

    public SemaphoreSegment(long id, SemaphoreSegment prev, int pointers) {
        super(id, prev, pointers);
        // slots.length always equals getSegmentSize(), since both read the same static final
        // value.
        slots=new AtomicReferenceArray<Object>(SemaphoreConfig.segmentSize);
    }

    @Override
    public  int getSegmentSize() {
        return SemaphoreConfig.segmentSize;
    }

    @Override
    public void markCancelled ( int i,  CoroutineContext context) {
        // i must lie from 0 to segmentSize - 1, or the array throws IndexOutOfBoundsException; the
        // marker is written before onSlotCleaned runs.
        slots.set(i,SemaphoreConfig.cancelledState);
        onSlotCleaned();

    }


    @Override
    public String toString() {
        return "SemaphoreSegment[id=" + id + ", hashCode=" + hashCode() + ']';
    }
}
