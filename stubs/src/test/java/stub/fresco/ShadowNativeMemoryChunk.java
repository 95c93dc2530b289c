package stub.fresco;

import com.facebook.imagepipeline.memory.NativeMemoryChunk;

import java.util.Map;
import java.util.NavigableMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the image pipeline's native library libimagepipeline (not loadable on the JVM):
 * skips its System.loadLibrary in NativeMemoryChunk's static block and keeps each chunk the
 * pipeline allocates in a Java byte array, addressed like native memory (a chunk's address plus
 * an offset), so downloaded pictures reach the decoder. Registered for every Robolectric run
 * (shadows= in src/test/resources/robolectric.properties).
 */
@Implements(value = NativeMemoryChunk.class, isInAndroidSdk = false)
public class ShadowNativeMemoryChunk {
    private static final NavigableMap<Long, byte[]> CHUNKS = new ConcurrentSkipListMap<>();
    private static final AtomicLong NEXT = new AtomicLong(1L << 20);

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static long nativeAllocate(int size) {
        // Unlike native memory, addresses come from a counter, and the 16-byte gap stops
        // floorEntry from resolving one chunk's end into the next chunk.
        long address = NEXT.getAndAdd(size + 16L);
        CHUNKS.put(address, new byte[size]);
        return address;
    }

    @Implementation
    protected static void nativeFree(long address) {
        CHUNKS.remove(address);
    }

    @Implementation
    protected static void nativeCopyToByteArray(long address, byte[] to, int offset, int count) {
        Map.Entry<Long, byte[]> chunk = CHUNKS.floorEntry(address);
        System.arraycopy(chunk.getValue(), (int) (address - chunk.getKey()), to, offset, count);
    }

    @Implementation
    protected static void nativeCopyFromByteArray(long address, byte[] from, int offset, int count) {
        Map.Entry<Long, byte[]> chunk = CHUNKS.floorEntry(address);
        System.arraycopy(from, offset, chunk.getValue(), (int) (address - chunk.getKey()), count);
    }

    @Implementation
    protected static void nativeMemcpy(long to, long from, int count) {
        byte[] bytes = new byte[count];
        nativeCopyToByteArray(from, bytes, 0, count);
        nativeCopyFromByteArray(to, bytes, 0, count);
    }

    @Implementation
    protected static byte nativeReadByte(long address) {
        Map.Entry<Long, byte[]> chunk = CHUNKS.floorEntry(address);
        return chunk.getValue()[(int) (address - chunk.getKey())];
    }
}
