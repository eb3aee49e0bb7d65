package com.belnonex.xml.xbrl.inscrt.formula.dialog;

import com.belnonex.xml.xbrl.inscrt.formula.res.FormulaEvalResourceKeys;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.filter.TaxonomyFileFilter;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * An input panel for formula file(s).
 */
public class FormulaFilePanel extends FormValidationPanel{

    static {
        // Runs once when the class loads, so the bundle is registered before the constructor's
        // createMessage calls look up labels.
        MessageCreator.addResourceBundle(FormulaEvalResourceKeys.RESOURCE_NAME, FormulaFilePanel.class.getClassLoader());
    }

    private FileSelectionPanel formulaFilePanel;
    
    private FileSelectionPanel outputTaxonomyFilePanel;
    private JRadioButton outTaxLoadRadioButton;
    private JRadioButton outTaxSameAsInputTaxRadioButton;
    private JRadioButton formulaIndependentFileButton;
    private JRadioButton formulaAssociatedWithInputTaxRadioButton;
    
    /**
     * Creates a FormulaFilePanel.
     */
    public FormulaFilePanel(){
        super();
        setLayout(new BorderLayout());
        // One listener serves all four radio buttons; it recomputes the editability of both file
        // fields from the current selections, whichever button changed.
        ActionListener radioActionListener = new ActionListener(){
            public void actionPerformed(ActionEvent e){
                radioButtonChanged();
            }
        };
        JPanel mainPanel = new JPanel(new BorderLayout());
        add(mainPanel, BorderLayout.NORTH);

        JPanel formulaInputPanel = new JPanel(new BorderLayout());
        mainPanel.add(formulaInputPanel, BorderLayout.NORTH);
        formulaInputPanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("formulaeval.dvFormulaInputs")));
        formulaAssociatedWithInputTaxRadioButton = new JRadioButton(MessageCreator.createMessage("formulaeval.labelAssociatedWithInputTaxonomy"));
        // The independent-file option starts selected, so a new panel expects a formula file until
        // told otherwise.
        formulaIndependentFileButton = new JRadioButton(MessageCreator.createMessage("formulaeval.labelSpecifyTaxonomyContainingFormulaLinkbase"),true);
        formulaAssociatedWithInputTaxRadioButton.addActionListener(radioActionListener);
        formulaIndependentFileButton.addActionListener(radioActionListener);
        // The group keeps the two formula options mutually exclusive: selecting one, by user or by
        // setSelected, deselects the other.
        ButtonGroup formulaInputButtongroup = new ButtonGroup();
        formulaInputButtongroup.add(formulaAssociatedWithInputTaxRadioButton);
        formulaInputButtongroup.add(formulaIndependentFileButton);
        JPanel formulaInputRadioAssociatedPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        formulaInputRadioAssociatedPanel.add(formulaAssociatedWithInputTaxRadioButton);
        JPanel formulaInputRadioLoadPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        formulaInputRadioLoadPanel.add(formulaIndependentFileButton);
        formulaInputPanel.add(formulaInputRadioAssociatedPanel, BorderLayout.NORTH);
        formulaInputPanel.add(formulaInputRadioLoadPanel, BorderLayout.CENTER);
        formulaFilePanel = new FileSelectionPanel(true);
        formulaFilePanel.addChoosableFileFilter(new TaxonomyFileFilter());
        formulaInputPanel.add(formulaFilePanel, BorderLayout.SOUTH);

        JPanel outputTaxonomyPanel = new JPanel(new BorderLayout());
        mainPanel.add(outputTaxonomyPanel, BorderLayout.SOUTH);
        outputTaxonomyPanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("formulaeval.dvOutputTaxonomy")));
        // The same-as-input option starts selected, so a new panel reports no output taxonomy
        // file.
        outTaxSameAsInputTaxRadioButton = new JRadioButton(MessageCreator.createMessage("formulaeval.labelSameAsInputTaxonomy"),true);
        outTaxLoadRadioButton = new JRadioButton(MessageCreator.createMessage("formulaeval.labelSpecifyFile"));
        outTaxSameAsInputTaxRadioButton.addActionListener(radioActionListener);
        outTaxLoadRadioButton.addActionListener(radioActionListener);
        // Mutual exclusion for the two output options, as for the formula options above.
        ButtonGroup outputButtongroup = new ButtonGroup();
        outputButtongroup.add(outTaxSameAsInputTaxRadioButton);
        outputButtongroup.add(outTaxLoadRadioButton);
        JPanel outputRadioAssociatedPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        outputRadioAssociatedPanel.add(outTaxSameAsInputTaxRadioButton);
        JPanel outputRadioLoadPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        outputRadioLoadPanel.add(outTaxLoadRadioButton);
        outputTaxonomyFilePanel = new FileSelectionPanel(true);
        outputTaxonomyFilePanel.addChoosableFileFilter(new TaxonomyFileFilter());
        outputTaxonomyPanel.add(outputRadioAssociatedPanel, BorderLayout.NORTH);
        outputTaxonomyPanel.add(outputRadioLoadPanel, BorderLayout.CENTER);
        outputTaxonomyPanel.add(outputTaxonomyFilePanel, BorderLayout.SOUTH);
        
        addFormComponent(this);
    }
    
    /**
     * Called when radio buttons changed.
     */
    private void radioButtonChanged(){
        // A file field is editable only while the radio button meaning "specify a file" in its
        // group is selected.
        formulaFilePanel.setEditable(formulaIndependentFileButton.isSelected());
        outputTaxonomyFilePanel.setEditable(outTaxLoadRadioButton.isSelected());        
    }
    
    /**
     * Returns the input formula file. null means the formula file is associated with inputed taxonomy.
     * @return The formula file.
     */
    public String getFormulaFile(){
        // null is returned both for the associated mode and for a blank field, so callers cannot
        // tell the two apart.
        if(isFormulaLinkbaseAssociatedWithInputTaxonomy())return null;
        String file = formulaFilePanel.getFileString();
        // A whitespace-only entry such as "  " counts as no file and becomes null.
        if(file != null && file.trim().length() == 0)file = null;
        return file;
    }
    
    /**
     * Returns the output taxonomy(ix) file. null means that the output taxonomy is same as inputted taxonomy.
     * @return The output taxonomy file name.
     */
    public String getOutputTaxonomyFile(){
        // As with the formula file, null covers both the same-as-input mode and a blank field.
        if(isOutputTaxonomySameAsInputTaxonomy())return null;
        String file = outputTaxonomyFilePanel.getFileString();
        if(file != null && file.trim().length() == 0)file = null;
        return file;
    }
    /**
     * Check whether the output taxonomy is same as the input taxonomy.
     * @return If true, the output taxonomy is same as the input taxonomy. 
     *         If false, the output taxonomy is read from a file specified by {@link #getOutputTaxonomyFile()}.
     */
    public boolean isOutputTaxonomySameAsInputTaxonomy(){
        return outTaxSameAsInputTaxRadioButton.isSelected();
    }

    /**
     * Check whether the formula linkbase is associated with the inputted taxonomy
     * @return If true, the formula linkbase is associated with the inputted taxonomy. 
     *         If false, the formula linkbase is read from a file specified by {@link #getFormulaFile()}.
     */
    public boolean isFormulaLinkbaseAssociatedWithInputTaxonomy(){
        return formulaAssociatedWithInputTaxRadioButton.isSelected();
    }
    
    /**
     * Sets the formula file.
     * @param formulaFile The formula file.
     */
    public void setFormulaFile(String formulaFile){
        // null selects the associated mode and clears the field. Any non-null value selects
        // independent mode, even "", and getFormulaFile then reads "" back as null.
        if(formulaFile == null){
            formulaAssociatedWithInputTaxRadioButton.setSelected(true);
            formulaFilePanel.setFileString("");
        } else {
            formulaIndependentFileButton.setSelected(true);
            formulaFilePanel.setFileString(formulaFile);
        }
        // setSelected does not fire ActionEvents, so the listener does not run here. Editability
        // must be refreshed explicitly.
        radioButtonChanged();
    }

    /**
     * Sets the output taxonomy file.
     * @param outputTaxonomyFile The output taxonomy file.
     */
    public void setOutputTaxonomyFile(String outputTaxonomyFile){
        // null selects the same-as-input mode and clears the field. Any other value, even "",
        // selects the specify-file mode.
        if(outputTaxonomyFile == null){
            outTaxSameAsInputTaxRadioButton.setSelected(true);
            outputTaxonomyFilePanel.setFileString("");
        } else {
            outTaxLoadRadioButton.setSelected(true);
            outputTaxonomyFilePanel.setFileString(outputTaxonomyFile);
        }
        // Needed for the same reason as in setFormulaFile: programmatic selection does not reach
        // the radio listener.
        radioButtonChanged();
    }
    
    /**
     * Check the formula and taxonomy files.
     */
    public void validateForms(){
        // Only fields whose specify-file option is selected are consulted. The formula field is
        // checked before the output field, and the first result that ends the check is the one
        // reported.
        if(formulaIndependentFileButton.isSelected()){
            FormValidationEvent fve = formulaFilePanel.getValidationResult();
            if(fve.getErrorLevel() == 0){
                notifyValidationResult(fve);
                return;
            }
        }
        if(outTaxLoadRadioButton.isSelected()){
            FormValidationEvent fve = outputTaxonomyFilePanel.getValidationResult();
            if(fve.getErrorLevel() == 0){
                notifyValidationResult(fve);
                return;
            }
        }
        notifyValid();
    }
    
}
