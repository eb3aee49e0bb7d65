package com.belnonex.xml.xbrl.function.formula;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xpath2.dm.AtomicQNameValue;

/**
 * Aspect rules are passed as int codes; this interface does not define their values.
 * hasFallbackValue and the dimension overload take the dimension as a QName value.
 */
public interface XBRLFunctionFormulaExprContext{

	/**
	 * UncoveredAspect に関する情報を XBRL Formula 仕様に定義される function に応じて取得します。<br>
	 * 
	 * @param aspectRule
	 *            uncoveredAspect のルールを取得します。
	 * @return UncoveredAspect に関する情報を返します。
	 */
	public UncoveredAspectObject getUncoveredAspectObject(int aspectRule);

	/**
	 * UncoveredAspect に関する情報を XBRL Formula 仕様に定義される function に応じて取得します。<br>
	 * 
	 * @param aspectRule
	 *            uncoveredAspect のルールを取得します。
	 * @param dimension
	 *            対象となるディメンションを指定します。
	 * @return UncoveredAspect に関する情報を返します。
	 */
	public UncoveredAspectObject getUncoveredAspectObject(int aspectRule, AtomicQNameValue dimension);

	/**
	 * UncoveredAspect function 実行時に出解る状態にあるかどうかを示します。
	 * 
	 * @return UncoveredAspect function を実行しても良い場合は true を返します。それ以外の場合は false を返します。
	 */
	public boolean isValidUncoveredAspectFunctionUse();

	/**
	 * UncoveredAspect の対象となる全ディメンションに関する情報を取得します。
	 * 
	 * @return UncoveredAspect の対象となる全ディメンションに関する情報を返します。
	 */
	public ElementDecl[] getUncoveredDimensionNames();

	/**
	 * UncoveredAspect の対象となるアスペクトが非ディメンション・アスペクトであるかどうかを示します。
	 * 
	 * @param aspectRule
	 *            対称となる Aspect rule を指定します。
	 * @return 非ディメンション・アスペクトの場合は true を返します。それ以外の場合は false を返します。
	 */
	public boolean isUncoveredNonDimensionalAspect(int aspectRule);

	/**
	 * UncoveredAspect に対する fall back value が存在するかを示します。
	 * 
	 * @param dimensionName
	 *            ディメンション名を指定します。
	 * @return fall back value がある場合は true を返します。それ以外の場合は false を返します。
	 */
	public boolean hasFallbackValue(AtomicQNameValue dimensionName);
}
