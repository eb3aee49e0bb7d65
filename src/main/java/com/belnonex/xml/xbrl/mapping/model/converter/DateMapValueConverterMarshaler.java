/*
 * Writes a DateMapValueConverter to a dateConverter DOM element and reads it back. The format type
 * is stored as a readable keyword, found through two parallel arrays that share one index. The
 * delimiter goes under the attribute delimitor, and the year offset is written only when it is
 * non-zero. Reading falls back to defaults when attributes are missing or invalid.
 */
package com.belnonex.xml.xbrl.mapping.model.converter;

import com.belnonex.xml.xbrl.mapping.parse.PartialMarshaler;
import com.belnonex.xml.xbrl.mapping.parse.PartialMarshalerManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * {@link DateMapValueConverter} を永続化処理するクラスです。
 *
 */
public class DateMapValueConverterMarshaler implements PartialMarshaler {

    private static final String ELEMENT = "dateConverter";
    private static final String ATTR_FORMAT_TYPE = "formatType";
    private static final String ATTR_DELIMITOR = "delimitor";
    private static final String ATTR_YEAR_OFFSET = "yearOffset";

    /**
     * Must stay index-aligned with DATE_FORMAT_TYPE_VALUE, because entry i of one array is the
     * keyword for entry i of the other.
     */
    private static final int[] DATE_FORMAT_TYPES = {
        DateMapValueConverter.DATE_FORMAT_YEAR_MONTH_DAY,
        DateMapValueConverter.DATE_FORMAT_MONTH_DAY_YEAR,
        DateMapValueConverter.DATE_FORMAT_DAY_MONTH_YEAR,
        DateMapValueConverter.DATE_FORMAT_YEAR_MONTH,
        DateMapValueConverter.DATE_FORMAT_MONTH_DAY,
        DateMapValueConverter.DATE_FORMAT_YEAR,
        DateMapValueConverter.DATE_FORMAT_MONTH,
        DateMapValueConverter.DATE_FORMAT_DAY
    };
    private static final String[] DATE_FORMAT_TYPE_VALUE = {
        "yearMonthDay",
        "monthDayYear",
        "dayMonthYear",
        "yearMonth",
        "monthDay",
        "year",
        "month",
        "day"
    };

    /**
     * {@inheritDoc}
     */
    public Element marshal(PartialMarshalerManager arg0, Document document, Object object, Object arg2) {
        Element element = document.createElement(ELEMENT);
        DateMapValueConverter dmvc = (DateMapValueConverter) object;
        // A null delimiter writes no attribute; on reading, DOM getAttribute returns an empty
        // string for an absent attribute, so the delimiter comes back as "" rather than null.
        if (dmvc.getDelimiter() != null) 
            element.setAttribute(ATTR_DELIMITOR, dmvc.getDelimiter().toString());
        if (dmvc.getYearOffset() != 0)
            element.setAttribute(ATTR_YEAR_OFFSET, String.valueOf(dmvc.getYearOffset()));
        // A type with no entry in the table writes no formatType, which reads back as
        // year-month-day.
        for (int i = 0; i < DATE_FORMAT_TYPES.length; i++) {
            if (dmvc.getDateFormatType() == DATE_FORMAT_TYPES[i]) {
               element.setAttribute(ATTR_FORMAT_TYPE, DATE_FORMAT_TYPE_VALUE[i]);
               break;
            }
        }
        return element;
    }

    /**
     * {@inheritDoc}
     */
    public Object unmarshal(PartialMarshalerManager arg0, Element element, Object arg2) {
        String delimitor = element.getAttribute(ATTR_DELIMITOR);
        // Default when formatType is missing or not one of the known keywords.
        int dateFormatType = DateMapValueConverter.DATE_FORMAT_YEAR_MONTH_DAY;
        String format = element.getAttribute(ATTR_FORMAT_TYPE);
        for (int i = 0; i < DATE_FORMAT_TYPE_VALUE.length; i++) {
            if (DATE_FORMAT_TYPE_VALUE[i].equals(format)) {
                dateFormatType = DATE_FORMAT_TYPES[i];
                break;
            }
        }
        DateMapValueConverter converter = new DateMapValueConverter(dateFormatType, delimitor);
        String yearOffset = element.getAttribute(ATTR_YEAR_OFFSET);
        // An absent or non-integer yearOffset leaves the offset at zero, as set by the
        // constructor.
        if (yearOffset != null && yearOffset.length() > 0) {
            try {
                converter.setYearOffset(Integer.parseInt(yearOffset));
            } catch (NumberFormatException nfe) {
                // 無視
            }
        }
        return converter;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isSupportedObject(PartialMarshalerManager arg0, Object object) {
        return object instanceof DateMapValueConverter;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isSupportedElement(PartialMarshalerManager arg0, Element e) {
        // Matching is by local name only, with no namespace check.
        return ELEMENT.equals(e.getLocalName()); 
    }
}
