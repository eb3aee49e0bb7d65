/*
 * Holds an instant period as a date string, a parsed Date, or both, and derives and caches
 * whichever form is missing on demand. Setting either form clears the other and resets the cached
 * hash. Comparisons use the strings directly when both are ten characters long, and the parsed
 * dates otherwise.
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

public final class InstantImpl extends PeriodImpl implements Instant{

	private static final long serialVersionUID = -7109682392449222734L;
	private String date;
	private Date m_dateObj;
	private final Instance m_instance;
	/**
	 * Cached hash where 0 means not yet computed; being transient, it is recomputed after
	 * deserialization.
	 */
	private transient int m_hash = 0;

	public InstantImpl(Instance ins) {
		m_instance = ins;
	}

	public synchronized String getDate() {
		// Formats the date from the Date object when only that form was set.
		if (date==null && m_dateObj!=null){
			date = Utils.formatToDateTime(m_dateObj, false);
		}
		return date;
	}

	public void setDate(String d) {
		XBRLValidator v = this.getValidator();
		XBRLDataProperties p = this.getDataProperties();
		if (v!=null){
			// With a validator present and normalization enabled, the normalized form returned by
			// the validator replaces the raw value; otherwise the raw string is kept.
			String r = v.validate(d, "http://www.xbrl.org/2003/instance", "dateUnion");
			if (r!=null && p.isNormalizeValueEnabled()){
				d = Utils.intern2(r);
			}
		}
		this.date = d;
		// Clearing the Date forces it to be parsed again from the new string.
		m_dateObj = null;
		this.attrChanged();
	}
	protected synchronized boolean hasDate(){
		return (date!=null);
	}

	public boolean s_equals(Period obj) {
		if (obj == null || obj.getPeriodType() != Period.PERIOD_TYPE_INSTANT)
			return false;
		if (obj == this)
			return true;

		InstantImpl target = (InstantImpl) obj;

		// With fast comparison enabled, differing hash codes end the comparison early.
		if(this.getDataProperties().isFastSEqualEnabled()){
			if (!Utils.sh_equals(this,target))
				return false;
		}

		boolean result;
		// Two ten-character strings are compared as text; any other combination falls back to
		// comparing the parsed dates.
		if (target.hasDate()==true && this.hasDate()==true && target.getDate().length()==10 && this.getDate().length()==10) {
			result = target.getDate().equals(this.getDate());
		}else{
			result = s_equals(target.getDateAsDateObject(),this.getDateAsDateObject());
		}
		
		return result;
	}

	protected final synchronized void attrChanged(){
		m_hash = 0;
	}
	public String getSignature() {
		// A ten-character date string is used as written; any other value is reformatted from its
		// parsed Date.
		String pre = this.hasDate() && this.getDate().length()==10 ? this.getDate() : Utils.formatToDateTime(this.getDateAsDateObject(),false);
		return Utils.getNonNullString(pre);
	}

	/**
	 * Formula form: the date as written, without the reformatting.
	 */
	public String getSignatureFormula() {
		return Utils.getNonNullString(this.getDate());
	}

	public final synchronized int getSHashCode(){
		if (this.m_hash == 0){
			// The hash mixes the Instant interface's hash with the signature's hash and is kept
			// non-zero, so the 0 marker stays free.
			this.m_hash = Utils.getNonZeroSHashCode(31*Instant.class.hashCode() + this.getSignature().hashCode());
		}
		return this.m_hash;
	}

	public short getPeriodType() {
		return Period.PERIOD_TYPE_INSTANT;
	}

	public synchronized Date getDateAsDateObject() {
		if (m_dateObj==null){
			if (date!=null){
				// Parsed lazily and cached until either setter runs.
				m_dateObj = Utils.parseFromDateTime(date, true);
			}			
		}
		return m_dateObj;
	}

	public void setDateAsDateObject(Date obj) {
		date = null;
		m_dateObj = obj;
		attrChanged();
	}
	protected final XBRLValidator getValidator(){
		return XBRLUtils.getValidator(m_instance);
	}
	protected final XBRLDataProperties getDataProperties(){
		return XBRLUtils.getDataProperties(m_instance);
	}

}
