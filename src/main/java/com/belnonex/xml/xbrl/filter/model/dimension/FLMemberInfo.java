package com.belnonex.xml.xbrl.filter.model.dimension;

import com.belnonex.xml.xbrl.formula.model.common.FLNsDeclInfo;

/**
 * This interface defines a model of member information in member element of dimension filter.
 */
public interface FLMemberInfo extends FLNsDeclInfo {

	/**
	 * Namespace URI of  dimension filter element.
	 */
	public static final String NAMESPACE_URI = "http://xbrl.org/2008/filter/dimension";

	/**
	 * Information type for member information model: child element of
	 *  <code>member</code> element is <code>variable</code>.
	 */
	public static final short INFO_TYPE_VARIABLE_TYPE = 0;

	/**
	 * Information type for member information model: child element of
	 *  <code>member</code> element is <code>qname</code>.
	 */
	public static final short INFO_TYPE_QNAME_TYPE = 1;

	/**
	 * Information type for member information model: child element of
	 *  <code>member</code> element is <code>qnameExpression</code>.
	 */
	public static final short INFO_TYPE_QNAME_EXPRESSION = 2;

	/**
	 * Acquire member information type.
	 * @return One of the followings:
	 *  <ul>
	 *    <li>
	 *      {@link #INFO_TYPE_VARIABLE_TYPE}: child element of member element is variable.
	 *    </li>
	 *    <li>
	 *      {@link #INFO_TYPE_QNAME_TYPE}: child element of member element is qname.
	 *    </li>
	 *    <li>
	 *      {@link #INFO_TYPE_QNAME_EXPRESSION}: child element of member
	 *       element is qnameExpression.
	 *    </li>
	 *  </ul>
	 */
	public short getInfoType();
}
