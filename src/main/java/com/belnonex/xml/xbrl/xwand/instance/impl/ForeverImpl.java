package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.instance.Forever;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.util.Utils;

/**
 * Implementation class for {@link Forever}.
 */
public final class ForeverImpl extends PeriodImpl implements Forever {

	private static final long serialVersionUID = 6729529509839081991L;

	/**
     * {@inheritDoc}
     * @see com.belnonex.xml.xbrl.xwand.helper.XBRLComparable#s_equals(java.lang.Object)
     */
    public boolean s_equals(final Period atom) {
        // A forever period has no fields, so any Period reporting type 2 is s-equal to it.
        return atom != null && atom.getPeriodType() == Period.PERIOD_TYPE_FOREVER;
    }

    /**
     * for s_equals.  it will be same as signature when datatype is same.
     * @see Signature#getSignature()
     *
     * @return the Signature value.
     */
    public final String getSignature() {
        // A constant signature, so all forever periods share one s-hash.
        return "forever";
    }

    public final String getSignatureFormula() {
        return "forever";
    }

    /**
     * hashcode considering hash-equality priciple by Signature.
     * @see com.belnonex.xml.xbrl.xwand.common.impl.SHashCodeHolder#getSHashCode()
     *
     * @return hash
     */
    public final int getSHashCode() {
        // Not cached: the result is recomputed on each call, but it is the same every time because
        // the signature never changes.
        int hashcode = Forever.class
        		.hashCode();
        return Utils.getNonZeroSHashCode(hashcode * 31 + getSignature().hashCode());
    }

    /**
     * gets the period type.
     * @see Forever#getPeriodType()
     * @return the period type.
     */
    public short getPeriodType() {
        return Period.PERIOD_TYPE_FOREVER;
    }
}
