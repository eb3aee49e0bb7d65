/*
 * Checked exception that carries the query text next to its message and cause; each constructor
 * hands message and/or cause to Exception and stores the query for getQuery.
 */
package com.belnonex.xml.xbrl.access;

/**
 * SQLクエリの実行時の例外の基底クラス。
 */
public class QueryException extends Exception
{
	private String query;
	
	public QueryException(String query, String message, Throwable cause)
	{
		super(message, cause);
		this.query = query;
	}

	public QueryException(String query, String message)
	{
		super(message);
		this.query = query;
	}
	
	public QueryException(String query, Throwable cause)
	{
		super(cause);
		this.query = query;
	}
	

	public String getQuery()
	{
		return query;
	}
}
