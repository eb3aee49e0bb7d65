/*
 * Holds TableLabelInformation entries in insertion order and lets callers filter or remove them by
 * LabelType. put keeps at most one entry per label type by deleting every stored entry of that
 * type before appending, so the replacement moves to the end. getSpecifiedTypes returns a new list
 * that shares the same entry objects.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.list;

import com.belnonex.xml.xbrl.table.model.layout.LabelType;
import com.belnonex.xml.xbrl.table.model.layout.TableLabelInformation;
import com.belnonex.xml.xbrl.table.model.layout.TableLabelInformationList;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.TableLabelInformationImpl;

import java.util.ArrayList;
import java.util.List;

public class TableLabelInformationListImpl implements TableLabelInformationList {

	//TableLabelInformationのリスト
	List<TableLabelInformation> list = null;


	//----------------------
	//コンストラクタ
	//----------------------
	public TableLabelInformationListImpl(){
		list = new ArrayList<TableLabelInformation>();
	}


	public int size(){
		return list.size();
	}


	//指定の情報を持っているかどうかを確認します。
	public boolean contains(TableLabelInformation info){
		if(list.contains(info)){return true;}
		int size = list.size();
		for(int i = 0;i < size;i++){
			TableLabelInformation _info = list.get(i);
			if(_info.equals(info)){return true;}
		}
		return false;
	}


	//情報を追加します。
	public void add(TableLabelInformation info){
		list.add(info);
	}


	//info.labelTypeを保持し、値が既にある場合上書きを行います。
	public void put(TableLabelInformation info){
		int size = list.size();
		for(int i = 0;i < size;i++){
			// Every stored entry must be a TableLabelInformationImpl, or this cast throws
			// ClassCastException.
			TableLabelInformationImpl impl = (TableLabelInformationImpl)list.get(i);
			if(impl.equalsLabelType(info.getLabelType())){
				list.remove(i);
				// After a removal the next entry shifts into slot i, so i and size step back to
				// recheck it; with types [A,B,A] and info of type A, slot 0 goes, then the shifted
				// slot 1, leaving [B].
				size--;
				i--;
			}
		}

		//おいていく。
		list.add(info);
	}


	//指定の情報を取得します。
	public TableLabelInformation get(int i){
		return list.get(i);
	}


	//指定のインデックスの情報を削除します。
	public void remove(int i){
		list.remove(i);
	}


	//指定のタイプラベルを持つ情報をすべて削除します。
	public void remove(LabelType type){
		// Walking backwards means a removal never shifts an entry that has not been visited yet.
		for(int i = list.size()-1;i >= 0;i--){
			if(list.get(i).getLabelType().equals(type)){
				list.remove(i);
			}
		}
	}


	//すべての値を削除します。
	public void clear(){
		list.clear();
	}


	//指定のラベルタイプの情報のみを取得します。
	public TableLabelInformationList getSpecifiedTypes(LabelType type){
		TableLabelInformationListImpl infoS = new TableLabelInformationListImpl();
		int size = list.size();
		for(int i = 0;i < size;i++){
			TableLabelInformation info = list.get(i);
			if(info.getLabelType().equals(type)){
				infoS.add(info);
			}
		}

		return infoS;
	}
}
