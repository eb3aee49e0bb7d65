/*
 * Paints two icons stacked as one, the top icon directly above the bottom one with no gap, each
 * centred horizontally within the wider of the two widths.
 */
package com.belnonex.xml.xbrl.swing.component;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class	VerticalCompositeIcon
		implements Icon
	{
	private Icon		topIcon;
	private Icon		bottomIcon;

	public VerticalCompositeIcon(Icon topIcon,Icon bottomIcon)
		{
		this.topIcon=topIcon;
		this.bottomIcon=bottomIcon;
		}

	public int getIconHeight()
		{
		return topIcon.getIconHeight()+bottomIcon.getIconHeight();
		}

	public int getIconWidth()
		{
		return Math.max(topIcon.getIconWidth(),bottomIcon.getIconWidth());
		}

	public void paintIcon(Component c,Graphics g,int x,int y)
		{
		// Example: widths 10 and 16 give a 16-wide icon, and the top icon is drawn 3 pixels in.
		int			tempX= x+(getIconWidth()-topIcon.getIconWidth())/2;
		int			tempY= y;
		topIcon.paintIcon(c,g,tempX,tempY);
		tempX=x+(getIconWidth()-bottomIcon.getIconWidth())/2;
		// The bottom icon starts immediately below the top icon's full height.
		tempY=y+topIcon.getIconHeight();
		bottomIcon.paintIcon(c,g,tempX,tempY);
		}

	public void setIcons(Icon topIcon,Icon bottomIcon)
		{
		this.topIcon=topIcon;
		this.bottomIcon=bottomIcon;
		}
	}
