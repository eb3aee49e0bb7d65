/*
 * Lets the user edit number-format settings for numeric value types and write them back into a
 * ValueHandlerManager. setValueHandlerManager loads the filters whose handlers are
 * FormattedNumericValueHandler into a list and keeps a working handler per filter in a map.
 * Selecting a list entry stores the edits of the previous entry and loads the new one into the
 * config panels. The taxonomy setters build the combo box of numeric item types that the Add
 * dialog offers, leaving out types already in the list. updateValueHandlerManager replaces the
 * manager's formatted-numeric entries with the list contents, in list order.
 */
package com.belnonex.xml.xbrl.inscrt2.table.value.conf;

import com.belnonex.xml.xbrl.inscrt2.table.value.FormattedNumericValueHandler;
import com.belnonex.xml.xbrl.inscrt2.table.value.InstanceSheetValueFilter;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandler;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.inscrt2.table.value.filter.ElementTypeInstanceSheetValueFilter;
import com.belnonex.xml.xbrl.inscrt2.table.value.filter.MonetaryTypeInstanceSheetValueFilter;
import com.belnonex.xml.xbrl.inscrt2.table.value.filter.PureTypeInstanceSheetValueFilter;
import com.belnonex.xml.xbrl.inscrt2.table.value.filter.SharesTypeInstanceSheetValueFilter;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.general.SizeAdjustComboBox;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class NumericFormatSettingPanel extends FormValidationPanel {
  
  private ValueHandlerManager manager;
  private JList formatListComp;
  private DefaultListModel formatListModel;
  private NumericFormatConfigPanel configPanel;
  private NumericInputSettingConfigPanel inputConfigPanel;
  /**
   * Working handlers keyed by filter; the config panels edit these, and the manager only sees them
   * when updateValueHandlerManager runs.
   */
  private Map filterFormatHandlerMap; 
  
  /**
   * Filter whose handler is currently loaded in the config panels; it can differ from the list
   * selection while the list has no selection.
   */
  private InstanceSheetValueFilter selectedFilter;
  
  /**
   * Stays null until a taxonomy setter runs; updateTypeComboBox and updateButtons treat null like
   * an empty array.
   */
  private TaxonomySet[] taxonomySetArray;
  
  private JButton addButton;
  private JButton removeButton;
  private JComboBox typeComboBox;
  
  /**
   * Maps a type namespace URI to the prefix used for display and for building filter names; it is
   * rebuilt on each combo box refresh.
   */
  private Map typeNamespaceMap;
  
  public NumericFormatSettingPanel(){
    this(false);
  }
  
  /**
   * When isInputFormat is true, an input-settings panel sits east of the format panel and both get
   * titled borders; elsewhere a null inputConfigPanel is the test for this mode.
   */
  public NumericFormatSettingPanel(boolean isInputFormat) {
    super();
    
    this.setLayout(new BorderLayout());
    
    formatListModel = new DefaultListModel();
    formatListComp = new JList(formatListModel);
    formatListComp.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    formatListComp.setCellRenderer(new InstanceSheetValueFilterListCellRenderer());
    formatListComp.addListSelectionListener(new ListSelectionListener(){
      public void valueChanged(ListSelectionEvent e){
        formatSelectionChanged();
      }
    });
    JScrollPane listPane = new JScrollPane(formatListComp);
    listPane.setPreferredSize(new Dimension(200,300));
    JPanel formatPanel = new JPanel(new BorderLayout());
    formatPanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("inscrt.labelValueType")));
    formatPanel.add(listPane, BorderLayout.CENTER);
    this.add(formatPanel, BorderLayout.WEST);
    addButton = new JButton(MessageCreator.createMessage("common.buttonAdd"));
    addButton.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e) {
        addFormat();
      }
    });
    removeButton = new JButton(MessageCreator.createMessage("common.buttonDelete"));
    removeButton.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e) {
        removeFormat();
      }
    });
    JPanel listButtonPanel = new JPanel();
    listButtonPanel.add(addButton);
    listButtonPanel.add(removeButton);
    formatPanel.add(listButtonPanel, BorderLayout.SOUTH);
    
    configPanel = new NumericFormatConfigPanel();
    
    JPanel centerPanel = new JPanel(new BorderLayout());
    this.add(centerPanel, BorderLayout.CENTER);
    JPanel northPanel = new JPanel(new BorderLayout());
    centerPanel.add(northPanel, BorderLayout.NORTH);

    northPanel.add(configPanel, BorderLayout.CENTER);
    
    if( isInputFormat ){
      inputConfigPanel = new NumericInputSettingConfigPanel();
      configPanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("inscrt.labelFormat")));
      inputConfigPanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("inscrt.labelInputSettings")));
      northPanel.add(inputConfigPanel, BorderLayout.EAST);
    }
    
    filterFormatHandlerMap = new HashMap();

  }
  
  public void setValueHandlerManager(ValueHandlerManager manager){
    this.manager = manager;
    // Clearing selectedFilter first matters: setSelectedIndex(0) below fires
    // formatSelectionChanged, which would otherwise save the config panel contents under a filter
    // from the previous manager.
    selectedFilter = null;
    filterFormatHandlerMap.clear();
    formatListModel.removeAllElements();
    Iterator filters = manager.getFilters();
    while( filters.hasNext() ){
      InstanceSheetValueFilter filter = (InstanceSheetValueFilter)filters.next();
      ValueHandler handler = manager.getValueHandler(filter);
      if( handler instanceof FormattedNumericValueHandler ){
        formatListModel.addElement(filter);
        FormattedNumericValueHandler fnvh = (FormattedNumericValueHandler)handler;
        // The map gets a new handler built from the manager's handler, and the config panels
        // receive that new object.
        filterFormatHandlerMap.put(filter, new FormattedNumericValueHandler(fnvh));
      }
    }
    
    if( formatListModel.getSize() > 0 ){
      // Fires formatSelectionChanged, so the map must already hold every listed filter's handler
      // by this point.
      formatListComp.setSelectedIndex(0);
    }
    // Rebuilding from the stored sets drops the types that are now listed from the Add choices.
    if( taxonomySetArray != null ){
      setTaxonomySets(taxonomySetArray);
    }
    updateButtons();
  }
  
  public void setInstance(Instance instance){
    if( inputConfigPanel != null ){
      inputConfigPanel.setInstance(instance);
    }
    setTaxonomySet(instance.getTaxonomySet());
  }
  
  public void setTaxonomySet(TaxonomySet taxonomySet){
    if( taxonomySet != null ){
      taxonomySetArray = new TaxonomySet[]{taxonomySet};
    } else {
      taxonomySetArray = new TaxonomySet[0];
    }
    
    updateTypeComboBox();
    updateButtons();
  }
  
  /**
   * The array is cloned, so later changes the caller makes to its own array do not alter the
   * panel's set list.
   */
  public void setTaxonomySets(TaxonomySet[] taxonomySets){
    if( taxonomySets != null ){
      taxonomySetArray = taxonomySets.clone();
    } else {
      taxonomySetArray = new TaxonomySet[0];
    }
    updateTypeComboBox();
    updateButtons();
  }
  
  public void updateValueHandlerManager(){
    // Saves the edits still shown in the config panels before the map is copied into the manager.
    updateCurrentFormat();
    // Filters are collected first and removed in a second loop, so the manager is not changed
    // while its iterator is being walked.
    List monetaryFilters = new ArrayList();
    Iterator filters = manager.getFilters();
    while( filters.hasNext() ){
      InstanceSheetValueFilter filter = (InstanceSheetValueFilter)filters.next();
      ValueHandler handler = manager.getValueHandler(filter);
      if(handler instanceof FormattedNumericValueHandler ){
        monetaryFilters.add(filter);
      }
    }
    filters = monetaryFilters.iterator();
    while(filters.hasNext() ){
      manager.remove((InstanceSheetValueFilter)filters.next());
    }

    // Re-adding every listed filter means entries deleted from the list are gone from the manager,
    // and list order becomes insertion order.
    int size = formatListModel.getSize();
    for( int i = 0; i < size; i++ ) {
      InstanceSheetValueFilter filter = (InstanceSheetValueFilter)formatListModel.get(i);
      ValueHandler handler = (ValueHandler)filterFormatHandlerMap.get(filter);
      manager.add(filter, handler);
    }
  }
  
  protected void formatSelectionChanged(){
    // Stores the previous entry's edits before the panels are loaded with another handler.
    if( selectedFilter != null ){
      updateCurrentFormat();
    }
    // With no selection the method returns early and selectedFilter keeps its old value.
    if( formatListComp.getSelectedIndex() == -1 ){
      return;
    }
    InstanceSheetValueFilter filter = (InstanceSheetValueFilter)formatListComp.getSelectedValue();
    if( filter != null ){
      FormattedNumericValueHandler handler = (FormattedNumericValueHandler)filterFormatHandlerMap.get(filter);
      configPanel.setFormattedNumericValueHandler(handler);
      if( inputConfigPanel != null ){
        inputConfigPanel.setFormattedNumericValueHandler(filter, handler);
      }
    }
    selectedFilter = filter;
    updateButtons();
  }
  
  private void addFormat(){
    JPanel panel = new JPanel();
    // The current typeComboBox is reused as the dialog content; updateTypeComboBox replaces it
    // with a new instance on each rebuild.
    panel.add(typeComboBox);
    panel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("inscrt.labelDataType")));
    OKCancelDialog dialog = new OKCancelDialog(SwingUtils.getFrameAncestor(this), addButton.getText(), panel);
    dialog.pack();
    SwingUtils.centeringComponent(dialog);
    dialog.setVisible(true);
    dialog.dispose();
    if( dialog.isAccepted() ){
      QName qname = (QName)typeComboBox.getSelectedItem();
      // The display name is the mapped prefix, a colon and the local name; for example prefix "p"
      // and local name "amountType" give "p:amountType".
      String typeName = typeNamespaceMap.get(qname.getNamespaceURI()) + ":" + qname.getLocalName();
      ElementTypeInstanceSheetValueFilter filter = new ElementTypeInstanceSheetValueFilter(typeName, qname.getNamespaceURI(), qname.getLocalName());

      FormattedNumericValueHandler handler = new FormattedNumericValueHandler();
      
      filterFormatHandlerMap.put(filter, handler);
      if( formatListModel.getSize() > 0 ){
        InstanceSheetValueFilter lastFilter = (InstanceSheetValueFilter)formatListModel.get(formatListModel.getSize()-1);
        // A non-empty list gets the new filter at index 0; an empty list simply gets it appended.
        formatListModel.insertElementAt(filter, 0);
      } else {
        formatListModel.addElement(filter);
      }
      // Selecting the new entry fires formatSelectionChanged, which saves the old entry's edits
      // and loads the fresh default handler.
      formatListComp.setSelectedValue(filter, true);
      
      // Rebuilt so the type just added is no longer offered.
      updateTypeComboBox();
      
      updateButtons();
    }
  }
  
  private void updateTypeComboBox(){
    // With no taxonomy sets the previous combo box and prefix map are left unchanged, and both
    // stay null if never built.
    if( taxonomySetArray == null || taxonomySetArray.length == 0 ) {
      return;
    }
    
    Vector types = new Vector();
    Set declSet = new HashSet();
    int size = taxonomySetArray.length;
    for( int i = 0; i < size; i++ ){
      // Collecting declarations into a set merges the taxonomies, so a declaration reachable from
      // several sets is handled once.
      declSet.addAll(XWandUtils.getAllElementDeclSet(taxonomySetArray[i]));
    }
    typeNamespaceMap = new HashMap();
    Iterator decls = declSet.iterator();
    while( decls.hasNext() ){
      ElementDecl decl = (ElementDecl)decls.next();
      // Only numeric item declarations pass; fraction items and declarations in the XBRL instance
      // namespace are skipped.
      if( !decl.isNumericItemDecl() 
          || decl.isFractionItemDecl() 
          || "http://www.xbrl.org/2003/instance".equals(decl.getNamespace()) ){
        continue;
      }
      String namespaceURI = decl.getTypeNamespaceURI();
      String localName = decl.getTypeLocalName();
      if( namespaceURI == null || localName == null ){
        continue;
      }

      QName qname = new QName(namespaceURI, localName);
      // The Vector keeps insertion order, and the contains check stops a type used by many
      // elements from being listed more than once.
      if( !types.contains(qname) ){
        types.add(qname);
      }

      // The prefix comes from the schema that owns the element declaration; if several schemas map
      // the same namespace, the last declaration visited sets it.
      String prefix = decl.getOwnerXMLSchema().getNamespacePrefix(namespaceURI);
      if( prefix != null ){
        typeNamespaceMap.put(namespaceURI, prefix);
      }
    }
    // Types that already have a format entry are not offered again
    int filterSize = formatListModel.getSize(); 
    for( int i = 0; i < filterSize; i++ ){
      InstanceSheetValueFilter filter = (InstanceSheetValueFilter)formatListModel.get(i);
      // Monetary, shares and pure filters stand for the built-in XBRL instance item types, so
      // those QNames are removed; element-type filters remove their own type.
      if( filter instanceof MonetaryTypeInstanceSheetValueFilter ){
        types.remove(new QName("http://www.xbrl.org/2003/instance", "monetaryItemType"));
      } else if( filter instanceof SharesTypeInstanceSheetValueFilter ){
        types.remove(new QName("http://www.xbrl.org/2003/instance", "sharesItemType"));
      } else if( filter instanceof PureTypeInstanceSheetValueFilter ){
        types.remove(new QName("http://www.xbrl.org/2003/instance", "pureItemType"));
      } else if( filter instanceof ElementTypeInstanceSheetValueFilter ){
        ElementTypeInstanceSheetValueFilter elemFilter = (ElementTypeInstanceSheetValueFilter)filter;
        types.remove(new QName(elemFilter.getTypeNamespaceURI(), elemFilter.getTypeLocalName()));
      }
    }
    // Sorting by toString gives a stable order, since the HashSet above yields declarations in no
    // fixed order.
    Collections.sort(types,new Comparator(){
      public int compare(Object o1, Object o2){
        return o1.toString().compareTo(o2.toString());
      }
    });

    typeComboBox = new SizeAdjustComboBox(types);
    // The renderer gets the prefix map built in this same call, so combo box and map always match.
    typeComboBox.setRenderer(new TypeQNameListCellRenderer(typeNamespaceMap));
  }

  private void removeFormat(){
    if( selectedFilter == null ){
      return;
    }
    int selectedIndex = formatListComp.getSelectedIndex();
    formatListModel.removeElement(selectedFilter);
    filterFormatHandlerMap.remove(selectedFilter);
    // The entry that moved into the removed slot is selected; removing the last of three items,
    // index 2, leaves size 2, so nothing is reselected.
    if( selectedIndex < formatListModel.getSize() ){
      formatListComp.setSelectedIndex(selectedIndex);
    }
    updateTypeComboBox();
    updateButtons();
  }
  
  private void updateCurrentFormat(){
    if( selectedFilter != null ){
      // When the input panel exists, its handler replaces the one read from the format panel as
      // the stored value.
      FormattedNumericValueHandler handler = configPanel.getFormattedNumericValueHandler();
      if( inputConfigPanel != null ){
        handler = inputConfigPanel.getFormattedNumericValueHandler();
        
      }
      filterFormatHandlerMap.put(selectedFilter, handler);
    }
  }
  
  private void updateButtons(){
    // Add needs at least one taxonomy set and at least one type left to offer.
    addButton.setEnabled(
        taxonomySetArray != null && taxonomySetArray.length > 0  
        && typeComboBox != null && typeComboBox.getItemCount() > 0);
    // Only element-type entries can be removed, so monetary, shares and pure entries loaded from
    // the manager stay in the list.
    if( selectedFilter instanceof ElementTypeInstanceSheetValueFilter ){
      removeButton.setEnabled(true);
    } else {
      removeButton.setEnabled(false);
    }
  }
  
  public void validateForms(){
    // No fields are checked; the panel always reports a validation event for itself.
    notifyValidationResult(new FormValidationEvent(this));
  }
  
  private static class InstanceSheetValueFilterListCellRenderer extends DefaultListCellRenderer {
    public Component getListCellRendererComponent(JList list,
            Object value,
            int index,
            boolean isSelected,
            boolean cellHasFocus){
      super.getListCellRendererComponent(list,value,index,isSelected,cellHasFocus);
      if( value instanceof InstanceSheetValueFilter ){
        // Non-filter values keep the default text set by the superclass call.
        setText(((InstanceSheetValueFilter)value).getName());
      }
      return this;
    }
  }

  private static class TypeQNameListCellRenderer extends DefaultListCellRenderer {
    
    Map nsMap;
    
    TypeQNameListCellRenderer(Map nsMap){
      this.nsMap = nsMap;
    }
    
    public Component getListCellRendererComponent(JList list,
            Object value,
            int index,
            boolean isSelected,
            boolean cellHasFocus){
      super.getListCellRendererComponent(list,value,index,isSelected,cellHasFocus);
      if( value instanceof QName ){
        QName qname = (QName)value;
        String namespaceURI = qname.getNamespaceURI();
        String localName = qname.getLocalName();
        String prefix = (String)nsMap.get(namespaceURI);
        if( prefix != null ){
          // An empty prefix shows the bare local name; with no mapped prefix the superclass text,
          // the QName's toString, is kept.
          if( prefix.length() == 0 ){
            this.setText(localName);
          } else {
            this.setText(prefix + ":" + localName);
          }
        }
      }
      return this;
    }
  }
}
