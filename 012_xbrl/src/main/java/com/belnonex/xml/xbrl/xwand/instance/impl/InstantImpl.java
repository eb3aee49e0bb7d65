package com.belnonex.xml.xbrl.xwand.instance.impl;

/**
 * This class implements the {@link com.belnonex.xml.xbrl.xwand.instance.Instant}
 * interface.
 */
public final class InstantImpl
    extends com.belnonex.xml.xbrl.xwand.instance.impl.PeriodImpl
    implements com.belnonex.xml.xbrl.xwand.instance.Instant
{
    private static final long serialVersionUID = -7109682392449222734L;
    
    /**
     * Value of this element
     * @serial
     */
    private String date;

    /**
     * Date object converted from {@link #date}.
     */
    private java.util.Date m_dateObj;
    
    /**
     * The {@link com.belnonex.xml.xbrl.xwand.instance.Instance Instance} that owns this object.
     * @serial
     */
    private final com.belnonex.xml.xbrl.xwand.instance.Instance m_instance;
    
    /**
     * Hash value for s-equal test
     */
    private transient int m_hash = 0;

    
    /**
     * Creates an <code>InstantImpl</code> instance.
     *
     * @param instance the {@link com.belnonex.xml.xbrl.xwand.instance.Instance Instance}
     * that owns this object
     */
    public InstantImpl(
                com.belnonex.xml.xbrl.xwand.instance.Instance instance)
    {
        m_instance = instance;
    }

        
    /**
     * Returns the value of contained datetime as a String value. If only a
     * <code>java.util.Date</code> object is set, it is formatted into a
     * datetime string.
     *
     * @return      the value of date, or <code>null</code> if none is set
     */
    public synchronized String getDate()
    {
        // The string form is filled lazily from the Date when only a Date was set, and is then
        // kept. After this call hasDate() returns true for that object, which changes the branch
        // taken by s_equals and getSignature.
        if(date == null)
        {
            if (m_dateObj != null)
                date = com.belnonex.xml.xbrl.xwand.util.Utils.formatToDateTime(m_dateObj, false);
        }
        return date;
    }

    /**
     * Sets contained datetime as a String value. The validation
     * of the value will be performed if the {@link com.belnonex.xml.xbrl.xwand.helper.XBRLValidator XBRLValidator}
     * object is specified.
     *
     * @param value the value of <code>date</code> to set
     */
    public void setDate(String value)
    {
        com.belnonex.xml.xbrl.xwand.helper.XBRLValidator validator = getValidator();
        com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties dp = getDataProperties();
        // Without a validator the string is stored unchecked. A normalized dateUnion value
        // replaces it only when normalization is enabled.
        if(validator != null)
        {
            String normalized = 
                validator.validate(value,
                            "http://www.xbrl.org/2003/instance",
                            "dateUnion");
            if(normalized != null && dp.isNormalizeValueEnabled())
                value = com.belnonex.xml.xbrl.xwand.util.Utils.intern2(normalized);
        }
        this.date = value;
        // Drops the parsed Date so getDateAsDateObject reparses the new string. The S-hash is then
        // reset.
        m_dateObj = null;
        attrChanged();
    }

    /**
     * Checks whether date is set as a String value.
     *
     * @return <code>true</code> if <code>date</code> has a non-null value;
     *         <code>false</code> if date is null
     */
    protected synchronized boolean hasDate()
    {
        return (date != null);
    }

    /**
     * Indicates whether this <code>Instant</code> is S-equal to the 
     * <code>other</code> XBRLComparable.
     * Two SEntities are s-equal if they have the same contents in their 
     * elements and attributes, disregarding the owner objects.
     *
     * <p>s-equal relation is an equivalence relation.</p>
     * <ol type="i">
     * <li>It is reflexive: for any <code>Instant</code> 
     *     <code>x</code>, <code>x.s_equals(x)</code> should return 
     *    <code>true</code>.</li>
     * <li>It is symmetric: for any <code>Instant</code> <code>x</code> and
     *     <code>y</code>, <code>x.s_equals(y)</code> should return 
     *     <code>true</code> if and only if 
     *     <code>y.s_equals(x)</code> returns <code>true</code>.</li>
     * <li>It is transitive: for three <code>s</code>-equal
     *     <code>Instant</code> <code>x</code>, <code>y</code>, 
     *     and <code>z</code>, <code>x.s_equals(y)</code> and 
     *     <code>y.s_equals(z)</code> should return <code>true</code>
     *     means that <code>x.s_equals(z)</code> should return 
     *     <code>true</code>.</li>
     * </ol>
     * 
     * @param other
     *            another <code>Period</code> from which
     *            this <code>Instant</code> is compared.
     * @return <code>true</code> if these <code>Instant</code>s
     *         are <code>s-equal</code>; <code>false</code> otherwise
     */
    public boolean s_equals(
        com.belnonex.xml.xbrl.xwand.instance.Period other)
    {
        // Period type 1 marks an instant (see getPeriodType). Any other period is never s-equal to
        // this one.
        if(other == null || other.getPeriodType() != 1)
        {
            return false;
        }
        if (other == this)
        {
            return true;
        }
        
        // Relies on every Period that reports type 1 being an InstantImpl. Any other
        // implementation makes this cast throw ClassCastException.
        InstantImpl otherInstant = (InstantImpl) other;

        com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties dp = getDataProperties();
        if (dp.isFastSEqualEnabled())
        {
            // Use S-Hash value
            if (!com.belnonex.xml.xbrl.xwand.util.Utils.sh_equals(this, otherInstant))
            {
                return false;
            }
        }

        // When both sides hold a 10-character date-only string of the form YYYY-MM-DD, they are
        // compared as text. Every other combination, including a date against a dateTime, is
        // compared through the parsed Date objects.
        if (otherInstant.hasDate() && hasDate()
            && otherInstant.getDate().length() == 10 && getDate().length() == 10)
        {
            return otherInstant.getDate().equals(getDate());
        }
        return s_equals(otherInstant.getDateAsDateObject(), getDateAsDateObject());
    }

    /**
     * This method must be called whenever an attribute value is changed,
     * so that the S-Hash value of this object can be re-calculated,
     * and some other cache values can be cleared.
     */
    protected final synchronized void attrChanged()
    {
        m_hash = 0;
    }
    

    public String getSignature()
    {
        String s;
        // Follows the same split as s_equals: a 10-character date contributes its text, and
        // anything else contributes the Date reformatted. With no value at all, getNonNullString
        // keeps the result non-null.
        if (hasDate() && getDate().length() == 10)
        {
            s = getDate();
        }
        else
        {
            s = com.belnonex.xml.xbrl.xwand.util.Utils.formatToDateTime(getDateAsDateObject(), false);
        }
        
        return com.belnonex.xml.xbrl.xwand.util.Utils.getNonNullString(s);
}

    public String getSignatureFormula()
    {
        // Uses the string as held, or formatted from the Date, with no 10-character split. Two
        // s-equal instants can therefore still have different formula signatures.
        return com.belnonex.xml.xbrl.xwand.util.Utils.getNonNullString(getDate());
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.common.impl.SHashCodeHolder#getSHashCode()
     */
    public final synchronized int getSHashCode()
    {
        if (m_hash == 0)
        {
            // Same scheme as the other S-hashes: 31 times the Instant interface's class hash plus
            // the signature hash, cached until attrChanged resets it.
            m_hash = com.belnonex.xml.xbrl.xwand.util.Utils.getNonZeroSHashCode(
                31 * (   InstantImpl.instantClass != null
                         ? InstantImpl.instantClass
                         : (InstantImpl.instantClass = InstantImpl.loadClass("com.belnonex.xml.xbrl.xwand.instance.Instant")) ).hashCode()
                + getSignature().hashCode());
        }
        return m_hash;
    }
    private static Class instantClass;
    

    /**
     * Returns the period type, which is always 1 (instant) for this class.
     *
     * @return      the period type
     */
    public short getPeriodType()
    {
        // Constant 1 is the value s_equals checks before casting to InstantImpl.
        return 1;
    }

    /**
     * Returns the contained datetime as a <code>java.util.Date</code> object.
     *
     * @return      the {@link java.util.Date Date} object if a value is set
     */
    public synchronized java.util.Date getDateAsDateObject()
    {
        if(m_dateObj == null)
        {
            if(date != null) 
            {
                // Parsed once and cached. Stays null when neither a string nor a Date is set.
                m_dateObj = com.belnonex.xml.xbrl.xwand.util.Utils.parseFromDateTime(date, true);
            }
        }
        return m_dateObj;
    }

    /**
     * Sets contained datetime as a <code>java.util.Date</code> object.
     *
     * @param value the {@link java.util.Date Date} object to set as datetime
     */
    public void setDateAsDateObject(java.util.Date value)
    {
        // Clears the string first so getDate formats from the new Date. A null argument leaves the
        // instant with no value at all.
        date = null;
        m_dateObj = value;
        attrChanged();
    }
    
    /**
     * Returns the {@link com.belnonex.xml.xbrl.xwand.helper.XBRLValidator XBRLValidator} object
     * that is used to manage this object. 
     *
     * @return      the XBRLValidator object
     */
    protected final com.belnonex.xml.xbrl.xwand.helper.XBRLValidator getValidator()
    {
        return com.belnonex.xml.xbrl.xwand.helper.XBRLUtils.getValidator(m_instance);
    }
    
    /**
     * Returns the {@link com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties XBRLDataProperties} object
     * that represents global XBRL settings that affect various types of behaviors 
     * for this object.
     *
     * @return      the XBRLDataProperties object
     */
    protected final com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties getDataProperties()
    {
        return com.belnonex.xml.xbrl.xwand.helper.XBRLUtils.getDataProperties(m_instance);
    }


    
    static final Class loadClass(String className)
    {
        try
        {
        return Class.forName(className);
        }
        catch(java.lang.ClassNotFoundException ex)
        {
            throw new java.lang.NoClassDefFoundError(ex.getMessage());
        }
    }


}
