package com.belnonex.xml.xbrl.service;

import java.util.ArrayList;

public class ServiceResult {
	public static final int RESULT_NOT_PERFORMED = 0;
	public static final int RESULT_SUCCESS = 1;
	public static final int RESULT_ERRORS = 2;
	
	private int state = RESULT_NOT_PERFORMED;
	/**
	 * types and items are parallel lists: entry i of types is the kind of entry i of items.
	 * addItem and clear keep both lists the same length, which is why getItemCount counts types
	 * alone.
	 */
	private ArrayList types = new ArrayList();
	private ArrayList items = new ArrayList();
	
	/**
	 * 初期化する。
	 */
	public void clear(){
		state = RESULT_NOT_PERFORMED;
		types.clear();
		items.clear();
	}
	
	/**
	 * 処理の結果
	 * @return 処理の結果:  RESULT_SUCCESS、 RESULT_ERRORS、etc
	 */
	public int getState(){
		return state;
	}
	
	/**
	 * @param state 処理の結果
	 * @see ServiceResult#getState
	 */
	public void setState( int state){
		this.state = state;
	}
	

	public int getItemCount(){
		return types.size();
	}
	
	/**
	 * サービス処理の結果文
	 * @param type    結果の種類
	 * @param item     結果の項目
	 */
	public void addItem( String type, Object item){
		types.add( type);
		items.add( item);
	}
	
	public String getType( int idx){
		return (String)types.get( idx);
	}
	
	public Object get( int idx){
		return items.get( idx);
	}
	
	/**
	 * 指定された種類の項目を返す。
	 * （同じ種類の項目が複数あれば最初に見つかったものを返す）
	 * @param type 種類
	 * @return 指定された種類の項目。指定された種類がなく場合は null 。
	 */
	public Object getItemByType( String type){
		// Scans in insertion order and returns the first match. A stored null item cannot be told
		// apart from a missing type.
		if( type == null) return null;
		int len = getItemCount();
		for( int i = 0; i < len; i++){
			if( type.equals( getType( i))){
				return get( i);
			}
		}
		return null;
	}
}
