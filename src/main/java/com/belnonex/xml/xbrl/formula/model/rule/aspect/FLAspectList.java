package com.belnonex.xml.xbrl.formula.model.rule.aspect;

/**
 * <p>FLAspectList接口提供了对于列表中FLAspect对象的访问方法。</p>
 * 
 * <p>FLAspectList的xml格式如下：</p>
 * <xmp>
 *  <xml:element>
 *      <aspect>*<br/>
 *      </aspect>...
 * </xmp>
 * 
 * @see com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect
 * @see FLAspectListImpl
 * 
 */
public interface FLAspectList {
	
	/**
	 * <p>获取在特性列表中位于指定位置的特性。</p>
	 * 
	 * @param index <p>取值范围是从0到size()-1</p>
	 * 
	 * @return <p>index中特性的值。</p>
	 * 
	 * @see #contains(FLAspect)
	 * @see #size()
	 * @see com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect
	 * 
	 * @throws IndexOutOfBoundsException 如果索引值超出范围(index < 0 || index >= size())
	 * 
	 */
	public abstract FLAspect get(int index);
	
	/**
     * <p>返回特性列表中的特性个数。</p>
     * 
     * @return <p>特性列表中特性个数。</p>
     * 
     * @see #contains(FLAspect)
     * @see #get(int)
     * 
     */
	public abstract int size();
	
	/**
     * <p>判决指定的特性是否位于特性列表中。</p>
     * 
     * @param e <p>需要判决的特性。(不为空)</p>
     * 
     * @return <p>如果指定特性位于特性列表中，返回true，否则返回false。</p>
     * 
     * @see #get(int)
     * @see #size()
     * 
     * @throws NullPointerException 如果指定特性为空
     * 
     */
	public abstract boolean contains(FLAspect e);

}
