/*
 * A base panel with a regular-expression text field and a read-only list of the candidates the
 * expression finds. Each edit to the field rebuilds that list from the stored candidates.
 * validateForms reports an error at level 0 when the text does not compile. Subclasses supply the
 * list heading and map the pattern text to a concrete filter.
 */
package com.belnonex.xml.xbrl.inscrt2.panel.relationship;

import com.belnonex.xml.xbrl.inscrt2.panel.relationship.res.ICCalculationResourceKeys;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.util.modelcreate.Filter;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.relationship.StringPatternFilter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Panel which consists of JList to specify StringPatternFilter.<br>
 * @see com.belnonex.xml.xbrl.util.xwand.relationship.StringPatternFilter
 */
public abstract class StringPatternPanelBase extends FormValidationPanel implements FilterSettingPanel{
  static {
    MessageCreator.addResourceBundle(ICCalculationResourceKeys.RESOURCE_NAME,
                                     ICCalculationResourceKeys.class.getClassLoader());
  }

  private JTextField patternField;
  private JList matchedStringList;
  private String[] stringCandidates;

  public StringPatternPanelBase() {
    setLayout(new BorderLayout());

    JLabel label=new JLabel(MessageCreator.createMessage("iccalc.labelPattern")+" : ");

    patternField=new JTextField(60);
    // Insert and remove events are routed through changedUpdate, so every kind of edit refreshes
    // the matched list.
    patternField.getDocument().addDocumentListener(new DocumentListener(){
      public void changedUpdate(DocumentEvent e) {
        updateMatchedStrings();
      }
      public void insertUpdate(DocumentEvent e) {
        changedUpdate(e);
      }
      public void removeUpdate(DocumentEvent e) {
        changedUpdate(e);
      }
    });

    matchedStringList=new JList(new DefaultListModel());
    JScrollPane scrollPane=new JScrollPane(matchedStringList);

    //layout
    JPanel labelPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
    JPanel northPanel=new JPanel(new BorderLayout(5,5));
    labelPanel.add(label);
    northPanel.add(labelPanel, BorderLayout.WEST);
    northPanel.add(patternField, BorderLayout.CENTER);

    JPanel centerPanel=new JPanel(new BorderLayout());
    // getMatchedListLabel is abstract and is called during construction, before the subclass's
    // fields are set.
    JLabel matchedStringListLabel = new JLabel(getMatchedListLabel()+" : ");
    JPanel matchedStringListLabelPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
    matchedStringListLabelPanel.add(matchedStringListLabel);
    centerPanel.add(matchedStringListLabelPanel, BorderLayout.NORTH);
    centerPanel.add(scrollPane, BorderLayout.CENTER);

    add(northPanel, BorderLayout.NORTH);
    add(centerPanel, BorderLayout.CENTER);

    //form validation
    addFormComponent(patternField);
    addFormComponent(matchedStringList);
  }

  private void updateMatchedStrings(){
    String pattern=patternField.getText();
    filterMatchedStrings(matchedStringList, pattern, stringCandidates);
  }

  /**
   * Always empties the model first, so null candidates or an invalid pattern leave an empty list.
   * find() matches anywhere in the string: the pattern Prior matches PriorYear_Instant, and an
   * empty pattern matches every candidate.
   */
  private void filterMatchedStrings(JList list, String pattern, String[] stringCandidates){
    DefaultListModel model=(DefaultListModel)list.getModel();
    model.removeAllElements();
    if (stringCandidates==null){
      return;
    }
    try{
      Pattern patCompiled=Pattern.compile(pattern);

      for (int i=0; i<stringCandidates.length; i++){
        String candidate=stringCandidates[i];
        if (patCompiled.matcher(candidate).find()){
          model.addElement(candidate);
        }
      }
    }
    catch (PatternSyntaxException ex){
    }
  }

  public int getMatchedCount(){
    return matchedStringList.getModel().getSize();
  }

  /**
   * Compiles the text again only to check it. When it fails, the field is reported as the error
   * component and the method returns before notifyValid.
   */
  public void validateForms(){
    try{
      Pattern.compile(patternField.getText());
    }
    catch (PatternSyntaxException ex){
      //pattern is not valid.
      notifyValidationResult(new FormValidationEvent(
          this,
          0,
          MessageCreator.createMessage("iccalc.errInvalidRegularExpression"),
          patternField));
      return;
    }
    notifyValid();
  }

  public String[] getCandidates(){
    return stringCandidates;
  }

  /**
   * Stores the candidates and re-applies the current pattern to them at once.
   */
  public void setCandidates(String[] candidates){
    stringCandidates=candidates;
    updateMatchedStrings();
  }
  public String getPatternString(){
    return patternField.getText();
  }
  public void setPatternString(String pattern){
    patternField.setText(pattern);
  }
  protected JTextField getPatternField(){
    return patternField;
  }

  protected abstract String getMatchedListLabel();

  public String getFilterKindName(){
    return MessageCreator.createMessage("iccalc.labelSpecifyRegularExpressionPattern");
  }
  public Component getComponent(){
    return this;
  }

  public boolean isAcceptableFilter(Filter f){
    return (f instanceof StringPatternFilter);
  }
  /**
   * The empty pattern matches every candidate, so after clearing the whole candidate list is shown
   * as matched.
   */
  public void clear(){
    patternField.setText("");
  }
}
