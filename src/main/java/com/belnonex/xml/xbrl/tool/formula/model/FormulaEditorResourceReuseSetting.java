package com.belnonex.xml.xbrl.tool.formula.model;

import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.property.Configurable;

/**
 * Defaults for resource reuse in the Formula Editor.
 */
public class FormulaEditorResourceReuseSetting implements Configurable {

	/** Reuse filters property name */
	private static final String PROP_REUSE_FILTERS = "reuseFilters";

	/** When creating a variable, reuse existing equivalent filters */
	private boolean reuseFilters = true;

	/**
	 * Return reuseFilters flag.
	 * @return True indicates re-use existing equivalent filters.
	 */
	public boolean isReuseFilters() {
		return reuseFilters;
	}

	/**
	 * Set reuseFilters flag.
	 * @param reuseFilters New reuseFilters flag.
	 */
	public void setReuseFilters(boolean reuseFilters) {
		this.reuseFilters = reuseFilters;
	}

	/**
	 * Load settings from the provided properties.
	 * @param configProperties Properties to load from.
	 */
	public void loadProperties(ConfigProperties configProperties) {
		// Anything but the exact, case-sensitive "false", including a missing key, enables reuse,
		// matching the field default.
		reuseFilters = ! "false".equals(configProperties.getProperty(PROP_REUSE_FILTERS));
	}

	/**
	 * Persist settings to the provided properties.
	 * @param configProperties Properties to save to.
	 */
	public void saveProperties(ConfigProperties configProperties) {
		// loadProperties relies on a false value being stored as the string "false".
		configProperties.setProperty(PROP_REUSE_FILTERS, reuseFilters);
	}

}
