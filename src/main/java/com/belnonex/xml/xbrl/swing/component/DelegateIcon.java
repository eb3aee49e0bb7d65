/*
 * Wraps a replaceable Icon and forwards its size queries and painting to it, so one Icon instance
 * can be kept while the picture behind it is swapped through setIcon.
 */
package com.belnonex.xml.xbrl.swing.component;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class DelegateIcon
		implements Icon
	{
	private Icon		icon;

	public	DelegateIcon()
		{}

	public	DelegateIcon(Icon icon)
		{
		this.icon=icon;
		}

	public Icon getIcon()
		{
		return icon;
		}

	public void setIcon(Icon icon)
		{
		this.icon=icon;
		}

	/**
	 * The no-argument constructor leaves the target null, so setIcon must be called before any
	 * size or paint call.
	 */
	public int getIconHeight()
		{
		return icon.getIconHeight();
		}

	public int getIconWidth()
		{
		return icon.getIconWidth();
		}

	public void paintIcon(Component c,Graphics g,int x,int y)
		{
		icon.paintIcon(c,g,x,y);
		} 
	}
