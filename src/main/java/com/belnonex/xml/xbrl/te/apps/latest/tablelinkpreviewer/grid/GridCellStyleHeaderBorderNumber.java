/*
 * Sets up a header cell style on top of the parent header style: a light orange background, black
 * text, a width-1 black normal border on all four sides, and centered text.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid;

import com.belnonex.xml.xbrl.swing.grid.GridCellFont;
import com.belnonex.xml.xbrl.swing.grid.GridCellStyle;

import java.awt.Color;

import javax.swing.SwingConstants;

/**
 * 数値選択ＰＢヘッダーセルのスタイル
 *
 */
public class GridCellStyleHeaderBorderNumber extends GridCellStyleHeader {

    public GridCellStyleHeaderBorderNumber() {
        // Parent defaults come first so that the settings below override them.
        super();

        setBackground(new Color(255, 222, 189));
        // A new font object with a black color replaces the font set by the parent.
        GridCellFont f = new GridCellFont();
        f.setColor(Color.BLACK);
        setFont(f);

        // Each side gets the same width, style and color, so all four edges draw alike.
        setBorderLeftWidth(1);
        setBorderLeftStyle(GridCellStyle.BORDER_NORMAL);
        setBorderLeftColor(Color.BLACK);

        setBorderTopWidth(1);
        setBorderTopStyle(GridCellStyle.BORDER_NORMAL);
        setBorderTopColor(Color.BLACK);

        setBorderBottomWidth(1);
        setBorderBottomStyle(GridCellStyle.BORDER_NORMAL);
        setBorderBottomColor(Color.BLACK);

        setBorderRightWidth(1);
        setBorderRightStyle(GridCellStyle.BORDER_NORMAL);
        setBorderRightColor(Color.BLACK);

        setHorizontalAlignment(SwingConstants.CENTER);
    }

}
