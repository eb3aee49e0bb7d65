/*
 * Edits a variable name entered as a prefixed QName. initialize takes the linkbase used to resolve
 * prefixes and the set of names already in use. validateForms checks in order for an empty name,
 * QName syntax, prefix resolution and duplicates, reporting the first failure on the field or
 * marking the form valid. getVariableName parses the text with the same linkbase, so it is
 * meaningful only after initialize.
 */
package com.belnonex.xml.xbrl.tool.formula.panel;

import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLStringCheckUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import java.awt.BorderLayout;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The panel has a single field, which is both the form component checked by validateForms and an
 * action component.
 */
public class VariableNamePanel extends FormValidationPanel  {

    /**
     * Variable name field
     */
    private JTextField nameField;
    /**
     * Linkbase used to resolve prefixes
     */
    private Linkbase linkbase;
    
    /**
     * Variable names already in use
     */
    private Set usedVariableNames = new HashSet();
    /**
     * Constructor.
     */
    public VariableNamePanel() {
        
        setLayout( new BorderLayout());
        setBorder( BorderFactory.createEmptyBorder( 10,10,10,10));
        JLabel label = new JLabel(
            new StringBuffer()
                .append(MessageCreator.createMessage(
                    "formulaEditor.labelVariableName"))
                .append(" : ").toString());
        

        
        nameField = new JTextField( 40);

        add( label, BorderLayout.WEST);
        add( createExprPanel(nameField), BorderLayout.CENTER);
        
    	addFormComponent( nameField);
        addActionComponent( nameField);
    }
    private JPanel createExprPanel( JComponent c) {
        final JPanel exprPanel = new JPanel(new BorderLayout());
        exprPanel.add(c, BorderLayout.CENTER);

        exprPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));
        
        return exprPanel;
    }
    /**
     * The caller's set replaces the default empty set and is kept as given rather than copied. A
     * null name clears the field.
     */
    public void initialize( FLResource res, QName name, Set usedVariableNames_) {
        linkbase = (Linkbase) FormulaResourceUtils.getXBRLDocument( res);
        usedVariableNames = usedVariableNames_;
        if ( name != null) {
            nameField.setText( FormulaResourceUtils.getQNameString(linkbase, name));
        }
        else {
            nameField.setText("");
        }
    }
    public QName getVariableName() {
        // Returns whatever parseQName produces, which validateForms treats as invalid when null.
        return FormulaResourceUtils.parseQName( linkbase, nameField.getText());
    }
    
    public void validateForms() {
        String variableName = nameField.getText();

        if ( variableName == null || variableName.trim().length() == 0) {
        	notifyValidationResult( new FormValidationEvent( this, 
                0, 
                MessageCreator.createMessage( "formulaEditor.errSpecifyVariableName"),
                nameField));
        }
        else {
            // The syntax check runs before the prefix lookup, so malformed text never reaches
            // parseQName here.
            if ( !XMLStringCheckUtils.isQName( variableName)) {
            	notifyValidationResult( new FormValidationEvent( this, 
                        0, 
                        MessageCreator.createMessage( "formulaEditor.errInvalidVarName"),
                        nameField));
            }
            else {
                QName varName = FormulaResourceUtils.parseQName( linkbase, variableName);
                // Text that is a well-formed QName but whose prefix does not resolve in the
                // linkbase gets the same invalid-name message as bad syntax.
                if ( varName == null) {
                	notifyValidationResult( new FormValidationEvent( this, 
                            0, 
                            MessageCreator.createMessage( "formulaEditor.errInvalidVarName"),
                            nameField));
                }
                else if ( usedVariableNames.contains( varName)) {
                	notifyValidationResult( new FormValidationEvent( this, 
                            0, 
                            MessageCreator.createMessage( "formulaEditor.errVarNameAlreadyUsed"),
                            nameField));
                }
                else {
                	notifyValid();
                }
            }
        }
    }    
}
