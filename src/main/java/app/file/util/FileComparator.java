/*
 * Sorts directories before files, then orders by name ignoring case; the same instance compares
 * equal.
 */
package app.file.util;

import java.io.File;
import java.util.Comparator;

public class FileComparator implements Comparator<File> {
    @Override
    public int compare(File file, File t1) {
        if(file == t1)
            return 0;

        if(file.isDirectory() && t1.isFile())
            return -1;

        if(file.isFile() && t1.isDirectory())
            return 1;

        return file.getName().compareToIgnoreCase(t1.getName());
    }
}
