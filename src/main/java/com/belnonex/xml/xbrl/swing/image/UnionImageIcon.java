/*
 * Overlays two images at the same origin on a transparent ARGB canvas that is as wide and as tall
 * as the larger of each dimension. For example, images of 16x8 and 10x12 give a 16x12 icon.
 */
package com.belnonex.xml.xbrl.swing.image;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

public class UnionImageIcon extends ImageIcon
{

    public UnionImageIcon(Image topImage, Image bottomImage)
    {
        int width = Math.max(topImage.getWidth(null), bottomImage.getWidth(null));
        int height = Math.max(topImage.getHeight(null), bottomImage.getHeight(null));

        BufferedImage result = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

        Graphics2D graphics = result.createGraphics();
        graphics.drawImage(topImage, 0, 0, this.getImageObserver());
        // bottomImage is drawn second, so it covers topImage wherever it has opaque pixels.
        graphics.drawImage(bottomImage, 0, 0, this.getImageObserver());

        this.setImage(result);
        graphics.dispose();
    }
}
