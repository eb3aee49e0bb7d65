/*
 * Builds a Swing form that collects the files needed to open or save formula work: a project file,
 * or a formula file together with input and output taxonomy files. Radio buttons choose among
 * these sources, and their listeners show or hide sub-panels, repack an enclosing dialog while
 * keeping its width, and switch which child validators take part. A CompositeFormValidator runs
 * the enabled child validators and hands the result back through formValidated, which passes it on
 * to this panel's own listeners. Afterwards, the getters and getFormulaOpenHistory read the
 * current selections. Taxonomy inputs go through a small interface with single-file and multi-file
 * implementations, chosen by the taxonomy type.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.file;

import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.MultiFileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.filter.TaxonomyFileFilter;
import com.belnonex.xml.xbrl.swing.form.CompositeFormValidator;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaOpenHistory;
import com.belnonex.xml.xbrl.tool.formula.util.ProjectFileFilter;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

/**
 * File selection panel for input files.
 * It includes project file, formula file,
 * input taxonomy file and output taxonomy file.
 */
public class FormulaFilePanel extends FormValidationPanel
    implements FormValidationHandler
{

    /**
     * Registers the editor's resource bundle when the class loads, so every
     * MessageCreator.createMessage call in the constructor can resolve its label and error keys.
     */
    static
    {
        MessageCreator.addResourceBundle
            (FormulaEditorResourceKeys.RESOURCE_NAME,
             FormulaFilePanel.class.getClassLoader());
    }

    /**
     * True for open mode, false for save mode
     */
    private boolean open;

    /**
     * Project file selection
     */
    private FileSelectionPanel projectFilePanel;

    /**
     * Formula file selection
     */
    private FileSelectionPanel formulaFilePanel;

    /**
     * Input taxonomy file selection
     */
    private TaxonomyFilePanel inputTaxonomyFilePanel;

    /**
     * Output taxonomy file selection
     */
    private TaxonomyFilePanel outputTaxonomyFilePanel;

    /**
     * Exist only in open mode; in save mode they stay null, so every read of them is guarded by
     * the open flag first.
     */
    private JRadioButton openProjectFileRadioButton;
    private JRadioButton openFilesRadioButton;

    /**
     * Output taxonomy source; the initial selection depends on taxonomyType (see the constructor).
     */
    private JRadioButton outTaxLoadRadioButton;
    private JRadioButton outTaxSameAsInputTaxRadioButton;

    /**
     * Formula structure choice; the label texts differ between open and save mode, but the button
     * roles are the same.
     */
    private JRadioButton formulaIndependentFileButton;
    private JRadioButton formulaAssociatedWithInputTaxRadioButton;

    /**
     * Project file panel
     */
    private JPanel projectPanel;

    /**
     * Selection panel for individual files
     */
    private JPanel filesPanel;

    /**
     * Multi-form validator
     */
    private CompositeFormValidator formValidator;

    /**
     * Constructor
     * @param open true is for open panel, false is for save panel
     * @param taxonomyType taxonomy type, 0 selects multiple taxonomy files
     */
    public FormulaFilePanel(boolean open, int taxonomyType)
    {
        // Must be set before the handler calls at the end of the constructor, because
        // openTargetRadioButtonChanged and updateValidatorState both branch on it.
        this.open = open;

        setLayout(new BorderLayout());

        // al reacts to the project-versus-individual-files choice; al2 reacts to the formula
        // structure and output taxonomy choices.
        ActionListener al = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                openTargetRadioButtonChanged();
            }
        };
        ActionListener al2 = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                radioButtonChanged();
            }
        };

        if (open)
        {
            openProjectFileRadioButton =
                new JRadioButton
                (MessageCreator.createMessage
                 ("formulaEditor.labelSpecifyProjectFile"),
                 true);
            openProjectFileRadioButton.addActionListener(al);

            openFilesRadioButton =
                new JRadioButton
                (MessageCreator.createMessage
                 ("formulaEditor.labelSpecifyIndividualFiles"),
                 true);
            openFilesRadioButton.addActionListener(al);

            // Both buttons were created selected, but ButtonGroup.add clears a selected button
            // when the group already has a selection, so the project-file option is the initial
            // choice.
            ButtonGroup bg = new ButtonGroup();
            bg.add(openProjectFileRadioButton);
            bg.add(openFilesRadioButton);

            Box b = Box.createVerticalBox();
            b.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            b.add(openProjectFileRadioButton);
            b.add(openFilesRadioButton);

            JPanel openFilePanels = new JPanel(new BorderLayout());
            add(openFilePanels, BorderLayout.NORTH);
            openFilePanels.add(b, BorderLayout.NORTH);

            projectPanel = new JPanel(new BorderLayout());
            openFilePanels.add(projectPanel, BorderLayout.CENTER);

            projectPanel.setBorder
                (BorderFactory.createTitledBorder
                 (MessageCreator.createMessage
                  ("formulaEditor.labelProjectFile")));

            // Created only in open mode; in save mode projectFilePanel stays null and is skipped
            // when validators are registered.
            projectFilePanel = new OpenFileSelectionPanel();
            projectFilePanel.addChoosableFileFilter
                (new ProjectFileFilter(taxonomyType));
            projectPanel.add(projectFilePanel, BorderLayout.NORTH);
        }

        // Built in both modes; in open mode its visibility is toggled against projectPanel.
        filesPanel = new JPanel(new BorderLayout());
        add(filesPanel, BorderLayout.CENTER);

        JPanel formulaStructurePanel = new JPanel(new BorderLayout());
        formulaStructurePanel.setBorder
            (BorderFactory.createTitledBorder
             (MessageCreator.createMessage
              ("formulaEditor.labelFormulaStructure")));

        if (open)
        {
            formulaAssociatedWithInputTaxRadioButton =
                new JRadioButton
                (MessageCreator.createMessage
                 ("formulaEditor.labelAssociatedWithInputTaxonomy"));
        }
        else
        {
            formulaAssociatedWithInputTaxRadioButton =
                new JRadioButton
                (MessageCreator.createMessage
                 ("formulaEditor.labelAssociateWithInputTaxonomy"));
        }
        if (open)
        {
            formulaIndependentFileButton =
                new JRadioButton
                (MessageCreator.createMessage
                 ("formulaEditor.labelSpecifyTaxonomyContainingFormulaLinkbase"),
                 true);
        }
        else
        {
            formulaIndependentFileButton =
                new JRadioButton
                (MessageCreator.createMessage
                 ("formulaEditor.labelCreateIndependentFile"),
                 true);
        }
        formulaAssociatedWithInputTaxRadioButton.addActionListener(al2);
        formulaIndependentFileButton.addActionListener(al2);

        // The independent-file button was created selected, so it is the default formula structure
        // in both modes.
        ButtonGroup bg2 = new ButtonGroup();
        bg2.add(formulaAssociatedWithInputTaxRadioButton);
        bg2.add(formulaIndependentFileButton);

        JPanel jp1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        jp1.add(formulaAssociatedWithInputTaxRadioButton);

        JPanel jp2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        jp2.add(formulaIndependentFileButton);

        formulaStructurePanel.add(jp1, BorderLayout.NORTH);
        formulaStructurePanel.add(jp2, BorderLayout.CENTER);

        // In save mode this panel is hidden but still registered with the validator;
        // updateValidatorState keeps it disabled there, because its condition requires open.
        formulaFilePanel = new OpenFileSelectionPanel();
        formulaFilePanel.addChoosableFileFilter
            (new TaxonomyFileFilter());
        formulaStructurePanel.add(formulaFilePanel, BorderLayout.SOUTH);
        if (!open)
        {
            formulaFilePanel.setVisible(false);
        }
        filesPanel.add(formulaStructurePanel, BorderLayout.NORTH);

        JPanel inputTaxPanel = new JPanel(new BorderLayout());
        inputTaxPanel.setBorder
            (BorderFactory.createTitledBorder
             (MessageCreator.createMessage
              ("formulaEditor.labelInputTaxonomy")));

        // taxonomyType 0 uses multi-file lists for both taxonomies; any other value uses a single
        // file chooser each.
        if (taxonomyType != 0)
        {
            inputTaxonomyFilePanel = new SingleTaxonomyFilePanel();
            outputTaxonomyFilePanel = new SingleTaxonomyFilePanel();
        }
        else
        {
            inputTaxonomyFilePanel = new MultipleTaxonomyFilePanel(true);
            outputTaxonomyFilePanel = new MultipleTaxonomyFilePanel(false);
        }

        inputTaxPanel.add
            (inputTaxonomyFilePanel.getComponent(), BorderLayout.NORTH);
        filesPanel.add(inputTaxPanel, BorderLayout.CENTER);

        JPanel outputTaxPanel = new JPanel(new BorderLayout());
        outputTaxPanel.setBorder
            (BorderFactory.createTitledBorder
             (MessageCreator.createMessage
              ("formulaEditor.labelOutputTaxonomy")));

        outTaxSameAsInputTaxRadioButton =
            new JRadioButton
            (MessageCreator.createMessage
             ("formulaEditor.labelSameAsInputTaxonomy"));
        outTaxLoadRadioButton =
            new JRadioButton
            (MessageCreator.createMessage
             ("formulaEditor.labelSpecifyFile"));

        // With single files, the output taxonomy defaults to a separate file; with multi-file
        // lists, it defaults to the same as the input.
        if (taxonomyType != 0)
        {
            outTaxLoadRadioButton.setSelected(true);
        }
        else
        {
            outTaxSameAsInputTaxRadioButton.setSelected(true);
        }

        outTaxSameAsInputTaxRadioButton.addActionListener(al2);
        outTaxLoadRadioButton.addActionListener(al2);
        ButtonGroup bg1 = new ButtonGroup();
        bg1.add(outTaxSameAsInputTaxRadioButton);
        bg1.add(outTaxLoadRadioButton);

        JPanel jp3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        jp3.add(outTaxSameAsInputTaxRadioButton);

        JPanel jp4 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        jp4.add(outTaxLoadRadioButton);

        outputTaxPanel.add(jp3, BorderLayout.NORTH);
        outputTaxPanel.add(jp4, BorderLayout.CENTER);
        outputTaxPanel.add
            (outputTaxonomyFilePanel.getComponent(), BorderLayout.SOUTH);

        filesPanel.add(outputTaxPanel, BorderLayout.SOUTH);

        // composite validation
        formValidator = new CompositeFormValidator(this);
        // Null in save mode, so it is only added when it exists.
        if (projectFilePanel != null)
        {
            formValidator.addFormValidator(projectFilePanel);
        }
        formValidator.addFormValidator(inputTaxonomyFilePanel.getComponent());
        formValidator.addFormValidator(outputTaxonomyFilePanel.getComponent());
        formValidator.addFormValidator(formulaFilePanel);
        // Registers this panel for the combined result, which arrives in formValidated.
        formValidator.addFormValidationHandler(this);

        // Runs both handlers once so that the initial visibility and validator enablement match
        // the default selections; this must follow the validator setup, because both handlers end
        // in updateValidatorState.
        openTargetRadioButtonChanged();
        radioButtonChanged();
    }

    /**
     * Swaps the project panel and the individual-files panel according to the open-target choice;
     * does nothing in save mode, where those buttons and projectPanel are null.
     */
    protected void openTargetRadioButtonChanged()
    {
        if (!open)
        {
            return;
        }
        
        if (openProjectFileRadioButton.isSelected())
        {
            // open project file
            projectPanel.setVisible(true);
            filesPanel.setVisible(false);
        }
        else
        {
            // open individual files
            projectPanel.setVisible(false);
            filesPanel.setVisible(true);
        }

        // Before the panel is placed in a window, getAncestorOfClass yields null and instanceof
        // fails, so no repack happens during construction. pack recomputes the size and setSize
        // restores the old width: a 600-wide dialog packed to 480x300 ends up 600x300.
        Window window = (Window)SwingUtilities.getAncestorOfClass
            (Window.class, this);
        if (window instanceof JDialog){
            int width = window.getWidth();
            window.pack();
            window.setSize(width, window.getHeight());
            window.validate();
        }

        updateValidatorState();
    }

    private void radioButtonChanged()
    {
        // The formula file path can be typed only when the independent-file option is selected.
        formulaFilePanel.setEditable
            (formulaIndependentFileButton.isSelected());

        // update output taxonomy panel
        if (outputTaxonomyFilePanel.getComponent().isVisible() !=
            outTaxLoadRadioButton.isSelected())
        {
            // Runs only when the visibility actually changes, so repeated clicks on the same
            // option do not repack the dialog. With multi-file lists the output panel starts
            // visible but unselected, so the first call hides it.
            outputTaxonomyFilePanel.getComponent().setVisible
                (outTaxLoadRadioButton.isSelected());

            // resize dialog
            Window window = (Window)SwingUtilities.getAncestorOfClass
                (Window.class, this);
            if (window instanceof JDialog){
                int width = window.getWidth();
                window.pack();
                window.setSize(width, window.getHeight());
                window.validate();
            }
        }
        updateValidatorState();
    }

    /**
     * Enables validators to match the current choices: the project file only when opening a
     * project; the input taxonomy whenever no project is opened; the output taxonomy only when
     * files are specified; the formula file only in open mode with individual files and an
     * independent formula. For example, in save mode with "same as input", only the input taxonomy
     * validator stays enabled.
     */
    private void updateValidatorState()
    {
        // The ternary avoids reading the radio button, which is null in save mode.
        boolean projectOpen = (open) ?
            openProjectFileRadioButton.isSelected() : false;

        // project file
        if (projectFilePanel != null)
        {
            formValidator.setFormValidatorEnabled
                (projectFilePanel, open && projectOpen);
        }

        // input taxonomy
        formValidator.setFormValidatorEnabled
            (inputTaxonomyFilePanel.getComponent(),
             !projectOpen);

        // output taxonomy
        formValidator.setFormValidatorEnabled
            (outputTaxonomyFilePanel.getComponent(),
             !projectOpen && outTaxLoadRadioButton.isSelected());

        // formula file
        formValidator.setFormValidatorEnabled
            (formulaFilePanel,
             (open && !projectOpen) &&
             formulaIndependentFileButton.isSelected());

        // Revalidates at once so that the reported result reflects the newly enabled set.
        validateForms();
    }

    //
    // public functions
    //

    /**
     * Is open mode
     * @return open mode
     */
    public boolean isOpenMode()
    {
        return open;
    }

    /**
     * Get the formula file
     * @return formula file
     */
    public String getFormulaFile()
    {
        // Whitespace-only input is turned into null, so callers see null for both "no value" and
        // "blank". A null from the panel is returned unchanged.
        String fileName = formulaFilePanel.getFileString();
        if(fileName != null && fileName.trim().length() == 0)
        {
            fileName = null;
        }
        return fileName;
    }

    /**
     * Get the input taxonomy file
     * @return input taxonomy file
     */
    public String[] getInputTaxonomyFiles()
    {
        // In single-file mode this is a one-element array holding whatever the chooser returns; in
        // multi-file mode it is the list selection.
        return this.inputTaxonomyFilePanel.getFileStrings();
    }

    /**
     * Get the output taxonomy file
     * @return output taxonomy file
     */
    public String[] getOutputTaxonomyFiles()
    {
        return this.outputTaxonomyFilePanel.getFileStrings();
    }

    /**
     * Get the project file
     * @return project file
     */
    public String getProjectFile()
    {
        // Returns null in save mode and when individual files are chosen; otherwise returns the
        // chooser's text without the blank check used for the formula file.
        if (!open) return null;

        if (this.openProjectFileRadioButton.isSelected())
        {
            return this.projectFilePanel.getFileString();
        }
        else
        {
            return null;
        }
    }

    /**
     * Is output taxonomy the same as the input taxonomy?
     * @return true for output taxonomy is the input taxonomy
     */
    public boolean isOutputTaxonomySameAsInputTaxonomy()
    {
        return outTaxSameAsInputTaxRadioButton.isSelected();
    }

    /**
     * Is formula linkbase associated with input taxonomy?
     * @return true for formula linkbase associated with input taxonomy
     */
    public boolean isFormulaLinkbaseAssociatedWithInputTaxonomy()
    {
        return formulaAssociatedWithInputTaxRadioButton.isSelected();
    }

    /**
     * Get formula open history
     * @return formula open history
     */
    public FormulaOpenHistory getFormulaOpenHistory()
    {
        // Formula and project files are recorded only in open mode. Formula type 1 means
        // associated with the input taxonomy and 2 means independent. Output files are stored only
        // with type 2 (specified); type 1 leaves them unset.
        FormulaOpenHistory history = new FormulaOpenHistory();
        if (open)
        {
            history.setFormulaFile(getFormulaFile());
            history.setProjectFile(getProjectFile());
        }

        // formula type: 1 = associated with input taxonomy, 2 = independent file
        if (formulaAssociatedWithInputTaxRadioButton.isSelected())
        {
            history.setFormulaType(1);
        }
        else
        {
            history.setFormulaType(2);
        }

        // input taxonomy
        history.setInputTaxonomyFiles(getInputTaxonomyFiles());

        // output taxonomy: 2 = specified files, 1 = same as input taxonomy
        if (outTaxLoadRadioButton.isSelected())
        {
            history.setOutputTaxonomyFiles(getOutputTaxonomyFiles());
            history.setOutputTaxonomyType(2);
        }
        else
        {
            history.setOutputTaxonomyType(1);
        }

        return history;
    }

    /**
     * Runs every enabled child validator; it is called after each selection change through
     * updateValidatorState.
     */
    public void validateForms() {
        formValidator.validateForms();
    }

    //
    // from FormValidationHandler
    //

    public void formValidated(FormValidationEvent e)
    {
        // Passes the composite result on to this panel's own validation listeners.
        this.notifyValidationResult(e);
    }

    //
    // inner interfaces/classes
    //

    private static interface TaxonomyFilePanel
    {
        /**
         * Lets the constructor and getters treat single-file and multi-file taxonomy inputs alike;
         * getComponent returns the panel that is both laid out and registered for validation.
         */
        public FormValidationPanel getComponent();
        public String[] getFileStrings();
        public void setFileStrings(String[] fileStrings);
    }

    private static class SingleTaxonomyFilePanel
        implements TaxonomyFilePanel
    {
        private FileSelectionPanel panel;

        private SingleTaxonomyFilePanel()
        {
            panel = new OpenFileSelectionPanel();
            panel.addChoosableFileFilter(new TaxonomyFileFilter());
        }

        public FormValidationPanel getComponent() { return panel; }
        public String[] getFileStrings()
        {
            // Always returns exactly one element, even when the chooser is empty.
            return new String[] { panel.getFileString() };
        }
        public void setFileStrings(String[] fileStrings)
        {
            // Null or empty input clears the field to ""; entries after the first are ignored.
            if (fileStrings == null || fileStrings.length == 0)
            {
                panel.setFileString("");
            }
            else
            {
                panel.setFileString(fileStrings[0]);
            }
        }
    }

    private static class MyMultiFileSelectionPanel
        extends MultiFileSelectionPanel
    {
        /**
         * Picks which error message validateForms reports when nothing is selected.
         */
        boolean inputTaxonomy;
        
        public MyMultiFileSelectionPanel(int rows, boolean inputTaxonomy)
        {
            super(rows);
            this.inputTaxonomy = inputTaxonomy;
        }

        /**
         * With an empty selection it reports the input or output taxonomy error message with code
         * 0 and skips the parent's checks; otherwise it defers to
         * MultiFileSelectionPanel.validateForms.
         */
        public void validateForms()
        {
            if (getSelectedFiles().length == 0)
            {
                String msg = (inputTaxonomy) ?
                    MessageCreator.createMessage
                    ("formulaEditor.errSpecifyInputTaxonomy") :
                    MessageCreator.createMessage
                    ("formulaEditor.errSpecifyOutputTaxonomy"); 

                notifyValidationResult(new FormValidationEvent
                                       (this, 0,
                                        msg));
            }
            else
            {
                super.validateForms();
            }
        }
    }

    private static class MultipleTaxonomyFilePanel
        implements TaxonomyFilePanel
    {
        private MyMultiFileSelectionPanel panel;

        private MultipleTaxonomyFilePanel(boolean inputTaxonomy)
        {
            // Passes 5 as the row count for the file list.
            panel = new MyMultiFileSelectionPanel(5, inputTaxonomy);
            panel.addChoosableFileFilter(new TaxonomyFileFilter());
            // The list is created disabled; nothing in this class enables it again.
            panel.setEnabled(false);
        }

        public FormValidationPanel getComponent() { return panel; }
        public String[] getFileStrings()
        {
            return panel.getSelectedFiles();
        }
        public void setFileStrings(String[] fileStrings)
        {
            // Null or empty input becomes an empty array, so the list never receives null.
            if (fileStrings == null || fileStrings.length == 0)
            {
                panel.setSelectedFiles(new String[0]);
            }
            else
            {
                panel.setSelectedFiles(fileStrings);
            }
        }
    }

}
