/*
 * Lays out each header level as a single line of unmerged cells, one per header position, showing
 * depth by indenting the label text instead of with spans. updateMaxDepths gives every level
 * exactly one line, and createCells makes a 1×1 label cell for each non-null header at the given
 * level, with the converter's string and comment but one fixed style.
 */
package com.belnonex.xml.xbrl.tool.dimension.header;

import com.belnonex.xml.xbrl.swing.grid.GridCellStyle;
import com.belnonex.xml.xbrl.swing.grid.LabelGridCell;

import java.awt.Color;

public class IndentStructuredHeaderSheet
    extends StructuredHeaderSheet
{
    /**
     * Picked by distance from the deepest level, so neighbouring levels alternate.
     */
    private static final Color[] backgroundColors = {
	Color.white,
	new Color(240, 240, 255)
    };
    private static final Color foregroundColor = new Color(0, 0, 100);

    public IndentStructuredHeaderSheet(StructuredHeaderMatrix mat, boolean isRow, HeaderStringConverter converter)
    {
	super(mat, isRow, converter);
    }

    protected void createCells(int headerIndex, int offset)
    {
	int depthCount = maxDepths[headerIndex];

	// One style shared by every cell of the level: foreground colour, gray border of width 1 and
	// the level background; converter colours and boldness are not applied here.
	GridCellStyle style = new GridCellStyle();
	style.getFont().setColor(foregroundColor);
	style.setBorderWidth(1);
	style.setBorderColor(Color.gray);
	style.setBackground(getBackgroundColor(0, headerIndex));

	int headerCount = headerMatrix.size();
	for (int h = 0; h < headerCount; h++) {
	    StructuredHeader header = headerMatrix.get(h, headerIndex);
	    if (header == null) continue;

	    header.getHeaderObject();
	    String valueString = createIndent(header.getDepth()) + getHeaderString(header.getDimensionComponent());
	    String commentString = getHeaderComment(header.getDimensionComponent());

	    GridCellStyle cellStyle  = style;

	    // オブジェクトから文字列と対応するセルを作成
	    LabelGridCell cell;
	    if (isRow) {
		cell = new LabelGridCell(valueString, commentString, h, offset, 1, 1, cellStyle);
	    }
	    else {
		cell = new LabelGridCell(valueString, commentString, offset, h, 1, 1, cellStyle);
	    }
	    sheet.addCell(cell);
	}
    }

    private String createIndent(int deep)
    {
	// Two spaces per depth: depth 2 gives four spaces, depth 0 or below none.
	if (deep < 1) return "";
	StringBuffer buf = new StringBuffer();
	for (int i = 0; i < deep; i++) {
	    buf.append("  ");
	}
	return buf.toString();
    }

    protected int updateMaxDepths()
    {
	// Each level fills one line, so the return is the level count, e.g. 3 for a matrix whose max
	// depth is 2.
	maxDepths = new int[headerMatrix.getMaxDepth() + 1];
	int maxHeaderDepth = headerMatrix.getMaxDepth() + 1;
	for (int i = 0; i < maxHeaderDepth; i++) {
	    maxDepths[i] = 1;
	}
	return headerMatrix.getMaxDepth() + 1;
    }

    private Color getBackgroundColor(int direction, int headerIndex)
    {
	return backgroundColors[(headerMatrix.getMaxDepth() - headerIndex) %
			       backgroundColors.length];
    }

}
