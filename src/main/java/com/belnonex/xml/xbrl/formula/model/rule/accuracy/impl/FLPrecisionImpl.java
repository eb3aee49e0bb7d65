package com.belnonex.xml.xbrl.formula.model.rule.accuracy.impl;

import com.belnonex.xml.xbrl.formula.model.rule.accuracy.FLPrecision;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * <p>FLPrecisionImpl类是FLPrecision接口的一种实现。</p>
 * 
 * <p>FLPrecisionImpl提供构造函数和继承自FLAccuracyImpl类和FLPrecision接口的访问有效位数型特性精度属性的方法。</p>
 * 
 * <p>FLPrecision xml格式示例：</p>
 * <xmp>
 *   <precision>2</precision>
 * </xmp>
 * 
 * @see FLPrecision
 * @see FLAccuracyImpl
 * @see FLDecimalsImpl
 * 
 */
public class FLPrecisionImpl extends FLAccuracyImpl implements FLPrecision{
	
	/**
	 * <p>创建一个默认的有效位数型的特性精度对象。</p>
	 * 
	 */
	public FLPrecisionImpl(){
		super();
	}
	
	/**
	 * <p>根据特定的元素创建一个有效位数型的特性精度对象。</p>
	 * 
	 * @param e        <p>来自doc的“precision”元素。</p>
	 *
	 */
	public FLPrecisionImpl(Element e){
		super(e);
	}
	
	/**
	 * Always returns ACCURACY_TYPE_PRECISION (1). Callers that tell decimals from precision depend
	 * on this, since both classes share FLAccuracyImpl.
	 */
	public short getAccuracyType(){
		return  ACCURACY_TYPE_PRECISION;
	}
	
	/**
	 * <p>获取这个类的元素中的本地名称。</p>
	 * 
	 * <p>FLPrecisionImpl表示本地名称“precision”。</p>
	 * 
	 * @return <p>“precision”。</p>
	 *
	 * @see FLPrecision#ELEMENT_LOCAL_NAME
	 * 
	 */
	@Override
	public String getElementLocalName(){
		return FLPrecision.ELEMENT_LOCAL_NAME;
	}
	
	/**
	 * <p>根据链接库和doc创建表示有效位数型特性精度的资源元素。</p>
	 * 
	 * <p>这个方法的样本代码如下：</p>
 	 * <xmp>
	 *   <precision>2</precision>
	 * </xmp>
	 * 
	 * @param lb   <p>链接库。（只使用了它的命名空间前缀表的属性，不允许空）</p>
	 * @param doc  <p>使用它来创建XML元素。（不允许空）</p>
	 * 
	 * @return <p>表示着有效位数型的特性精度的资源元素。</p>
	 *
	 * @see com.belnonex.xml.xbrl.formula.model.rule.accuracy.FLAccuracy#getCurrentResourceElement(Linkbase, Document)
	 *
	 * @throws NullPointerException 如果lb或者doc为空。
	 * 
	 */
	public Element getCurrentResourceElement(Linkbase lb, Document doc){
		
		Element ret = Utility.createElementNS(lb, doc,NAMESPACE_URI,ELEMENT_LOCAL_NAME);
		
		// Copies getValue verbatim into the text node. Any string is accepted here, including one
		// that is not a number or "INF".
		ret.appendChild(Utility.createTextNode(doc, getValue())); 
		return ret;
		
	}
	
	/**
	 * <p>创建值为“0”的默认precision资源元素。</p>
	 * 
	 */
	public static Element getDefaultResourceElement(Linkbase lb, Document doc){
		
		Element ret = Utility.createElementNS(lb, doc,NAMESPACE_URI,ELEMENT_LOCAL_NAME);
		// The default text is the literal "0", independent of any instance state. Being static, it
		// can run without an FLPrecisionImpl object.
		ret.appendChild(Utility.createTextNode(doc, "0")); 
		return ret;
		
	}
}
