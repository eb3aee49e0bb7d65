/*
 * Keeps an ordered list of measures for a multiply unit and compares such units structurally.
 * insertMeasure is the one place that adds to the list, and addMeasure appends through it. If a
 * measure is already present, insertMeasure moves it instead of adding it a second time. s_equals
 * filters by unit type code and an optional fast hash check, then uses the inherited
 * equals/registEquals pair around a comparison of the two measure lists. The signature, the
 * formula signature and the structural hash are all derived from the measure list.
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

/**
 * This class represents "xbrli:multiply" element.
 *
 */
public final class MultiplyImpl
	extends UnitImpl
	implements Multiply {

	private static final long serialVersionUID = -185896396229851222L;

	/**
	 * The list belongs to this unit, and getMeasures hands out this same object, so callers who
	 * change the returned list change this unit.
	 */
	private MeasureListImpl measureList = new MeasureListImpl();

	/**
	 * Sole constructor
	 */
	public MultiplyImpl(Instance arg_owner) {
		super(arg_owner);
	}

	/**
	 * @see com.belnonex.xml.xbrl.xwand.instance.Multiply#getMeasures()
	 */
	public MeasureList getMeasures() {
		return measureList;
	}

	/**
	 * @see com.belnonex.xml.xbrl.xwand.instance.Multiply#addMeasure(Measure)
	 */
	public void addMeasure(Measure arg_measure) {
		insertMeasure(arg_measure, null);
	}

	/**
	 * @see com.belnonex.xml.xbrl.xwand.instance.Multiply#insertMeasure(Measure,
	 *      Measure)
	 */
	public void insertMeasure(
		Measure arg_measure,
		Measure arg_nextSibling) {

		if (arg_measure == null) {
			throw new NullPointerException();
		}

		// The sibling is checked before anything is removed, so a rejected call leaves the list as
		// it was.
		if (arg_nextSibling != null && !measureList.contains(arg_nextSibling)) {
			throw new XBRLDataException(4099, null, null);
		}

		// A measure that is already present is taken out first, so the sibling's index is looked
		// up in the shortened list. Inserting a measure before itself does nothing.
		if (measureList.contains(arg_measure)) {
			if (arg_measure == arg_nextSibling) {
				return;
			}

			measureList.remove(arg_measure);
		}

		// Example: with the list [a, b, c], inserting a before c removes a to give [b, c];
		// indexOf(c) is then 1, and the result is [b, a, c]. A null sibling appends at the end.
		int index = (arg_nextSibling == null)
			? measureList.size()
			: measureList.indexOf(arg_nextSibling);
		measureList.add(index, arg_measure);
	}

	/**
	 * @see com.belnonex.xml.xbrl.xwand.instance.Multiply#removeMeasure(Measure)
	 */
	public boolean removeMeasure(Measure arg_measure) {
		// A null measure returns false here, whereas insertMeasure throws on null.
		if (arg_measure == null) {
			return false;
		}

		return measureList.remove(arg_measure);
	}

	/**
	 * @see com.belnonex.xml.xbrl.xwand.helper.XBRLComparable#s_equals(XBRLComparable)
	 */
	public boolean s_equals(Unit arg_unit) {
		return s_equals(arg_unit, null);
	}

	public boolean s_equals(Unit arg_unit, Map arg_equivInfo) {
		// getUnitType returns 1 here, so the cast below is applied only to units that report the
		// same type code.
		if (arg_unit == null || arg_unit.getUnitType() != 1) {
			return false;
		}
		if (arg_unit == this) {
			return true;
		}

		MultiplyImpl multiply = (MultiplyImpl) arg_unit;

		// When the fast check is enabled, units whose structural hashes differ under
		// Utils.sh_equals are rejected before the measures are compared.
		if (getDataProperties().isFastSEqualEnabled()
			&& !Utils.sh_equals(this, multiply)) {
			return false;
		}

		// A non-null result from the inherited equals decides the answer at once. Only a null
		// result leads to the measure comparison, whose outcome is passed to registEquals with the
		// same map.
		Boolean b = equals(arg_unit, arg_equivInfo);
		if (b != null) {
			return b.booleanValue();
		}

		MeasureListImpl measures = (MeasureListImpl) multiply.getMeasures();
		boolean ret = measures.s_equals(measureList, arg_equivInfo);

		registEquals(arg_unit, ret, arg_equivInfo);

		return ret;
	}

	/**
	 * @see com.belnonex.xml.xbrl.xwand.instance.impl.UnitImpl#getSignature()
	 */
	public String getSignature() {
		return getSignature(getMeasures());
	}

	/**
	 * @see com.belnonex.xml.xbrl.xwand.common.impl.SignatureHolderFormula#getSignatureFormula()
	 */
	public String getSignatureFormula() {
		return getSignatureFormula(getMeasures());
	}

	/**
	 * Resolved on the first getSHashCode call and reused after that.
	 */
	private static Class multiplyClass;

	/**
	 * @see com.belnonex.xml.xbrl.xwand.common.impl.SHashCodeHolder#getSHashCode()
	 */
	public final int getSHashCode() {
		if (multiplyClass == null) {
			multiplyClass =
				classForName("com.belnonex.xml.xbrl.xwand.instance.Multiply");
		}

		// Mixes the hash of the Multiply interface class with the signature hash (class hash × 31
		// + signature hash). Units with equal signatures therefore get equal structural hashes.
		return Utils.getNonZeroSHashCode(multiplyClass.hashCode() * 31 +
			getSignature().hashCode());
	}

	public short getUnitType() {
		return 1;
	}

	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so callers
	 * need no throws clause.
	 */
	static Class classForName(String arg_name) {
		try {
			return Class.forName(arg_name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
