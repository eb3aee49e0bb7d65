/*
 * Selection panel that lists existing filters, each labelled from its resource label.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.xwand.rendering.model.Filter;

import java.util.List;

public class CreatedFilterSelectionPanel extends ObjectSelectionPanel {

  public CreatedFilterSelectionPanel(List filterL) {
    String [] names = new String[filterL.size()];
    Object [] filters = filterL.toArray();
    for (int i = 0; i < filters.length; i++) {
      Filter filter = (Filter) filters[i];
      StringBuffer sbuf = new StringBuffer();
      sbuf.append("Filter");
      // A filter labelled "Revenue" is shown as "Filter : Revenue"; a filter with a null label is
      // shown as just "Filter". Names and filters share the same index order.
      if (filter.getResourceLabel() != null) { 
        sbuf.append(" : ");
        sbuf.append(filter.getResourceLabel());
      }
      names[i] = sbuf.toString();
    }
    setObjects(names, filters);
  }

}
