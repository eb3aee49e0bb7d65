package com.belnonex.xml.xbrl.ver.util;

import org.w3c.dom.Document;

/**
 * A simple class for DOM XML document.
 */
public final class DOMResource
{
  private Document document;
  private String systemId;
  private String publicId;


  /** Wraps a DOM resource of the XWand processor. */
  public DOMResource(com.belnonex.xml.xbrl.xwand.processor.common.DOMResource res)
  {
    // The three values are read once here; the wrapper keeps no reference to res.
    this.document = res.getDocument();
    this.publicId = res.getPublicId();
    this.systemId = res.getSystemId();
  }


	/**
	 * Constructor.
	 *
	 * @param document The XML document.
	 * @param publicId PublicID of the XML document.
	 * @param systemId SystemID of the XML document.
	 */
	public DOMResource(Document document, String publicId, String systemId)
	{
		// Values are stored as given, and null is accepted for any of them.
		this.document = document;
		this.publicId = publicId;
		this.systemId = systemId;
	}


	/**
	 * Get the XML document.
	 *
	 * @return The XML document.
	 */
	public Document getDocument()
	{
		return document;
	}


	/**
	 * Get PublicID of the XML document.
	 *
	 * @return PublicID of the XML document.
	 */
	public String getPublicId()
	{
		return publicId;
	}


	/**
	 * Get SystemID of the XML document.
	 *
	 * @return SystemID of the XML document.
	 */
	public String getSystemId()
	{
		return systemId;
	}
}
