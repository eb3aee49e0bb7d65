/*
 * Carries a message and, optionally, the CSV record and columns a problem refers to. The
 * throwable-based constructors turn the cause into a message string and do not keep it as the
 * exception's cause.
 */
package com.belnonex.xml.xbrl.taxeditor2.csv;

import java.util.Vector;

public class CSVToolException extends Exception
{
	private CSVRecord _record;
	private Vector _columns;
	private Vector _values;

	public CSVToolException(String message)
	{
		this(message, (CSVRecord)null);
	}

	public CSVToolException(String message, CSVRecord record)
	{
		super(message);
		_record = record;
		_values = new Vector();
		_columns = new Vector();
	}

	public CSVToolException(Throwable t)
	{
		this(getMessage(t), (CSVRecord)null);
	}

	public CSVToolException(Throwable t, CSVRecord record)
	{
		this(getMessage(t), record);
	}

	public CSVRecord getCSVRecord()
	{
		return _record;
	}

	public void setCSVRecord(CSVRecord record)
	{
		_record = record;
	}

	public int getCSVColumnSize()
	{
		return _columns.size();
	}

	public CSVColumn getCSVColumn(int i)
	{
		return (CSVColumn)_columns.get(i);
	}

	public void addCSVColumn(CSVColumn column)
	{
		 _columns.add(column);
	}

	/**
	 * Falls back from the message to toString and then to the class name, so a cause with no
	 * message still gives text; a null throwable gives null.
	 */
	public static String getMessage(Throwable t)
	{
		String message = null;
		if(t != null)
		{
			message = t.getMessage();
			if(message == null)
			{
				message = t.toString();
				if(message == null)
				{
					message = t.getClass().getName();
				}
			}
		}
		return message;
	}
}
