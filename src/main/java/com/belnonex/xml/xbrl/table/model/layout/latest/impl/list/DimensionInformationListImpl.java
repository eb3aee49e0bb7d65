/*
 * Keeps RNDimensionInfo entries in insertion order and answers lookups by dimension declaration,
 * compared by reference. Each lookup returns the first entry whose type fits: type 1 entries
 * supply member declarations, type 2 entries supply DOM fragments, and getType accepts any type. A
 * miss gives 0 or null rather than an exception.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.list;

import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.RNDimensionInfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.DocumentFragment;

public class DimensionInformationListImpl {
	
	
	List<RNDimensionInfo> list = null;
	
	public DimensionInformationListImpl() {
		list = new ArrayList<RNDimensionInfo>();
	}
	
	
	public void add(RNDimensionInfo info){
		list.add(info);
	}
	
	public RNDimensionInfo get(int i){
		return list.get(i);
	}
	
	
	public int size(){
		return list.size();
	}
	
	
	//保持する次元情報をElementDecl配列で表現します。
	public ElementDecl[] toDimensionArray(){
		// Array slots follow list order, so slot i holds the dimension of get(i).
		ElementDecl[] dimarray = new ElementDecl[list.size()];
		int size = list.size();
		for(int i = 0;i < size;i++){
			RNDimensionInfo info = list.get(i);
			dimarray[i] = info.getDimDecl();
		}
		return dimarray;
	}
	
	//typeを取得します。
	public short getType(ElementDecl dimdecl){
		int size = list.size();
		for(int i = 0;i < size;i++){
			RNDimensionInfo info = list.get(i);
			ElementDecl decl = info.getDimDecl();
			if(decl==dimdecl){
				return info.getType();
			}
		}
		
		// 0 means no entry has this dimension declaration.
		return 0;
	}
	
	//ElementDeclを取得します。
	public ElementDecl getMemberDecl(ElementDecl dimdecl){
		int size = list.size();
		for(int i = 0;i < size;i++){
			RNDimensionInfo info = list.get(i);
			int type = info.getType();
			if(type==1){
				ElementDecl decl = info.getDimDecl();
				if(decl==dimdecl){
					return info.getMemDecl();
				}
			}
		}
		
		return null;
	}
	
	//指定のelementDeclを保持しているかどうかを確認します。
	//なおかつ、typeがメンバー(1)のものに限定します。
	public boolean contains(ElementDecl dimensionDecl,ElementDecl memberDecl){
		
		int size = list.size();
		for(int i = 0;i < size;i++){
			RNDimensionInfo info = list.get(i);
			int type = info.getType();
			if(type==1){
				ElementDecl decl = info.getDimDecl();
				// Both declarations are compared by reference, so a null memberDecl matches only
				// an entry whose member is also null.
				if(decl==dimensionDecl){
					decl = info.getMemDecl();
					if(decl==memberDecl){return true;}
				}
			}
		}
		
		return false;
	}

	
	public DocumentFragment getTypedFragment(ElementDecl dimdecl){
		int size = list.size();
		for(int i = 0;i < size;i++){
			RNDimensionInfo info = list.get(i);
			int type = info.getType();
			// Only type 2 entries are checked, so a dimension stored as type 1 yields null here.
			if(type==2){
				ElementDecl decl = info.getDimDecl();
				if(decl==dimdecl){return info.getFragment();}
			}
		}
		
		return null;
	}
}
