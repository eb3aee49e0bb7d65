package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.tree.icon;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class Icons {

    /**
     * Read once at class load. When the property is unset it is null and only the classpath is
     * searched.
     */
    public static final String IMAGE_DIR = System.getProperty("image.dir");

    public static final Icon TABLE_ICON = createIcon("table.png");

    public static final Icon BREAKDOWN_ICON = createIcon("breakdown.png");

    public static final Icon NODE_ICON = createIcon("node.png");

    public static final Icon ASPECTRULE_ICON = createIcon("aspectrule.png");
    
    public static final Icon VALUE_ICON = createIcon("value.png");

    public static final Icon FILTER_ICON = createIcon("filter.png");

    /**
     * Returns null when the image is found neither in image.dir nor on the classpath, or when
     * reading fails, so any of the icon constants may be null.
     */
    private static Icon createIcon(String aFileName) {
        InputStream is = null;
        try {
        	
            is = getInputStream(aFileName);
            
            if (is == null) {
                return null;
            }
            // The buffer is sized from available() and filled by readFully. If the stream ends
            // before the buffer is full, the resulting IOException gives a null icon.
            byte[] iconByte = new byte[is.available()];
            new DataInputStream(is).readFully(iconByte);
            return new ImageIcon(iconByte);
        } catch (IOException ioe) {
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ioe) {

                }
            }
        }
    }

    // image.dir の画像を優先し、無ければクラスパスから読み込む
    private static InputStream getInputStream(String aFileName)
                                       throws FileNotFoundException {
        InputStream is = null;
        if (IMAGE_DIR != null) {
            File imageDir = new File(IMAGE_DIR);
            if (imageDir.exists()) {
                File imageFile = new File(imageDir, aFileName);
                if (imageFile.exists()) {
                    is = new FileInputStream(imageFile);
                }
            }
        }

        // Used when image.dir is unset, missing, or lacks the file. A name without a leading slash
        // resolves against this class's package.
        if (is == null) {
            is = Icons.class.getResourceAsStream(aFileName);

        }

        return is;
    }
    
}
