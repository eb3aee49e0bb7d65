/*
 * Table cell grouping child elements, spanning columns and rows by count.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel;

public interface StaticTableCell extends StaticElementGroup {
	int getColSpan();

	int getRowSpan();
}
