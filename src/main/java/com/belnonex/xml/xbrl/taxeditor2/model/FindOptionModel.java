package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * An option model for the find / replace panel
 */
public class FindOptionModel extends OptionModel{
	/*
	 * Register property resource bundle
	 */
	static {
		// Registered at class load so the message key used by getDescription and getOptionName
		// resolves.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
	
    /**
     * The ID of this option
     */
    public static final String ID = "option.find";

	/**
	 * The ModelType how this supports
	 */
	public static final ModelType TYPE = new ModelType(OptionModel.TYPE);

	/**
	 * The event type that fires when model is changed
	 */
	public static final ModelEventType FIND_OPTION_CHANGED =
		new ModelEventType(OptionModel.OPTION_CHANGED);

    /**
     * Property name of use regexp
     */
    private static final String KEY_USE_REGEXP = "useRegexp";
    
    /**
     * Off by default, and it stays off when the config has no useRegexp key.
     */
    private boolean useRegexp = false;

    /**
     * Returns the description of this option
     */
    public String getDescription(){
        // Description and name use the same message key, so both show the same text.
        return MessageCreator.createMessage(
            "taxeditor.option.find");
    }

    /**
     * Returns the name of this option
     */
    public String getOptionName(){
        return MessageCreator.createMessage(
            "taxeditor.option.find");
    }

    /**
     * Returns the ID of this option
     */
    public String getOptionId(){
        return ID;
    }

    /**
     * Loads the properties of the given config
     */
    public void loadProperties(ConfigProperties props){
        // A missing key leaves the current value unchanged rather than resetting it.
        if(props.getProperty(KEY_USE_REGEXP) != null){
            useRegexp = props.getPropertyAsBoolean(KEY_USE_REGEXP);
        }
    }

    /**
     * Saves the properties to the given config
     */
    public void saveProperties(ConfigProperties props){
        props.setProperty(KEY_USE_REGEXP, useRegexp);
    }
    /**
     * @return whether using regular expression
     */
    public boolean isUseRegexp() {
        return useRegexp;
    }

    /**
     * @param useRegexp sets whether using regular expression
     */
    public void setUseRegexp(boolean useRegexp) {
        this.useRegexp = useRegexp;
    }

    /**
     * @return The event type that fires when this model is changed
     */
    public ModelEventType getChangeEventType(){
    	return FIND_OPTION_CHANGED;
    }

    /**
     * @return The default ModelType for this class
     */
    public ModelType getModelType(){
    	return TYPE;
    }

}
