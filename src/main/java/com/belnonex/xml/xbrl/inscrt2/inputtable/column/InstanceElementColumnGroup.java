package com.belnonex.xml.xbrl.inscrt2.inputtable.column;

/**
 * 
 * An interface of Instance Element Column Group.
 *
 *
 */
public interface InstanceElementColumnGroup 
{
	/**
	 * Get the size of {@link InstanceElementColumn}.
	 * @return the size of {@link InstanceElementColumn}.
	 */
	public int size();

	/**
	 * Get {@link InstanceElementColumn} at the specified column index.
	 * @param index the index of {@link InstanceElementColumn} to be got.
	 * @return {@link InstanceElementColumn} at the specified column index.
	 */
	public InstanceElementColumn get(int index);
	
	/**
	 * Get the name of this {@link InstanceElementColumn} group.
	 * @return the name of this {@link InstanceElementColumn} group.
	 */
	public String getName();

	public int getRepeatColumnSize();

	public int getUnrepeatColumnSize();

}
