/*
 * Declares the rule kinds for typed dimensions in the formula namespace. Each code is a short: 0
 * for xpath, 1 for value and 2 for omit. Omit is 2 here, but it is 1 in the explicit and plain
 * dimension rules.
 */
package com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension;

import com.belnonex.xml.xbrl.formula.model.common.FLNsDeclInfo;

/**
 * <p>FLTypedDimensionRule接口提供了对于所有类型化维度规则类型的访问方法。</p>
 * 
 * <p>这个类是FLTypedDimensionRuleXpath、FLTypedDimensionRuleOmit
 * 和FLTypedDimensionRuleValue的父接口。</p>
 * 
 * @see FLTypedDimensionRuleXpath
 * @see FLTypedDimensionRuleOmit
 * @see FLTypedDimensionRuleValue
 * @see com.belnonex.xml.xbrl.formula.model.common.FLNsDeclInfo
 * 
 * 
 **/

public interface FLTypedDimensionRule extends FLNsDeclInfo {
	
	/**
	 * <p>这个关键词描述了XML元素中的名称空间的URI。</p>
	 * 
	 */
	public static final String NAMESPACE_URI                 = "http://xbrl.org/2008/formula";
	
	/**
	 * <p>类型化维度规则的类型是xpath。</p>
	 * 
	 */
	public static final short  DIMENSION_RULE_TYPE_XPATH     = 0;
	
	/**
	 * <p>类型化维度规则的类型是值。</p>
	 * 
	 */
	public static final short  DIMENSION_RULE_TYPE_VALUE     = 1;
	
	/**
	 * <p>类型化维度规则的类型是忽略。</p>
	 * 
	 */
	public static final short  DIMENSION_RULE_TYPE_OMIT      = 2;
	
	/**
	 * Compare the result only with this interface's constants. For example, a typed omit rule
	 * returns 2, which would not match the omit constant of the explicit rules.
	 */
	public short getDimensionRuleType();
	
}
