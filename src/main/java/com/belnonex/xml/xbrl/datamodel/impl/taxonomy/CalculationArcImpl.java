package com.belnonex.xml.xbrl.datamodel.impl.taxonomy;

import com.belnonex.xml.xbrl.datamodel.common.XBRLArc;
import com.belnonex.xml.xbrl.datamodel.common.XBRLXLinkDecl;
import com.belnonex.xml.xbrl.datamodel.taxonomy.CalculationArc;

import java.math.BigDecimal;

/**
 * CAlculation arc components.
 *
 *
 * <table border>
 * <tr><th>property</th><th>meaning</th><th>value</th><th>arc roles</th></tr>
 * <tr><td>weight</td><td>weight of the arc.</td>
 *  <td>weight of the arc</td><td>all</td></tr>
 * <tr><td>order</td><td>order of the arc</td>
 *  <td>order of the arc</td><td>all</td></tr>
 * <tr><td>xlink:arcrole</td><td>Xlink:arc attribute </td>
 *  <td>Xlink:arc attribute</td><td>all</td></tr>
 * </table>
 *
 */
public final class CalculationArcImpl extends RelationArcImpl implements CalculationArc{

    /**
     * Relies on the static WEIGHT_DEFAULT, which is initialized at class load, before any instance
     * field.
     */
    private BigDecimal weight = WEIGHT_DEFAULT;            // weight of this arc
    private static final BigDecimal WEIGHT_DEFAULT = new BigDecimal("1.0");

    /**
     * Creates a new calculation arc component of extended link.
     *
     * @param extlink the extended link component to which this calculation arc belongs
     */    
    public CalculationArcImpl(XBRLXLinkDecl extlink){
        super(extlink);
    }

    /**
     * Gets the weight of this arc.
     * This is default is 1.0.
     *
     * @return the weight of this arc.
     */    
    public BigDecimal getWeight(){
        return this.weight;
    }

    /**
     * Sets the weight of this arc.
     *
     * @param weight the weight of this arc. If null, the default value is set.
     */    
    public void setWeight(BigDecimal weight){
        // Null restores 1.0, so getWeight on this class never returns null.
        this.weight = (weight == null)
            ? WEIGHT_DEFAULT
            : weight;
    }

    /**
     * Gets the arc type of this arc.
     * @return the calculation arc type
     */
    public short getArcType(){
        // Arc type 2 is the type that CalculationLinkDataImpl.addLinkInformation requires.
        return XBRLArc.ARC_TYPE_CALCULATION;	
    }
}
