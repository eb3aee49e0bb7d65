/*
 * Pairs a condition with the element to show when it holds. It exposes the condition's document
 * context when the condition carries one.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.impl;

import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContextHolder;

public class StaticConditionalElementCandidate implements DocumentContextHolder {

	private StaticCondition condition;
	private StaticElement element;

	public StaticConditionalElementCandidate(StaticCondition condition, StaticElement element) {
		this.condition = condition;
		this.element = element;
	}

	public StaticCondition getCondition() {
		return condition;
	}

	public StaticElement getElement() {
		return element;
	}

	public DocumentContext getDocumentContext() {
		// Returns null for a condition that holds no context, which lets
		// StaticConditionalElementImpl look at later candidates.
		if(condition instanceof DocumentContextHolder) {
			return ((DocumentContextHolder)condition).getDocumentContext();
		}
		return null;
	}
}
