/*
 * Exposes the part's DOM element and a method that validates a component value string.
 */
package com.belnonex.xml.xbrl.ver.gnl.internal;

import com.belnonex.xml.xbrl.ver.gnl.GenericPart;

import org.w3c.dom.Element;

public interface GenericPartInt extends GenericPart
{
    Element getElement();
    String validateComponentValue( String value );
}
