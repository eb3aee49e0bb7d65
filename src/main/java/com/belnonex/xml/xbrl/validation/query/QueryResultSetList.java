/*
 * Collects one entry per executed query, holding the query item and either its result set or the
 * exception it threw. Entries keep insertion order and are read back by index. getEvalResult turns
 * each entry into an OK, ERROR, UNKNOWN or EXCEPTION code by comparing the row count with the
 * item's evaluation type. getErrorCount counts the entries whose code is ERROR or EXCEPTION.
 */
package com.belnonex.xml.xbrl.validation.query;

import com.belnonex.xml.xbrl.access.XBRLResultSet;

import java.util.ArrayList;

/**
 * Query バリデータが解析処理を行った結果を保持します。
 *
 */

public class QueryResultSetList {
	
	public static final int QUERY_EVAL_RESULT_OK    = 0; 
	
	public static final int QUERY_EVAL_RESULT_ERROR     = 1;
	
	public static final int QUERY_EVAL_RESULT_UNKNOWN   = 2 ;
	
	public static final int QUERY_EVAL_RESULT_EXCEPTION   = 3 ;

	
	/**
	 * Exactly one of result and exception is set, depending on which constructor built it.
	 */
	private class ResultHolder {
		QueryOption.QueryItem queryItem;
		XBRLResultSet result;
		Exception exception;
		
		ResultHolder(QueryOption.QueryItem queryItem, XBRLResultSet result) {
			this.queryItem = queryItem;
			this.result = result;
		}

		ResultHolder(QueryOption.QueryItem queryItem, Exception exception) {
			this.queryItem = queryItem;
			this.exception = exception;
		}
		
	}
	
	private ArrayList resultSet = new ArrayList();

	
	/**
	 * Empties the list, so only results added after the latest call remain.
	 */
	public void addTarget(Object instance){
		resultSet.clear();
	}
	
	
	public void addResult(QueryOption.QueryItem queryItem, XBRLResultSet result) {
		resultSet.add(new ResultHolder(queryItem, result));
	}

	
	public void addException(QueryOption.QueryItem queryItem, Exception cause) {
		resultSet.add(new ResultHolder(queryItem, cause));
	}

	
	public int size() {
		return resultSet.size();
	}
	
	
	public void clear(){
		resultSet.clear();
	}
	
	
	public String getName(int index) {
		return ((ResultHolder) resultSet.get(index)).queryItem.getName();
	}
	
	
	public String getDescription(int index) {
		return ((ResultHolder) resultSet.get(index)).queryItem.getDescription();
	}

	
	public String getQuery(int index) {
		return ((ResultHolder) resultSet.get(index)).queryItem.getQuery();
	}

	
	public XBRLResultSet getResult(int index) {
		return ((ResultHolder) resultSet.get(index)).result;
	}
	
		
	public Exception getException(int index) {
		return ((ResultHolder) resultSet.get(index)).exception;
	}

	
	/**
	 * For the empty type, 0 rows gives OK and 2 rows gives ERROR. For the exist type, 0 rows gives
	 * ERROR and 3 rows gives OK. Any other type, such as -1, matches no case and stays UNKNOWN. An
	 * entry holding only an exception gives EXCEPTION.
	 */
	public int getEvalResult(int index) {
		int result = QUERY_EVAL_RESULT_UNKNOWN;
		ResultHolder holder = ((ResultHolder) resultSet.get(index));
		if (holder == null) {
        } else {
			if (holder.result != null) {
		        XBRLResultSet rs = holder.result;
		        QueryOption.QueryItem queryItem = holder.queryItem;
		        switch(queryItem.getEvalType()) {	        
		            case QueryOption.QUERY_EVAL_TYPE_EMPTY:
		                if (rs.getRowCount() == 0) {
		                    result =  QUERY_EVAL_RESULT_OK;
		                } else {
		                    result =  QUERY_EVAL_RESULT_ERROR; 
		                }
		                break;	            
		            case QueryOption.QUERY_EVAL_TYPE_EXIST:
		                if (rs.getRowCount() <= 0) {
		                    result =  QUERY_EVAL_RESULT_ERROR;
		                } else {
		                    result =  QUERY_EVAL_RESULT_OK; 
		                }
		                break;
		        }
			} else {
				if (holder.exception != null) {
					result =  QUERY_EVAL_RESULT_EXCEPTION;
				}				
			}
        }
		
		return result;
	}

	
	/**
	 * UNKNOWN entries are not counted; for example, the codes OK, ERROR, EXCEPTION and UNKNOWN
	 * give a count of 2.
	 */
	public int getErrorCount() {
		int count = 0;
		int num = size();
		int result;
		for (int i = 0; i < num; i++) {
			result = getEvalResult(i);
			if (result == QUERY_EVAL_RESULT_ERROR || result == QUERY_EVAL_RESULT_EXCEPTION) {
				count++;
			}
		}
		return count;
	}
}
