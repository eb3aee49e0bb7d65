package com.belnonex.xml.tree;

import com.belnonex.xml.internal.FiXmlSystemId;

import org.w3c.dom.DocumentFragment;

/**
* Class containing a set of infomation of FIDocumentFragment.<br> 
 * <b>Internal class</b>
* @see FiNode
*/
public class FiDomXmlDocFragment {
	private DocumentFragment m_Document;
	private FiXmlSystemId m_XmlSytemID;
	private String m_strXmlVersion;
	private String m_strXmlEncoding;

	///Constructor
	
	public FiDomXmlDocFragment()
	{
		// The encoding defaults to an empty string, not null.
		m_strXmlVersion = "1.0";
		m_strXmlEncoding = "";
	}
	
	/**
	 * Only the version and encoding are copied. The copy's document and system ID stay null.
	 */
	public FiDomXmlDocFragment(FiDomXmlDocFragment orig)
	{
		m_strXmlVersion = orig.m_strXmlVersion;
		m_strXmlEncoding = orig.m_strXmlEncoding;
	}
	
	/**
	 * Return DocumentFragmnet.
	 * @return root node of DocumentFragment. 
	 * @see org.w3c.dom.DocumentFragment
	 */
	public DocumentFragment GetDocument()
	{
		return m_Document;
	}
	/**
	 * Set root node of DocumentFragment.
	 * @param pDocument Document node. 
	 */
	public void SetDocument(DocumentFragment pDocument)
	{	
		m_Document = pDocument;
	}

	/**
	 * Return sytem ID. 
	 * @return system ID.
	 */
	public FiXmlSystemId GetXmlSystemId()
	{
		return m_XmlSytemID;
	}
	/**
	 * Set system ID.
	 * @param pSytemID the system ID. 
	 */
	public void SetXmlSystemId(FiXmlSystemId pSytemID)
	{
		m_XmlSytemID = pSytemID;
	}

	/**
	 * Return the character string value for the document version.
	 * 
	 * @return the XML version.
	 */
	public String  GetXmlVersion()
	{
		return m_strXmlVersion;
	}
	/**
	 * Set the character string value for the document version.
	 * 
	 */
	public void SetXmlVersion(String pVersion)
	{
		m_strXmlVersion = pVersion;
	}

	/**
	 * Return the character string value for the document encoding
	 * @return the XML encoding
	 */
	public String GetXmlEncoding()
	{
		// There is no setter, so this returns "" unless the value was copied from another
		// instance.
		return m_strXmlEncoding;
	}
}
