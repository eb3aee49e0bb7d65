package com.belnonex.xml.xbrl.xwand.processor.util;

import com.belnonex.xml.xbrl.xwand.util.QName;

/**
 * An extended version of QName.
 * <BR/>
 * QName class internally contains local-name.
 * This data-structure does not contain the prefixed-name (qualified name).
 * <BR/>
 * This class contains the prefixed-name.
 */
public class QNameEx extends QName {

    private String m_qName;

    /**
     * @param nsURI namespace URI
     * @param lName local name
     * @param prefixedName the prefixed-name
     */
    public QNameEx(String nsURI, String lName, String prefixedName) {
        super(nsURI, lName);
        // The prefixed name is stored as given, with no check against the namespace URI or local
        // name, and may be null.
        this.m_qName = prefixedName;
    }

    /**
     * Returns the prefixed-name.
     * @return the prefixed-name
     */
    public String getQName() {
        return this.m_qName;
    }

}
