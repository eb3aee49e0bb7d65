package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.common.impl.SHashCodeHolder;
import com.belnonex.xml.xbrl.xwand.common.impl.SignatureHolder;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.helper.XBRLComparable;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.Serializable;
import java.util.Map;

/**
 * Equality and hashing here are structural (s_equals, getSHashCode) over identifier and segment,
 * not Object.equals.
 */
public final class ContextEntityImpl
	implements ContextEntity, XBRLComparable, SignatureHolder, SHashCodeHolder, Serializable {

	// internal area

	private static final long serialVersionUID = 1011805819025769527L;

	private Identifier identifier;
	private Segment segment;
	private Instance instance;

	/**
	 * Cached hash state, where 0 means not yet computed. These fields are transient, so a
	 * deserialized object recomputes them.
	 */
	private transient int m_hash = 0;
	private transient int m_ideHash = 0;
	private transient int m_segHash = 0;

	public ContextEntityImpl(Instance instance) {
		this.instance = instance;
	}

    /**
     * Get its identifer info in current context entity.
     * 
     * @return an object of identifer
     * 
     * @see Identifier
     */
	public Identifier getIdentifier() {
		return(identifier);
	}
	
    /**
     * Set its identifer info in current context entity.
     * 
     * @param ident an object of identifer
     * 
     * @see Identifier
     */
	public void setIdentifier(Identifier ident) {
		this.identifier = ident;
	}
	
    /**
     * Get its segment info in current context entity.
     * 
     * @return an object of segment
     * 
     * @see Segment
     */
	public Segment getSegment() {
		return(segment);
	}
	
    /**
     * Set its segment info in current context entity.
     * 
     * @param segment an object of segment
     * 
     * @see Segment
     */
	public void setSegment(Segment segment) {
		this.segment = segment;
	}

	/**
	 * Judge whether the given context entity is equal to current one
	 * by comparing its identifier and segment.
	 * @see ContextEntity
	 * @see XBRLComparable
	 *
	 */
	public boolean s_equals(ContextEntity ce) {
		if (ce == null) {
			return false;
		} else if (ce == this) {
			return true;
		}
		XBRLDataProperties prop = getDataProperties();
		// The fast pre-check runs only when the owner's properties enable it, and it requires ce
		// to be a ContextEntityImpl.
		if (prop != null && prop.isFastSEqualEnabled()) {
			if (!Utils.sh_equals(this, (ContextEntityImpl)ce)) {
				return false;
			}
		}
		boolean b1 = false;
		Identifier ide1 = ce.getIdentifier();
		Identifier ide2 = getIdentifier();
		// Two nulls are equal, while a null on one side only is unequal.
		b1 = (ide1 == ide2 || (ide1 != null && ide1.s_equals(ide2)));
		if (!b1) {
			return false;
		}
		Segment seg1 = ce.getSegment();
		Segment seg2 = getSegment();
		b1 = (seg1 == seg2 || (seg1 != null && seg1.s_equals(seg2)));
		if (!b1) {
			return false;
		}
		return true;
	}
	
	public boolean s_equals(XBRLComparable otherObj, Map refMap) {
		if (otherObj != null && otherObj instanceof ContextEntity) {
			return s_equals((ContextEntity)otherObj);
		}
		return false;
	}

	public final String getSignature() {
		Identifier ide = getIdentifier();
		Segment seg = getSegment();
		// These casts require the Impl classes; a null part passes the cast.
		String ideSign = Utils.getSignature((IdentifierImpl)ide);
		String segSign = Utils.getSignature((SegmentImpl)seg);
		return getSignature_sub(ideSign, segSign);
	}

	public int getSHashCode() {
		Identifier ide = getIdentifier();
		Segment seg = getSegment();
		// Part hashes are taken outside the lock, and the cache is dropped whenever either part's
		// hash has changed since it was stored.
		int h0 = Utils.getSHashCode((IdentifierImpl)ide);
		int h1 = Utils.getSHashCode((SegmentImpl)seg);
		synchronized (this) {
			if (m_hash != 0) {
				if (h0 != m_ideHash || h1 != m_segHash) {
					m_hash = 0;
				}
			}
			if (m_hash == 0) {
				m_ideHash = h0;
				m_segHash = h1;
				// Seeding with the interface's Class hash separates this type from others built
				// from the same parts. Example: seed 7 with parts 2 and 3 gives (7*31+2)*31+3 =
				// 6792, and overflow wraps.
				int h = ContextEntity.class.hashCode();
				h = h * 31 + m_ideHash;
				h = h * 31 + m_segHash;
				m_hash = Utils.getNonZeroSHashCode(h);
			}
			return m_hash;
		}
	}

	protected String getSignature_sub(String ideSign, String segSign) {
		return Utils.getSignature(ideSign, segSign);
	}

	public final XBRLValidator getValidator() {
		return (XBRLUtils.getValidator(instance));
	}

	public final XBRLDataProperties getDataProperties() {
		return (XBRLUtils.getDataProperties(instance));
	}
}
