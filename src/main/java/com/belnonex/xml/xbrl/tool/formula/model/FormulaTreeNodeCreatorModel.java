/*
 * Wraps one FormulaTreeNodeCreator so it can travel as a Model, with its own model type and one
 * change event. The creator is stored as given and is null after the no-argument constructor. The
 * one-argument constructor goes through the setter.
 */
package com.belnonex.xml.xbrl.tool.formula.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.tool.formula.tree.FormulaTreeNodeCreator;

/**
 * 式リンクの構造ツリービューモデルへの変更動作を提供します。
 */
public class FormulaTreeNodeCreatorModel implements Model {
	public static final ModelType TYPE = new ModelType();

	public static final ModelEventType FORMULA_TREE_NODE_CREATOR_CHANGED = new ModelEventType();

	/**
	 * Not copied; callers that change the creator object also change what this model returns.
	 */
	private FormulaTreeNodeCreator formulaTreeNodeCreator;

	/**
	 * 新しい式ツリーノード生成モデルを構築します。
	 */
	public FormulaTreeNodeCreatorModel() {
	}

	public FormulaTreeNodeCreatorModel(final FormulaTreeNodeCreator formulaTreeNodeCreator) {
		setFormulaTreeNodeCreator(formulaTreeNodeCreator);
	}

	public FormulaTreeNodeCreator getFormulaTreeNodeCreator() {
		return formulaTreeNodeCreator;
	}

	public void setFormulaTreeNodeCreator(final FormulaTreeNodeCreator formulaTreeNodeCreator) {
		this.formulaTreeNodeCreator = formulaTreeNodeCreator;
	}

	@Override
	public boolean isModelTypeSupported(final ModelType type) {
		return TYPE.isModelTypeSupported(type);
	}
}
