/*
 * A DiffInfoList with no entries: contains returns false for any argument and size is 0. get
 * throws IndexOutOfBoundsException for every index, so it can stand wherever a list holding no
 * diff info is needed.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;

/**
 * EmptyDiffInfoList
 */
public class EmptyDiffInfoList implements DiffInfoList
{
	/*
	 * (非 Javadoc)
	 * 
	 * @see com.belnonex.xml.xbrl.diff.common.DiffInfoList#contains(com.belnonex.xml.xbrl.diff.common.DiffInfo)
	 */
	public boolean contains(DiffInfo destinationDiffInfo)
	{
		return false;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.belnonex.xml.xbrl.diff.common.DiffInfoList#get(int)
	 */
	public DiffInfo get(int i)
	{
		throw new IndexOutOfBoundsException();
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.belnonex.xml.xbrl.diff.common.DiffInfoList#size()
	 */
	public int size()
	{
		return 0;
	}

}
