package com.belnonex.xml.xbrl.formula.model.rule.aspect;

import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.formula.model.common.FLNsDeclInfo;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

/**
 * <p>FLAspects接口提供了对于aspects的访问。</p>
 * 
 * <p>FLAspects的xml格式如下：</p>
 * <xmp>
 * <xml:element>
 *   <aspects source = "QNameValue">
 *     <aspect>*
 *     </aspect>
 *   </aspects>
 * </xmp>
 * <p>在这里，source属性是可选的。</p>
 * 
 * <p>这个类提供了获取特性列表的途径（至少是一个FLAspect类型的）</p>
 * 
 * @see FLAspectsImpl
 * 
 */
public interface FLAspects extends FLNsDeclInfo {
	
	/**
	 * <p>这个关键词描述了特性元素名称空间中的URI。</p>
	 * 
	 */
	public static final String NAMESPACE_URI                     = "http://xbrl.org/2008/formula";
	
	/**
	 * <p>这个关键词描述了特性元素的本地名称。</p>
	 * 
	 */
	public static final String ELEMENT_LOCAL_NAME                = "aspects";
	
	/**
	 * <p>这个关键词描述了属性名称空间的URI。</p>
	 * <p>这个属性和FLFormula.NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE的属性值是等价的。</p>
	 * 
	 */
	public static final String NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE = FLFormula.NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE;
	
	/**
	 * <p>源属性的本地名称。</p>
	 * 
	 */
	public static final String ATTRIBUTE_SOURCE_LOCAL_NAME       = "source";
	
	/**
	 * <p>获取source属性值。</p>
	 * 
	 * @return <p>如果指定了source属性，返回其QName；否则返回空。</p>
	 * 
	 * @see #isSourceSpecified()
	 * @see #setSource(QNameValue)
	 * @see #getSourceQNameValue()
	 * 
	 */
	public QName getSource();
	
	
	/**
	 * <p>获取source属性值。</p>
	 * 
	 * @return <p>表示属性值的QNameValue对象。如果没有指定，将会返回空值。</p>
	 * 
	 * @see #isSourceSpecified()
	 * @see #setSource(QNameValue)
	 * @see #getSource()
	 * 
	 */
	public QNameValue getSourceQNameValue();
	
	/**
	 * <p>设置source属性值。</p>
	 * 
	 * @param sourceQn <p>source属性值。</p>
	 * 
	 * @see #isSourceSpecified()
	 * @see #getSource()
	 * @see #getSourceQNameValue()
	 * @see com.belnonex.xml.xbrl.gnl.model.util.QNameValue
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
	
	/**
	 * <p>获取包含在特性中的特性列表。</p>
	 * 
	 * @return <p>特性列表，包括至少一种特性。</p>
	 * 
	 * @see #addAspect(FLAspect)
	 * 
	 */
	public FLAspectList getAspectList();
	
	/**
	 * <p>向列表中添加一个特性。</p>
	 * 
	 * @param aspect <p>需要添加的特性。</p>
	 * 
	 * @throws NullPointerException 如果需要添加的特性为空。
	 * 
	 * @see #getAspectList()
	 * 
	 */
	public void addAspect(FLAspect aspect);
}
