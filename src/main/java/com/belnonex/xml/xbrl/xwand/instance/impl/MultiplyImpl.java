/*
 * Unit formed as the product of the measures in an ordered MeasureListImpl. insertMeasure moves an
 * already present measure instead of adding it twice, and addMeasure appends through it. s_equals
 * compares measure lists and records the outcome through UnitImpl helpers; the signature and hash
 * are derived from the measure list.
 */
package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.util.Map;

public final class MultiplyImpl extends UnitImpl
implements Multiply {
    private static final long serialVersionUID = -185896396229851222L;

    private MeasureListImpl measureList = new MeasureListImpl();

    public MultiplyImpl(Instance instance) { super(instance); }

    public MeasureList getMeasures() {
        return measureList;
    }

    public void addMeasure(Measure measure) {
	insertMeasure(measure, null);
    }

    /**
     * A present measure is removed before the index is taken, so it moves. For [A, B, C],
     * inserting C before A yields [C, A, B], and addMeasure(A) yields [B, C, A]; inserting a
     * measure before itself changes nothing.
     */
    public void insertMeasure(Measure measure, Measure ref) {
        if (measure == null)
          throw new NullPointerException();
        if ((ref != null) && (!measureList.contains(ref)))
          throw new XBRLDataException(XBRLDataException.ERROR_REFERENCE_INFORMATION_NOT_FOUND, null,null);

        if (measureList.contains(measure)) {
          if (measure == ref) return;
          measureList.remove(measure);
        }

        int ix = (ref == null) ? measureList.size() : measureList.indexOf(ref);
        measureList.add(ix, measure);
    }

    public boolean removeMeasure(Measure measure) {
        if (measure == null)
          return false;
        return measureList.remove(measure);
    }

    public boolean s_equals(Unit unit) {
        return s_equals(unit, null);
    }

    /**
     * The cast assumes every unit reporting the multiply type is a MultiplyImpl. A non-null result
     * from equals(unit, map) is returned as is; otherwise the measure lists are compared and the
     * outcome passed to registEquals.
     */
    public boolean s_equals(Unit unit, Map map) {
	MultiplyImpl multiply;
        if (unit == null
          || unit.getUnitType() != Unit.UNIT_TYPE_MULTIPLY)
            return false;
        if (unit == this) {
          return true;
        }
        multiply = (MultiplyImpl)unit;
        if (getDataProperties().isFastSEqualEnabled()) {
            if (!Utils.sh_equals(this, multiply)) {
                return false;
            }
        }
        Boolean result = equals(unit, map);
        if (result != null) {
            return result.booleanValue();
        }
        result = Boolean.valueOf(((MeasureListImpl)multiply.getMeasures())
        .s_equals(this.measureList, map));
        registEquals(unit,result,map);
        return result.booleanValue();
    }

    public short getUnitType() {
        return Unit.UNIT_TYPE_MULTIPLY;
    }

    public String getSignature() {
      return getSignature(this.getMeasures());
    }

    public String getSignatureFormula() {
      return getSignatureFormula(this.getMeasures());
    }

    /**
     * Unlike MeasureImpl, the hash is recomputed on every call.
     */
    public final int getSHashCode() {
      return Utils.getNonZeroSHashCode(31 * Multiply.class.hashCode() + this.getSignature().hashCode());
    }
}
