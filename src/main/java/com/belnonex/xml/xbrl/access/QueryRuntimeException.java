/*
 * Checked QueryException subtype for execution errors, into which SQLXBRLQuery wraps any other
 * failure; its constructors only forward their arguments.
 */
package com.belnonex.xml.xbrl.access;

/**
 * SQLクエリの実行時の例外を表す。
 */
public class QueryRuntimeException extends QueryException
{
	public QueryRuntimeException(String query, String message, Throwable cause)
	{
		super(query, message, cause);
	}

	public QueryRuntimeException(String query, String message)
	{
		super(query, message);
	}
	
	public QueryRuntimeException(String query, Throwable cause)
	{
		super(query, cause);
	}
}
