/*
 * Converts a PropertyValueMapLocation to and from an XML element holding the property name and an
 * optional write flag. The flag attribute is written only when writing is enabled. On reading,
 * only a case-insensitive "true" turns the flag on, so an element without the attribute yields a
 * location whose flag is left as the constructor set it. The manager selects this marshaler by
 * object type or by element local name.
 */
package com.belnonex.xml.xbrl.mapping.parse.common;

import com.belnonex.xml.xbrl.mapping.model.PropertyValueMapLocation;
import com.belnonex.xml.xbrl.mapping.parse.PartialMarshaler;
import com.belnonex.xml.xbrl.mapping.parse.PartialMarshalerManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PropertyValueMapLocationMarshaler implements PartialMarshaler {

    /** The XML element name */
    public static final String ELEMENT = "propertyValueMapLocation";

    /** The attribute name of the property name */
    public static final String ATTR_PROP_NAME = "propertyName";

    /** The attribute name of write flag */
    public static final String ATTR_WRITE_ENABLED = "writeEnabled";

     public Element marshal(PartialMarshalerManager pmm, Document doc, Object object, Object context) {
        Element ret = doc.createElement(ELEMENT);
        PropertyValueMapLocation loc = (PropertyValueMapLocation)object;
        ret.setAttribute(ATTR_PROP_NAME, loc.getPropertyName());

        // A disabled flag produces no attribute at all, so the XML only records the enabled case.
        if (loc.isWriteEnabled()) {
            ret.setAttribute(ATTR_WRITE_ENABLED, String.valueOf(loc.isWriteEnabled()));
        }
        return ret;
    }

    public Object unmarshal(PartialMarshalerManager pmm, Element node, Object context) {
        String propName = node.getAttribute(ATTR_PROP_NAME);
        String writeEnabledStr = node.getAttribute(ATTR_WRITE_ENABLED);

        PropertyValueMapLocation loc = new PropertyValueMapLocation(propName);
        // "TRUE" or "True" also enable writing; any other text, including an absent attribute,
        // leaves the flag untouched.
        if (writeEnabledStr != null && "true".equalsIgnoreCase(writeEnabledStr)) {
                loc.setWriteEnabled(true);
        }

        return loc;
    }

    public boolean isSupportedObject(PartialMarshalerManager pmm, Object obj) {
        return (obj instanceof PropertyValueMapLocation);
    }

    public boolean isSupportedElement(PartialMarshalerManager pmm, Element node) {
        return ELEMENT.equals(node.getLocalName());
    }
}
