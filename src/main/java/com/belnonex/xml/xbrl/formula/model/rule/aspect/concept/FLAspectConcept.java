package com.belnonex.xml.xbrl.formula.model.rule.aspect.concept;

import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;

/**
 * <p>FLAspectConcept接口提供了使用元素的特性和获取它的类的方法。</p>
 * 
 * <p>FLAspectConcept的xml格式如下：</p>
 * <xmp>
 * <xml:element>
 *   <conceptElement>QName | variableQNameElement</conceptElement>
 * </xmp>
 * 
 * @see com.belnonex.xml.xbrl.formula.model.rule.aspect.concept.impl.FLAspectConceptImpl
 * 
 */

public interface FLAspectConcept extends FLAspect {
	
	/**
	 * <p>表示特性元素的本地名称</p>
	 * 
	 */
	public static final String ELEMENT_LOCAL_NAME = "concept";
	
	/**
	 * <p>获取特性的qname value值</p>
	 * @return <p>qname value的值</p>
	 * 
	 */
	public FLQNameInfo getQNameInfo();
	
	/**
	 * <p>设置特性的qname value值</p>
	 * @param qn <p>qname value的值。（不为空且不是FLQNameVariableType实例）</p>
	 * 
	 * @throws NullPointerException 如果qn为空。
	 * @throws IllegalArgumentException 如果qn是FLQNameVariableType实例。
	 * 
	 */
	public void setQNameInfo(FLQNameInfo qn);
	
}
