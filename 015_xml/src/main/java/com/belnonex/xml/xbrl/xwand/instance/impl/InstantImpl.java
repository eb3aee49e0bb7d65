/*
 * Represents an instant period whose date is held in two forms: a string, and a Date that is built
 * on demand from it. setDate validates and may normalize the string, then drops the cached Date.
 * setDateAsDateObject drops the string, and each getter rebuilds the missing form from the other.
 * Both setters reset the cached structural hash, so getSHashCode recomputes it from getSignature.
 * s_equals compares the strings when both are 10 characters long and otherwise compares the parsed
 * Date objects.
 */
package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.util.Date;

public final class InstantImpl extends PeriodImpl implements Instant
{

	private static final long serialVersionUID = -7109682392449222734L;

	/**
	 * Owner document; the validator and data properties are looked up through it on each call.
	 */
	private final Instance m_instance;

	// data properties
	private String date;

	// works as dateObj cache
	private Date m_dateObj;

	public InstantImpl(Instance instance)
	{
		this.m_instance = instance;
	}

	// ----------------------------------------------------- Instant implementations

	public synchronized String getDate()
	{
		// A date set through setDateAsDateObject has no string yet, so one is formatted from the
		// Date and kept.
		if (date == null && m_dateObj != null)
			date = Utils.formatToDateTime(m_dateObj, false);
		return date;
	}

	public void setDate(String date)
	{
		XBRLValidator validator = getValidator();
		XBRLDataProperties dataProp = getDataProperties();

		if (validator != null)
		{
			// The validator returns a normalized form or null. The raw argument is kept when the
			// result is null or normalization is disabled.
			String strDate = validator.validate(date, "http://www.xbrl.org/2003/instance", "dateUnion");
			if (strDate != null && dataProp.isNormalizeValueEnabled())
				date = Utils.intern2(strDate);
		}
		this.date = date;
		// Clearing the cached Date makes getDateAsDateObject reparse the new string instead of
		// returning a stale value.
		this.m_dateObj = null;
		attrChanged();
	}

	protected synchronized boolean hasDate()
	{
		return date != null;
	}

	public boolean s_equals(Period other)
	{
		if (other == null)
			return false;

		// only instant periods can be equal to an instant
		if (other.getPeriodType() != 1)
			return false;

		// first comparison for speed-up
		if (other == this)
			return true;

		final InstantImpl period = (InstantImpl) other;

		// When fast comparison is enabled, a false result from Utils.sh_equals ends the test
		// before any date is parsed.
		if (getDataProperties().isFastSEqualEnabled() && !Utils.sh_equals(this, period))
			return false;

		// Two 10-character strings such as "2005-12-31" are compared as text. Any other pair is
		// compared through the inherited Date comparison after both sides are parsed.
		if (period.hasDate() && hasDate() 
				&& period.getDate().length() == 10 && getDate().length() == 10)
		{
			return period.getDate().equals(getDate());
		}
		else
		{
			return s_equals(period.getDateAsDateObject(), getDateAsDateObject());
		}
	}

	protected final synchronized void attrChanged()
	{
		// Zero marks the hash as not yet computed.
		hashCache = 0;
	}

	public String getSignature()
	{
		String strDate;
		// A 10-character date is used as written. Any other form is reformatted from its parsed
		// Date, so different spellings of one moment give one signature.
		if (hasDate() && getDate().length() == 10)
			strDate = getDate();
		else
			strDate = Utils.formatToDateTime(getDateAsDateObject(), false);
		return Utils.getNonNullString(strDate);
	}

	public String getSignatureFormula()
	{
		return Utils.getNonNullString(getDate());
	}

	/**
	 * Transient, so it returns to 0 after deserialization and is recomputed on first use.
	 */
	private transient int hashCache = 0;
	static Class instantClass;


	public final synchronized int getSHashCode()
	{
		if (hashCache == 0)
		{
			// The hash is the Instant interface's class hash times 31 plus the signature's hash.
			// The class is loaded once and kept in the static field.
			hashCache =
				Utils.getNonZeroSHashCode(
						(instantClass == null
								? (InstantImpl.instantClass =
										InstantImpl.loadClass("com.belnonex.xml.xbrl.xwand.instance.Instant"))
										: InstantImpl.instantClass)
										.hashCode()
										* 31
										+ getSignature().hashCode());
		}
		return hashCache;
	}

	public short getPeriodType()
	{
		return 1;
	}

	public synchronized Date getDateAsDateObject()
	{
		// The Date is parsed lazily from the string and cached until the next setter call.
		if (m_dateObj == null && date != null)
			m_dateObj = Utils.parseFromDateTime(date, true);
		return m_dateObj;
	}

	public void setDateAsDateObject(Date dateObj)
	{
		// Clearing the string makes getDate format a fresh one from the new Date.
		this.date = null;
		this.m_dateObj = dateObj;
		attrChanged();
	}

	// ----------------------------------------------------- non-public
	// ----------------------------------------------------- method

	protected final XBRLValidator getValidator()
	{
		return XBRLUtils.getValidator(m_instance);
	}

	protected final XBRLDataProperties getDataProperties()
	{
		return XBRLUtils.getDataProperties(m_instance);
	}

	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		} catch (ClassNotFoundException ex)
		{
			// The checked exception is rethrown as an unchecked error, so callers of getSHashCode
			// need no handler.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
