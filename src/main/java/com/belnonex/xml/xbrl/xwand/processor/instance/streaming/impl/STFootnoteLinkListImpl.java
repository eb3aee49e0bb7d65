/*
 * Holds footnote links in insertion order over an ArrayList. The sized constructor only presets
 * capacity, so a new list starts empty either way.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.streaming.impl;

import com.belnonex.xml.xbrl.xwand.instance.streaming.STFootnoteLink;
import com.belnonex.xml.xbrl.xwand.instance.streaming.STFootnoteLinkList;

import java.util.ArrayList;
import java.util.List;

public class STFootnoteLinkListImpl implements STFootnoteLinkList
{
	private List<STFootnoteLink> m_list;

	public STFootnoteLinkListImpl()
	{
		m_list = new ArrayList<>(); 
	}

	public STFootnoteLinkListImpl(int size)
	{
		m_list = new ArrayList<>(size);
	}	
	
	@Override
	public STFootnoteLink get(int idx)
	{
		// An index outside zero to size minus one makes the backing list throw
		// IndexOutOfBoundsException.
		return m_list.get(idx);
	}

	@Override
	public int size()
	{
		return m_list.size();
	}

	public boolean add(STFootnoteLink rel)
	{
		return m_list.add(rel);
	}
}
