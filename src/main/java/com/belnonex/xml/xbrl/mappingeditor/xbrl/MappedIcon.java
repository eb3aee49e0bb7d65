/*
 * Wraps an Icon of the same size and paints it with a small translucent red square over its
 * top-left corner. Each call draws the wrapped icon first and then the square.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

public class MappedIcon implements Icon {

	private Icon icon;

	public MappedIcon(Icon icon) {
		this.icon = icon;
	}

	public int getIconHeight() {
		return this.icon.getIconHeight();
	}

	public int getIconWidth() {
		return this.icon.getIconWidth();
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		icon.paintIcon(c, g, x, y);
		Graphics2D g2 = (Graphics2D)g;
		Composite oldComposite = g2.getComposite();
		// SRC_OVER at 0.7 alpha lets the icon show faintly through the square; the old composite
		// is restored afterwards so later painting with this Graphics is not affected.
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.7f));
		g.setColor(Color.red);
		// A 6x6 square inset one pixel from the icon's origin.
		g.fillRect(x + 1, y + 1, 6, 6);
		g2.setComposite(oldComposite);
	}

}
