/*
 * Element group that also reports a numeric heading level.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel;

public interface StaticHeading extends StaticElementGroup {
	int getLevel();
}
