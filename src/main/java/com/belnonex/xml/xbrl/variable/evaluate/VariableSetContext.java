package com.belnonex.xml.xbrl.variable.evaluate;

import com.belnonex.xml.xbrl.formula.AspectValue;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.VariableMap;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * <h3>VariableSet評価用のContext</h3>
 * 
 * 
 */
public interface VariableSetContext {
	/**
	 * 暗黙フィルターに関する指定がある場合にtrue
	 */
	public boolean isImplicitFiltering();
	/**
	 * Aspect Model Typeを取得
	 */
	public int getAspectModelType();

	/**
	 * 汎用変数マップを取得する。
	 */
	public VariableMap getVariableMap();

	/**
	 * 指定されたVariableに対応するAspectInfoSnapを取得する。
	 * @param varCntxt
	 */
	public AspectInfoSnap getAspectInfoSnap(EVVariableResource varCntxt);

	/**
	 * FormulaのImplicit Filteringを評価する際、
	 * 当該VariableSet内で評価対象となるuncoveredなDimension項目を取得する。
	 * 
	 * @param feContext
	 */
	public ElementDecl[] getUncoveredDimNames(FormulaEvalContext feContext);
	/**
	 * <h3>Uncoveredな項目のうち、Implicit Filterに関する対象項目とAspect値の組</h3>
	 */
	public AspectValue[] getUncoveredAspectValues(FormulaEvalContext feContext);
	/**
	 * Uncoveredな項目の参照Factを取得する
	 * @param uncoveredAspectID uncoveredとして設定された項目のAspectID
	 * @param uncoveredAspectObject uncoveredとして設定された項目
	 * @return Fact参照値
	 */
	public UserElement getUncoveredReferenceFact( int uncoveredAspectID, ElementDecl uncoveredAspectObject);

	/**
	 * 対象となるディメンション項目名の一覧
	 */
	public ElementDecl[] getDimNames(FormulaEvalContext feContext);

	/**
	 * Returns true if the given aspectID means un-covered and it is not Dimension.
	 */
	public boolean isUncoveredAspectExceptDimension(int aspectID);
	/**
	 * Fallback値が指定されているか否かを判定する。
	 * 
	 * @param namespace 項目のnamespace
	 * @param localName 項目のlocalName
	 * @return boolean true fallback値が指定されている場合
	 */
	public boolean hasFallbackValue(String namespace, String localName);

	/**
	 * Uncoveredなaspect項目に関する指定があるとき、指定されたAspectIDに対応する項目の参照コンテキスト列を取得する
	 *
	 * @param  aspectID 
	 * @param  aspectDecl 
	 * @return Object[] 参照コンテキスト列
	 */
	public Object[] getUncoveredReferenceFactContext( int aspectID, ElementDecl aspectDecl);

	/**
	 * Element type is VariableBinder.VariableEvalState.
	 */
	public VariableBinder.VariableEvalState[] getVariableContexts();
}
