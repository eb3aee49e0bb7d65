/*
 * Keeps an ordered list of UnitInformation rows and moves them to and from ConfigProperties. Rows
 * are grouped by unit set name: getUnitSetNames lists the names without repeats, and
 * getUnitInformations filters rows by name, both in insertion order. Saving writes one group of
 * indexed keys per row plus a row count. Loading replaces the whole list by reading that count and
 * rebuilding each row, with toPairs turning the flat string arrays back into pairs, the inverse of
 * toFlatArray used on save.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.model;

import com.belnonex.xml.xbrl.util.property.ConfigProperties;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 単位情報の一覧を管理するクラス。
 */
public class UnitInformationList {

	/**
	 * Package-visible. Insertion order is kept, and it is the order in which lookups and saving
	 * return rows.
	 */
	List<UnitInformation> units;

	public UnitInformationList() {
		this.units = new ArrayList<UnitInformation>(2);
	}

	public UnitInformationList(List<UnitInformation> units) {
		this();
		this.addAll(units);
	}

	/**
	 * 単位情報を追加する。
	 * 
	 * @param unit
	 */
	public void add(UnitInformation unit) {
		// Null rows are ignored here, whereas addUnit always adds a newly built row.
		if (unit != null) {
			this.units.add(unit);
		}
	}

	/**
	 * 単位情報群を追加する。
	 * 
	 * @param units
	 */
	public void addAll(List<UnitInformation> units) {
		// A null list is ignored, but null elements inside a list are added as they are.
		if (units != null) {
			this.units.addAll(units);
		}
	}

	public int size() {
		return this.units.size();
	}

	public UnitInformation get(int index) {
		return this.units.get(index);
	}

	/**
	 * UnitのSetNameを取得する。追加順に返る。
	 * 
	 * @return UnitのSetName配列。Unit情報が追加されていない場合はnullが返る。
	 */
	public String[] getUnitSetNames() {
		// An empty list gives null rather than an empty array, so callers must check for it.
		if (units.size() == 0) {
			return null;
		}
		// The LinkedHashSet drops repeated names and keeps first-seen order; for example, rows
		// named A, B, A give [A, B]. A null set name appears as a null entry.
		Set<String> setNameSet = new LinkedHashSet<String>();
		for (int index = 0, size = units.size(); index < size; ++index) {
			UnitInformation ui = units.get(index);
			setNameSet.add(ui.getUnitSetName());
		}
		return setNameSet.toArray(new String[0]);
	}

	/**
	 * 指定したSetNameのUnit情報を取得する。追加順に返る。
	 * 
	 * @param unitSetName
	 * @return
	 */
	public UnitInformation[] getUnitInformations(String unitSetName) {
		// Unlike getUnitSetNames, no match or a null name gives an empty array, never null.
		if (units.size() == 0 || unitSetName == null) {
			return new UnitInformation[0];
		}
		List<UnitInformation> retList = new ArrayList<UnitInformation>();
		for (int index = 0, size = units.size(); index < size; ++index) {
			UnitInformation ui = units.get(index);
			if (unitSetName.equals(ui.getUnitSetName())) {
				retList.add(ui);
			}
		}
		return retList.toArray(new UnitInformation[0]);
	}

	/**
	 * UnitInformationを管理リストに追加する。
	 * 
	 * @param unitSetName
	 * @param id
	 * @param dataType
	 * @param precisionDecimals
	 * @param precisionDecimalsValue
	 * @param scale
	 * @param unitType
	 * @param numerators
	 * @param denominators
	 */
	public synchronized void addUnit(
	        String unitSetName, String id,
	        NumericItemDataType dataType,
	        String precisionDecimals, String precisionDecimalsValue,
	        int scale, String unitType,
	        List<String[]> numerators, List<String[]> denominators) {
		UnitInformation ui = new UnitInformation(unitSetName, id,
		        dataType, precisionDecimals, precisionDecimalsValue,
		        scale, unitType, numerators, denominators);
		units.add(ui);
	}

	/**
	 * 指定した単位情報を含んでいるかを判定する。常にfalseを返す。
	 * 
	 * @return false
	 */
	public synchronized boolean contains(
	        String unitSetName, String id, String[] dataType, String precisionDecimals,
	        int scale, int choiceIndexList, String unitType,
	        List<String[]> numerators, List<String[]> denominators) {
		return false;
	}

	/**
	 * 設定から単位情報を読み込む。
	 * 
	 * @param props
	 */
	public void loadProperties(ConfigProperties props) {
		// The current rows are discarded first, so a missing count key leaves the list empty
		// rather than unchanged.
		this.units = new ArrayList<UnitInformation>(2);
		// 保存された単位を読み込み
		String rowsNumStr = props.getProperty("unitSettingCount");
		if (rowsNumStr != null) {
			String unitId = "";
			String unitType = "";
			java.lang.String[] numerators = null;
			java.lang.String[] denominators = null;
			String unitSetName = "";
			NumericItemDataType dataType = null;
			java.lang.String[] dataTypeInfo = null;
			java.lang.String precisionDecimals = "";
			java.lang.String precisionDecimalsValue = "";
			int unitScale = 0;
			// A non-numeric count makes parseInt throw NumberFormatException out of this method,
			// after the list has been emptied and before any row is read.
			int rowCount = Integer.parseInt(rowsNumStr);
			for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
				unitSetName = props.getProperty("unitSetName" + rowIndex);
				if (unitSetName == null) {
					unitSetName = "";
				}
				dataTypeInfo = props.getPropertyAsStringArray("dataType" + rowIndex);
				if (dataTypeInfo == null) {
					dataType = new NumericItemDataType();
				} else {
					// A stored array is read by position as URI, local name and prefix, the order
					// toSaveFormat writes. An absent array means an untyped unit.
					dataType = new NumericItemDataType(dataTypeInfo[0], dataTypeInfo[1], dataTypeInfo[2]);
				}
				unitId = props.getProperty("unitId" + rowIndex);
				unitType = props.getProperty("unitType" + rowIndex);
				numerators = props.getPropertyAsStringArray("numerators" + rowIndex);
				denominators = props.getPropertyAsStringArray("denominators" + rowIndex);
				precisionDecimals = props.getProperty("precisionDecimals" + rowIndex);
				precisionDecimalsValue = props.getProperty("precisionDecimalsValue" + rowIndex);
				// Reset for each row, so an unparsable scale yields 0 instead of the previous
				// row's value.
				unitScale = 0;
				try {
					unitScale = props.getPropertyAsInt("scale" + rowIndex);
				} catch (NumberFormatException e) {
					// 不正な値の場合はスケール0とする
				}
				// Each row gets a new UnitInformation, and the flat numerator and denominator
				// arrays are paired up before it is built.
				this.addUnit(
				        unitSetName, unitId,
				        dataType, precisionDecimals, precisionDecimalsValue,
				        unitScale, unitType,
				        this.toPairs(numerators), this.toPairs(denominators));
			}
		}
	}

	/**
	 * 単位情報を設定に保存する。
	 * 
	 * @param props
	 */
	public void saveProperties(ConfigProperties props) {
		String unitSetName;
		String[] dataType;
		String unitId;
		String unitType;
		List<String[]> numerators = null;
		List<String[]> denominators = null;
		java.lang.String[] numeratorArray;
		java.lang.String[] denominatorArray;
		java.lang.String precisionDecimals;
		java.lang.String precisionDecimalsValue;
		int scale = 0;

		// Row i writes keys such as "unitSetName" + i and "scale" + i, and the count is written
		// last. Keys left by an earlier, longer save are not removed, but loadProperties reads
		// only count rows and so ignores them.
		if (units != null && units.size() > 0) {
			for (int rowIndex = 0, size = units.size(); rowIndex < size; ++rowIndex) {
				UnitInformation unit = units.get(rowIndex);
				unitSetName = unit.getUnitSetName();
				// An untyped unit saves null here, which loadProperties turns back into an empty
				// type.
				dataType = unit.getDataType().toSaveFormat();
				unitId = unit.getId();
				unitType = unit.getUnitType();
				numerators = unit.getNumerators();
				denominators = unit.getDenominators();
				numeratorArray = this.toFlatArray(numerators);
				denominatorArray = this.toFlatArray(denominators);
				precisionDecimals = unit.getPrecisionDecimals();
				precisionDecimalsValue = unit.getPrecisionDecimalsValue();
				scale = unit.getScale();

				props.setProperty("unitSetName" + rowIndex, unitSetName);
				props.setProperty("dataType" + rowIndex, dataType);
				props.setProperty("unitId" + rowIndex, unitId);
				props.setProperty("unitType" + rowIndex, unitType);
				props.setProperty("numerators" + rowIndex, numeratorArray);
				props.setProperty("denominators" + rowIndex, denominatorArray);
				props.setProperty("precisionDecimals" + rowIndex, precisionDecimals);
				props.setProperty("precisionDecimalsValue" + rowIndex, precisionDecimalsValue);
				props.setProperty("scale" + rowIndex, scale);
			}
			props.setProperty("unitSettingCount", units.size());
		} else {
			props.setProperty("unitSettingCount", 0);
		}
	}

	/**
	 * 平坦な配列を2要素ずつの組に分割する。
	 * 
	 * @param array
	 * @return
	 */
	private List<String[]> toPairs(java.lang.String[] array) {
		List<String[]> lists = new ArrayList<String[]>();
		// Integer division drops a trailing odd element: ["m", "n", "o"] gives the single pair [m,
		// n], and an empty array gives an empty list.
		for (int index = 0, size = array.length / 2; index < size; ++index) {
			String[] val = new String[2];
			val[0] = array[index * 2];
			val[1] = array[index * 2 + 1];
			lists.add(val);
		}
		return lists;
	}

	/**
	 * 2要素の組のリストを平坦な配列にする。
	 * 
	 * @param list
	 * @return
	 */
	private java.lang.String[] toFlatArray(List<String[]> list) {
		// [[a, b], [c, d]] becomes [a, b, c, d]. Only the first two strings of each element are
		// written, and every element must hold at least two.
		java.lang.String[] array = new java.lang.String[list.size() * 2];
		int index = 0;
		for (int listIndex = 0, size = list.size(); listIndex < size; ++listIndex) {
			String[] val = list.get(listIndex);
			array[index++] = val[0];
			array[index++] = val[1];
		}
		return array;
	}

}
