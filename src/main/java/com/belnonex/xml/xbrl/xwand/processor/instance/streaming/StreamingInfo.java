package com.belnonex.xml.xbrl.xwand.processor.instance.streaming;

import com.belnonex.xml.xbrl.xwand.processor.util.SAXProcUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A class for a streaming PI.
 */
public class StreamingInfo
{
    /**
     * The none interger value.
     */
    public static final int NONE = -1;

    /**
     * The inf interger value.
     */
    public static final int INF = -2;

    /**
     * Creates a StreamingInfo object.
     * @param version The version.
     * @param contextBuffer The size of the contextBuffer.
     * @param unitBuffer The size of the unitBuffer.
     * @param locatorBuffer The size of the locatorBuffer.
     * @param resourceBuffer The size of the resourceBuffer.
     * @param arcBuffer The size of the arcBuffer.
     */
    public StreamingInfo(String version,
                         int contextBuffer, int unitBuffer, int locatorBuffer,
                         int resourceBuffer, int arcBuffer)
    {
        // Each buffer holds a count of at least 1, or NONE (-1) when absent, or INF (-2) for
        // "INF", as produced by getBuffer.
        m_version = version;
        m_contextBuffer = contextBuffer;
        m_unitBuffer = unitBuffer;
        m_locatorBuffer = locatorBuffer;
        m_resourceBuffer = resourceBuffer;
        m_arcBuffer = arcBuffer;
    }

    /**
     * Returns the version of specification.
     * @return A string for a version.
     */
    public String getVersion()
    {
        return m_version;
    }

    /**
     * Returns the size of context buffer.
     * @return a size.
     */
    public int getContextBuffer()
    {
        return m_contextBuffer;
    }

    /**
     * Returns the size of unit buffer.
     * @return a size.
     */
    public int getUnitBuffer()
    {
        return m_unitBuffer;
    }

    /**
     * Returns the size of locator buffer.
     * @return a size.
     */
    public int getLocatorBuffer()
    {
        return m_locatorBuffer;
    }

    /**
     * Returns the size of resource buffer.
     * @return a size.
     */
    public int getResourceBuffer()
    {
        return m_resourceBuffer;
    }

    /**
     * Returns the size of arc buffer.
     * @return a size.
     */
    public int getArcBuffer()
    {
        return m_arcBuffer;
    }

    /**
     * Interprets the specified value as an instance of Double class.
     * null returns -1.0.
     * @param value An value to be interpreted.
     * return an Double value.
     * @exception NumberFormatException if an illegal value specified.
     */
    public final static double getVersion(String value)
    {
        if(value == null){
            return -1;
        }
        // The version must be digits, a dot, then digits, with no leading zero in the integer
        // part. "1.0" passes; "01.0", "1" and "1." throw. Null returns -1 before this check.
        Pattern pattern = Pattern.compile("^([1-9]\\d*|0)\\.\\d+$");
        Matcher matcher = pattern.matcher(value);
        if(matcher.find()){
            return Double.parseDouble(value);
        } else {
            throw new NumberFormatException();
        }
    }

    /**
     * Interprets the specified value as a primitive type, int.
     * @param value An value to be interpreted.
     * return an int value.
     * @exception NumberFormatException if an illegal value specified.
     */
    public final static int getVersionInt(String value)
    {
        // Truncates toward zero, so "2.5" gives 2 and null gives -1.
        return (int)getVersion(value);
    }

    /**
     * Interprets the specified value as a primitive type, int.
     * A number must be larger than 0, except negative number.
     * @param value An value to be interpreted.
     * @return an int value.
     * @exception NumberFormatException if an illegal value specified.
     */
    public final static int getBuffer(String value)
    {
        return getBuffer(value, false);
    }

    /**
     * Interprets the specified value as a primitive type, int.
     * A zero number Check is optional.
     * @param value An value to be interpreted.
     * @param allowZero An flag to check a zero number.
     * return an int value.
     * @exception NumberFormatException if an illegal value specified.
     */
    public final static int getBuffer(String value, boolean allowZero)
    {
        if(value == null){
            return NONE;
        }
        // The match is exact and case-sensitive, so "inf" falls through to parseInt and throws.
        if(StreamingConstants.W_INF.equals(value)){
            return INF;
        }
        // parseInt throws NumberFormatException on non-numeric or overflowing text. Zero is
        // rejected unless allowZero is set, and negatives are always rejected, so parsed sizes
        // never collide with NONE or INF.
        int result = Integer.parseInt(value);
        if((allowZero && result < 0) || (!allowZero && result < 1)){
            throw new NumberFormatException();
        }
        return result;
    }

    /**
     * Checks if this StreamingInfo has a valid version.
     * @return a boolean to show the version validity.
     */
    public boolean isValid()
    {
        // Validity depends only on a non-empty version. Buffer values are not checked.
        return !SAXProcUtils.isEmpty(m_version);
    }

    /**
     * A version.
     */
    private final String m_version;
    /**
     * The size of the context buffer.
     */
    private final int m_contextBuffer;
    /**
     * The size of the unit buffer.
     */
    private final int m_unitBuffer;
    /**
     * The size of the locator buffer.
     */
    private final int m_locatorBuffer;
    /**
     * The size of the footnote resource buffer.
     */
    private final int m_resourceBuffer;
    /**
     * The size of the footnote arc buffer.
     */
    private final int m_arcBuffer;
}
