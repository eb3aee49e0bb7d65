/*
 * Mutable holder for a parsed report definition: a parser fills the table definitions, number
 * formats, label setting, system id and two key-value maps through the setters, and readers get
 * them back through the getters with no checks on the values.
 */
package com.belnonex.xml.xbrl.app.report.model;

import com.belnonex.xml.xbrl.app.report.UserProperties;

import java.util.HashMap;
import java.util.Map;

/**
 * The data model class which holds the report definition. Normally the report
 * definition document instance is parsed and the definition data is stored into
 * this object.
 * 
 */
public class ReportDefinitionInfo implements PropertyProvider, UserProperties {
	private String systemId;

	private AbstractTableDefinitionInfo[] tableDefinitions;
	private NumberFormatInfo[] numberFormats;
	private LabelSettingInfo labelSetting;

	/**
	 * Generic properties keyed by name; values may be any object, and putting an existing key
	 * replaces the earlier value.
	 */
	private Map properties = new HashMap();
	/**
	 * User properties are read back with a cast to String, so only strings are expected here; a
	 * missing key gives null.
	 */
	private Map userProperties = new HashMap();

	public AbstractTableDefinitionInfo[] getTableDefinitions() {
		return tableDefinitions;
	}

	public void setTableDefinitions(AbstractTableDefinitionInfo[] tds) {
		this.tableDefinitions = tds;
	}

	public LabelSettingInfo getLabelSetting() {
		return labelSetting;
	}

	public void setLabelSetting(LabelSettingInfo labelSetting) {
		this.labelSetting = labelSetting;
	}

	public NumberFormatInfo[] getNumberFormats() {
		return numberFormats;
	}

	public void setNumberFormats(NumberFormatInfo[] numberFormats) {
		this.numberFormats = numberFormats;
	}

	public Object getProperty(String key) {
		return properties.get(key);
	}

	public void setProperties(String key, Object value) {
		properties.put(key, value);
	}

	public String getUserProperty(String key) {
		return (String) userProperties.get(key);
	}

	public void setUserProperties(String key, String value) {
		userProperties.put(key, value);
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

}
