package com.belnonex.xml.xbrl.mapping.common.sheet.mark;

import java.awt.Component;
import java.awt.Graphics;

/**
 * The Interface CellMarkRenderer.
 */
public interface CellMarkRenderer {

    /**
	 * Paint.
	 * 
	 * @param c the c
	 * @param g the g
	 * @param x the x
	 * @param y the y
	 * @param width the width
	 * @param height the height
	 */
	void paint(Component c, Graphics g, int x, int y, int width, int height);
}
