package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.variable.model.FLVariableSetLinkModel;

/**
 * 参照変数セットリレーションリンクモデルに対するName属性の編集を行うコマンドクラスです。
 * 
 */
public class VariableNameEditCommand extends ArcUserAttrEditCommand {

	/**
	 * VariableNameEditCommandのコンストラクタ
	 * 
	 * @param owner コマンドオーナー
	 * @param linkModel name属性を編集する参照変数セットリレーションリンクモデル
	 * @param newValue 反映するname属性の値
	 */
	public VariableNameEditCommand(Object owner, FLVariableSetLinkModel linkModel, String newValue) {
		super(owner, linkModel, null, "name", newValue);
	}

	/**
	 * このコマンドのリレーションタイプを取得します。
	 * 
	 * @return 変数セットリンクモデルのリレーションタイプ
	 */
	protected int getRelationshipType() {
		// Returns 6, the same value VariableSetArcAddCommand passes when it builds the model for
		// an added variable-set arc.
		return 6;
	}

}
