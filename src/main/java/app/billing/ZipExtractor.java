package app.billing;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor {

    /** Returns false when the zip could not be read or written out whole. */
    public static boolean extract(String targetPath, InputStream source) {
        ZipInputStream zis = null;
        FileOutputStream fout = null;
        try {
            int size;
            byte[] buffer = new byte[1024];
            zis = new ZipInputStream(new BufferedInputStream(source));
            File targetDir = new File(targetPath);
            if (!targetDir.exists()) {
                // If the target folder cannot be created, the method returns without reading
                // anything.
                if (!targetDir.mkdirs()) { zis.close(); return false; }
            }
            ZipEntry ze;
            while ((ze = zis.getNextEntry()) != null) {
                File entryFile = new File(targetDir, ze.getName());
                // The entry must lie inside the target folder itself, not in a sibling folder
                // whose name starts with the same characters.
                if (!entryFile.getCanonicalPath().startsWith(targetDir.getCanonicalPath() + File.separator)) {
                    throw new SecurityException("Zip Path Traversal Vulnerability");
                }
                String path = entryFile.getParent();
                // Entries whose parent directory is missing are skipped
                if (!(new File(path).exists())) {
                    continue;
                }
                // Any IOException ends the whole extraction; the streams open at that moment are
                // closed.
                fout = new FileOutputStream(entryFile);
                while ((size = zis.read(buffer)) != -1)
                    fout.write(buffer, 0, size);
                fout.close();
                zis.closeEntry();
            }
            zis.close();
            return true;
        } catch (IOException ex) {
            ex.printStackTrace();
            try {
                if (fout != null) fout.close();
                if (zis != null) zis.close();
            } catch (IOException ignore) { }
            return false;
        }
    }

}
