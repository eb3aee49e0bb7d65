/*
 * Base for static elements that also act as dynamic elements. Converting returns the element
 * itself, and resolving resolves the element's own dynamic user attributes in place and returns
 * it. The element counts as static once no dynamic attributes remain.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.impl;

import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.ConvertException;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;

import java.io.Serializable;

public abstract class StaticElementBase extends DefaultAttributesProvider implements StaticElement, DynamicElement, Serializable {

	public StaticElement convertToStaticElement() throws ConvertException {
		return this;
	}

	public DynamicElement resolve(DocumentContext docContext, CategorizedFilter categorizedFilter, FormatterManager formatterManager) {
		updateDynamicUserAttributes(docContext, categorizedFilter, formatterManager);
		return this;
	}

	public boolean isStaticElement() {
		return getDynamicUserAttrs() == null;
	}

	/**
	 * The default does nothing, so subclasses with content to refresh override it.
	 */
	public void update() {
	}
}
