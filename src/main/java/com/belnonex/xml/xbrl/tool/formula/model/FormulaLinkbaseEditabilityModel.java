/*
 * Wraps one FormulaLinkbaseEditability so it can be carried as a Model, with a type of its own and
 * one change event. The reference is stored as given.
 */
package com.belnonex.xml.xbrl.tool.formula.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;

public class FormulaLinkbaseEditabilityModel implements Model {

	public static final ModelType TYPE = new ModelType();

	public static final ModelEventType FORMULA_EDITBILITY_CHANGED = new ModelEventType();

	private FormulaLinkbaseEditability editability;

	/**
	 * 新しい式リンクベース編集可否モデルを構築します。
	 */
	public FormulaLinkbaseEditabilityModel() {
	}

	public FormulaLinkbaseEditabilityModel(final FormulaLinkbaseEditability editability) {
		setFormulaObjectViewSetting(editability);
	}

	public FormulaLinkbaseEditability getFormulaLinkbaseEditability() {
		return editability;
	}

	/**
	 * Despite its name, this is the only setter for the value returned by
	 * getFormulaLinkbaseEditability, and the one-argument constructor calls it.
	 */
	public void setFormulaObjectViewSetting(final FormulaLinkbaseEditability editability) {
		this.editability = editability;
	}

	@Override
	public boolean isModelTypeSupported(final ModelType type) {
		return TYPE.isModelTypeSupported(type);
	}
}
