package vn.talvifen.library;

import java.io.File;

/**
 * File path helpers for DzoPAD.
 */
public class DzoFilenameUtils {

    /**
     * Joins a folder and a name with one separator. An empty name gives the folder with a
     * trailing separator, so callers can append a file name, e.g. concat("/a/pack", "") + "x.zip".
     */
    public static String concat(String base, String name) {
        if (base.endsWith(File.separator)) {
            return base + name;
        }
        return base + File.separator + name;
    }
}
