/*
 * Models a unit that divides a numerator list of measures by a denominator list, both owned by
 * this object and created empty. The insert methods add or move a measure within one list. They
 * refuse a measure that s_equals one already in the opposite list, and a reference measure that is
 * not in the target list. Structural equality first applies the optional hash shortcut, then any
 * result InstanceUtils already holds for the pair, then compares both lists and records the
 * outcome. The signature and structural hash both derive from the text "numerator/denominator".
 */
package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.util.Map;

public final class DivideImpl
	extends UnitImpl
		implements Divide {

	private static final long serialVersionUID = -4603611400681167878L;

	private MeasureListImpl numMeasureList;
	private MeasureListImpl denMeasureList;

	public DivideImpl(Instance instance) {
		super(instance);
		numMeasureList = new MeasureListImpl();
		denMeasureList = new MeasureListImpl();
	}

	public MeasureList getNumeratorMeasures() {
		return (numMeasureList);
	}

	public void addNumeratorMeasure(Measure measure) {
		insertNumeratorMeasure(measure, null);
	}

	/**
	 * refMeasure is the measure to insert before, or null to append; a measure already in the
	 * numerator is moved. Example: with [A, B, C], insert(C, A) removes C to give [A, B], finds A
	 * at index 0, and yields [C, A, B].
	 */
	public void insertNumeratorMeasure(Measure measure, Measure refMeasure) {
		if (measure == null) {
			throw new NullPointerException();
		}
		int k = denMeasureList.size();
		for (int i = 0; i < k; i++) {
			Measure meas = denMeasureList.get(i);
			if (meas.s_equals(measure)) {
				String[] localizeParams = new String[] { meas.getNamespaceURI(), meas.getLocalName() };
				// measure already in the denominator
				throw new XBRLDataException(XBRLDataException.ERROR_COMMON_FACTOR_OF_FRACTION_SPECIFIED, localizeParams, null);
			}
		}
		if (refMeasure != null && !numMeasureList.contains(refMeasure)) {
			// reference measure not in the numerator
			throw new XBRLDataException(XBRLDataException.ERROR_REFERENCE_INFORMATION_NOT_FOUND, null, null);
		}
		if (numMeasureList.contains(measure)) {
			// Inserting a present measure before itself leaves the list unchanged; without this
			// return it would be removed, and indexOf would then give -1.
			if (measure == refMeasure) {
				return;
			}
			numMeasureList.remove(measure);
		}
		// The index is taken after any removal, so it points at refMeasure's current position.
		int idx = (refMeasure == null)? numMeasureList.size():numMeasureList.indexOf(refMeasure);
		numMeasureList.add(idx, measure);
	}

	public boolean removeNumeratorMeasure(Measure measure) {
		if (measure == null) {
			return false;
		}
		return (numMeasureList.remove(measure));
	}

	public MeasureList getDenominatorMeasures() {
		return (denMeasureList);
	}

	public void addDenominatorMeasure(Measure measure) {
		insertDenominatorMeasure(measure, null);
	}

	/**
	 * Mirror of insertNumeratorMeasure for the denominator list, checking the numerator for a
	 * common factor.
	 */
	public void insertDenominatorMeasure(Measure measure, Measure refMeasure) {
		if (measure == null) {
			throw new NullPointerException();
		}
		int k = numMeasureList.size();
		for (int i = 0; i < k; i++) {
			Measure meas = numMeasureList.get(i);
			if (meas.s_equals(measure)) {
				String[] localizeParams = new String[] { meas.getNamespaceURI(), meas.getLocalName() };
				// measure already in the numerator
				throw new XBRLDataException(XBRLDataException.ERROR_COMMON_FACTOR_OF_FRACTION_SPECIFIED, localizeParams, null);
			}
		}
		if (refMeasure != null && !denMeasureList.contains(refMeasure)) {
			// reference measure not in the denominator
			throw new XBRLDataException(XBRLDataException.ERROR_REFERENCE_INFORMATION_NOT_FOUND, null, null);
		}
		if (denMeasureList.contains(measure)) {
			if (measure == refMeasure) {
				return;
			}
			denMeasureList.remove(measure);
		}
		int idx = (refMeasure == null)? denMeasureList.size():denMeasureList.indexOf(refMeasure);
		denMeasureList.add(idx, measure);
	}

	public boolean removeDenominatorMeasure(Measure measure) {
		if (measure == null) {
			return false;
		}
		return (denMeasureList.remove(measure));
	}

	public boolean s_equals(Unit unit) {
		return s_equals(unit, null);
	}

	public boolean s_equals(Unit unit, Map refMap) {
		// unit type 2: divide
		if (unit == null || unit.getUnitType() != Unit.UNIT_TYPE_DIVIDE) {
			return false;
		} else if (unit == this) {
			return true;
		}
		// The unit type check above lets this cast assume that every divide-type Unit is a
		// DivideImpl.
		DivideImpl divide = (DivideImpl)unit;
		if (getDataProperties().isFastSEqualEnabled()) {
			if (!Utils.sh_equals(this, divide)) {
				return false;
			}
		}
		// A non-null result comes from InstanceUtils for this pair and is returned without
		// comparing the lists.
		Boolean b = equals(unit, refMap);
		if (b != null) {
			return (b.booleanValue());
		}
		MeasureListImpl numMes1 = (MeasureListImpl)divide.getNumeratorMeasures();
		MeasureListImpl denMes1 = (MeasureListImpl)divide.getDenominatorMeasures();
		boolean bln;
		if (numMes1.s_equals(numMeasureList, refMap) && denMes1.s_equals(denMeasureList, refMap)) {
			bln = true;
		} else {
			bln = false;
		}
		// Records the outcome through InstanceUtils with refMap; this is the counterpart of the
		// lookup above.
		registEquals(unit, bln, refMap);	
		return bln;
	}

	public String getSignature() {
		return getSignature(getNumeratorMeasures()) + "/" + getSignature(getDenominatorMeasures());
	}

	public String getSignatureFormula() {
		return getSignatureFormula(getNumeratorMeasures()) + "/" + getSignatureFormula(getDenominatorMeasures());
	}

	public final int getSHashCode() {
		// Recomputed on every call from the signature, so it follows any change to either measure
		// list.
		int hash = Divide.class.hashCode();
		hash = hash * 31 + getSignature().hashCode();
		return Utils.getNonZeroSHashCode(hash);
	}

	public short getUnitType() {
		return (Unit.UNIT_TYPE_DIVIDE);
	}
}
