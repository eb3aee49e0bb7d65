package com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension;

/**
 * <p>FLTypedDimensionRuleXpath接口含有访问xpath类型化维度规则的方法。</p>
 * 
 * <p>FLTypedDimensionRuleXpath的xml格式如下：</p>
 * <xmp>
 * <xml:element><xpath>String</xpath></xml:element>
 * </xmp>
 * 
 * @see FLTypedDimensionRuleOmit
 * @see FLTypedDimensionRuleValue
 * 
 **/

public interface FLTypedDimensionRuleXpath extends FLTypedDimensionRule {
	
	/**
	 * <p>xpath类型化维度规则元素的本地名称。</p>
	 * 
	 */
	public static final String ELEMENT_LOCAL_NAME = "xpath";
	
	/**
	 * <p>获取xpath维度规则的String值。</p>
	 * 
	 * @return <p>xpath维度规则的String值。</p>
	 * 
	 * @see #setValue(String)
	 * 
	 */
	public String getValue();
	
	/**
	 * <p>设置xpath维度规则的String值。</p>
	 * 
	 * @param v <p>xpath维度规则的String值。（不为空）</p>
	 * 
	 * @see #getValue()
	 * 
	 * @throws NullPointerException 如果v为空。
	 * 
	 */
	public void setValue(String v);
	
	
}
