/*
 * A log record holds a growable list of detail entries, each carrying text.
 */
package vn.talvifen.library;

import java.util.ArrayList;
import java.util.List;

public class DzoGlobalClass {


    public static class LogDetail {
        public String content;
    }

    public static class LogData {
        public List<LogDetail> listDetail = new ArrayList<>();
    }
}
