/*
 * Model of the aspect-cover filter element, exposing its three child lists: aspects as strings,
 * and included and excluded dimensions as QName models.
 */
package com.belnonex.xml.xbrl.filter.model.aspectcover;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameModel;

/**
 * The <code>aspectCover:aspectCover</code> filter.
 * <dl>
 * <dt>Children: </dt><dd><ul>
 * <li><code>aspectCover:aspect</code></li>
 * <li><code>aspectCover:dimension</code></li>
 * <li><code>aspectCover:excludeDimension</code></li>
 * </ul></dd>
 * </dl>
 */
public interface FLAspectCoverFilter extends FLFilter{
	/** http://xbrl.org/2010/filter/aspect-cover */
	public static final String NAMESPACE_URI = "http://xbrl.org/2010/filter/aspect-cover";
	/** acf */
	public static final String ELEMENT_PREFIX = "acf";
	/**
	 * Together with NAMESPACE_URI and the acf prefix this names the element; the child interfaces
	 * copy the namespace constants from here.
	 */
	public static final String ELEMENT_LOCAL_NAME = "aspectCover";

	public FLACFAspectList getAspectList();

	public FLACFDimensionList getDimensionList();

	public FLACFExcludeDimensionList getExcludeDimensionList();

	/**
	 * Each add method takes the value as a string or QName model and returns the child element it
	 * created.
	 */
	public FLACFAspect addAspect(String aspect);

	public FLACFDimension addDimension(FLQNameModel dimension);

	public FLACFExcludeDimension addExcludeDimension(FLQNameModel excludeDimension);
}
