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
 * impl of Duration.
 */
public final class DurationImpl extends PeriodImpl implements Duration {
    private static final long serialVersionUID = -288509086063015146L;

    /**
     * the start date.
     */
    private String startDate;

    /**
     * the end date.
     */
    private String endDate;

    /**
     * the start date.
     */
    private Date m_startDateObj;

    /**
     * the end date.
     */
    private Date m_endDateObj;
    
    /**
     * owner instance.
     */
    private final Instance m_instance;

    /**
     * cached hash, 0 if it has to be recomputed.
     */
    private transient int m_hash = 0;

    /**
     * constructor.
     * @param instance owner instance
     */
    public DurationImpl(final Instance instance) {
        super();
        m_instance = instance;
    }

    /**
     * gets the start date.
     * @see Duration#getStartDate()
     * @return the start date.
     */
    public synchronized String getStartDate() {
        // The string is rebuilt from the Date only after setStartDateAsDateObject has cleared it.
        // The rebuilt text is then cached, so later calls return the same string.
        if (startDate == null && m_startDateObj != null) {
            startDate = Utils.formatToDateTime(m_startDateObj, false);
        }
        return startDate;
    }

    /**
     * sets the start date.
     * @see Duration#setStartDate(String)
     * @param startDate the start date
     */
    public void setStartDate(final String startDate) {
    	String _value = startDate;
    	XBRLValidator validator = getValidator();
    	XBRLDataProperties properties = getDataProperties();
    	if (validator != null) {
    		// The validated form replaces the input only when the validator returns non-null and
    		// normalization is enabled. Otherwise the raw input is kept, and with no validator it
    		// is stored unvalidated.
    		String value = validator.validate(_value, "http://www.xbrl.org/2003/instance", "dateUnion");
    		if (value != null && properties.isNormalizeValueEnabled()) {
    			_value = Utils.intern2(value);
    		}
    	}
    	//check...
    	if (_value != null && endDate != null && _value.length() == 10 && endDate.length() == 10) {
            // check throws before any field is assigned, so a rejected value leaves the old start
            // date in place.
            check(_value, endDate);
            this.startDate = _value;
            m_startDateObj = null;
    	} else if (_value != null && getEndDateAsDateObject() != null) {
            // Parsing happens before the check, so an end-before-start error leaves both fields
            // unchanged. The parsed Date becomes the cache.
            Date d = Utils.parseFromDateTime(_value);
            //if start and end are both xs:date or xs:dateUnion, it can be compared correctly.
            check(d, getEndDateAsDateObject());
            this.startDate = _value;
            m_startDateObj = d;
    	} else {
    		// With no end date, or a null value, nothing is compared. A null value clears the
    		// start date.
    		this.startDate = _value;
    		m_startDateObj = null;
    	}
        // Resets the cached s-hash so the next getSHashCode reflects the new date.
        attrChanged();
    }

    /**
     * gets the end date.
     * @see Duration#getEndDate()
     * @return the end date.
     */
    public synchronized String getEndDate() {
        if (endDate == null && m_endDateObj != null) {
            endDate = Utils.formatToDateTime(m_endDateObj, false);
        }
        return endDate;
    }

    /**
     * sets the end date.
     * @see Duration#setEndDate(String)
     * @param endDate the end date
     */
    public void setEndDate(final String endDate) {
    	String _value = endDate;
    	XBRLValidator validator = getValidator();
    	XBRLDataProperties properties = getDataProperties();
    	if (validator != null) {
    		String value = validator.validate(_value, "http://www.xbrl.org/2003/instance", "dateUnion");
    		if (value != null && properties.isNormalizeValueEnabled()) {
    			_value = Utils.intern2(value);
    		}
    	}
    	//check...
    	if (startDate != null && _value != null && startDate.length() == 10 && _value.length() == 10) {
            // Same ordering rule as setStartDate, seen from the end side. The old end date
            // survives a rejected value.
            check(startDate, _value);
            this.endDate = _value;
            m_endDateObj = null;
    	} else if (_value != null && getStartDateAsDateObject() != null) {
    		Date start = getStartDateAsDateObject();
            // The end side is parsed with the two-argument form, as in getEndDateAsDateObject, so
            // the cached Date matches what that getter would build.
            Date end = Utils.parseFromDateTime(_value, true);
            //if start and end are both xs:date or xs:dateUnion, it can be compared correctly.
            check(start, end);
            this.endDate = _value;
            m_endDateObj = end;
    	} else {
    		this.endDate = _value;
    		m_endDateObj = null;
    	}
        attrChanged();
    }

    /**
     * @return false if the start date string is null
     */
    protected synchronized boolean hasStartDate() {
    	return (startDate != null);
    }
    
    /**
     * @return false if the end date string is null
     */
    protected synchronized boolean hasEndDate() {
        return (endDate != null);
    }

    /**
     * decides s-equal.
     * @see XBRLComparable#s_equals(Object)
     *
     * @param rhs rhs fragment
     * @return true if s_equal.
     */
    public boolean s_equals(final Period rhs) {
    	// Only a Period reporting type 3 can match. The cast below assumes every such Period is a
    	// DurationImpl.
    	if (rhs == null || rhs.getPeriodType() != Period.PERIOD_TYPE_DURATION) {
    		return false;
    	}
    	if (rhs == this) {
    		return true;
    	}
    	DurationImpl rightNode = (DurationImpl) rhs;

    	// With fast s-equal on, differing s-hash codes end the comparison before any date is
    	// parsed.
    	if (this.getDataProperties().isFastSEqualEnabled() && !Utils.sh_equals(this, rightNode)) {
    		return false;
    	}
    	//start date
    	boolean started = false;
    	// Text comparison is used only when both sides are 10 characters long; otherwise the Date
    	// objects are compared. getSignature makes the same split, which keeps s-equality and
    	// signatures consistent.
    	if (rightNode.hasStartDate() && this.hasStartDate()
    			&& rightNode.getStartDate().length() == 10 && this.getStartDate().length() == 10) {
    		started = rightNode.getStartDate().equals(this.getStartDate());
    	} else {
    		started = s_equals(rightNode.getStartDateAsDateObject(), this.getStartDateAsDateObject());
    	}
    	if (!started) {
    		return false;
    	}
    	//end date
    	boolean finished = false;
    	if (rightNode.hasEndDate() && this.hasEndDate()
    			&& rightNode.getEndDate().length() == 10 && this.getEndDate().length() == 10) {
    		finished = rightNode.getEndDate().equals(this.getEndDate());
    	} else {
    		finished = s_equals(rightNode.getEndDateAsDateObject(), this.getEndDateAsDateObject());
    	}
    	if (!finished) {
    		return false;
    	}
    	
    	return true;
    }

    /**
     * set the flag to regenerate result on getting signature/hash.
     */
    protected synchronized final void attrChanged() {
        //set dirty flag
    	m_hash = 0;
    }

    /**
     * for s_equals.  it will be same as signature when datatype is same.
     * @see Signature#getSignature()
     *
     * @return the Signature value.
     */
    public String getSignature() {
        final char separator = '-';

        String start = null;
        // The signature is start, '-', end. Each side is taken verbatim when it is 10 characters
        // long and is otherwise formatted from its Date.
        if (this.hasStartDate() && this.getStartDate().length() == 10) {
        	start = this.getStartDate();
        } else {
        	start = Utils.formatToDateTime(getStartDateAsDateObject(), false);
        }
        String end = null;
        if (this.hasEndDate() && this.getEndDate().length() == 10) {
        	end = this.getEndDate();
        } else {
        	end = Utils.formatToDateTime(getEndDateAsDateObject(), false);
        }

        // A missing side goes through getNonNullString, so a duration without dates still yields a
        // signature.
        StringBuffer signature = new StringBuffer().append(Utils.getNonNullString(start)).append(separator);
        signature.append(Utils.getNonNullString(end));
        return signature.toString();
    }

    /**
     * Formula form: start and end dates as written, without the reformatting.
     */
    public String getSignatureFormula() {
        final char separator = '-';
        StringBuffer signature = new StringBuffer().append(Utils.getNonNullString(getStartDate())).append(separator);
        signature.append(Utils.getNonNullString(getEndDate()));
        return signature.toString();
    }

    /**
     * hashcode considering hash-equality priciple by Signature.
     * @see SHashCodeHolder#getSHashCode()
     *
     * @return hash
     */
    public final synchronized int getSHashCode() {
        // 0 means not computed. attrChanged resets it, and because the field is transient it is
        // also 0 after deserialization. getNonZeroSHashCode keeps a computed value from looking
        // uncomputed.
        if (m_hash == 0) {
            // Mixes the class hash of the Duration interface with the signature hash as class * 31
            // + signature, so durations with equal signatures share a hash.
            int hashcode = Duration.class
                            .hashCode();
            m_hash = Utils.getNonZeroSHashCode(hashcode * 31 + getSignature().hashCode());
        }
        return m_hash;
    }

    /**
     * gets the period type.
     * @see Period#getPeriodType()
     * @return the period type.
     */
    public short getPeriodType() {
        return Period.PERIOD_TYPE_DURATION;
    }

    /**
     * {@inheritDoc}
     * @see Duration#getStartDateAsDateObject()
     */
    public synchronized Date getStartDateAsDateObject() {
        if (m_startDateObj == null && startDate != null) {
            m_startDateObj = Utils.parseFromDateTime(startDate);
        }
    	return m_startDateObj;
    }

    /**
     * {@inheritDoc}
     * @see Duration#setStartDateAsDateObject(java.util.Date)
     */
    public void setStartDateAsDateObject(final Date date) {
        if (date != null && getEndDateAsDateObject() != null) {
            check(date, getEndDateAsDateObject());
        }
        // The string is cleared so getStartDate formats it again from the new Date.
        startDate = null;
    	m_startDateObj = date;
        attrChanged();
    }

    /**
     * {@inheritDoc}
     * @see Duration#getEndDateAsDateObject()
     */
    public synchronized Date getEndDateAsDateObject() {
        if (m_endDateObj == null && endDate != null) {
            // Unlike the start date, the end string is parsed with the extra true argument.
            m_endDateObj = Utils.parseFromDateTime(endDate, true);
        }
    	return m_endDateObj;
    }

    /**
     * {@inheritDoc}
     * @see Duration#setEndDateAsDateObject(java.util.Date)
     */
    public void setEndDateAsDateObject(final Date date) {
        if (date != null && getStartDateAsDateObject() != null) {
            check(getStartDateAsDateObject(), date);
        }
        // The string is cleared so getEndDate formats it again from the new Date.
        endDate = null;
    	m_endDateObj = date;
        attrChanged();
    }

    /**
     * checks start date and end date,
     * if all arguments are specified and end date is before start date
     * then it will throw exception.
     * @param start start date
     * @param end end date
     */
    private void check(final Date start, final Date end) {
        if (start != null && end != null) {
            // A null side skips the check, and equal dates pass. Only a start strictly after the
            // end throws.
            if (start.after(end)) {
                String[] tokens = new String[] {
                		Utils.formatToDateTime(start, false),
                		Utils.formatToDateTime(end, false)
                };
                throw new XBRLDataException(XBRLDataException.ERROR_START_DATE_IS_LATER_THAN_END_DATE, tokens, null);
            }
        }
    }

    /**
     * checks start date and end date,
     * if all arguments are specified and end date is before start date
     * then it will throw exception.
     * 
     * @param start start date
     * @param end end date
     */
    private void check(final String start, final String end) {
        if (start != null && end != null) {
            // Ordering uses String.compareTo, so it is meaningful only for text in one fixed
            // format. The setters call it only when both values are 10 characters long.
            if (start.compareTo(end) > 0) {
                String[] tokens = new String[] {
                		start,
                		end
                };
                throw new XBRLDataException(XBRLDataException.ERROR_START_DATE_IS_LATER_THAN_END_DATE, tokens, null);
            }
        }
    }

    /**
     * returns instance validator.
     * @return validator
     */
    protected final XBRLValidator getValidator() {
        // May be null, in which case the setters store values without validation.
        return XBRLUtils.getValidator(m_instance);
    }
    
    /**
     * @return data properties
     */
    protected final XBRLDataProperties getDataProperties() {
    	return XBRLUtils.getDataProperties(m_instance);
    }

}
