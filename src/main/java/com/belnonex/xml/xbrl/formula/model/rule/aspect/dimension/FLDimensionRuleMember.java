package com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension;

import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;

/**
 * <p>FLDimensionRuleMember接口提供了访问成员维度规则的方法。</p>
 * 
 * <p>FLDimensionRuleMember xml格式如下：</p>
 * <xmp>
 * <xml:element>
 *   <member>QNameValue</member>?      
 *   </xml:element>
 * </xmp>
 * <p>这里，member元素是可选的。</p>
 * 
 * @see FLDimensionRule
 * @see FLDimensionRuleMemberImpl
 * @see FLDimensionRuleOmit
 * 
 **/

public interface FLDimensionRuleMember extends FLDimensionRule {

	/**
	 * <p>这个关键词描述的是成员维度规则元素的本地名称。</p>
	 * 
	 */
	public static final String ELEMENT_LOCAL_NAME = "member";
	
	/**
	 * <p>获取规则的值。</p>
	 * 
	 * @return <p>规则的值。</p>
	 * 
	 * @see com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo
	 * 
	 */
	public FLQNameInfo getQNameInfo();
	
}
