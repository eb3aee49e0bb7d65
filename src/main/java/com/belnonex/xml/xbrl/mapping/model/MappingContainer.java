/*
 * Mapping node that owns an ordered, indexed list of child mappings and can collect those in its
 * subtree that pass a filter.
 */
package com.belnonex.xml.xbrl.mapping.model;

public interface MappingContainer extends Mapping {
	public int getChildCount();
	public Mapping getChild(int index);
	public void addChild(Mapping mapping);
	public void addChild(int index, Mapping mapping);
	public void setChild(int index, Mapping mapping);
	public void removeChild(int index);
	public void removeChild(Mapping mapping);
	public void removeAllChildren();
	public int indexOf(Mapping mapping);
	public Mapping[] getMappings(MappingFilter filter, boolean acceptTreeMappings);
}
