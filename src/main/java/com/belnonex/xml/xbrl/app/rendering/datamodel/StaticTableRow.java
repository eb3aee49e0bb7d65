/*
 * Table row whose cells are addressed by index below getCellCount.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel;

public interface StaticTableRow extends StaticElement {
	int getCellCount();

	StaticTableCell getCell(int i);
}
