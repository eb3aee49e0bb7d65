/*
 * Presents one InstanceTableColumn as a structured header list with exactly one entry, which is
 * this object. It acts as both that header and its bottom dimension component, keyed by the column
 * name. An optional parent header string adds a level above it, held by a private single-level
 * component.
 */
package com.belnonex.xml.xbrl.tool.dimension.table.listview;

import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceTableColumn;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.TargetItemInfo;
import com.belnonex.xml.xbrl.tool.dimension.header.StructuredHeader;
import com.belnonex.xml.xbrl.tool.dimension.header.StructuredHeaderList;

public class InstanceTableColumnListViewStructuredHeaderList implements StructuredHeaderList,
		StructuredHeader, DimensionComponent
{
	private MyDimensionComponent parentHeaderComp;

	private InstanceTableColumn column;

	public InstanceTableColumnListViewStructuredHeaderList(InstanceTableColumn column,
			String header)
	{
		this.column = column;
		// A parent level is built for any header except the empty string, so a null header still
		// produces a parent level holding null.
		if (header == null || header.length() != 0)
		{
			parentHeaderComp = new MyDimensionComponent(header);
		}
		else
		{
			this.parentHeaderComp = null;
		}
	}

	public StructuredHeader get(int index)
	{
		return this;
	}

	public int size()
	{
		return 1;
	}

	public int getDepth()
	{
		// The depth counts the levels above this one: 1 with a parent header and 0 without.
		return (parentHeaderComp != null) ? 1 : 0;
	}

	public DimensionComponent getDimensionComponent()
	{
		return this;
	}

	public DimensionComponent getDimensionComponentAt(int index)
	{
		// With a parent, index 0 is the parent level and any other index is this column. Without a
		// parent, every index resolves to this column.
		if (parentHeaderComp != null)
		{
			if (index == 0)
			{
				return parentHeaderComp;
			}
			return this;
		}
		return this;
	}

	public Object getHeaderObject()
	{
		return column.getName();
	}

	public Object getHeaderObjectAt(int index)
	{
		// This mirrors getDimensionComponentAt: index 0 gives the parent's string when one exists,
		// and otherwise the column name is returned.
		if (parentHeaderComp != null)
		{
			if (index == 0)
			{
				return parentHeaderComp.getHeaderObject();
			}
			return column.getName();
		}
		return column.getName();
	}

	public Object getObjectForEquality()
	{
		// Equality and comparison both rest on the column name, so two columns with the same name
		// compare as equal.
		return this.getHeaderObject();
	}

	public Comparable getComparableObject()
	{
		return column.getName();
	}

	public boolean isAbstract()
	{
		return true;
	}

	public void updateTargetItemInfo(TargetItemInfo info)
	{
	}

	/**
	 * A single-level header wrapping a plain string, where every accessor returns that string
	 * whatever the index. Being abstract, it carries no target item info.
	 */
	private static class MyDimensionComponent implements DimensionComponent, StructuredHeader
	{
		private String header;

		public MyDimensionComponent(String header)
		{
			this.header = header;
		}

		public Comparable getComparableObject()
		{
			return header;
		}

		public Object getHeaderObject()
		{
			return header;
		}

		public Object getObjectForEquality()
		{
			return header;
		}

		public boolean isAbstract()
		{
			return true;
		}

		public void updateTargetItemInfo(TargetItemInfo info)
		{
		}

		public int getDepth()
		{
			return 0;
		}

		public DimensionComponent getDimensionComponent()
		{
			return this;
		}

		public DimensionComponent getDimensionComponentAt(int index)
		{
			return this;
		}

		public Object getHeaderObjectAt(int index)
		{
			return header;
		}
	}
}
