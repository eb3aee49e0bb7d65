/*
 * Checked QueryException subtype for syntax errors; its three constructors only forward query,
 * message and cause to the matching superclass constructors.
 */
package com.belnonex.xml.xbrl.access;

/**
 * SQLクエリの構文解析時の例外を表す。
 */
public class QueryParseException extends QueryException
{
	public QueryParseException(String query, String message, Throwable cause)
	{
		super(query, message, cause);
	}

	public QueryParseException(String query, String message)
	{
		super(query, message);
	}
	
	public QueryParseException(String query, Throwable cause)
	{
		super(query, cause);
	}

}
