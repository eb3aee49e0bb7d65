/*
 * Resolves to static text describing the formatter that applies to the element declaration the
 * filter currently selects. Formatters are checked in index order, and the first
 * ElementDeclFormatter that supports the declaration supplies its description. With no declaration
 * or no match, the result is an empty StaticInlineImpl. In every case this inline's user
 * attributes are copied onto the result. The resolve level is not consulted, so any pass resolves
 * it.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElementBase;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.Formatter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StaticInlineImpl;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.format.ElementDeclFormatter;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class FormatterDescriptionlInline extends DynamicElementBase {
	public DynamicElement resolve(DocumentContext documentContext, CategorizedFilter categorizedFilter, FormatterManager formatterManager) {
		XBRLDocumentContext docContext = (XBRLDocumentContext) documentContext;
		ElementDecl elementDecl = docContext.getCurrentElementDecl(categorizedFilter);
		StaticInlineImpl inline = null;
		if (elementDecl != null) {
			int sz = formatterManager.getFormatterCount();
			for (int i = 0; i < sz; ++i) {
				Formatter formatter = formatterManager.getFormatter(i);
				if (formatter instanceof ElementDeclFormatter && ((ElementDeclFormatter) formatter).isSupportedElementDecl(elementDecl)) {
					inline = new StaticInlineImpl(formatter.getDescription());
					break;
				}
			}
			if (inline == null)
				inline = new StaticInlineImpl();
		} else
			inline = new StaticInlineImpl();
		inline.copyResolvedUserAttributes(this, documentContext, categorizedFilter, formatterManager);
		return inline;
	}
}
