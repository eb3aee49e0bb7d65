package com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.impl;

import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOcc;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOccXpath;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The FLAspectOccXpathImpl class provides implementation of {@link com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOccXpath FLAspectOccXpath}.
 *
 */
public class FLAspectOccXpathImpl extends FLAspectOccImpl implements FLAspectOccXpath
{
    /**
     * Local variable for <code>select</code> attribute.
     */
    private String select;
    
    /**
     * Whether <code>select</code> attribute is specified in the XML element representing this Object.
     */
    private boolean isSelectSpecified;
    
    /**
     * Constructs an empty FLAspectOccXpathImpl.
     */
    public FLAspectOccXpathImpl(){}
    
    /**
     * Constructs a FLAspectOccXpathImpl.
     * 
     * @param self      the element node represents this object.
     * @param gnlModel  the GNL model which has property of this Aspect.
     * @param linkbase  the linkbase which has XLink definition of this Aspect.
     * @throws GNLDataModelException if {@link #FLAspectOccXpathImpl(Element, GNLGenericLinkImpl, com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase) FLAspectOccXpathImpl} fails.
     */
    public FLAspectOccXpathImpl(Element self,
                                    GNLGenericLinkImpl gnlModel,
                                    Linkbase linkbase)  throws GNLDataModelException
    {
        super(self, gnlModel, linkbase);
    }
    
    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOccXpath#getSelect()
     */
    public String getSelect() { return select; }
    
    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOccXpath#isSelectSpecified()
     */
    public boolean isSelectSpecified() { return isSelectSpecified; }
    
    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOcc#getOccRuleType()
     */
    public short getOccRuleType() { return FLAspectOcc.OCC_RULE_TYPE_XPATH; }
    
    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.formula.model.FLFormulaResource#getElementLocalName()
     */
    public String getElementLocalName() { return FLAspectOccXpath.ELEMENT_LOCAL_NAME; }
    
    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.impl.FLAspectOccImpl#setLocalVariableFromAttribute(org.w3c.dom.Element, com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl, com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase)
     */
    protected void setLocalVariableFromAttribute(Element self,
            GNLGenericLinkImpl gnlModel, Linkbase linkbase) throws GNLDataModelException
    {
        // The base class handles occ first. Any errors it reports come before select is processed.
        super.setLocalVariableFromAttribute(self, gnlModel, linkbase);
        
        // Unlike occ, a missing select reports no load error. It only leaves select null and
        // unspecified.
        this.select = Utility.getAttribute(self, ATTRIBUTE_SELECT_LOCAL_NAME,
                                            FLFormula.NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE);
        // Reset so that loading again without select does not keep an earlier flag.
        this.isSelectSpecified = false;
        if( this.select != null ) this.isSelectSpecified = true;
    }
    
    /**
     * occXpath content is not read. Its select attribute carries the expression.
     */
    protected void setLocalVariableFromChildElement(Element self,
            GNLGenericLinkImpl gnlModel, Linkbase linkbase)
    throws GNLDataModelException{}
    
    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOccXpath#setSelect(java.lang.String)
     */
    public void setSelect(String select)
    {
        // Only null is rejected. Any other string is stored without checking its XPath syntax.
        if( select == null ) throw new NullPointerException();
        
        this.isSelectSpecified = true;
        this.select = select;
    }

    public void setResourceElement(Linkbase linkbase, Document document,
                Element parentElem, String baseUri)
    {
        Element df = Utility.createElementNS(linkbase, document, baseUri,
                FLAspectOccXpath.ELEMENT_LOCAL_NAME);
        // Called before select is added, so the occ attribute is set on the new element first.
        super.setResourceElement(linkbase, document, df, baseUri);
        if( this.isSelectSpecified )
        {
            // Written with no namespace, and only when specified. An absent select produces an
            // element without it.
            df.setAttributeNS(null, ATTRIBUTE_SELECT_LOCAL_NAME, this.select);
        }
        // Attached to parentElem only after all of its attributes are set.
        parentElem.appendChild(df);
    }
}
