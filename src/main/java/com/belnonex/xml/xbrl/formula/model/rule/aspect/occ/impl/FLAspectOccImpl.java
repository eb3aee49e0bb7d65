/*
 * Holds the occ attribute shared by the occEmpty, occFragments and occXpath aspect components,
 * reading it while an element is loaded and writing it back when the element is rebuilt. During
 * loading, setLocalVariableFromAttribute records whether the attribute was present and keeps its
 * value only if it is segment or scenario, reporting a load error otherwise. setOcc applies the
 * same value check to programmatic changes. Each subclass creates its own element and passes it as
 * parentElem to setResourceElement, which adds occ to it before the subclass appends it to the
 * real parent.
 */
package com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.impl;

import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.impl.FLAspectImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOcc;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLErrorCode;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The FLAspectOccImpl class is a base class providing implementation of {@link com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOcc FLAspectOcc}.
 *
 */
public abstract class FLAspectOccImpl extends FLAspectImpl implements FLAspectOcc
{
    /**
     * Local variable for <code>occ</code> attribute.
     */
    private String occ;
    
    /**
     * Whether <code>occ</code> attribute is specified in the XML element representing this Object.
     */
    private boolean isOccSpecified;
    
    /**
     * Leaves occ null and isOccSpecified false until setOcc is called, so setResourceElement
     * writes no occ attribute for such an object.
     */
    protected FLAspectOccImpl(){}
    
    protected FLAspectOccImpl(Element self,
                                    GNLGenericLinkImpl gnlModel,
                                    Linkbase linkbase) throws GNLDataModelException
    {
        super(self, gnlModel, linkbase);
    }
    
    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOcc#getOcc()
     */
    public String getOcc() { return occ; }
    
    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOcc#isOccSpecified()
     */
    public boolean isOccSpecified() { return isOccSpecified; }
    
    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.formula.model.rule.aspect.impl.FLAspectImpl#setLocalVariableFromAttribute(org.w3c.dom.Element, com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl, com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase)
     */
    protected void setLocalVariableFromAttribute(Element self,
            GNLGenericLinkImpl gnlModel, Linkbase linkbase) throws GNLDataModelException
    {
        super.setLocalVariableFromAttribute(self, gnlModel, linkbase);
        
        String occ = Utility.getAttribute(self, ATTRIBUTE_OCC_LOCAL_NAME,
                                            FLFormula.NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE);
        // Both fields are reset before reading, so loading an element without occ cannot keep a
        // value left from an earlier load.
        this.isOccSpecified = false;
        this.occ = null;
        // A missing attribute leaves the flag false and is reported as error 4097.
        if( occ != null )
        {
            this.isOccSpecified = true;
            this.occ = occ;
            // The flag stays true even when the value is rejected; for example, occ="context"
            // gives isOccSpecified true, getOcc null, and error 4098 with the raw value.
            if( !isOccValue(this.occ) )
            {
                this.occ = null;
                // 4098: attribute value not allowed
                gnlModel.reportLoadError(4098,
                        new Object[]{ getElementLocalName(),
                                        "http://xbrl.org/2008/formula",
                                        ATTRIBUTE_OCC_LOCAL_NAME,
                                        NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE,
                                        occ,
                                        GNLErrorCode.DATA_TYPE_TOKEN});
            }
        }
        else
        {
            // 4097: required attribute missing
            gnlModel.reportLoadError(4097,
                        new Object[]{ getElementLocalName(),
                                        "http://xbrl.org/2008/formula",
                                        ATTRIBUTE_OCC_LOCAL_NAME,
                                        NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE});
        }
    }
    
    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect#getAspectRuleType()
     */
    public short getAspectRuleType() { return FLAspect.ASPECT_RULE_TYPE_OCC; }
    
    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOcc#setOcc(java.lang.String)
     */
    public void setOcc(String occ)
    {
        // Null is rejected first, so it raises NullPointerException rather than the
        // IllegalArgumentException that isOccValue(null) would otherwise lead to.
        if( occ == null ) throw new NullPointerException();
        
        if( !isOccValue(occ) ) throw new IllegalArgumentException();
        // The flag and value change only after validation passes, so a failing call leaves the
        // previous state untouched.
        this.isOccSpecified = true;
        this.occ = occ;
    }

    /**
     * Checks if a specified string is allowed value for <code>occ</code> attribute.
     * 
     * @param occ value of <code>occ</code> attribute to examine.
     * @return <code>true</code> if <code>occ</code> is <code>segment</code> or <code>scenario</code>, 
     *         or <code>false</code> otherwise.
     */
    private static boolean isOccValue(String occ)
    {
        // The comparison is exact and case-sensitive, so "Segment" or " segment" is rejected.
        return FLAspectOcc.OCC_VALUE_SEGMENT.equals(occ) ||
            FLAspectOcc.OCC_VALUE_SCENARIO.equals(occ);
    }
    
    /**
     * Here parentElem is the aspect's own newly created element, not its container.
     */
    public void setResourceElement(Linkbase linkbase, Document document,
                Element parentElem, String baseUri)
    {
        if( isOccSpecified )
        {
            parentElem.setAttributeNS(null, ATTRIBUTE_OCC_LOCAL_NAME, this.occ);
        }
    }
}
