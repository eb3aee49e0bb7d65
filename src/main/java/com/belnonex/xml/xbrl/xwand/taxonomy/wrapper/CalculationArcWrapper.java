package com.belnonex.xml.xbrl.xwand.taxonomy.wrapper;

import com.belnonex.xml.xbrl.xwand.common.wrapper.ArcWrapper;
import com.belnonex.xml.xbrl.xwand.common.wrapper.LinkInformationWrapper;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;

import java.math.BigDecimal;

/**
 * Read-only calculation arc: weight and its specified flag come from the original arc, and both
 * setters throw UnsupportedOperationException.
 */
public final class CalculationArcWrapper
        extends      ArcWrapper
        implements   CalculationArc {

	private static final long serialVersionUID = 374333657885742486L;

    /**
     * Constructor
     */
    public CalculationArcWrapper(LinkInformationWrapper arcInfoWrapper) {
        super(arcInfoWrapper);
    }

    /**
     * Weight 값을 돌려줍니다.
     * @return weight
     */
    public BigDecimal getWeight() {
        // Weight is not wrapped now
        return ((CalculationArc)getOrgArc()).getWeight();
    }

    /**
     * Weight 값을 설정합니다.
     */
    public void setWeight(java.math.BigDecimal arg) {
        // this method can not be used
        throw new UnsupportedOperationException();
    }

    public boolean isWeightSpecified() {
        // The cast assumes the wrapped original arc is a CalculationArc; otherwise it throws
        // ClassCastException.
        return ((CalculationArc)getOrgArc()).isWeightSpecified();
    }

    public void setWeightSpecified(boolean arg) {
        // this method can not be used
        throw new UnsupportedOperationException();
    }
}
