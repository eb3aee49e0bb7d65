/*
 * Holds a duration period as a start and an end date. Each date is kept both as a string and as a
 * Date, and either form is filled in from the other when first asked for. The string setters
 * validate the input through the owning instance's validator and may normalize it. All setters
 * then reject a start later than the end, comparing ten-character strings directly and other forms
 * as parsed Dates. Every setter resets the cached S-hash code, which getSHashCode rebuilds from
 * getSignature. s_equals can use that hash for an early reject before it compares the two dates by
 * the same string-or-Date rule.
 */
package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.util.Date;

/**
 * Class for duration, implements Duration.
 */
public final class DurationImpl extends PeriodImpl implements Duration {

    /**
     * Serial number for serializable
     */
    private static final long serialVersionUID = -288509086063015146L;
    
    /**
     * Start date (string type)
     */
    private String startDate;

    /**
     * End date (string type)
     */
    private String endDate;

    /**
     * Date form of the start, or null when it has not been parsed yet or no start is set.
     * setStartDateAsDateObject clears startDate, so this field is then the only source.
     */
    private Date m_startDateObj;

    private Date m_endDateObj;

    /**
     * Instance used to look up the validator and the data properties; it is fixed at construction.
     */
    private final Instance m_instance;

    /**
     * Creates instance for duration dimension.
     * @param in Associated instance object
     */
    public DurationImpl(Instance in) {
	m_instance = in;
    }

    /**
     * Returns start date
     * @return start date (string type)
     */
    public synchronized String getStartDate() {
	// The string form is rebuilt from the Date only when the date was set as an object.
	if (startDate == null && m_startDateObj != null) {
	    startDate = Utils.formatToDateTime(m_startDateObj, false);
	}
	return startDate;
    }

    /**
     * Sets start date
     * @param date Start date (yyyy-mm-dd or yyyy-mm-ddThh:mm:ss)
     */
    public void setStartDate(String date) {
	// Validation
	XBRLValidator validator = getValidator();
	XBRLDataProperties prop = getDataProperties();
	if (validator != null) {
	    // The validated value replaces the input only when normalization is enabled and validate
	    // returns non-null; otherwise date stays as passed.
	    String value = validator.validate(
		    date,
		    "http://www.xbrl.org/2003/instance",
		    "dateUnion");
	    // Data normalization
	    if (value != null && prop.isNormalizeValueEnabled()) {
		date = Utils.intern2(value);
	    }
	}

	// update attributes
	if (date != null && endDate != null && date.length() == 10 && endDate.length() == 10) {
	    // Ten-character dates such as "2020-01-31" and "2020-12-31" sort correctly as plain
	    // strings, so nothing is parsed here. The Date cache is cleared and is parsed later on
	    // demand.
	    checkDateStringOrder(date, endDate);
	    startDate = date;
	    m_startDateObj = null;	    
	}
	else if (date != null && getEndDateAsDateObject() != null) {
	    // The fields are assigned after the order check, so a rejected start leaves the previous
	    // values in place.
	    Date d = Utils.parseFromDateTime(date);
	    checkDateObjectOrder(d, getEndDateAsDateObject());
	    startDate = date;
	    m_startDateObj = d;
	}
	else {
	    // When the input is null or no end is set, the value is stored without an order check.
	    startDate = date;
	    m_startDateObj = null;
	}
	attrChanged();
    }

    /**
     * Returns end date
     * @return End date
     */
    public synchronized String getEndDate() {
	if (endDate == null && m_endDateObj != null) {
	    endDate = Utils.formatToDateTime(m_endDateObj, false);
	}
	return endDate;
    }

    /**
     * Sets end date
     * @param date End date (yyyy-mm-dd or yyyy-mm-ddThh:mm:ss)
     */
    public void setEndDate(String date) {
	// Validation
	XBRLValidator validator = getValidator();
	XBRLDataProperties prop = getDataProperties();
	if (validator != null) {
	    String value = validator.validate(
		date,
		"http://www.xbrl.org/2003/instance",
		"dateUnion");
	    // Data normalization
	    if (value != null && prop.isNormalizeValueEnabled()) {
		date = Utils.intern2(value);
	    }
	}

	// update attributes
	if (startDate != null && date != null && startDate.length() == 10 && date.length() == 10) {
	    checkDateStringOrder(startDate, date);
	    endDate = date;
	    m_endDateObj = null;	    
	}
	else if (date != null && getStartDateAsDateObject() != null) {
	    Date d1 = getStartDateAsDateObject();
	    // End strings are parsed with the extra flag true, as in getEndDateAsDateObject, while
	    // start strings use the one-argument form.
	    Date d2 = Utils.parseFromDateTime(date, true);
	    checkDateObjectOrder(d1, d2);
	    endDate = date;
	    m_endDateObj = d2;
	}
	else {
	    endDate = date;
	    m_endDateObj = null;
	}
	attrChanged();
    }

    /**
     * Only the string field is checked, so a date set as a Date object reports false here.
     * s_equals and getSignature then fall back to the Date form.
     */
    protected synchronized boolean hasStartDate() {
	return (startDate != null);
    }

    protected synchronized boolean hasEndDate() {
	return (endDate != null);
    }

    /**
     * Comparison by "S-equal" rule.
     * @param other Period object for comparing.
     * @return Returns "true" if two objects are identical from the standpoint of the "S-equal" rule.
     */
    public boolean s_equals(Period other) {
	// Type 3 is the value getPeriodType returns for this class, and other type-3 periods are cast
	// to DurationImpl below.
	if (other == null || (other.getPeriodType() != 3)) {
	    return false;
	}

	if (other == this) {
	    return true;
	}
	DurationImpl otherDuration = (DurationImpl) other;

	// For performance, comparison using S-hashcode
	if (getDataProperties().isFastSEqualEnabled() && !Utils.sh_equals(this, otherDuration)) {
	   // Returns early only when fast S-equal is enabled and the S-hash codes differ; otherwise
	   // the dates decide.
	   return false;
	}

	// compare start date
	boolean ret = (otherDuration.hasStartDate() && hasStartDate() && otherDuration.getStartDate().length() == 10 && getStartDate().length() == 10) ? 
	    otherDuration.getStartDate().equals(getStartDate()) :
	    s_equals(otherDuration.getStartDateAsDateObject(), getStartDateAsDateObject());
	// The end dates are compared only when the start dates match, using the same rule: strings
	// when both are ten characters, otherwise Dates through the two-argument s_equals.
	if (ret) {
	    // compare end date
	    ret = (otherDuration.hasEndDate() && hasEndDate() && otherDuration.getEndDate().length() == 10 && getEndDate().length() == 10) ?
		otherDuration.getEndDate().equals(getEndDate()) :
		s_equals(otherDuration.getEndDateAsDateObject(), getEndDateAsDateObject());
	    if (ret ) {
		return true;
	    }
	}
	return false;
    }

    /**
     * Zero means not yet computed. The field is transient, so it is recomputed after
     * deserialization.
     */
    private transient int sHashCode = 0;

    protected final synchronized void attrChanged() {
	sHashCode = 0;
    }
 
    public String getSignature() {
	String sd, ed;
	// Ten-character strings are used as they are; any other form is re-formatted from its Date.
	sd = hasStartDate() && getStartDate().length() == 10 ? getStartDate() :
	    Utils.formatToDateTime(getStartDateAsDateObject(), false );

	ed = hasEndDate() && getEndDate().length() == 10 ? getEndDate() :
	    Utils.formatToDateTime(getEndDateAsDateObject(), false );
	// For example, start "2020-01-01" and end "2020-12-31" give "2020-01-01-2020-12-31". A missing
	// date passes through getNonNullString.
	return
	    new StringBuffer(Utils.getNonNullString(sd))
	    .append("-")
	    .append(Utils.getNonNullString(ed))
	    .toString();
    }

    /**
     * Uses the stored strings directly, without the ten-character check or the Date re-formatting
     * that getSignature applies.
     */
    public String getSignatureFormula() {
	String sd, ed;
	sd = getStartDate();
	ed = getEndDate();
	return
	    new StringBuffer(Utils.getNonNullString(sd))
	    .append("-")
	    .append(Utils.getNonNullString(ed))
	    .toString();
    }

    public final synchronized int getSHashCode() {
	if (sHashCode == 0) {
	    // The signature hash is added to the Duration class hash times 31. The class is loaded
	    // once and then reused from durationClass.
	    sHashCode = Utils.getNonZeroSHashCode
		(getSignature().hashCode() 
		 + ((durationClass == null ? (durationClass = loadClass("com.belnonex.xml.xbrl.xwand.instance.Duration")) : durationClass).hashCode() * 31));
	}
	return sHashCode;
    }

    public short getPeriodType() {
	return 3;
    }

    public synchronized Date getStartDateAsDateObject() {
	if (m_startDateObj == null && startDate != null) {
	    m_startDateObj = Utils.parseFromDateTime(startDate);
	}
	return m_startDateObj;
    }

    public void setStartDateAsDateObject(Date date) {
	if (date != null && getEndDateAsDateObject() != null) {
	    checkDateObjectOrder(date, getEndDateAsDateObject());
	}

	// The string is cleared so that getStartDate rebuilds it from this Date.
	startDate = null;
	m_startDateObj = date;
	attrChanged();

    }

    public synchronized Date getEndDateAsDateObject() {
	if (m_endDateObj == null && endDate != null) {
	    m_endDateObj = Utils.parseFromDateTime(endDate, true);
	}
	return m_endDateObj;
    }

    public void setEndDateAsDateObject(Date date) {
	if (date != null && getStartDateAsDateObject() != null) {
	    checkDateObjectOrder(getStartDateAsDateObject(), date);
	}

	endDate = null;
	m_endDateObj = date;

	attrChanged();
    }


    /**
     * Equal dates pass; only a first date strictly after the second throws error 4182, with both
     * dates formatted as parameters.
     */
    private void checkDateObjectOrder(Date d1, Date d2) {
	if (d1 != null && d2 != null && d1.after(d2)) {
	    String[] params = new String[] {
		Utils.formatToDateTime(d1, false), Utils.formatToDateTime(d2, false)
	    };
	    throw new XBRLDataException(4182, params, null);
	}
    }

    private void checkDateStringOrder(String d1, String d2) {
	// This is a lexical comparison, and the setters call it only when both strings have ten
	// characters.
	if (d1 != null && d2 != null && d1.compareTo(d2) > 0) {
	    String[] params = new String[] {
		d1, d2
	    };
	    throw new XBRLDataException(4182, params, null);
	}
    }

    /**
     * Returns Validator object associated with this resource.
     * @return XBRLValidator object
     */
    protected final XBRLValidator getValidator() {
	return XBRLUtils.getValidator(m_instance);
    }

    /**
     * Returns XBRLDataProperties
     * @return XBRLDataProperties object
     */
    protected final XBRLDataProperties getDataProperties() {
	return XBRLUtils.getDataProperties(m_instance);
    }

    // cached class object of the Duration interface, loaded lazily by name
    static Class durationClass;
    /**
     * A lookup failure is rethrown as NoClassDefFoundError carrying the original message.
     */
    static Class loadClass (String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
