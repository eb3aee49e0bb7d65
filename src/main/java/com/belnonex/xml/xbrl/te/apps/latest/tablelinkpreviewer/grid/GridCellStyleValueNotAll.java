/*
 * Value-cell style that starts from GridCellStyleValueLeft's settings, then sets a gray
 * background, vertical alignment 0 and centered horizontal text.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid;

import java.awt.Color;
import com.belnonex.xml.xbrl.swing.grid.GridCellStyle;

/**
 *   set background color
 *
 *
 *
 */

public class GridCellStyleValueNotAll  extends GridCellStyleValueLeft {
    public GridCellStyleValueNotAll() {
        super();
        this.setBackground(Color.GRAY);
        this.setVerticalAlignment(0);
        this.setHorizontalAlignment(GridCellStyle.CENTER);
    }

}
