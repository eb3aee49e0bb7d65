package com.belnonex.xml.xbrl.formula.model;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;

/**
 * GenericLinkModel.<br>
 * 本Interfaceも基本的定義しか行わない.
 */
public interface FLLinkModel extends GNLLinkModel {

	/**
	 * NamespaceのURI保存用(ツリー構造モデル)
	 */
	public final String NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE = FLResource.NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE;

	/** Filter */
	public static final short FORMULA_LINK_MODEL_TYPE_VARIABLE_FILTER = 0;
	/** VariableSet Filter */
	public static final short FORMULA_LINK_MODEL_TYPE_VARIABLE_SET_FILTER = 1;
	/** Assertion(ValueAssertion,ExistenceAssertion) */
	public static final short FORMULA_LINK_MODEL_TYPE_VARIABLE_SET = 2;
	/** VariableSetScope(VariableScope/ParameterScope) */
	public static final short FORMULA_LINK_MODEL_TYPE_VARIABLE_SCOPE = 3;

	/**
	 * FormulaLinkModelTypeの取得
	 * @return FormulaLinkModelType
	 */
	public short getFormulaLinkModelType();

}
