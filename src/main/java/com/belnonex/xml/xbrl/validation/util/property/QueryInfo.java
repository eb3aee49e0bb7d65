package com.belnonex.xml.xbrl.validation.util.property;

/**
 * クエリ情報を保持するクラスです。
 */
public class QueryInfo {

	/**
	 * When built by the marshaler, type holds the text "empty" or "exist", not the int constants
	 * below.
	 */
	String name;
	String description;
	String query;
	String type;
	boolean perform_f;

	/**
	 *クエリが空の場合の判定型。
	 */	
	public static final int QUERY_EVAL_TYPE_EMPTY = 0;

	/**
	 *クエリが存在する場合の判定型。
	 */		
	public static final int QUERY_EVAL_TYPE_EXIST = 1;	
	

	/**
	 * クエリ情報を構築します。
	 * @param name クエリ名称
	 * @param description クエリによる問題の説明
	 * @param query クエリ本体
	 * @param type クエリの評価型
	 */	
	public QueryInfo(String name, String description, String query, String type) {
		this.name = name;
		this.description = description;
		this.query = query;
		this.type = type;		
	}
	
	/**
	 * 名称を返します。
	 * @return 名称
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * 説明を返します。
	 * @return 説明
	 */
	public String getDescription() {
		return description;
	}			
	
	/**
	 * クエリを返します。
	 * @return クエリ
	 */
	public String getQuery() {
		return query;
	}		
	
	/**
	 * クエリの評価型を返します。
	 * @return クエリの評価型
	 */	
	public String getEvalType() {
		return type;
	}
	

	public boolean isPerform() {
		return perform_f;
	}

}
