/*
 * Renders list and combo cells so that a Filter shows its name, null shows the localized "none"
 * label, and any other value shows its toString.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl.component;

import com.belnonex.xml.xbrl.mapping.model.filter.Filter;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class FilterListCellRenderer extends DefaultListCellRenderer {

  public Component getListCellRendererComponent(JList list,
          Object value, int index, boolean isSelected, boolean cellHasFocus) {

    // The superclass call sets colours and selection state first; only the text is replaced
    // afterwards.
    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

    if (value instanceof Filter) {
      Filter filter = (Filter) value;
      setText(filter.getName());
    } else if (value == null) {
      setText(MessageCreator.createMessage("mappingeditor.labelNone"));
    } else {
      setText(value.toString());
    }

    return this;
  }

}
