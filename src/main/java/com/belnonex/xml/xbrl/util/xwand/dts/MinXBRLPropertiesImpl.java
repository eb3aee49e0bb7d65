/*
 * Stores processor properties in a map and accepts only the four fixed property names. Both
 * getProperty and setProperty call checkName first, so an unknown name throws before the map is
 * read or changed.
 */
package com.belnonex.xml.xbrl.util.xwand.dts;

import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

import java.util.HashMap;
import java.util.Map;

/**
 * MinXBRLProcessorのプロパティを保持します。
 * サポートしているプロパティ名以外は XBRLProcessorException(ERROR_UNKNOWN_PROPERTY_NAME) となります。
 */
public class MinXBRLPropertiesImpl
{
    /** サポートしているプロパティ名 */
    private static final String[] PROPERTY_NAMES = {
        "http://www.belnonex.com/xml/minxwand/process-only-local-file",
        "http://www.belnonex.com/xml/minxwand/estimate-link-type-from-file-name",
        "http://www.belnonex.com/xml/minxwand/skip-process-linkbase",
        "http://www.belnonex.com/xml/minxwand/process-role-type"
    };

    /** プロパティ値 */
    private Map m_props = new HashMap();

    /**
     * プロパティ値を取得します。
     */
    public Object getProperty( String name ) throws XBRLProcessorException
    {
        checkName( name );
        // A supported name that was never set returns null.
        return m_props.get( name );
    }

    /**
     * プロパティ値を設定します。
     */
    public void setProperty( String name, Object obj ) throws XBRLProcessorException
    {
        checkName( name );
        m_props.put( name, obj );
    }

    private void checkName( String name ) throws XBRLProcessorException
    {
        for( int i = 0; i < PROPERTY_NAMES.length; i++ )
        {
            // Names are matched exactly and case-sensitively. A null name matches none of them and
            // so throws.
            if( PROPERTY_NAMES[i].equals( name ) ) return;
        }
        // The rejected name is passed as the message argument.
        throw new XBRLProcessorException( XBRLProcessorException.ERROR_UNKNOWN_PROPERTY_NAME, new String[]{ name }, null );
    }
}
