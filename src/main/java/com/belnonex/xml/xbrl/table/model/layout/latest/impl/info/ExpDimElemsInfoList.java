package com.belnonex.xml.xbrl.table.model.layout.latest.impl.info;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalContextList;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.aspectmap.ExpDimElemsInfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.List;

/** List of explicit dimension / member pairs. */
public class ExpDimElemsInfoList {

	private List<ExpDimElemsInfo> list;

	/**
	 * The list is created only through clear(). Without this call every other method would fail on
	 * a null list.
	 */
	public ExpDimElemsInfoList(){
		clear();
	}

	/** Adds the dimension / member pair unless it is already present. */
	public void add(ElementDecl dimDecl, ElementDecl memDecl, DimensionalInstance dins){
		// Duplicates are decided by ExpDimElemsInfo.same. A second add of the same pair is
		// ignored, even with a different instance.
		if (!contains(dimDecl,memDecl)){
			ExpDimElemsInfo info = new ExpDimElemsInfo(dimDecl, memDecl, dins);
			list.add(info);
		}
	}

	public boolean contains(ElementDecl dimDecl, ElementDecl memDecl){
		int size =  list.size();
		for (int i=0;i<size;i++){
			if (list.get(i).same(dimDecl, memDecl))	return true;
		}
		return false;
	}

	/** Returns the context list of the matching pair, or null if none matches or memDecl is null. */
	public DimensionalContextList get(ElementDecl dimDecl, ElementDecl memDecl, DimensionalInstance dins){
		int size =  list.size();
		for (int i=0;i<size;i++){
			ExpDimElemsInfo info = list.get(i);
			if (memDecl!=null && info.same(dimDecl, memDecl)){
				return info.getDimensionalContextList();
			}
		}
		return null;
	}
	
	/**
	 * Gives false both when the pair is absent and when it is present but not the default. Only
	 * the first match is consulted.
	 */
	public boolean isDefault(ElementDecl dimDecl, ElementDecl memDecl){
		int size =  list.size();
		for (int i=0;i<size;i++){
			ExpDimElemsInfo info = list.get(i);
			if (info.same(dimDecl, memDecl))	return info.isDimensionDefault();
		}
		return false;
	}
	
	public void clear(){
		// A fresh list replaces the old one. The field is private, so no outside holder keeps the
		// old entries.
		list = new ArrayList<ExpDimElemsInfo>();
	}
}
