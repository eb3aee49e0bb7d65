/*
 * Shows one radio button for each supplied FilterSettingPanel and a CardLayout that displays the
 * panel whose button is selected. That current panel is the one used for getFilter and
 * getFilterKindName. Validation events from the current panel are passed on as this panel's own
 * result, and events from hidden panels are ignored. A hidden dummy button, which shares the
 * button group, lets the selection be cleared: it shows an empty card, disables every button and
 * reports the form as valid.
 */
package com.belnonex.xml.xbrl.inscrt2.panel.relationship;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.util.modelcreate.Filter;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Panel consists of FilterSettingPanel and provides function to select one of them to specify a Filter.<br>
 * @see FilterSettingPanel
 */
public class SelectableFilterSettingPanel  extends FormValidationPanel
  implements FilterSettingPanel, FormValidationHandler
{
  /**
   * In the same order as radioButtons, so index i in one array matches index i in the other.
   */
  private FilterSettingPanel[] panels;
  private FilterSettingPanel curPanel;
  private CardLayout cardLayout;
  private JPanel cardPanel;
  private JRadioButton[] radioButtons;
  /**
   * Never added to the layout. Selecting it deselects every visible button, which is the only way
   * a ButtonGroup allows "nothing selected".
   */
  private JRadioButton dummyButton;

  /**
   * The last result forwarded by validateForms. It is either a copy of the current panel's error
   * or the shared valid event.
   */
  private FormValidationEvent formValidationEvent;
  private FormValidationEvent validFormValidationEvent;

  /**
   *
   * @param panels FilterSettingPanels to select.
   */
  public SelectableFilterSettingPanel(FilterSettingPanel[] panels) {
    setLayout(new BorderLayout());
    this.panels=panels;

    validFormValidationEvent=new FormValidationEvent(this);

    cardLayout=new CardLayout();

    JPanel selectionPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
    add(selectionPanel, BorderLayout.NORTH);

    cardPanel=new JPanel(cardLayout);

    JPanel emptyPanel=new JPanel();
    cardPanel.add(emptyPanel,"emptyPanel");
    add(cardPanel, BorderLayout.CENTER);

    // The panels array must not be empty, because the first button is selected at the end of the
    // constructor.
    radioButtons=new JRadioButton[panels.length];
    dummyButton = new JRadioButton("Dummy");
    ButtonGroup group=new ButtonGroup();
    group.add(dummyButton);

    for (int i=0; i<panels.length; i++){
      FilterSettingPanel panel=panels[i];
      String name=panel.getFilterKindName();
      JRadioButton button=new JRadioButton(name);

      selectionPanel.add(button);
      group.add(button);

      radioButtons[i]=button;
      button.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e) {
          filterKindChanged();
        }
      });
      // Each card is named by its filter kind name, so kind names must be distinct for show to
      // find the right card.
      cardPanel.add(panel.getComponent(), name);
      //listen to change validity of the panel
      if (panel.getComponent() instanceof FormValidator){
        ((FormValidator)(panel.getComponent())).addFormValidationHandler(this);
      }
    }
    // Starts on the first panel, which sets curPanel and runs its validation before the panel is
    // used.
    radioButtons[0].setSelected(true);
    filterKindChanged();
  }

  /**
   * Finds the selected visible button and shows its card. When no visible button is selected,
   * because the dummy is selected, it shows the empty card and disables all buttons. Choosing a
   * real button enables them all again.
   */
  protected void filterKindChanged(){
    int selected=-1;
    for (int i=0, n=radioButtons.length; i<n; i++){
      if (radioButtons[i].isSelected()){
        selected=i;
        break;
      }
    }
    if (selected!=-1){
      for (int i=0, n=radioButtons.length; i<n; i++){
        radioButtons[i].setEnabled(true);
      }
      String name=panels[selected].getFilterKindName();
      cardLayout.show(cardPanel, name);
      curPanel=panels[selected];
      // Re-validates the newly shown panel, so the result reported here matches the panel that is
      // now visible.
      if (curPanel.getComponent() instanceof FormValidator){
        ((FormValidator)(curPanel.getComponent())).validateForms();
      }
    }
    else{
      //RB is not selected
      cardLayout.show(cardPanel,"emptyPanel");
      for (int i=0, n=radioButtons.length; i<n; i++){
        radioButtons[i].setEnabled(false);
      }
      formValidationEvent=validFormValidationEvent;
      validateForms();
    }
  }

  /**
   * Copies an error-level-0 event from the current panel with this panel as its source. Every
   * other level is reported as valid.
   */
  public void formValidated(FormValidationEvent e){
    if (e.getSource()==curPanel.getComponent()){
      //validation event from curPanel; error level 0 is an error
      if (e.getErrorLevel()==0){
        formValidationEvent=new FormValidationEvent(this, e.getErrorLevel(),
                                                    e.getMessage(), e.getErrorComponents());
      }
      else{
        formValidationEvent=validFormValidationEvent;
      }
      validateForms();
    }
  }

  public void validateForms() {
    notifyValidationResult(formValidationEvent);
  }

  public Component getComponent(){
    return this;
  }

  public Filter getFilter(){
    return curPanel.getFilter();
  }

  public String getFilterKindName(){
    return curPanel.getFilterKindName();
  }

  /**
   * Selects every panel that accepts f and clears the others. If several accept it, the last one
   * stays selected. The card switch happens before p.setFilter, so the value is loaded into the
   * panel that is already current.
   */
  public void setFilter(Filter f){
    for (int i=0; i<panels.length; i++){
      FilterSettingPanel p=panels[i];
      if (p.isAcceptableFilter(f)){
        radioButtons[i].setSelected(true);
        filterKindChanged();
        p.setFilter(f);
      }
      else{
        p.clear();
      }
    }
  }

  /**
   * True if at least one child accepts f.
   */
  public boolean isAcceptableFilter(Filter f){
    for (int i=0; i<panels.length; i++){
      if (panels[i].isAcceptableFilter(f)){
        return true;
      }
    }
    return false;
  }

  public void setCandidates(String[] candidates){
    for (int i=0; i<panels.length; i++){
      panels[i].setCandidates(candidates);
    }
  }
  /**
   * Selecting the hidden button leaves no visible button selected, so filterKindChanged takes its
   * empty-card branch.
   */
  public void clearSelection(){
    dummyButton.setSelected(true);
    filterKindChanged();
  }
  public void clear(){
    for (int i=0; i<panels.length; i++){
      panels[i].clear();
    }
  }
}
