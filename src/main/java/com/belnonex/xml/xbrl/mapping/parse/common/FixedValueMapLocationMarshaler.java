/*
 * Converts a FixedValueMapLocation to and from an XML element that carries its constant in one
 * value attribute. Marshaling writes only that attribute and unmarshaling reads it back into a new
 * location. The two isSupported checks let the manager pick this marshaler by object type or by
 * element local name.
 */
package com.belnonex.xml.xbrl.mapping.parse.common;

import com.belnonex.xml.xbrl.mapping.model.FixedValueMapLocation;
import com.belnonex.xml.xbrl.mapping.parse.PartialMarshaler;
import com.belnonex.xml.xbrl.mapping.parse.PartialMarshalerManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FixedValueMapLocationMarshaler implements PartialMarshaler {
    /** The XML element name */
    public static final String ELEMENT = "fixedValueMapLocation";

    /** The attribute name of the fixed item constant value */
    public static final String ATTR_VALUE = "value";

    public Element marshal(PartialMarshalerManager pmm, Document doc, Object object, Object context) {
        Element ret = doc.createElement(ELEMENT);
        // The cast relies on the manager having checked isSupportedObject first; any other type
        // raises ClassCastException.
        ret.setAttribute(ATTR_VALUE, ((FixedValueMapLocation)object).getFixedValue());
        return ret;
    }

    public Object unmarshal(PartialMarshalerManager pmm, Element node, Object context) {
        String value = node.getAttribute(ATTR_VALUE);
        return new FixedValueMapLocation(value);
    }

    public boolean isSupportedObject(PartialMarshalerManager pmm, Object obj) {
        return (obj instanceof FixedValueMapLocation);
    }

    public boolean isSupportedElement(PartialMarshalerManager pmm, Element node) {
        return ELEMENT.equals(node.getLocalName());
    }
}
