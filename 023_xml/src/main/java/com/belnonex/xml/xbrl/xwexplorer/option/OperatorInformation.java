package com.belnonex.xml.xbrl.xwexplorer.option;

import com.belnonex.xml.xbrl.xwexplorer.function.FileOperateFunction;

/**
 * File operator information class.
 */
public class OperatorInformation {
	/**
	 * The constructor that takes an operator fills every field from it, and className holds the
	 * operator's fully qualified runtime class name. The no-argument constructor leaves the
	 * strings null and optionItem false.
	 */
	private String className;
	private String id;
	private String shortFunctionName;
	private String functionName;
	private String functionDescription;
	private boolean optionItem;

	/**
	 * OperatorInformation Constructor.
	 */
	public OperatorInformation() {
	}

	/**
	 * OperatorInformation Constructor.
	 * @param operator file operator function
	 */
	public OperatorInformation(FileOperateFunction operator) {
		// Class name
		setClassName(operator.getClass().getName());
		// Id
		setId(operator.getId());
		// Short function name
		setShortFunctionName(operator.getShortFunctionName());
		// Function name
		setFunctionName(operator.getFunctionName());
		// Function description
		setFunctionDescription(operator.getFunctionDescription());
		// Is option item
		setOptionItem(operator.isOptionItem());
	}

	/**
	 * Get class name.
	 * @return class name
	 */
	public String getClassName() {
		return className;
	}

	/**
	 * Set class name.
	 * @param className class name
	 */
	public void setClassName(String className) {
		this.className = className;
	}

	/**
	 * Get Id.
	 * @return operator Id
	 */
	public String getId() {
		return id;
	}

	/**
	 * Set Id.
	 * @param id operator Id
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Get short function name.
	 * @return short function name
	 */
	public String getShortFunctionName() {
		return shortFunctionName;
	}

	/**
	 * Set short function name.
	 * @param shortFunctionName short function name
	 */
	public void setShortFunctionName(String shortFunctionName) {
		this.shortFunctionName = shortFunctionName;
	}

	/**
	 * Get function name.
	 * @return function name
	 */
	public String getFunctionName() {
		return functionName;
	}

	/**
	 * Set function name.
	 * @param functionName function name
	 */
	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}

	/**
	 * Get function description.
	 * @return function description
	 */
	public String getFunctionDescription() {
		return functionDescription;
	}

	/**
	 * Set function description.
	 * @param functionDescription function description
	 */
	public void setFunctionDescription(String functionDescription) {
		this.functionDescription = functionDescription;
	}

	/**
	 * Get is option item.
	 * @return is option item
	 */
	public boolean isOptionItem() {
		return optionItem;
	}

	/**
	 * Set is option item.
	 * @param optionItem true if is option item
	 */
	public void setOptionItem(boolean optionItem) {
		this.optionItem = optionItem;
	}

	/**
	 * Checks equality of OperatorInformation. <br/>
	 * Only checks operator id in OperatorInformation.
	 * @param obj Object to be checked.
	 * @return true if both ids are not null and equal.
	 */
	public boolean equals(Object obj) {
		// Equality depends on id alone, so objects with the same non-null id are equal even if
		// their names or class differ. An object with a null id equals only itself. Null or any
		// other type gives false.
		if(obj instanceof OperatorInformation) {
			OperatorInformation opi = (OperatorInformation)obj;
			return (opi == this || (opi.getId() != null && opi.getId().equals(this.getId())));
		}
		return false;
	}

	/**
	 * Gets the hash code for this object.
	 * @return hash code
	 */
	public int hashCode() {
		// This matches equals: the same id gives the same hash, and a null id falls back to the
		// identity hash. If the id changes while the object is in a hash-based collection, the
		// entry can no longer be found.
		String id = this.getId();
		return (id != null ? id.hashCode() : super.hashCode());
	}
}
