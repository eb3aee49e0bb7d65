/*
 * Compares two XBRL units and applies their differences back to the instances. The constructor
 * evaluates every flag and measure list once and caches each in a field, so later calls and
 * isModified reuse them. Measures are compared only when both units have the same form: Multiply
 * pairs yield one list, and Divide pairs yield numerator and denominator lists. Each list is built
 * by aligning measures and keeping the MeasureDiffInfoImpl entries that differ. For updates,
 * updateAddedRemoved adds or removes whole units, and a "UnitType" change goes through
 * replaceUnit, which swaps a unit for a copy of the other side's unit in the same position.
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
 * Implementation class of interface UnitDiffInfo.
 */
public final class UnitDiffInfoImpl extends XBRLDiffInfoImpl implements UnitDiffInfo
{
	/**
	 * Cached results, null until first computed; the constructor fills every one of them.
	 */
	private Boolean m_modified;
	private Boolean m_idModified;
	private Boolean m_unitTypeModified;

	/**
	 * Each list stays EMPTY_DIFF_INFO_LIST unless both units have the matching form, so the
	 * getters never return null.
	 */
	private DiffInfoList m_denominatorMeasureDiffInfoList;
	private DiffInfoList m_measureDiffInfoList;
	private DiffInfoList m_numeratorMeasureDiffInfoList;

	// Constructor
	public UnitDiffInfoImpl(InstanceDiffInfo in_ParentInfo, DiffInfo in_InstanceParentInfo, Unit in_FirstObject, Unit in_SecondObject, InnerInformation in_InInfo, DiffOption in_Option) {
		super(in_ParentInfo, in_InstanceParentInfo, in_FirstObject, in_SecondObject, in_InInfo, in_Option);
		// 子オブジェクトの作成
		isIdModified();
		isUnitTypeModified();
		getDenominatorMeasureDiffInfoList();
		getMeasureDiffInfoList();
		getNumeratorMeasureDiffInfoList();
	}

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.diff.instance.UnitDiffInfo#getFirstUnit()
     */
    public Unit getFirstUnit() {
		return (Unit) getFirstObject();
	}

	/* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.diff.instance.UnitDiffInfo#getSecondUnit()
     */
    public Unit getSecondUnit() {
		return (Unit) getSecondObject();
	}

    protected boolean isModified() {
    	if (m_modified == null) {
    		// Stops at the first true value. Every part is already cached by the constructor, so
    		// this only combines stored results.
    		m_modified = isIdModified() || isUnitTypeModified() || getDenominatorMeasureDiffInfoList().size() > 0 || getMeasureDiffInfoList().size() > 0 || getNumeratorMeasureDiffInfoList().size() > 0;
    	}
    	return m_modified.booleanValue();
    }

	/**
	 * idの修正の確認
	 */
	public boolean isIdModified(){
		if (m_idModified == null) {
			Unit firstUnit = getFirstUnit();
			Unit secondUnit = getSecondUnit();
			// The ids are compared only when isTargetClass accepts both units for this check;
			// otherwise the id counts as unchanged.
			if (isTargetClass(firstUnit, secondUnit, "isIdModified")) {
				m_idModified = !DiffUtils.equals(firstUnit.getId(), secondUnit.getId());
			}
			else {
				m_idModified =  Boolean.FALSE;
			}
		}
		return m_idModified.booleanValue();
	}

	/**
	 * unitTypeの修正の比較
	 */
	public boolean isUnitTypeModified(){
		if (m_unitTypeModified == null) {
			Unit firstUnit = getFirstUnit();
			Unit secondUnit = getSecondUnit();
			if (isTargetClass(firstUnit, secondUnit, "isUnitTypeModified")) {
				// Compared with !=, so two unit types count as equal only when getUnitType returns
				// identical values, which for references means the same object.
				m_unitTypeModified  = (firstUnit.getUnitType() != secondUnit.getUnitType());
			}
			else {
				m_unitTypeModified  = Boolean.FALSE;
			}
		}
		return m_unitTypeModified.booleanValue();
	}

    public DiffInfoList getMeasureDiffInfoList(){
    	if (m_measureDiffInfoList == null) {
    		// The empty list is stored first so the field is non-null when the units are not both
    		// Multiply; a Multiply paired with a Divide produces no measure entries.
    		m_measureDiffInfoList = EMPTY_DIFF_INFO_LIST;
			Unit firstUnit = getFirstUnit();
			Unit secondUnit = getSecondUnit();
			if (firstUnit instanceof Multiply && secondUnit instanceof Multiply &&  isTargetClass("getMeasureDiffInfoList")) {
				// The short passed on is 1 here, 2 for numerator lists and 3 for denominator
				// lists, and it is handed to each MeasureDiffInfoImpl created for that list.
				m_measureDiffInfoList = getMeasureDiffInfoList(((Multiply)firstUnit).getMeasures(), ((Multiply)secondUnit).getMeasures(), (short) 1);

			}
    	}
    	return m_measureDiffInfoList;
    }

    public DiffInfoList getNumeratorMeasureDiffInfoList(){
    	if (m_numeratorMeasureDiffInfoList == null) {
    		m_numeratorMeasureDiffInfoList = EMPTY_DIFF_INFO_LIST;
			Unit firstUnit = getFirstUnit();
			Unit secondUnit = getSecondUnit();
			if (firstUnit instanceof Divide && secondUnit instanceof Divide &&  isTargetClass("getNumeratorMeasureDiffInfoList")) {
				m_numeratorMeasureDiffInfoList = getMeasureDiffInfoList(((Divide)firstUnit).getNumeratorMeasures(), ((Divide)secondUnit).getNumeratorMeasures(), (short) 2);
			}
    	}
    	return m_numeratorMeasureDiffInfoList;
    }

    public DiffInfoList getDenominatorMeasureDiffInfoList(){
    	if (m_denominatorMeasureDiffInfoList == null) {
    		m_denominatorMeasureDiffInfoList = EMPTY_DIFF_INFO_LIST;
			Unit firstUnit = getFirstUnit();
			Unit secondUnit = getSecondUnit();
			if (firstUnit instanceof Divide && secondUnit instanceof Divide &&  isTargetClass("getDenominatorMeasureDiffInfoList")) {
				m_denominatorMeasureDiffInfoList = getMeasureDiffInfoList(((Divide)firstUnit).getDenominatorMeasures(), ((Divide)secondUnit).getDenominatorMeasures(), (short) 3);
			}
    	}
		return m_denominatorMeasureDiffInfoList;
    }


    /**
     * 単位の差分リストを取得する。
	 * @param firstMeasureList 最初の書類の測定値のリスト
	 * @param secondMeasureList 2つ目の書類の測定値のリスト
	 * @param in_nType MeasureDiffInfoImpl に設定するType.
	 * @return MeasureDiffInfoImpl のリスト
	 */
	private DiffInfoList getMeasureDiffInfoList(MeasureList firstMeasureList, MeasureList secondMeasureList, short in_nType) {
		// Two empty lists share the constant empty list instead of allocating a new one.
		if (firstMeasureList.size() == 0 && secondMeasureList.size() == 0) {
			return EMPTY_DIFF_INFO_LIST;
		}

		DiffInfoListImpl resultList = new DiffInfoListImpl();
		final List firstList = DiffUtils.asList(firstMeasureList);
		final List secondList = DiffUtils.asList(secondMeasureList);

		DiffList diffList = DiffUtils.getDiffList(firstList, secondList, new DiffComparator() {
			public boolean isEquivalent(Object in_FirstObj, Object in_SecondObj) {
				Measure firstMeasure = (Measure)in_FirstObj;
				Measure secondMeasure = (Measure) in_SecondObj;

				// When both units hold exactly one measure, the two are always paired, so
				// replacing one measure with another yields one modified pair rather than a
				// removal plus an addition. Otherwise measures pair only when their local names
				// are equal and the first namespace, mapped to its second-document URI, equals the
				// second namespace. For example, [a:x] against [b:y] pairs x with y, while [a:x,
				// a:z] against [a:x] matches only x by name.
				return ((firstList.size() == 1 && secondList.size() == 1)
				||
					(
						DiffUtils.equals(firstMeasure.getLocalName(), secondMeasure.getLocalName()) &&
						DiffUtils.equals(m_inInfo.getNamespaceURIMap().getSecondURI(firstMeasure.getNamespaceURI()), secondMeasure.getNamespaceURI())
					)
				);
			}
		}, m_inInfo, m_option);

		int size = diffList.size();
		for (int i = 0; i < size; i++) {
			Measure firstMeasure = (Measure) diffList.getFirst(i);
			Measure secondMeasure = (Measure) diffList.getSecond(i);

			MeasureDiffInfoImpl diffInfo = new MeasureDiffInfoImpl(getInstanceDiffInfo(), this, firstMeasure, secondMeasure, in_nType, m_inInfo, m_option);
			// Aligned pairs that show no difference are dropped, so the list holds only real
			// changes and its size feeds isModified.
			if (diffInfo.isDifferent()) {
				resultList.add(diffInfo);
			}
		}

		return resultList;
	}

	protected boolean canUpdateAddedRemoved(){
		return true;
	}

	/**
	 * Follows the tuple version but works at instance level. getType() 1 with a second unit copies
	 * that unit into the first instance or removes it from the second; getType() 2 swaps the
	 * roles. A missing instance-level diff info or instance leads to false.
	 */
	protected boolean updateAddedRemoved(boolean in_bFirst) throws XBRLProcessorException {
		Unit firstUnit = getFirstUnit();
		Unit secondUnit = getSecondUnit();

		// インスタンスを取得
		InstanceDiffInfo parentDiffInfo = getInstanceDiffInfo();
		Instance firstInstance = (parentDiffInfo != null) ? parentDiffInfo.getFirstInstance() : null;
		Instance secondInstance = (parentDiffInfo != null) ? parentDiffInfo.getSecondInstance() : null;

		if (getType() == 1 && secondUnit != null) {
			if (in_bFirst) {
				if (firstInstance != null) {
					// 追加を実行
					return addUnit(firstInstance, secondInstance, secondUnit, in_bFirst);
				}
			}
			else {
				if (secondInstance != null) {
					// 削除
					secondInstance.removeUnit(secondUnit);
					return true;
				}
			}
		}
		else if (getType() == 2 && firstUnit != null) {
			if (in_bFirst) {
				if (firstInstance != null) {
					// 削除
					firstInstance.removeUnit(firstUnit);
					return true;
				}
			}
			else {
				if (secondInstance != null) {
					// 追加を実行
					return addUnit(secondInstance, firstInstance, firstUnit, in_bFirst);
				}
			}
		}

		return false;
	}

	/**
	 * Unit を要素に追加する。
	 * @param in_Instance インスタンス。追加先のインスタンス
	 * @param in_OppositeInstance 対となるインスタンス。並び順を判断するために使用
	 * @param in_Unit 追加する Unit
	 * @param in_bFirst true の場合はインスタンス１(True)
	 * @throws XBRLProcessorException
	 */
	private boolean addUnit(Instance in_Instance, Instance in_OppositeInstance, Unit in_Unit, boolean in_bFirst) throws XBRLProcessorException {
		// The importer creates the copy in the target instance. A null result means no unit was
		// added, and false is returned.
		Unit iUnit = getInstanceImporter(in_bFirst).addUnit(in_Instance, in_Unit);
		if (iUnit != null) {
			Object nextSibling = getNextSibling(in_OppositeInstance, in_Unit, in_bFirst);
			// The next sibling comes from the opposite instance. If that unit is not among the
			// target's units, it is dropped and the copy is inserted with no sibling.
			if (nextSibling != null && !in_Instance.getUnits().contains((Unit) nextSibling)) {
				nextSibling = null;
			}
			in_Instance.insertUnit(iUnit, (Unit)nextSibling);
			// The pairing is recorded only after the copy has been created and placed.
			putValueIMP(in_Unit, iUnit, in_bFirst);
			return true;
		}
		return false;
	}

    /**
     * The siblings of a unit are the units of its instance; any other object yields null.
     */
    protected final List getChildren(Object in_Object) {
    	List children = null;
    	if (in_Object instanceof Instance) {
    		children = DiffUtils.asList(((Instance) in_Object).getUnits());
    	}
    	return children;
    }

    /**
     * "UnitType" changes are always accepted here, whatever the superclass would answer; every
     * other label is decided by the superclass.
     */
    public boolean canUpdate(ModifiedInfo oInfo) {
    	if ("UnitType".equals(oInfo.getRawLabel())) {
    		return true;
    	}
    	return super.canUpdate(oInfo);
    }

	protected boolean init_sub(ModifiedInfo oInfo, boolean in_bFirst) {
		String label = oInfo.getRawLabel();
		Unit firstUnit = getFirstUnit();
		Unit secondUnit = getSecondUnit();

		// A unit type change can be initialized only when both units exist; other labels go to the
		// superclass.
		if ("UnitType".equals(label) && firstUnit != null && secondUnit != null) {
			return true;
		}

		return super.init_sub(oInfo, in_bFirst);
	}

	protected boolean update_sub(ModifiedInfo oInfo, boolean in_bFirst) {
		String label = oInfo.getRawLabel();
		Unit firstUnit = getFirstUnit();
		Unit secondUnit = getSecondUnit();

		// インスタンスを取得
		InstanceDiffInfo parentDiffInfo = getInstanceDiffInfo();
		Instance firstInstance = (parentDiffInfo != null) ? parentDiffInfo.getFirstInstance() : null;
		Instance secondInstance = (parentDiffInfo != null) ? parentDiffInfo.getSecondInstance() : null;

		// Updating the first side replaces the first unit with a copy of the second, and the
		// reverse for the second side. Processor errors are reported through DiffUtils.reportError
		// and returned as false, since update_sub declares no checked exceptions.
		if ("UnitType".equals(label) && firstUnit != null && secondUnit != null) {
			if (in_bFirst) {
				if (firstInstance != null) {
					try {
						return replaceUnit(firstInstance, firstUnit, secondInstance, secondUnit, in_bFirst);
					}
					catch (XBRLProcessorException e) {
						DiffUtils.reportError(e);
						return false;
					}
				}
			}
			else {
				if (secondInstance != null) {
					try {
						return replaceUnit(secondInstance, secondUnit, firstInstance, firstUnit, in_bFirst);
					}
					catch (XBRLProcessorException e) {
						DiffUtils.reportError(e);
						return false;
					}
				}
			}
			// A "UnitType" label whose target instance is missing ends here with false and never
			// reaches the superclass.
			return false;
		}

		return super.update_sub(oInfo, in_bFirst);
	}

	/**
	 * Removes in_Unit from in_Instance and adds a copy of in_OtherUnit from in_OtherInstance;
	 * when the add fails, in_Unit is put back in its place.
	 */
	private boolean replaceUnit(Instance in_Instance, Unit in_Unit, Instance in_OtherInstance, Unit in_OtherUnit, boolean in_bFirst)
		throws XBRLProcessorException {
		// The following unit is captured before removal, because once removeUnit runs the old
		// index no longer marks the position. For units [u1, u2, u3], replacing u2 records u3, and
		// a failed add reinserts u2 before u3. For the last unit, null is recorded.
		List units = DiffUtils.asList(in_Instance.getUnits());
		int index = units.indexOf(in_Unit);
		Unit following = (index >= 0 && index + 1 < units.size()) ? (Unit) units.get(index + 1) : null;
		in_Instance.removeUnit(in_Unit);
		boolean added = false;
		try {
			added = addUnit(in_Instance, in_OtherInstance, in_OtherUnit, in_bFirst);
		}
		finally {
			// The finally block restores in_Unit both when addUnit returns false and when it
			// throws; an exception still propagates after the restore.
			if (!added) {
				in_Instance.insertUnit(in_Unit, following);
			}
		}
		return added;
	}
}
