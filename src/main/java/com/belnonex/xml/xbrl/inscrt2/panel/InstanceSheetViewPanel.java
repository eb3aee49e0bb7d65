/*
 * Builds a toolbar of combo boxes for choosing the row filter and column group of an
 * InstanceSheetView, plus a button that edits a user-defined column group in a dialog.
 * updateComponents refills the filter, sorter and column-group combos from the view's selectable
 * lists and writes each combo's resulting selection back to the view. While it runs, the updating
 * flag stops the combos' listeners from reacting to those programmatic changes. A user change to a
 * combo reaches the matching ...Changeed method, which sets the chosen item on the view; choosing
 * a CustomFilter first opens an editing dialog. setView puts the panel's own user-setting column
 * group at index 0 of the view's selectable column groups, and displaySetting relies on that
 * position.
 */
package com.belnonex.xml.xbrl.inscrt2.panel;

import com.belnonex.xml.xbrl.inscrt2.inputtable.DefaultInstanceSheetView;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetView;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ColumnGroupList;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.DefaultColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.DefaultHeaderColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.DefaultInstanceElementColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ElementDeclAttributeHeaderColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ElementDeclLabelHeaderColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ValueColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.CustomFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.InstanceSheetFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.InstanceSheetFilterList;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedSorter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedSorterList;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.general.CompatibleComboBox;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class InstanceSheetViewPanel extends JPanel {

  /**
   * Starts as a DefaultInstanceSheetView so the updateComponents call in the constructor has a
   * view to read from; setView(null) later disables the panel instead.
   */
  private InstanceSheetView view = new DefaultInstanceSheetView();
  private JButton displayButton;
  private JComboBox rowFilterComboBox;
  private JComboBox rowSorterComboBox;
  private JComboBox columnGroupComboBox;
  private DisplayColumnDefinitionPanel displayPanel;
  /**
   * True while updateComponents rewrites combo models and selections; the combo listeners check it
   * so those changes do not call back into the view, and updateComponents returns at once if
   * re-entered.
   */
  private boolean updating;
  /**
   * Column group edited through displaySetting; setView inserts it as the first selectable column
   * group of each view it receives.
   */
  private DefaultColumnGroup userSettingColumns;
  private CustomFilterPanel customFilterPanel;

  public InstanceSheetViewPanel() {
    this(true);
  }

  /**
   * column_sign_is_notation true, which is the no-argument default, leaves sign flipping by
   * negated label off on the value column; false turns it on. The toolbar is built and filled from
   * the initial view before any combo listener exists, and the user-setting group is assembled
   * last, with label and attribute header columns and a single value column.
   */
  public InstanceSheetViewPanel(boolean column_sign_is_notation) {
    setLayout(new BorderLayout());
    JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));

    rowFilterComboBox = createComboBox();
    rowSorterComboBox = createComboBox();
    columnGroupComboBox = createComboBox();

    JPanel rowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

    rowPanel.add(new JLabel(MessageCreator.createMessage("inscrt.labelFilter")));
    rowPanel.add(rowFilterComboBox);

    JPanel columnPanel = new JPanel (new FlowLayout (FlowLayout.LEFT, 5, 0));
    displayButton = new JButton (MessageCreator.createMessage("inscrt.labelUserSetting"));
    displayButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        displaySetting();
      }
    });
    columnPanel.add(new JLabel(MessageCreator.createMessage("inscrt.labelColumns")));
    columnPanel.add(columnGroupComboBox);
    columnPanel.add (displayButton);

    p.add(rowPanel);
    p.add(columnPanel);
    add(p, BorderLayout.CENTER);

    updateComponents();

    rowFilterComboBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        if (!updating) {
          // The filter change is deferred until the current event dispatch returns, so a
          // CustomFilter dialog opened by rowFilterChangeed appears only after the combo has
          // finished handling its selection.
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              rowFilterChangeed();
            }
          });
        }
      }
    });

    rowSorterComboBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        if (!updating) {
          rowSorterChangeed();
        }
      }
    });

    columnGroupComboBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        if (!updating) {
          columnGroupChangeed();
        }
      }
    });

    displayPanel = new DisplayColumnDefinitionPanel();
    userSettingColumns = new DefaultColumnGroup();
    DefaultHeaderColumnGroup headerColumnGroup = new DefaultHeaderColumnGroup();
    headerColumnGroup.add(new ElementDeclLabelHeaderColumn());
    headerColumnGroup.add (new ElementDeclAttributeHeaderColumn());
    userSettingColumns.setHeaderColumnGroup(headerColumnGroup);
    DefaultInstanceElementColumnGroup instanceElementColumnGroup = new DefaultInstanceElementColumnGroup();
    ValueColumn valueColumn = new ValueColumn();
    valueColumn.setSignFlipByNegatedLabelEnabled (!column_sign_is_notation);
    instanceElementColumnGroup.add(valueColumn);
    userSettingColumns.setInstanceElementColumnGroup(instanceElementColumnGroup);
    userSettingColumns.setName(MessageCreator.createMessage("inscrt.labelUserSetting"));
    customFilterPanel = new CustomFilterPanel();
  }

  /**
   * Takes element 0 of the view's selectable column groups as the user-setting group, which
   * setView placed there, and casts it to DefaultColumnGroup. Once the dialog is accepted, the
   * edited instance-element columns are installed and the group becomes current. If it was already
   * current, the change is fired explicitly so that listeners see the new columns; a cancelled
   * dialog changes nothing.
   */
  protected void displaySetting() {
    userSettingColumns = (DefaultColumnGroup) view.getSelectableColumnGroups().get(0);
    displayPanel.setColumnGroup(userSettingColumns);
    FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
        SwingUtils.getFrameAncestor (this), MessageCreator.createMessage("inscrt.labelColumnSetting"),
        displayPanel);
    dialog.pack();
    SwingUtils.centeringComponent (dialog);
    dialog.show();
    if (dialog.isAccepted()) {
      InstanceElementColumnGroup elem = displayPanel.getColumnGroup().getInstanceElementColumnGroup();
      // Each edited column is copied, in order, into a new group object, which then replaces the
      // user-setting group's instance-element columns.
      DefaultInstanceElementColumnGroup newElem = new DefaultInstanceElementColumnGroup();
      int size = elem.size();
      for (int i = 0; i < size; i++) {
        newElem.add (elem.get(i));
      }
      userSettingColumns.setInstanceElementColumnGroup(newElem);
      ColumnGroup currentGroup = view.getCurrentColumnGroup();
      view.setCurrentColumnGroup(userSettingColumns);
      if (currentGroup == userSettingColumns) {
        view.fireCurrentColumnGroupChanged(userSettingColumns);
      }
    }
  }

  /**
   * All three combos share a fixed 130x20 preferred size and a renderer that shows item names.
   */
  private JComboBox createComboBox() {
    JComboBox comboBox = new CompatibleComboBox();
    comboBox.setPreferredSize(new Dimension(130, 20));
    comboBox.setRenderer(new ComboBoxRendererImpl());
    return comboBox;
  }

  /**
   * The instance is only handed on to the custom-filter editor that rowFilterChangeed shows.
   */
  public void setInstance(Instance instance) {
    customFilterPanel.setInstance(instance);
  }

  /**
   * For the filter, sorter and column group in turn, it replaces the combo's items with the view's
   * selectable list and selects the view's current item. It then writes the combo's actual
   * selection back to the view, so view and combo agree even when the view's current item is not
   * among the choices.
   */
  public void updateComponents() {
    if (updating) {
      return;
    }

    // With no view, the panel is disabled and the combos keep their old contents.
    if (view == null) {
      setEnabled(false);
      return;
    }

    updating = true;

    setEnabled(true);

    DefaultComboBoxModel model = (DefaultComboBoxModel) rowFilterComboBox
        .getModel();
    InstanceSheetFilter selectedFilter = (InstanceSheetFilter) model.getSelectedItem();
    model.removeAllElements();
    InstanceSheetFilterList rowFilterList = view.getSelectableRowFilters();
    int size = rowFilterList.size();
    for (int i = 0; i < size; i++) {
      model.addElement(rowFilterList.get(i));
    }

    rowFilterComboBox.setSelectedItem(view.getCurrentRowFilter());
    view.setCurrentRowFilter((InstanceSheetFilter) rowFilterComboBox.getSelectedItem());
    updateColumnFilter();
    
    DefaultComboBoxModel model2 = (DefaultComboBoxModel) rowSorterComboBox
        .getModel();
    NamedSorter selectedSorter = (NamedSorter) model2.getSelectedItem();
    model2.removeAllElements();
    NamedSorterList rowSorterList = view.getSelectableRowSorters();
    size = rowSorterList.size();
    for (int i = 0; i < size; i++) {
      model2.addElement(rowSorterList.get(i));
    }
    rowSorterComboBox.setSelectedItem(view.getCurrentRowSorter());
    view.setCurrentRowSorter((NamedSorter) rowSorterComboBox.getSelectedItem());

    DefaultComboBoxModel model3 = (DefaultComboBoxModel) columnGroupComboBox
        .getModel();
    ColumnGroup selectedGroup = (ColumnGroup) model3.getSelectedItem();
    model3.removeAllElements();
    ColumnGroupList columnGroupList = view.getSelectableColumnGroups();
    size = columnGroupList.size();
    for (int i = 0; i < size; i++) {
      model3.addElement(columnGroupList.get(i));
    }
    columnGroupComboBox.setSelectedItem(view.getCurrentColumnGroup());
    view.setCurrentColumnGroup((ColumnGroup) columnGroupComboBox
        .getSelectedItem());
    
    updating = false;
  }

  private void updateColumnFilter() {
    
  }

  public InstanceSheetView getView() {
    return view;
  }

  /**
   * After storing the view, it refreshes every combo from it; a null view just disables the panel.
   */
  public void setView(InstanceSheetView view) {
    this.view = view;
    if (view != null) {
      ColumnGroupList list = view.getSelectableColumnGroups();
      // The identity check keeps a repeated setView, with the same view or the same list, from
      // inserting the user-setting group twice.
      if (list.get(0) != userSettingColumns) {
        list.add(0, userSettingColumns);
      }
    }
    updateComponents();
  }

  /**
   * A plain filter is applied to the view directly. A CustomFilter is first edited in a dialog. If
   * the dialog is accepted, the filter returned by the panel is applied, and this may be a
   * different object from the one picked. If it is cancelled, nothing is applied and the combo is
   * moved back to the view's current filter, unless that filter was the picked one.
   */
  protected void rowFilterChangeed() {
    InstanceSheetFilter selectedFilter = (InstanceSheetFilter) rowFilterComboBox
        .getSelectedItem();
    if (selectedFilter instanceof CustomFilter) {
      CustomFilter customFilter = (CustomFilter) selectedFilter;
      customFilterPanel.setCustomFilter(customFilter);
      OKCancelDialog dialog = new OKCancelDialog(SwingUtils.getFrameAncestor (this), 
          MessageCreator.createMessage("taxeditor.panel.customFilterTitle"), customFilterPanel);
      dialog.pack();
      SwingUtils.centeringComponent (dialog);
      dialog.show();
      if (!dialog.isAccepted()) {
        if (view.getCurrentRowFilter() == customFilter) {
          return;
        }
        // Reselecting fires the combo listener again, since updating is false here, which
        // schedules another rowFilterChangeed for the view's current filter.
        rowFilterComboBox.setSelectedItem(view.getCurrentRowFilter());
        return;
      } else {
        selectedFilter = customFilterPanel.getCustomFilter(); 
      }
    }
    view.setCurrentRowFilter(selectedFilter);
  }

  /**
   * Reached only from the sorter combo's listener, outside updateComponents.
   */
  protected void rowSorterChangeed() {
    NamedSorter selectedSorter = (NamedSorter) rowSorterComboBox
        .getSelectedItem();
    view.setCurrentRowSorter(selectedSorter);
  }

  protected void columnFilterChangeed() {

  }

  /**
   * Reached only from the column-group combo's listener, so programmatic selections made in
   * updateComponents do not come through here.
   */
  protected void columnGroupChangeed() {
    ColumnGroup selectedGroup = (ColumnGroup) columnGroupComboBox
        .getSelectedItem();
    view.setCurrentColumnGroup(selectedGroup);
  }

  /**
   * Shows the name of a filter, sorter or column group; any other value, null included, is
   * rendered as an empty label. NamedFilter is tested before InstanceSheetFilter, so a NamedFilter
   * is named through its own getName.
   */
  private static class ComboBoxRendererImpl extends DefaultListCellRenderer {
    public Component getListCellRendererComponent(JList list, Object value,
        int index, boolean isSelected, boolean cellHasFocus) {
      // The superclass call applies selection colours and the focus border before the text is
      // replaced.
      super.getListCellRendererComponent(list, value, index, isSelected,
          cellHasFocus);
      if (value instanceof NamedFilter) {
        setText(((NamedFilter) value).getName());
      } else if (value instanceof InstanceSheetFilter) {
        setText(((InstanceSheetFilter) value).getName());
      } else if (value instanceof NamedSorter) {
        setText(((NamedSorter) value).getName());
      } else if (value instanceof ColumnGroup) {
        setText(((ColumnGroup) value).getName());
      } else {
        setText("");
      }

      return this;
    }
  }
}
