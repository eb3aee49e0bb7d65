/*
 * Models a period element of a versioning report. Its element name comes from a short type code,
 * and its text value is held locally. The constructor checks the code after the base class stores
 * report, location and options. Name lookup and the sub-type both derive from that code. Value
 * reads and writes go through the inherited validation and default hooks, and a null m_text means
 * no value was specified.
 */
package com.belnonex.xml.xbrl.ver.insasp.impl;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentImpl;
import com.belnonex.xml.xbrl.ver.insasp.Date;

/**
 * One of four period elements in the instance-aspects namespace, chosen by the type code fixed at
 * construction.
 */
public final class DateImpl
    extends VersioningComponentImpl
    implements Date
{
    private static final long serialVersionUID = -3837877034127344582L;
    /**
     * Set once in the constructor and also returned by getComponentSubType.
     */
    private final short m_type;
    /**
     * Stays null until setComponentValue stores a validated value.
     */
    private String m_text;
    public DateImpl(Report ownerReport, String id, String xmlFilePath, int lineNumber, short type,
        InnerInformation innerInformation, VersioningOption options)
    {
        // Java requires the base constructor to run first, so the base state already exists when
        // an invalid code is rejected.
        super(ownerReport, id, xmlFilePath, lineNumber, innerInformation, options);
        // Only codes 1 to 4 are accepted, and any other value fails construction.
        // getComponentLocalName_int therefore maps code 4 to forever.
        if(type >= 1 && type <= 4)
        {
            this.m_type = type;
        }
        else
        {
            throw createError_ERROR_INVALID_TYPE(type);
        }
    }
    @Override
    protected String getComponentNamespaceURI_int()
    {
        return "http://xbrl.org/2010/versioning-instance-aspects";
    }
    @Override
    protected String getComponentLocalName_int()
    {
        // Any code that matches none of the start, end or instant constants falls through to the
        // last branch.
        short dateType = getDateType();
        if(dateType == Date.DATE_TYPE_START_DATE)
        {
            return "startDate";
        }
        else if(dateType == Date.DATE_TYPE_END_DATE)
        {
            return "endDate";
        }
        else if(dateType == Date.DATE_TYPE_INSTANT)
        {
            return "instant";
        }
        else
        {
            return "forever";
        }
    }
    /**
     * Delegates to the component value methods, so reads get the default fallback and writes get
     * validation.
     */
    public String getValue()
    {
        return getComponentValue();
    }
    public void setValue(String value)
    {
        setComponentValue(value);
    }
    public short getDateType()
    {
        return m_type;
    }
    /**
     * Falls back to the default when no text was set. isSpecifiedComponentValue tells the two
     * cases apart.
     */
    public String getComponentValue()
    {
        // With m_text still null, this returns getDefaultComponentValue(); once a value is set, it
        // returns that stored text.
        return m_text != null ? m_text : getDefaultComponentValue();
    }
    public void setComponentValue(String value)
    {
        // Every stored value first passes validation.
        this.m_text = validateComponentValue(value);
    }
    public String getDefaultComponentValue()
    {
        return getDefaultComponentValue_int();
    }
    public String validateComponentValue(String value)
    {
        return validateComponentValue_int(value);
    }
    public boolean isSpecifiedComponentValue()
    {
        return m_text != null;
    }
    public String getComponentBuiltInTypeLocalName()
    {
        return getComponentBuiltInTypeLocalName_int();
    }
    public short getContentType()
    {
        // This value is the same for every date type and does not depend on m_type.
        return 3;
    }
    @Override
    public VersioningComponentType getComponentType()
    {
        return COMPONENT_TYPE_DATE;
    }
    @Override
    public boolean isLocalElement()
    {
        return true;
    }
    @Override
    public short getComponentSubType()
    {
        // Callers can tell the four elements apart by this code without comparing local names.
        return getDateType();
    }
}
