/*
 * Keeps an ordered child list for a mapping node, updates each child's parent link on add, set and
 * remove, and collects filter-matching mappings depth first, testing each node before its
 * children.
 */
package com.belnonex.xml.xbrl.mapping.model;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractMappingContainer extends AbstractMapping implements MappingContainer {
	private List children = new ArrayList(5);
	public AbstractMappingContainer() {
		super();
	}
	public AbstractMappingContainer(MappingContainer parent) {
		super(parent);
	}
	
	/* inherit javadoc */
	public void addChild(int index, Mapping child) {
		children.add(index, child);
		// The parent is set only after the insert succeeds, so a bad index leaves the child
		// unchanged.
		child.setParent(this);
	}
	
	/* inherit javadoc */
	public void addChild(Mapping child) {
		children.add(child);
		child.setParent(this);
	}
	
	/* inherit javadoc */
	public Mapping getChild(int index) {
		return (Mapping) children.get(index);
	}
	
	/* inherit javadoc */
	public int getChildCount() {
		return children.size();
	}
	
	/* inherit javadoc */
	public void removeChild(int index) {
		// getChild throws on a bad index before anything changes.
		getChild(index).setParent(null);
		children.remove(index);
	}
	
	/* inherit javadoc */
	public void removeChild(Mapping child) {
		child.setParent(null);
		children.remove(child);
	}
	
	/* inherit javadoc */
	public void setChild(int index,  Mapping child) {
		children.set(index, child);
		child.setParent(this);
	}
	
	/* inherit javadoc */
	public void removeAllChildren() {
		// Unlike removeChild, former children keep their parent link.
		children.clear();
	}
	
	/* inherit javadoc */
	public int indexOf(Mapping child) {
		return children.indexOf(child);
	}
	
	/* inherit javadoc */
	public Mapping[] getMappings(MappingFilter filter, boolean acceptTreeMaps) {
		// The start node is tested too, so it may head the result.
		List list = new ArrayList();
		if (filter.accept(this)) {
			list.add(this);
		}
		getMappingsSub(filter, acceptTreeMaps, list);
		return (Mapping[]) list.toArray(new Mapping[list.size()]);
	}
	
	private void getMappingsSub(
		MappingFilter filter,
		boolean acceptTreeMaps,
		List list) {
		int size = getChildCount();
		for (int i = 0; i < size; i++) {
			Mapping mapping = getChild(i);
			if (filter.accept(mapping)) {
				list.add(mapping);
			}
			// Children of this base class recurse through the private helper, which skips the self
			// test done in getMappings, so an accepted child is not added twice; other container
			// types are asked through their own getMappings.
			if (mapping instanceof AbstractMappingContainer) {
				((AbstractMappingContainer) mapping).getMappingsSub(filter, acceptTreeMaps, list);
			} else if (mapping instanceof MappingContainer) {
				Mapping[] mappings = ((MappingContainer) mapping).getMappings(filter, acceptTreeMaps);
				for (int j = 0; j < mappings.length; j++) {
					list.add(mappings[j]);
				}
			}
		}
	}
}
