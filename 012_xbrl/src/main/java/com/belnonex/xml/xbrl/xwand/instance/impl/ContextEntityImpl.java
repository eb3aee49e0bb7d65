package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.common.impl.SHashCodeHolder;
import com.belnonex.xml.xbrl.xwand.common.impl.SignatureHolder;
import com.belnonex.xml.xbrl.xwand.common.impl.SignatureHolderFormula;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.helper.XBRLComparable;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.instance.ComparisonOption;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.Serializable;
import java.util.Map;

public final class ContextEntityImpl 
implements ContextEntity, XBRLComparable, SignatureHolder, SignatureHolderFormula, 
    ESignatureHolder, SHashCodeHolder, EHashCodeHolder, Serializable {
    
	private static final long serialVersionUID = 1011805819025769527L;
	private static final ComparisonOption DEF_COMP_OPTION = UserElementImpl.DEF_COMP_OPTION;

	private Identifier identifier;
	private Segment segment;
	
	/**
	 * Used only to look up the validator and the data properties for this entity.
	 */
	private Instance instance;
    // cached values
    private transient int m_hash = 0;
    private transient int m_ideHash = 0;
    private transient int m_segHash = 0;

	public ContextEntityImpl(Instance instance) {
		this.instance = instance;
	}

	/**
	 * Returns the entity identifier.
	 * 
	 * @see com.belnonex.xml.xbrl.xwand.instance.ContextEntity#getIdentifier()
	 */
	public Identifier getIdentifier() {
		return identifier;
	}

	/**
	 * Sets the entity identifier.
	 * 
	 * @param identifier the entity identifier
	 */
	public void setIdentifier(Identifier identifier) {
		this.identifier = identifier;
	}

	/**
	 * Returns the segment of the entity.
	 * 
	 * @see com.belnonex.xml.xbrl.xwand.instance.ContextEntity#getSegment()
	 */
	public Segment getSegment() {
		return segment;
	}

	/**
	 * Sets the segment of the entity.
	 * 
	 * @param segment the segment of the entity
	 */
	public void setSegment(Segment segment) {
		this.segment = segment;
	}

    /**
     * Tests whether this context entity is strictly equal the specified one.
     * 
     * @param c the context entity to be compared with.
     * @return Returns true if and only if both context entities are strictly equal each other.
     * 
     */
    public boolean s_equals(ContextEntity c) {
        if (c == null) {
            return false;
        }
        if (c == this) {
            return true;
        }
        XBRLDataProperties prop = this.getDataProperties();
        // When fast comparison is enabled, a false result from Utils.sh_equals rejects at once
        // without comparing the parts. In that case c must be a ContextEntityImpl, or the cast
        // fails.
        if (prop != null && prop.isFastSEqualEnabled() && !Utils.sh_equals(this, (ContextEntityImpl) c)) {
            return false;
        }
        /* Identifier */
        Identifier id2 = c.getIdentifier();
        Identifier id3 = this.getIdentifier();
        // Two null identifiers count as equal. Otherwise c's identifier must be non-null, and it
        // is the receiver of s_equals.
        if (!(id2 == id3 || (id2 != null && id2.s_equals(id3)))) {
            return false;
        }
        /* Segment */
        Segment seg2 = c.getSegment();
        Segment seg3 = this.getSegment();
        if (!(seg2 == seg3 || (seg2 != null && seg2.s_equals(seg3)))) {
            return false;
        }

        return true;
    }

    /**
     * Tests whether this context entity is strictly equal the specified one.
     * 
     * @param c the XBRLComparable to be compared with.
     * @param table not used.
     * @return Returns true if the XBRLComparable is strictly equal to this context entity. 
     * 
     * @see com.belnonex.xml.xbrl.xwand.helper.XBRLComparable#s_equals(com.belnonex.xml.xbrl.xwand.helper.XBRLComparable, java.util.Map)
     */
    public boolean s_equals(XBRLComparable c, Map table) {
        // The table is ignored, and null fails the instanceof test anyway.
        if (c == null || !(c instanceof ContextEntity)) {
            return false;
        }        
        return s_equals((ContextEntity) c);
    }
    
    /**
     * Tests whether this context entity is the same as the specified one.
     * 
     * @param c the context entity to be compared with.
     * @param option comparison option.
     * @return Returns true if and only if both context entities are equal each other under the comparison option.
     * 
     */
    public boolean asp_equals(ContextEntity c, ComparisonOption option) {
        // A null option falls back to the default shared with UserElementImpl.
        if (option == null) {
            option = DEF_COMP_OPTION;
        }
        if (c == null) {
            return false;
        }
        if (c == this) {
            return true;
        }
        /* Identifier */
        Identifier id2 = c.getIdentifier();
        Identifier id3 = this.getIdentifier();
        // The identifier is always compared strictly. Only the segment comparison depends on the
        // option.
        if (!(id2 == id3 || (id2 != null && id2.s_equals(id3)))) {
            return false;
        }
        /* Segment */
        Segment seg2 = c.getSegment();
        Segment seg3 = this.getSegment();
        if (!asp_equals(seg2, seg3, option)) {
            return false;
        }

        return true;
    }
    
    /**
     * Whichever segment is non-null becomes the receiver, so a null segment is compared as an
     * argument rather than dereferenced. The dimension check runs only after the non-dimension
     * check passes. With both option flags off, any two segments are equal, including null against
     * non-null.
     */
    private boolean asp_equals(Segment seg2, Segment seg3, ComparisonOption option) {
        if (seg2 == seg3) {
            return true;
        }
        if (seg2 != null) {
            boolean non_dim_equals = !option.isNonDimensionElementUsed() || seg2.non_dim_equals(seg3, option);
            boolean dim_equals = non_dim_equals && (!option.isDimensionContainerUsed() || seg2.dim_equals(seg3, option));
            
            if (!(non_dim_equals && dim_equals)) {
                return false;
            }
        } else {
            boolean non_dim_equals = !option.isNonDimensionElementUsed() || seg3.non_dim_equals(seg2, option);
            boolean dim_equals = non_dim_equals && (!option.isDimensionContainerUsed() || seg3.dim_equals(seg2, option));
            
            if (!(non_dim_equals && dim_equals)) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Returns the signature of this context entity.
     * A signature is a unique String determined by the semantics of this object.
     * @see com.belnonex.xml.xbrl.xwand.common.impl.SignatureHolder#getSignature()
     */
    public final String getSignature() {
        Identifier id = getIdentifier();
        Segment seg = getSegment();
        
        // The identifier and segment must be IdentifierImpl and SegmentImpl instances, or these
        // casts fail.
        return getSignature_sub(Utils.getSignature((IdentifierImpl) id), Utils.getSignature((SegmentImpl) seg));
    }
    
    /**
     * Returns the signature of this context entity used for Formula.
     * @return the signature
     */
    public final String getSignatureFormula() {
        Identifier id = getIdentifier();
        Segment seg = getSegment();
        return getSignature_sub(Utils.getSignatureFormula((IdentifierImpl) id),
            Utils.getSignatureFormula((SegmentImpl) seg));
    }
    
    /**
     * Returns the signature of this context entity, considering the comparison option.
     * A signature is a unique String determined by the semantics of this object.
     * @see com.belnonex.xml.xbrl.xwand.instance.impl.ESignatureHolder#getESignature()
     */
    public String getESignature() {
        return getESignature(null);
    }

    /**
     * Returns the signature of this context entity, considering the comparison option.
     * A signature is a unique String determined by the semantics of this object.
     * @param option the comparison option
     * @see com.belnonex.xml.xbrl.xwand.instance.impl.ESignatureHolder#getESignature(ComparisonOption)
     */
    public String getESignature(ComparisonOption option) {
        if (option == null) {
            option = DEF_COMP_OPTION;
        }
        Identifier id = getIdentifier();
        Segment seg = getSegment();
        
        String id_sig = Utils.getSignature((IdentifierImpl) id);
        // Parts excluded by the option contribute an empty string, so two entities that differ
        // only in an ignored part get the same signature. This matches asp_equals.
        String dim_sig = option.isDimensionContainerUsed() ?
            Utils.getESignature((SegmentImpl) seg, true, option) : "";
        String non_dim_sig = option.isNonDimensionElementUsed() ?
            Utils.getESignature((SegmentImpl) seg, false, option) : "";
     
        return getSignature_sub(id_sig, dim_sig, non_dim_sig);
    }

    /**
     * Returns the hash code value for this obj.
     * This method is supported for the benefit of the Hashtables and etc.
     * 
     * @see com.belnonex.xml.xbrl.xwand.common.impl.SHashCodeHolder#getSHashCode()
     */
    public int getSHashCode() {
        Identifier id = getIdentifier();
        Segment seg = getSegment();
        
        int ide_hash = Utils.getSHashCode((IdentifierImpl) id);
        int seg_hash = Utils.getSHashCode((SegmentImpl) seg);
        
        // The three cache fields are read and written together under this lock. The part hashes
        // are computed before the lock is taken.
        synchronized(this) {
            // The identifier or segment may have been replaced since the hash was cached.
            if (m_hash != 0 && (ide_hash != m_ideHash || seg_hash != m_segHash)) {
                m_hash = 0;
            }
            
            // Zero marks "not computed", so the stored hash must be non-zero for the cache to be
            // reused.
            if (m_hash == 0) {
                m_ideHash = ide_hash;
                m_segHash = seg_hash;
                m_hash = Utils.getNonZeroSHashCode(((31 *
                    ((31 * ContextEntity.class.hashCode()) + ide_hash))
                        + seg_hash));
            }
            return m_hash;
        }
	}

    /**
     * Returns the hash code value for this obj.
     * This method is supported for the benefit of the Hashtables and etc.
     *
     * @see com.belnonex.xml.xbrl.xwand.instance.impl.EHashCodeHolder#getEHashCode()
     */
    public int getEHashCode() {
        return getEHashCode(null);
    }
    
    /**
     * Returns the hash code value for this obj.
     * This method is supported for the benefit of the Hashtables and etc.
     * @param option the comparison option
     * @see com.belnonex.xml.xbrl.xwand.instance.impl.EHashCodeHolder#getEHashCode(com.belnonex.xml.xbrl.xwand.instance.ComparisonOption)
     */
	public int getEHashCode(ComparisonOption option) {
        if (option == null) {
            option = DEF_COMP_OPTION;
        }
        Identifier id = getIdentifier();
        Segment seg = getSegment();
        
        int id_hash = Utils.getSHashCode((IdentifierImpl) id);
        int dim_hash = option.isDimensionContainerUsed() ?
            Utils.getEHashCode((SegmentImpl) seg, true, option) : 1237;
        int non_dim_hash = option.isNonDimensionElementUsed() ?
            Utils.getEHashCode((SegmentImpl) seg, false, option) : 1237;

        // This value is not cached, unlike getSHashCode, because it depends on the option passed
        // in.
        return  Utils.getNonZeroSHashCode(((31 *
                    ((31 * ((31 * ContextEntity.class.hashCode()) + id_hash))
                    + dim_hash)) + non_dim_hash));
	}


    
    protected String getSignature_sub(String id_sig, String seg_sig) {
        return Utils.getSignature(id_sig, seg_sig);
    }

    protected String getSignature_sub(String id_sig, String dim_sig, String non_dim_sig) {
        return Utils.getSignature(id_sig, dim_sig, non_dim_sig);
    }
    
    /**
     * このコンテキストエンティティのインスタンスから，XBRLValidator オブジェクトを取得します．
     * 
     * @return XBRLValidator オブジェクト．
     */
    public final XBRLValidator getValidator() {
        return XBRLUtils.getValidator(instance);
    }
    
    /** 
     * このコンテキストエンティティのインスタンスに関連づけられたXBRLDataPropertiesを取得します．
     * 
     *  @return インスタンスに関連づけられたXBRLDataPropertiesです．
     */
      public final XBRLDataProperties getDataProperties() {
          return XBRLUtils.getDataProperties(instance);
      }
}
