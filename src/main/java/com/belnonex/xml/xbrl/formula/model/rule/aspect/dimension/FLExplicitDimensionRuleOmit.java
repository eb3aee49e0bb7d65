package com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension;

/**
 * <p>FLExplicitDimensionRuleOmit接口含有访问忽略维度规则的方法。</p>
 * 
 * <p>FLExplicitDimensionRuleOmit的xml格式如下：</p>
 * <xmp>
 *   <xml:element><omit/></xml:element>
 * </xmp>
 * 
 * @see FLExplicitDimensionRule
 * @see FLExplicitDimensionRuleOmitImpl
 * @see FLExplicitDimensionRuleMember
 * 
 **/
public interface FLExplicitDimensionRuleOmit extends FLExplicitDimensionRule {
	
	/**
	 * <p>忽略维度规则元素的本地名称。</p>
	 * 
	 */
	public static final String ELEMENT_LOCAL_NAME = "omit";
	
}
