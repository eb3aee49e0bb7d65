/*
 * Shows an arrow button that opens a popup of check-box items, one per selectable column group of
 * the attached view, and lets the user pick one. setView rebuilds the popup through
 * updateComponents, which restores the previous choice by name or falls back to the first group.
 * Picking the first group also opens a settings dialog that edits that group's element columns and
 * writes them back to the view. Each pick records selectedColumnGroup and, if a listener is
 * registered, sends it the command "ColumnGroupSelected". popupMenuShowing tracks the popup's
 * visibility so that a button press can toggle the menu.
 */
package com.belnonex.xml.xbrl.tool.dimension.swing;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetView;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ColumnGroupList;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.DefaultColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.DefaultInstanceElementColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.panel.DisplayColumnDefinitionPanel;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.plaf.basic.BasicArrowButton;

public class ColumnGroupSelectionPanel extends JPanel {

    private InstanceSheetView view;

    private BasicArrowButton displayButton;

    private JPopupMenu popupMenu;

    /**
     * Sampled when the mouse enters or is released over the button and after each press;
     * buttonPressed opens the menu only when both this flag and isShowing are false, and otherwise
     * hides it.
     */
    private boolean popupMenuShowing;

    private DisplayColumnDefinitionPanel displayPanel;

    /**
     * Last chosen group, kept across popup rebuilds and matched to the new list by name rather
     * than by identity.
     */
    private ColumnGroup selectedColumnGroup;

    private ActionListener actionListener;

    public ColumnGroupSelectionPanel() {
        this(true);
    }

    /**
     * updateComponents returns at once here because view is still null, so popupMenu stays null
     * until setView is called.
     */
    public ColumnGroupSelectionPanel(boolean isShowLabel) {
        setLayout(new BorderLayout());
        displayButton = new BasicArrowButton(BasicArrowButton.SOUTH);
        displayButton.setToolTipText(MessageCreator
                .createMessage("dimensiontool.labelColumnSetting"));
        displayButton.setPreferredSize(new Dimension(20, 20));
        // Refreshing the flag on enter and release keeps it current with the popup at the moment
        // the button is clicked.
        displayButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                updatePopupMenuState();
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                updatePopupMenuState();
            }
        });

        displayButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                buttonPressed();
            }
        });

        add(displayButton, BorderLayout.CENTER);
        updateComponents();
        displayPanel = new DisplayColumnDefinitionPanel();
    }

    /**
     * Always edits the first selectable group, so the view must be set, the list must not be
     * empty, and that group must be a DefaultColumnGroup or the cast throws ClassCastException.
     */
    protected void displaySetting() {
        DefaultColumnGroup columnGroup = (DefaultColumnGroup) view
                .getSelectableColumnGroups().get(0);

        displayPanel.setColumnGroup(columnGroup);
        FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
                SwingUtils.getFrameAncestor(this), MessageCreator
                        .createMessage("dimensiontool.labelColumnSetting"),
                displayPanel);
        dialog.pack();
        SwingUtils.centeringComponent(dialog);

        dialog.show();
        // isAccepted is read as soon as show returns; when the dialog is not accepted, neither the
        // group nor the view is touched.
        if (!dialog.isAccepted()) {
            return;
        }
        // The edited element columns are added in their original order to a new
        // DefaultInstanceElementColumnGroup, which then replaces the group's columns.
        InstanceElementColumnGroup columngroup = displayPanel.getColumnGroup()
                .getInstanceElementColumnGroup();
        DefaultInstanceElementColumnGroup newEed = new DefaultInstanceElementColumnGroup();
        int size = columngroup.size();
        for (int i = 0; i < size; i++) {
            newEed.add(columngroup.get(i));
        }

        columnGroup.setInstanceElementColumnGroup(newEed);
        ColumnGroup columnGroup2 = view.getCurrentColumnGroup();
        view.setCurrentColumnGroup(columnGroup);

        // If the edited group was already current, the change is fired explicitly after
        // setCurrentColumnGroup so that listeners hear the group's columns changed.
        if (columnGroup2 == columnGroup) {
            view.fireCurrentColumnGroupChanged(columnGroup);
        }
    }

    /**
     * Rebuilds the popup from scratch: a header label followed by one item per selectable group,
     * all in a single ButtonGroup so only one can be checked.
     */
    public void updateComponents() {

        if (view == null) {
            return;
        }

        // The external listener is detached while the items are built and put back once they are
        // all added.
        ActionListener listener = actionListener;

        actionListener = null;
        popupMenu = new JPopupMenu();
        JLabel label = new JLabel((MessageCreator
                .createMessage("dimensiontool.labelColumnSetting")
                + " :"));
        label
                .setBorder(BorderFactory.createEmptyBorder(2, 5,
                        2, 5));
        popupMenu.add(label);
        final ColumnGroupList groups = view.getSelectableColumnGroups();

        ButtonGroup buttonGroup = new ButtonGroup();
        int size = groups.size();
        for (int i = 0; i < size; i++) {

            final ColumnGroup cg = groups.get(i);

            final JCheckBoxMenuItem item = new JCheckBoxMenuItem(cg.getName());
            buttonGroup.add(item);
            // Choosing the first group (identity against the list captured at build time) opens
            // the settings dialog first; the selection is recorded and reported whether or not the
            // dialog was accepted.
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    item.setState(true);
                    if (cg == groups.get(0)) {
                        displaySetting();
                    }
                    selectedColumnGroup = cg;
                    columnGroupChangeed();

                }
            });

            popupMenu.add(item);
        }

        actionListener = listener;

        boolean selectColGrpSuccess = false;

        // Restores the selection by name; for example, if the group "A" was chosen and the new
        // list has a group "A" at index 2, that new object is checked.
        if (selectedColumnGroup != null) {
            int count = groups.size();
            for (int i = 0; i < count; i++) {
                ColumnGroup cgs = groups.get(i);
                if (cgs.getName().equals(selectedColumnGroup.getName())) {
                    selectColGrpSuccess = true;

                    setSelectedColumnGroup(cgs);

                    break;
                }
            }
        }

        // With no previous choice or no name match, the first group is selected, so the list is
        // assumed to hold at least one group.
        if (!selectColGrpSuccess) {
            setSelectedColumnGroup(groups.get(0));
        }

    }

    public InstanceSheetView getView() {
        return view;
    }

    public void setView(InstanceSheetView view) {
        this.view = view;
        updateComponents();
    }


    public ActionListener getActionListener() {
        return actionListener;
    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Called only from the menu items, not from setSelectedColumnGroup, so programmatic selection
     * is not reported.
     */
    protected void columnGroupChangeed() {
        if (this.actionListener != null) {
            this.actionListener.actionPerformed(new ActionEvent(this,
                    ActionEvent.ACTION_PERFORMED, "ColumnGroupSelected"));
        }
    }

    public ColumnGroup getSelectedColumnGroup() {
        return selectedColumnGroup;
    }

    /**
     * Checks the item whose text equals the group's name and unchecks all others, skipping the
     * label; null unchecks all. popupMenu must already exist, so this fails with
     * NullPointerException before a view is set.
     */
    public void setSelectedColumnGroup(ColumnGroup selectedColumnGroup) {
        this.selectedColumnGroup = selectedColumnGroup;
        int componentCount = popupMenu.getComponentCount();
        for (int i = 0; i < componentCount; i++) {
            Component c = popupMenu.getComponent(i);
            if (c instanceof JCheckBoxMenuItem) {
                JCheckBoxMenuItem item = (JCheckBoxMenuItem) c;
                if (selectedColumnGroup != null
                        && selectedColumnGroup.getName().equals(item.getText())) {
                    item.setState(true);
                } else {
                    item.setState(false);
                }
            }
        }
    }

    protected void buttonPressed() {
        if (popupMenu == null) {
            return;
        }
        if (!popupMenu.isShowing() && !popupMenuShowing) {

            int x = getX();
            int y = getY() + getHeight();
            Point p = new Point(x, y);

            // The menu opens directly below the panel, at (0, height) in this panel's coordinates.
            popupMenu.show(this, 0, getHeight());
        } else {
            popupMenu.setVisible(false);
        }
        updatePopupMenuState();
    }

    private void updatePopupMenuState() {
        if (popupMenu != null && popupMenu.isShowing()) {
            popupMenuShowing = true;
        } else {
            popupMenuShowing = false;
        }
    }

    /**
     * Enabled state is delegated to the arrow button; the panel's own enabled flag is left
     * unchanged.
     */
    public boolean isEnabled() {
        return displayButton.isEnabled();
    }

    public void setEnabled(boolean enabled) {
        displayButton.setEnabled(enabled);
    }


}
