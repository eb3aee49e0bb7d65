/*
 * Extends ZAxisHeaderListImpl and shares its header list, adding a getter that range-checks the
 * index and casts the entry to EditableZAxisHeader.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.list;

import com.belnonex.xml.xbrl.table.model.layout.EditableZAxisHeader;
import com.belnonex.xml.xbrl.table.model.layout.EditableZAxisHeaderList;

public class EditableZAxisHeaderListImpl extends ZAxisHeaderListImpl implements EditableZAxisHeaderList {

	public EditableZAxisHeaderListImpl(){
		super();
	}
	
	//このクラス限定で定義されたメソッド
	
	//Z軸成分を取得します。
	public EditableZAxisHeader getEditableZAxisHeader(int i){
		if(i >= 0 && list.size() > i){
			// Throws ClassCastException if a plain ZAxisHeader was stored through the inherited
			// add().
			return (EditableZAxisHeader)list.get(i);
		}
		else{
			throw new IndexOutOfBoundsException();
		}
	}
}
