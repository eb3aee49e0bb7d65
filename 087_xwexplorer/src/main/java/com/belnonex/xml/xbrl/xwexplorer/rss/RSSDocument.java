/*
 * Top of an RSS feed model: keeps a system id for the feed plus an ordered list of RSSItem
 * entries. Each item holds its own files, and title, link, description and date come from RSSNode.
 */
package com.belnonex.xml.xbrl.xwexplorer.rss;

import java.util.ArrayList;
import java.util.List;

public class RSSDocument extends RSSNode
{
	private String m_sysId;
	private List m_itemList = new ArrayList();


	public String getSystemId()
	{
		return m_sysId;
	}


	public void setSystemId(String sysId)
	{
		m_sysId = sysId;
	}


	public int getItemCount()
	{
		return m_itemList.size();
	}


	public RSSItem getItem(int index)
	{
		// Casts each stored entry back to RSSItem, which addItem is the only way to add.
		return (RSSItem)m_itemList.get(index);
	}


	public boolean addItem(RSSItem item)
	{
		return m_itemList.add(item);
	}


	public RSSItem removeItem(int index)
	{
		return (RSSItem)m_itemList.remove(index);
	}


	public boolean removeItem(RSSItem item)
	{
		return m_itemList.remove(item);
	}
}
