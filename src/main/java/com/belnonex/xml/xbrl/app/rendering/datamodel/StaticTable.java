/*
 * Static table exposing rows by index below getRowCount, plus a caption element.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel;

public interface StaticTable extends StaticElement {
	int getRowCount();

	StaticTableRow getRow(int i);

	StaticElement getCaption();
}
