package com.belnonex.xml.xbrl.ver.insasp;

import com.belnonex.xml.xbrl.dimension.taxonomy.TypedDimensionItem;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import org.w3c.dom.DocumentFragment;

/**
 * Typed dimension aspect
 */
public interface TypedDimension extends Aspect{

	/**
	 * Acquire contents of the typed dimension
	 * 
	 * @return contents
	 */
	public DocumentFragment getContents();

	/**
	 * Set contents of the typed dimension
	 * 
	 * @param contents contents
	 */
	public void setContents(DocumentFragment contents);

	/**
	 * Set ElementDecl of the dimension
	 * 
	 * @param elementDecl ElementDecl of the dimension
	 */
	public void setElementDecl(ElementDecl elementDecl);

	/**
	 * Acquire ElementDecl of the dimension
	 * 
	 * @return ElementDecl of the dimension
	 */
	public ElementDecl getElementDecl();

	/**
	 * Set TypedDimensionItem
	 * 
	 * @param typedDimensionItem TypedDimensionItem
	 */
	public void setTypedDimensionItem(TypedDimensionItem typedDimensionItem);

	/**
	 * Acquire TypedDimensionItem
	 * 
	 * @return typedDimensionItem
	 */
	public TypedDimensionItem getTypedDimensionItem();
}
