/*
 * Wraps another Icon and paints it shifted right and down by fixed offsets. The reported width and
 * height grow by the same amounts, so the shifted image stays inside the area the icon claims.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class PositionableIcon implements Icon
{
	private Icon icon;
	private int offsetX;
	private int offsetY;

	/**
	 * Rejects a null icon and negative offsets, so the reported size is never smaller than the
	 * wrapped icon's.
	 */
	public PositionableIcon(Icon icon, int offsetX, int offsetY)
	{
		if (icon == null)
		{
			throw new NullPointerException();
		}

		if (offsetX < 0 || offsetY < 0)
		{
			throw new IllegalArgumentException();
		}

		this.icon = icon;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	/* (非 Javadoc)
	 * @see javax.swing.Icon#getIconHeight()
	 */
	public int getIconHeight()
	{
		// For example, a 16-pixel-high icon with offsetY 4 reports a height of 20.
		return icon.getIconHeight() + offsetY;
	}

	/* (非 Javadoc)
	 * @see javax.swing.Icon#getIconWidth()
	 */
	public int getIconWidth()
	{
		return icon.getIconWidth() + offsetX;
	}

	/* (非 Javadoc)
	 * @see javax.swing.Icon#paintIcon(java.awt.Component, java.awt.Graphics, int, int)
	 */
	public synchronized void paintIcon(Component c, Graphics g, int x, int y)
	{
		icon.paintIcon(c, g, x + offsetX, y + offsetY);
	}
}
