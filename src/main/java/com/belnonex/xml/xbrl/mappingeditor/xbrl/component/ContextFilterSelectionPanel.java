/*
 * Offers a single filter choice in a combo box whose first entry is null, shown as the "none"
 * label. A "(Mixed)" text entry can be added and selected, or removed, through setMixed. Every
 * action event from the combo calls fireComponentChanged, including selections made by code.
 * getSelectedFilter returns null both for the null entry and for the "(Mixed)" entry.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl.component;

import com.belnonex.xml.xbrl.mapping.model.filter.Filter;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class ContextFilterSelectionPanel extends ChangeEventPanel {
  private JComboBox filterComboBox;
  private DefaultComboBoxModel filterComboBoxModel;
  private List filterList;
  private boolean mixed;

  public ContextFilterSelectionPanel() {
    super();

    setLayout(new BorderLayout(5, 5));

    filterComboBoxModel = new DefaultComboBoxModel();
    filterComboBox = new JComboBox(filterComboBoxModel);
    filterComboBox.setRenderer(new FilterListCellRenderer());
    filterComboBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        fireComponentChanged();
      }
    });

    add(filterComboBox, BorderLayout.CENTER);
  }

  public List getFilterList() {
    return filterList;
  }

  /**
   * Rebuilds the model from scratch, which also drops any "(Mixed)" entry: the list [F1, F2] gives
   * the entries [null, F1, F2], with null at index 0.
   */
  public void setFilterList(List filterList) {
    this.filterList = filterList;
    filterComboBoxModel.removeAllElements();
    filterComboBoxModel.addElement(null);
    for (int i=0; i < filterList.size(); i++) {
      Object filter = filterList.get(i);
      filterComboBoxModel.addElement(filter);
    }
    mixed = false;
  }

  /**
   * The mixed check must come first, because the "(Mixed)" entry is a String and would fail the
   * cast to Filter.
   */
  public Filter getSelectedFilter() {
    if (isMixed()) {
      return null;
    } else {
      return (Filter) filterComboBox.getSelectedItem();
    }
  }

  public void setSelectedFilter(Filter filter) {
    filterComboBox.setSelectedItem(filter);
  }


  /**
   * Reports mixed when the selected item is the "(Mixed)" entry.
   */
  public boolean isMixed() {
    return "(Mixed)" == filterComboBox.getSelectedItem();
  }

  public void setMixed(boolean mixed) {
    this.mixed = mixed;
    if (mixed) {
      // The index check keeps at most one "(Mixed)" entry when setMixed(true) is called
      // repeatedly.
      if (filterComboBoxModel.getIndexOf("(Mixed)") == -1) {
        filterComboBoxModel.addElement("(Mixed)");
      }
      filterComboBox.setSelectedItem("(Mixed)");
    } else {
      if (filterComboBoxModel.getIndexOf("(Mixed)") != -1) {
        filterComboBoxModel.removeElement("(Mixed)");
      }
    }
  }
}
