/*
 * Paints two icons side by side, the first on the left and the second right after it. Each icon is
 * centred vertically within the taller of the two. Size and placement are computed again on every
 * call, so replacing the icons through setIcons takes effect at the next paint.
 */
package com.belnonex.xml.xbrl.swing.image;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class CompositeIcon implements Icon
{

    private Icon first;
    private Icon second;

    public CompositeIcon(Icon first, Icon second)
    {
        this.first = first;
        this.second = second;
    }

    public int getIconHeight()
    {
        return Math.max(first.getIconHeight(), second.getIconHeight());
    }

    public int getIconWidth()
    {
        return first.getIconWidth() + second.getIconWidth();
    }

    public void paintIcon(Component component, Graphics graphics, int x, int y)
    {

        int fx = x;
        // The offset centres the shorter icon; for example, with heights 16 and 10 the shorter one
        // is drawn (16-10)/2 = 3 pixels down.
        int fy = y + (getIconHeight() - first.getIconHeight()) / 2;
        first.paintIcon(component, graphics, fx, fy);

        int sx = x + first.getIconWidth();
        int sy = y + (getIconHeight() - second.getIconHeight()) / 2;
        second.paintIcon(component, graphics, sx, sy);
    }

    public void setIcons(Icon icon1, Icon icon2)
    {
        this.first = icon1;
        this.second = icon2;
    }
}
