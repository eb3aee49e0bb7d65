package com.belnonex.xml.xbrl.filter.model.aspectcover;

import com.belnonex.xml.xbrl.formula.model.common.FLQNameModel;

/**
 * The <code>aspectCover:excludeDimension</code>.
 * <dl>
 * <dt>Children: </dt><dd></dd>
 * <dt>Parents:</dt><dd><ul>
 * <li><code>aspectCover:aspectCover</code></li>
 * </ul></dd>
 * </dl>
 * @see FLAspectCoverFilter
 */
public interface FLACFExcludeDimension {
	/** http://xbrl.org/2010/filter/aspect-cover */
	public static final String NAMESPACE_URI = FLAspectCoverFilter.NAMESPACE_URI;
	/**
	 * Reused from FLAspectCoverFilter, so excludeDimension children and their parent filter agree
	 * on the local-attribute namespace.
	 */
	public static final String NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE = FLAspectCoverFilter
			.NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE;
	public static final String ELEMENT_LOCAL_NAME = "excludeDimension";

	/**
	 * 除外するディメンションの値を取得する。
	 * <p>
	 * 
	 * @return 除外するディメンションの値
	 */
	public FLQNameModel getExcludeDimension();

	/**
	 * 除外するディメンションの値を設定する。
	 * <p>
	 * 
	 * @param excludeDimension
	 *            設定する値
	 */
	public void setExcludeDimension(FLQNameModel excludeDimension);
}
