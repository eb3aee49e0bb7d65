/*
 * Common contract for mapping tree nodes: a type code, a parent link and a way to reach the root.
 */
package com.belnonex.xml.xbrl.mapping.model;

public interface Mapping {
	
	public static final int TYPE_SINGLE = 0;
	public static final int TYPE_ROOT = 1;
	public static final int TYPE_REPEAT = 2;
	public int getMappingType();
	public RootMapping getRootMapping();
	public MappingContainer getParent();
	public void setParent(MappingContainer container);
}
