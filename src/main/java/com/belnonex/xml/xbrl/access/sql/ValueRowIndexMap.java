/*
 * Index from a column value to the row indexes that hold it, used to build or narrow a set of
 * candidate rows. Each value maps to a single Integer until a second index arrives; from then on
 * it maps to a TreeSet of Integers. addIndexesToSet unions a value's rows into a given set, and
 * retainIndexesForSet intersects the given set with them.
 */
package com.belnonex.xml.xbrl.access.sql;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * 列の値からその値を含む行のインデックスを引く検索マップ
 */
class ValueRowIndexMap {

	private Map map  = new HashMap();
	
	/**
	 * このオブジェクトに列の値とその値を含む行のインデックス
	 * のマッピングを追加します。
	 */
	public void add(Object value, int index) {

		// 未登録ならインデックスをそのまま登録し、単一のインデックスが登録済みなら集合に置き換え、
		// 集合が登録済みならそれにインデックスを追加します。
		Object existedObj  = map.get(value);
		Integer indexObj = new Integer(index);
		
		if (existedObj == null) {
			map.put(value, indexObj);
		} else if (existedObj instanceof Integer) {
			// Example: add("x",3) then add("x",1) turns 3 into {1,3}; adding 3 again leaves that
			// set unchanged.
			Set set = new TreeSet() ;
			set.add(existedObj);
			set.add(indexObj);
			map.put(value, set);
		}else{
			((Set)existedObj).add(indexObj);
		}
	}

	/**
	 * 引数の列の値を含む行のインデックスを取得し、それを集合に追加します。
	 */
	public void addIndexesToSet(Object value, Set indexSetA) {

		Object indexes = map.get(value);
		// A value that was never added leaves indexSetA unchanged.
		if (indexes instanceof Integer) {
			indexSetA.add(indexes);
		}else if (indexes instanceof Set){
			indexSetA.addAll((Set)indexes);
		}
	}

	/**
	 * 引数の列の値を含む行のインデックスを取得し、それをすでに
	 * 存在している着眼集合に適用します
	 */
	public void retainIndexesForSet(Object value, Set indexSetA) {
		Object indexes = map.get(value);

		// 引数indexSetAと、この値を含む行のインデックスとの共通部分を残す。
		// 単一のインデックスの場合、indexSetAに含まれればその値のみを含む集合に変更し、
		// 含まれない場合は空集合にする。
		if (indexes instanceof Integer) {
			
			// Example: with indexSetA {1,2,5}, a value mapped to 2 leaves {2}, and a value mapped
			// to 7 leaves {}.
			if (indexSetA.contains(indexes)) {
				indexSetA.clear();
				indexSetA.add(indexes);
			}else{
				indexSetA.clear();
			}
		}else if (indexes instanceof Set){
			indexSetA.retainAll((Set)indexes);
		}else{
			// A value that was never added matches no row, so the set becomes empty.
			indexSetA.clear();
		}
	}
	

}
