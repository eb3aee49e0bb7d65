/*
 * Loads three sizes of application icon from PNG resources once, when the class is initialized.
 * Each load opens the resource, reads its bytes, builds an ImageIcon and closes the stream on
 * every path.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.image;

import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ToolIcons {

    /**
     * Null when the resource is absent or reading it throws IOException, so users must allow for a
     * missing icon.
     */
    public static final Icon ICON_16 = loadIcon("edinet_16.png");
    public static final Icon ICON_32 = loadIcon("edinet_32.png");
    public static final Icon ICON_48 = loadIcon("edinet_48.png");

    private ToolIcons() {
    }

    static private Icon loadIcon(String pURL) {
        InputStream in = null;

        try {
            in = openResource(pURL);

            if (in == null)
                return null;

            byte[] buffer = new byte[in.available()];
            DataInputStream din = new DataInputStream(in);

            din.readFully(buffer);

            return new ImageIcon(buffer);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    static private InputStream openResource(String pURL)
            throws FileNotFoundException {

        // The name is resolved relative to this class's package, so the bare file names above need
        // no path.
        return ToolIcons.class.getResourceAsStream(pURL);
    }
}
