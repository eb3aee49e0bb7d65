/*
 * Extends the book accessor contract with a loader that builds a Book from an already opened
 * package, reporting failures as ExcelAccessException.
 */
package com.belnonex.xml.xbrl.ooxml.mapping;

import com.belnonex.xml.xbrl.mapping.common.sheet.ExcelAccessException;
import com.belnonex.xml.xbrl.mapping.common.sheet.ExcelBookAccessor;
import com.belnonex.xml.xbrl.ooxml.embed.OOXMLContent;
import com.belnonex.xml.xbrl.util.csv.Book;

/**
 * Office Open XML 形式のパッケージ(展開済みの {@link OOXMLContent})からも Book を読み込めるアクセサです。
 */
public interface OOXMLExcelBookAccessor extends ExcelBookAccessor {

	public Book loadExcel(OOXMLContent content) throws ExcelAccessException;
}
