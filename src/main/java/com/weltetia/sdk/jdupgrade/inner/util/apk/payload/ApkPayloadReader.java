package com.weltetia.sdk.jdupgrade.inner.util.apk.payload;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the id-value pairs of an APK's signing block (the payloads a channel tool writes there),
 * as UTF-8 text by id. Null when the file has no signing block.
 */
public class ApkPayloadReader {
    private static final long MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"

    public static Map<Integer, String> readPayloads(File apk) throws Exception {
        try (RandomAccessFile f = new RandomAccessFile(apk, "r")) {
            long len = f.length();
            // End of central directory: 22 bytes plus a comment of at most 65535.
            long eocd = -1;
            // Scans back from the last possible record start. A file shorter than 22 bytes never
            // enters the loop and gives null.
            for (long p = len - 22; p >= Math.max(0, len - 22 - 0xffff); p--) {
                f.seek(p);
                // readInt is big-endian and ZIP fields are little-endian, hence reverseBytes.
                if (Integer.reverseBytes(f.readInt()) == 0x06054b50) {
                    eocd = p;
                    break;
                }
            }
            if (eocd < 0) {
                return null;
            }
            f.seek(eocd + 16);
            // The central directory offset is an unsigned 32-bit field at offset 16 of the record.
            long cdOffset = Integer.reverseBytes(f.readInt()) & 0xffffffffL;
            // The block needs at least 32 bytes before the central directory: the leading size
            // plus the 24-byte footer.
            if (cdOffset < 32) {
                return null;
            }
            // Footer: the block size, then the two magic words.
            ByteBuffer footer = read(f, cdOffset - 24, 24);
            long blockSize = footer.getLong();
            if (footer.getLong() != MAGIC_LO || footer.getLong() != MAGIC_HI
                    || blockSize < 24 || blockSize > cdOffset - 8) {
                return null;
            }
            // Pairs lie between the leading size field and the footer.
            ByteBuffer pairs = read(f, cdOffset - blockSize - 8 + 8, (int) (blockSize - 24));
            Map<Integer, String> result = new LinkedHashMap<Integer, String>();
            while (pairs.remaining() >= 12) {
                long size = pairs.getLong();
                // Each size includes the 4-byte id. A size that is too small or too large ends
                // reading, and the pairs read so far are kept.
                if (size < 4 || size > pairs.remaining()) {
                    break;
                }
                int id = pairs.getInt();
                byte[] value = new byte[(int) size - 4];
                pairs.get(value);
                // A later pair with the same id replaces the earlier one.
                result.put(id, new String(value, "UTF-8"));
            }
            return result;
        }
    }

    private static ByteBuffer read(RandomAccessFile f, long pos, int size) throws Exception {
        byte[] b = new byte[size];
        f.seek(pos);
        f.readFully(b);
        return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
    }
}
