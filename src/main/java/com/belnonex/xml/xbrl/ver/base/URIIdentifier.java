package com.belnonex.xml.xbrl.ver.base;

import com.belnonex.xml.xbrl.ver.common.IDAttributeHolder;

/**
 * Represents an URI identifier.
 * An identifier is used to specify the from/to part of an event.
 *
 */
public interface URIIdentifier extends Identifier,IDAttributeHolder {

    /**
     * gets the prefixed target name of this identifier.
     * @return prefixed target name of this identifier.
     */
    public String getValue();

    /**
     * sets the prefixed target name of this identifier.
     * @param value target name of this identifier.
     */
    public void setValue(String value);
}
