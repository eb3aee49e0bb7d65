package com.belnonex.xml.xbrl.xwand.common.impl;

import java.io.Serializable;

/**
 * This is a holder for the information used in validation of values in a XBRL Document.
 *
 */
public final class XBRLDataProperties implements Serializable {

    private static final long serialVersionUID = -3338787622662303997L;

    /**
     * All three flags start as false, so a new instance has every option turned off until a setter
     * is called.
     */
    private boolean m_autoNSCorrection = false;

    private boolean m_normalizing = false;

    private boolean m_fastSEqual = false;

    /**
     * A constructor.
     */
    public XBRLDataProperties() {
    }

    /**
     * A constructor.
     * @param pp The original instance.
     */
    public XBRLDataProperties(final XBRLDataProperties pp) {

        // Each flag is read through its getter. A null pp throws a NullPointerException. The copy
        // keeps no link to pp, so later setter calls on either instance do not affect the other.
        this.m_autoNSCorrection = pp.isAutoNSCorrectionEnabled();
        this.m_normalizing = pp.isNormalizeValueEnabled();
        this.m_fastSEqual = pp.isFastSEqualEnabled();
    }

    /**
     * Set a flag whether automatically correct the prefix mapping on setting an attribute or not.
     *
     * @param value
     *            True to correct the prefix mapping automatically.
     */
    public void setAutoNSCorrectionEnabled(final boolean value) {
        // Plain field store with no other effect. Code that reads the flag picks up the new value
        // on its next call.
        this.m_autoNSCorrection = value;
    }

    /**
     * Returns a flag whether automatically correct the prefix mapping on setting an attribute or not.
     *
     * @return the check result.
     */
    public boolean isAutoNSCorrectionEnabled() {
        return this.m_autoNSCorrection;
    }

    /**
     * Set a flag whether normalize the value correspond to the parameter.
     *
     * @param value
     *            True to normalize.
     */
    public void setNormalizeValueEnabled(final boolean value) {
        this.m_normalizing = value;
    }

    /**
     * Returns a flag whether normalize the value correspond to the parameter.
     *
     * @return the check result.
     */
    public boolean isNormalizeValueEnabled() {
        return this.m_normalizing;
    }

    /**
     * Set a flag whether do the string equal check on setting an attribute or not.
     *
     * @param value
     *            True to do the string equal check.
     */
    public void setFastSEqualEnabled(final boolean value) {
        this.m_fastSEqual = value;
    }

    /**
     * @return the check result.
     *
     */
    public boolean isFastSEqualEnabled() {
        return this.m_fastSEqual;
    }
}
