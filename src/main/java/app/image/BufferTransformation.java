/*
 * Turns a resource into bytes for the next stage. Mode 0, used by the shared PASSTHROUGH instance,
 * returns the input unchanged. Any other mode copies the bytes of a buffer reached through the
 * resource's z0.c value into a byte array wrapped in A_2.
 */
package app.image;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

import m0.h;

import o0.D_2;

import v0.A_2;

public final class BufferTransformation implements Transformation {
    public static final BufferTransformation PASSTHROUGH = new BufferTransformation(0);
    public final int mode;


    public BufferTransformation( int width) {
        mode = width;
    }

    @Override
    public final D_2 transform(D_2 resource, h preference) {
        switch (mode) {
            case 0:
                return resource;
            default:
            ByteBuffer readOnly =  ((z0.c) resource.get()).b.a.a.d.asReadOnlyBuffer();
            AtomicReference atomicReference = I0.c.a;
                I0.b slice = null ;
                if (!readOnly.isReadOnly()) {
                    if (readOnly.hasArray()) {
                        byte[] array = readOnly.array();
                        int arrayOffset =  readOnly.arrayOffset();
                        int limit = readOnly.limit();
                        byte[] bArr2 = array;
                        slice = new I0.b( bArr2, arrayOffset, limit);
                    }
                }
                byte[] array;
                // The backing array is handed over directly only when the slice covers all of it,
                // from offset 0 to the array's full length. Otherwise the bytes are copied.
                if (slice != null && slice.a == 0 && slice.b == slice.c.length) {
                    array = readOnly.array();
                } else {
                    ByteBuffer asReadOnlyBuffer = readOnly.asReadOnlyBuffer();
                    // The copy is sized to limit and read from position 0, so it holds exactly the
                    // bytes before the limit.
                    byte[] bArr3 = new byte[asReadOnlyBuffer.limit()];
                    ((Buffer) asReadOnlyBuffer).position(0);
                    asReadOnlyBuffer.get(bArr3);
                    array = bArr3;
                }
                return new A_2( array);
        }
    }
}
