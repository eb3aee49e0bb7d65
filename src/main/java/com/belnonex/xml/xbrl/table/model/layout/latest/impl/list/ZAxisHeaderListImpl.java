/*
 * Holds ZAxisHeader objects with range-checked get and remove, and collects the selected Z-axis
 * cell of each header. The list field is package-visible, and EditableZAxisHeaderListImpl reads it
 * directly. The two collecting methods filter differently: one keys on the header's row count, the
 * other on whether a cell is selected.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.list;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkObjectListImpl;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.TableCellList;
import com.belnonex.xml.xbrl.table.model.layout.TableHeader;
import com.belnonex.xml.xbrl.table.model.layout.ZAxisHeader;
import com.belnonex.xml.xbrl.table.model.layout.ZAxisHeaderList;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.HeaderCellImpl;

import java.util.ArrayList;
import java.util.List;

public class ZAxisHeaderListImpl implements ZAxisHeaderList {

	List<ZAxisHeader> list = new ArrayList<ZAxisHeader>();
	
	public ZAxisHeaderListImpl(){
		
	}
	
	
	public TableHeader get(int i){
		if(i >= 0 && list.size() > i){
			return list.get(i);
		}
		else{
			throw new IndexOutOfBoundsException();
		}
	}
	
	public int size(){
		return list.size();
	}
	
	public void add(ZAxisHeader header){
		list.add(header);
	}
	
	public void remove(int pos){
		if(pos >= 0 && list.size() > pos){
			list.remove(pos);
		}
		else{
			throw new IndexOutOfBoundsException();
		}
	}
	
	//選択されているZ成分のセルを取得します。
	public TableCellList getAllSelectedZHeaderCell(){
		TableCellListImpl cellList = new TableCellListImpl();
		int size = list.size();
		for(int i = 0;i < size;i++){
			ZAxisHeader header = list.get(i);
			// Headers without rows are skipped; for the others the selected cell is added without
			// a null check.
			if(header.getRowCount() > 0){ //Z成分を持つかどうか
				cellList.add(header.getSelectedZAxis());
			}
		}
		
		return cellList;
	}
	
	//選択されたZ軸を取得する。
	public GNLLinkObjectList getAllSelectedZAxis(){
		GNLLinkObjectListImpl zzList = new GNLLinkObjectListImpl();
		int size = list.size();
		for(int i = 0;i < size;i++){
			ZAxisHeader header = list.get(i);
			HeaderCell cell = header.getSelectedZAxis();
			if(cell==null)continue;
			
			// The cast requires every selected cell to be a HeaderCellImpl; null selections were
			// already skipped above.
			zzList.add(((HeaderCellImpl)cell).getAxis());
		}
		
		return zzList;
	}
}
