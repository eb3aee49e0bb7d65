/*
 * Presents a column-header provider as a header matrix: the position is the column index and the
 * depth indexes into that column's header list.
 */
package com.belnonex.xml.xbrl.tool.dimension.header;

import com.belnonex.xml.xbrl.tool.dimension.swing.StructuredTableHeaderProvider;

public class ColumnStructuredHeaderMatrix
    implements StructuredHeaderMatrix
{
    private StructuredTableHeaderProvider provider;
    /**
     * Largest list size minus one over all columns, computed once in the constructor; it stays 0
     * when there are no columns or lists, and later provider changes do not update it.
     */
    int maxDepth;

    public ColumnStructuredHeaderMatrix(StructuredTableHeaderProvider provider)
    {
        this.provider = provider;
        int colCount = provider.getColumnCount();
        for (int c = 0; c < colCount; c++) {
            StructuredHeaderList colHeader = provider.getColumnHeader(c);
            if (colHeader != null) {
                maxDepth = Math.max(maxDepth, colHeader.size() - 1);
            }
        }
    }

    public StructuredHeader get(int colOffset, int depth)
    {
        StructuredHeaderList colHeader =
            provider.getColumnHeader(colOffset);
        // Null for a column without a header list or for a depth past the end of its list.
        if (colHeader != null && depth < colHeader.size()) {
            return colHeader.get(depth);
        }
        return null;
    }

    public int getMaxDepth()
    {
        return maxDepth;
    }

    public int size()
    {
        return provider.getColumnCount();
    }
}
