package com.belnonex.xml.xbrl.formula.model.rule.accuracy;

/**
 * <p>FLDecimals接口提供了访问formula的自动舍入型特性精度的方法。</p>
 * 
 * <p>FLDecimals xml格式示例：</p>
 * <xmp>
 *   <decimals>2</decimals>
 * </xmp>
 * 
 * @see FLAccuracy
 * @see FLDecimalsImpl
 * @see FLPrecision
 * 
 */
public interface FLDecimals extends FLAccuracy{
	
	/**
	 * <p>这个数值说明了decimals元素名中名称空间的URI。</p>
	 * 
	 */
	public static final String NAMESPACE_URI      = "http://xbrl.org/2008/formula";
	
	/**
	 * <p>decimals元素的本地名称。</p>
	 * 
	 */
	public static final String ELEMENT_LOCAL_NAME = "decimals";
	
}
