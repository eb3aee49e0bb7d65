/*
 * Loads the formula editor's PNG icons once, as static constants built in declaration order while
 * the class initializes. Each image is read from the directory named by the formulaimage.dir
 * system property when the file exists there, and otherwise from the classpath. Icons given a
 * prefix combine a base image with a letter image through Icons.getUnionIcon. getGrayIcon makes
 * and caches a grayscale copy of any icon, and getSkipIcon wraps an icon so that a translucent red
 * bar is drawn across it.
 */
package com.belnonex.xml.xbrl.tool.formula.image;

import com.belnonex.xml.xbrl.swing.image.Icons;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorConvertOp;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The class to gain icons.
 * 
 */
public class FormulaIcons {

    /**
     * This must stay above the icon fields. Static initializers run in textual order, so if it
     * moved below them, getInputStream would still see null and would only look on the classpath.
     */
    public static final String IMAGE_DIR = System.getProperty("formulaimage.dir");

    public static final Icon NEW_FORMULA_ICON = createIcon("newformula.png");
    public static final Icon NEW_FORMULA_LARGE_ICON = createIcon("newformula_large.png");
    public static final Icon OPEN_FORMULA_ICON = createIcon("openformula.png");
    public static final Icon OPEN_FORMULA_LARGE_ICON = createIcon("openformula_large.png");

    /**
     * Each of these pairs a base image with a letter image named prefix + ".png". Several of them
     * share a base image and differ only in the letter, such as the and/or filters and the three
     * assertion icons.
     */
    public static final Icon CONCEPT_FILTER_ICON = createIcon("concept_filter.png", "c");
    public static final Icon AND_FILTER_ICON = createIcon("boolean_filter.png", "and");
    public static final Icon OR_FILTER_ICON = createIcon("boolean_filter.png", "or");
    public static final Icon DIMENSION_FILTER_ICON = createIcon("dimension_filter.png", "d");
    public static final Icon GENERAL_FILTER_ICON = createIcon("general_filter.png", "g");
    public static final Icon TUPLE_FILTER_ICON = createIcon("tuple_filter.png", "t");

    public static final Icon ENTITY_FILTER_ICON = createIcon("entity_filter.png", "e");
    public static final Icon MATCH_FILTER_ICON = createIcon("match_filter.png", "m");
    public static final Icon PERIOD_FILTER_ICON = createIcon("period_filter.png", "p");
    public static final Icon RELATIVE_FILTER_ICON = createIcon("relative_filter.png", "r");
    public static final Icon SEGMENT_SCENARIO_FILTER_ICON = createIcon("ss_filter.png", "s");
    public static final Icon UNIT_FILTER_ICON = createIcon("unit_filter.png", "u");
    public static final Icon VALUE_FILTER_ICON = createIcon("value_filter.png", "v");
    public static final Icon ASPECT_COVER_FILTER_ICON = createIcon("aspect_cover_filter.png", "a");

    public static final Icon FORMULA_ICON = createIcon("formula.png", "f");
    public static final Icon FACT_VARIABLE_ICON = createIcon("factvariable.png", "f");
    public static final Icon GENERAL_VARIABLE_ICON = createIcon("generalvariable.png", "g");
    public static final Icon PARAMETER_ICON = createIcon("parameter.png", "p");
    public static final Icon CONSISTENCY_ASSERTION_ICON = createIcon("assertion.png", "c");
    public static final Icon EXISTENCE_ASSERTION_ICON = createIcon("assertion.png", "e");
    public static final Icon VALUE_ASSERTION_ICON = createIcon("assertion.png", "v");
    public static final Icon ASSERTION_SET_ICON = createIcon("assertionset.png");

    public static final Icon ISOLATED_ICON = createIcon("isolated.png");

    public static final Icon SKIP_CONCEPT_ICON = createIcon("skipconcept.png");
    public static final Icon REQUIRED_CONCEPT_ICON = createIcon("requiredconcept.png");
    public static final Icon USED_CONCEPT_ICON = createIcon("usedconcept.png");

    public static final Icon RESOURCE_FILTER_UNSELECTED_ICON = createIcon("filterunselected.png");
    public static final Icon RESOURCE_FILTER_SELECTED_ICON = createIcon("filterselected.png");

    /**
     * Maps each original icon object to its grayscale result, or to itself when conversion failed.
     * Entries are never removed.
     */
    private static final Map GRAY_ICON_MAP = new Hashtable();

    private FormulaIcons() {
    }

    private static Icon createIcon(final String iconName, final String prefix) {
        return Icons.getUnionIcon(createIcon(iconName), createAlphabetIcon(prefix));
    }

    private static Icon createAlphabetIcon(final String prefix) {
        return createIcon(prefix + ".png");
    }

    /**
     * Returns null when no stream is found or reading fails, so a field built from it can hold
     * null.
     */
    private static Icon createIcon(final String iconName) {
        InputStream is = null;

        try {
            is = getInputStream(iconName);
            if (is == null) {
                return null;
            }
            // The buffer is sized by available(). readFully then reads exactly that many bytes,
            // and it throws EOFException if fewer arrive; that exception is an IOException, so it
            // is caught below and null is returned.
            byte[] data = new byte[is.available()];
            (new DataInputStream(is)).readFully(data);
            return new ImageIcon(data);

        } catch (final IOException ioe) {
            return null;
        } finally {
            // When a stream was opened, it is closed on every path, including the error path. A
            // failure on close is ignored.
            if (is != null) {
                try {
                    is.close();
                } catch (final IOException ioe) {
                }
            }
        }
    }

    private static InputStream getInputStream(final String iconName) throws FileNotFoundException {

        InputStream image = null;

        // A file in the override directory wins over the bundled resource with the same name.
        if (FormulaIcons.IMAGE_DIR != null) {
            File imageFile;
            final File dir = new File(FormulaIcons.IMAGE_DIR);

            if (dir.exists()) {
                imageFile = new File(dir, iconName);

                if (imageFile.exists()) {
                    // If this throws FileNotFoundException even though the file exists, it reaches
                    // createIcon's IOException handler, which returns null. It does not fall
                    // through to the classpath.
                    image = new FileInputStream(imageFile);
                }
            }
        }
        if (image == null) {
            // A relative name resolves against this class's package on the classpath.
            image = FormulaIcons.class.getResourceAsStream(iconName);
        }

        return image;
    }

    /**
     * Return gray icon.
     * 
     * @param icon
     *            - original icon.
     */

    public static synchronized Icon getGrayIcon(final Icon icon) {

        Icon grayIcon = (Icon) GRAY_ICON_MAP.get(icon);
        if (grayIcon != null) {
            return grayIcon;
        }

        try {
            // The icon is painted into an ARGB buffer and converted to the gray colour space, and
            // the filter allocates the destination image. An icon with zero width or height makes
            // the BufferedImage constructor throw, which is handled by the catch below.
            final BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(),
                    BufferedImage.TYPE_4BYTE_ABGR);
            final Graphics g = image.createGraphics();
            icon.paintIcon(null, g, 0, 0);
            g.dispose();
            final BufferedImage grayImage = new ColorConvertOp(java.awt.color.ColorSpace
                    .getInstance(java.awt.color.ColorSpace.CS_GRAY), null).filter(image, null);
            grayIcon = new ImageIcon(grayImage);
            GRAY_ICON_MAP.put(icon, grayIcon);

            return grayIcon;

        } catch (final Exception e) {}

        // Caching the original icon after a failure means later calls return it unchanged at once
        // and never retry the conversion.
        GRAY_ICON_MAP.put(icon, icon);

        return icon;
    }

    public static Icon getSkipIcon(final Icon icon) {
        // Builds a new wrapper on each call; nothing is cached.
        return new SkipIcon(icon);
    }

    private static class SkipIcon implements Icon {

        private Icon orgIcon;

        SkipIcon(final Icon orgIcon) {
            this.orgIcon = orgIcon;
        }

        @Override
		public int getIconHeight() {
            return this.orgIcon.getIconHeight();
        }

        @Override
		public int getIconWidth() {
            return this.orgIcon.getIconWidth();
        }

        @Override
		public void paintIcon(final Component c, final Graphics g, final int x, final int y) {

            this.orgIcon.paintIcon(c, g, x, y);

            // Drawing on a copy of the graphics keeps the stroke, colour and composite changes
            // away from the caller's Graphics.
            final Graphics2D g2d = (Graphics2D) g.create();
            final Composite composite = g2d.getComposite();
            // At 60% opacity, the original icon stays visible beneath the bar.
            g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6f));

            final int lineWidth = 3;
            g2d.setStroke(new BasicStroke(lineWidth));
            g2d.setColor(Color.red);

            // This holds the height, so center is the vertical midpoint. For example, a
            // 16-pixel-high icon at y=0 gives center 8. The line runs from x+2 to x+13 whatever
            // the icon's width, because both ends are fixed to a 16-pixel span minus the stroke
            // width.
            final int width = getIconHeight();
            final int center = y + width / 2;

            g2d.drawLine((x + lineWidth) - 1, center, x + 16 - lineWidth, center);

            g2d.setComposite(composite);
        }
    }
}
