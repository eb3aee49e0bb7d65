/*
 * Detects Generic Links content by scanning the namespace URIs a document reports.
 */
package com.belnonex.xml.xbrl.gnl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

import java.util.Enumeration;

/**
 * Utilities for XBRL Generic Links linkbases.
 */
public abstract class GenLinkUtils implements GenLinkConstants {

    /**
     * Returns true at the first URI equal to XBRL_GNL_2008_NS_URI and false for an empty
     * enumeration; calling equals on the constant lets null entries simply not match.
     */
    public static final boolean hasGenLink(XBRLDocument instance) {
        Enumeration allNS = instance.getNamespaceURIs();
        while (allNS.hasMoreElements()) {
            String ns = (String)allNS.nextElement();
            if (XBRL_GNL_2008_NS_URI.equals(ns)) {
                return true;
            }
        }

        return false;
    }

}
