/*
 * Typed-dimension aspect giving a DOM element, its dimension and domain declarations, a
 * simple-type flag and a string value.
 */
package com.belnonex.xml.xbrl.table.model.layout;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import org.w3c.dom.Element;

public interface AspectTypedDimension
	extends	AspectInformation
{
	public Element getElement();

	public ElementDecl getTypedDimensionItemDecl();
	
	public ElementDecl getDomainElementDecl();
	
	public boolean isSimpleType();
	
	public String getValue();
}
