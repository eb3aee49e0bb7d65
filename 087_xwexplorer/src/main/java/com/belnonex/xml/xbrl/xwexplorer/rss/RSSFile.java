/*
 * One file entry of an RSS item, adding a type, a size and extra text to the common RSSNode
 * fields. All three are plain strings, and setType does not check its argument against the TYPE_
 * constants.
 */
package com.belnonex.xml.xbrl.xwexplorer.rss;

public class RSSFile extends RSSNode
{
	/**
	 * Type names meant for setType; getType returns whatever string was last set, or null if none
	 * was.
	 */
	public static final String TYPE_UNKNOWN = "unknown";
	public static final String TYPE_INSTANCE = "instance";
	public static final String TYPE_SCHEMA = "schema";
	public static final String TYPE_PRESENTATION_LINKBASE = "presentation";
	public static final String TYPE_CALCULATION_LINKBASE = "calculation";
	public static final String TYPE_DEFINITION_LINKBASE = "definition";
	public static final String TYPE_LABEL_LINKBASE = "label";
	public static final String TYPE_REFERENCE_LINKBASE = "reference";
	public static final String TYPE_USER_LINKBASE = "user";


	private String m_type;
	private String m_size;
	private String m_additional;


	public String getType()
	{
		return m_type;
	}


	public void setType(String type)
	{
		m_type = type;
	}


	public String getSize()
	{
		return m_size;
	}


	public void setSize(String size)
	{
		m_size = size;
	}


	public String getAdditional()
	{
		return m_additional;
	}


	public void setAdditional(String additional)
	{
		m_additional = additional;
	}
}
