package com.belnonex.xml.tree;

/**
* Class containing a set of DTD informations in an XML document.
 * <b>Internal class</b>
* */

class FiDomXmlDoc {
	//SystemId in a XML document
	private String m_strSytemID;
	//systemId in a DOCTYPE declaration 
	private String m_strDtdSytemID;
	//PublicId in a DOCTYPE declaration
	private String m_strDtdPublicID;
	//Internal DTD subset in a DOCTYPE declaration
	private String m_strInternalDtd;

	/// Constructor
	FiDomXmlDoc()
	{
	}

	/**
	 * All four string references are copied over.
	 */
	FiDomXmlDoc(FiDomXmlDoc orig)
	{
		m_strSytemID = orig.m_strSytemID;
		m_strDtdSytemID = orig.m_strDtdSytemID;
		m_strDtdPublicID = orig.m_strDtdPublicID;
		m_strInternalDtd = orig.m_strInternalDtd;
	}

	
	/**
	*Return File path of document. 
	*@return document file path. 
	*/
	String GetSystemId()
	{
		// This value is only stored and returned. The DTD getters do not read it.
		return m_strSytemID;
	}

	/**
	*Set File path of document. 
	*@param pSytemID the file path. 
	*/
	void SetSystemId(String pSytemID)
	{
		m_strSytemID = pSytemID;
	}

	/**
	*Return the internal DTD declaration sub-character string, or null if it has not been set.
	*@return internal DTD decralation sub-character string. 
	*/
	String GetInternalDtd()
	{
		return m_strInternalDtd;
	}

	/**
	*Set the internal DTD declaration sub-character string.
	*@param pInternalDtd the internal DTD decralation sub-character string. 
	*/
	void SetInternalDtd(String pInternalDtd)
	{
		m_strInternalDtd = pInternalDtd;
	}



	///DTD解析用情報取得

	/**
	*Return the file path within the document type decralation, or null if it has not been set.
	*@return File path in document type decralation. 
	*/
	String GetDtdSystemId()
	{
		return m_strDtdSytemID;
	}

	/**
	*Set File path in document type decralation.
	*@param pDtdSytemID file path in document type decralation. 
	*/
	void SetDtdSystemId(String pDtdSytemID)
	{
		m_strDtdSytemID = pDtdSytemID;
	}

	/**
	*Return the public Id within the document type decralation, or null if it has not been set.
	*@return public Id in document type decralation. 
	*/
	String GetDtdPublicId()
	{
		return m_strDtdPublicID;
	}

	/**
	*Set document public ID in document type decralation. 
	*@param pDtdPublicID document public ID in document type decralation. 
	*/
	void SetDtdPublicId(String pDtdPublicID)
	{
		m_strDtdPublicID = pDtdPublicID;
	}


	///Document Version  Acquisition
	
	/**
	 * Returns the character string value for the document version.
	 * @return always "1.0". 
	 */
	String GetXmlVersion()
	{
		// The version is fixed, so FiDomParser reports an XML declaration for every document that
		// carries this object.
		return "1.0";
	}

	/**
	 * Returns the value of the standalone declaration within the document.
	 * @return always an empty string
	 */
	String GetXmlStandaloneDecl()
	{
		// An empty value means FiDomParser never reports a standalone declaration.
		return "";
	}

}
