/*
 * Inline element exposing a link target and a name.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel;

public interface StaticHyperlink extends StaticInline {
	String getHref();

	String getName();
}
