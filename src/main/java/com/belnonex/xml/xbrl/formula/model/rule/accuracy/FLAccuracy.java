package com.belnonex.xml.xbrl.formula.model.rule.accuracy;

import com.belnonex.xml.xbrl.formula.model.common.FLNsDeclInfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * <p>FLAccuracy接口提供了访问formula特性精度的方法。</p>
 * 
 * <p>FLAccuracy描述了需要注意的数值的计算精度。<br/>
 * 一个特性精度描述或者是数值的小数位数，或者是其显著的数字。</p>
 * 
 * <p>FLAccuracy接口继承了FLNsDeclInfo的属性，并且提供了访问格式的方法，这个格式
 * 提供了已经声明的访问命名空间和相关前缀的方法。</p>
 * 
 * @see com.belnonex.xml.xbrl.formula.model.common.FLNsDeclInfo
 * @see FLAccuracyImpl
 * 
 */
public interface FLAccuracy extends FLNsDeclInfo{
	
	/** <p>表示特性精度类型：自动舍入型（Decimals）。</p>*/
	public static final short ACCURACY_TYPE_DECIMALS  = 0;
	/** <p>表示特性精度类型：有效位数型（Precision）。</p>*/
	public static final short ACCURACY_TYPE_PRECISION = 1;
	
	/**
	 * <p>获取特性精度的类型。</p>
	 * 
	 * <p>特性精度类型是通过它所在元素的名字识别的。</p>
	 * 
	 * @return <p>一个short型的类型。</p> 
	 * 
	 */
	public abstract short getAccuracyType();
	
	/**
	 * <p>获取特性精度的字符串值。</p>
	 * 
	 * @return <p>特性精度的字符串值。</p>
	 */
	public abstract String getValue();
	
	/**
	 * <p>设置特性精度。</p>
	 * 
	 * <p>这个值是一个字符串或取值“INF”，表示无穷。</p>
	 * 
	 * @param value  <p>用来设置的特性精度值。（不可以为null）</p>
	 * 
	 * @throws NullPointerException 如果value为null。
	 */
	public abstract void setValue(String value);
	
	/**
	 * <p>根据链接基础的等级和节点构造特性精度资源元素，精度资源元素是
	 * formula:decimals或者formula:precision。</p>
	 * 
	 * @param lb   <p>链接基础。（只用到其NamespacePrefixTable属性，不可以为null）</p>
	 * @param doc  <p>XML文档。（不可以为null）</p>
	 * 
	 * @return <p>特性精度资源元素。</p>
	 *
	 * @throws NullPointerException 如果lb或doc为null。
	 */
	public abstract Element getCurrentResourceElement(Linkbase lb, Document doc);

}
