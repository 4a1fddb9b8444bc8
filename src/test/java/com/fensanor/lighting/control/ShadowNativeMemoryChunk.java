/*
 * Stands in for the native methods of NativeMemoryChunk with a sorted map from made-up addresses
 * to Java byte arrays. Allocation hands out a fresh address per chunk; the copy and read methods
 * find the chunk holding an address and index into it by offset. All methods synchronize on the
 * class, which guards the shared map and counter.
 */
package com.fensanor.lighting.control;

import com.facebook.imagepipeline.memory.NativeMemoryChunk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.TreeMap;

/**
 * Fresco's native memory (libimagepipeline), which Robolectric's host lacks: each chunk is a Java
 * array at an address of its own, so the image pipeline reads and copies what it fetched as on a phone.
 */
@Implements(NativeMemoryChunk.class)
public class ShadowNativeMemoryChunk {

    private static final TreeMap<Long, byte[]> MEMORY = new TreeMap<>();
    private static long next = 0x1000;

    /**
     * Replacing the static initializer lets the class load without its native library.
     */
    @Implementation
    protected static void __staticInitializer__() {
        // no native library to load
    }

    @Implementation
    protected static synchronized long nativeAllocate(int size) {
        long address = next;
        // The extra 0x1000 gap gives even a zero-size chunk its own key: size 100 at 0x1000 moves
        // next to 0x2064.
        next += size + 0x1000;
        MEMORY.put(address, new byte[size]);
        return address;
    }

    @Implementation
    protected static synchronized void nativeFree(long address) {
        MEMORY.remove(address);
    }

    @Implementation
    protected static synchronized void nativeCopyToByteArray(long from, byte[] to, int offset, int count) {
        // floorEntry gives the chunk starting at or below the address, so 0x1010 reads chunk
        // 0x1000 from offset 16.
        Map.Entry<Long, byte[]> chunk = MEMORY.floorEntry(from);
        System.arraycopy(chunk.getValue(), (int) (from - chunk.getKey()), to, offset, count);
    }

    @Implementation
    protected static synchronized void nativeCopyFromByteArray(long to, byte[] from, int offset, int count) {
        Map.Entry<Long, byte[]> chunk = MEMORY.floorEntry(to);
        System.arraycopy(from, offset, chunk.getValue(), (int) (to - chunk.getKey()), count);
    }

    @Implementation
    protected static synchronized void nativeMemcpy(long to, long from, int count) {
        // A temporary buffer lets source and target lie in different chunks.
        byte[] bytes = new byte[count];
        nativeCopyToByteArray(from, bytes, 0, count);
        nativeCopyFromByteArray(to, bytes, 0, count);
    }

    @Implementation
    protected static synchronized byte nativeReadByte(long from) {
        Map.Entry<Long, byte[]> chunk = MEMORY.floorEntry(from);
        return chunk.getValue()[(int) (from - chunk.getKey())];
    }
}
