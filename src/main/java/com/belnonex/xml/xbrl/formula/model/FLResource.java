package com.belnonex.xml.xbrl.formula.model;

import com.belnonex.xml.xbrl.gnl.model.GNLResource;

/**
 * Formulaモデルにおけるresourceの情報を取得するためのInterface<br>
 * FilterやVariableなど、Resourceは多数存在する。<br>
 * 当然、同一オブジェクトモデルが存在する場合も含まれるので、<br>
 * 処理を行う場合には、実態の種類を認識する必要がある。<br>
 * 本インタフェースは、まずこの「実態の区別」を行うための方法を提供する。
 * @see GNLResource
 */
public interface FLResource extends GNLResource {

	/**
	 * NamespaceのURI保存用(ツリー構造モデル)
	 */
	public final String NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE = null;

	/** Filter */
	public static final short FORMULA_RESOURCE_TYPE_FILTER = 0;

	/** Variable */
	public static final short FORMULA_RESOURCE_TYPE_VARIABLE = 1;

	/** Function */
	public static final short FORMULA_RESOURCE_TYPE_FUNCTION = 2;

	/** Precondition */
	public static final short FORMULA_RESOURCE_TYPE_PRECONDITION = 3;

	/** Parameter */
	public static final short FORMULA_RESOURCE_TYPE_PARAMETER = 4;

	/** VariableSet */
	public static final short FORMULA_RESOURCE_TYPE_VARIABLESET = 5;

	/** Assertion */
	public static final short FORMULA_RESOURCE_TYPE_ASSERTION = 6;

	/** AssertionSet */
	public static final short FORMULA_RESOURCE_TYPE_ASSERTIONSET = 7;

	/** EqualityDefinition */
	public static final short FORMULA_RESOURCE_TYPE_EQUALITY_DEFINITION = 8;

	/** InstanceFunction:Instance */
	public static final short FORMULA_RESOURCE_TYPE_INSTANCE = 9;

	/** CustomFunctionImplementation */
	public static final short FORMULA_RESOURCE_TYPE_CUSTOM_FUNCTION_IMPLEMENTATION = 10;

	/** Severity(OK/WARNING/ERROR) */
	public static final short FORMULA_RESOURCE_TYPE_SEVERITY = 11;

	/**
	 * Formula用Resourceの種類の取得
	 * @return Formula用Resourceの種類
	 */
	public short getFormulaResourceType();

}
