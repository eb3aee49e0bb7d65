package com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension;

import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;

/**
 * <p>FLExplicitDimensionRuleMember接口含有访问成员维度规则的方法。</p>
 * 
 * <p>FLExplicitDimensionRuleMember的xml格式如下：</p>
 * <xmp>
 *   <member>QNameValue|variableQName</member>?      
 * </xmp>
 * 
 * <p>这里，member元素是可选的，值为QName或者变量。</p>
 * 
 * 
 * @see FLExplicitDimensionRule
 * @see FLExplicitDimensionRuleMemberImpl
 * @see FLExplicitDimensionRuleOmit
 * 
 **/

public interface FLExplicitDimensionRuleMember extends FLExplicitDimensionRule {
	
	/**
	 * <p>成员维度规则元素的本地名称。</p>
	 * 
	 */
	public static final String ELEMENT_LOCAL_NAME = "member";
	
	/**
	 * <p>获取规则的值，它是一个明确的值或者是一个变量。</p>
	 * 
	 * @return <p>规则的值。</p>
	 * 
	 * @see #setQNameInfo(FLQNameInfo)
	 * @see com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo
	 * 
	 */
	public FLQNameInfo getQNameInfo();
	
	/**
	 * <p>设置维度规则的值。它是一个明确的值或者是一个变量。</p>
	 * 
	 * @param qn <p>特定QName对象的值。</p>
	 * 
	 * @see #getQNameInfo()
	 * @see com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo
	 * 
	 * @throws NullPointerException 如果qn为空。
	 * 
	 */
	public void setQNameInfo(FLQNameInfo qn);
	
	
	
}
