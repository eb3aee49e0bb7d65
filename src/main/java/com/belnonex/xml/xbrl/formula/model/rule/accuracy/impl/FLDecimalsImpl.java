package com.belnonex.xml.xbrl.formula.model.rule.accuracy.impl;

import com.belnonex.xml.xbrl.formula.model.rule.accuracy.FLDecimals;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * <p>FLDecimalsImpl类是FLDecimals接口的一种实现。</p>
 * 
 * <p>FLDecimalsImpl类提供构造函数和继承自FLAccuracyImpl类和FLDecimals接口的用于访问自动舍入型特性精度属性的方法。</p>
 * <p>自动舍入型特性精度描述了当一个数值被列出时，小数点后应取的位数。</p>
 * 
 * <p>FLDecimals xml格式示例：</p>
 * <xmp>
 *   <decimals>2</decimals>
 * </xmp>
 * 
 * @see FLDecimals
 * @see FLAccuracyImpl
 * @see FLPrecisionImpl
 * 
 */
public class FLDecimalsImpl extends FLAccuracyImpl implements FLDecimals {
	
	/**
	 * <p>创建一个默认的自动舍入型的特性精度对象。</p>
	 * 
	 */
	public FLDecimalsImpl(){
		super();
	}
	
	/**
	 * <p>根据特定的元素创建一个自动舍入型的特性精度对象。</p>
	 * 
	 * @param e        <p>来自doc的“decimals”元素。</p>
	 *
	 */
	public FLDecimalsImpl(Element e){
		super(e);
	}
	
	/**
	 * Always returns ACCURACY_TYPE_DECIMALS (0). The type is fixed by this class and is never read
	 * from the element passed to the constructor.
	 */
	public short getAccuracyType(){
		return  ACCURACY_TYPE_DECIMALS;
	}
	
	/**
	 * <p>获取这个类的元素中的本地名称。</p>
	 * 
	 * <p>FLDecimalsImpl表示本地名称“decimals”。</p>
	 * 
	 * @return <p>“decimals”。</p>
	 *
	 * @see FLDecimals#ELEMENT_LOCAL_NAME
	 * 
	 */
	@Override
	public String getElementLocalName(){
		return FLDecimals.ELEMENT_LOCAL_NAME;
	}
	
	/**
	 * <p>根据链接库和doc创建表示自动舍入型特性精度的资源元素。</p>
	 * 
	 * <p>这个方法的样本代码如下：</p>
	 * <xmp>
	 *   <decimals>2</decimals>
	 * </xmp>
	 * 
	 * @param lb   <p>链接库。（只使用了它的命名空间前缀表的属性，不允许空）</p>
	 * @param doc  <p>使用它来创建XML元素。（不允许空）</p>
	 * 
	 * @return <p>表示着自动舍入型的特性精度的资源元素。</p>
	 *
	 * @see com.belnonex.xml.xbrl.formula.model.rule.accuracy.FLAccuracy#getCurrentResourceElement(Linkbase, Document)
	 *
	 * @throws NullPointerException 如果lb或者doc为空。
	 * 
	 */
	public Element getCurrentResourceElement(Linkbase lb, Document doc){
		
		Element ret = Utility.createElementNS(lb, doc,NAMESPACE_URI,ELEMENT_LOCAL_NAME);
		
		// The text is exactly what getValue holds. Nothing here checks that it is an integer or
		// "INF", so a bad value is written out unchanged.
		ret.appendChild(Utility.createTextNode(doc, getValue())); 
		return ret;
		
	}
	
	/**
	 * <p>创建值为“0”的默认decimals资源元素。</p>
	 * 
	 */
	public static Element getDefaultResourceElement(Linkbase lb, Document doc){
		
		Element ret = Utility.createElementNS(lb, doc,NAMESPACE_URI,ELEMENT_LOCAL_NAME);
		// Always writes the literal "0" and ignores any instance value. Being static, it can build
		// a default decimals element before any FLDecimalsImpl exists.
		ret.appendChild(Utility.createTextNode(doc, "0")); 
		return ret;
		
	}

}
