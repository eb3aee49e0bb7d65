/*
 * Common base of the RSS document, item and file classes, holding title, link, description and
 * publication date as unparsed strings; each stays null until its setter is called.
 */
package com.belnonex.xml.xbrl.xwexplorer.rss;

public abstract class RSSNode
{
	private String m_title;
	private String m_link;
	private String m_description;
	private String m_pubDate;


	public String getTitle()
	{
		return m_title;
	}


	public void setTitle(String title)
	{
		m_title = title;
	}


	public String getLink()
	{
		return m_link;
	}


	public void setLink(String link)
	{
		m_link = link;
	}


	public String getDescription()
	{
		return m_description;
	}


	public void setDescription(String description)
	{
		m_description = description;
	}


	public String getPubDate()
	{
		return m_pubDate;
	}


	public void setPubDate(String pubDate)
	{
		m_pubDate = pubDate;
	}
}
