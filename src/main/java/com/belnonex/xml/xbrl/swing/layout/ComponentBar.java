/*
 * Keeps a row of buttons in step with a ComponentManager, with this bar registered as its
 * listener. componentSizeChanged rebuilds one button per managed component in the manager's index
 * order. componentStateChanged then shows the buttons of iconified components, gives each an even
 * share of the bar's width and validates the layout. A resize of the bar reruns
 * componentStateChanged, so widths follow the bar, and a click on a button asks the manager to
 * flip that component's iconified flag.
 */
package com.belnonex.xml.xbrl.swing.layout;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * One button per managed component. Only buttons of iconified components are shown, and the bar
 * hides itself when none are.
 */
public class ComponentBar extends JPanel implements ComponentManagerListener {

    /**
     * Replaced only through setComponentManager, which moves this bar's listener registration from
     * the old manager to the new one.
     */
    private ComponentManager manager;
    /**
     * Buttons in manager index order; null until the first rebuild, which is why
     * componentStateChanged returns early on null.
     */
    private List components;

    public ComponentBar(ComponentManager manager) {
        setLayout(new FlowLayout(FlowLayout.LEFT));
        // The manager must not be null, since setComponentManager registers with it at once.
        setComponentManager(manager);
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent ev) {
                componentStateChanged();
            }
        });
    }
//__________________________________________________________________________
    public void setComponentManager(ComponentManager manager) {
        // Skipped on the constructor's call, when no manager is set yet.
        if (this.manager != null) {
            this.manager.removeComponentManagerListener(this);
        }
        this.manager = manager;
        this.manager.addComponentManagerListener(this);
        componentSizeChanged();
    }
//__________________________________________________________________________
    public void componentSizeChanged() {
        // Old buttons and their listeners are dropped before rebuilding, so repeated calls never
        // leave duplicates.
        removeAll();
        components = new ArrayList();
        for (int i = 0, count = manager.getManagedComponentCount(); i < count; i++) {
            JComponent comp = manager.getManagedComponent(i);
            String title = manager.getTitle(comp);
            ComponentIcon icon = new ComponentIcon(comp, title);
            add(icon);
            components.add(icon);
            icon.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The event source identifies which button was clicked, so one listener body
                    // serves every button alike.
                    ComponentIcon icon = (ComponentIcon) e.getSource();
                    componentClicked(icon.getComponent());
                }
            });
        }
        componentStateChanged();
    }
//__________________________________________________________________________
    public void componentStateChanged() {
        if (components == null) {
            return;
        }

        // Made visible before the size check. If the size is still zero, it returns here with the
        // bar visible, and a later resize redoes this work.
        setVisible(true);

        Dimension barSize = getSize();
        if (barSize.width == 0 || barSize.height == 0) {
            return;
        }

        int maxWidth = 120;
        // The width is split evenly and capped at 120. Example: 600 pixels and 3 buttons give 120
        // each; 300 pixels and 3 buttons give 100.
        int prefWidth = components.isEmpty() ? maxWidth : barSize.width/components.size();
        if (prefWidth > maxWidth) {
            prefWidth = maxWidth;
        }
        // Counts the shown buttons to decide at the end whether the bar itself stays visible.
        int iconCount = 0;
        for (int i = 0, count = components.size(); i < count; i++) {
            ComponentIcon icon = (ComponentIcon) components.get(i);
            if (manager.isIconified(icon.getComponent())) {
                icon.setVisible(true);
                int height = icon.getSize().height;
                // Buttons are never shorter than 20 pixels.
                if (height < 20) {
                    height = 20;
                }
                Dimension newSize = new Dimension(prefWidth, height);
                // FlowLayout places buttons by preferred size during validate, while setSize
                // changes the button at once.
                icon.setPreferredSize(new Dimension(newSize));
                icon.setSize(newSize);
                ++iconCount;
            }
            else {
                icon.setVisible(false);
            }
        }

        validate();
        if (iconCount == 0) {
            setVisible(false);
        }
        else {
            setVisible(true);
        }
    }
//__________________________________________________________________________
    public void componentClicked(JComponent comp) {
        // A click toggles the component's iconified state.
        manager.setManagedComponentIconified(comp, !manager.isIconified(comp));
    }
//__________________________________________________________________________    
    private class ComponentIcon extends JButton {
        private JComponent comp;
        private String title;

        ComponentIcon(JComponent comp, String title) {
            this.comp = comp;
            this.title = title;
            super.setText(title);
            // Zero margins leave the whole capped width for the title text.
            setMargin(new Insets(0, 0, 0, 0));
        }

        JComponent getComponent() {
            return this.comp;
        }

        String getTitle() {
            return this.title;
        }
    }

}
