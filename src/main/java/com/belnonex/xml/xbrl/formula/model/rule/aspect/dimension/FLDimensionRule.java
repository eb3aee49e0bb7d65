/*
 * Declares the dimension rule kinds in the formula namespace. Each rule reports its kind as a
 * short code: 0 for member and 1 for omit.
 */
package com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension;

import com.belnonex.xml.xbrl.formula.model.common.FLNsDeclInfo;

/**
 * <p>FLDimensionRule接口提供了对于所有维度规则类型的访问方法。</p>
 * 
 * @see FLDimensionRuleMember
 * @see FLDimensionRuleOmit
 * @see com.belnonex.xml.xbrl.formula.model.common.FLNsDeclInfo
 * 
 * 
 **/

public interface FLDimensionRule extends FLNsDeclInfo {
	
	/**
	 * <p>这个关键词描述了XML元素中的名称空间的URI。</p>
	 * 
	 */
	public static final String NAMESPACE_URI                 = "http://xbrl.org/2008/formula";
	
	/**
	 * <p>维度规则的类型为成员。</p>
	 * 
	 */
	public static final short  DIMENSION_RULE_TYPE_MEMBER    = 0;
	
	/**
	 * <p>维度规则的类型为忽略。</p>
	 * 
	 */
	public static final short  DIMENSION_RULE_TYPE_OMIT      = 1;
	
	/**
	 * Returns one of DIMENSION_RULE_TYPE_MEMBER or DIMENSION_RULE_TYPE_OMIT, so callers can branch
	 * on the code.
	 */
	public short getDimensionRuleType();
	
}
