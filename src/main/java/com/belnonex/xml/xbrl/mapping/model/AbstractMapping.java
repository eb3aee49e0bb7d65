/*
 * Holds the parent link shared by mapping nodes and finds the root by climbing parents; a node
 * without a parent reports no root.
 */
package com.belnonex.xml.xbrl.mapping.model;

public abstract class AbstractMapping implements Mapping {
	private MappingContainer parent;
	public AbstractMapping() {
	}
	public AbstractMapping(MappingContainer parent) {
		this.parent = parent;
	}
	/* inherit javadoc */
	public MappingContainer getParent() {
		return parent;
	}
	
	/* inherit javadoc */
	public void setParent(MappingContainer parent) {
		this.parent = parent;
	}
	/* inherit javadoc */
	public RootMapping getRootMapping() {
		// A detached node yields null rather than failing.
		if (getParent() == null) {
			return null;
		}
		return getParent().getRootMapping();
	}
	
}
