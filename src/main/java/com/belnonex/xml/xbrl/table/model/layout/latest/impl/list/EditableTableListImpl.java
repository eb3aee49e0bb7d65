/*
 * Wraps an ArrayList of EditableTable objects that is created in the constructor and supports
 * append, indexed get and size; get passes ArrayList's index check through.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.list;

import com.belnonex.xml.xbrl.table.model.layout.EditableTable;
import com.belnonex.xml.xbrl.table.model.layout.EditableTableList;

import java.util.ArrayList;
import java.util.List;

public class EditableTableListImpl implements EditableTableList {

	
	
	//登録されたテーブル
	List<EditableTable> list = null;
	
	public EditableTableListImpl() {
		list = new ArrayList<EditableTable>();
	}
	
	
	
	public void add(EditableTable table){
		list.add(table);
	}
	
	
	//テーブルを取得します。
	public EditableTable get(int i){
		return list.get(i);
	}

	
	//登録している、テーブルの数を返却します。
	public int size(){
		return list.size();
	}
}
