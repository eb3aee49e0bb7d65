package com.belnonex.xml.xbrl.formula.model;

import com.belnonex.xml.xbrl.formula.model.rule.accuracy.FLAccuracy;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspects;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspectsList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;

/**
 * A formula interface is implemented by a formula object that 
 * is a concrete class for the formula:formula XBRL linkbase element.</br>
 *
 */
public interface FLFormula extends FLVariableSet {
    
    /** Local name of the element */
    public final static String ELEMENT_LOCAL_NAME = "formula";
    /** XBRL Formula namespace */
    public final static String NAMESPACE_URI = "http://xbrl.org/2008/formula";
    /**
     * Local name of the 'value' attribute, whose presence isValueSpecified reports.
     */
    public final static String ATTRIBUTE_VALUE_LOCAL_NAME = "value";
    /**
     * Local name of the 'source' attribute. When it is absent, isSourceSpecified is false and
     * getSource returns null.
     */
    public final static String ATTRIBUTE_SOURCE_LOCAL_NAME = "source";
    /**
     * Arcrole of formula-to-instance arcs. It is distinct from NAMESPACE_URI, which names the
     * element's own namespace.
     */
    public final static String ARCROLE_FORMULA_INSTANCE = "http://xbrl.org/arcrole/2010/formula-instance";
    /** Preferred prefix for this namespace */
    public final static String ELEMENT_PREFIX = "formula";
    
    /**
     * Returns the value.
     * 
     * @return Returns the value.
     */
    public String getValue();
    
    /**
     * Sets the value.
     * 
     * @param value the value is set to value.
     */
    public void setValue(String value);
    
    /**
     * Returns the concept name of the source of decimals for the formula:formula.
     * 
     * @return Returns the concept name of the source or null if the source is not specified.
     */
    public QName getSource();
    
    /**
     * Returns the QNameValue for source QName
     * @return Returns the QNameValue for source QName
     */
    public QNameValue getSourceQNameValue();
    
    
    /**
     * Sets the source to value.
     * 
     * @param value Sets the source to value.
     */
    public void setSource(QNameValue value);
    
    /**
     * Returns the list of aspects rule.
     * 
     * @return Returns the list of aspects rule.
     */
    public FLAspectsList getAspectsList();
    
    /**
     * Adds the aspects rule to the formula. 
     * 
     * @param aspects adds the aspects rule to the formula.
     */
    public void addAspects(FLAspects aspects);
    
    /**
     * Returns the rule for accuracy (formula:decimals or formula:precision) to be used in this formula.
     * 
     * @return Returns the rule for accuracy (formula:decimals or formula:precision)
     * or null if it is not specified.
     */
    public FLAccuracy getAccuracy();
    
    /**
     * Sets the rule for accuracy.
     * 
     * @param accuracy the rule for accuracy
     */
    public void setAccuracy(FLAccuracy accuracy);
    
    /**
     * Returns true if this formula has 'value' attribute, and false if not.
     * 
     * @return Returns true if this formula has 'value' attribute, and false if not. 
     */
    public boolean isValueSpecified();
    
    /**
     * Returns true if formula has 'source' attribute, and false if not.
     * 
     * @return Returns true if formula has 'source' attribute, and false if not.
     */
    public boolean isSourceSpecified();
    
    /**
     * Returns the instance link models of this formula that the given filter selects.
     */
    public GNLLinkModelList getInstanceLinkModels(GNLLinkFilter filter);
}
