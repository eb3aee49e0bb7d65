package com.belnonex.xml.xbrl.datamodel.impl.common;

import com.belnonex.xml.xbrl.datamodel.common.LinkData;
import com.belnonex.xml.xbrl.datamodel.common.LinkInformation;
import com.belnonex.xml.xbrl.datamodel.common.XBRLArc;
import com.belnonex.xml.xbrl.datamodel.common.XBRLDataException;
import com.belnonex.xml.xbrl.datamodel.common.XBRLLocator;
import com.belnonex.xml.xbrl.datamodel.core.XBRLDocument;
import com.belnonex.xml.xbrl.util.XBRLUtils;

import java.io.Serializable;

/**
* This class is the model of a set of LinkInformation objects.
*/
public abstract class LinkDataImpl implements LinkData, Serializable {
    
	/** The xbrl doc. */
	private XBRLDocument xbrlDoc;

    
    /**
	 * Instantiates a new link data impl.
	 * 
	 *
	 * @param doc a XBRLDocument object
	 */
	public  LinkDataImpl(XBRLDocument doc) {
        // The document is stored as given. createLinkInformation compares against it by reference.
        xbrlDoc = doc;
    }



    

	/**
	 * This method gets the XBRLDocument object.
	 * 
	 *
	 * @return XBRLDocument as XBRLDocument
	 */
	public XBRLDocument getOwnerDocument() {
        return xbrlDoc;
    }



    /**
	 * This method creates a LinkInformation object owned by this LinkData
	 * from the arcs and locators. The arc must belong to the same
	 * XBRLDocument as this LinkData.
	 * 
	 *
	 * @param arc a XBRLArc for parent
	 * @param carc a XBRLArc for descendant
	 * @param srcLoc a XBRLLocator for source
	 * @param destLoc a XBRLLocator for destination
	 * @return LinkInformation as LinkInformation
	 */
	public LinkInformation createLinkInformation(XBRLArc      arc,
                                                 XBRLArc      carc,
                                                 XBRLLocator  srcLoc,
                                                 XBRLLocator  destLoc) {
        // The arc's XLink declaration is traced back to its XBRLDocument. That document must be
        // the same object as this LinkData's owner, otherwise error 12289 is thrown. The locators
        // and the counter arc are checked against the arc in the LinkInformationImpl constructor.
        if (XBRLUtils.getOwnerDocument(arc.getOwnerXLinkDecl()
                                          .getOwnerDocumentInformation())
            != getOwnerDocument()) {
            // Invalid argument
            throw new XBRLDataException(
                XBRLDataException.ERROR_OWNER_DOCUMENT_IS_NOT_IDENTICAL,
                null, null);
        }
        // This LinkData becomes the owner of the new relationship.
        return new LinkInformationImpl(
            arc, carc, srcLoc, destLoc, this);
    }

}
