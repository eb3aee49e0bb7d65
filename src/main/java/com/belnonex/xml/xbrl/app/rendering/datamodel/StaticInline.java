/*
 * Static element placed inline, reporting whether it is a text block and its indent.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel;

public interface StaticInline extends StaticElement {
	boolean isTextBlock();

	int getIndent();
}
