package com.belnonex.xml.xbrl.inscrt2.inputtable.column;

import java.util.ArrayList;
import java.util.List;

/**
 * The default implementation of {@link InstanceElementColumnGroup}.
 * 
 */
public class DefaultInstanceElementColumnGroup implements InstanceElementColumnGroup 
{
	/**
	 * Create a new DefaultInstanceElementColumnGroup instance.
	 */
	public DefaultInstanceElementColumnGroup()
	{}
	
	/**
	 * Create a new DefaultInstanceElementColumnGroup instance with name of column group.
	 * @param name the name of column group.
	 */
	public DefaultInstanceElementColumnGroup(String name)
	{
		// With the no-argument constructor the name stays null until setName is called.
		setName(name);
	}
	
	
	/**
	 * Get the size of {@link InstanceElementColumn}.
	 * @return the size of {@link InstanceElementColumn}.
	 */
	public int size() 
	{
		return columns.size();
	}

	/**
	 * Get {@link InstanceElementColumn} at the specified column index.
	 * @param index the index of {@link InstanceElementColumn} to be got.
	 * @return {@link InstanceElementColumn} at the specified column index.
	 */
	public InstanceElementColumn get(int index) 
	{
		// Index must be in 0 to size()-1. The cast always holds, because add is the only way
		// columns enter the list.
		return (InstanceElementColumn)columns.get(index);
	}
	
	/**
	 * Add a {@link InstanceElementColumn} to this column group.
	 * @param column a {@link InstanceElementColumn} to be added to this column group.
	 */
	public void add(InstanceElementColumn column)
	{
		// Duplicates are kept, so the same column added twice appears twice in order.
		columns.add(column);
	}

	/**
	 * Remove the specified {@link InstanceElementColumn} from this group.
	 * @param column the specified {@link InstanceElementColumn} to be removed.
	 */
	public void remove(InstanceElementColumn column)
	{
		// Removes only the first equal column. ValueColumn.equals matches any ValueColumn, so
		// passing a new ValueColumn removes the first one in the group.
		columns.remove(column);
	}

	/**
	 * Get the name of this {@link InstanceElementColumn} group.
	 * @return the name of this {@link InstanceElementColumn} group.
	 */
	public String getName() 
	{
		return name;
	}
	
	/**
	 * Set the name of this {@link InstanceElementColumn} group.
	 * @param name the name of this {@link InstanceElementColumn} group.
	 */
	public void setName(String name) 
	{
		this.name = name;
	}

	/** Remove all columns from this group. */
	public void clear()
	{
		columns.clear();
	}


	/** The name of this {@link InstanceElementColumn} group. */
	private String name;
	
	/** The list of {@link InstanceElementColumn}. */
	private List columns = new ArrayList();

}
