/*
 * Gives the table tree its icons as constants that are built once, when the class initializes.
 * Every constant goes through loadIcon. loadIcon opens a stream with openIconStream, which tries
 * the image.dir directory and then the classpath, reads the whole stream and wraps the bytes in an
 * ImageIcon. If an image is absent or unreadable, its constant is null.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.tree.icon;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * アイコン
 */

public class Icons {

    /**
     * System property naming a folder of replacement images. Static fields initialize top to
     * bottom, so this must stay above the icon constants or it would still be null when they load.
     */
    public static final String IMAGE_DIR = System.getProperty("image.dir");

    /**
     * for Table.
     */
    public static final Icon TABLE_ICON = loadIcon("table.png");
    /**
     * for Breakdown.
     */
    public static final Icon BREAKDOWN_ICON = loadIcon("breakdown.png");
    /**
     * for Node.
     */
    public static final Icon NODE_ICON = loadIcon("node.png");
    /**
     * for AspectRule.
     */
    public static final Icon ASPECTRULE_ICON = loadIcon("aspectrule.png");
    /**
     * for Value.
     */
    public static final Icon VALUE_ICON = loadIcon("value.png");
    /**
     * for Filter.
     */
    public static final Icon FILTER_ICON = loadIcon("filter.png");

    /**
     * for Parameter.
     */
    public static final Icon PARAMETER_ICON = loadIcon("parameter.png");

    /**
     * Any IOException, including the FileNotFoundException from openIconStream, yields null, so
     * one bad image never aborts loading of the class.
     */
    private static Icon loadIcon(String file) {
        InputStream is = null;
        try {
            is = openIconStream(file);
            if (is == null) {
                return null;
            }
            // available() sets the buffer size; readFully then insists on filling it and throws
            // EOFException if the stream ends early.
            byte[] data = new byte[is.available()];
            DataInputStream dis = new DataInputStream(is);
            dis.readFully(data);
            return new ImageIcon(data);
        } catch (IOException ex) {
            return null;
        } finally {
            // Closes the stream whether or not the read worked, and swallows a failure to close.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * A file in image.dir is chosen only when the directory and the file both exist; otherwise the
     * classpath is tried.
     */
    private static InputStream openIconStream(String file)
            throws FileNotFoundException {
        InputStream is = null;
        if (IMAGE_DIR != null) {
            File dir = new File(IMAGE_DIR);
            if (dir.exists()) {
                File iconFile = new File(dir, file);
                if (iconFile.exists()) {
                    is = new FileInputStream(iconFile);
                }
            }
        }
        // The name is relative, so the lookup is inside this class's package; null means the
        // resource is missing.
        if (is == null) {
            is = Icons.class.getResourceAsStream(file);
        }
        return is;
    }
}
