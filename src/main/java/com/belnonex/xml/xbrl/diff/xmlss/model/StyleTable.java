/*
 * Maps style ids to Style objects in insertion order; putting an existing id replaces its style
 * but keeps its position, and getStyle returns null for an unknown id.
 */
package com.belnonex.xml.xbrl.diff.xmlss.model;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * スタイルテーブルモデルクラス
 */
public final class StyleTable {
	
	Map styles;
	
	public StyleTable() {
		styles = new LinkedHashMap();
	}
	
	public void putStyle(String id, Style style){
			styles.put(id, style);
	}
	
	public Style getStyle(String id){
			return (Style)styles.get(id);
	}
	
	public boolean containsStyle(String id){
			return styles.containsKey(id);
	}
	
	/**
	 * Yields the map keys, which are the ids given to putStyle, not the styles' name fields.
	 */
	public Iterator getStyleNames(){
		return styles.keySet().iterator();
	}

	public int size(){
		return styles.size();
	}
}
