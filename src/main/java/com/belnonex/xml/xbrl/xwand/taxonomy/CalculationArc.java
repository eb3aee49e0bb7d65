package com.belnonex.xml.xbrl.xwand.taxonomy;

import com.belnonex.xml.xbrl.xwand.common.Arc;

import java.math.BigDecimal;

/**
 * CalculationArcインターフェース
 */
public interface CalculationArc extends Arc {
	/**
	 * アークロール定数(summation-item)
	 */
	public static final String ARCROLE_SUMMATION_ITEM = "http://www.xbrl.org/2003/arcrole/summation-item";
	
	/**
	 * ウェイトを取得する。
	 * @return ウェイト
	 */
	public BigDecimal getWeight();
	
	/**
	 * ウェイトを設定する。
	 * @param weight ウェイト
	 */
	public void setWeight(BigDecimal weight);
	
	/**
	 * 指定するweightの存在有無を取得する。
	 * @return 存在する場合はtrue
	 */
	public boolean isWeightSpecified();

	/**
	 * 指定するweightの存在有無を設定する。
	 * @param weightSpecified 存在する場合はtrue
	 */
	public void setWeightSpecified(boolean weightSpecified);
}
