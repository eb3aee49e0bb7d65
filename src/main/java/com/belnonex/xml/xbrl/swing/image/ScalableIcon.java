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

        // The scale is applied after moving to x and y, so the icon lands at (x, y). The
        // graphics must be a Graphics2D.
        g2.translate(x, y);
        g2.scale(xScale, yScale);

        icon.paintIcon(component, g2, 0, 0);

        // Restores the caller's transform so that later painting is not scaled.
        g2.setTransform(backup);
    }
}
