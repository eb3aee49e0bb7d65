package com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension;

import org.w3c.dom.DocumentFragment;

/**
 * <p>FLTypedDimensionRuleValue接口含有访问value类型化维度规则的方法。</p>
 * 
 * <p>FLTypedDimensionRuleValue的xml格式如下：</p>
 * <xmp>
 *   <xml:element><value/></xml:element>
 * </xmp>
 * 
 * @see FLTypedDimensionRuleOmit
 * @see FLTypedDimensionRuleXpath
 * 
 **/

public interface FLTypedDimensionRuleValue extends FLTypedDimensionRule {
	
	/**
	 * <p>value类型化维度规则元素的本地名称。</p>
	 * 
	 */
	public static final String ELEMENT_LOCAL_NAME = "value";
	
	/**
	 * <p>获取规则中写入的子元素。</p>
	 * 
	 * @return <p>写入规则的子元素。</p>
	 * 
	 * @see #setChildElements(DocumentFragment)
	 * @see org.w3c.dom.DocumentFragment
	 * 
	 */
	public DocumentFragment getChildElements();
	
	/**
	 * <p>设置规则中的子元素。</p>
	 * 
	 * @param df <p>为规则设置的子元素。（不为空）</p>
	 * 
	 * @see #getChildElements()
	 * @see org.w3c.dom.DocumentFragment
	 * 
	 * @throws NullPointerException 如果df为空。
	 * 
	 * 
	 */
	public void setChildElements(DocumentFragment df);
	
}
