/*
 * Mutable holder of two boolean settings for instance updating, read through is-getters and
 * changed through setters.
 */
package com.belnonex.xml.xbrl.versioning.processor.instance;

public class InstanceUpdaterOption {

    /**
     * Off by default, so unmapped tuple descendants are not skipped unless a caller sets it.
     */
    private boolean skipUnmappedTupleDescendants = false;

    /**
     * On by default, unlike the other flag.
     */
    private boolean m_processConflictedElements = true;

    public void setSkipUnmappedTupleDescendants(
            boolean skipUnmappedTupleDescendants) {
        this.skipUnmappedTupleDescendants = skipUnmappedTupleDescendants;
    }

    public boolean isSkipUnmappedTupleDescendants() {
        return this.skipUnmappedTupleDescendants;
    }

    public boolean isProcessConflictedElements() {
        return m_processConflictedElements;
    }

    public void setProcessConflictedElements(boolean set) {
        m_processConflictedElements = set;
    }
}
