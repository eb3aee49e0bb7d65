package com.belnonex.xml.xbrl.tool.formula.model;

import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.property.Configurable;

/**
 * Data object for Formula Editor Defaults.
 */
public class FormulaEditorDefaults implements Configurable {

	/** Property name for factVariableNils default */
	private static final String PROP_FACT_VARIABLE_NILS = "factVariableNils";

	/** Property name for factVariableBindAsSequence default */
	private static final String PROP_FACT_VARIABLE_BIND_AS_SEQUENCE = "factVariableBindAsSequence";

	/** Property name for factVariableMatches default */
	private static final String PROP_FACT_MATCHES = "factVariableMatches";

	/** Property name for factVariableFallBackValues default */
	private static final String PROP_FACT_VARIABLE_FALLBACK_VALUES = "factVariableFallBackValues";

	/** Property name for the default variable name settings */
	private static final String PROP_DEFAULT_VARIABLE_NAME = "defaultVariableName";

	/** Default for factVariableNils. */
	private boolean factVariableNils = false;

	/** Default for factVariableBindAsSequence. */
	private boolean factVariableBindAsSequence = false;

	/** Default for factVariableFallbackValue. */
	private String factVariableFallbackValue = "";

	/** Default for factVariableMatches. */
	private boolean matches = false;

	/** Name Settings for default variables */
	private DefaultVariableNameSetting defaultVariableNameSetting = new DefaultVariableNameSetting();

	/**
	 * Return the factVariableNils default.
	 * @return True indicates the default is to find variables with nil values.
	 */
	public boolean getFactVariableNils() {
		return factVariableNils;
	}

	/**
	 * Set the factVariableNils default.
	 * @param True indicates the default is to find variables with nil values.
	 */
	public void setFactVariableNils(boolean factVariableNils) {
		this.factVariableNils = factVariableNils;
	}

	/**
	 * Return the factVariableBindAsSequence default.
	 * @return True indicates the default is to bind multiple fact variables as a sequence.
	 */
	public boolean getFactVariableBindAsSequence() {
		return factVariableBindAsSequence;
	}

	/**
	 * Set the factVariableBindAsSequence default.
	 * @param True indicates the default is to bind multiple fact variables as a sequence.
	 */
	public void setFactVariableBindAsSequence(boolean factVariableBindAsSequence) {
		this.factVariableBindAsSequence = factVariableBindAsSequence;
	}

	/**
	 * Return the factVariableMatches default.
	 * This is only true when the bind as sequence default is also set.
	 * @return True indicates the default is to set matches on fact variables.
	 */
	public boolean getFactVariableMatches() {
		// The stored matches flag is kept as set, so turning bind as sequence back on restores it.
		// saveProperties writes the raw flag, not this gated value.
		return matches && factVariableBindAsSequence;
	}

	/**
	 * Set the factVariableMatches default.
	 * @param True indicates the default is to set matches on fact variables.
	 */
	public void setFactVariableMatches(boolean matches) {
		this.matches = matches;
	}

	/**
	 * Return the factVariableFallbackValue default.
	 * @return factVariableFallbackValue default.
	 */
	public String getFactVariableFallbackValue() {
		return factVariableFallbackValue;
	}

	/**
	 * Set the factVariableFallbackValue default.
	 * @param factVariableFallbackValue New factVariableFallbackValue default.
	 */
	public void setFactVariableFallbackValue(String factVariableFallbackValue) {
		this.factVariableFallbackValue = factVariableFallbackValue;
	}

	/**
	 * Return the default variable name settings.
	 * @return Default Variable Name setting.
	 */
	public DefaultVariableNameSetting getDefaultVariableNameSetting() {
		// Returns the live object; callers change the name settings through it, and those changes
		// are saved with these defaults.
		return defaultVariableNameSetting;
	}

	/**
	 * Load settings from the provided properties.
	 * @param configProperties Properties to load from.
	 */
	public void loadProperties(ConfigProperties configProperties) {
		// Each boolean changes only when its key is present, so absent keys keep their current
		// values. Boolean.valueOf yields false for any text other than "true", ignoring case.
		String nilsValue = configProperties.getProperty(PROP_FACT_VARIABLE_NILS);
		if (nilsValue != null) {
			factVariableNils = Boolean.valueOf(nilsValue);
		}
		String bindAsSequenceValue = configProperties.getProperty(PROP_FACT_VARIABLE_BIND_AS_SEQUENCE);
		if (bindAsSequenceValue != null) {
			factVariableBindAsSequence = Boolean.valueOf(bindAsSequenceValue);
		}
		String matchesValue = configProperties.getProperty(PROP_FACT_MATCHES);
		if (matchesValue != null) {
			matches = Boolean.valueOf(matchesValue);
		}
		// Unlike the booleans, this is assigned without a presence check, so an absent key
		// replaces the "" default with whatever getProperty returns for it.
		factVariableFallbackValue = configProperties.getProperty(PROP_FACT_VARIABLE_FALLBACK_VALUES);
		// Without the nested group, the variable name settings keep their current values.
		ConfigProperties childProperties = configProperties.getChild(PROP_DEFAULT_VARIABLE_NAME);
		if (childProperties != null) {
			defaultVariableNameSetting.loadProperties(childProperties);
		}
	}

	/**
	 * Persist settings to the provided properties.
	 * @param configProperties Properties to save to.
	 */
	public void saveProperties(ConfigProperties configProperties) {
		configProperties.setProperty(PROP_FACT_VARIABLE_NILS, factVariableNils);
		configProperties.setProperty(PROP_FACT_VARIABLE_BIND_AS_SEQUENCE, factVariableBindAsSequence);
		configProperties.setProperty(PROP_FACT_MATCHES, matches);
		configProperties.setProperty(PROP_FACT_VARIABLE_FALLBACK_VALUES, factVariableFallbackValue);
		// A fresh child holds the nested name settings, stored under the key that loadProperties
		// reads back with getChild.
		ConfigProperties childProperties = new ConfigProperties();
		defaultVariableNameSetting.saveProperties(childProperties);
		configProperties.addChild(PROP_DEFAULT_VARIABLE_NAME, childProperties);
	}
}
