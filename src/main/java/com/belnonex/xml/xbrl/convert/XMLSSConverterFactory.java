/*
 * Builds converters by input format name. The private constructor means instances come only from
 * newInstance, and newXMLSSConverter maps the single supported name, DPM_TYPE, to an
 * XMLSSConverterForDPM.
 */
package com.belnonex.xml.xbrl.convert;

import com.belnonex.xml.xbrl.convert.dpm.impl.XMLSSConverterForDPM;

public class XMLSSConverterFactory

    {

    private String[] availableInputFormatTypes = { DPM_TYPE };

    public final static String DPM_TYPE = "DataPointModel"; // データポイントモデル形式

    private XMLSSConverterFactory()
    {
    }

    public static final XMLSSConverterFactory newInstance()
    {

        return new XMLSSConverterFactory();
    }

    public String[] getAvailableInputFormatTypes()
        throws CloneNotSupportedException
        {
        // Returns a copy of the array, so callers cannot change the factory's list.
        return this.availableInputFormatTypes.clone();
        } // getAvailableInputFormatTypes()

    public XMLSSConverter newXMLSSConverter(String formatType)
        {

        // Any other name, including null, yields null, so callers must check the result.
        if (this.DPM_TYPE.equals(formatType))
            return new XMLSSConverterForDPM();

        return null;

        } // newXMLSSConverter()

    } // XMLSSConverterFactory
