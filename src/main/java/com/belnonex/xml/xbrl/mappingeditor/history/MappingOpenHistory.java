/*
 * Records one opened mapping editor session as a history entry: the mapping file path, the source
 * and target data infos, and an optional prefix shown before the path. Entries are persisted
 * through loadProperties and saveProperties, which keep the two MapDataInfo objects in child
 * property sets named fromMapData and toMapData. Equality and hashing use the file and both data
 * infos but ignore displayPrefix, so two entries that differ only in prefix count as the same
 * entry.
 */
package com.belnonex.xml.xbrl.mappingeditor.history;

import com.belnonex.xml.xbrl.util.openhistory.OpenHistory;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;

/**
 * マッピング編集画面を開いた時の履歴を管理する型です。
 * 履歴の中では、マッピングファイル、マッピング元・先のデータ型IDを設定します。
 */
public class MappingOpenHistory implements OpenHistory {
	
	private String mappingFile;
	private MapDataInfo fromMapDataInfo;
	private MapDataInfo toMapDataInfo;
	private String displayPrefix;
	
	/**
	 * コンストラクタです。
	 */
	public MappingOpenHistory() {
	}
	
	/**
	 * コンストラクタです。
	 * @param mappingFile マッピングファイル（アーカイブファイルまたはマッピングファイル）
	 * @param fromMapDataInfo マッピング元情報
	 * @param toMapDataInfo マッピング先情報
	 */
	public MappingOpenHistory(String mappingFile, MapDataInfo fromMapDataInfo, MapDataInfo toMapDataInfo) {
		this.mappingFile = mappingFile;
		this.fromMapDataInfo = fromMapDataInfo;
		this.toMapDataInfo = toMapDataInfo;
	}

	/**
	 * 履歴の中のマッピングファイルを取得します。
	 * @return マッピングファイル
	 */
	public String getMappingFile() {
		return mappingFile;
	}
	
	/**
	 * 履歴を表示するための文字列を取得します。
	 * 通常、マッピングファイルの値を返しますが、displayPrefixの値が
	 * 設定されている場合、「[displayPrefix] mappingFile」という形で返します。
	 * @return 履歴表示文字列
	 */
	public String getDisplayText() {
		// Example: prefix "[A]" and file "m.xml" give "[A] m.xml"; with a null prefix the file
		// alone is returned, and that may itself be null.
		if (displayPrefix != null) {
			return displayPrefix + " " + mappingFile;
		} else {
			return mappingFile;
		}
	}
	
	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.util.openhistory.OpenHistory#getFullText()
	 */
	public String getFullText() {
		return getDisplayText();
	}

	/**
	 * 履歴の中のマッピング元情報を取得します。
	 * @return マッピング元情報
	 */
	public MapDataInfo getFromMapDataInfo() {
		return fromMapDataInfo;
	}
	
	/**
	 * 履歴の中のマッピング元情報を設定します。
	 * @param fromMapDataInfo マッピング元情報
	 */
	public void setFromMapDataInfo(MapDataInfo fromMapDataInfo) {
		this.fromMapDataInfo = fromMapDataInfo;
	}
	
	/**
	 * 履歴の中のマッピング先情報を取得します。
	 * @return マッピング先情報
	 */
	public MapDataInfo getToMapDataInfo() {
		return toMapDataInfo;
	}
	
	/**
	 * 履歴の中のマッピング先情報を設定します。
	 * @param toMapDataInfo マッピング先情報
	 */
	public void setToMapDataInfo(MapDataInfo toMapDataInfo) {
		this.toMapDataInfo = toMapDataInfo;
	}
	
	/**
	 * 履歴表示文字列の前部に付与する文字部を取得します。
	 * @return 履歴表示文字列の前部に付与する文字部
	 */
	public String getDisplayPrefix() {
		return displayPrefix;
	}
	
	/**
	 * 履歴表示文字列の前部に付与する文字部を設定します。
	 * @param displayPrefix 履歴表示文字列の前部に付与する文字部
	 */
	public void setDisplayPrefix(String displayPrefix) {
		this.displayPrefix = displayPrefix;
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.util.openhistory.OpenHistory#loadProperties(com.belnonex.xml.xbrl.util.property.ConfigProperties)
	 */
	public void loadProperties(ConfigProperties properties) {
		mappingFile = properties.getProperty("mappingFile");
		// An empty value is turned into null, so an absent key and a blank value both mean no
		// file, matching saveProperties, which writes nothing for null.
		if (mappingFile == null || mappingFile.length() == 0) {
			mappingFile = null;
		}
		displayPrefix = properties.getProperty("displayPrefix");
		if (displayPrefix == null || displayPrefix.length() == 0) {
			displayPrefix = null;
		}
		// New MapDataInfo objects replace any earlier ones, so data loaded before is not merged
		// with the new data.
		fromMapDataInfo = new MapDataInfo();
		fromMapDataInfo.loadProperties(properties.getChild("fromMapData"));
		toMapDataInfo = new MapDataInfo();
		toMapDataInfo.loadProperties(properties.getChild("toMapData"));
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.util.openhistory.OpenHistory#saveProperties(com.belnonex.xml.xbrl.util.property.ConfigProperties)
	 */
	public void saveProperties(ConfigProperties properties) {
		// Only non-null values are written, but both data info children are always written, so
		// fromMapDataInfo and toMapDataInfo must be set before saving.
		if (mappingFile != null) {
			properties.setProperty("mappingFile", mappingFile);
		}
		if (displayPrefix != null) {
			properties.setProperty("displayPrefix", displayPrefix);
		}
		// Each data info goes into its own new child bag before being attached, which keeps its
		// keys apart from the top-level keys.
		ConfigProperties cp1 = new ConfigProperties();
		fromMapDataInfo.saveProperties(cp1);
		properties.addChild("fromMapData", cp1);
		ConfigProperties cp2 = new ConfigProperties();
		toMapDataInfo.saveProperties(cp2);
		properties.addChild("toMapData", cp2);
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		// Adds the three hash codes together; displayPrefix is left out to stay consistent with
		// equals, and both data infos must be non-null here.
		return (mappingFile == null ? 0 : mappingFile.hashCode()) + fromMapDataInfo.hashCode() +
			toMapDataInfo.hashCode();
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object other) {
		if (!(other instanceof MappingOpenHistory)) {
			return false;
		}
		MappingOpenHistory oh = (MappingOpenHistory)other;
		return equalsNullSafe(getMappingFile(), oh.getMappingFile()) &&
			getFromMapDataInfo().equals(oh.getFromMapDataInfo()) &&
			getToMapDataInfo().equals(oh.getToMapDataInfo());
	}
	
	/**
	 * Two nulls are equal and a null never equals a non-null; otherwise String.equals decides.
	 */
	private boolean equalsNullSafe(String value1, String value2) {
		if (value1 == null) {
			if (value2 == null) {
				return true;
			} else {
				return false;
			}
		} else {
			return value1.equals(value2);
		}
	}
}
