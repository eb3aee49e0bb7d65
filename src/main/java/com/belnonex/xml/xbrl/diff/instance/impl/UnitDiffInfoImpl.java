/*
 * Holds the difference between two XBRL units and writes unit changes back into either compared
 * instance. The constructor fills every cache up front: the ID and unit-type flags, plus the three
 * measure difference lists for plain, numerator and denominator measures, which isModified then
 * combines. Measure lists are built by pairing measures with DiffUtils.getDiffList and keeping
 * only the pairs that differ. Additions and removals go through updateAddedRemoved and addUnit2. A
 * changed unit type is applied by replacing the whole unit through update_sub and replaceUnit,
 * which puts the old unit back if the copy cannot be added.
 */
package com.belnonex.xml.xbrl.diff.instance.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.impl.DiffInfoListImpl;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.common.impl.XBRLDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.UnitDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffComparator;
import com.belnonex.xml.xbrl.diff.util.DiffList;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

import java.util.List;

/**
 * UnitDiffInfoインターフェースの実装クラスです。
 */
public final class UnitDiffInfoImpl
    extends XBRLDiffInfoImpl
    implements UnitDiffInfo {

    /**
     * Lazily filled flags. Null means not yet computed, and once set a value is never recomputed,
     * so later edits to the units are not reflected.
     */
    private Boolean modifiedCache;
    private Boolean idModifiedCache;
    private Boolean unitTypeModifiedCache;

    /**
     * Lazily built measure lists. Null means not built yet, and EMPTY_DIFF_INFO_LIST means no
     * differing measures.
     */
    private DiffInfoList denominatorMeasureDiffInfoList;
    private DiffInfoList measureDiffInfoList;
    private DiffInfoList numeratorMeasureDiffInfoList;

	/**
	 * コンストラクタです。
	 * 
	 * @param diffInfo インスタンス間の差分
	 * @param parentDiffInfo 親の差分
	 * @param unit1 比較元のユニット
	 * @param unit2 比較先のユニット
	 * @param inInfo 内部情報 
	 * @param option 差分オプション
	 */
	public UnitDiffInfoImpl(
		InstanceDiffInfo diffInfo,
		DiffInfo parentDiffInfo,
		Unit unit1,
		Unit unit2,
		InnerInformation inInfo, 
		DiffOption option) {
		super(diffInfo, parentDiffInfo, unit1, unit2, inInfo, option);

        // Computing every cache here fixes the flags and lists to the units as they were at
        // construction.
        isIdModified();
        isUnitTypeModified();

		// DiffInfoを生成しておく
        getDenominatorMeasureDiffInfoList();
        getMeasureDiffInfoList();
        getNumeratorMeasureDiffInfoList();
	}

	public Unit getFirstUnit() {
		return (Unit) getFirstObject();
	}
	
	public Unit getSecondUnit() {
		return (Unit) getSecondObject();
	}
	
	/**
	 * True if any cached check finds a difference. The ORs short-circuit, so an ID change skips
	 * the list size checks, although the constructor has already built those lists.
	 */
	protected boolean isModified() {
		if (this.modifiedCache == null) {
			this.modifiedCache =
				isIdModified()
					|| isUnitTypeModified()
					|| getDenominatorMeasureDiffInfoList().size() > 0
					|| getMeasureDiffInfoList().size() > 0
					|| getNumeratorMeasureDiffInfoList().size() > 0;
		}
		return this.modifiedCache.booleanValue();
	}

    /**
     * IDが変更されたかどうかを判定します。
     * 
     * @return 変更されている場合はtrue、変化していない場合はfalse
     */
	public boolean isIdModified() {
		if (this.idModifiedCache == null) {
			Unit unit1 = getFirstUnit();
			Unit unit2 = getSecondUnit();
			// When isTargetClass rejects the pair, the flag is set to false instead of comparing
			// IDs.
			if (isTargetClass(unit1, unit2)) {
				this.idModifiedCache =
					!DiffUtils.equals(unit1.getId(), unit2.getId());
			}
			else {
				this.idModifiedCache = Boolean.FALSE;
			}
		}
		return this.idModifiedCache.booleanValue();
	}
	/**
	 * UnitTypeが変更されたかどうかを判定します。
	 * 
	 * @return 変更されている場合はtrue、変化していない場合はfalse
	 */
	public boolean isUnitTypeModified() {
		if (this.unitTypeModifiedCache == null) {
			Unit unit1 = getFirstUnit();
			Unit unit2 = getSecondUnit();
			if (isTargetClass(unit1, unit2)) {
				this.unitTypeModifiedCache =
					(unit1.getUnitType() != unit2.getUnitType());
			}
			else {
				this.unitTypeModifiedCache = Boolean.FALSE;
			}
		}
		return this.unitTypeModifiedCache.booleanValue();
	}

	/**
	 * このユニットに含まれるメジャーの差分情報(MeasureDiffInfo)のリストを返します。
	 * 
	 * @return メジャーの差分情報(MeasureDiffInfo)のリスト
	 */
	public DiffInfoList getMeasureDiffInfoList() {
		// The empty list is stored first, so when either unit is not a Multiply or isTargetClass
		// fails, the empty list stays cached and the check is not repeated.
		if (this.measureDiffInfoList == null) {
			this.measureDiffInfoList = EMPTY_DIFF_INFO_LIST;
			Unit unit1 = getFirstUnit();
			Unit unit2 = getSecondUnit();
			if (unit1 instanceof Multiply
				&& unit2 instanceof Multiply
				&& isTargetClass()) {
				Multiply mul1 = (Multiply) unit1;
				Multiply mul2 = (Multiply) unit2;
				// Type code 1 tags these as plain multiply measures; the numerator and denominator
				// lists pass 2 and 3.
				this.measureDiffInfoList = 
					computeMeasureDiffInfoList(
						mul1.getMeasures(), 
						mul2.getMeasures(), 
						(short) 1);
			}
		}
		return this.measureDiffInfoList;
	}

	/**
	 * このユニットに含まれる分数形式の分子メジャーの差分情報(MeasureDiffInfo)のリストを返します。
	 * 
	 * @return 分数形式のメジャーの差分情報(MeasureDiffInfo)のリスト
	 */
	public DiffInfoList getNumeratorMeasureDiffInfoList() {
		// Uses the same caching as the measure list, but only for two Divide units; numerator
		// measures are paired only with numerator measures.
		if (this.numeratorMeasureDiffInfoList == null) {
			this.numeratorMeasureDiffInfoList = EMPTY_DIFF_INFO_LIST;
			Unit unit1 = getFirstUnit();
			Unit unit2 = getSecondUnit();
			if (unit1 instanceof Divide
				&& unit2 instanceof Divide
				&& isTargetClass()) {
				Divide div1 = (Divide) unit1;
				Divide div2 = (Divide) unit2;
				this.numeratorMeasureDiffInfoList = 
					computeMeasureDiffInfoList(
						div1.getNumeratorMeasures(),
						div2.getNumeratorMeasures(),
						(short) 2);
			}
		}
		return this.numeratorMeasureDiffInfoList;
	}

	/**
	 * このユニットに含まれる分数形式の分母メジャーの差分情報(MeasureDiffInfo)のリストを返します。
	 * 
	 * @return 分数形式の分母メジャーの差分情報(MeasureDiffInfo)のリスト
	 */
	public DiffInfoList getDenominatorMeasureDiffInfoList() {
		if (this.denominatorMeasureDiffInfoList == null) {
			this.denominatorMeasureDiffInfoList = EMPTY_DIFF_INFO_LIST;
			Unit unit1 = getFirstUnit();
			Unit unit2 = getSecondUnit();
			if (unit1 instanceof Divide
				&& unit2 instanceof Divide
				&& isTargetClass()) {
				Divide div1 = (Divide) unit1;
				Divide div2 = (Divide) unit2;
				this.denominatorMeasureDiffInfoList = 
					computeMeasureDiffInfoList(
						div1.getDenominatorMeasures(),
						div2.getDenominatorMeasures(),
						(short) 3);
			}
		}
		return this.denominatorMeasureDiffInfoList;
	}

	/**
	 * Pairs measures from the two lists and returns a new list of the MeasureDiffInfoImpl entries
	 * whose isDifferent is true. Two empty inputs return the shared empty list without calling
	 * getDiffList.
	 */
	private DiffInfoList computeMeasureDiffInfoList(
		MeasureList measures1,
		MeasureList measures2,
		short type) {
		if (measures1.size() == 0 && measures2.size() == 0) {
			return EMPTY_DIFF_INFO_LIST;
		}
		DiffInfoListImpl measureDiffInfoList = new DiffInfoListImpl();
		final List measureList1 = DiffUtils.asList(measures1);
		final List measureList2 = DiffUtils.asList(measures2);
		
		DiffList list =
			DiffUtils.getDiffList(measureList1, measureList2, new DiffComparator() {
				public boolean isEquivalent(Object obj1, Object obj2) {
					Measure measure1 = (Measure) obj1;
					Measure measure2 = (Measure) obj2;
					// With exactly one measure on each side the pair always matches, so single
					// measures A and B form one modified pair. Otherwise two measures match when
					// their local names agree and the first namespace, mapped through the
					// namespace URI map, equals the second.
					return (measureList1.size() == 1
							&& measureList2.size() == 1)
						|| (
							DiffUtils.equals(
								measure1.getLocalName(), measure2.getLocalName())
								&& DiffUtils.equals(
									UnitDiffInfoImpl.this.m_inInfo.getNamespaceURIMap().getSecondURI(
										measure1.getNamespaceURI()),
									measure2.getNamespaceURI()));
				}
			}, this.m_inInfo, this.m_option);
			
		int size = list.size();

		// Each pair becomes a MeasureDiffInfoImpl with this diff as parent; pairs whose
		// isDifferent is false are dropped, so equal measures produce no entry.
		for (int i = 0; i < size; i++) {
			Measure measure1 = (Measure) list.getFirst(i);
			Measure measure2 = (Measure) list.getSecond(i);
			MeasureDiffInfoImpl measureDiffInfo = 
				new MeasureDiffInfoImpl(
						getInstanceDiffInfo(), 
						this, 
						measure1, 
						measure2, 
						type, 
						this.m_inInfo, 
						this.m_option
					);
			if (measureDiffInfo.isDifferent()) {
				measureDiffInfoList.add(measureDiffInfo);
			}
		}

		return measureDiffInfoList;
	}

    /**
     * Returns true, declaring that this diff supports updateAddedRemoved.
     */
    protected boolean canUpdateAddedRemoved() {
        return true;
    }

	/**
	 * When one is true the first instance is edited, and when it is false the second. Type 1 (unit
	 * only in the second instance) is copied into the first or removed from the second. Type 2 is
	 * removed from the first or copied into the second. Returns false when the target instance or
	 * the source unit is missing.
	 */
	protected boolean updateAddedRemoved(boolean one) 
		throws XBRLProcessorException {
		Unit unit1 = getFirstUnit();
		Unit unit2 = getSecondUnit();
		InstanceDiffInfo diffInfo = getInstanceDiffInfo();
		Instance instance1 = 
			(diffInfo != null) 
				? diffInfo.getFirstInstance() : null;
		Instance instance2 =
			(diffInfo != null) 
				? diffInfo.getSecondInstance() : null;
				
		// 1: 追加, 2: 削除
		if (getType() == 1 && unit2 != null) {
			if (one) {
				if (instance1 != null) {
					// The second instance is passed as the opposite side so the copy can be placed
					// before the unit that follows unit2 there.
					return addUnit2(instance1, instance2, unit2, one);
				}
			}
			else {
				if (instance2 != null) {
					instance2.removeUnit(unit2);
					return true;
				}
			}
		}
		else if (getType() == 2 && unit1 != null) {
			if (one) {
				if (instance1 != null) {
					instance1.removeUnit(unit1);
					return true;
				}
			}
			else {
				if (instance2 != null) {
					return addUnit2(instance2, instance1, unit1, one);
				}
			}
		}
		
		return false;
	}

	/**
	 * Copies unit2 into current with the instance importer and, if that yields a unit, positions
	 * it and hands source and copy to putValueIMP. Here unit2 is always the source from the
	 * opposite instance and unit1 the copy, whichever side they come from. Returns false when
	 * addUnit returns null.
	 */
	private boolean addUnit2(
		Instance current,
		Instance opposite,
		Unit unit2,
		boolean one) 
		throws XBRLProcessorException {
		Unit unit1 = getInstanceImporter(one).addUnit(current, unit2);
		if (unit1 != null) {
			// The unit following unit2 in opposite is used only if it already exists among
			// current's units; otherwise null is passed to insertUnit. Example: opposite order U1,
			// U2, U3 with U3 present in current puts the copy before U3.
			Object nextSibling = getNextSibling(opposite, unit2, one);
			nextSibling =
				(nextSibling == null
					|| current.getUnits().contains((Unit) nextSibling))
					? nextSibling
					: null;
			current.insertUnit(unit1, (Unit) nextSibling);
			putValueIMP(unit2, unit1, one);
			return true;
		}
		else {
			return false;
		}
	}
		
	/**
	 * Gives the units of an Instance as the children; any other component yields null rather than
	 * an empty list.
	 */
	protected final List getChildren(Object component) {
		List children = null;
		if (component instanceof Instance) {
			children = 
				DiffUtils.asList(((Instance)component).getUnits());
		}
		return children;
	}
	
	/**
	 * Unit-type changes are always updatable here because update_sub replaces the whole unit;
	 * other labels follow the base rules.
	 */
	public boolean canUpdate(ModifiedInfo modifiedInfo) {
		if ("UnitType".equals(modifiedInfo.getRawLabel())) {
			return true;
		}
		return super.canUpdate(modifiedInfo);
	}

	/**
	 * A unit-type update is ready only when both units exist; otherwise, and for other labels, the
	 * base class decides.
	 */
	protected boolean init_sub(ModifiedInfo modifiedInfo, boolean one) {
		String label = modifiedInfo.getRawLabel();
		Unit unit1 = getFirstUnit();
		Unit unit2 = getSecondUnit();
		if ("UnitType".equals(label)) {
			if (unit1 != null && unit2 != null) {
				return true;
			}
		}
		return super.init_sub(modifiedInfo, one);
	}
	
	protected boolean update_sub(ModifiedInfo modifiedInfo, boolean one) {
		String label = modifiedInfo.getRawLabel();
		Unit unit1 = getFirstUnit();
		Unit unit2 = getSecondUnit();
		InstanceDiffInfo diffInfo = getInstanceDiffInfo();
		Instance instance1 = 
			(diffInfo != null) 
				? diffInfo.getFirstInstance() : null;
		Instance instance2 =
			(diffInfo != null) 
				? diffInfo.getSecondInstance() : null;

		// A unit-type change replaces the target side's unit with a copy of the other side's unit.
		// Any XBRLProcessorException is reported through DiffUtils.reportError and turned into
		// false.
		if ("UnitType".equals(label) && unit1 != null && unit2 != null) {
			if (one) {
				if (instance1 != null) {
					try {
						return replaceUnit(instance1, unit1, instance2, unit2, one);
					}
					catch (XBRLProcessorException e) {
						DiffUtils.reportError(e);
						return false;
					}
				}
			}
			else {
				if (instance2 != null) {
					try {
						return replaceUnit(instance2, unit2, instance1, unit1, one);
					}
					catch (XBRLProcessorException e) {
						DiffUtils.reportError(e);
						return false;
					}
				}
			}
			// Reached when the instance to edit is null.
			return false;
		}
		else {
			return super.update_sub(modifiedInfo, one);
		}
	}

	/**
	 * Removes unit from instance and adds a copy of otherUnit from otherInstance; when the add
	 * fails, unit is put back in its place.
	 */
	private boolean replaceUnit(Instance instance, Unit unit, Instance otherInstance, Unit otherUnit, boolean one)
		throws XBRLProcessorException {
		// The unit after the one being removed is noted first so that a failed replacement can
		// restore the original order. Example: units U1, U, U3 give index 1 and following U3; if
		// unit is last or absent, following is null.
		List units = DiffUtils.asList(instance.getUnits());
		int index = units.indexOf(unit);
		Unit following = (index >= 0 && index + 1 < units.size()) ? (Unit) units.get(index + 1) : null;
		instance.removeUnit(unit);
		boolean added = false;
		try {
			added = addUnit2(instance, otherInstance, otherUnit, one);
		}
		finally {
			// The finally block also runs when addUnit2 throws, so the old unit is reinserted
			// before the exception reaches update_sub.
			if (!added) {
				instance.insertUnit(unit, following);
			}
		}
		return added;
	}
	
}
