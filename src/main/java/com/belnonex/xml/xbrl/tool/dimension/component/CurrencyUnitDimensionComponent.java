/*
 * Represents one currency as a dimension member. Its filter keeps numeric items and units by
 * checking whether their measures include that ISO 4217 currency. The filter is registered in
 * TargetItemInfo under the fixed category currency. An optional set of target instances further
 * restricts items to those owned by one of those instances. The currency code serves as name,
 * header, sort key and equality value, so components for the same code are equal whatever their
 * target instances.
 */
package com.belnonex.xml.xbrl.tool.dimension.component;

import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.tool.dimension.TargetItemInfo;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;

import java.util.HashSet;
import java.util.Set;

public class CurrencyUnitDimensionComponent implements NamedFilterDimensionComponent{

	public static final String CATEGORY_NAME = "currency";
	
	private String currency;
	private String	name;
	private NamedFilter filter;
	private Set targetInstanceSet;

	public CurrencyUnitDimensionComponent(String currency) {
		this(null, currency);
	}
	
	public CurrencyUnitDimensionComponent(Instance instance, String currency) {
		this.currency = currency;
		this.name = this.currency;
		// A null instance leaves the target set null, which lets items from any instance pass.
		if (instance != null) {
			this.addTargetInstance(instance);
		}
		this.filter = new NamedFilter() {
			public String getName() {
				return CurrencyUnitDimensionComponent.this.getName();
			}

			// Order matters here: an Item is first checked against the target instances, and only
			// then is a NumericItem judged by its unit. A Context always passes. A non-numeric
			// item, an object with no unit, or a unit that is neither multiply nor divide also
			// passes. For a divide unit, only the numerator measures are checked.
			public boolean accept(Object object, Object key) {
				if (object instanceof Item) {
					Item item = (Item) object;
					if (targetInstanceSet != null) {
						if (!targetInstanceSet.contains(item.getOwnerInstance())) {
							return false;
						} 
					}
				}
				
				Unit unit = null;
				if (object instanceof NumericItem) {
					NumericItem numericItem = (NumericItem)object;
					unit = numericItem.getUnit();
				} else if (object instanceof Context) {
					return true;
				} else if (object instanceof Unit) {
					unit = (Unit)object;
				}
				
				if (unit != null) {
					if (unit.getUnitType() == Unit.UNIT_TYPE_MULTIPLY) {
						Multiply multiply = (Multiply)unit;
						return containsCurrency(multiply.getMeasures());
					} else if (unit.getUnitType() == Unit.UNIT_TYPE_DIVIDE) {
						Divide divide = (Divide)unit;
						return containsCurrency(divide.getNumeratorMeasures());
					}
				}
				
				return true;
			}
			
			/** true if the measures hold this currency or no ISO 4217 measure at all */
			private boolean containsCurrency(MeasureList measures) {
				boolean containsPureFraction = false; 
				Measure measure = null;
				for(int index = 0, size = measures.size(); index < size; index++) {
					measure = measures.get(index);
					if ("http://www.xbrl.org/2003/iso4217".equals(measure.getNamespaceURI())) {
						containsPureFraction = true;
						if (currency.equals(measure.getLocalName())) {
							return true;
						}
					}
				}

				// Example: measures holding iso4217 USD, tested for currency JPY, return false;
				// measures with no ISO 4217 measure at all, such as shares alone, return true.
				return !containsPureFraction;
			}
		};
	}


	public String getName() {
		return currency;
	}

	public Object getHeaderObject() {
		return name;
	}

	public Comparable getComparableObject() {
		return currency;
	}

	public Object getObjectForEquality() {
		return currency;
	}

	public void updateTargetItemInfo(TargetItemInfo info) {
		info.getContextFilter().put(CATEGORY_NAME, filter);
	}

	public boolean isAbstract() {
		return false;
	}
	
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj instanceof CurrencyUnitDimensionComponent) {
			CurrencyUnitDimensionComponent other = (CurrencyUnitDimensionComponent)obj;
			return this.currency.equals(other.currency);
		} else {
			return false;
		}
	}
	
	public int hashCode() {
		return currency.hashCode();
	}
	
	public void addTargetInstance(Instance instance) {
		// The set is created lazily, so null means no restriction, while a created set admits only
		// its members.
		if (targetInstanceSet == null) {
			targetInstanceSet = new HashSet(5);
		}
		targetInstanceSet.add(instance);
	}

	/**
	 * Returns a copy, so callers cannot change the filter's set; returns null when no instance was
	 * added or after clearTargetInstances.
	 */
	public Set getTargetInstances() {
		if (targetInstanceSet == null) {
			return null;
		}
		return new HashSet(targetInstanceSet);
	}

	/**
	 * Resetting to null removes the instance restriction rather than rejecting every item.
	 */
	public void clearTargetInstances() {
		targetInstanceSet = null;
	}

	public NamedFilter getNamedFilter() {
		return filter;
	}	
	
	/**
	 * Always true, because this component holds no context set to check.
	 */
	public boolean isMatchedContextPresent() {
	    return true;
	}

}
