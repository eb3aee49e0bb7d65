package com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension;

import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

/**
 * <p>FLAspectDimension接口提供了对于所有维度特性的访问。</p>
 * 
 * <p>FLAspectDimension的xml格式如下：</p>
 * <xmp>
 * <xml:element dimension = "QNameValue">
 * </xml:element>
 * </xmp>
 * 
 * @see FLAspect
 * @see FLAspectExplicitDimension
 * @see FLAspectTypedDimension
 * 
 **/

public interface FLAspectDimension extends FLAspect {

	/**
	 * <p>表示维度的类型为明确的</p>
	 * 
	 */
	public static final short DIMENSION_TYPE_EXPLICIT          = 0;
	
	/**
	 * <p>表示维度的类型为类型化的</p>
	 * 
	 */
	public static final short DIMENSION_TYPE_TYPED             = 1;
	
	/**
	 * <p>表示dimension属性的本地名称</p>
	 * 
	 */
	public static final String ATTRIBUTE_DIMENSION_LOCAL_NAME  = "dimension";
	
	/**
	 * Tells explicit from typed dimension aspects, since both extend this interface.
	 * DIMENSION_TYPE_EXPLICIT (0) means getDimensionRule yields an FLExplicitDimensionRule.
	 * DIMENSION_TYPE_TYPED (1) means it yields an FLTypedDimensionRule. Check this value before
	 * casting to FLAspectExplicitDimension or FLAspectTypedDimension, because a wrong cast fails
	 * at run time.
	 */
	public short getDimensionType();
	
	/**
	 * <p>获取dimension属性值。</p>
	 * 
	 * @return <p>如果指定了dimension属性，返回其QName；否则返回空。</p>
	 * 
	 */
	public QName getDimension();
	
	/**
	 * <p>获取dimension属性值的QNameValue对象。</p>
	 * 
	 * @return <p>如果指定了dimension属性，返回表示属性值的QNameValue对象；
	 * 			否则返回空。</p>
	 * 
	 * @see #setDimension(QNameValue)
	 * @see com.belnonex.xml.xbrl.gnl.model.util.QNameValue
	 * @see #getDimension()
	 * @see #isDimensionSpecified()
	 * 
	 */
	public QNameValue getDimensionQNameValue();
	
	/**
	 * <p>设置dimension属性值。</p>
	 * 
	 * @param dimensionQn <p>dimension属性值。</p>
	 * 
	 * @see #getDimension()
	 * @see com.belnonex.xml.xbrl.gnl.model.util.QNameValue
	 * @see #getDimensionQNameValue()
	 * @see #isDimensionSpecified()
	 * 
	 */
	public void setDimension(QNameValue dimensionQn);
	
	/**
	 * <p>返回dimension属性是否被指定。</p>
	 * 
	 * @return <p>如果指定了dimension属性返回true，否则返回false。</p>
	 * 
	 * 
	 * @see #getDimension()
	 * @see #setDimension(QNameValue)
	 * @see #getDimensionQNameValue()
	 * 
	 */
	public boolean isDimensionSpecified();
	
}
