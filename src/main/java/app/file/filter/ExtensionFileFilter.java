/*
 * Accepts every directory, and accepts a file only when its name ends with one of the given
 * suffixes written wholly in lower or wholly in upper case; with a null or empty suffix array,
 * every file passes.
 */
package app.file.filter;

import java.io.File;
import java.io.FileFilter;

public class ExtensionFileFilter implements FileFilter {
    private String[] extensions; //控制要显示的文件的后缀名

    public ExtensionFileFilter(String[] extensions) {
        this.extensions = extensions;
    }

    @Override
    public boolean accept(File file) {
        if (file.isDirectory()) {
            return true;
        } else if (extensions != null && extensions.length > 0) {
            for(int i = 0; i < extensions.length; ++i) {
                // A mixed-case name such as "photo.Jpg" matches neither form of ".jpg" and is
                // rejected.
                if (file.getName().endsWith(extensions[i].toLowerCase()) || file.getName().endsWith(extensions[i].toUpperCase())) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

}
