/*
 * Declares the rule kinds for explicit dimensions in the formula namespace. A rule reports its
 * kind as a short code: 0 for member and 1 for omit, the same values as in FLDimensionRule.
 */
package com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension;

import com.belnonex.xml.xbrl.formula.model.common.FLNsDeclInfo;

/**
 * <p>FLExplicitDimensionRule接口提供了对于所有明确维度规则类型的访问方法。</p>
 * 
 * <p>这个类是FLExplicitDimensionRuleMember和FLExplicitDimensionRuleOmit的父接口</p>
 * 
 * @see FLExplicitDimensionRuleMember
 * @see FLExplicitDimensionRuleOmit
 * @see com.belnonex.xml.xbrl.formula.model.common.FLNsDeclInfo
 * 
 * 
 **/

public interface FLExplicitDimensionRule extends FLNsDeclInfo {
	
	/**
	 * <p>这个关键词描述了XML元素中的名称空间的URI。</p>
	 * 
	 */
	public static final String NAMESPACE_URI                 = "http://xbrl.org/2008/formula";
	
	/**
	 * <p>明确维度规则的类型是成员。</p>
	 * 
	 */
	public static final short  DIMENSION_RULE_TYPE_MEMBER    = 0;
	
	/**
	 * <p>明确维度规则的类型是忽略。</p>
	 * 
	 */
	public static final short  DIMENSION_RULE_TYPE_OMIT      = 1;
	
	/**
	 * Callers compare the result with this interface's constants to choose between the member and
	 * omit handling.
	 */
	public short getDimensionRuleType();
	
}
