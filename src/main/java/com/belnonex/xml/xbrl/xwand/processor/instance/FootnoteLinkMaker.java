/*
 * Writes footnote links from the data model back out as XML. The template methods supply the
 * footnote element names, link type 6 and the language rules to the InstanceResourceLinkMaker
 * base. addInfoToResource fills each footnote resource element. A footnote held as elements has
 * them deep-imported into the output document and passed through XMLUtils.optimizeNamespace, and
 * any element it returns is reported as an error. A footnote held as a string becomes one text
 * node.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance;

import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.impl.DocumentFragmentHolder;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Instance processor class to create footnote-links by using XBRL data models.
 */
public final  class  FootnoteLinkMaker extends InstanceResourceLinkMaker {

    public FootnoteLinkMaker(DocumentBuilder db, Transformer trfm, XBRLErrorHandler errHandler, XBRLEntityResolver m_entityResolver){
        super(db, trfm, errHandler, m_entityResolver);
    }


    protected void addInfoToResource(
            Locator loc, Resource res, Element resElem)
            throws XBRLProcessorException {

        // Used only to give error reports the system ID of the document that owns the link.
        XBRLDocument ownerDoc = loc.getOwnerXLinkDecl().getOwnerDocument();

        Footnote resObj = (Footnote)res;
        Document resElemDoc = resElem.getOwnerDocument();

        // Element content is checked before string content. A footnote with neither leaves resElem
        // empty.
        if (((DocumentFragmentHolder)resObj).hasElements()){
            // copies elements
            DocumentFragment docFrag = resObj.getFootnoteElements();

            //checks data model.
            try{
                resObj.setFootnoteElements(docFrag);
            } catch (RuntimeException e) {
                // A model failure is reported with the fragment and the owner's system ID.
                // Processing then continues with the same fragment unless that report throws.
                this.dataModelCreationError(e, docFrag, ownerDoc.getSystemId());
            }

            if (docFrag != null){
                // imports child nodes.
                NodeList children = docFrag.getChildNodes();
                // The length is read once. importNode copies nodes, so appending them does not
                // change the fragment's own child list.
                int length = children.getLength();
                for (int i=0; i<length; i++){
                    // A deep import is used because the fragment may belong to another document,
                    // and appending a foreign node directly would raise a DOM WRONG_DOCUMENT_ERR.
                    Node child = resElemDoc.importNode(children.item(i), true);
                    resElem.appendChild(child);

                    Element invalidElement = XMLUtils.optimizeNamespace(child, this.m_nodeTypeResolver);
                    // A non-null result is reported, and the loop goes on with the next child.
                    if (invalidElement != null){
                        reportError_ERROR_INVALID_NODE(ownerDoc, invalidElement);
                    }
                }
            }
        }else if (((DocumentFragmentHolder)resObj).hasString()){
            // creates a text node
            resElem.appendChild(resElemDoc.createTextNode(resObj.getFootnoteElementsAsString()));
        }
    }


    // %%% Link　作成部分用 %%%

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
    protected String getResourceName(Resource res){
        return "footnote";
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
        // Same value that FootnoteLinkProcessor and FootnoteRelationLinkMaker return for footnote
        // links.
        return 6;
    }

    /**
     * A template method
     */
    protected ResourceLink getResourceLink(Instance instance){
        return instance.getFootnoteLink();
    }

    /**
     * A template method
     */
    protected String getName(Resource res){
        // The footnote's string form serves as its name, even when the footnote holds elements.
        return ((Footnote)res).getFootnoteElementsAsString();
    }


    /**
     * A template method
     */
    protected boolean isLanguageRequired(){
        // Footnote resources must carry a language, and the next two methods neither forbid a
        // language nor forbid overriding.
        return true;
    }

    protected boolean isLanguageProhibited(){
        return false;
    }

    /**
     * A template method
     */
    protected boolean isOverrideProhibited(){
        return false;
    }
}
