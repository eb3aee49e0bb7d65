package com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension;

/**
 * <p>FLDimensionRuleOmit接口提供了访问忽略维度规则的方法。</p>
 * 
 * <p>例如：</p>
 * <xmp>
 *   <dimension>x:d1</dimension>
 *   <omit/>
 * </xmp>
 * 
 * <p>FLDimensionRuleOmit的xml格式：</p>
 * <xmp>
 *   <xml:element><omit/></xml:element>
 * </xmp>
 * 
 * @see FLDimensionRule
 * @see FLDimensionRuleOmitImpl
 * @see FLDimensionRuleMember
 * 
 **/

public interface FLDimensionRuleOmit extends FLDimensionRule {

	/**
	 * <p>这个关键词描述的是忽略规则元素的本地名称。</p>
	 * 
	 */
	public static final String ELEMENT_LOCAL_NAME = "omit";

}
