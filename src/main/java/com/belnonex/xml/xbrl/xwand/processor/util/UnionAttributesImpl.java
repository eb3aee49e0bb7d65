/*
 * Presents two SAX attribute lists as one read-only list, with the first list's entries followed
 * by the second's. Each accessor sends an index below the first length to the first list and
 * shifts any other index down into the second.
 */
package com.belnonex.xml.xbrl.xwand.processor.util;

import org.xml.sax.Attributes;

public class UnionAttributesImpl extends AttributesBase{
	private final Attributes m_atts1;
	private final Attributes m_atts2;
	/**
	 * Lengths are fixed at construction, so later changes to either list do not move the split
	 * point.
	 */
	private final int m_len1;
	private final int m_len2;

	public UnionAttributesImpl(Attributes atts1, Attributes atts2){
		if((atts1 == null) || (atts2 == null)){
			throw new NullPointerException();
		}

		m_atts1 = atts1;
		m_atts2 = atts2;
		m_len1 = atts1.getLength();
		m_len2 = atts2.getLength();
		return;
	}

	public int getLength(){
		return m_len1 + m_len2;
	}


	/**
	 * With m_len1 3, index 4 reads index 1 of m_atts2; negative indices go to m_atts1.
	 */
	public String getURI(int index){
		if(index < m_len1){
			return m_atts1.getURI(index);
		}
		return m_atts2.getURI(index - m_len1);
	}


	public String getLocalName(int index){
		if(index < m_len1){
			return m_atts1.getLocalName(index);
		}
		return m_atts2.getLocalName(index - m_len1);
	}


	public String getQName (int index){
		if(index < m_len1){
			return m_atts1.getQName(index);
		}
		return m_atts2.getQName(index - m_len1);
	}


	public String getType(int index){
		if(index < m_len1){
			return m_atts1.getType(index);
		}
		return m_atts2.getType(index - m_len1);
	}


	public String getValue(int index){
		if(index < m_len1){
			return m_atts1.getValue(index);
		}
		return m_atts2.getValue(index - m_len1);
	}
}
