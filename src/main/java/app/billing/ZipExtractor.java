package app.billing;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor {

    public static void extract(String targetPath, InputStream source) {
        try {
            int size;
            byte[] buffer = new byte[1024];
            ZipInputStream zis = new ZipInputStream(new BufferedInputStream(source));
            File targetDir = new File(targetPath);
            if (!targetDir.exists()) {
                // If the target folder cannot be created, the method returns without reading
                // anything.
                if (!targetDir.mkdirs()) return;
            }
            ZipEntry ze;
            while ((ze = zis.getNextEntry()) != null) {
                File mfile = new File(targetDir, ze.getName());
                // The canonical path must start with the target path, so targetPath has to be
                // given in canonical form, or every entry is rejected.
                if (!mfile.getCanonicalPath().startsWith(targetPath)) {
                    throw new SecurityException("Zip Path Traversal Vulnerability");
                }
                String path = mfile.getParent();
                // Entries whose parent directory is missing are skipped
                if (!(new File(path).exists())) {
                    continue;
                }
                // Any IOException ends the whole extraction; a stream that is open at that moment
                // is not closed.
                FileOutputStream fout = new FileOutputStream(mfile);
                while ((size = zis.read(buffer)) != -1)
                    fout.write(buffer, 0, size);
                fout.close();
                zis.closeEntry();
            }
            zis.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

}
