/*
 * Static element holding ordered children, addressed by index below getChildCount.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel;

/**
 * 子要素をまとめて提供します。
 * 
 *
 */
public interface StaticElementGroup extends StaticElement {
	int getChildCount();

	StaticElement getChild(int i);

	boolean isBlock();
}
