package com.belnonex.xml.xbrl.filter.model.dimension;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameModel;

/**
 * This interface defines a model of dimension filter.
 */
public interface FLDimensionFilter extends FLFilter {

	/**
	 * Namespace URI of dimension filter element.
	 */
	public static final String NAMESPACE_URI = "http://xbrl.org/2008/filter/dimension";

	/**
	 * Prefix used in  dimension filter element.
	 */
	public static final String ELEMENT_PREFIX = "df";

	/**
	 * Local name of dimension child element in dimension filter element
	 */
	public static final String CHILD_DIMENSION_ELEMENT_LOCAL_NAME = "dimension";

	/**
	 * Dimension filter type: explicit dimension filter.
	 */
	public static final short DIMENSION_FILTER_TYPE_EXPLICIT_DIMENSION_FILTER = 0;

	/**
	 * Dimension filter type: typed dimension filter
	 */
	public static final short DIMENSION_FILTER_TYPE_TYPED_DIMENSION_FILTER = 1;

	/**
	 * Acquire dimension filter type.
	 * @return One of
	 *  <ul>
	 *    <li>
	*      {@link #DIMENSION_FILTER_TYPE_EXPLICIT_DIMENSION_FILTER}
	*    </li>
	*    <li>
	*      {@link #DIMENSION_FILTER_TYPE_TYPED_DIMENSION_FILTER}
	*    </li>
	 *  </ul>
	 */
	public short getDimensionFilterType();

	/**
	 * Acquire dimension child of dimension filter element.
	 * @return Dimension child of dimension filter element.
	 */
	public FLDimensionModel getDimension();

	/**
	 * Set given dimension model using as dimension child of dimension filter element.
	 * @param dimension Such dimension model to be set as dimension child of dimension filter element.
	 * @exception NullPointerException <code>dimension</code> is <code>null</code>.
	 */
	public void setDimension(FLDimensionModel dimension);

	/**
	 * Create a dimension model using given QName model as dimension child of dimension filter element.
	 * @param qnameModel A QName model of dimension.
	 * @exception NullPointerException <code>qnameModel</code> is <code>null</code>.
	 */
	public void setDimension(FLQNameModel qnameModel);
}
