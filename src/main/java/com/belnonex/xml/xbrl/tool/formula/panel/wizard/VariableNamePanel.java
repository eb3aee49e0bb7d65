/*
 * Lets the user either keep the item name as the variable name or type one in. The two radio
 * buttons share a ButtonGroup, so only one is selected, and "use item name" starts selected. Every
 * change of mode toggles whether the text field is editable and re-runs validation. Validation
 * reports an error only when "specify" is chosen and the name is blank.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.wizard;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * 変数名の指定パネル<p>
 *
 */
public class VariableNamePanel extends FormValidationPanel {

  private JTextField variableNameField;
  private JRadioButton specifyRadioButton;
  private JRadioButton useItemNameRadioButton;

  static {
    MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME, VariableNamePanel.class.getClassLoader());
  }

  public VariableNamePanel() {

    setLayout( new BorderLayout() );

    this.variableNameField = new JTextField( 40 );
    this.useItemNameRadioButton = new JRadioButton( MessageCreator.createMessage("formulaEditor.labelUseItemName"), true );
    this.specifyRadioButton = new JRadioButton( MessageCreator.createMessage("formulaEditor.labelSpecifyVariableName"), false );

    ButtonGroup buttonGroup = new ButtonGroup();
    buttonGroup.add( useItemNameRadioButton );
    buttonGroup.add( specifyRadioButton );

    // A single listener serves both buttons, since either click only needs to refresh editability
    // and validation.
    ActionListener radioButtonListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        radioButtonChanged();
      }
    };
    useItemNameRadioButton.addActionListener( radioButtonListener );
    specifyRadioButton.addActionListener( radioButtonListener );

    SwingUtils.arrangePreferredSize( new JComponent[] {
      useItemNameRadioButton,
      specifyRadioButton,
      } );

    JPanel mainPanel = new JPanel( new BorderLayout() );

    JPanel useItemNamePanel = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
    useItemNamePanel.add( useItemNameRadioButton );
    mainPanel.add( useItemNamePanel, BorderLayout.NORTH );

    JPanel specifyPanel = new JPanel( new BorderLayout() );
    specifyPanel.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) );
    JPanel leftPanel = new JPanel( new FlowLayout( FlowLayout.LEFT, 0, 0 ) );
    leftPanel.add( specifyRadioButton );
    leftPanel.add( Box.createHorizontalStrut( 5 ) );

    specifyPanel.add( leftPanel, BorderLayout.WEST );
    specifyPanel.add( variableNameField, BorderLayout.CENTER );

    mainPanel.add( specifyPanel );

    add( mainPanel, BorderLayout.NORTH );

    // Calling it here makes the field start read-only to match the preselected "use item name"
    // button, and reports the initial validation state.
    radioButtonChanged();

    addFormComponent( this );
  }

  public boolean isSpecifyVariableName() {
    return specifyRadioButton.isSelected();
  }

  /**
   * setSelected fires no ActionEvent, so this setter calls radioButtonChanged directly.
   */
  public void setSpecifyVariableName( boolean specify ) {
    if( specify ) {
      specifyRadioButton.setSelected( true );
    }
    else {
      useItemNameRadioButton.setSelected( true );
    }
    radioButtonChanged();
  }

  public String getVariableName() {
    return variableNameField.getText();
  }

  /**
   * Changing the text here does not run validateForms, so callers must validate afterwards if the
   * result matters.
   */
  public void setVariableName( String variableName ) {
    variableNameField.setText( variableName );
  }

  /**
   * Editability follows the "specify" button, and validation re-runs because switching modes can
   * make a blank field valid or invalid.
   */
  protected void radioButtonChanged() {
    variableNameField.setEditable( specifyRadioButton.isSelected() );
    validateForms();
  }

  /**
   * In "use item name" mode the field is ignored and the panel is valid. In "specify" mode, text
   * like "   " trims to length 0, so the error event is sent with variableNameField attached and
   * notifyValid is skipped.
   */
  public void validateForms() {
    if( isSpecifyVariableName() ) {
      if( getVariableName().trim().length() == 0 ) {
        notifyValidationResult( new FormValidationEvent( this, 0, MessageCreator.createMessage("formulaEditor.errSpecifyVariableName"), variableNameField ) );
        return;
      }
    }
    notifyValid();
  }
}
