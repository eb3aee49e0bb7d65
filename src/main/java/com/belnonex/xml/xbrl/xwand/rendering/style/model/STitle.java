/*
 * Converts a Title into one dynamic group built from its content at the title's level, applies the
 * title's own attributes to that group, and renders it when resolved.
 */
package com.belnonex.xml.xbrl.xwand.rendering.style.model;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElementBase;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElementGroup;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.xwand.rendering.model.Title;

public class STitle extends DynamicElementBase {

	private DynamicElementGroup block;
	
	public STitle(Title title, RenderingDocumentConverter converter){
			// The level is passed only here; the paragraph and table conversions call
			// convertSingleton without one.
			block = converter.convertSingleton(title, title.getContent(), true, title.getLevel());
			converter.setUpAttribures(title, title, block);
	}
	
	public DynamicElement resolve(DocumentContext context,CategorizedFilter filter,FormatterManager formatterManager){
		// Rendering delegates entirely to the group built in the constructor.
		return block.resolve(context,filter,formatterManager);
	}
}
