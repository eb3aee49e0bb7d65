/*
 * Holds the identifier of a mapping source or target data structure inside a ConfigProperties bag
 * rather than in a field, so the whole state moves in and out through loadProperties and
 * saveProperties. Equality and hashing compare the full bag, so every stored property counts, not
 * just the id.
 */
package com.belnonex.xml.xbrl.mappingeditor.history;

import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.property.Configurable;

/**
 * マッピング元・先の情報を設定する型です。
 */
public class MapDataInfo implements Configurable {

	/**
	 * Key the id is stored under; saved settings are read back through this same key.
	 */
	public static final String PROP_ID = "dataTypeId";

	private ConfigProperties properties = new ConfigProperties();
	
	public MapDataInfo() {
	}
	
	public MapDataInfo(String id) {
		setId(id);
	}
	
	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.util.property.Configurable#getConfigProperties()
	 */
	public ConfigProperties getConfigProperties() {
		return properties;
	}

	/**
	 * マッピング元・先のデータ構造を識別するIDを取得します。
	 * @return データ構造を識別するID
	 */
	public String getId() {
		return properties.getProperty(PROP_ID);
	}
	
	/**
	 * マッピング元・先のデータ構造を識別するIDを設定します。
	 * @param id データ構造を識別するID
	 */
	public void setId(String id) {
		properties.setProperty(PROP_ID, id);
	}
	
	public void loadProperties(ConfigProperties properties) {
		this.properties.copyProperties(properties);
	}

	public void saveProperties(ConfigProperties properties) {
		// The direction is the reverse of loadProperties: this object's entries are copied into
		// the caller's bag.
		properties.copyProperties(this.properties);
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		return properties.hashCode();
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object other) {
		if (!(other instanceof MapDataInfo)) {
			return false;
		}
		MapDataInfo otherInfo = (MapDataInfo)other;
		return properties.equals(otherInfo.properties);
	}
}
