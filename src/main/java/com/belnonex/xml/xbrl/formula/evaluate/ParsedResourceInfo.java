package com.belnonex.xml.xbrl.formula.evaluate;

/**
 * 解析したリソース情報を保持するコンテナオブジェクトです。
 */
public class ParsedResourceInfo {

	/** 解析済みのリソース情報 */
	public Object[] infos = null;
	
}
