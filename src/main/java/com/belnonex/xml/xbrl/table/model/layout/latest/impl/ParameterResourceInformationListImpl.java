/*
 * Holds one information object for each parameter declared on a table link, built once in the
 * constructor and then read by index. The list does not change after construction.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl;

import com.belnonex.xml.xbrl.formula.ParameterResourceInformation;
import com.belnonex.xml.xbrl.formula.evaluate.ParameterResourceInformationImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTableLink;
import com.belnonex.xml.xbrl.table.model.layout.ParameterResourceInformationList;
import com.belnonex.xml.xbrl.variable.model.FLParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * テーブル ごとの
 * Parameter と DefaultValue の リスト.<br>
 * 
 */
public class ParameterResourceInformationListImpl implements
		ParameterResourceInformationList {
	
	/** Parameter とそのデフォルト値のリストのデータが入る */
	List<ParameterResourceInformation> parameterResourceList;
	
	/**
	 * Constructor 
	 * 
	 * @param tlTableLink TLTableLink参照用
	 */
	public ParameterResourceInformationListImpl(TLTableLink tlTableLink) {
		// Keeps the link's parameter order. Every element of the parameter list is cast to
		// FLParameter, so any other object type there fails during construction.
		parameterResourceList = new ArrayList<ParameterResourceInformation>();
		GNLLinkObjectList paramList = tlTableLink.getParameters();
		int size = paramList.size();
		for (int i = 0; i < size; i++) {
			FLParameter param = (FLParameter) paramList.get(i);
			parameterResourceList.add(new ParameterResourceInformationImpl(param));
		}
	}

	public ParameterResourceInformation get(int index) {
		// Bounds are checked here so that a negative or too-large index always raises a bare
		// IndexOutOfBoundsException.
		if (index < 0 || parameterResourceList.size() <= index) {
			throw new IndexOutOfBoundsException();
		}
		return parameterResourceList.get(index);
	}

	public int size() {
		return parameterResourceList.size();
	}
}
