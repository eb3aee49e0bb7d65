package com.belnonex.xml.xbrl.swing.image;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

import javax.swing.Icon;

/**
 * The reported size is the scaled size, truncated to whole pixels.
 */
public class ScalableIcon implements Icon
{

    protected double xScale;
    protected double yScale;
    private Icon icon;

    public ScalableIcon(Icon icon, double scale)
    {
        this(icon, scale, scale);
    }

    public ScalableIcon(Icon icon, double xScale, double yScale)
    {
        this.icon = icon;
        this.xScale = xScale;
        this.yScale = yScale;
    }

    public int getIconHeight()
    {
        return ((int) (yScale * icon.getIconHeight()));
    }

    public int getIconWidth()
    {
        return ((int) (xScale * icon.getIconWidth()));
    }

    public void paintIcon(Component component, Graphics graphics, int x, int y)
    {
        Graphics2D g2 = (Graphics2D) graphics;

        AffineTransform backup = g2.getTransform();

        // The scale also applies to x and y, so the icon lands at (x * xScale, y * yScale). The
        // graphics must be a Graphics2D.
        g2.scale(xScale, yScale);

        icon.paintIcon(component, g2, x, y);

        // Restores the caller's transform so that later painting is not scaled.
        g2.setTransform(backup);
    }
}
