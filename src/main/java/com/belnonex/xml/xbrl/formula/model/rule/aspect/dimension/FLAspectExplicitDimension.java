package com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension;

/**
 * <p>FLAspectExplicitDimension接口提供了访问明确维度特性的方法。</p>
 * 
 * <p>FLAspectExplicitDimension的xml格式如下：</p>
 * <xmp>
 * <xml:element>
 *   <explicitDimension QNameValue>
 *     <dimensionRule>
 *   </explicitDimension>
 * </xml:element>
 * </xmp>
 * 
 * @see com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectDimension
 * @see FLAspectExplicitDimensionImpl
 * 
 **/

public interface FLAspectExplicitDimension extends FLAspectDimension {
	
	/**
	 * <p>明确维度特性元素的本地名称</p>
	 * 
	 */
	public static final String ELEMENT_LOCAL_NAME = "explicitDimension";
	
	/**
	 * <p>获取维度规则。</p>
	 * 
	 * @return 维度规则，若没有指定规则，返回空。
	 * 
	 * @see #setDimensionRule(FLExplicitDimensionRule)
	 * @see com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLExplicitDimensionRule
	 * 
	 */
	public FLExplicitDimensionRule getDimensionRule();
	
	/**
	 * <p>设置明确维度的规则。</p>
	 * 
	 * @param dr <p>需要设置的规则。（不为空）</p>
	 * 
	 * @see #getDimensionRule()
	 * @see com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLExplicitDimensionRule
	 * 
	 * @throws NullPointerException 如果<code>dr</code>为空。
	 * 
	 */
	public void setDimensionRule(FLExplicitDimensionRule dr);
	
	public void unsetDimensionRule();
	
}
