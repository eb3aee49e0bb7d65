package com.belnonex.xml.xbrl.ver.base;

import com.belnonex.xml.xbrl.ver.common.ComponentSubTypeHolder;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;

/**
 * Represents an Identifier.
 * An identifier is used to specify the from/to part of an event.<br>
 * This interface serves as a common interface of those identifiers
 * but is not intended to be used directly.
 */
public interface Identifier extends VersioningComponent,ComponentSubTypeHolder {

    /**
     * An identifier representing the from side of an event.
     */
    public final static short IDENTIFIER_TYPE_FROM = 1;

    /**
     * An identifier representing the to side of an event.
     */
    public final static short IDENTIFIER_TYPE_TO = 2;

    /**
     * gets the prefixed target name of this identifier.
     * @return prefixed target name.
     */
    public String getTargetName();

    /**
     * gets the raw target name(without prefix) of this identifier.
     * @return raw target name.
     */
    public String getRawTargetName();

    /**
     * gets the type of this identifier. <br>
     * IDENTIFIER_TYPE_FROM - the from part of an event or assignment.<br>
     * IDENTIFIER_TYPE_TO - the to part of an event or assignment.<br>
     * @return the type of this object.
     */
    public short getIdentifierType();
}
