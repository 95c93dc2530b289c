package jd.video.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs a folder (log or crash files) into one zip file for upload.
 */
public class ZipUtil {

    /** Writes every file under dir into the zip at zipPath, named by their path inside dir. */
    public static void zipDirectory(File dir, String zipPath) throws IOException {
        File zipFile = new File(zipPath);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            // The zip's own file is passed as skip, so a zip written inside dir does not include
            // itself.
            addFiles(out, dir, "", zipFile.getCanonicalFile());
        }
    }

    private static void addFiles(ZipOutputStream out, File dir, String prefix, File skip) throws IOException {
        File[] files = dir.listFiles();
        // listFiles is null when dir is not a readable directory; the zip then has no entries.
        if (files == null) {
            return;
        }
        byte[] buffer = new byte[8192];
        for (File file : files) {
            // Canonical paths, so different spellings of the same file still match.
            if (file.getCanonicalFile().equals(skip)) {
                continue;
            }
            if (file.isDirectory()) {
                // Entry names use "/" at every level; empty folders get no entry.
                addFiles(out, file, prefix + file.getName() + "/", skip);
                continue;
            }
            out.putNextEntry(new ZipEntry(prefix + file.getName()));
            try (InputStream in = new FileInputStream(file)) {
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            out.closeEntry();
        }
    }
}
