package util;

import app.data.DatabaseManager;

public class FileNameUtils {

    /**
     * Local cache path of a downloaded file: the databases directory plus the url's last path
     * segment, so "x/a.png" and "x/a.png?dl=1" share one path.
     */
    public static String getFileName(String url) {
        // The query is dropped. A url with no '/' keeps its whole path as the file name, since
        // lastIndexOf gives -1.
        String path = url.split("\\?")[0];
        return DatabaseManager.getDatabasesDir() + path.substring(path.lastIndexOf('/') + 1);
    }
}
