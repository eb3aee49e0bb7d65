/*
 * Provides the shared edit form for one or more variables: an ID field, a choice between binding
 * one fact and binding all facts as a sequence, a matches check box, and an extensionPanel for
 * subclass widgets. initialize(FLVariable[]) must run before createCommand and getVariable,
 * because it stores the variables and loads the widgets from the first one. createCommand then
 * builds a single sequence command. That command holds an ID edit only when the ID changed, a
 * bind-as-sequence edit for each variable whose flag differs from the radio buttons, and whatever
 * createCommandSub adds per variable.
 */
package com.belnonex.xml.xbrl.tool.formula.panel;

import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaSequenceCommand;
import com.belnonex.xml.xbrl.tool.formula.command.ResourceIdEditCommand;
import com.belnonex.xml.xbrl.tool.formula.command.VariableBindAsSequenceEditCommand;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaFormValidationUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.variable.model.FLVariable;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Base class of the variable edit panels.
 */
public abstract class VariableEditPanelBase extends FormValidationPanel {
    
    static {
        // Registers the editor's resource bundle once when the class loads, so the createMessage
        // calls in the constructor can resolve their keys.
        MessageCreator.addResourceBundle(
            FormulaEditorResourceKeys.RESOURCE_NAME, 
            VariableEditPanelBase.class.getClassLoader());
    }
        
    /**
     * Holds the ID loaded from the first variable and is passed to validateResourceId together
     * with the edited text. It is null after initialize(Linkbase, FLResource).
     */
    protected String orgId;
    /**
     * Linkbase containing the variable
     */
    protected Linkbase linkbase;
    /**
     * Radio button for binding one fact
     */
    protected JRadioButton bindOneFactRadioButton;
    
    /**
     * Radio button for binding all facts as a sequence
     */
    protected JRadioButton bindAllFactsRadioButton;
    
    /**
     * Matches check box
     */
    protected JCheckBox matchesCheckBox;
    
    /**
     * Variables being edited
     */
    protected FLVariable[] variables;
    
    /**
     * Panel for subclass specific components
     */
    protected JPanel extensionPanel;
    
    /**
     * Hiding this wrapper, not idField itself, is how the ID is hidden for multiple variables or
     * through setIdFieldVisible.
     */
    private JPanel idFieldPanel;
    
    /**
     * ID field
     */
    protected JTextField idField;
    
    /**
     * Constructor.
     */
    public VariableEditPanelBase() {
        setLayout(new BorderLayout());
        
        idFieldPanel = new JPanel( new BorderLayout());

        idFieldPanel.setBorder(BorderFactory.createTitledBorder("ID"));

        idField = new JTextField();

        idFieldPanel.add( idField);

        JPanel basePanel = new JPanel(new BorderLayout());        
        basePanel.add( idFieldPanel, BorderLayout.NORTH);
        JPanel bindingPanel = new JPanel(new BorderLayout());
        bindingPanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage( "formulaEditor.labelBindMethod")));
        
        bindOneFactRadioButton = new JRadioButton(MessageCreator.createMessage("formulaEditor.labelOneFact"),  true);
        bindAllFactsRadioButton = new JRadioButton(MessageCreator.createMessage("formulaEditor.labelAllFact"));
        
        bindAllFactsRadioButton.addChangeListener(new ChangeListener() {
            
            public void stateChanged(ChangeEvent e) {
                bindAllFactsRadioButtonChanged();
            }
        });
        
        JPanel atomicPanel = new JPanel( new FlowLayout(FlowLayout.LEFT));
        atomicPanel.add( bindOneFactRadioButton);
        atomicPanel.add( bindAllFactsRadioButton);
        
        matchesCheckBox = new JCheckBox(MessageCreator.createMessage( "formulaEditor.labelMatch"));
        atomicPanel.add( matchesCheckBox);

        bindingPanel.add( atomicPanel);
        
        basePanel.add( bindingPanel, BorderLayout.CENTER);
        
        // The button group makes the two bind options mutually exclusive, so getBindAsSequence is
        // simply the state of the all-facts button.
        ButtonGroup bindingGroup = new ButtonGroup();
        bindingGroup.add(bindOneFactRadioButton);
        bindingGroup.add(bindAllFactsRadioButton);
      
        extensionPanel = new JPanel( new BorderLayout());

        JPanel nPanel = new JPanel(new BorderLayout());  
        nPanel.add( basePanel, BorderLayout.NORTH);
        nPanel.add(extensionPanel);
        add(nPanel, BorderLayout.CENTER);
        /* sync the matches check box with the initial selection */
         bindAllFactsRadioButtonChanged();
    }
     
    public FLVariable[] getVariables() {
        return variables;
    }
    
    public FLVariable getVariable() {
        // Returns the first variable, or null before initialize or for an empty array. The ID
        // field and the ID command refer only to this variable.
        return (variables == null || variables.length == 0) ? null : variables[0];
    }
    
    /**
     * Enables the matches check box only when all facts are bound.
     */
    protected void bindAllFactsRadioButtonChanged() {
        // Runs on every change event of the all-facts button. Matches is editable only while a
        // sequence is bound, and getMatches ignores the box otherwise.
        matchesCheckBox.setEnabled(bindAllFactsRadioButton.isSelected()); 
        
    }
    
    /**
     * Sets the visibility of the matches check box.
     * 
     * @param visible whether the check box is shown
     */
    protected void setMatchesCheckBoxVisible( boolean visible) {
        matchesCheckBox.setVisible( visible);
    }
    /**
     * Initializes the panel with the variables to edit.
     * 
     * @param variables_ variables to edit
     */
    protected void initialize(FLVariable[] variables_) {
        // Rejects null or empty input up front, because the first element is read immediately
        // below.
        if ( variables_ == null || variables_.length == 0) {
            throw new IllegalArgumentException("variable must not be empty");
        }
        variables = variables_;
        FLVariable variable = variables[0];        
        linkbase = (Linkbase) FormulaResourceUtils.getXBRLDocument( variable);
        orgId = variable.getDefinitionLocatorId();               
        
        idField.setText(variable.getDefinitionLocatorId());

        // A null bind-as-sequence flag is treated as false, so the one-fact button is selected.
        if (variable.getBindAsSequence() != null && variable.getBindAsSequence().booleanValue()) {
            bindAllFactsRadioButton.setSelected( true);
        }
        else {
            bindOneFactRadioButton.setSelected( true);
        }
        // the ID is only editable for a single variable
        if ( variables_.length > 1) {
            idFieldPanel.setVisible( false);
        }
        else {
            idFieldPanel.setVisible( true);
        }
    }
 
    /**
     * Clears orgId, so a later ID validation has no original ID to compare against.
     */
    public void initialize( Linkbase linkbase, FLResource resource) {
        this.linkbase = linkbase;
        orgId = null;
    }
    
    public void setFormulaEditorView(FormulaEditorView view) {
    }
    
    public void setFormulaLinkbaseEditability(
            FormulaLinkbaseEditability editability) {
    }
    
    protected FormValidationEvent getValidationResult() {
        // isShowing is false when the ID panel is hidden or the panel is not displayed, so no ID
        // check runs in those cases.
        if ( idField.isShowing()) {
            FormValidationEvent result = FormulaFormValidationUtils.validateResourceId(this,
                    idField, linkbase, idField.getText(), orgId);
            
            // Only a level-0 result is returned. Any other result yields null, the same as having
            // no ID check.
            if ( result.getErrorLevel() == 0) {
                return result;
            }
        }
        return null;
    }
    public Command createCommand( Object target) {
        DefaultSequenceCommand command = new FormulaSequenceCommand( target,
            MessageCreator.createMessage( "formulaEditor.menuEdit"));
        
        // The ID command compares the field against the first variable only. A blank field becomes
        // null through getIdAttribute, so an ID that was null and is now blank produces no
        // command.
        if (idField.isVisible()) {
            String id = getIdAttribute();
            FLVariable variable = getVariable();
            
            if (!(FormulaResourceUtils.equals(variable.getDefinitionLocatorId(), id))) {
                command.addCommand(new ResourceIdEditCommand(target, variable, id));
            }
        }
        
        int length = variables.length;
        for (int idx = 0; idx < length; ++idx) {
            FLVariable variable = variables[idx];
            
            // The stored flag counts as false when null. For example, a null flag with all facts
            // selected gives false against true, so an edit command with "true" is added.
            boolean bindAsSequence = getBindAsSequence();
            if ((variable.getBindAsSequence() != null && variable.getBindAsSequence().booleanValue()) != bindAsSequence) {
                command.addCommand(new VariableBindAsSequenceEditCommand(target, variable, String.valueOf(bindAsSequence)));
            }
        
            // Called for every variable after its binding check, so subclass commands come after
            // the base edits in the sequence.
            createCommandSub( target, command, variable);
        }
        
        return command;
    }

    /**
     * Adds the subclass specific edit commands for one variable.
     * 
     * @param commandT command target
     * @param command sequence command to add to
     * @param variable variable being edited
     */
    protected abstract void createCommandSub(Object commandT,
                                             DefaultSequenceCommand command,
                                             FLVariable variable);
    
    /**
     * Returns the ID, or null when blank.
     * @return ID attribute value
     */
    public String getIdAttribute() {
        String id = idField.getText();
        // Blank text such as "" or "  " becomes null, while a null from getText is passed through
        // unchanged.
        if (id != null && id.trim().length() == 0) {
            id = null;
        }

        return id;
    }
    
    public void setIdAttribute( String id) {
        idField.setText( id);
    }

    /**
     * Returns whether all facts are bound as a sequence.
     * 
     * @return true if the all facts radio button is selected
     */
    public boolean getBindAsSequence() {
        return bindAllFactsRadioButton.isSelected();
    }
    public boolean isIdFieldVisible() {
        return idFieldPanel.isVisible();
    }

    public void setIdFieldVisible( boolean visible) {
        idFieldPanel.setVisible( visible);
    }
    
    /**
     * Returns true when all facts are bound and the matches check box is selected.
     * 
     * @return matches flag
     */
    public boolean getMatches() {
        // The matches box counts only when all facts are bound. A box left checked while one fact
        // is bound yields false.
        return bindAllFactsRadioButton.isSelected()
            && matchesCheckBox.isSelected();
    }
}
