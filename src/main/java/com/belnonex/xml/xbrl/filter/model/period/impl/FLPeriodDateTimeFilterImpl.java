package com.belnonex.xml.xbrl.filter.model.period.impl;

import com.belnonex.xml.xbrl.filter.model.period.FLPeriodDateTimeFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.ModelChangeUtils;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * implementation for Period Date Time Filter
 */
public abstract class FLPeriodDateTimeFilterImpl extends FLPeriodFilterImpl implements FLPeriodDateTimeFilter {
	/** date value */
	private String date;
	/** time value */
	private String time;
	/** is date value specified? */
	private boolean isDateSpecified;
	/** is time value specified? */
	private boolean isTimeSpecified;

	/**
	 * constructor
	 * 
	 * @param obj XWD linkbase object
	 * @param link linkbase
	 * @exception GNLDataModelException exception occurs
	 */
	public FLPeriodDateTimeFilterImpl(XWDLinkObject obj, GNLGenericLinkImpl link) throws GNLDataModelException {
		super(obj, link);
	}
	/**
	 * get date attribute value
	 * 
	 * @return date attribute value
	 */
	public String getDate() {
		return date;
	}
	/**
	 * is date attribute specified ?
	 * 
	 * @return date is specified
	 */
	public boolean isDateSpecified() {
		return isDateSpecified;
	}
	/**
	 * get time attribute value
	 * 
	 * @return time attribute value
	 */
	public String getTime() {
		return time;
	}
	/**
	 * is time attribute specified ?
	 * 
	 * @return time is specified
	 */
	public boolean isTimeSpecified() {
		return isTimeSpecified;
	}
	/**
	 * set local variables using child element
	 * 
	 * @exception GNLDataModelException exception occurs
	 */
	protected void setLocalVariableFromChildElement() throws GNLDataModelException {
	}
	/**
	 * set local variables using attribute
	 * 
	 * @exception GNLDataModelException exception occurs
	 */
	protected void setLocalVariableFromAttribute() throws GNLDataModelException {
		UserAttrList list = getXWandUserAttrList();
		// Every field is assigned again on each call, so nothing from an earlier load survives.
		date = list.getValue(NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE, ATTRIBUTE_DATE_LOCAL_NAME);
		isDateSpecified = false;
		if (date != null) {
			isDateSpecified = true;
		} else {
			// The date attribute is required. When it is absent the owning link reports it, date
			// stays null and the flag stays false. getElementLocalName() is used so the report
			// names the concrete element: periodStart, periodEnd or periodInstant.
			gnlGenericLink.reportLoadError(4097, new Object[] { getElementLocalName(),
					getNamespaceURI(), ATTRIBUTE_DATE_LOCAL_NAME, NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE });
		}
		// Time is optional. A missing time is not reported; it only leaves the flag false.
		time = list.getValue(NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE, ATTRIBUTE_TIME_LOCAL_NAME);
		isTimeSpecified = false;
		if (time != null) {
			isTimeSpecified = true;
		}
	}
	/**
	 * set date attribute value
	 * 
	 * @param date date attribute value
	 * @exception NullPointerException date is null
	 */
	public void setDate(String date) {
		// The null check runs before any assignment, so a rejected call leaves both the date and
		// its flag unchanged.
		if (date == null) {
			throw new NullPointerException();
		}
		isDateSpecified = true;
		this.date = date;
	}
	/**
	 * set time attribute value
	 * 
	 * @param time time attribute value
	 * @exception NullPointerException time is null
	 */
	public void setTime(String time) {
		if (time == null) {
			throw new NullPointerException();
		}
		isTimeSpecified = true;
		this.time = time;
	}
	/**
	 * set default date attribute value
	 * 
	 * @param xwandLb linkbase
	 * @param newDoc linkbase document instance
	 * @param newElem generated element
	 */
	protected static void setDefaultDateTime(Linkbase xwandLb, Document newDoc, Element newElem) {
		// Only the required date gets a default. Time is left off because loading accepts it as
		// absent.
		newElem.setAttributeNS(null, ATTRIBUTE_DATE_LOCAL_NAME, "1970-01-01");
	}
	/**
	 * set attributes and child elements (if any) using instance values
	 * 
	 * @param xwandLb linkbase
	 * @param newDoc linkbase document instance
	 * @param newElem generated element
	 */
	public void setResourceElement(Linkbase xwandLb, Document newDoc, Element newElem) {
		// Only specified attributes are written, so a value cleared with unsetDate or unsetTime is
		// left out of the element.
		if (isDateSpecified) {
			newElem.setAttributeNS(null, ATTRIBUTE_DATE_LOCAL_NAME, getDate());
		}
		if (isTimeSpecified) {
			newElem.setAttributeNS(null, ATTRIBUTE_TIME_LOCAL_NAME, getTime());
		}
	}
	/**
	 * clear local variables in this class object
	 */
	public void clearAll() {
	}
	/**
	 * clear date attribute
	 */
	public void unsetDate() {
		// Clearing the value as well as the flag makes getDate return null, and
		// changeReferenceVariableName then skips the date.
		isDateSpecified = false;
		date = null;
	}
	/**
	 * clear time attribute
	 */
	public void unsetTime() {
		isTimeSpecified = false;
		time = null;
	}
	/**
	 * change reference variable name
	 * @param oldName old variable name
	 * @param newName new variable name
	 * @return true name is changed
	 */
	public boolean changeReferenceVariableName(QName oldName, QName newName) {
		boolean changed = false;
		// Date and time are rewritten independently of each other. A null result from
		// replaceVariableNames means nothing changed for that attribute, and the attribute is left
		// as it is. The method returns true if either one changed.
		String value = getDate();
		if (value != null) {
			String tmp = ModelChangeUtils.replaceVariableNames(getOwnerLinkbase(), value, oldName, newName);
			if (null != tmp) {
				setDate(tmp);
				changed = true;
			}
		}
		value = getTime();
		if (value != null) {
			String tmp = ModelChangeUtils.replaceVariableNames(getOwnerLinkbase(), value, oldName, newName);
			if (null != tmp) {
				setTime(tmp);
				changed = true;
			}
		}
		return changed;
	}

}
