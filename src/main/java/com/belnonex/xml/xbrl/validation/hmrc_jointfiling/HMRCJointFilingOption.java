package com.belnonex.xml.xbrl.validation.hmrc_jointfiling;

import com.belnonex.xml.xbrl.validation.util.AbstractEachOption;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Options for HMRCJFValidator. No validator-specific properties are defined, because all three
 * init methods are empty. The name given to super matches the validator's VALIDATION_NAME.
 */
public class HMRCJointFilingOption extends AbstractEachOption
{

    /*==================================================================================================================
     *                                              CONSTORUCTOR METHOD 
     *=================================================================================================================*/    	

    /**
     * HMRCJointFilingOption CONSTRUCTOR
     */
    public HMRCJointFilingOption()
    {
    	super("HMRCJointFiling");
        initFieldNameValueMap(fieldNameValueMap);
        initPropNameSet(propNameSet);
        // A fresh map for current values. It is initialised the same way as defPropMap, so current
        // values start equal to the defaults.
        propMap = new HashMap();
        initPropertiesMap(defPropMap);
        initPropertiesMap(propMap);
    }
    
    
    /**
     * HMRCJointFilingOption COPY-CONSTRUCTOR
     * @param par_option : Options
     */
    public HMRCJointFilingOption(HMRCJointFilingOption par_option)
    {
        // this() must come first, so a null par_option is caught only after default setup and then
        // throws NullPointerException.
        this();
        if(par_option == null)
        {
        	throw new NullPointerException();
        }
        copy(par_option);
    }
    
    
    /*==================================================================================================================
     *                                              PUBLIC METHOD 
     *=================================================================================================================*/    	


    /**
     * Get the Map for storing all property values of this option.
     */
    public Map getPropFieldNameValueMap(){
        // Returns the internal map itself, so changes the caller makes to it change this option.
        return fieldNameValueMap;
    }

    /**
     * Initialize the values of all validator-specific properties.
     * If a member variable is added to this option,
     * it has to be initilized in this method.
     */
    private void initPropertiesMap(Map map) {
    }

    /**
     * Initialize the Set of property names.
     */
    private void initPropNameSet(Set propNameSet) {
    }

    /*==================================================================================================================
     *                                              PRIVATE HELPER METHOD 
     *=================================================================================================================*/    	
    
    /**
     * Map between all field names and the property names.
     */
    private void initFieldNameValueMap(Map map) {
    }

}
