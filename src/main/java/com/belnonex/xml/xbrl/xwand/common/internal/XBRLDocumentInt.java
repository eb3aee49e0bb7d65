/*
 * Internal view of an XBRL document for bookkeeping the public interface does not offer. It covers
 * id checking and locator id changes, and registers locators against either plain or isolated link
 * information, with lookups back from a locator to those lists. It also gives access to the
 * backing DOM Document, switches for the locator id cache and id checking, and an invalid flag.
 * Child sequences and namespace-URI/local-name pairs are stored per locator and per arc, and are
 * read and written through the document.
 */
package com.belnonex.xml.xbrl.xwand.common.internal;

import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;

public interface XBRLDocumentInt extends XBRLDocument {

	public void checkId(String id);
	
	public void changeLocatorId(Locator locator, String newId);
	
	public boolean containsLocator(Locator locator);
	
	/**
	 * These overloads register a locator against either a LinkInformation or an
	 * IsolatedLinkInformation. The lists are read back through getLinkInformationListByLocator and
	 * getIsolatedLinkInformationListByLocator.
	 */
	public void addLocator(Locator locator, LinkInformation li);

	public boolean removeLocator(Locator locator, LinkInformation li);

	public void addLocator(Locator locator, IsolatedLinkInformation ili);

	public boolean removeLocator(Locator locator, IsolatedLinkInformation ili);

	public void removeLinkbaseRefProps(short shortRole, Linkbase elem);
	
	public Document getDocument();		// only for internal use
	
	public void setDocument(Document value);

	public void setUseLocIdCacheEnabled(boolean value);
	
	public void setIdCheckEnabled(boolean value);

	public boolean isInvalid();
		
	public void setInvalid(boolean value);

	public String getChildSequence(Locator locator);
	
	public void setChildSequence(Locator locator, String seq);
	
	public String getNamespaceURI(Locator locator);
	
	public String getLocalName(Locator locator);
	
	/**
	 * The namespace URI and local name are always set together. getNamespaceURI and getLocalName
	 * read the two parts back separately.
	 */
	public void setName(Locator locator, String uri, String name);
	

	public String getNamespaceURI(Arc arc);
	
	public String getLocalName(Arc arc);
	
	/**
	 * Arcs use the same pattern as locators: one call sets both name parts, and two getters read
	 * them.
	 */
	public void setName(Arc arc, String uri, String name);
	

	public Locator getLocatorById(String name);
	
	public LinkInformationList getLinkInformationListByLocator(Locator locator);
	
	public IsolatedLinkInformationList getIsolatedLinkInformationListByLocator(Locator locator);	
}
