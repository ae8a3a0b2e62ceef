/*
 * Lists a directory's entries through a filter, sorted by FileComparator so folders come first,
 * and turns a byte count into a short string with a 1024-based unit.
 */
package app.file.util;

import java.io.File;
import java.io.FileFilter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FileUtils{
    public static List<File> listFiles(String path, FileFilter fileFilter) {
        // File.listFiles returns null when the path is not a readable directory; that case gives an
        // empty list instead.
        File[] files = new File(path).listFiles(fileFilter);
        if(files==null){
            return new ArrayList<File>();
        }
        // Arrays.asList wraps the array in a fixed-size list, so the in-place sort works but
        // callers cannot add or remove entries, unlike the empty ArrayList above.
        List<File> folderFiles = Arrays.asList(files);
        Collections.sort(folderFiles, new FileComparator());
        return folderFiles;
    }

    public static String formatFileSize(long size) {
        // Zero and negative sizes both give "0" with no unit.
        if(size <= 0L) {
            return "0";
        } else {
            String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
            DecimalFormat df = new DecimalFormat("#");
            // For 1572864 bytes the group is 2, the scaled value 1.5, and the "#" pattern rounds
            // half-even to "2 MB"; 1023 bytes stays in group 0 as "1023 B".
            int digitGroups = (int)(Math.log10((double)size) / Math.log10(1024.0D));
            return df.format((double)size / Math.pow(1024.0D, (double)digitGroups)) + " " + units[digitGroups];
        }
    }
}
