/*
 * Writes CSVLine rows as text lines through a buffered PrintWriter, joining items with a delimiter
 * that defaults to a comma; the OutputStream constructor encodes with the platform default
 * charset.
 */
package com.belnonex.xml.xbrl.taxeditor2.csv;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;

/**
 * CSVWriter<br>
 * <p>
 * 
 */
public class CSVWriter
{

	private String delimiter;
	private PrintWriter printer;

	public CSVWriter(OutputStream out)
	{
		printer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(out)));
		delimiter = ",";
	}

	public CSVWriter(Writer writer)
	{
		printer = new PrintWriter(new BufferedWriter(writer));
		delimiter = ",";
	}

	public void writeLine(CSVLine csvLine)
	{
		// println ends each row with the platform line separator; PrintWriter throws no
		// IOException, and write errors show only through its checkError.
		printer.println(csvLine.getLine(delimiter));
	}

	public void setDelimiter(String delimiter)
	{
		this.delimiter = delimiter;
	}

	public void flush() throws IOException
	{
		printer.flush();
	}

	public void close() throws IOException
	{
		printer.close();
	}
}
