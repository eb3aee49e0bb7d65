package com.belnonex.xml.xbrl.validation.hmrc_entityidentifier;

import com.belnonex.xml.xbrl.validation.util.AbstractEachOption;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Options for HMRCEIValidator. No validator-specific properties are defined, because all three
 * init methods are empty.
 */
public class HMRCEntityIdentifierOption extends AbstractEachOption
{

    /*==================================================================================================================
     *                                              CONSTORUCTOR METHOD 
     *=================================================================================================================*/    	
    /**
     * HMRCEntityIdentifierOption CONSTRUCTOR
     */
    public HMRCEntityIdentifierOption()
    {
    	super("HMRCEntityIdentifier");
        initFieldNameValueMap(fieldNameValueMap);
        initPropNameSet(propNameSet);
        // A fresh map for current values. It is initialised the same way as defPropMap, so current
        // values start equal to the defaults.
        propMap = new HashMap();
        initPropertiesMap(defPropMap);
        initPropertiesMap(propMap);
    }
    
    /**
     * HMRCEntityIdentifierOption COPY-CONSTRUCTOR
     * @param par_option : Option
     */
    public HMRCEntityIdentifierOption(HMRCEntityIdentifierOption par_option)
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
    
    /**
     * Map between all field names and the property names.
     */
    private void initFieldNameValueMap(Map map) {
    }
    
}
