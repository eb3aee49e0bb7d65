package com.belnonex.xml.xbrl.filter.model.aspectcover;

/**
 * The <code>aspectCover:aspect</code> - used to specify single-valued aspects.
 * <dl>
 * <dt>Children: </dt><dd></dd>
 * <dt>Parents:</dt><dd><ul>
 * <li><code>aspectCover:aspectCover</code></li>
 * </ul></dd>
 * </dl>
 * @see FLAspectCoverFilter
 */
public interface FLACFAspect {
	/** http://xbrl.org/2010/filter/aspect-cover */
	public static final String NAMESPACE_URI = FLAspectCoverFilter.NAMESPACE_URI;
	/**
	 * Taken from FLAspectCoverFilter so that every aspect-cover child element uses the same
	 * local-attribute namespace.
	 */
	public static final String NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE = FLAspectCoverFilter
			.NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE;
	public static final String ELEMENT_LOCAL_NAME = "aspect";

	/**
	 * アスペクトの値を取得する。
	 * <p>
	 * 
	 * @return アスペクトの値
	 */
	public String getAspect();

	/**
	 * アスペクトの値を設定する。
	 * <p>
	 * 
	 * @param aspect
	 *            設定する値
	 */
	public void setAspect(String aspect);
}
