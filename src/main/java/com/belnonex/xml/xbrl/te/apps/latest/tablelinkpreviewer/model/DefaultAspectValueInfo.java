/*
 * Stores the default context values for aspects: identifier, scheme, a start and end date or a
 * single date, and a list of units. It also tracks whether any string value has been set. Each
 * string setter raises the resolved flag, which then stays raised, while setting units leaves the
 * flag alone. Units can be looked up by numeric data type, falling back to an untyped unit.
 * scaleEquals compares two instances only by the scales of their units, whereas equals and
 * hashCode compare every field, including resolved.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the default aspect values (identifier, scheme, period and units).
 */
public class DefaultAspectValueInfo {

	private String identifier;

	private String scheme;

	private String startDate;

	private String endDate;

	private String date;

	/**
	 * Package-visible and possibly null. getUnit and scaleEquals treat null and an empty list
	 * alike as having no units.
	 */
	List<UnitInformation> units;
	/*
	 * いずれかの値が設定された場合にtrue
	 */
	private boolean resolved = false;

	/**
	 * Creates a new <code>DefaultAspectValueInfo</code> instance with default values.
	 */
	public DefaultAspectValueInfo() {
	}

	/**
	 * Creates a new <code>DefaultAspectValueInfo</code> instance with specified initialization parameters.
	 * 
	 * @param aspectValueInfo
	 *            the aspectValueInfo to be copied to this instance.
	 */
	public DefaultAspectValueInfo(DefaultAspectValueInfo aspectValueInfo) {
		identifier = aspectValueInfo.identifier;
		scheme = aspectValueInfo.scheme;
		startDate = aspectValueInfo.startDate;
		endDate = aspectValueInfo.endDate;
		date = aspectValueInfo.date;
		// Only the reference is copied, so both instances share one units list and a change made
		// through either is visible in the other.
		units = aspectValueInfo.units;
		resolved = aspectValueInfo.resolved;
	}

	/**
	 * @param identifier
	 *            the identifier to set
	 */
	public void setIdentifier(String identifier) {
		this.identifier = identifier;
		resolved = true;
	}

	/**
	 * @return the identifier
	 */
	public String getIdentifier() {
		return identifier;
	}

	/**
	 * @param scheme
	 *            the scheme to set
	 */
	public void setScheme(String scheme) {
		this.scheme = scheme;
		resolved = true;
	}

	/**
	 * @return the scheme
	 */
	public String getScheme() {
		return scheme;
	}

	/**
	 * @param endDate
	 *            the endDate to set
	 */
	public void setEndDate(String endDate) {
		this.endDate = endDate;
		resolved = true;
	}

	/**
	 * @return the endDate
	 */
	public String getEndDate() {
		return endDate;
	}

	/**
	 * @param startDate
	 *            the startDate to set
	 */
	public void setStartDate(String startDate) {
		this.startDate = startDate;
		resolved = true;
	}

	/**
	 * @return the startDate
	 */
	public String getStartDate() {
		return startDate;
	}

	/**
	 * @param date
	 *            the date to set
	 */
	public void setDate(String date) {
		this.date = date;
		resolved = true;
	}

	/**
	 * @return the date
	 */
	public String getDate() {
		return date;
	}

	/**
	 * 単位情報リストの内容をコピーして設定する。
	 * @param units
	 */
	public void setUnits(UnitInformationList units) {
		// Copies the elements into a fresh list, so later additions to the UnitInformationList do
		// not show here; the UnitInformation objects themselves are still shared. The argument
		// must not be null, since size() is called on it.
		List<UnitInformation> unitList = new ArrayList<UnitInformation>();
		for (int index = 0, size = units.size(); index < size; ++index) {
			unitList.add(units.get(index));
		}
		this.setUnits(unitList);
	}

	/**
	 * @param units
	 *            the units to set
	 */
	public void setUnits(List<UnitInformation> units) {
		// Keeps the given list object itself and leaves resolved unchanged, so units alone never
		// make isResolved return true.
		this.units = units;
	}

	/**
	 * @return the units
	 */
	public List<UnitInformation> getUnits() {
		return this.units;
	}

	/**
	 * 指定したデータ型の単位情報を返す。一致するものがない場合はデータ型未設定の単位情報を返す。
	 * @param uri
	 * @param localName
	 * @return 該当する単位情報。ない場合はnull
	 */
	public UnitInformation getUnit(String uri, String localName) {
		if (this.units != null) {
			UnitInformation allDataType = null;
			for (int index = 0, size = this.units.size(); index < size; ++index) {
				UnitInformation tmpUnitInfo = this.units.get(index);
				NumericItemDataType numericItemDataType = tmpUnitInfo.getDataType();
				// An untyped unit is kept as the fallback. If several are untyped, the last one in
				// the list is the one returned when no exact match exists.
				if (numericItemDataType == null || numericItemDataType.isNoType()) {
					allDataType = tmpUnitInfo;
				}
				// The first unit whose namespace URI and local name both equal the arguments is
				// returned at once. Example: for units [untyped U1, (ns, a) U2], getUnit(ns, "a")
				// gives U2 and getUnit(ns, "b") gives U1; without an untyped unit the second call
				// gives null.
				if (numericItemDataType != null) {
					if (numericItemDataType.getNamespaceURI().equals(uri)
					        && numericItemDataType.getLocalName().equals(localName)) {
						return tmpUnitInfo;
					}
				}
			}
			if (allDataType != null) {
				return allDataType;
			}
		}
		return null;
	}

	public boolean isResolved() {
		return this.resolved;
	}

	/**
	 * Set情報のスケールが一致してたらtrueをかえす。
	 * @param target
	 * @return
	 */
	public boolean scaleEquals(DefaultAspectValueInfo target) {
		// Both sides null or empty count as equal scales; only one side empty counts as unequal.
		if (this.units == null || this.units.size() == 0) {
			if (target.units == null || target.units.size() == 0) {
				return true;
			} else {
				return false;
			}
		}
		if (target.units == null || target.units.size() == 0) {
			return false;
		}

		// Keyed by getDataTypeString, so every untyped unit shares the key "" and a later unit
		// with the same key overwrites an earlier one.
		Map<String, Integer> thisBase = new HashMap<String, Integer>();
		for (int index = 0, size = this.units.size(); index < size; ++index) {
            UnitInformation baseUnit = this.units.get(index);
            thisBase.put(baseUnit.getDataType().getDataTypeString(), new Integer(baseUnit.getScale()));
		}
		for (int index = 0, size = target.units.size(); index < size; ++index) {
			UnitInformation targetUnit = target.units.get(index);
			String unitBaseTag = targetUnit.getDataType().getDataTypeString();
			Integer scale = thisBase.get(unitBaseTag);
			if (scale == null) {
				return false;
			} else if (scale.intValue() != targetUnit.getScale()) {
				return false;
			}
			// Removing the matched key makes a second target unit with the same key fail. Whatever
			// is left afterwards belongs to units that this side has and the target lacks.
			// Example: this {num:a=3, num:b=0} against target {num:b=0, num:a=3} gives true;
			// against {num:a=3}, num:b is left and the result is false.
			thisBase.remove(unitBaseTag);
		}

		return thisBase.isEmpty();
	}

	/**
	 * (非 Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes the same fields that equals compares, so equal instances get equal codes. The
		// units part depends on each UnitInformation's hashCode.
		result = prime * result + ((endDate == null) ? 0 : endDate.hashCode());
		result = prime * result + ((identifier == null) ? 0 : identifier.hashCode());
		result = prime * result + ((date == null) ? 0 : date.hashCode());
		result = prime * result + (resolved ? 1231 : 1237);
		result = prime * result + ((scheme == null) ? 0 : scheme.hashCode());
		result = prime * result + ((startDate == null) ? 0 : startDate.hashCode());
		result = prime * result + ((units == null) ? 0 : units.hashCode());
		return result;
	}

	/**
	 * (非 Javadoc)
	 * 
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
		DefaultAspectValueInfo other = (DefaultAspectValueInfo) obj;
		if (endDate == null) {
			if (other.endDate != null)
				return false;
		} else if (!endDate.equals(other.endDate))
			return false;
		if (identifier == null) {
			if (other.identifier != null)
				return false;
		} else if (!identifier.equals(other.identifier))
			return false;
		if (date == null) {
			if (other.date != null)
				return false;
		} else if (!date.equals(other.date))
			return false;
		// Two instances holding identical values still differ if only one of them was filled
		// through a setter.
		if (resolved != other.resolved)
			return false;
		if (scheme == null) {
			if (other.scheme != null)
				return false;
		} else if (!scheme.equals(other.scheme))
			return false;
		if (startDate == null) {
			if (other.startDate != null)
				return false;
		} else if (!startDate.equals(other.startDate))
			return false;
		if (units == null) {
			if (other.units != null)
				return false;
		} else if (!units.equals(other.units))
			return false;
		return true;
	}

}
