package com.belnonex.xml.xbrl.formula.model.rule.aspect;

/**
 * <p>这个接口提供了访问一个aspects的列表的方法。</p>
 * 
 * @see FLAspectsListImpl
 * 
 */
public interface FLAspectsList {
	
	/**
	 * <p>得到指定位置上的aspects。</p>
	 * 
	 * @param index <p>一个介于0到size()-1之间的数值。</p>
	 * 
	 * @return <p>在列表中为index位置上的aspects元素。</p>
	 * 
	 * @throws IndexOutOfBoundsException 如果这个数值不在下标的范围内。
	 * 
	 */
	public abstract FLAspects get(int index);
	
	/**
     * <p>返回这个列表中aspects元素的数量。</p>
     * 
     * @return 这个列表中aspects元素的数量。
     * 
     * 
     */
	public abstract int size();
	
	/**
     * <p>返回指定元素是否在这个列表中。</p>
     * 
     * @param e <p>需要判断的元素。（不允许空）</p>
     * 
     * @return <p>如果指定的元素在这个列表中即返回为真；否则返回为假。</p>
     * 
     * @throws NullPointerException 如果这个元素是空。
     * 
     */
	public abstract boolean contains(FLAspects e);

}
