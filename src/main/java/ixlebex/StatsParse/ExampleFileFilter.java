package ixlebex.StatsParse;

import java.io.File;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that lists directories and the files whose extension is one of those
 * added, e.g. addExtension("log") lists stats.log but not stats.txt.
 */
public class ExampleFileFilter extends FileFilter {
    private Vector extensions = new Vector();
    private String description = null;

    public void addExtension(String extension) {
        extensions.addElement(extension.toLowerCase());
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 && extensions.contains(name.substring(dot + 1).toLowerCase());
    }

    public String getDescription() {
        return description;
    }
}
