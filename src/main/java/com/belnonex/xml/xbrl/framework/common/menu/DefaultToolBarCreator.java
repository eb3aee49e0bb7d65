/*
 * Builds a wrapping tool bar panel from ordered groups of menu descriptions and keeps its buttons
 * in step with those descriptions. Groups are queued with addToolBarGroup; each getToolBar call
 * rebuilds the panel, reusing the panel cached per group id and the button cached per item id,
 * then drops buttons whose ids were not placed and hides separators, or the whole bar, when
 * nothing visible remains beside them. Button state comes from updateButton, run on creation, on
 * reuse and whenever a watched description reports a change. Clicks reach each description's
 * executor through MenuActionListenerImpl; dispose detaches all listeners and leaves the creator
 * unusable.
 */
package com.belnonex.xml.xbrl.framework.common.menu;

import com.belnonex.xml.xbrl.framework.common.visibility.VisibilityManager;
import com.belnonex.xml.xbrl.swing.general.ToggleToolBarButton;
import com.belnonex.xml.xbrl.swing.general.ToolBarButton;
import com.belnonex.xml.xbrl.swing.image.Icons;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.border.AbstractBorder;

/**
 * Provides default implementation for creating a tool bar.
 * 
 */
public class DefaultToolBarCreator implements ToolBarCreator {
    private JPanel toolBarPanel;
    /**
     * Maps item id to its button, either a ToolBarButton or a toggle button; it persists across
     * builds so reused buttons keep their listeners.
     */
    private Map buttons;
    /**
     * Maps group id to its panel, so groups sharing an id share one panel.
     */
    private Map groupPanels;
    private List groups;
    /**
     * One listener shared by every watched description; it is removed per id by
     * removeUnusedButtons or all at once by dispose.
     */
    private MenuItemInfoStateListener stateListener;
    /**
     * Ids placed during the current build; any button id not listed here is dropped at the end of
     * getToolBar.
     */
    private Set usedIds;
    /**
     * Descriptions carrying stateListener, kept so the listener can be detached later.
     */
    private List listenedInfos;
    private boolean useLargeIcon = false;
    /**
     * Optional; when set, it can hide a button by id even if its description is visible.
     */
    private VisibilityManager visibilityManager;

    public DefaultToolBarCreator() {
        toolBarPanel = new JPanel(new ToolbarFlowLayout(FlowLayout.LEFT, 0, 0));
        toolBarPanel.setBorder(new BottomEtchedBorder());
        buttons = new HashMap();
        groupPanels = new HashMap();
        groups = new ArrayList();
        stateListener = new MenuItemInfoStateListenerImpl();
        usedIds = new HashSet();
        listenedInfos = new ArrayList();
    }

    public synchronized void addToolBarGroup(ToolBarGroup group) {
        if (group != null) {
            groups.add(group);
        }
    }

    /**
     * Empties the bar, the group list and the children of cached panels and buttons but keeps the
     * buttons map, so a later getToolBar reuses matching buttons and drops the rest.
     */
    public synchronized void clear() {
        usedIds.clear();
        toolBarPanel.removeAll();
        groups.clear();
        for (Iterator iter = buttons.values().iterator(); iter.hasNext();) {
            Object object = iter.next();
            if (object instanceof Container) {
                ((Container)object).removeAll();
            }
        }
        for (Iterator iter = groupPanels.values().iterator(); iter.hasNext();) {
            Object object = iter.next();
            if (object instanceof Container) {
                ((Container)object).removeAll();
            }
        }
    }

    /**
     * Order matters: buttons must be placed and usedIds filled before removeUnusedButtons, and
     * separator and bar visibility are judged only after every button has its current visibility.
     */
    public synchronized Component getToolBar() {
        usedIds.clear();
        toolBarPanel.removeAll();
        // Tracks panels already added in this build, so a second group with the same id puts its
        // items into the existing panel without another separator.
        Set usedGroups = new HashSet();
        int count = groups.size();
        for (int i = 0; i < count; i++) {
            ToolBarGroup group = (ToolBarGroup)groups.get(i);
            addGroupPanel(group, usedGroups);
        }
        removeUnusedButtons();
        updateSeparatorVisibility();
        updateToolBarVisibility();
        toolBarPanel.invalidate();
        return toolBarPanel;
    }

    /**
     * Determines whether 'large' icons should be used or not.
     */
    public boolean isUseLargeIcon() {
        return useLargeIcon;
    }

    /**
     * @param useLargeIcon The useLargeIcon to set.
     */
    public void setUseLargeIcon(boolean useLargeIcon) {
        this.useLargeIcon = useLargeIcon;
    }

    public void setVisibilityManager(VisibilityManager visibilityManager) {
        this.visibilityManager = visibilityManager;
    }

    private void addGroupPanel(ToolBarGroup group, Set usedGroups) {
        JPanel panel = getGroupPanel(group);
        if (panel == null) {
            panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 1, 0));
            putGroupPanel(group, panel);
        }
        if (!usedGroups.contains(panel)) {
            // The separator goes at the end of the previous panel, not between panels; buttons
            // later added to that panel are inserted before it, so it stays last.
            if (toolBarPanel.getComponentCount() > 0) {
                ((JPanel)toolBarPanel.getComponent(toolBarPanel.getComponentCount() - 1)).add(new ToolBarSeparator());
            }
            toolBarPanel.add(panel);
            usedGroups.add(panel);
        }
        int count = group.getMenuItemCount();
        for (int i = 0; i < count; i++) {
            MenuItemInfo item = group.getMenuItem(i);
            addToolBarItem(group, panel, item);
        }
    }

    private void updateSeparatorVisibility() {
        int toolBarComponentsCount = toolBarPanel.getComponentCount();
        // The last panel is skipped because a separator is only added to a panel when another
        // panel follows it. A separator stays visible only if another child of its panel is
        // visible; e.g. a panel whose two buttons are both hidden also hides its separator.
        for (int i = 0; i < toolBarComponentsCount - 1; i++) {
            JPanel panel = (JPanel)toolBarPanel.getComponent(i);
            if (panel.getComponentCount() > 0) {
                Component component = panel.getComponent(panel.getComponentCount() - 1);
                if (component instanceof ToolBarSeparator) {
                    boolean visible = false;
                    int panelComponentCount = panel.getComponentCount() - 1;
                    for (int j = 0; j < panelComponentCount; j++) {
                        if (panel.getComponent(j).isVisible()) {
                            visible = true;
                            break;
                        }
                    }
                    component.setVisible(visible);
                }
            }
        }
    }

    private void addToolBarItem(ToolBarGroup group, JPanel panel,
                                MenuItemInfo item) {
        if (item instanceof MenuInfo) {
            // Tool bars have no submenus; a MenuInfo entry aborts the whole build.
            throw new RuntimeException("MenuInfo not supported");
        } else if (item instanceof CheckBoxMenuItemInfo) {
            // Cached buttons are found by id and cast to this branch's type, so an id must stay
            // either a checkbox item or a plain item across builds.
            AbstractButton button = (AbstractButton)getButton(item);
            if (button == null) {
                button = createToggleButton((CheckBoxMenuItemInfo)item);
            } else {
                updateButton(item);
            }
            usedIds.add(item.getId());
            addButtonToPanel(panel, item, button);
        } else {
            ToolBarButton button = (ToolBarButton)getButton(item);
            if (button == null) {
                button = createToolBarButton(item);
            } else {
                updateButton(item);
            }
            usedIds.add(item.getId());
            addButtonToPanel(panel, item, button);
        }
    }

    private void updateToolBarVisibility() {
        // Checks each cached button after unused ones were removed; the bar is hidden when none is
        // visible.
        boolean noVisibleButtons = true;
        for (Iterator iter = buttons.values().iterator(); iter.hasNext();) {
            Object object = iter.next();
            if (object instanceof AbstractButton) {
                if (((AbstractButton)object).isVisible()) {
                    noVisibleButtons = false;
                }
            }
        }
        toolBarPanel.setVisible(!noVisibleButtons);
    }

    private void addButtonToPanel(JPanel panel, MenuItemInfo item,
                                  AbstractButton button) {
        synchronized (panel) {
            int count = panel.getComponentCount();
            // Inserting before a trailing separator keeps it the panel's last child, which
            // updateSeparatorVisibility relies on.
            if (count > 0 &&
                panel.getComponent(count - 1) instanceof ToolBarSeparator) {
                panel.add(button, count - 1);
            } else {
                panel.add(button);
            }
        }
    }

    private ToolBarButton createToolBarButton(MenuItemInfo item) {
        Icon icon = item.getMenuIcon();
        // Icon-only buttons get no text; the menu string becomes the tooltip instead.
        String text = icon != null ? null : item.getMenuString();
        ToolBarButton button = new ToolBarButton(icon, text);
        button.setRollover(true);
        if (icon != null) {
            button.setToolTipText(item.getMenuString());
        }
        // Stored before updateButton because updateButton looks the button up by item id; that
        // call then replaces the menu icon given above with the tool bar icon choice.
        putButton(item, button);
        updateButton(item);
        // Watched from now on and recorded in listenedInfos so removeUnusedButtons and dispose can
        // detach it.
        item.addMenuItemInfoStateListener(stateListener);
        listenedInfos.add(item);
        button.addActionListener(new MenuActionListenerImpl(item));
        return button;
    }

    private AbstractButton createToggleButton(CheckBoxMenuItemInfo item) {
        Icon icon = item.getMenuIcon();
        String text = icon != null ? null : item.getMenuString();
        AbstractButton button = new ToggleToolBarButton(icon, text);
        if (icon != null) {
            button.setToolTipText(item.getMenuString());
        }
        putButton(item, button);
        updateButton(item);
        item.addMenuItemInfoStateListener(stateListener);
        listenedInfos.add(item);
        button.addActionListener(new MenuActionListenerImpl(item));
        return button;
    }

    private void updateButton(MenuItemInfo item) {
        Object object = getButton(item);
        if (object instanceof AbstractButton) {
            AbstractButton button = (AbstractButton)object;
            button.setEnabled(item.isEnabled());
            // Shown only if the description is visible and, when a visibility manager exists, it
            // also allows this id.
            button.setVisible(item.isVisible() &&
                              (visibilityManager == null ||
                               visibilityManager.isVisible(item.getId())));
            Icon icon;
            // Large mode prefers the large tool bar icon and otherwise scales the small one by
            // 2.0; small mode prefers the small icon and otherwise scales the large one by 0.5.
            // With neither icon the result is null.
            if(useLargeIcon){             
	            icon = item.getToolbarLargeIcon();
	            if(icon == null && item.getToolbarSmallIcon() != null){
	            	icon = Icons.getScalableIcon(item.getToolbarSmallIcon(), 2.0);	            	
	            }
            }else{
	            icon = item.getToolbarSmallIcon();
            	if(icon == null && item.getToolbarLargeIcon() != null){
            		icon = Icons.getScalableIcon(item.getToolbarLargeIcon(), 0.5); 
            	}
            }
            button.setIcon(icon);
            String text = icon != null ? null : item.getMenuString();
            // With an icon the menu string becomes the tooltip; without one it becomes the button
            // text so the button is not blank.
            if (icon != null) {
                button.setToolTipText(item.getMenuString());
            }else{
            	button.setText(item.getMenuString());
            }
        }
        // Toggle buttons mirror the description's checkbox state, so a change made elsewhere shows
        // as selection.
        if (object instanceof JToggleButton &&
            item instanceof CheckBoxMenuItemInfo) {
            ((JToggleButton)object).setSelected(((CheckBoxMenuItemInfo)item).getState());
        }
    }

    private void removeUnusedButtons() {
        // Collects ids first and removes afterwards, because removing from buttons while iterating
        // its key set would fail.
        Set unusedIds = new HashSet();
        for (Iterator iter = buttons.keySet().iterator(); iter.hasNext();) {
            String id = (String)iter.next();
            if (!usedIds.contains(id)) {
                unusedIds.add(id);
            }
        }
        for (Iterator iter = unusedIds.iterator(); iter.hasNext();) {
            String id = (String)iter.next();
            // Stripping the action listeners and the state listener stops a dropped button from
            // executing or being refreshed; every watched description with that id is detached.
            removeListeners((AbstractButton)buttons.get(id));
            buttons.remove(id);
            for (Iterator infos = listenedInfos.iterator();
                 infos.hasNext();) {
                MenuItemInfo info = (MenuItemInfo)infos.next();
                if (info.getId().equals(id)) {
                    info.removeMenuItemInfoStateListener(stateListener);
                    infos.remove();
                }
            }
        }
    }

    private void removeListeners(AbstractButton button) {
        // getActionListeners returns an array, so removing listeners while looping over it is
        // allowed.
        ActionListener[] listeners = button.getActionListeners();
        for (int j = 0; j < listeners.length; j++) {
            ActionListener listener = listeners[j];
            button.removeActionListener(listener);
        }
    }

    private JPanel getGroupPanel(ToolBarGroup group) {
        return (JPanel)groupPanels.get(group.getId());
    }

    private void putGroupPanel(ToolBarGroup group, JPanel panel) {
        groupPanels.put(group.getId(), panel);
    }

    private Object getButton(MenuItemInfo item) {
        return buttons.get(item.getId());
    }

    private void putButton(MenuItemInfo item, Component button) {
        buttons.put(item.getId(), button);
    }

    /**
     * Afterwards the panel, buttons, groups and usedIds are null, so any further call on this
     * creator fails; it must be the last call.
     */
    public synchronized void dispose() {
        int count = listenedInfos.size();
        for (int i = 0; i < count; i++) {
            MenuItemInfo item = (MenuItemInfo)listenedInfos.get(i);
            item.removeMenuItemInfoStateListener(stateListener);
        }
        listenedInfos.clear();
        toolBarPanel = null;
        for (Iterator iter = buttons.values().iterator(); iter.hasNext();) {
            AbstractButton button = (AbstractButton)iter.next();
            removeListeners(button);
        }
        buttons.clear();
        buttons = null;
        groups.clear();
        groups = null;
        usedIds.clear();
        usedIds = null;
    }

    /**
     * ToolBar Flow Layout whose preferred width is the whole width of the
     * container and whose preferred height fits all rows of wrapped components.
     * 
     */
    private static class ToolbarFlowLayout extends FlowLayout {

        public ToolbarFlowLayout() {
            super();
        }

        public ToolbarFlowLayout(int align, int hgap, int vgap) {
            super(align, hgap, vgap);
        }

        public ToolbarFlowLayout(int align) {
            super(align);
        }

        /*
         * The minimum size is the same as the preferred size.
         */
        public Dimension minimumLayoutSize(Container target) {
            // Returning the preferred size keeps the wrapped height when a parent lays out by
            // minimum sizes.
            return preferredLayoutSize(target);
        }

        /*
         * Computes the size needed to lay out the visible components in rows
         * that wrap at the width of the container.
         */
        public Dimension preferredLayoutSize(Container target) {
            Dimension dim;
            synchronized (target.getTreeLock()) {
                dim = new Dimension(0, 0);
                int nmembers = target.getComponentCount();
                boolean firstVisibleComponent = true;
                Insets insets = target.getInsets();
                // Usable width is the container's current width less insets and one gap per side;
                // before the container has a width this is zero or negative, so every visible
                // component counts as its own row.
                int maxwidth = target.getWidth() - insets.left - insets.right -
                    getHgap() * 2;
                dim.width = maxwidth;
                int rowWidth = 0;
                int rowHeight = 0;
                for (int i = 0; i < nmembers; i++) {
                    Component m = target.getComponent(i);
                    if (m.isVisible()) {
                        Dimension d = m.getPreferredSize();
                        // The fit test ignores the gap and is strict: with maxwidth 100 and widths
                        // 40, 40 and 40 the third reaches 120, which does not fit, so it starts a
                        // second row.
                        if ((rowWidth + d.width) < maxwidth) {
                            if (firstVisibleComponent) {
                                firstVisibleComponent = false;
                            } else {
                                rowWidth += getHgap();
                            }
                            rowWidth += d.width;
                            rowHeight = Math.max(rowHeight, d.height);
                        } else {
                            if (rowWidth > 0) {
                                // Decrementing i retries the same component on the new row after
                                // the full row's height is counted; a component wider than an
                                // empty row is instead counted alone as a row of its own height.
                                i--;
                            } else {
                                rowHeight = d.height;
                            }
                            dim.height += rowHeight + getVgap();
                            rowWidth = 0;
                            rowHeight = 0;
                        }
                    }
                }
                // Adds the last unfinished row, the insets and a gap above and below.
                dim.height += insets.top + insets.bottom + rowHeight +
                    getVgap() * 2;
            }
            return dim;
        }
    }

    private class BottomEtchedBorder extends AbstractBorder {
        public void paintBorder(Component c, Graphics g, int x, int y,
                                int width, int height) {
            int w = width;
            int h = height;

            g.translate(x, y);

            // Draws a darker line above a brighter one along the bottom edge, both derived from
            // the component's background.
            g.setColor(getShadowColor(c));
            g.drawLine(0, h - 2, w - 1, h - 2);
            g.setColor(getHighlightColor(c));
            g.drawLine(0, h - 1, w - 1, h - 1);

            g.translate(-x, -y);
        }

        public Insets getBorderInsets(Component c) {
            // A bottom inset of 2 reserves exactly the two lines drawn in paintBorder.
            return new Insets(0, 0, 2, 0);
        }

        public Insets getBorderInsets(Component c, Insets newInsets) {
            newInsets.right = 0;
            newInsets.top = 0;
            newInsets.left = 0;
            newInsets.bottom = 2;
            return newInsets;
        }

        public boolean isBorderOpaque() {
            return true;
        }

        public Color getHighlightColor(Component c) {
            return c.getBackground().brighter();
        }

        public Color getShadowColor(Component c) {
            return c.getBackground().darker();
        }
    }

    /**
     * Tool Bar Separator.
     * 
     */
    public final class ToolBarSeparator extends JComponent {
        public ToolBarSeparator() {
            // The group-building code recognises this component by type, keeping it last in a
            // panel and hiding it when its panel shows nothing else.
            setPreferredSize(new Dimension(3, 16));
            setBorder(BorderFactory.createRaisedBevelBorder());
        }
    }

    private static class MenuActionListenerImpl implements ActionListener {
        MenuItemInfo info;

        public MenuActionListenerImpl(MenuItemInfo info) {
            this.info = info;
        }

        public void actionPerformed(ActionEvent e) {
            // Checkbox items have their state flipped here, before executing, so the executor sees
            // the new value.
            if (info instanceof CheckBoxMenuItemInfo) {
                CheckBoxMenuItemInfo checkBoxInfo = (CheckBoxMenuItemInfo)info;
                checkBoxInfo.setState(!checkBoxInfo.getState());
            }
            info.getMenuExecutor().execute(info);
        }
    }

    private class MenuItemInfoStateListenerImpl implements MenuItemInfoStateListener {
        /**
         * Refreshes the changed item's button and then every separator, since the change may hide
         * or show the only visible button in a group.
         */
        public void menuItemInfoStateChanged(MenuItemInfo info) {
            updateButton(info);
            updateSeparatorVisibility();
        }
    }
}
