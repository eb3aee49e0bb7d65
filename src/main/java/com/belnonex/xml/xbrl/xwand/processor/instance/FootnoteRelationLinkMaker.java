/*
 * Supplies the footnote-specific element names, link type 6, root relation links and arcrole types
 * that the InstanceRelationLinkMaker base needs to write footnote relationships. Arcrole types
 * come from the taxonomy set, filtered by the Clark-notation name of footnoteArc in the XBRL
 * linkbase namespace. The linked-element check is empty, so footnote relations pass it unchanged.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance;

import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;

public final  class  FootnoteRelationLinkMaker extends InstanceRelationLinkMaker {

    public FootnoteRelationLinkMaker(DocumentBuilder db, Transformer trfm, XBRLErrorHandler errHandler, XBRLEntityResolver m_entityResolver){
        super(db, trfm, errHandler, m_entityResolver);
    }


    // %%% Link処理に関連するメソッド %%%

    /**
     * A template method
     */
    protected String getLocatorName(Locator loc){
        return "loc";
    }

    /**
     * A template method
     */
    protected String getArcName(Arc arc){
        return "footnoteArc";
    }

    /**
     * A template method
     */
    protected String getXLinkDeclName(XLinkDecl xlinkDecl){
        return "footnoteLink";
    }


    /**
     * A template method
     */
    protected short getLinkType(){
        // Same value as in the other footnote link classes.
        return 6;
    }


    /**
     * A template method
     */
    protected LinkList getRootRelationLinks(Instance instance){
        // Relations are taken from the instance's root footnote relation links.
        return instance.getRootFootnoteRelationLinks();
    }

    // %%% XBRL On Memoryに関連するメソッド %%%

    protected ArcroleType[] getArcroleTypes(Instance instance){
        // The cast requires the instance's taxonomy set to be a TaxonomySetImpl; any other
        // implementation throws ClassCastException here.
        return ((TaxonomySetImpl)instance.getTaxonomySet()).getArcroleTypeByUsedOn("{http://www.xbrl.org/2003/linkbase}footnoteArc");
    }


    /**
     * No linked-element check is done for footnote relations.
     */
    protected void checkLinkedElements(
            XBRLDocument loc_xlink_href_doc,
            UserElement fUsrElem,
            UserElement tUsrElem,
            Locator fLoc,
            Locator tLoc,
            Arc arc
            ) throws XBRLProcessorException {

    }


    protected boolean isIgnorableArc(Locator fLoc, Arc arc, Locator tLoc){
		if (arc != null){
            // Returns true when the arc's arcrole matches link type 6. Locators are not consulted
            // while an arc is present, and without an arc the base class decides.
            return XBRLStringManager.isArcrole(arc.getArcrole(), this.getLinkType());
		}
		else
            return super.isIgnorableArc(fLoc,  arc,  tLoc);
	}



}
