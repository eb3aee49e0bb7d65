/*
 * Scales an image once, at construction, into a new ARGB image that becomes this icon's image.
 * Sizes are truncated, so a 33-pixel width at scale 0.5 becomes 16. The source image must already
 * be loaded, because getWidth(null) returns -1 while its size is unknown.
 */
package com.belnonex.xml.xbrl.swing.image;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

public class ScalableImageIcon extends ImageIcon
{

    public ScalableImageIcon(Image image, double scale)
    {
        this(image, scale, scale);
    }

    public ScalableImageIcon(Image image, double xScale, double yScale)
    {
        int width = (int) (image.getWidth(null) * xScale);
        int height = (int) (image.getHeight(null) * yScale);

        BufferedImage result = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

        Graphics2D graphics = result.createGraphics();

        // drawImage stretches the source to fill the whole new image, which applies the x and y
        // scales.
        graphics.drawImage(image, 0, 0, result.getWidth(), result.getHeight(), this.getImageObserver());
        this.setImage(result);
        graphics.dispose();
    }
}
