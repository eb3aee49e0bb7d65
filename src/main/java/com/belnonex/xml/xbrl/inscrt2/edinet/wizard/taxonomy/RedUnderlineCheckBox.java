/*
 * Checkbox that can draw a red bar along its bottom edge as a marker; the flag only changes
 * painting, and every constructor just passes its arguments to JCheckBox.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.wizard.taxonomy;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBox;

public class RedUnderlineCheckBox extends JCheckBox {
    private boolean showRedUnderline;

    public RedUnderlineCheckBox() {
    }

    public RedUnderlineCheckBox(Action action) {
        super(action);
    }

    public RedUnderlineCheckBox(Icon icon, boolean selected) {
        super(icon, selected);
    }

    public RedUnderlineCheckBox(Icon icon) {
        super(icon);
    }

    public RedUnderlineCheckBox(String text, boolean selected) {
        super(text, selected);
    }

    public RedUnderlineCheckBox(String text, Icon icon, boolean selected) {
        super(text, icon, selected);
    }

    public RedUnderlineCheckBox(String text, Icon icon) {
        super(text, icon);
    }

    public RedUnderlineCheckBox(String text) {
        super(text);
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if(showRedUnderline){
            int b = 0;
            Insets insets = getInsets();
            if(insets != null){
                b = insets.bottom;
            }
            g.setColor(Color.RED);
            // The bar is 2 pixels high and full width, just above the bottom inset: with height 40
            // and inset 4 it fills rows 34 and 35. It is drawn after super.paintComponent, so it
            // lies over the box.
            g.fillRect(0, getHeight() - 2 - b, getWidth(), 2);
        }
    }

    /**
     * @return Returns the showRedUnderline.
     */
    public boolean isShowRedUnderline() {
        return showRedUnderline;
    }
    /**
     * @param showRedUnderline The showRedUnderline to set.
     */
    public void setShowRedUnderline(boolean showRedUnderline) {
        this.showRedUnderline = showRedUnderline;
        revalidate();
        // repaint shows or hides the bar at once.
        repaint();
    }

}
