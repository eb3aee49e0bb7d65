/*
 * Lets the user pick context ids from a list and turns that selection into a ContextIdListFilter.
 * The list, the candidates and the selection handling all come from StringListSelectionPanelBase.
 * getFilter wraps the strings selected now, and setFilter puts a filter's list back as the
 * selection.
 */
package com.belnonex.xml.xbrl.inscrt2.panel.relationship;

import com.belnonex.xml.xbrl.inscrt2.panel.relationship.res.ICCalculationResourceKeys;
import com.belnonex.xml.xbrl.util.modelcreate.Filter;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.relationship.ContextIdListFilter;

/**
 * Panel to specify ContextIdListFilter.<br>
 * @see com.belnonex.xml.xbrl.util.xwand.relationship.ContextIdListFilter
 */
public class ContextIdListSelectionPanel extends StringListSelectionPanelBase{
  static {
    // Registers the bundle when the class loads, so createMessage can resolve the iccalc label key
    // used below.
    MessageCreator.addResourceBundle(ICCalculationResourceKeys.RESOURCE_NAME,
                                     ICCalculationResourceKeys.class.getClassLoader());
  }

  public ContextIdListSelectionPanel() {
  }

  public Filter getFilter() {
    // Returns a new filter built from the current selection, so an empty selection gives a filter
    // with an empty list.
    return new ContextIdListFilter(getSelectedStrings());
  }

  public void setFilter(Filter f){
    // The cast requires a ContextIdListFilter. Entries in its list that are not among the current
    // candidates are left unselected.
    setSelectedStrings(((ContextIdListFilter)f).getList());
  }

  protected String getSelectionListLabel() {
    return MessageCreator.createMessage("iccalc.labelSelectContexts");
  }
}
