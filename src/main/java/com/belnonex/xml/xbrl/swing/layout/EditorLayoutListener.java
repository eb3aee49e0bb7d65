/*
 * Callbacks EditorLayout invokes after placing or removing a component, or changing its title,
 * description or icon.
 */
package com.belnonex.xml.xbrl.swing.layout;

import java.awt.Component;

public interface EditorLayoutListener {
   public void componentAdded(Component base, int direction, Component comp, float size);
   public void componentRemoved(Component comp);
   public void componentStateChanged(Component comp);
}
