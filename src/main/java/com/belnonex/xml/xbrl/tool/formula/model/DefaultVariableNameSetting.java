package com.belnonex.xml.xbrl.tool.formula.model;

import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.property.Configurable;

/**
 * Default Variable Name settings used by the Formula Editor.
 */
public class DefaultVariableNameSetting implements Configurable {
	/** 
	 * Variable name settings
	 */

	/** Whether variable names are generated from concept labels. */
	private boolean useConceptLabel = false;

	/** Whether variable names are generated from concept names */
	private boolean useConceptName = true;
	
	/** Name used when creating fact variables. */
	private String factVariableName = "v";

	/** Name used when creating general variables */
	private String generalVariableName = "v";

	/** Name used when creating parameters */
	private String parameterName = "p";

	/** Property for the use of concept label */
	private static final String PROP_USE_CONCEPT_LABEL = "useConceptLabel";

	/** Property for the use of concept name */
	private static final String PROP_USE_CONCEPT_NAME = "useConceptName";

	/** Property for a fact variable name */
	private static final String PROP_FACT_VARIABLE_NAME = "factVariableName";

	/** Property for a general variable name */
	private static final String PROP_GENERAL_VARIABLE_NAME = "generalVariableName";

	/** Property for a parameter name */
	private static final String PROP_PARAMETER_NAME = "parameterName";

	/**
	 * Return whether to use the concept label when generating a 
	 * variable name.
	 * This setting is not mutually exclusive with the setting for
	 * use of the concept name.
	 * @return Whether to use the concept label when generating a 
	 * variable name.
	 */
	public boolean isUseConceptLabel() {
		return useConceptLabel;
	}

	/**
	 * Set whether to use the concept label when generating a 
	 * variable name.
	 * @param useConceptLabel New value of the use concept label indication.
	 */
	public void setUseConceptLabel(boolean useConceptLabel) {
		this.useConceptLabel = useConceptLabel;
	}

	/**
	 * Return whether to use the concept name when generating a 
	 * variable name.
	 * This setting is not mutually exclusive with the setting for
	 * use of the concept label.
	 * @return Whether to use the concept name when generating a 
	 * variable name.
	 */
	public boolean isUseConceptName() {
		return useConceptName;
	}

	/**
	 * Set whether to use the concept name when generating a 
	 * variable name.
	 * @param useConceptName New value of the use concept name indication.
	 */
	public void setUseConceptName(boolean useConceptName) {
		this.useConceptName = useConceptName;
	}

	/**
	 * Return the default name for a fact variable.
	 * @return Default name for a fact variable.
	 */
	public String getFactVariableName() {
		return factVariableName;
	}

	/**
	 * Set the default name for a fact variable.
	 * @param factVariableName New default fact variable name.
	 */
	public void setFactVariableName(String factVariableName) {
		// No null check; a null name is stored as is, while loadProperties replaces a missing one
		// with "v".
		this.factVariableName = factVariableName;
	}

	/**
	 * Return the default name for a general variable.
	 * @return Default name for a general variable.
	 */
	public String getGeneralVariableName() {
		return generalVariableName;
	}

	/**
	 * Set the default name for a general variable.
	 * @param generalVariableName New default general variable name.
	 */
	public void setGeneralVariableName(String generalVariableName) {
		this.generalVariableName = generalVariableName;
	}

	/**
	 * Return the default name for a parameter.
	 * @return Default name for a parameter.
	 */
	public String getParameterName() {
		return parameterName;
	}

	/**
	 * Set the default name for a parameter.
	 * @param parameterName New default parameter name.
	 */
	public void setParameterName(String parameterName) {
		this.parameterName = parameterName;
	}
	
	/**
	 * Load settings from the provided properties.
	 * @param configProperties Properties to load from.
	 */
	public void loadProperties(ConfigProperties configProperties) {
		// Both flags are overwritten on every load, so their field initial values (label false,
		// name true) do not survive a load.
		useConceptLabel = configProperties.getPropertyAsBoolean(PROP_USE_CONCEPT_LABEL);
		useConceptName = configProperties.getPropertyAsBoolean(PROP_USE_CONCEPT_NAME);
		// Only a missing key falls back; an empty string is kept as the name. The fallbacks repeat
		// the field initial values and must stay in step with them.
		factVariableName = configProperties.getProperty(PROP_FACT_VARIABLE_NAME);
		if (factVariableName == null) {
			factVariableName = "v";
		}
		generalVariableName = configProperties.getProperty(PROP_GENERAL_VARIABLE_NAME);
		if (generalVariableName == null) {
			generalVariableName = "v";
		}
		parameterName = configProperties.getProperty(PROP_PARAMETER_NAME);
		if (parameterName == null) {
			parameterName = "p";
		}
	}

	/**
	 * Persist settings to the provided properties.
	 * @param configProperties Properties to save to.
	 */
	public void saveProperties(ConfigProperties configProperties) {
		// All five keys are always written, so saved settings round-trip through loadProperties.
		configProperties.setProperty(PROP_USE_CONCEPT_LABEL, useConceptLabel);
		configProperties.setProperty(PROP_USE_CONCEPT_NAME, useConceptName);
		configProperties.setProperty(PROP_FACT_VARIABLE_NAME, factVariableName);
		configProperties.setProperty(PROP_GENERAL_VARIABLE_NAME, generalVariableName);
		configProperties.setProperty(PROP_PARAMETER_NAME, parameterName);
	}

	/**
	 * Copy settings from another object.
	 * @param other Other object to copy from.
	 */
	public void copyFrom(DefaultVariableNameSetting other) {
		// Other must be non-null. Strings are immutable, so copying the references leaves the two
		// objects independent.
		useConceptLabel = other.useConceptLabel;
		useConceptName = other.useConceptName;
		factVariableName = other.factVariableName;
		generalVariableName = other.generalVariableName;
		parameterName = other.parameterName;
	}
}
