package com.belnonex.xml.xbrl.filter.model.dimension;

import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

/**
 * This interface defines a model of a qname value of member of dimension filter.
 */
public interface FLMemberQNameInfo extends FLMemberInfo {

	/**
	 * Get qname value of member of dimension filter.
	 * @return qname value of member of dimension filter.
	 */
	public QName getQName();

	/**
	 * Acquire a value object of qname value of member of dimention filter.
	 * @return A value object of qname value of member of dimention filter.
	 */
	public QNameValue getQNameValue();

	/**
	 * Use given value object as a qname value of member of dimention filter.
	 * @param qnameValue A value object of qname value of member of dimention filter.
	 * @exception NullPointerException
	 *  <code>qnameValue</code> is <code>null</code>.
	 */
	public void setQName(QNameValue qnameValue);
}
