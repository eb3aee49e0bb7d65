/*
 * Plain holder for a direction, a position and a size, with no behaviour beyond getters and
 * setters.
 */
package com.belnonex.xml.xbrl.mapping.model.sheet;

public class SheetExtensionInfo
{
	/**
	 * Values for direction; the setters accept any int without checking it against these.
	 */
	public static final int DIRECTION_ROW = 0;
	public static final int DIRECTION_COLUMN = 1;

	private int direction;
	private int position;
	private int size;

	/**
	 * Every field stays 0, so the direction equals DIRECTION_ROW.
	 */
	public SheetExtensionInfo()
	{
	}

	public SheetExtensionInfo(int direction, int position, int size)
	{
		this.direction = direction;
		this.position = position;
		this.size = size;
	}

	public int getDirection()
	{
		return direction;
	}

	public void setDirection(int direction)
	{
		this.direction = direction;
	}

	public int getPosition()
	{
		return position;
	}

	public void setPosition(int position)
	{
		this.position = position;
	}

	public int getSize()
	{
		return size;
	}

	public void setSize(int size)
	{
		this.size = size;
	}
}
