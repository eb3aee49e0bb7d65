package com.belnonex.xml.xbrl.tool.dataexport.util;

/**
 * 処理するファイル (パスまたは URL) を順に返す。
 */
public interface FileIterator {

	public boolean hasNext();

	public String next();
}
