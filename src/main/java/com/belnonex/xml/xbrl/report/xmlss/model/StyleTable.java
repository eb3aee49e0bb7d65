package com.belnonex.xml.xbrl.report.xmlss.model;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * スタイルテーブルモデルクラス
 */
public final class StyleTable {
	
	/**
	 * Insertion-ordered map keyed by style ID. Putting an existing ID replaces the style but keeps
	 * its original position, and getStyle returns null for an unknown ID.
	 */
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
	
	
	/**
	 * Style IDs in the order they were first put.
	 */
	public Enumeration getStyleNames(){
		return Collections.enumeration(styles.keySet());
	}

	public int size(){
		return styles.size();
	}
}
