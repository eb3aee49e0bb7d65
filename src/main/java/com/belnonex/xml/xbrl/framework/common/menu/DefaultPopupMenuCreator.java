/*
 * Turns a list of menu descriptions into Swing popup menus whose items stay in step with those
 * descriptions. Callers queue MenuItemInfo entries and separators with addMenuItem and
 * addSeparator, then build with createPopupMenu, addToPopupMenu or insertToPopupMenu. Each
 * MenuInfo is expanded recursively into nested submenus. Every Swing item listens to its
 * description and refreshes its text, icon, tooltip, enabled and visible state and nearby
 * separators on change, while updatePopupMenu forces that refresh across a whole tree. When a
 * target component is given, accelerators are also registered in that component's input and action
 * maps.
 */
package com.belnonex.xml.xbrl.framework.common.menu;

import com.belnonex.xml.xbrl.swing.util.SwingUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;

/**
 * Provides default implementation for creating a popup menu.
 * 
 */
public class DefaultPopupMenuCreator implements PopupMenuCreator{

    /**
     * Shared marker stored in menuItems for a separator; it is matched by identity in
     * addToPopupMenu, so it never reaches the MenuItemInfo cast.
     */
    private static final Object SEPARATOR = new Object();

    /**
     * Holds MenuItemInfo entries and the SEPARATOR marker in the order they were added; building
     * only reads it, so one creator can build several menus.
     */
    private List menuItems = new ArrayList();
    /**
     * May be null; then accelerator keys execute items without notifying anyone first.
     */
    private PopupMenuAcceleratorListener acceleratorListener;

    /**
     * Component whose focused input map receives accelerator bindings; when null, no binding is
     * made at all.
     */
    private JComponent component;

    public DefaultPopupMenuCreator() {}

    public DefaultPopupMenuCreator(JComponent component) {
        this(component, null);
    }

    /**
     * Constructs from specified component. When a menu is invoked by its
     * accelerator key, the specified listener is notified before the menu
     * is executed.
     * 
     * @param component the target component
     * @param acceleratorListener specified listener
     * @see PopupMenuAcceleratorListener
     */
    public DefaultPopupMenuCreator(JComponent component,
                                   PopupMenuAcceleratorListener acceleratorListener) {
        this();
        this.component = component;
        this.acceleratorListener = acceleratorListener;
    }

    public void addMenuItem(MenuItemInfo menuItem) {
        menuItems.add(menuItem);
    }

    public void clear() {
        menuItems.clear();
    }

    public JPopupMenu createPopupMenu() {
        return addToPopupMenu(new JPopupMenu());
    }

    public JPopupMenu insertToPopupMenu(JPopupMenu popupMenu) {
        JPopupMenu tmpPopupMenu = createPopupMenu();
        int num = tmpPopupMenu.getComponentCount();
        // Builds a fresh menu and moves its children to the front of the given one. Adding a
        // component to a new parent removes it from the old one, so index 0 of the temporary menu
        // is always the next child; e.g. children [A, B] land at positions 0 and 1, ahead of
        // anything already present.
        for (int i = 0; i < num; i++) {
            popupMenu.add(tmpPopupMenu.getComponent(0), i);
        }
        return popupMenu;
    }

    /**
     * Builds Swing items from menuItems in insertion order. When there is a target component, each
     * item with an accelerator is also bound on it, so its key works while no popup is showing.
     */
    public JPopupMenu addToPopupMenu(JPopupMenu popupMenu) {
        int size = menuItems.size();
        for (int i = 0; i < size; i++) {
            // Identity test against the marker; any other entry must be a MenuItemInfo or the cast
            // below fails.
            if (menuItems.get(i) == SEPARATOR) {
                popupMenu.addSeparator();
            } else {
                final MenuItemInfo menuItem = (MenuItemInfo)menuItems.get(i);
                addToMenu(popupMenu, menuItem);
                KeyStroke accelerator = menuItem.getAccelerator();
                if (accelerator != null && component != null) {
                    // add accelerator action
                    AbstractAction accelerationAction = new AbstractAction() {
                        public void actionPerformed(ActionEvent e) {
                            if (acceleratorListener != null) {
                                acceleratorListener.menuAccelerated(menuItem);
                            }
                            if (menuItem.isEnabled()) {
                                menuItem.getMenuExecutor().execute(menuItem);
                            }
                        }
                    };
                    // The item id links the input map to the action map, so two items sharing an
                    // id keep only the later binding, and rebuilding a menu replaces the binding
                    // rather than adding a second one.
                    component.getInputMap().put(accelerator, menuItem.getId());
                    component.getActionMap().put(menuItem.getId(),
                        accelerationAction);
                }
            }
        }
        return popupMenu;
    }

    public void updatePopupMenu(JPopupMenu popupMenu) {
        updateElement(popupMenu);
    }
    
    /**
     * Depth-first walk: a JMenu's sub-element is its popup, whose sub-elements are its items, so
     * nested submenus are refreshed too; separators are not menu elements and are passed over.
     */
    private void updateElement(MenuElement menuElement) {
        if (menuElement instanceof ExtendedMenuElement) {
            ((ExtendedMenuElement)menuElement).updateMenu();
        }
        MenuElement[] elements = menuElement.getSubElements();
        for (int i = 0; i < elements.length; i++) {
            updateElement(elements[i]);
        }
    }

    private void addToMenu(JPopupMenu popupMenu, MenuItemInfo menuItem) {
        // MenuInfo is tested before CheckBoxMenuItemInfo, so a submenu entry becomes a JMenu with
        // its children added recursively; anything that is neither becomes a plain item.
        if (menuItem instanceof MenuInfo) {
            MenuInfo menuInfo = (MenuInfo)menuItem;
            ExtendedMenu subMenu = createMenu(menuInfo);
            popupMenu.add(subMenu);
            int childCount = menuInfo.getChildCount();
            for (int i = 0; i < childCount; i++) {
                addToSubMenu(subMenu, menuInfo.getChild(i));
            }
        } else if (menuItem instanceof CheckBoxMenuItemInfo) {
            ExtendedCheckBoxMenuItem swingMenuItem = createCheckBoxMenuItem((CheckBoxMenuItemInfo)menuItem);
            popupMenu.add(swingMenuItem);
        } else {
            ExtendedMenuItem swingMenuItem = createMenuItem(menuItem);
            popupMenu.add(swingMenuItem);
        }
    }

    /**
     * Same dispatch as addToMenu but adding into a JMenu, used for every level below the popup.
     */
    private void addToSubMenu(JMenu menu, MenuItemInfo menuItem) {
        if (menuItem instanceof MenuInfo) {
            MenuInfo menuInfo = (MenuInfo)menuItem;
            ExtendedMenu subMenu = createMenu(menuInfo);
            menu.add(subMenu);
            int childCount = menuInfo.getChildCount();
            for (int i = 0; i < childCount; i++) {
                addToSubMenu(subMenu, menuInfo.getChild(i));
            }
        } else if (menuItem instanceof CheckBoxMenuItemInfo) {
            ExtendedCheckBoxMenuItem swingMenuItem = createCheckBoxMenuItem((CheckBoxMenuItemInfo)menuItem);
            menu.add(swingMenuItem);
        } else {
            ExtendedMenuItem swingMenuItem = createMenuItem(menuItem);
            menu.add(swingMenuItem);
        }
    }

    private ExtendedMenu createMenu(final MenuInfo menuInfo) {
        return new ExtendedMenu(menuInfo);
    }

    private ExtendedMenuItem createMenuItem(final MenuItemInfo menuItem) {
        return new ExtendedMenuItem(menuItem);
    }

    private ExtendedCheckBoxMenuItem createCheckBoxMenuItem(final CheckBoxMenuItemInfo menuItem) {
        return new ExtendedCheckBoxMenuItem(menuItem);
    }

    public void addSeparator() {
        menuItems.add(SEPARATOR);
    }

    /**
     * Updates the visibility of the separators of the specified menu or popup menu.
     * 
     * @see SwingUtils#updateMenuSeparatorVisibility(JMenu)
     */
    private static void updateMenuSeparators(Component parent) {
        // During construction an item has no parent yet, so nothing happens until updateMenu runs
        // again after placement; items inside a JMenu have that menu's JPopupMenu as parent.
        if (parent instanceof JMenu) {
            SwingUtils.updateMenuSeparatorVisibility((JMenu)parent);
        } else if (parent instanceof JPopupMenu) {
            SwingUtils.updateMenuSeparatorVisibility((JPopupMenu)parent);
        }
    }

    /**
     * Marks the Swing items built here so updateElement can refresh them without knowing their
     * concrete type.
     */
    private interface ExtendedMenuElement {
        void updateMenu();
    }
    
    private static class ExtendedMenu extends JMenu implements ExtendedMenuElement {
        private MenuInfo itemInfo;

        public ExtendedMenu(final MenuInfo item) {
            this.itemInfo = item;
            // Description changes redraw this submenu; the listener is attached before the first
            // updateMenu call.
            this.itemInfo.addMenuItemInfoStateListener(new MenuItemInfoStateListener() {
                public void menuItemInfoStateChanged(MenuItemInfo menuItemInfo) {
                    updateMenu();
                }
            });
            updateMenu();
            // Choosing the submenu header itself runs the description's executor.
            addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    itemInfo.getMenuExecutor().execute(itemInfo);
                }
            });
        }

        public void updateMenu() {
            setText(itemInfo.getMenuString());
            setIcon(itemInfo.getMenuIcon());
            setToolTipText(itemInfo.getDescription());
            setEnabled(itemInfo.isEnabled());
            setVisible(itemInfo.isVisible());
            updateMenuSeparators(getParent());
        }        
    }

    private static class ExtendedMenuItem extends JMenuItem implements ExtendedMenuElement {
        private MenuItemInfo itemInfo;

        public ExtendedMenuItem(final MenuItemInfo item) {
            this.itemInfo = item;
            this.itemInfo.addMenuItemInfoStateListener(new MenuItemInfoStateListener() {
                public void menuItemInfoStateChanged(MenuItemInfo menuItemInfo) {
                    updateMenu();
                }
            });
            updateMenu();
            addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    itemInfo.getMenuExecutor().execute(itemInfo);
                }
            });
        }

        public void updateMenu() {
            String menuName = itemInfo.getMenuString();
            // Items that open a dialog get an ellipsis, e.g. "Export" shows as "Export...".
            if(itemInfo.isMenuWithDialog()) menuName = menuName + "...";
            setText(menuName);
            setIcon(itemInfo.getMenuIcon());
            setToolTipText(itemInfo.getDescription());
            setEnabled(itemInfo.isEnabled());
            setVisible(itemInfo.isVisible());
            setAccelerator(itemInfo.getAccelerator());
            updateMenuSeparators(getParent());
        }        
    }
    
    private static class ExtendedCheckBoxMenuItem extends JCheckBoxMenuItem implements ExtendedMenuElement {
        private CheckBoxMenuItemInfo itemInfo;

        public ExtendedCheckBoxMenuItem(final CheckBoxMenuItemInfo item) {
            this.itemInfo = item;
            this.itemInfo.addMenuItemInfoStateListener(new MenuItemInfoStateListener() {
                public void menuItemInfoStateChanged(MenuItemInfo menuItemInfo) {
                    updateMenu();
                }
            });
            updateMenu();
            addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Copies the toggled Swing state into the description before executing, so the
                    // executor reads the new check state.
                    itemInfo.setState(getState());
                    itemInfo.getMenuExecutor().execute(itemInfo);
                }
            });
        }

        public void updateMenu() {
            setText(itemInfo.getMenuString());
            setIcon(itemInfo.getMenuIcon());
            setToolTipText(itemInfo.getDescription());
            setEnabled(itemInfo.isEnabled());
            setVisible(itemInfo.isVisible());
            setAccelerator(itemInfo.getAccelerator());
            // Pushes the description's state back to the check mark, so a change made elsewhere
            // shows here.
            setState(itemInfo.getState());
            updateMenuSeparators(getParent());
        }        
    }
}
