/*
 * Wraps one FormulaLinkParameterList, fixed at construction, as a framework Model. TYPE identifies
 * this model kind, and isModelTypeSupported delegates to it.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewerui;

import com.belnonex.xml.xbrl.formula.FormulaLinkParameterList;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;

public class TableViewParameterModel implements Model {

	public final static ModelType TYPE = new ModelType();
	public final static ModelEventType TABLE_VIEW_PARAMETER_CHANGED = new ModelEventType();

	/**
	 * Set only in the constructor and returned as-is by getParameterList. It holds whatever was
	 * passed in, including null.
	 */
	private FormulaLinkParameterList parameterList;

	public TableViewParameterModel(FormulaLinkParameterList parameterList) {
		this.parameterList = parameterList;
	}

	public boolean isModelTypeSupported(ModelType modelType) {
		return TYPE.isModelTypeSupported(modelType);
	}

	/**
	 * @return parameterList を戻します。
	 */
	public FormulaLinkParameterList getParameterList() {
		return parameterList;
	}
}
