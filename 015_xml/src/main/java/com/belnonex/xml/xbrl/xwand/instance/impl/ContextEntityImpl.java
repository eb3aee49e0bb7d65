/*
 * Represents a context entity as an optional identifier plus an optional segment owned by an
 * instance, and gives it structural equality, signatures and a cached structural hash. s_equals
 * compares identifier then segment, after an optional fast hash pre-check. The XBRLComparable
 * overload only narrows the type. Signatures and the hash are built through Utils from the same
 * two parts that s_equals compares. Validator and data properties are looked up from the owning
 * instance on every call rather than stored.
 */
package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.common.impl.SHashCodeHolder;
import com.belnonex.xml.xbrl.xwand.common.impl.SignatureHolder;
import com.belnonex.xml.xbrl.xwand.common.impl.SignatureHolderFormula;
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

public final class ContextEntityImpl implements ContextEntity,
        XBRLComparable, SignatureHolder, SignatureHolderFormula,
        SHashCodeHolder, Serializable {

    private Identifier identifier;
    private Segment segment;
    private Instance instance;
    
    /**
     * hash code (for speed-up)
     */
    // serialization has no effect
    private transient int cachedSHashCode = 0;
    /**
     * These are the child hashes the cached value was computed from. getSHashCode compares fresh
     * child hashes against them to notice a changed identifier or segment, because the setters do
     * not reset the cache.
     */
    private transient int cachedIdentifierHash = 0;
    private transient int cachedSegmentHash = 0;
    

    /**
     * The owning instance supplies validator and data properties later, and there is no setter to
     * change it afterwards.
     */
    public ContextEntityImpl( Instance instance ) {
        this.instance = instance;
    }

    public Identifier getIdentifier() {
        return identifier;
    }

    public void setIdentifier( Identifier identifier ) {
        this.identifier = identifier;
    }

    public Segment getSegment() {
        return segment;
    }

    public void setSegment( Segment segment ) {
        this.segment = segment;
    }

    public boolean s_equals( ContextEntity other ) {

        if( other == null ) {
            return false;
        }
        if( other == this ) {
            return true;
        }

        // When fast s-equality is enabled, a false from Utils.sh_equals ends the check early,
        // while true still falls through to the full comparison. The cast means other must be a
        // ContextEntityImpl on this path, and a null dp skips the pre-check.
        XBRLDataProperties dp = getDataProperties();        
		if( dp != null ) {
			if( dp.isFastSEqualEnabled() ) {
                if( !Utils.sh_equals( this, (ContextEntityImpl)other ) ) {
					return false;
                }
			}
		}

		Identifier lhIdentifier = other.getIdentifier();
		Identifier rhIdentifier = getIdentifier();
        // Reference equality covers the case where both are null. Otherwise the other's identifier
        // must be non-null and s_equal to ours, so one null and one set compare unequal; segments
        // follow the same rule below.
        boolean flag =
            (lhIdentifier == rhIdentifier)
            || ((lhIdentifier != null) && lhIdentifier.s_equals(rhIdentifier));
        if( !flag ) {
            return false;
        }

        Segment lhSegment = other.getSegment();
        Segment rhSegment = getSegment();
        flag =
            (lhSegment == rhSegment)
            || ((lhSegment != null) && lhSegment.s_equals(rhSegment));
        if( !flag ) {
            return false;
        }

        return true;
    }


    /**
     * @see XBRLComparable
     */
    public boolean s_equals( XBRLComparable other, Map frames ) {
        // frames is not used here, so context entities are compared directly without the memo map,
        // and null or any non-ContextEntity is unequal.
        if( other != null && other instanceof ContextEntity ) {
            return s_equals( (ContextEntity)other );
        }
        return false;
    }


    public final String getSignature() {
        Identifier identifier = getIdentifier();
        Segment segment = getSegment();

        // The casts require the identifier and segment to be IdentifierImpl and SegmentImpl, or
        // null.
        String identifierSelf = Utils.getSignature(
            (IdentifierImpl)identifier);
        String segmentSelf = Utils.getSignature(
            (SegmentImpl)segment);

        return getSignature_sub(identifierSelf, segmentSelf);
    }


    public final String getSignatureFormula() {
        Identifier identifier = getIdentifier();
        Segment segment = getSegment();

        String identifierSelf = Utils.getSignatureFormula(
            (IdentifierImpl)identifier);
        String segmentSelf = Utils.getSignatureFormula(
            (SegmentImpl)segment);

        return getSignature_sub(identifierSelf, segmentSelf);
    }

    
    public int getSHashCode() {
        Identifier identifier = getIdentifier();
        Segment segment = getSegment();
        
        // Child hashes are computed outside the lock on every call so the cache check below can
        // detect changed children.
        int identifierHash = Utils.getSHashCode( (IdentifierImpl)identifier );
        int segmentHash = Utils.getSHashCode( (SegmentImpl)segment );

        synchronized( this ) {

            // A nonzero cache is kept only if both child hashes equal the ones it was built from.
            // Any difference clears it so the next block recomputes.
            if( cachedSHashCode != 0 ) {
    
                int cachedIdentifier, cachedSegment;
                cachedIdentifier = cachedIdentifierHash;
                cachedSegment = cachedSegmentHash;
    
                if( identifierHash != cachedIdentifier
                    || segmentHash != cachedSegment ) {

                    cachedSHashCode = 0;
                }
            }
    
            if( cachedSHashCode == 0 ) {
                
                // Example: with class hash H, identifier hash 5 and segment hash 7, hash =
                // 31*(31*H + 5) + 7 = 961*H + 162, wrapping on int overflow.
                int hash = ContextEntity.class.hashCode();
                hash = 31 * hash + identifierHash;
                hash = 31 * hash + segmentHash;
                
                // Zero marks that no value is cached, so the result is stored through
                // getNonZeroSHashCode. The child hashes are saved with it for the next check.
                cachedSHashCode = Utils.getNonZeroSHashCode( hash );
                cachedIdentifierHash = identifierHash;
                cachedSegmentHash = segmentHash;
            }
            
            return cachedSHashCode;
        }
    }

    protected String getSignature_sub( String identifier, String segment ) {

        return Utils.getSignature( identifier, segment );
    }


    public final XBRLValidator getValidator() {
        return XBRLUtils.getValidator( instance );
    }


    public final XBRLDataProperties getDataProperties() {
        return XBRLUtils.getDataProperties( instance );
    }


    private static final long serialVersionUID = 1011805819025769527L;
}
