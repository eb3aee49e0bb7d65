/*
 * Holds one unit row: the unit set it belongs to, its id and type, the numeric data type it
 * applies to, an accuracy kind with its string value, a scale, and numerator and denominator lists
 * of two-string pairs. There are no setters. The data type is the only field that can change:
 * getDataType fills it with an empty type the first time it is read while still null. equals and
 * hashCode cover all ten fields, so two rows match only if every one agrees.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.model;

import java.util.List;

/**
 * 単位情報を保持するクラス。
 */
public class UnitInformation {
	/**
	 * Names of the two accuracy kinds. The constructor stores precisionDecimals as given, without
	 * checking it against these.
	 */
	public static final String PRESITION = "precision";
	public static final String DECIMALS = "decimals";
	/*
	 * UnitSet名
	 */
	private String unitSetName;
	/*
	 * UnitID
	 */
	private String id;
	/*
	 * DataType
	 */
	private NumericItemDataType dataType;
	/*
	 * UnitType(decimals,presition)
	 */
	private String precisionDecimals;
	/*
	 * UnitType値
	 */
	private String precisionDecimalsValue;
	/*
	 * UnitType値有限・無限
	 */
	private boolean precisionDecimalsNIF;
	/*
	 * Scale
	 */
	private int scale;
	/*
	 * 分子
	 */
	private List<String[]> numerators;
	/*
	 * 分母
	 */
	private List<String[]> denominators;
	/*
	 * UnitType
	 */
	private String unitType;

	/**
	 * コンストラクタ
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
	public UnitInformation(
	        String unitSetName, String id, NumericItemDataType dataType,
	        String precisionDecimals, String precisionDecimalsValue,
	        int scale, String unitType,
	        List<String[]> numerators, List<String[]> denominators) {
		this.unitSetName = unitSetName;
		this.id = id;
		this.dataType = dataType;
		this.precisionDecimals = precisionDecimals;
		// Derived once from the value: true only for the exact, case-sensitive string "INF", so
		// "inf" or null give false.
		this.precisionDecimalsNIF = "INF".equals(precisionDecimalsValue);
		this.precisionDecimalsValue = precisionDecimalsValue;
		this.scale = scale;
		this.unitType = unitType;
		this.numerators = numerators;
		this.denominators = denominators;
	}

	/**
	 * IDを返す。
	 * @return
	 */
	public String getId() {
		return this.id;
	}
	/**
	 * 数値データ型を返す。未定義の場合は空のNumericItemDataTypeを返す。
	 * @return
	 */
	public NumericItemDataType getDataType() {
		// The replacement is stored, so a unit built with a null type compares and hashes as null
		// before this first call and as the empty type afterwards.
		if(this.dataType==null) {
			this.dataType = new NumericItemDataType();
		}
		return this.dataType;
	}
	/**
	 * Unit種別decimals/prisionを返す。
	 * @return
	 */
	public String getPrecisionDecimals() {
		return this.precisionDecimals;
	}
	/**
	 * scaleを返す。
	 * @return
	 */
	public int getScale() {
		return this.scale;
	}
	/**
	 * 分子を返す。
	 * @return
	 */
	public List<String[]> getNumerators() {
		// Returns the stored list itself, so a caller's changes alter this unit and its hash.
		// Saving writes only the first two strings of each element.
		return this.numerators;
	}
	/**
	 * 分母を返す。
	 * @return
	 */
	public List<String[]> getDenominators() {
		return this.denominators;
	}
	/**
	 * UnitType種別を返す。
	 * @return
	 */
	public String getUnitType() {
		return this.unitType;
	}
	/**
	 * UnitSet名を返す。
	 * @return
	 */
	public String getUnitSetName() {
		return this.unitSetName;
	}

	/**
	 * 無限大の場合にtrue
	 * @return
	 */
	public boolean isPrecisionDecimalsNIF() {
		return this.precisionDecimalsNIF;
	}

	/**
	 * Unit種別decimals/prisionの数値を返す。INFの場合はその文字列を返す。
	 * @return
	 */
	public String getPrecisionDecimalsValue() {
		// For an infinite value this is the raw "INF" text, the same string that
		// isPrecisionDecimalsNIF was derived from.
		return this.precisionDecimalsValue;
	}
	/* (非 Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((dataType == null) ? 0 : dataType.hashCode());
		// The lists hold String arrays, which hash and compare by identity, so pairs with equal
		// strings in distinct arrays make two units differ here and in equals.
		result = prime * result + ((denominators == null) ? 0 : denominators.hashCode());
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + (precisionDecimalsNIF ? 1231 : 1237);
		result = prime * result + ((numerators == null) ? 0 : numerators.hashCode());
		result = prime * result + ((precisionDecimals == null) ? 0 : precisionDecimals.hashCode());
		result = prime * result + ((precisionDecimalsValue == null) ? 0 : precisionDecimalsValue.hashCode());
		result = prime * result + scale;
		result = prime * result + ((unitSetName == null) ? 0 : unitSetName.hashCode());
		result = prime * result + ((unitType == null) ? 0 : unitType.hashCode());
		return result;
	}
	/* (非 Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		UnitInformation other = (UnitInformation) obj;
		if (dataType == null) {
			if (other.dataType != null)
				return false;
		} else if (!dataType.equals(other.dataType))
			return false;
		if (denominators == null) {
			if (other.denominators != null)
				return false;
		} else if (!denominators.equals(other.denominators))
			return false;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		if (precisionDecimalsNIF != other.precisionDecimalsNIF)
			return false;
		if (numerators == null) {
			if (other.numerators != null)
				return false;
		} else if (!numerators.equals(other.numerators))
			return false;
		if (precisionDecimals == null) {
			if (other.precisionDecimals != null)
				return false;
		} else if (!precisionDecimals.equals(other.precisionDecimals))
			return false;
		if (precisionDecimalsValue == null) {
			if (other.precisionDecimalsValue != null)
				return false;
		} else if (!precisionDecimalsValue.equals(other.precisionDecimalsValue))
			return false;
		if (scale != other.scale)
			return false;
		if (unitSetName == null) {
			if (other.unitSetName != null)
				return false;
		} else if (!unitSetName.equals(other.unitSetName))
			return false;
		if (unitType == null) {
			if (other.unitType != null)
				return false;
		} else if (!unitType.equals(other.unitType))
			return false;
		return true;
	}
}
