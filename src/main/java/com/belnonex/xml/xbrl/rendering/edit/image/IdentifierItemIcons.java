/*
 * Holds eight fixed icons, read once when the class is initialised from image resources found
 * relative to this class's package. Each field is null when its resource is missing or cannot be
 * read, so users of these icons must accept null.
 */
package com.belnonex.xml.xbrl.rendering.edit.image;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class IdentifierItemIcons {

	/**
	 * Static initialisers run in declaration order on first use of the class.
	 */
	public static final Icon IDENTIFIER_ITEM_ICON = createIcon("tocitem.png");
	public static final Icon IDENTIFIER_ITEM_ABST_ICON = createIcon("tocitem_abstract.png");
	public static final Icon IDENTIFIER_ITEM_IMP_ICON = createIcon("tocitem_imp.png");
	public static final Icon IDENTIFIER_ITEM_ABST_IMP_ICON = createIcon("tocitem_abstract_imp.png");
	
	public static final Icon IDENTIFIER_TUPLE_ICON = createIcon("toctuple.png");
	public static final Icon IDENTIFIER_TUPLE_ABST_ICON = createIcon("toctuple_abstract.png");
	public static final Icon IDENTIFIER_TUPLE_IMP_ICON = createIcon("toctuple_imp.png");
	public static final Icon IDENTIFIER_TUPLE_ABST_IMP_ICON = createIcon("toctuple_abstract_imp.png");
	
	private IdentifierItemIcons(){
	}

	private static byte[] loadImageBytes(String rsrcName) throws IOException {
		InputStream in = IdentifierItemIcons.class.getResourceAsStream(rsrcName);
		if (in == null) {
			return null;
		}
		
		// The buffer is sized from available(), and readFully then fills exactly that many bytes.
		byte[] bytes = new byte[in.available()];
        DataInputStream dataIn = new DataInputStream(in);
        dataIn.readFully(bytes); 
        return bytes;
	}

	private static Icon createIcon(String rsrcName) {
		try {
			byte[] bytes = loadImageBytes(rsrcName);
			if (bytes == null) {
				return null;
			}
			
			// ImageIcon decodes the raw bytes into an image.
			return new ImageIcon(bytes);
			
		} catch (IOException ex) {
			// A read failure becomes null, so one bad resource does not make class initialisation
			// fail.
			return null;
		}
	}
}
