package com.belnonex.xml.xbrl.mapping.parse;

import com.belnonex.xml.xbrl.mapping.model.RootMapping;

import javax.xml.transform.Result;
import javax.xml.transform.Source;

import org.w3c.dom.Document;

/**
 * マッピング定義とXMLデータとを相互に変換するパーサです。
 */
public interface MappingParser {

	/**
	 * マッピング定義をXMLデータに変換します。
	 */
	public void saveMappingDefinition(RootMapping mapping, Result result) throws MappingParseException;

	/**
	 * マッピング定義をDocumentに変換します。
	 */
	public Document saveMappingDefinition(RootMapping mapping) throws MappingParseException;

	/**
	 * XMLデータからマッピング定義を作成します。
	 */
	public RootMapping loadMappingDefinition(Source source) throws MappingParseException;

	/**
	 * マッピング定義をDocumentからロードします。
	 */
	public RootMapping loadMappingDefinition(Document document) throws MappingParseException;
}
