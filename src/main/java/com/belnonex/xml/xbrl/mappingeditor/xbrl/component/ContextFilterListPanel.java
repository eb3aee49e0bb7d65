/*
 * Shows an ordered list of filters in an OrderModifiableListPanel and keeps a List copy of the
 * panel's values. setFilterList stores a list and pushes it into the inner panel. Each selection
 * change in that panel runs syncFilterList, which reads the panel's values back. Only when they
 * differ from the held list does it replace that list and call the inherited fireComponentChanged.
 * getListPanel hands the inner panel to callers so they can work with it directly.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl.component;

import com.belnonex.xml.xbrl.swing.list.OrderModifiableListPanel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ContextFilterListPanel extends ChangeEventPanel {
  private OrderModifiableListPanel filterListPanel;
  private List filterList;

  public ContextFilterListPanel() {
    super();

    setLayout(new BorderLayout());

    // アクション
    final AbstractAction addAction = new AddAction();
    final AbstractAction removeAction = new RemoveAction();

    // リストパネル (Filterを持つもの)
    filterListPanel = new OrderModifiableListPanel();
    filterListPanel.setCellRenderer(new FilterListCellRenderer());
    add(filterListPanel, BorderLayout.CENTER);

    // Starts as an empty list, so getFilterList returns a non-null list before any setFilterList
    // call.
    filterList = new ArrayList(5);

    // Sync runs only on selection changes, so edits in the inner panel are picked up when the
    // selection next changes.
    filterListPanel.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent lse) {
        syncFilterList();
      }
    });

  }

  public List getFilterList() {
    return filterList;
  }

  /**
   * Stores the given reference and fills the panel from it; this method itself fires no change
   * event.
   */
  public void setFilterList(List filterList) {
    this.filterList = filterList;
    filterListPanel.setValues(filterList);
  }

  private void syncFilterList() {
    List current = filterListPanel.getValues();
    // List.equals compares element by element and in order, so a reorder counts as a change: [A,
    // B] against [B, A] replaces the list and fires.
    if (!current.equals(filterList)) {
      this.filterList = current;
      fireComponentChanged();
    }
  }

  private class AddAction extends AbstractAction {
    public AddAction() {
      putValue(Action.NAME, MessageCreator.createMessage("mappingeditor.labelAdd"));
      putValue(Action.SHORT_DESCRIPTION, MessageCreator.createMessage("mappingeditor.labelAdd"));
    }

    public void actionPerformed(ActionEvent ae) {

    }
  }

  private class RemoveAction extends AbstractAction {
    public RemoveAction() {
      putValue(Action.NAME, MessageCreator.createMessage("mappingeditor.labelRemove"));
      putValue(Action.SHORT_DESCRIPTION, MessageCreator.createMessage("mappingeditor.labelRemove"));
    }

    public void actionPerformed(ActionEvent ae) {

    }
  }

  public OrderModifiableListPanel getListPanel() {
    return filterListPanel;
  }
}
