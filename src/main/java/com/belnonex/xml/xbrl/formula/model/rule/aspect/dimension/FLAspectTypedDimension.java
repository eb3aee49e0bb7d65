package com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension;

/**
 * <p>FLAspectTypedDimension接口提供了访问类型化维度特性的方法。</p>
 * 
 * <p>FLAspectTypedDimension的xml格式如下：</p>
 * <xmp>
 * <xml:element>
 *  <typedDimension QNameValue>
 *     <dimensionRule>
 *   </typedDimension>
 * </xml:element>
 * </xmp>
 * 
 * @see com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectDimension
 * @see FLAspectTypedDimensionImpl
 * 
 **/

public interface FLAspectTypedDimension extends FLAspectDimension {
	
	/**
	 * <p>类型化维度特性元素的本地名称</p>
	 * 
	 */
	public static final String ELEMENT_LOCAL_NAME = "typedDimension";
	
	/**
	 * <p>获取类型化维度的规则。</p>
	 * 
	 * @return 维度规则，如果规则没有被指定，返回空。
	 * 
	 * @see #setDimensionRule(FLTypedDimensionRule)
	 * @see com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRule
	 * 
	 */
	public FLTypedDimensionRule getDimensionRule();
	
	/**
	 * <p>设置类型化维度的规则。</p>
	 * 
	 * @param dr <p>为维度特性设置的规则。（不为空）</p>
	 * 
	 * @see #getDimensionRule()
	 * @see com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRule
	 * 
	 * @throws NullPointerException 如果<code>dr</code>为空。
	 * 
	 */
	public void setDimensionRule(FLTypedDimensionRule dr);
	
	public void unsetDimensionRule();
	
}
