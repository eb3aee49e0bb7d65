/*
 * Same border and right alignment as the plain right-aligned value style, with the fixed RGB
 * background 0xEA, 0xFA, 0xFF added.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid;

import com.belnonex.xml.xbrl.swing.grid.GridCellStyle;

import java.awt.Color;

public class GridCellStyleValueRightColor extends GridCellStyle {
    public GridCellStyleValueRightColor(){
        super();
        super.setBorderColor(Color.BLACK);
        super.setBorderWidth(1,1,1,1);
        this.setHorizontalAlignment(GridCellStyle.RIGHT);
        this.setBackground(new Color(0xEA,0xFA,0xFF));

    }

}
