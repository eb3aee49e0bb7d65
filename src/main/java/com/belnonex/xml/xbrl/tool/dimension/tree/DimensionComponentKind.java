package com.belnonex.xml.xbrl.tool.dimension.tree;

import javax.swing.Icon;

/**
 * This class represents a kind (folder) of dimension component of hypercube/primary items.
 * (e.g. Hypercube, Dimensions, etc.)
 */
public class DimensionComponentKind {
	private String name;
	/**
	 * May be null when built with the name-only constructor; the renderer then sets a null icon.
	 */
	private Icon icon;

	/**
	 * Constructor: creates a DimensionComponentKind object assigned name only.
	 * @param name name
	 */
	public DimensionComponentKind(String name) {
		// Kind without an icon.
		this(name, null);					
	}
	
	/**
	 * Constructor: creates a DimensionComponentKind object assigned both name and icon.
	 * @param name name
	 * @param icon icon
	 */
	public DimensionComponentKind(String name, Icon icon) {
		this.name = name;
		this.icon = icon;
	}

	/**
	 * Returns icon of this kind.
	 * @return icon of this kind
	 */
	public Icon getIcon() {
		return icon;
	}
	
	/**
	 * Returns name of this kind.
	 * @return name of this kind
	 */
	public String getName() {
		return name;
	}
}
