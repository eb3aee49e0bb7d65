/*
 * Reads footnote links from an instance into the data model, as the counterpart of
 * FootnoteLinkMaker. It accepts only footnoteLink declarations in the XBRL linkbase namespace and
 * builds a Footnote for each footnote resource. isIgnorableAnchor decides which locators and arcs
 * are skipped by checking whether their arcrole matches link type 6. Content with element children
 * is copied into a fragment of this processor's document after its namespace bindings are embedded
 * in the instance and prefixes are adjusted. Text-only content is stored as a string.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance;

import com.belnonex.xml.xbrl.xlink.dataset.Arc;
import com.belnonex.xml.xbrl.xlink.dataset.ArcList;
import com.belnonex.xml.xbrl.xlink.dataset.Locator;
import com.belnonex.xml.xbrl.xlink.dataset.XLinkDeclaration;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.helper.RoleRefChecker;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Instance processor class to create data models from footnote-links.
 */
public final  class  FootnoteLinkProcessor
        extends InstanceResourceLinkProcessor {


    /**
     * Constructor of this class.
     */
    public FootnoteLinkProcessor(DocumentBuilder db, Transformer trfm, XBRLErrorHandler errHandler, XBRLEntityResolver m_entityResolver){
        super(db, trfm, errHandler, m_entityResolver);
    }


    public void clear(){
        // Adds no state of its own to reset.
        super.clear();
    }


    /**
     * %%% Link処理に関連するメソッド %%%
     */
    protected boolean isTargetXLinkDecl(Element xlinkDecl) {
        return XBRLStringManager.isXbrlLinkbaseNsURI(xlinkDecl.getNamespaceURI())
            && XBRLStringManager.isLocalNameFootnoteLink(xlinkDecl.getLocalName());
    }

    public boolean canProcess(String arcRole, String roleURI, String title) {
        // This overload never accepts; the declaration overload below decides instead.
        return false;
    }
    public boolean canProcess(XLinkDeclaration decl){
        Node declNode = decl.getDefinition();

        String uri = declNode.getNamespaceURI();
        String localName = declNode.getLocalName();
        // The nulls are checked first because DOM returns a null namespace URI and local name for
        // nodes created without namespace support.
        return (uri != null &&
                localName != null &&
                XBRLStringManager.isLocalNameFootnoteLink(localName) &&
                XBRLStringManager.isXbrlLinkbaseNsURI(uri));
    }


    /**
     * %%% XBRLデータのモデル化に関連するメソッド %%%
     */
    protected Resource createResource(
            Instance instance,
            Node xlinkRes,
            XBRLDocument xlinkResDoc,
            RoleRefChecker checker,
            Set set2)
            throws NumberFormatException, NullPointerException, IndexOutOfBoundsException, UnsupportedEncodingException,
            XBRLProcessorException {

        Footnote footnote = instance.createFootnote();

        // Element content takes the fragment branch. Text-only content, or an element with no
        // children at all, falls to the string branch.
        if (!XMLUtils.hasTextOnly(xlinkRes) && xlinkRes.hasChildNodes()){

            // The fragment is owned by m_doc so that imported children can be appended to it.
            DocumentFragment df = this.m_doc.createDocumentFragment();

            // finds namespace bindings and embeds them into the instance
            Map namespaces = XMLUtils.getNamespaceBindMap(xlinkRes, true);
            // The same namespaces map is passed to changePrefixIfNeeded below.
            XBRLUtils.embedNamespaceBinds(instance, namespaces, this.errHandler);

            // copies child nodes of footnote element
            NodeList children = xlinkRes.getChildNodes();
            int length = children.getLength();
            for (int i=0; i<length; i++){
                Node child = children.item(i);
                // Nodes rejected by isImportableNode are left out of the fragment.
                if (XMLUtils.isImportableNode(child)){
                    df.appendChild(this.m_doc.importNode(child, true));
                }
            }

            // interpretes namespaces and does namespace prefix if needed.
            XBRLUtils.changePrefixIfNeeded(xlinkResDoc, df, set2, namespaces, XBRLUtils.getValidator(instance), this.errHandler, this.m_qNameResolver);

            // created properties
            try{
                footnote.setFootnoteElements(df);
            } catch (RuntimeException e) {
                // A model failure is reported with the source element and the instance's system
                // ID. The footnote is still returned unless that report throws.
                dataModelCreationError(e, xlinkRes, instance.getSystemId());
            }
        }else{
            // text-only content is stored as a string
            footnote.setFootnoteElementsAsString(XMLUtils.getString(xlinkRes));
        }

        return footnote;
    }


    /**
     * A template method.
     */
    protected ResourceLink getResourceLink(Instance i){
        return i.getFootnoteLink();
    }


    protected boolean isLanguageRequired(){
        return true;
    }

    protected boolean isLanguageProhibited(){
        return false;
    }

    protected boolean isIgnorableAnchor(Locator fLoc, Arc arc, Locator tLoc){
		// There are three cases. A locator with no arc is kept if any arc starting at it has the
		// link type 6 arcrole; for example, a locator whose two arcs both carry another arcrole
		// returns true. An arc alone is ignored when its arcrole does not match. Without both, the
		// base class decides.
		if(((fLoc != null) && (arc == null)))
		{
			boolean not_ignoreable = false;
			ArcList arcs = LinkbaseUtils.getArcsByStartingResourceLocator(fLoc);
			int iArc = 0;
			int length = arcs.getLength();
			for(iArc = 0; iArc < length; iArc++)
			{
    			if ( XBRLStringManager.isArcrole(arcs.item(iArc).getArcrole(), this.getLinkType())){
						// One matching arc is enough, so the scan stops at the first match.
						not_ignoreable = true;
						break;
                }
			}
			return !not_ignoreable;
		}
		else
		if (arc != null){
            // When arc is non-null, fLoc and tLoc are not consulted.
            return !XBRLStringManager.isArcrole(arc.getArcrole(), this.getLinkType());
		}
		else
            return super.isIgnorableAnchor(fLoc, arc, tLoc);
	}


    /**
     * A template method
     */
    public String getName(){
        return "footnote";
    }

    /**
     * A template method
     */
    public short getLinkType(){
        // Same value that FootnoteLinkMaker uses, so reading and writing treat the same kind of
        // link.
        return 6;
    }


}
