package com.belnonex.xml.xbrl.table.model.layout;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import org.w3c.dom.Element;

/**
 * Define typed dimension aspect information.
 */
public interface AspectTypedDimension extends AspectDimension {
	/**
	 * Return the value for the Typed Dimension
	 * 
	 * @return A value for the typed value.
	 */
	public String getValue();

	/**
	 * Return whether the Typed Dimension member is simpleType or not.
	 * 
	 * @return Returns true if the Typed Dimension is simpleType.
	 */
	public boolean isSimpleType();

	/**
	 * Return a Typed Dimension element in the dimension.
	 * If no typed value, return null.
	 * If value is not specified for simpleType, return null.
	 * 
	 * @return A Typed Dimension element.
	 */
	public Element getElement();

	/**
	 * Return the object of ElementDecl of the domain element of the Typed Dimension.
	 * 
	 * @return A domain element declaration.
	 */
	public ElementDecl getDomainElementDecl();

	/**
	 * Return the object of ElementDecl of Typed Dimension element.
	 * If value is not specified for simpleType, return null.
	 * 
	 * @return An ElementDecl for the Typed Dimension.
	 */
	public ElementDecl getTypedDimensionItemDecl();
}
