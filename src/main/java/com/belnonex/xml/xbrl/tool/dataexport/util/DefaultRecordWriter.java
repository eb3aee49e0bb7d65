/*
 * Buffers the values of one row and writes the whole row to the wrapped Writer when nextRow is
 * called. This class never flushes or closes that Writer.
 */
package com.belnonex.xml.xbrl.tool.dataexport.util;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * 区切り文字で値を区切って書く {@link RecordWriter} (CSV)。区切り文字、引用符、改行を含む値は
 * 引用符で囲み、中の引用符は二つ重ねる。行は改行 (\r\n) で終わる。
 */
public class DefaultRecordWriter implements RecordWriter {

	private Writer writer;

	private char separator;

	/**
	 * Holds the values of the row being built. nextRow empties it, so values added after nextRow
	 * start a new row.
	 */
	private List row = new ArrayList();

	public DefaultRecordWriter(Writer writer, char separator) {
		this.writer = writer;
		this.separator = separator;
	}

	public void addData(String data) throws IOException {
		row.add(data == null ? "" : data);
	}

	public void nextRow() throws IOException {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < row.size(); i++) {
			if (i > 0) {
				buf.append(separator);
			}
			String data = (String) row.get(i);
			// Example with separator ',': the value say "hi", x is written as "say ""hi"", x". A
			// value that has none of these characters is written as it is.
			if (data.indexOf(separator) >= 0 || data.indexOf('"') >= 0
					|| data.indexOf('\n') >= 0 || data.indexOf('\r') >= 0) {
				buf.append('"');
				buf.append(data.replaceAll("\"", "\"\""));
				buf.append('"');
			} else {
				buf.append(data);
			}
		}
		// A row with no values still writes a bare line break.
		buf.append("\r\n");
		writer.write(buf.toString());
		row.clear();
	}
}
