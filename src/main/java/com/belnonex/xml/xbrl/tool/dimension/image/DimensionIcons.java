/*
 * Loads a fixed set of PNG icons from class-path resources when the class is initialised and
 * exposes them as constants. Each constant holds the decoded icon, or null if the resource is
 * absent or reading fails. The private constructor keeps the class from being instantiated.
 */
package com.belnonex.xml.xbrl.tool.dimension.image;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * アイコンイメージのリソース。
 */
public class DimensionIcons {
	
	private DimensionIcons() {
	}
	
	/**
	 * アイコンをロードする。
	 * @param resourcePath パス
	 * @return アイコン
	 */
	private static Icon createIcon(String resourcePath) {
		try {
			// A relative resource name resolves against this class's package directory.
			InputStream in = DimensionIcons.class.getResourceAsStream(resourcePath);
			if (in == null) return null;
			// The buffer is sized from in.available(). readFully then throws EOFException, caught
			// below as an IOException, if fewer bytes arrive.
			byte[] buffer = new byte[in.available()];
			DataInputStream din = new DataInputStream(in);
			din.readFully(buffer);
			// ImageIcon decodes the raw image bytes, so no file path is needed.
			return new ImageIcon(buffer);
		} catch (IOException e) {
			// Read failures turn into a null icon rather than an exception during class
			// initialisation.
			return null;
		}
	}
	
	/**
	 * @return グリッドレイアウトアイコン
	 */
	public static final Icon TABLE_LAYOUT_ICON = createIcon("tablelayout.png");

	/**
	 * @return dimension categoryアイコン
	 */
	public static final Icon DIMENSION_CATEGORY_ICON = createIcon("dimension_category.png");
	
	/**
	 * @return dimension memberアイコン
	 */
	public static final Icon DIMENSION_MEMBER_ICON = createIcon("dimmember.png");

	/**
	 * @return arrow downアイコン
	 */
	public static final Icon ARROW_DOWN_ICON = createIcon("arrow_down.png");

	/**
	 * @return 構造ビューアイコン
	 */
	public static final Icon STRUCTURED_VIEW_ICON = createIcon("structuredview.png");
	
	/**
	 * @return リストビューアイコン
	 */
	public static final Icon LIST_VIEW_ICON = createIcon("listview.png");

}
