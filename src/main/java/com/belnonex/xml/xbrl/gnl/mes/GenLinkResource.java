/*
 * English message texts for Generic Links validation, keyed by the hex form of the
 * GenLinkResourceKeys constants. Relationship messages take $1 as the link role, $2 and $3 as the
 * relationship ends, $4 as the role or arcrole, and $5 as the usedOn value in 1001 and 1003. Link
 * messages 1002, 1005 and 1008 take $1 as the role, plus $2 as the usedOn value in 1002.
 */
package com.belnonex.xml.xbrl.gnl.mes;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * resource containing error messages
 */
public final class GenLinkResource extends ListResourceBundle implements Serializable{
    private static final long serialVersionUID = -694430010864159767L;
    /**
     * Key 100a is lowercase because 0x100a, decimal 4106, prints as 100a in lowercase hex; an
     * uppercase key would be a different string.
     */
    static final Object[][] contents = {
        {"1001", "The arcroleType '$4' does not contain the usedOn value '$5' for the relationship from '$2' to '$3' in the extended link role '$1'."},
        {"1002", "The roleType '$1' does not contain the usedOn value '$2' for the extended link."},
        {"1003", "The roleType '$4' does not contain the usedOn value '$5' for the relationship from '$2' to '$3' in the extended link role '$1'."},
        {"1004", "The arcroleRef '$4' is not defined in the document for the relationship from '$2' to '$3' in the extended link role '$1'."},
        {"1005", "The roleRef '$1' is not defined in the document for the extended link."},
        {"1006", "The roleRef '$4' is not defined in the document for the relationship from '$2' to '$3' in the extended link role '$1'."},
        {"1007", "The arcrole '$4' is not an absolute URI for the relationship from '$2' to '$3' in the extended link role '$1'."},
        {"1008", "The role '$1' is not an absolute URI for the extended link."},
        {"1009", "The role '$4' is not an absolute URIfor the relationship from '$2' to '$3' in the extended link role '$1'."},
        {"100a", "Unexpected cycles are detected for the arcrole '$4' for the relationship from '$2' to '$3' in the extended link role '$1'."},
    };
    /**
     * ListResourceBundle calls this once on first lookup and caches the pairs; a null key or value
     * in the array makes that load throw NullPointerException.
     */
    @Override
    public Object[][] getContents() {
        return contents;
    }
}
