package com.belnonex.xml.xbrl.xwand.common.impl;

import java.io.Serializable;

/**
 * XBRL data property implementation class.
 * Internal use only.
 * @exclude
 */
public final class XBRLDataProperties implements Serializable {
	/**
	 * Fixed so serialized instances stay readable. Adding, removing or renaming fields changes the
	 * serialized form, and changing this value makes older streams fail to deserialize.
	 */
	private static final long serialVersionUID = -3338787622662303997L;

	/**
	 * All flags start false, which matches the documented defaults. The no-argument constructor
	 * relies on this.
	 */
	private boolean m_autoNSCorrection = false;
	private boolean m_normalizing = false;
	private boolean m_fastSEqual = false;
	private boolean m_sigCache = false;

	public XBRLDataProperties() {
	}

	/**
	 * Copies every flag, so a new flag must also be copied here or copies silently get false for
	 * it. Passing null throws NullPointerException. Later setter calls on either object do not
	 * affect the other, since only booleans are held.
	 */
	public XBRLDataProperties(XBRLDataProperties props) {
		m_autoNSCorrection = props.isAutoNSCorrectionEnabled();
		m_normalizing = props.isNormalizeValueEnabled();
		m_fastSEqual = props.isFastSEqualEnabled();
		m_sigCache = props.isSignatureCacheEnabled();
	}
	/**
	 * Set whether correction of namespace declaration is done automatically based on the prefix of QNames specified via setter methods.
	 * @param enable true: Correct automatically; false: Do not correct automatically. --default: false
	 */
	public void setAutoNSCorrectionEnabled(boolean enable) {
		m_autoNSCorrection = enable;
	}

	/**
	 * Get whether correction of namespace declaration is done automatically based on the prefix of QNames specified via setter methods.
	 * @return true: Correct automatically; false: Do not correct automatically.
	 */
	public boolean isAutoNSCorrectionEnabled() {
		return m_autoNSCorrection;
	}

	/**
	 * Set whether value in element/attribute is normalized before writing.
	 * @param enable true: Normalize value when writing file; false: Do not normalize --default: false
	 */
	public void setNormalizeValueEnabled(boolean enable) {
		m_normalizing = enable;
	}

	/**
	 * Get whether value in element/attribute is normalized before writing.
	 * @return true: Normalize value when writing file; false: Do not normalize
	 */
	public boolean isNormalizeValueEnabled() {
		return m_normalizing;
	}

	/**
	 * Set whether compatibility with old version for fast comparison calculation is kept or not.
	 * @param enable true: Keep compatibility; false: Do not keep compatibility --default: false
	 */
	public void setFastSEqualEnabled(boolean enable) {
		m_fastSEqual = enable;
	}

	/**
	 * Get whether compatibility with old version for fast comparison calculation is kept or not.
	 * @return true: Keep compatibility; false: Do not keep compatibility
	 */
	public boolean isFastSEqualEnabled() {
		return m_fastSEqual;
	}

	/**
	 * Set whether a signature is calculated from cached sub signature.
	 * @param enable true: Use cached value; false: Do not use cached value --default: false
	 */
	public void setSignatureCacheEnabled(boolean enable) {
		m_sigCache = enable;
	}

	/**
	 * Get whether a signature is calculated from cached sub signature.
	 * @return true: Use cached value; false: Do not use cached value
	 */
	public boolean isSignatureCacheEnabled() {
		return m_sigCache;
	}
}
