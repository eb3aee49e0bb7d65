package com.belnonex.xml.xbrl.te.tablelink.inscrt.processor;

import com.belnonex.xml.xbrl.xwand.instance.Unit;

/**
 * InputDataType
 */
public class InputDataType {
	/**
	 * These four names select a predefined handler in InputOption. Any other name gets its own
	 * element-type filter.
	 */
	public static String TYPE_MONETARY = "monetaryItemType";
	
	public static String TYPE_SHARES = "sharesItemType";
	
	public static String TYPE_PURE = "pureItemType";
	
	public static String TYPE_OTHER_NUMERIC = "otherNumericItemType";
	
	/**
	 * Type defaults to "" so that getType falls back to localname when the namespace constructor
	 * is used.
	 */
	protected String type="";
	
	protected String namespace = "";
	
	protected String localname = "";
	
	protected Unit unit;
	
	/**
	 * These defaults, 0 and null, are copied into the handler by InputOption.applyToHandler when
	 * they are not set.
	 */
	protected int inputScale = 0;
	
	protected String decimals = null;

	/**
	 * The constructor with the argument of the type name
	 * @param typeName
	 */
	public InputDataType(String typeName){
		type = typeName;
	}
	
	/**
	 * The constructor with the argument of the namespace URI and local name.
	 * @param namespace
	 * @param localname
	 */
	public InputDataType(String namespace, String localname){
		this.namespace = namespace;
		this.localname = localname;
	}

	/**
	 * Get the type
	 * if the type name is empty, the local name is returned
	 * @return the type name or the local name
	 */
	public String getType() {
			// For example, new InputDataType(ns, "sharesItemType") returns "sharesItemType" and is
			// routed to the predefined shares handler.
			return (type.length()>0? type :localname);
	}
	
	/**
	 * Get the unit
	 * @return the unit
	 */
	public Unit getUnit() {
		return unit;
	}

	/**
	 * Set the unit which is set to the handler
	 * @param unit
	 */
	public void setUnit(Unit unit) {
		this.unit = unit;
	}

	public String getDecimals() {
		return decimals;
	}

	public void setDecimals(String decimals) {
		this.decimals = decimals;
	}

	public int getInputScale() {
		return inputScale;
	}

	public void setInputScale(int inputScale) {
		this.inputScale = inputScale;
	}
	
	public String getNamespaceURI() {
		return namespace;
	}
	
	public String getLocalName() {
		return localname;
	}
}
