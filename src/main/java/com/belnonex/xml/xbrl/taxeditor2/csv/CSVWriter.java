/*
 * Writes CSVLine rows as text, one per line, joined by a delimiter that defaults to a comma.
 * Output goes through a PrintWriter, so line endings follow the platform separator and the stream
 * constructor uses the platform default charset.
 */
package com.belnonex.xml.xbrl.taxeditor2.csv;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;

public class CSVWriter
{
	private String delimiter;
	private PrintWriter prnWriter;

	public CSVWriter(OutputStream os)
	{
		prnWriter = new PrintWriter(new BufferedWriter(new OutputStreamWriter(os)));
		this.delimiter = ",";
	}

	public CSVWriter(Writer writer)
	{
		prnWriter = new PrintWriter(new BufferedWriter(writer));
		this.delimiter = ",";
	}

	public void writeLine(CSVLine line)
	{
		prnWriter.println(line.getLine(this.delimiter));
	}

	public void setDelimiter(String delimiter)
	{
		this.delimiter = delimiter;
	}

	public void flush() throws IOException
	{
		prnWriter.flush();
	}

	public void close() throws IOException
	{
		prnWriter.close();
	}
}
