/*
 * Field placed inside another element, able to list its descendant fields.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel;

/**
 * 他の要素に含まれ、子孫のフィールドを持つフィールドです。
 *
 */
public interface StaticGroupedField extends StaticField {
	StaticElement getIncludingElement();

	StaticField[] getDescendantFields(boolean all);
}
