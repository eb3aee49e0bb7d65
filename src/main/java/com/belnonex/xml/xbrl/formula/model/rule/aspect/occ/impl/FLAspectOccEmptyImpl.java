package com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.impl;

import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOcc;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOccEmpty;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The FLAspectOccEmptyImpl class provides implementation of {@link com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOccEmpty FLAspectOccEmpty}.
 *
 */
public class FLAspectOccEmptyImpl extends FLAspectOccImpl implements FLAspectOccEmpty
{
    /**
     * Constructs an empty FLAspectOccEmptyImpl.
     */
    public FLAspectOccEmptyImpl(){}
    
    /**
     * Constructs a FLAspectOccEmptyImpl.
     * 
     * @param self      the element node represents this object.
     * @param gnlModel  the GNL model which has property of this Aspect.
     * @param linkbase  the linkbase which has XLink definition of this Aspect.
     * @throws GNLDataModelException if {@link #FLAspectOccEmptyImpl(Element, GNLGenericLinkImpl, com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase) FLAspectOccEmptyImpl} fails.
     */
    public FLAspectOccEmptyImpl(Element self,
                                    GNLGenericLinkImpl gnlModel,
                                    Linkbase linkbase)  throws GNLDataModelException
    {
        // The base constructor receives the element, model and linkbase. This class adds no state
        // of its own.
        super(self, gnlModel, linkbase);
    }
    
    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOcc#getOccRuleType()
     */
    public short getOccRuleType() { return FLAspectOcc.OCC_RULE_TYPE_EMPTY; }
    
    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.formula.model.FLFormulaResource#getElementLocalName()
     */
    public String getElementLocalName() { return FLAspectOccEmpty.ELEMENT_LOCAL_NAME; }
    
    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.impl.FLAspectOccImpl#setLocalVariableFromAttribute(org.w3c.dom.Element, com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl, com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase)
     */
    protected void setLocalVariableFromAttribute(Element self,
            GNLGenericLinkImpl gnlModel, Linkbase linkbase) throws GNLDataModelException
    {
        // Only delegates, so the occ attribute is read and checked by FLAspectOccImpl alone. Its
        // missing or invalid value errors therefore apply to occEmpty too.
        super.setLocalVariableFromAttribute(self, gnlModel, linkbase);
    }
    
    /**
     * An occEmpty element has no content, so any child elements of the source element are ignored
     * and not kept.
     */
    protected void setLocalVariableFromChildElement(Element self,
            GNLGenericLinkImpl gnlModel, Linkbase linkbase)
    throws GNLDataModelException{}
    
    public void setResourceElement(Linkbase linkbase, Document document,
                Element parentElem, String baseUri)
    {
        // The element is created first so that the base class writes occ onto it and not onto
        // parentElem.
        Element df = Utility.createElementNS(linkbase, document, baseUri,
                FLAspectOccEmpty.ELEMENT_LOCAL_NAME);
        super.setResourceElement(linkbase, document, df, baseUri);
        // Appended only after its attributes are set, and only once per call; calling twice adds
        // two elements.
        parentElem.appendChild(df);
    }
}
