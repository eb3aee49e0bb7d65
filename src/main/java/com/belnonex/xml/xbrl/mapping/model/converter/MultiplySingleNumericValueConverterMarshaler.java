/*
 * Writes a MultiplySingleNumericValueConverter as a multiplyConverter element and rebuilds it from
 * that element. Only the scale factor is stored, under both the scaleFactor and the ratio
 * attributes.
 */
package com.belnonex.xml.xbrl.mapping.model.converter;

import com.belnonex.xml.xbrl.mapping.parse.PartialMarshaler;
import com.belnonex.xml.xbrl.mapping.parse.PartialMarshalerManager;
import com.belnonex.xml.xbrl.util.BigDecimalFormat;

import java.math.BigDecimal;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * {@link MultiplySingleNumericValueConverter} を永続化処理するクラスです。
 *
 */
public class MultiplySingleNumericValueConverterMarshaler implements PartialMarshaler{

    private static final String ELEMENT = "multiplyConverter";
    private static final String ATTR_RATIO = "ratio";
    private static final String ATTR_SCALE_FACTOR = "scaleFactor";

    public Element marshal(PartialMarshalerManager arg0, Document document, Object object, Object arg2) {
        Element element = document.createElement(ELEMENT);
        MultiplySingleNumericValueConverter e = (MultiplySingleNumericValueConverter)object;
        element.setAttribute(ATTR_SCALE_FACTOR, BigDecimalFormat.convertBigDecimalToString(e.getScaleFactor()));
        // The same text goes into both attributes, so a reader looking for either name finds the
        // factor.
        element.setAttribute(ATTR_RATIO, BigDecimalFormat.convertBigDecimalToString(e.getScaleFactor()));

        return element;
    }

    public Object unmarshal(PartialMarshalerManager arg0, Element element, Object arg2) {
        // Reading prefers scaleFactor and falls back to ratio when scaleFactor is absent, since
        // getAttribute returns an empty string for a missing attribute.
        String ratio = element.getAttribute(ATTR_SCALE_FACTOR);
        if (ratio == null || ratio.length() == 0) {
            ratio = element.getAttribute(ATTR_RATIO);
        }
        try {
            // An empty or non-numeric value makes new BigDecimal throw NumberFormatException,
            // which yields a factor of 1, the identity conversion.
            return new MultiplySingleNumericValueConverter( new BigDecimal(ratio));
        } catch (NumberFormatException e) {
          return new MultiplySingleNumericValueConverter( new BigDecimal("1"));
        }
    }

    public boolean isSupportedObject(PartialMarshalerManager arg0, Object object) {
        return object instanceof MultiplySingleNumericValueConverter ;
    }

    public boolean isSupportedElement(PartialMarshalerManager arg0, Element e) {
        // Matches by local element name only.
        return ELEMENT.equals(e.getLocalName());
    }
}
