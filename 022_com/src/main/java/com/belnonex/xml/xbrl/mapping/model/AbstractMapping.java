package com.belnonex.xml.xbrl.mapping.model;

/**
 * Abstract implementation of the {@link Mapping} interface.
 *
 */
public abstract class AbstractMapping implements Mapping
{
	private MappingContainer parent;
	
	/**
	 * Creates an AbstractMapping.
	 */
	public AbstractMapping() {
		super();
	}

	/**
	 * Creates an AbstractMapping with the specified parent container.
	 * @param parent The MappingContainer that contains this Mapping.
	 */
	public AbstractMapping(MappingContainer parent) {
		super();
		this.parent = parent;
	}

	public MappingContainer getParent()
	{
		return parent;
	}

	/**
	 * The container add and remove methods call this. It does not change the container's own child
	 * list.
	 */
	public void setParent(MappingContainer parent)
	{
		this.parent = parent;
	}

	public RootMapping getRootMapping()
	{
		// Walks up the parent chain. A mapping with no parent has no root. DefaultRootMapping ends
		// the walk by returning itself.
		return getParent() == null ? null : getParent().getRootMapping();
	}
}
