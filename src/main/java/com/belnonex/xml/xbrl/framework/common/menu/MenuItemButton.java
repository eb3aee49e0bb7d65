package com.belnonex.xml.xbrl.framework.common.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * A regular JButton that synchronizes its state with the provided MenuItemInfo
 * and executes the menu item when pressed.
 *
 * <p>By default, the button's text is kept in sync with the menu item info;
 * the other synchronized states are enabled, description (as tool tip) and
 * visible.
 */
public class MenuItemButton extends JButton {

    /** the menu item info which is the base for the button's state */
    private MenuItemInfo menuItemInfo;

    /** true if the button's text is synchronized with the menu item info */
    private boolean synchronizeLabel;

    /**
     * construct a MenuItemButton whose label is kept in sync with the menu
     * item info.
     */
    public MenuItemButton(MenuItemInfo menuItemInfo) {
        this(menuItemInfo, (String)null);
    }

    /**
     * construct a MenuItemButton whose label is the given value. If the label
     * value is null, then the button's text is kept in sync with the menu item 
     * info.
     */
    public MenuItemButton(MenuItemInfo menuItemInfo, String label) {
        this.menuItemInfo = menuItemInfo;
        // A null label means the text follows the menu string on every update; a given label stays
        // fixed.
        this.synchronizeLabel = (label == null);
        if (label != null) {
            setText(label);
        }

        this.menuItemInfo.addMenuItemInfoStateListener(new MenuItemInfoStateListener() {
            public void menuItemInfoStateChanged(MenuItemInfo menuItemInfo) {
                // Any state change on the item refreshes the whole button.
                updateButton();
            }
        });

        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // Pressing runs the item through its own executor, with the item passed in.
                MenuItemButton.this.menuItemInfo.getMenuExecutor().execute(MenuItemButton.this.menuItemInfo);
            }
        });

        // The initial sync makes the button show the item's state before any change event.
        updateButton();
    }

    /**
     * synchronize anything which might have changed on the menu item and update
     * the button if needed.
     */
    protected void updateButton() {
        if (synchronizeLabel) {
            this.setText(menuItemInfo.getMenuString());
        }
        this.setToolTipText(menuItemInfo.getDescription());
        this.setEnabled(menuItemInfo.isEnabled());
        // Visibility here follows the item alone; no visibility manager is consulted.
        this.setVisible(menuItemInfo.isVisible());
    }
}
