/*
 * Holds the display name for NamedFilter implementations; the named constructor goes through
 * setName, so a subclass override of setName also applies.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.filter;

/**
 * Name付きフィルタのベースクラス.
 * 
 */
public abstract class DefaultNamedFilter implements NamedFilter {
	private String name;
	public DefaultNamedFilter() {
		super();
	}
	public DefaultNamedFilter(String name) {
		super();
		setName(name);
	}
	public String getName() {
		return name;
	}
	/**	
	 * @param name
	 * @uml.property  name="name"
	 */
	public void setName(String name) {
		this.name = name;
	}
}
