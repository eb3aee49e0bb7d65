/*
 * List with no elements: size is zero, contains is always false, and get throws for every index.
 */
package com.belnonex.xml.xbrl.ver.util;

import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;

public final class EmptyLinkModelList implements LinkModelList
{
	public boolean contains(LinkModel item)
	{
		return false;
	}


	public LinkModel get(int index)
	{
		throw new IndexOutOfBoundsException();
	}


	public int size()
	{
		return 0;
	}
}
