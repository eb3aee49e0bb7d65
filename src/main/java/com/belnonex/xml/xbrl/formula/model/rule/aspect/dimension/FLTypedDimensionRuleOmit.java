package com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension;

/**
 * <p>FLTypedDimensionRuleOmit接口含有访问忽略类型化维度规则的方法。</p>
 * 
 * <p>FLTypedDimensionRuleOmit的xml格式如下：</p>
 * <xmp>
 *   <xml:element><omit/></xml:element>
 * </xmp>
 * 
 * @see FLTypedDimensionRuleValue
 * @see FLTypedDimensionRuleXpath
 * 
 **/

public interface FLTypedDimensionRuleOmit extends FLTypedDimensionRule {

	/**
	 * <p>忽略类型化维度规则元素的本地名称。</p>
	 * 
	 */
	public static final String ELEMENT_LOCAL_NAME = "omit";
	
}
