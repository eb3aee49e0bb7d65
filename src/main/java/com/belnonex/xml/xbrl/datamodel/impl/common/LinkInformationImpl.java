package com.belnonex.xml.xbrl.datamodel.impl.common;

import com.belnonex.xml.xbrl.datamodel.common.LinkData;
import com.belnonex.xml.xbrl.datamodel.common.LinkInformation;
import com.belnonex.xml.xbrl.datamodel.common.XBRLArc;
import com.belnonex.xml.xbrl.datamodel.common.XBRLDataException;
import com.belnonex.xml.xbrl.datamodel.common.XBRLLocator;
import com.belnonex.xml.xbrl.datamodel.common.XBRLXLinkDecl;

import java.io.Serializable;

/**
* This class is the model of relationship, which is a pair of items in
* a taxonomic relation.
*/
public final class LinkInformationImpl implements LinkInformation, Serializable {
    
	/** The arc info. */
	private XBRLArc       arcInfo;

    /** The c arc info. */
    private XBRLArc       cArcInfo;

    /** The src loc info. */
    private XBRLLocator   srcLocInfo;

    /** The dest loc info. */
    private XBRLLocator   destLocInfo;

    /** The link data. */
    private LinkData      linkData;
    


    /**
	 * Instantiates a new link information impl.
	 * 
	 *
	 * @param arc a XBRLArc object for parent
	 * @param carc a XBRLArc object for descendant
	 * @param srcLoc a XBRLLocator object for source
	 * @param destLoc a XBRLLocator object for destination
	 * @param ld a LinkData object
	 */
	public LinkInformationImpl(XBRLArc       arc,
                               XBRLArc       carc,
                               XBRLLocator   srcLoc,
                               XBRLLocator   destLoc,
                               LinkData      ld) {
       
        // XBRLLocator and XBRLArc reference the same XBRLXLinkDecl object.
        XBRLXLinkDecl xlDecl = arc.getOwnerXLinkDecl();
        // The counter arc is optional (null allowed), but when present it must share the arc's
        // XLink declaration, as both locators must. A null arc, srcLoc or destLoc fails with
        // NullPointerException before this check.
        if ((carc != null && carc.getOwnerXLinkDecl() != xlDecl)
             || srcLoc.getOwnerXLinkDecl() != xlDecl
             || destLoc.getOwnerXLinkDecl() != xlDecl) {
            throw new XBRLDataException(
                XBRLDataException.ERROR_OWNER_XLINK_DECLS_ARE_NOT_IDENTICAL,
                null, null);
        }
        // Confirm the arctype
        short arcType = arc.getArcType();
        // The counter arc must have the same arc type as the arc. This is checked only after the
        // shared-declaration check has passed.
        if (carc != null && carc.getArcType() != arcType) {
            throw new XBRLDataException(
                XBRLDataException.ERROR_ARC_TYPES_ARE_NOT_IDENTICAL,
                null, null);
        }

        // Fields are assigned only after every check succeeds, so a rejected argument never
        // produces a half-built object.
        this.arcInfo         = arc;
        this.cArcInfo        = carc;
        this.srcLocInfo      = srcLoc;
        this.destLocInfo     = destLoc;

        // The owning LinkData is not validated here. Its consistency with the arc relies on the
        // check in LinkDataImpl.createLinkInformation.
        linkData = ld;
        
    }



    /**
	 * This method gets the XBRLArc object.
	 * 
	 *
	 * @return XBRLArc as XBRLArc
	 */
	public XBRLArc  getArc(){
        return arcInfo;
    }



    /**
	 * This method gets the XBRLArc object for descendant.
	 * 
	 *
	 * @return XBRLArc as XBRLArc
	 */
	public XBRLArc  getCounterArc(){
        return cArcInfo;
    }



    /**
	 * This method gets the XBRLLocator object for source.
	 * 
	 *
	 * @return XBRLLocator as XBRLLocator
	 */
	public XBRLLocator  getSrcLocator(){
        return srcLocInfo;
    }



    /**
	 * This method gets the XBRLLocator object for destination.
	 * 
	 *
	 * @return XBRLLocator as XBRLLocator
	 */
	public XBRLLocator  getDestLocator(){
        return destLocInfo;
    }



    /**
	 * This method gets the LinkData object.
	 * 
	 *
	 * @return LinkData as LinkData
	 */
	public LinkData  getOwnerLinkData(){
        return linkData;
    };

}
