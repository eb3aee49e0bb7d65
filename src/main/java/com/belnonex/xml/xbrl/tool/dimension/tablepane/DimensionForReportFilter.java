/*
 * Decides which rows of a header sheet to keep for a report. A row is kept when it has a value or
 * when its children do. initialize must run first, because it caches per row whether any cell
 * holds a value, and accept reads only that cache. While checking children, the filter may copy a
 * direct child's values into its parent row, which marks the sheet as modified. Sheets that are
 * not HeaderInstanceSheet pass every row.
 */
package com.belnonex.xml.xbrl.tool.dimension.tablepane;

import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.TotalElementDeclSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.WholeInstanceSheetFilter;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.util.BitSet;

public class DimensionForReportFilter implements WholeInstanceSheetFilter
{
	/**
	 * Holds one bit per row, set by initialize when the row holds a value and moved when child
	 * values are lifted into a parent row.
	 */
	private BitSet hasValueRows = new BitSet();

	private boolean sheetModified = false;

	public String getName()
	{
		return MessageCreator.createMessage("inscrt.labelForReport");
	}

	public boolean accept(InstanceSheet sheet, int row)
	{
		if (!(sheet instanceof HeaderInstanceSheet))
		{
			return true;
		}

		// hasChildren runs before the cache check so that its value-lifting side effect happens
		// even for rows that already have a value.
		boolean hasChildren = hasChildren(sheet, row);
		HeaderInstanceSheet hSheet = (HeaderInstanceSheet) sheet;
		if (hasValueFromCache(row))
		{
			return true;
		}
		return hasChildren;
	}

	private boolean hasChildren(InstanceSheet sheet, int row)
	{
		HeaderInstanceSheet hSheet = (HeaderInstanceSheet) sheet;
		InstanceSheetHeader header = hSheet.getRowHeader(row);

		// A total row sits below its children, so the scan walks upward from the row above it. It
		// stops at the total's first child, and every row it passes must be an element declaration
		// header.
		if (header instanceof TotalElementDeclSheetHeader)
		{
			TotalElementDeclSheetHeader thSheet = (TotalElementDeclSheetHeader) header;
			// Totalヘッダの上流の子供を調べる
			for (int i = row - 1; i >= 0; i--)
			{
				ElementDeclSheetHeader child = (ElementDeclSheetHeader) hSheet.getRowHeader(i);
				if (hasValueFromCache(i))
				{
					return true;
				}
				if (child == thSheet.getFirstChildHeader())
				{
					break;
				}
			}
		}
		else
		{
			// ヘッダの下流の子供を調べる
			int depth = header.getDepth();
			// The scan walks downward only through element declaration headers that are deeper
			// than this one. For example, a header at depth 1 on row 5, with rows 6 (depth 2), 7
			// (depth 3) and 8 (depth 1), checks only rows 6 and 7.
			for (int i = row + 1; i < sheet.getRowCount(); i++)
			{
				if (!(hSheet.getRowHeader(i) instanceof ElementDeclSheetHeader))
				{
					break;
				}
				ElementDeclSheetHeader child = (ElementDeclSheetHeader) hSheet.getRowHeader(i);
				if (child.getDepth() <= depth)
				{
					break;
				}
				// Only element declaration headers look at descendant values, so other header
				// kinds end the scan with false.
				if (header instanceof ElementDeclSheetHeader && hasValueFromCache(i))
				{
					// The lift applies only when the first descendant holding a value has the same
					// element declaration and sits exactly one level deeper. Either way, the row
					// counts as having children.
					if (((ElementDeclSheetHeader) header).getElmentDecl() == child.getElmentDecl()
							&& header.getDepth() == child.getDepth() - 1)
					{
						// Move the direct child's values up into this row
						hasValueRows.set(i, false);
						hasValueRows.set(row, true);
						int colLen = sheet.getColumnCount();
						for (int c = 0; c < colLen; c++)
						{
							sheet.setValue(row, c, sheet.getValue(i, c));
						}
						sheetModified = true;

						return true;
					}
					return true;
				}
			}
		}
		return false;
	}

	private boolean hasValueFromCache(int i)
	{
		return hasValueRows.get(i);
	}

	private boolean hasValue(InstanceSheet sheet, int row)
	{
		boolean hasValue = false;
		// Columns are checked left to right. An abstract element declaration ends the check as
		// empty before any later column is read, and the first non-empty cell returns true.
		for (int i = 0, max = sheet.getColumnCount(); i < max; i++)
		{
			InstanceSheetValue inval = sheet.getValue(row, i);
			if (inval.getElementDecl() != null && inval.getElementDecl().isAbstract())
			{
				return false;
			}
			if (!inval.isEmpty())
			{
				return true;
			}
		}
		return hasValue;
	}

	public void clear()
	{
		hasValueRows.clear();
		sheetModified = false;
	}

	// 各行の値を読み込み、
	public void initialize(InstanceSheet sheet)
	{
		// Clearing first drops bits and the modified flag left over from a previously filtered
		// sheet.
		clear();
		int rLen = sheet.getRowCount();
		for (int i = 0; i < rLen; i++)
		{
			if (hasValue(sheet, i))
			{
				hasValueRows.set(i, true);
			}
		}
	}

	public boolean isSheetModified()
	{
		return sheetModified;
	}

	public boolean isSimpleFilter()
	{
		// Returning false marks this as a filter that needs the whole sheet, not a check of one
		// row at a time.
		return false;
	}
}
