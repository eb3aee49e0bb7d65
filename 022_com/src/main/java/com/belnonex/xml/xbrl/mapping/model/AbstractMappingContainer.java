/*
 * Keeps an ordered list of child Mapping objects and sets each child's parent link to this
 * container when the child is added or set, clearing it on removal. getMappings tests the
 * container itself against the filter first, then walks the children in list order. Children that
 * are AbstractMappingContainer instances are walked directly into the same result list, while
 * other MappingContainer children are asked for their own matches.
 */
package com.belnonex.xml.xbrl.mapping.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract implementation of the {@link MappingContainer} interface.
 *
 */
public abstract class AbstractMappingContainer extends AbstractMapping implements MappingContainer
{
	/**
	 * Index order here is the order in which children appear in getMappings results.
	 */
	private List children = new ArrayList(5);
	
	/**
	 * Creates an AbstractMappingContainer.
	 */
	public AbstractMappingContainer() {
		super();
	}
	
	/**
	 * Creates an AbstractMappingContainer with the specified parent container.
	 * @param parent The MappingContainer that contains this one.
	 */
	public AbstractMappingContainer(MappingContainer parent) {
		super(parent);
	}

	public void addChild(int index, Mapping child)
	{
		children.add(index, child);
		child.setParent(this);
	}

	public void addChild(Mapping child)
	{
		children.add(child);
		child.setParent(this);
	}

	public Mapping getChild(int index)
	{
		return (Mapping)children.get(index);
	}

	public int getChildCount()
	{
		return children.size();
	}

	public void removeChild(int index)
	{
		// getChild throws IndexOutOfBoundsException for a bad index before anything is changed, so
		// a failed call leaves the list and parent links as they were.
		getChild(index).setParent(null);
		children.remove(index);
	}

	public void removeChild(Mapping child)
	{
		child.setParent(null);
		children.remove(child);
	}

	public void setChild(int index, Mapping child)
	{
		children.set(index, child);
		child.setParent(this);
	}

	public void removeAllChildren()
	{
		children.clear();
	}
	
	public int indexOf(Mapping m) {
		return children.indexOf(m);
	}

	public Mapping[] getMappings(MappingFilter filter, boolean recursive)
	{
		List matches = new ArrayList();
		// The container is tested before any child, so when it matches it is always the first
		// entry in the result.
		if(filter.accept(this))
			matches.add(this);
		collectMatches(filter, recursive, matches);
		// The array is sized to the exact match count, so an empty match list gives a zero-length
		// array rather than null.
		return (Mapping[])matches.toArray(new Mapping[matches.size()]);
	}
	
	private void collectMatches(MappingFilter filter, boolean recursive, List matches) {
		int count = getChildCount();
		for(int i = 0; i < count; i++) {
			Mapping child = getChild(i);
			if(filter.accept(child))
				matches.add(child);
			// Nested containers are descended into only when recursive is set. The recursive flag
			// reaches other MappingContainer implementations through getMappings.
			if(!recursive)
				continue;
			// AbstractMappingContainer children append into the shared matches list, which avoids
			// building an intermediate array for each level.
			if(child instanceof AbstractMappingContainer)
				((AbstractMappingContainer)child).collectMatches(filter, recursive, matches);
			else if(child instanceof MappingContainer) {
				Mapping[] matchingChildren = ((MappingContainer)child).getMappings(filter, recursive);
				for(int j = 0; j < matchingChildren.length; j++)
					matches.add(matchingChildren[j]);
			}
		}
	}

}
