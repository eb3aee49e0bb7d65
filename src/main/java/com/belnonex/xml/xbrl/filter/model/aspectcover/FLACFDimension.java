package com.belnonex.xml.xbrl.filter.model.aspectcover;

import com.belnonex.xml.xbrl.formula.model.common.FLQNameModel;

/**
 * The <code>aspectCover:dimension</code>.
 * <dl>
 * <dt>Children: </dt><dd></dd>
 * <dt>Parents:</dt><dd><ul>
 * <li><code>aspectCover:aspectCover</code></li>
 * </ul></dd>
 * </dl>
 * @see FLAspectCoverFilter
 */
public interface FLACFDimension {
	/** http://xbrl.org/2010/filter/aspect-cover */
	public static final String NAMESPACE_URI = FLAspectCoverFilter.NAMESPACE_URI;
	/**
	 * Shared with FLAspectCoverFilter, so dimension children resolve local attributes in the same
	 * namespace as their parent filter.
	 */
	public static final String NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE = FLAspectCoverFilter
			.NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE;
	public static final String ELEMENT_LOCAL_NAME = "dimension";

	/**
	 * ディメンションの値を取得する。
	 * <p>
	 * 
	 * @return ディメンションの値
	 */
	public FLQNameModel getDimension();

	/**
	 * ディメンションの値を設定する。
	 * <p>
	 * 
	 * @param dimension
	 *            設定する値
	 */
	public void setDimension(FLQNameModel dimension);
}
