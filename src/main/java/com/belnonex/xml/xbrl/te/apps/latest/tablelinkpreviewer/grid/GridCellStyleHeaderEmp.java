/*
 * Header style with border style 0 set on top of the inherited borders.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid;

public class GridCellStyleHeaderEmp extends GridCellStyleHeader {
	public GridCellStyleHeaderEmp() {
		super();
		super.setBorderStyle(0);
		
		this.setLineWrap(true);
	}
}
