package com.belnonex.xml.xbrl.xwand.common.impl;

import com.belnonex.xml.xbrl.xwand.common.Link;

import java.io.Serializable;

/**
 * An implementation to be inherited of protocol class {@link Link}.
 */
public abstract class LinkImpl implements Link, Serializable {

    /**
     * Fixed serialization id. Changing it stops previously serialized instances from
     * deserializing.
     */
    private static final long serialVersionUID = 4463045915019918093L;
}
