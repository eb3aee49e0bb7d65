package com.belnonex.xml.xbrl.formula.model.rule.accuracy;

/**
 * <p>FLPrecision接口提供了访问formula有效位数型特性精度的方法。</p>
 * 
 * <p>FLPrecision xml格式示例：</p>
 * <xmp>
 *   <precision>2</precision>
 * </xmp>
 * 
 * @see FLAccuracy
 * @see FLPrecisionImpl
 * @see FLDecimals
 * 
 */
public interface FLPrecision extends FLAccuracy{
	
	/**
	 * <p>这个数值说明了precision元素名中名称空间的URI</p>
	 * 
	 */
	public static final String NAMESPACE_URI      = "http://xbrl.org/2008/formula";
	
	/**
	 * <p>precision元素的本地名称。</p>
	 * 
	 */
	public static final String ELEMENT_LOCAL_NAME = "precision";
	
}
