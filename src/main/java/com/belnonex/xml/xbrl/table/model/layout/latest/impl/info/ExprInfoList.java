/*
 * Serves as a lookup cache of ExprInfo entries, scanned in insertion order and keyed by either an
 * Instance or a TaxonomySet together with the expression text and a source object. Matching is
 * left to ExprInfo.hasResult, which compares the expression with equals and the instance, taxonomy
 * set and source by identity. add never checks for duplicates, so callers test with contains
 * first; when several entries match, every lookup returns the earliest one.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.info;

import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xpath2.dm.Item;

import java.util.ArrayList;
import java.util.List;

/** List of cached XPath expression results. */
public class ExprInfoList {

	/**
	 * Package-private, so other classes in this package can reach it directly.
	 */
	List<ExprInfo> list = new ArrayList<ExprInfo>();
	
	public ExprInfo get(int index){
		return list.get(index);
	}
	
	/**
	 * Returns null when no entry matches.
	 */
	public ExprInfo get(Instance ins, String expression, Object src){
		int size = list.size();
		for (int i = 0;i<size;i++){
			ExprInfo info = list.get(i);
			if (info.hasResult(expression, ins, src)) return info;
		}
		return null;
	}
	
	/**
	 * Unlike getResultList, a miss gives null rather than an empty result.
	 */
	public XPathResultInfo getResult(Instance ins, String expression, Object src){
		int size = list.size();
		for (int i = 0;i<size;i++){
			ExprInfo info = list.get(i);
			if (info.hasResult(expression, ins, src)) return info.getResult();
		}
		return null;
	}
	
	public ExprInfo get(TaxonomySet taxSet, String expression, Object src){
		int size = list.size();
		for (int i = 0;i<size;i++){
			ExprInfo info = list.get(i);
			if (info.hasResult(expression, taxSet, src)) return info;
		}
		return null;
	}
	
	/** Returns the cached item list, or an empty list if there is no match. */
	public List<Item> getResultList(TaxonomySet taxSet, String expression, Object src){
		int size = list.size();
		for (int i = 0;i<size;i++){
			ExprInfo info = list.get(i);
			// A matching entry must hold a non-null result, since getResult is dereferenced
			// directly.
			if (info.hasResult(expression, taxSet, src)) return info.getResult().getItemList();
		}
		// A fresh empty list on each miss, so callers can't tell a miss from a cached empty item
		// list.
		return new ArrayList<Item>();
	}
	
	public int size(){
		return list.size();
	}
	
	public void add(ExprInfo expHolder){
		list.add(expHolder);
	}
	
	/**
	 * Shifts later entries down, so indices returned earlier by contains become stale.
	 */
	public void remove(int index){
		list.remove(index);
	}

	/** Returns the index of the matching entry, or -1. */
	public int contains(Instance ins, String expression, Object src){
		int size = list.size();
		for (int i = 0;i<size;i++){
			ExprInfo info = list.get(i);
			if (info.hasResult(expression, ins, src))	return i;
		}
		return -1;
	}
	
	/** Returns the index of the matching entry, or -1. */
	public int contains(TaxonomySet taxSet, String expression, Object src){
		int size = list.size();
		for (int i = 0;i<size;i++){
			ExprInfo info = list.get(i);
			if (info.hasResult(expression, taxSet, src))	return i;
		}
		return -1;
	}
}
