package com.belnonex.xml.xbrl.tool.dataexport.util;

import java.io.IOException;

/**
 * 表形式のデータを一行ずつ書き出す。
 */
public interface RecordWriter {

	/** 今の行に一つの値を加える (null は空の値) */
	public void addData(String data) throws IOException;

	/** 今の行を書き出して次の行に移る */
	public void nextRow() throws IOException;
}
