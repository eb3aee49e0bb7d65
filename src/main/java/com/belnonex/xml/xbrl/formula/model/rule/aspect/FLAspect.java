package com.belnonex.xml.xbrl.formula.model.rule.aspect;

import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.formula.model.common.FLNsDeclInfo;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

/**
 * <p>FLAspect接口提供了使用XBRL Formula特性的方法。</p>
 * <p>目前支持七个特性的规则：</p>
 * <ul>
 * <li>concept</li>
 * <li>entity identifier</li>
 * <li>period</li>
 * <li>OCC</li>
 * <li>unit</li>
 * <li>dimension</li>
 * <li>location</li>
 * </ul>
 * 
 * <p>FLAspect的xml形式如下：</p>
 * <xmp>
 *   <xml:element source = "QNameValue"?>
 * </xmp>
 * 
 * <p>这里，source属性是可选的。</p>
 * 
 * @see FLAspectImpl
 * 
 */
public interface FLAspect extends FLNsDeclInfo {
	
	/**
	 * <p>这个关键词说明了特性元素名称空间中URI。</p>
	 * 
	 */
	public static final String NAMESPACE_URI                     = "http://xbrl.org/2008/formula";
	
	/**
	 * <p>表示源属性名称空间的URI。</p>
	 * 
	 * <p>与FLFormula.NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE相同。</p>
	 * 
	 */
	public static final String NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE = FLFormula.NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE;
	
	/**
	 * <p>源属性的本地名称。</p>
	 * 
	 */
	public static final String ATTRIBUTE_SOURCE_LOCAL_NAME       = "source";
	
	/**
	 * <p>表示特性的身份为concept</p>
	 * 
	 */
	public static final short  ASPECT_RULE_TYPE_CONCEPT          = 0;
	
	/**
	 * <p>表示特性的身份为实体</p>
	 * 
	 */
	public static final short  ASPECT_RULE_TYPE_ENTITY_IDENTIFIER= 1;
	
	/**
	 * <p>表示特性的周期</p>
	 * 
	 */
	public static final short  ASPECT_RULE_TYPE_PERIOD   = 2;
	
	/**
	 * <p>表示特性的OCC</p>
	 * 
	 */
	public static final short  ASPECT_RULE_TYPE_OCC              = 3;
	
	/**
	 * <p>表示特性的单元</p>
	 * 
	 */
	public static final short  ASPECT_RULE_TYPE_UNIT             = 4;
	
	/**
	 * <p>表示特性的维度</p>
	 * 
	 */
	public static final short  ASPECT_RULE_TYPE_DIMENSION        = 5;
	
	/**
	 * <p>表示特性的位置</p>
	 *
	 */
	public static final short  ASPECT_RULE_TYPE_LOCATION         = 6;
	
	/**
	 * Returns one of the ASPECT_RULE_TYPE_ constants, 0 to 6. Each implementing class fixes the
	 * code; for example, FLAspectConceptImpl always returns ASPECT_RULE_TYPE_CONCEPT (0). Callers
	 * that switch on it to pick a subinterface to cast to should cover all seven codes. A new
	 * aspect kind needs a new constant here, because the existing values are what identify each
	 * rule.
	 */
	public short getAspectRuleType();
	
	/**
	 * <p>获取特性的source属性值。</p>
	 * 
	 * @return <p>如果指定了source属性，返回其QName；否则返回空。</p>
	 * 
	 */
	public QName getSource();
	
	/**
	 * <p>获取特性的source属性值。</p>
	 * 
	 * @return <p>如果指定了source属性，返回表示属性值的QNameValue对象；否则返回空。</p>
	 * 
	 * @see com.belnonex.xml.xbrl.gnl.model.util.QNameValue
	 * 
	 */
	public QNameValue getSourceQNameValue();
	
	/**
	 * <p>设置特性的source属性值。</p>
	 * 
	 * @param sourceQn <p>source属性值。</p>
	 * 
	 * @see com.belnonex.xml.xbrl.gnl.model.util.QNameValue
	 * @see #isSourceSpecified()
	 * @see #getSourceQNameValue()
	 * 
	 */
	public void setSource(QNameValue sourceQn);

    /**
	 * <p>返回是否指定了source属性。</p>
	 *
	 * @see #getSourceQNameValue()
	 * @see #setSource(QNameValue)
	 * 
	 * @return <p>如果指定了source属性返回true，否则返回false。</p>
	 * 
	 */
	public boolean isSourceSpecified();
}
