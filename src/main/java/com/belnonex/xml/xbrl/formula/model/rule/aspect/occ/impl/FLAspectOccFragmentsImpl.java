package com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.impl;

import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOcc;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOccFragments;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The FLAspectOccFragmentsImpl class provides implementation of {@link com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOccFragments FLAspectOccFragments}.
 *
 */
public class FLAspectOccFragmentsImpl extends FLAspectOccImpl implements FLAspectOccFragments
{
    /**
     * The DocumentFragment represents contents of this Aspect.
     */
    private DocumentFragment childNodes;
    
    /**
     * Constructs an empty FLAspectOccFragmentsImpl.
     */
    public FLAspectOccFragmentsImpl(){}
    
    /**
     * Constructs a FLAspectOccFragmentsImpl.
     * 
     * @param self      the element node represents this object.
     * @param gnlModel  the GNL model which has property of this Aspect.
     * @param linkbase  the linkbase which has XLink definition of this Aspect.
     * @throws GNLDataModelException if {@link #FLAspectOccFragmentsImpl(Element, GNLGenericLinkImpl, com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase) FLAspectOccFragmentsImpl} fails.
     */
    public FLAspectOccFragmentsImpl(Element self,
                                    GNLGenericLinkImpl gnlModel,
                                    Linkbase linkbase)  throws GNLDataModelException
    {
        super(self, gnlModel, linkbase);
    }
    
    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOcc#getOccRuleType()
     */
    public short getOccRuleType() { return FLAspectOcc.OCC_RULE_TYPE_FRAGMENTS; }
    
    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOccFragments#getChildElements()
     */
    public DocumentFragment getChildElements() { return childNodes; }
    
    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.formula.model.rule.aspect.impl.FLAspectImpl#setLocalVariableFromChildElement(org.w3c.dom.Element, com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl, com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase)
     */
    protected void setLocalVariableFromChildElement(Element self,
            GNLGenericLinkImpl gnlModel, Linkbase linkbase)
    throws GNLDataModelException
    {
        // Replaces any earlier fragment with the child elements of the source element, so
        // reloading does not accumulate content.
        childNodes = Utility.getChildElementDocumentFragment(self);
    }
    
    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.formula.model.FLFormulaResource#getElementLocalName()
     */
    public String getElementLocalName() { return FLAspectOccFragments.ELEMENT_LOCAL_NAME; }
    
    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOccFragments#setChildElements(org.w3c.dom.DocumentFragment)
     */
    public void setChildElements(DocumentFragment childElements)
    {
        // Rejects null to match the interface contract. The field can still be null on an object
        // built with the empty constructor and never set.
        if( childElements == null ) throw new NullPointerException();
        
        // Stored by reference, not copied, so later changes to the caller's fragment appear in
        // what is written.
        this.childNodes = childElements;
    }
    
    public void setResourceElement(Linkbase linkbase, Document document,
                Element parentElem, String baseUri)
    {
        Element df = Utility.createElementNS(linkbase, document, baseUri,
                                                FLAspectOccFragments.ELEMENT_LOCAL_NAME);
        super.setResourceElement(linkbase, document, df, baseUri);
        // Null when never loaded or set; the occFragments element is then written with no
        // children.
        if( childNodes != null )
        {
            NodeList nodes = childNodes.getChildNodes();
            // The length is read once. This is safe because copies are appended to df and
            // childNodes itself is never changed.
            for( int i=0, il=nodes.getLength(); i<il; i++ )
            {
                // Deep-imported into the target document. Nodes owned by another document cannot
                // be appended directly, and the copy leaves the stored fragment intact for later
                // writes.
                df.appendChild(document.importNode(nodes.item(i), true));
            }
        }
        parentElem.appendChild(df);
    }
}
