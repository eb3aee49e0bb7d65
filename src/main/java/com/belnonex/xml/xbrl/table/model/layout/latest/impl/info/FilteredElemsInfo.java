/*
 * Bundles the user elements produced by filtering with the formula evaluation context and the
 * resolved filter aspects, all set once in the constructor and read through getters.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.info;

import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.util.List;

/** Filtered elements together with their evaluation context and filter aspects. */
public class FilteredElemsInfo {

	/**
	 * The array is stored and returned as given, so a change made through any holder is seen by
	 * all.
	 */
	private UserElement[] userElements;
	
	private FormulaEvalContext fec;
	
	private List<ResolvedFilterInfo> filterAspectList;
	
	public FilteredElemsInfo(UserElement[] userElements, FormulaEvalContext fec, List<ResolvedFilterInfo> filterAspectList){
		this.userElements = userElements;
		this.fec = fec;
		this.filterAspectList = filterAspectList;
	}

	public UserElement[] getUserElements() {
		return userElements;
	}

	public FormulaEvalContext getFec() {
		return fec;
	}

	public List<ResolvedFilterInfo> getFilterAspectList() {
		return filterAspectList;
	}
	
	public boolean isNullElems(){
		// A null array differs from an empty one: an empty array gives false here.
		return (this.userElements == null) ? true : false;
	}
}
