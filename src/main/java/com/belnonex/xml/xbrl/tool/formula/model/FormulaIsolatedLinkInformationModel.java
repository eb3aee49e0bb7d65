/*
 * Specializes the inherited isolated link information model for formula editing. It adds its own
 * model type and two event types, and leaves all state handling to the superclass constructors.
 */
package com.belnonex.xml.xbrl.tool.formula.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.taxeditor2.model.IsolatedLinkInformationModel;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;

public class FormulaIsolatedLinkInformationModel extends IsolatedLinkInformationModel {
	/**
	 * Built from the superclass TYPE rather than as a fresh ModelType, so this type is tied to the
	 * inherited one. isModelTypeSupported below checks against this TYPE, not the inherited one.
	 */
	public static final ModelType TYPE = new ModelType(IsolatedLinkInformationModel.TYPE);

	public static final ModelEventType FORMULA_ISOLATED_MODEL_ADDED = new ModelEventType();

	public static final ModelEventType FORMULA_ISOLATED_MODEL_REMOVED = new ModelEventType();

	/**
	 * 引数で指定された孤立リンクを参照する FormulaIsolatedLinkInformationModel を構築します。
	 *
	 * @param info 孤立リンク
	 * @param formulainfo 式リンク
	 */
	public FormulaIsolatedLinkInformationModel(final IsolatedLinkInformation info, final IsolatedLinkInformation formulainfo) {
		super(info, formulainfo);
	}

	/**
	 * 引数で指定された孤立リンクを参照する FormulaIsolatedLinkInformationModel を構築します。
	 *
	 * @param info 孤立リンク
	 */
	public FormulaIsolatedLinkInformationModel(final IsolatedLinkInformation info) {
		super(info);
	}

	public boolean isModelTypeSupported(final ModelType type) {
		return TYPE.isModelTypeSupported(type);
	}
}
