/*
 * Renders a grid cell with a nested GridCellPane. The same pane instance is returned for every
 * cell, and the table style is applied to it again each time it is fetched. The preferred height
 * is the sum of the nested pane's row heights plus a fixed 5 pixels.
 */
package com.belnonex.xml.xbrl.rendering.edit.component;

import com.belnonex.xml.xbrl.swing.grid.GridCell;
import com.belnonex.xml.xbrl.swing.grid.GridCellPane;
import com.belnonex.xml.xbrl.swing.grid.GridCellRenderer;
import com.belnonex.xml.xbrl.swing.grid.GridCellStyle;

import java.awt.Component;
import java.awt.Graphics;

public class GridCellPaneRenderer
	implements GridCellRenderer
{
	private GridCellPane gridCellPane;
	
	private GridCellStyle tableStyle;

	public GridCellPaneRenderer(GridCellPane pane, GridCellStyle tableStyle)
	{
		this.gridCellPane = pane;
		this.tableStyle = tableStyle;
	}
	
	public Component getGridCellRendererComponent(GridCellPane pane, GridCell cell)
	{
		gridCellPane.setTableStyle(tableStyle);
		return gridCellPane;
	}

	public int getPreferredHeight(GridCellPane pane, Graphics g, GridCell cell)
	{
		// Row heights are measured again only when the outer pane can supply a Graphics. Otherwise
		// the last measured heights are summed.
		if (pane.getGraphics() != null)
			gridCellPane.adjustRowHeights(g);
		
		// The base of 5 is added to the rows, so rows of 20 and 30 give 55.
		int totalHeight = 5;
		for (int i = 0; i < gridCellPane.getRowCount(); i++) {
			totalHeight += gridCellPane.getRowHeight(i);
		}
		
		return totalHeight;
	}
	
	public GridCellPane getGridCellPane()
    {
		return gridCellPane;
    }
}
