/*
 * Contract for an owner of an indexed set of components: it exposes each component's title and
 * iconified state, lets callers change that state, and registers listeners.
 */
package com.belnonex.xml.xbrl.swing.layout;

import java.awt.Component;

import javax.swing.JComponent;

public interface ComponentManager {
    public int getManagedComponentCount();
    public JComponent getManagedComponent(int i);
    public String getTitle(Component comp);
    public boolean isIconified(Component comp);
    public void setManagedComponentIconified(Component comp, boolean b);
    public void addComponentManagerListener(ComponentManagerListener l);
    public void removeComponentManagerListener(ComponentManagerListener l);
}
