/*
 * Paints two icons as one, the first at the paint position and the second shifted by a fixed pixel
 * offset from it, while reporting a size large enough for both.
 */
package com.belnonex.xml.xbrl.swing.image;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class UnionIcon implements Icon
{

    private Icon firstIcon;
    private Icon secondIcon;

    private int offsetX;
    private int offsetY;

    /**
     * A null icon fails here with NullPointerException rather than later during painting.
     */
    public UnionIcon(Icon firstIcon, Icon secondIcon, int offsetX, int offsetY)
    {
        if (firstIcon == null || secondIcon == null)
        {
            throw new NullPointerException();
        }
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public UnionIcon(Icon firstIcon, Icon secondIcon)
    {
        this(firstIcon, secondIcon, 0, 0);
    }

    public int getIconHeight()
    {
        // The second icon's offset extends the size. Negative offsets do not shrink it.
        return Math.max(firstIcon.getIconHeight(), secondIcon.getIconHeight() + this.offsetY);
    }

    public int getIconWidth()
    {
        // Widths 16 and 10 with offsetX 8 give max(16, 18) = 18.
        return Math.max(firstIcon.getIconWidth(), secondIcon.getIconWidth() + this.offsetX);
    }

    public synchronized void paintIcon(Component component, Graphics graphics, int x, int y)
    {
        // The second icon is painted after the first, so it covers the first wherever they
        // overlap.
        firstIcon.paintIcon(component, graphics, x, y);

        int elementOffsetX = this.offsetX;
        int elementOffsetY = this.offsetY;

        secondIcon.paintIcon(component, graphics, x + elementOffsetX, y + elementOffsetY);
    }
}
