/*
 * Presents a row-header provider as a header matrix: the position is the row index and the depth
 * indexes into that row's header list.
 */
package com.belnonex.xml.xbrl.tool.dimension.header;

import com.belnonex.xml.xbrl.tool.dimension.swing.StructuredTableHeaderProvider;

public class RowStructuredHeaderMatrix
    implements StructuredHeaderMatrix
{
    private StructuredTableHeaderProvider provider;
    /**
     * Largest row list size minus one, computed once in the constructor from every row.
     */
    int maxDepth;

    public RowStructuredHeaderMatrix(StructuredTableHeaderProvider provider)
    {
	this.provider = provider;
	int rowCount = provider.getRowCount();
	for (int r = 0; r < rowCount; r++) {
	    StructuredHeaderList rowHeader =
		provider.getRowHeader(r);
	    maxDepth = Math.max(maxDepth, rowHeader.size() - 1);
	}
    }

    public StructuredHeader get(int rowOffset, int depth)
    {
	StructuredHeaderList rowHeader =
	    provider.getRowHeader(rowOffset);
	// A depth past the end of the row's list yields null, which the sheets skip.
	if (depth >= rowHeader.size()) {
	    return null;
	}
	return rowHeader.get(depth);
    }

    public int getMaxDepth()
    {
	return maxDepth;
    }

    public int size()
    {
	return provider.getRowCount();
    }
}
