/*
 * An ordered list of TableCell objects that supports inserts before or after an existing cell,
 * which is found by reference.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.list;

import com.belnonex.xml.xbrl.table.model.layout.TableCell;
import com.belnonex.xml.xbrl.table.model.layout.TableCellList;

import java.util.ArrayList;
import java.util.List;

public class TableCellListImpl implements TableCellList {
	
	List<TableCell> list = new ArrayList<TableCell>(2);

	public TableCellListImpl(){

	}


	
	public TableCell get(int i){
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


	public boolean contains(TableCell cell){
		return list.contains(cell);
	}


	public void add(TableCell cell){
		list.add(cell);
	}


	public void addAll(TableCellList cellList){
		if(cellList==null)return;
		int size = cellList.size();
		for(int i = 0;i < size;i++){
			list.add(cellList.get(i));
		}
	}


	public void add(int i,TableCell cell){
		list.add(i,cell);
	}


	public void insert(TableCell insert,TableCell pair){
		int size = list.size();
		for(int i = 0;i < size;i++){
			TableCell _pair = list.get(i);
			// The new cell goes in front of the first cell identical to pair; if no such cell
			// exists, nothing is added.
			if(pair==_pair){
				list.add(i,insert);
				break;
			}
		}
	}


	public void add(TableCell add,TableCell pair){
		int size = list.size();
		int i = 0;
		// The loop stops before the last index, so a pair that is the last cell, or is absent,
		// falls through to an append at the end, which is the same position either way.
		for(i=0;i < size-1;i++){
			TableCell _pair = list.get(i);
			if(pair==_pair){
				list.add(i+1, add);
				return;
			}
		}

		list.add(add);
	}


	public boolean remove(TableCell cell){
		return list.remove(cell);
	}
}
