/*
 * Keeps a fixed set of menu items in step with an OpenHistoryManager, while subclasses decide
 * where each item goes through addMenuItem. createMenuItems builds one item per history slot and
 * must run before the manager reports a change, because updateMenuItems reads the item array. Any
 * change in the manager refreshes the text, tooltips and visibility of the items. Choosing an item
 * hands that entry back to the manager and then to each registered selection listener.
 */
package com.belnonex.xml.xbrl.swing.openhistory;

import com.belnonex.xml.xbrl.util.openhistory.OpenHistory;
import com.belnonex.xml.xbrl.util.openhistory.OpenHistoryChangeListener;
import com.belnonex.xml.xbrl.util.openhistory.OpenHistoryManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;

public abstract class OpenHistoryMenuManager {
    private OpenHistoryManager historyManager;
    /**
     * One item per history slot, sized to the manager's max size when createMenuItems runs; null
     * before that.
     */
    private JMenuItem[] menuItems;
    private List selectionListeners;

    public OpenHistoryMenuManager(OpenHistoryManager openHistoryManager) {
        historyManager = openHistoryManager;
        historyManager.addOpenHistoryChangeListener(new OpenHistoryChangeListener() {
            public void openHistoryChanged(OpenHistoryManager source) {
                updateMenuItems();
            }
        });
    }

    public OpenHistoryManager getOpenHistoryManager() {
        return historyManager;
    }

    /**
     * Slots holding an entry show its display text with its full text as tooltip, and the rest are
     * hidden; with max size 5 and 2 entries, items 0 and 1 show and 2 to 4 are hidden.
     */
    protected void updateMenuItems() {
        int size = historyManager.getMaxSize();
        for (int i = 0; i < size; i++) {
            JMenuItem item = menuItems[i];
            if (i < historyManager.size()) {
                OpenHistory hist = historyManager.getOpenHistory(i);
                item.setVisible(true);
                item.setText(hist.getDisplayText());
                item.setToolTipText(hist.getFullText());
            } else {
                item.setVisible(false);
            }
        }
    }

    public void createMenuItems() {
        menuItems = new JMenuItem[historyManager.getMaxSize()];
        int size = historyManager.getMaxSize();
        for (int i = 0; i < size; i++) {
            JMenuItem menuItem = new JMenuItem();
            // Each listener keeps a slot index, not an entry, so the entry is looked up at click
            // time and follows the current history order.
            menuItem.addActionListener(new OpenHistoryActionListener(i));
            menuItems[i] = menuItem;
            addMenuItem(i, menuItem);
        }
        updateMenuItems();
    }

    protected abstract void addMenuItem(int index, JMenuItem menuItem);

    public void addOpenHistorySelectionListener(OpenHistorySelectionListener listener) {
        if (selectionListeners == null) {
            // Created on first registration; removing before any registration does nothing.
            selectionListeners = new ArrayList(2);
        }
        selectionListeners.add(listener);
    }

    public void removeOpenHistorySelectionListener(OpenHistorySelectionListener listener) {
        if (selectionListeners == null) {
            return;
        }
        selectionListeners.remove(listener);
    }

    private class OpenHistoryActionListener implements ActionListener {
        int index;

        public OpenHistoryActionListener(int index) {
            this.index = index;
        }

        public void actionPerformed(ActionEvent e) {
            // Ignores a slot that has no entry at the moment.
            if (index >= historyManager.size()) return;

            OpenHistory hist = historyManager.getOpenHistory(index);
            // The chosen entry goes back to the manager's addOpenHistory before listeners hear of
            // it, and listeners are called in the order they were added.
            historyManager.addOpenHistory(hist);
            if (selectionListeners == null) return;

            int size = selectionListeners.size();
            for (int i = 0; i < size; i++) {
                OpenHistorySelectionListener listener = (OpenHistorySelectionListener)selectionListeners.get(i);
                listener.openHistorySelected(hist);
            }
        }
    }
}
