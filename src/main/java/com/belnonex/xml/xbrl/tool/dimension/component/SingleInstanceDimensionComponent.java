package com.belnonex.xml.xbrl.tool.dimension.component;

import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.TargetItemInfo;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;

/**
 * This class is a dimension component corresponding to the item filter with one instance only.
 */
public class SingleInstanceDimensionComponent implements DimensionComponent {
	String categoryName;
	String name;
	String identifier;
	String scheme;
	NamedFilter filter;
	Instance instance;

	/**
	 * The constructor.
	 * <br/>
	 * This method initializes the category name, the name, the instance and the filter.
	 * @param categoryName - The category name of a dimension component.
	 * @param localizedName - The localized name of a dimension component.
	 * @param instance - The instance of the dimension component.
	 */
	public SingleInstanceDimensionComponent(String categoryName, String localizedName, Instance instance) {
		this.categoryName=categoryName;
		this.name=localizedName;
		this.instance=instance;
		// The filter is built once per component. Its name delegates to getName, so it follows
		// this component's name.
		this.filter=new NamedFilter() {
			public String getName() {
				return SingleInstanceDimensionComponent.this.getName();
			}

			public boolean accept(Object target, Object holder) {
				// An Item is first mapped to its Context, so items and contexts are judged by the
				// same rule.
				if (target instanceof Item) {
					target=((Item)target).getContext();
				}
				if (target instanceof Context) {
					// Compares by identity: only contexts owned by this exact Instance object
					// match.
					return (((Context)target).getOwnerInstance()==SingleInstanceDimensionComponent.this.instance);
				}
				// Any target that is neither an Item nor a Context is rejected.
				return false;
			}
		};
	}

	/**
	 * Return the name of component.
	 *
	 * @return - The name of component.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Return the object for equality.
	 * This method return the instance of the dimension component.
	 *
	 * @return - The object for equality.
	 */
	public Object getObjectForEquality() {
		// Equality is based on the instance, while ordering and the header use the name.
		return instance;
	}

	/**
	 * Return the header object of the dimension component.
	 *
	 * @return - The header object of the dimension component.
	 */
	public Object getHeaderObject() {
		return name;
	}

	/**
	 * Return the value for comparison.
	 * This method return the name of the dimension component.
	 *
	 * @return - The object for comparison.
	 */
	public Comparable getComparableObject() {
		return name;
	}

	/**
	 * Register the instance filter of this component under its category name.
	 *
	 * @param target - The target TargetItemInfo.
	 */
	public void updateTargetItemInfo(TargetItemInfo target) {
		// The filter is registered under the category name, not under the component name.
		target.getContextFilter().put(categoryName, filter);
	}

	/**
	 * Return whether this component is abstract or not.
	 * This method always return false.
	 * @return - The abstract flag.
	 */
	public boolean isAbstract() {
		return false;
	}

}
