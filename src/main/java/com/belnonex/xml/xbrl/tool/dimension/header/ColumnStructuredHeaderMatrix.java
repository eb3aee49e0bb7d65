/*
 * Presents a provider's column headers as a header matrix: the position is the column, and the
 * depth indexes into that column's header list. The maximum depth is fixed at construction, while
 * size and get query the provider on each call.
 */
package com.belnonex.xml.xbrl.tool.dimension.header;

import com.belnonex.xml.xbrl.tool.dimension.swing.StructuredTableHeaderProvider;

public class ColumnStructuredHeaderMatrix implements StructuredHeaderMatrix {

	private StructuredTableHeaderProvider headerProvider;
	int maxDepth = 0;

	public ColumnStructuredHeaderMatrix(StructuredTableHeaderProvider headerProvider) {
		this.headerProvider = headerProvider;
		for (int i = 0, imax = this.headerProvider.getColumnCount(); i < imax; i++) {
			StructuredHeaderList hList = this.headerProvider.getColumnHeader(i);
			if (hList != null) {
				maxDepth = Math.max(maxDepth, hList.size() - 1);
			}
		}
	}

	public StructuredHeader get(int column, int depth) {
		StructuredHeaderList list = headerProvider.getColumnHeader(column);
		// A missing list, or a depth past the list's end, yields null.
		if (list != null && depth < list.size()) {
			return list.get(depth);
		}
		return null;
	}

	public int getMaxDepth() {
		return maxDepth;
	}

	public int size() {
		return headerProvider.getColumnCount();
	}

}
