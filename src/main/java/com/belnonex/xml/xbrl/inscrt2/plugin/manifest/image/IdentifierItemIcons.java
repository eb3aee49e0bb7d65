/*
 * Loads the eight identifier item and tuple icons once, at class initialization, from image
 * resources looked up relative to this class's package. A constant stays null when its resource is
 * absent or cannot be read, so code using these icons must accept null.
 */
package com.belnonex.xml.xbrl.inscrt2.plugin.manifest.image;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class IdentifierItemIcons {
	public static final Icon IDENTIFIER_ITEM_ICON = createIcon("tocitem.png");

	public static final Icon IDENTIFIER_ITEM_ABST_ICON = createIcon("tocitem_abstract.png");

	public static final Icon IDENTIFIER_ITEM_IMP_ICON = createIcon("tocitem_imp.png");

	public static final Icon IDENTIFIER_ITEM_ABST_IMP_ICON = createIcon("tocitem_abstract_imp.png");

	public static final Icon IDENTIFIER_TUPLE_ICON = createIcon("toctuple.png");

	public static final Icon IDENTIFIER_TUPLE_ABST_ICON = createIcon("toctuple_abstract.png");

	public static final Icon IDENTIFIER_TUPLE_IMP_ICON = createIcon("toctuple_imp.png");

	public static final Icon IDENTIFIER_TUPLE_ABST_IMP_ICON = createIcon("toctuple_abstract_imp.png");

	private IdentifierItemIcons() {
		/** Do not instance */
	}

	private static byte[] loadImageBytes(String name) throws IOException {
		InputStream in = IdentifierItemIcons.class.getResourceAsStream(name);
		// A missing resource gives null bytes, which createIcon turns into a null icon.
		if (in == null) {
			return null;
		}
		// readFully blocks until the buffer is full or throws on an early end of stream, and
		// createIcon maps that IOException to a null icon.
		byte[] b = new byte[in.available()];
		(new DataInputStream(in)).readFully(b);
		return b;
	}

	private static Icon createIcon(String name) {
		try {
			byte[] bytes = loadImageBytes(name);
			return bytes == null ? null : new ImageIcon(bytes);
		} catch (IOException e) {
			return null;
		}
	}

}
