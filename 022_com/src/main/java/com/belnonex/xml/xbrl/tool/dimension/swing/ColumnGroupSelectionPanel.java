/*
 * Shows an arrow button that opens a popup menu of the view's selectable column groups, and
 * reports the chosen group to a single ActionListener. updateComponents rebuilds the menu from the
 * view and keeps the previous selection by name. Picking the first group in the list also opens a
 * modal dialog that edits that group's columns and applies them to the view. popupMenuShowing is
 * recorded on mouse entry and release and checked on click, so a second click on the button closes
 * the menu.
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

public class ColumnGroupSelectionPanel extends JPanel{
    private InstanceSheetView view;
    private BasicArrowButton displayButton;
    private JPopupMenu popupMenu;

    /**
     * True if the menu was showing at the last mouse entry or release on the button; buttonPressed
     * reads it together with isShowing.
     */
    private boolean popupMenuShowing;

    private DisplayColumnDefinitionPanel displayPanel;

    /**
     * Group whose menu item is checked; it may be set before the dialog result is known, so it
     * stays set on cancel.
     */
    private ColumnGroup selectedColumnGroup;

    /**
     * The only receiver of selection events; null means selections are not reported.
     */
    private ActionListener actionListener;

    /**
     * コンストラクタ
     */
    public ColumnGroupSelectionPanel() {
	this(true);
    }

    /**
     * The flag is not used by this constructor. updateComponents returns at once here because no
     * view is set yet, so the menu stays null until setView is called with a view.
     */
    public ColumnGroupSelectionPanel(boolean isDimensionPanel){
	setLayout(new BorderLayout());

	displayButton = new BasicArrowButton(BasicArrowButton.SOUTH);
	displayButton.setToolTipText(MessageCreator.createMessage("dimensiontool.labelColumnSetting"));
	displayButton.setPreferredSize(new Dimension(20, 20));
	displayButton.addMouseListener(new MouseAdapter(){
		public void mouseEntered(MouseEvent e) {
		    updatePopupMenuShowing();
		}

		public void mouseReleased(MouseEvent e) {
		    updatePopupMenuShowing();
		}
	    });

	displayButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    buttonPressed();
		}
	    });

	add(displayButton, BorderLayout.CENTER);
	updateComponents();

	// Created once and reused for every dialog, so it keeps its state between edits.
	displayPanel = new DisplayColumnDefinitionPanel();
    }

    protected void displaySetting(){
	// Edits the first selectable group, which must be a DefaultColumnGroup or the cast fails.
	DefaultColumnGroup editTarget = (DefaultColumnGroup)view.getSelectableColumnGroups().get(0);
	displayPanel.setColumnGroup(editTarget);

	FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
				SwingUtils.getFrameAncestor(this),
				MessageCreator.createMessage("dimensiontool.labelColumnSetting"),
				displayPanel);

	dialog.pack();
	SwingUtils.centeringComponent(dialog);

	dialog.show();

	if(dialog.isAccepted()){
	    InstanceElementColumnGroup columnGroup = displayPanel.getColumnGroup().getInstanceElementColumnGroup();
	    // 設定を複製して適用
	    DefaultInstanceElementColumnGroup dest = new DefaultInstanceElementColumnGroup();
	    int size = columnGroup.size();
	    for(int i=0; i<size; i++){
		dest.add(columnGroup.get(i));
	    }
	    editTarget.setInstanceElementColumnGroup(dest);

	    ColumnGroup current = view.getCurrentColumnGroup();
	    // 既に選択中の場合は変更通知を明示的に送って再適用
	    view.setCurrentColumnGroup(editTarget);
	    if(current==editTarget){
		view.fireCurrentColumnGroupChanged(editTarget);
	    }
	}
    }

    public void updateComponents(){
	if(view==null){
	    return;
	}

	// The listener is set aside while the menu is rebuilt and restored afterwards, so
	// columnGroupChangeed reports nothing in between.
	ActionListener a = actionListener;
	actionListener = null;

        popupMenu = new JPopupMenu();

        JLabel label = new JLabel(MessageCreator.createMessage("dimensiontool.labelColumnSetting") + " :");
	label.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
	popupMenu.add(label);

	final ColumnGroupList groups = view.getSelectableColumnGroups();
	ButtonGroup group = new ButtonGroup();
	final int size = groups.size();
	for(int i=0; i<size; i++){
	    final ColumnGroup columnGroup = groups.get(i);
	    final JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem(columnGroup.getName());
	    group.add(menuItem);
	    menuItem.addActionListener(new ActionListener(){
		    public void actionPerformed(ActionEvent e) {
			menuItem.setState(true);
			// Compared by identity with the first entry of the list captured at build time, so
			// only that menu item opens the settings dialog.
			if(columnGroup==groups.get(0)){// 項目設定.
			    displaySetting();
			}

			// Set after the dialog closes, accepted or not, and then reported to the listener.
			selectedColumnGroup = columnGroup;
			columnGroupChangeed();
		    }
		});

	    popupMenu.add(menuItem);
	}

	actionListener = a;

	boolean selected = false;
	// Matched by name because the rebuilt list may hold new objects; for example, if "A" was
	// selected and the new list is [X, A], A is checked, and if no name matches, the first group
	// is used.
	if(selectedColumnGroup!=null){
	    int s = groups.size();
	    for(int i=0; i<s; i++){
		ColumnGroup g = groups.get(i);
		if(g.getName().equals(selectedColumnGroup.getName())){
		    selected = true;
		    setSelectedColumnGroup(g);
		    break;
		}
	    }
	}

	if(!selected){
	    setSelectedColumnGroup(groups.get(0));
	}
    }

    public InstanceSheetView getView() {
        return view;
    }

    /**
     * Assigning a view rebuilds the menu; this must happen before setSelectedColumnGroup, which
     * reads the menu.
     */
    public void setView(final InstanceSheetView view) {
        this.view = view;
	updateComponents();
    }

    public ActionListener getActionListener() {
        return actionListener;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    protected void columnGroupChangeed(){
	if(actionListener!=null){
	    actionListener.actionPerformed(new ActionEvent(this,
							   ActionEvent.ACTION_PERFORMED,
							   "ColumnGroupSelected"));
	}
    }

    public ColumnGroup getSelectedColumnGroup() {
        return selectedColumnGroup;
    }

    /**
     * Checks every check-box item whose text equals the group's name and clears the rest; a null
     * group clears them all. The label at the top of the menu is skipped by the instanceof test.
     */
    public void setSelectedColumnGroup(ColumnGroup selectedColumnGroup) {
        this.selectedColumnGroup = selectedColumnGroup;

	int s = popupMenu.getComponentCount();
	for(int i=0; i<s; i++){
	    Component c = popupMenu.getComponent(i);
	    if(c instanceof JCheckBoxMenuItem){
		JCheckBoxMenuItem item = (JCheckBoxMenuItem)c;
		if(selectedColumnGroup!=null &&
		   selectedColumnGroup.getName().equals(item.getText())){
		    item.setState(true);
		}else{
		    item.setState(false);
		}
	    }
	}
    }

    protected void buttonPressed(){
        if (popupMenu == null){
            return;
        }

        // The recorded flag is also checked, so clicking while the menu is open hides it instead
        // of showing it again.
        if (popupMenu.isShowing() || popupMenuShowing) {
            popupMenu.setVisible(false);
        } else {
            // ボタンの左下にポップアップメニューを出す
            int x = getX();
            int y = getY() + getHeight();
            Point p = new Point(x, y);
            // The offsets are relative to this panel, so the menu opens just below its lower-left
            // corner.
            popupMenu.show(this,
                           0,
                           getHeight());
        }
        updatePopupMenuShowing();
    }

    private void updatePopupMenuShowing() {
	if(popupMenu!=null && popupMenu.isShowing()){
	    popupMenuShowing = true;
	} else {
	    popupMenuShowing = false;
	}
    }

    /**
     * Enabled state lives only on the arrow button; these methods make the panel report and change
     * that state.
     */
    public boolean isEnabled(){
	return displayButton.isEnabled();
    }

    public void setEnabled(boolean enabled){
	displayButton.setEnabled(enabled);
    }
}
