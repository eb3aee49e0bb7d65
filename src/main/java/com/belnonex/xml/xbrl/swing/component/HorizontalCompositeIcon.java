/*
 * Paints two icons as one, the left icon first and the right icon after an optional pixel gap,
 * each centred vertically within the taller of the two heights.
 */
package com.belnonex.xml.xbrl.swing.component;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class	HorizontalCompositeIcon
		implements Icon
	{
	private Icon		leftIcon;
	private Icon		rightIcon;
	private int			gap;

	public HorizontalCompositeIcon(Icon leftIcon,Icon rightIcon)
		{
		this(leftIcon,rightIcon,0);
		}

	public HorizontalCompositeIcon(Icon leftIcon,Icon rightIcon,int gap)
		{
		this.leftIcon=leftIcon;
		this.rightIcon=rightIcon;
		this.gap=gap;
		}

	public int getIconHeight()
		{
		return Math.max(leftIcon.getIconHeight(),rightIcon.getIconHeight());
		}

	public int getIconWidth()
		{
		// Example: widths 16 and 8 with a gap of 4 give a 28-pixel-wide icon.
		return leftIcon.getIconWidth()+rightIcon.getIconWidth()+gap;
		}

	public void paintIcon(Component c,Graphics g,int x,int y)
		{
		int			tempX= x;
		// Integer division centres each icon in the row: a 16-high left icon in a 20-high
		// composite is drawn 2 pixels lower.
		int			tempY= y+(getIconHeight()-leftIcon.getIconHeight())/2;
		leftIcon.paintIcon(c,g,tempX,tempY);
		tempX=x+leftIcon.getIconWidth()+gap;
		tempY=y+(getIconHeight()-rightIcon.getIconHeight())/2;
		rightIcon.paintIcon(c,g,tempX,tempY);
		}

	/**
	 * The first argument becomes the left icon and the second the right one.
	 */
	public void setIcons(Icon topIcon,Icon bottomIcon)
		{
		leftIcon=topIcon;
		this.rightIcon=bottomIcon;
		}
	}
