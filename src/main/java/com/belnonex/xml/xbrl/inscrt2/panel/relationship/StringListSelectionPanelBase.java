/*
 * A base panel that lists candidate strings in a multi-select JList and exposes the selection as a
 * List of strings. Subclasses provide the heading text and turn the selection into a concrete
 * filter. setCandidates replaces the whole list, and the clear button or clear() only drops the
 * selection. Validation always reports valid, because any selection, including none, is accepted.
 */
package com.belnonex.xml.xbrl.inscrt2.panel.relationship;

import com.belnonex.xml.xbrl.inscrt2.panel.relationship.res.ICCalculationResourceKeys;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.util.modelcreate.Filter;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.relationship.StringListFilter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Panel which consists of JList to specify StringListFilter.<br>
 * @see com.belnonex.xml.xbrl.util.xwand.relationship.StringListFilter
 */
public abstract class StringListSelectionPanelBase extends FormValidationPanel implements FilterSettingPanel{
  static {
    MessageCreator.addResourceBundle(ICCalculationResourceKeys.RESOURCE_NAME,
                                     ICCalculationResourceKeys.class.getClassLoader());
  }

  private JList matchedStringList;
  private String[] stringCandidates;

  private JButton clearSelectionButton;

  public StringListSelectionPanelBase() {
    setLayout(new BorderLayout());

    // getSelectionListLabel is abstract and is called from this constructor, before the subclass's
    // own fields are initialised, so implementations must not depend on those fields.
    JLabel label=new JLabel(getSelectionListLabel());

    matchedStringList=new JList(new DefaultListModel());
    matchedStringList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    JScrollPane scrollPane=new JScrollPane(matchedStringList);

    clearSelectionButton =
        new JButton(MessageCreator.createMessage("iccalc.labelClearSelection"));
    clearSelectionButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Clears only the selection. The candidate entries stay in the list.
        clear();
      }
    });

    //layout
    JPanel labelPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
    JPanel northPanel=new JPanel(new BorderLayout(5,5));
    labelPanel.add(label);
    northPanel.add(labelPanel, BorderLayout.CENTER);
    JPanel clearSelectionPanel =new JPanel(new FlowLayout(FlowLayout.RIGHT));
    clearSelectionPanel.add(clearSelectionButton);
    northPanel.add(clearSelectionPanel, BorderLayout.EAST);

    add(northPanel, BorderLayout.NORTH);
    add(scrollPane, BorderLayout.CENTER);

    //form validation
    addFormComponent(matchedStringList);
  }

  public void validateForms(){
    notifyValid();
  }

  public String[] getCandidates(){
    return stringCandidates;
  }
  /**
   * Auto-validation is switched off while the model is emptied and refilled, and then one explicit
   * validation runs at the end. The candidates array must not be null, because its length is read
   * directly.
   */
  public void setCandidates(String[] candidates){
    stringCandidates=candidates;
    setAutoValidationEnabled(false);
    DefaultListModel model=(DefaultListModel)matchedStringList.getModel();
    model.removeAllElements();
    for (int i=0, n=candidates.length; i<n; i++){
      model.addElement(candidates[i]);
    }
    setAutoValidationEnabled(true);
    validateForms();
  }

  /**
   * Copies the selected values in list order into a new List, so changing the result does not
   * touch the JList.
   */
  public List getSelectedStrings(){
    Object[] selected=matchedStringList.getSelectedValues();
    List list=new ArrayList(selected.length);
    for (int i=0; i<selected.length; i++){
      list.add(selected[i]);
    }
    return list;
  }
  /**
   * Maps each string to its index in the model, skips strings that are missing and sorts the
   * indices. For example, candidates a, b, c with the list c, x, a give the indices 2 and 0,
   * sorted to 0 and 2, and x is ignored. A null list clears the selection.
   */
  public void setSelectedStrings(List list){
    DefaultListModel model=(DefaultListModel)matchedStringList.getModel();
    if (list!=null){
      List selectIndex=new ArrayList(list.size());
      for (int i=0; i<list.size(); i++){
        int index=model.indexOf((String)list.get(i));
        if (index!=-1)
          selectIndex.add(new Integer(index));
      }
      Collections.sort(selectIndex);
      int[] indices=new int[selectIndex.size()];
      for (int i=0; i<selectIndex.size(); i++){
        indices[i]=((Integer)selectIndex.get(i)).intValue();
      }
      matchedStringList.setSelectedIndices(indices);
    }
    else{
      matchedStringList.clearSelection();
    }
  }

  protected abstract String getSelectionListLabel();

  public String getFilterKindName(){
    return MessageCreator.createMessage("iccalc.labelSelectFromList");
  }
  public Component getComponent(){
    return this;
  }

  public boolean isAcceptableFilter(Filter f){
    // Accepts any StringListFilter, not only the subclass's own filter type.
    return (f instanceof StringListFilter);
  }
  public void clear(){
    matchedStringList.clearSelection();
  }
}
