/*
 * Models an XBRL duration period as a start and an end date, each kept as a string, a parsed Date,
 * or both, with the getters filling in the missing form lazily. The string setters validate input
 * against the XBRL instance dateUnion type when a validator exists and use the returned value
 * instead when normalization is enabled. All four setters reject a start later than the end with
 * error 4182 and call attrChanged so the cached hash is recomputed. Equivalence and the hash both
 * compare the same form of each date: the ten-character string when present, otherwise the parsed
 * Date.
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
 * This is not a public class. This class is used internally to implement XBRL
 * file processing.
 *
 */

public final class DurationImpl extends PeriodImpl implements Duration {

	private static final long serialVersionUID = -288509086063015146L;

/**
 * Set to null by setStartDateAsDateObject, so getStartDate must rebuild it from m_startDateObj.
 */
private String startDate;

  private String endDate;

  /**
   * Parsed form of <code>startDate</code>, created lazily.
   * The data type for <code>m_startDateObj</code> is dateTime.
   */
  private Date m_startDateObj;

  /**
   * Parsed form of <code>endDate</code>, created lazily.
   */
  private Date m_endDateObj;


  /**
   * Owning instance, used on every call to look up the validator and data properties.
   */
  private final Instance m_instance;
  /**
   * Cached hashcode of the object signature; 0 means not yet computed.
   */
  private transient int m_hash = 0;

  /**
   * This constructor should not be used publicly.
   */
  public DurationImpl(Instance inst) {
    super();
    m_instance = inst;
  }

  /**
   * Formats the start date from the date object if no
   * String value has been assigned yet.
   */
  public synchronized String getStartDate() {
    // Formats the Date on first request and keeps the result, so later calls return the same
    // string.
    if (startDate == null && m_startDateObj != null) {
      startDate = Utils.formatToDateTime(m_startDateObj, false);
    }
    return startDate;
  }

  public void setStartDate(String date)
  {
        XBRLValidator validator = getValidator();
	XBRLDataProperties dataproperties = getDataProperties();
	if (validator != null) {
	  String validationResult =
	    validator.validate(date, "http://www.xbrl.org/2003/instance",
			       "dateUnion");
	  // A null result leaves the caller's string unchanged; otherwise it replaces the string only
	  // when normalization is enabled.
	  if (validationResult != null) {
	    if (dataproperties.isNormalizeValueEnabled() == true) {
	      date = Utils.intern2(validationResult);
	    }
	  }
	}
    // Two ten-character values such as "2020-01-31" and "2020-02-01" have fixed width, so string
    // order matches date order and no parsing is needed; the cached Date is cleared and reparsed
    // on demand.
    if (date != null && endDate != null && date.length() == 10 && endDate.length() == 10) {
      check(date , endDate);
      this.startDate = date;
      m_startDateObj = null;
    } else if (date != null && this.getEndDateAsDateObject() != null) {
      Date date0 = Utils.parseFromDateTime(date);
        check(date0 , this.getEndDateAsDateObject());
      this.startDate = date;
      m_startDateObj = date0;
    } else {
      this.startDate = date;
      m_startDateObj = null;
    }

    attrChanged();
  }

  public synchronized String getEndDate() {
    if (endDate == null && m_endDateObj != null) {
      endDate = Utils.formatToDateTime(m_endDateObj, false);
    }
    return endDate;
  }

  public void setEndDate(String date)
  {
            XBRLValidator validator = getValidator();
	    XBRLDataProperties dataproperties = getDataProperties();
	    if (validator != null) {
	      String validationResult =
	        validator.validate(date, "http://www.xbrl.org/2003/instance",
				   "dateUnion");
	      if (validationResult != null) {
	        if (dataproperties.isNormalizeValueEnabled() == true) {
		  date = Utils.intern2(validationResult);
	        }
	      }
	    }

  	// Same ordering rule as setStartDate, with this value as the end.
  	if (startDate != null && date != null && startDate.length() == 10 && date.length() == 10) {
          check(startDate , date);
          this.endDate = date;
          m_endDateObj = null;
        }else if (date != null && this.getStartDateAsDateObject() != null) {
          // Parses with the same extra argument as getEndDateAsDateObject, so the checked Date
          // matches the one cached later.
          Date date0 = Utils.parseFromDateTime(date, true);
          check(this.getStartDateAsDateObject() , date0);
          this.endDate = date;
          m_endDateObj = date0;
        } else {
          this.endDate = date;
          m_endDateObj = null;
     }

     attrChanged();
  }

  protected synchronized boolean hasStartDate() {
    return startDate != null ? true : false;
  }

  protected synchronized boolean hasEndDate() {
    return endDate != null ? true : false;
  }

  /**
   * Effective semantic equivalent implementation.
   */
  public boolean s_equals(Period obj) {
    // The cast below relies on getPeriodType returning 3 only for this class.
    if (obj == null || obj.getPeriodType() != 3) {
       return false;
    } else if (obj == this) {
       return true;
    }

    DurationImpl dobj = (DurationImpl) obj;

    /*
     * If the fast s-equivalent check facility is enabled
     * and the sh_equals check fails, the periods are taken
     * as not equivalent.
     */
    if ((getDataProperties().isFastSEqualEnabled() == true) && !Utils.sh_equals(this, dobj)) {
           return false;
    }

    // Uses string equality only when both starts are ten characters; otherwise the parsed Dates
    // are compared, which also handles a start held only as a Date.
    boolean b = (dobj.hasStartDate() && this.hasStartDate() && dobj.getStartDate().length() == 10 && this.getStartDate().length() == 10) ?
         dobj.getStartDate().equals(this.getStartDate()) :
           s_equals(dobj.getStartDateAsDateObject(), this.getStartDateAsDateObject());

    if (b == false) {
       return false;
    }

   b = (dobj.hasEndDate() && this.hasEndDate() && dobj.getEndDate().length() == 10 && this.getEndDate().length() == 10) ?
             dobj.getEndDate().equals(this.getEndDate()) :
           s_equals(dobj.getEndDateAsDateObject(), this.getEndDateAsDateObject());

    if (b == false) {
       return false;
    }

    return true;
  }

  /**
   * Invalidates cached hashcode.
   */
  protected final synchronized void attrChanged() {
    m_hash = 0;
  }


  public String getSignature() {
    // For start "2020-01-01" and end "2020-12-31" this yields "2020-01-01-2020-12-31"; longer or
    // missing strings are replaced by the formatted Date, and a null part becomes the text from
    // getNonNullString.
    String s0 = hasStartDate() && (getStartDate().length() == 10) ?
         getStartDate() : 
      Utils.formatToDateTime (getStartDateAsDateObject(), false);

    String s1 =
      hasEndDate() && (getEndDate().length() == 10) ?
         getEndDate() :
            Utils.formatToDateTime (getEndDateAsDateObject(), false);

    StringBuffer sb = new StringBuffer();
    sb.append(Utils.getNonNullString(s0));
    sb.append("-");
    sb.append(Utils.getNonNullString(s1));
    return sb.toString();
  }

  /*
  * Signature built from the start date and end date strings.
  */
  public String getSignatureFormula () {
    String startDate = getStartDate();
    String endDate = getEndDate();

    StringBuffer sb = new StringBuffer();
    sb.append(Utils.getNonNullString(startDate));
    sb.append("-");
    sb.append(Utils.getNonNullString(endDate));

    return sb.toString();
  }

  public final synchronized int getSHashCode() {
    // Computed once and reused until a setter calls attrChanged; the Duration interface's class
    // hash is multiplied by 31 and added to the signature hash.
    if (m_hash == 0) {
      //The Duration interface's hash is mixed in
      //to make it different from other period types.
      m_hash = Utils.getNonZeroSHashCode(31*
      (   (durationClass != null) ?
          durationClass :
          (durationClass = classForName("com.belnonex.xml.xbrl.xwand.instance.Duration"))
      ).hashCode() + getSignature().hashCode());
    }
    return m_hash;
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

  public void setStartDateAsDateObject(Date date)
  {
    // The string form is dropped after the check so that getStartDate formats it from this Date.
    if (date != null && this.getEndDateAsDateObject() != null) {
	      check(date , getEndDateAsDateObject());
    }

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

  public void setEndDateAsDateObject(Date date)
  {
    // Checks against the end's current start, parsed from the string if needed, before the end
    // strings are cleared.
    if (date != null && this.getStartDateAsDateObject() != null) {
	      check(this.getStartDateAsDateObject() , date);
    }

    endDate = null;
    m_endDateObj = date;

    attrChanged();
  }

  private void check(Date sd, Date ed) {
    // Equal instants pass; only a start strictly after the end is rejected.
    if (sd != null && ed != null && sd.after(ed)) {
      String[] params = {
	Utils.formatToDateTime(sd, false),
        Utils.formatToDateTime(ed, false)

      };

      throw new XBRLDataException(4182, params, null);
    }
  }

  private void check(String sd, String ed) {
    // Compares lexically, which orders dates correctly only for same-width strings such as the
    // ten-character case that calls it.
    if (sd != null && ed != null && sd.compareTo(ed) > 0 ) {
      String[] params = {
	sd, 
        ed

      };

      throw new XBRLDataException(4182, params, null);
    }
  }


  protected final XBRLValidator getValidator() {
      return XBRLUtils.getValidator(m_instance);
  }

  protected final XBRLDataProperties getDataProperties() {
      return XBRLUtils.getDataProperties(m_instance);
  }

  static Class durationClass;

  /**
   * Wraps ClassNotFoundException in NoClassDefFoundError, so callers need not declare a checked
   * exception.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
