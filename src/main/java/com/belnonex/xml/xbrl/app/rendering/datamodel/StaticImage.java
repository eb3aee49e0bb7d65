/*
 * Image element whose width and height come back as strings, alongside its source and enclosing
 * element.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel;

public interface StaticImage extends StaticElement {
	String getSource();

	String getBaseSystemId();

	String getAlt();

	String getWidth();

	String getHeight();

	StaticElement getIncludingElement();
}
