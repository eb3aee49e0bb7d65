/*
 * Middle level of the RSS model: an RSSNode that owns an ordered, index-addressed list of RSSFile
 * entries, which RSSDocument in turn collects as items.
 */
package com.belnonex.xml.xbrl.xwexplorer.rss;

import java.util.ArrayList;
import java.util.List;

public class RSSItem extends RSSNode
{
	private List m_fileList = new ArrayList();


	public int getFileCount()
	{
		return m_fileList.size();
	}


	public RSSFile getFile(int index)
	{
		return (RSSFile)m_fileList.get(index);
	}


	public boolean addFile(RSSFile file)
	{
		return m_fileList.add(file);
	}


	public RSSFile removeFile(int index)
	{
		return (RSSFile)m_fileList.remove(index);
	}


	public boolean removeFile(RSSFile file)
	{
		return m_fileList.remove(file);
	}
}
