/*
 * Converts a Paragraph into a dynamic element. The constructor turns the optional title and the
 * content into groups and stacks them in one block, title first. resolve then renders that block
 * against the given context, filter and formatters. All conversion happens once, at construction;
 * resolve only delegates.
 */
package com.belnonex.xml.xbrl.xwand.rendering.style.model;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElementBase;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElementGroup;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.xwand.rendering.model.Paragraph;
import com.belnonex.xml.xbrl.xwand.rendering.model.Singleton;

public class SParagraph extends DynamicElementBase {

	/**
	 * Holds the converted title, if any, followed by the content, and resolve output follows this
	 * child order.
	 */
	private DynamicElementGroup block = new DynamicElementGroup(true);
	
	public SParagraph(Paragraph paragraph, RenderingDocumentConverter converter){
		Singleton title = paragraph.getTitle();
		if(title != null){
			// A title that converts to null is left out, so the block may hold the content alone.
			DynamicElementGroup titleElement = converter.convertSingleton(paragraph, title, true);
			if(titleElement != null){
				block.addChild(titleElement);
			}
		}
		DynamicElementGroup content = converter.convertSingleton(paragraph, paragraph.getContent(), true);
		// Paragraph-level attributes go onto the content group, not onto the outer block.
		converter.setUpAttribures(paragraph, paragraph, content);
		block.addChild(content);
	}
	
	public DynamicElement resolve(DocumentContext context,CategorizedFilter filter,FormatterManager formatterManager) {
		return block.resolve(context, filter, formatterManager);
	}

}
