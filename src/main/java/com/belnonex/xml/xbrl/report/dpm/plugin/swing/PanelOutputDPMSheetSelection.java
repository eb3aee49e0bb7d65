/*
 * Builds the center panel of the report option dialog: ten check boxes choosing which spreadsheet
 * sheets to produce, and a file selector for the output destination. Check box states are loaded
 * from a DataPointModelReportOption at construction and written back by outputSelectionStatus.
 * Every sheet toggle recomputes whether at least one sheet is chosen and pushes that to the owning
 * DialogDPMTaxonomyReportOption, which uses it to gate OK. The dialog also uses the
 * package-visible check boxes and the file selector directly for its own listeners and validation.
 */
package com.belnonex.xml.xbrl.report.dpm.plugin.swing;

import com.belnonex.xml.xbrl.report.dpm.plugin.DataPointModelReportOption;
import com.belnonex.xml.xbrl.report.taxonomy.plugin.swing.ResourceManager;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.filter.GeneralFileFilter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class PanelOutputDPMSheetSelection extends JPanel {

    JPanel jpSheetSelection = new JPanel();
    JCheckBox jcbSchemas = new JCheckBox();
    JCheckBox jcbLinkbases = new JCheckBox();
    JCheckBox jcbDTS = new JCheckBox();
    JCheckBox jcbDataTypes = new JCheckBox();
    JCheckBox jcbConcepts = new JCheckBox();
    JCheckBox jcbDimension = new JCheckBox();
    JCheckBox jcbReference = new JCheckBox();
    JCheckBox jcbLabel = new JCheckBox();
    JCheckBox jcbCalculation = new JCheckBox();
    JCheckBox jcbPresentation = new JCheckBox();
    JPanel jpOutputSysid = new JPanel();
    JPanel jpWestPosition = new JPanel();
    /**
     * Destination selector; the dialog attaches form validation to it through
     * getOutputSelectionPanel, and both getOutputDestination methods read its text.
     */
    FileSelectionPanel jtfOutputSysid = new FileSelectionPanel(false);
    JPanel jpSheetRule = new JPanel();
    JPanel jpReference = new JPanel();
    JPanel jpLabel = new JPanel();
    JPanel jpCalculation = new JPanel();
    JPanel jpDefinition = new JPanel();
    JPanel jpPresen = new JPanel();
    JRadioButton jrbIntegrateP = new JRadioButton();
    JRadioButton jrbDivideP = new JRadioButton();
    JLabel jlPresen = new JLabel();
    JRadioButton jrbIntegrateD = new JRadioButton();
    JRadioButton jrbDivideD = new JRadioButton();
    JLabel jlDefinition = new JLabel();
    JRadioButton jrbIntegrateC = new JRadioButton();
    JRadioButton jrbDivideC = new JRadioButton();
    JLabel jlCalculation = new JLabel();
    JRadioButton jrbIntegrateL = new JRadioButton();
    JRadioButton jrbDivideL = new JRadioButton();
    JLabel jlLabel = new JLabel();
    JRadioButton jrbIntegrateR = new JRadioButton();
    JRadioButton jrbDivideR = new JRadioButton();
    JLabel jlReference = new JLabel();
    ButtonGroup buttonGroup1 = new ButtonGroup();
    ButtonGroup buttonGroup2 = new ButtonGroup();
    ButtonGroup buttonGroup3 = new ButtonGroup();
    ButtonGroup buttonGroup4 = new ButtonGroup();
    ButtonGroup buttonGroup5 = new ButtonGroup();

    /*
     * for element name output option.
     */
    JCheckBox jcbOptimizeElementNameOutputInOverview =
            new JCheckBox();
    JCheckBox jcbOptimizeElementNameOutputInReferenceLink =
            new JCheckBox();
    JCheckBox jcbOptimizeElementNameOutputInLabelLink =
            new JCheckBox();
    JCheckBox jcbOutputLabelOnBaseSchemaForOverview = new JCheckBox();
    /**
     * Its state is written to the option by outputSelectionStatus and compared by the dialog's
     * overview button handler with the option's case-sensitivity setting.
     */
    JCheckBox jcbLanguageCaseSensitive = new JCheckBox();

    Frame ownerFrame = null;
    /**
     * Must be non-null, because initSelection calls back into it during construction.
     */
    DialogDPMTaxonomyReportOption reportOptionDialog = null;

    /**
     * Output Selection Panel.
     *
     * @param option initialized option.
     * @param ownerFrame instance of <code>Frame</code>
     */
    public PanelOutputDPMSheetSelection(DataPointModelReportOption option,
            Frame ownerFrame, DialogDPMTaxonomyReportOption reportOptionDialog) {
        this.ownerFrame = ownerFrame;
        // The dialog reference is stored before initSelection, which ends by calling the dialog.
        this.reportOptionDialog = reportOptionDialog;

        // Runs before jbInit, so check box states and listeners exist before texts and layout are
        // applied.
        initSelection(option);
        jbInit();
    }

    private void initSelection(DataPointModelReportOption option) {
        // setSelected does not fire ActionEvents, so loading these states triggers none of the
        // listeners registered below.
        jcbSchemas.setSelected(option.outputSchemas());
        jcbLinkbases.setSelected(option.outputLinkbases());
        jcbDTS.setSelected(option.outputDTS());
        jcbDataTypes.setSelected(option.outputDataTypes());
        jcbConcepts.setSelected(option.outputConcepts());
        jcbDimension.setSelected(option.outputDimension());
        jcbPresentation.setSelected(option.outputPreLink());
        jcbCalculation.setSelected(option.outputCalLink());
        jcbLabel.setSelected(option.outputLabLink());
        jcbReference.setSelected(option.outputRefLink());

        // Each of the ten sheet check boxes gets the same listener, so any toggle recomputes the
        // combined selection state.
        jcbSchemas.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                jcbSheetSelection_actionPerformed(e);
            }
        });
        jcbLinkbases.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                jcbSheetSelection_actionPerformed(e);
            }
        });
        jcbDTS.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                jcbSheetSelection_actionPerformed(e);
            }
        });
        jcbDataTypes.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                jcbSheetSelection_actionPerformed(e);
            }
        });
        jcbConcepts.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                jcbSheetSelection_actionPerformed(e);
            }
        });
        jcbDimension.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                jcbSheetSelection_actionPerformed(e);
            }
        });
        jcbPresentation.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                jcbSheetSelection_actionPerformed(e);
            }
        });
        jcbCalculation.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                jcbSheetSelection_actionPerformed(e);
            }
        });
        jcbLabel.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                jcbSheetSelection_actionPerformed(e);
            }
        });
        jcbReference.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                jcbSheetSelection_actionPerformed(e);
            }
        });

        // Explicit call needed because loading the states above fired no listener; it tells the
        // dialog whether the restored option already selects a sheet. The null event is accepted
        // because the handler ignores its argument.
        jcbSheetSelection_actionPerformed(null);
    }

    /**
     * manage initialize UI elements.
     */
    private void jbInit() {
        // A null locale makes DPMResourceManager use the default locale, so a Japanese default
        // picks the DPMResource_ja labels.
        jcbSchemas.setText(DPMResourceManager.getMsg(DPMResourceID.possSCHM, null));
        jcbLinkbases.setText(DPMResourceManager.getMsg(DPMResourceID.possLKBS, null));
        jcbDTS.setText(DPMResourceManager.getMsg(DPMResourceID.possDTS, null));
        jcbDataTypes.setText(DPMResourceManager.getMsg(DPMResourceID.possDT, null));
        jcbConcepts.setText(DPMResourceManager.getMsg(DPMResourceID.possCOS, null));
        jcbDimension.setText(DPMResourceManager.getMsg(DPMResourceID.possDIM, null));
        jcbPresentation.setText(DPMResourceManager.getMsg(DPMResourceID.possPRE, null));
        jcbCalculation.setText(DPMResourceManager.getMsg(DPMResourceID.possCAL, null));
        jcbLabel.setText(DPMResourceManager.getMsg(DPMResourceID.possLAB, null));
        jcbReference.setText(DPMResourceManager.getMsg(DPMResourceID.possREF, null));
        // With a nonzero row count GridLayout derives the column count from the component count:
        // ten boxes over 5 rows gives (10 + 4) / 5 = 2 columns.
        jpSheetSelection.setLayout(new GridLayout(5, 3));
        jpSheetSelection.setBorder(new TitledBorder(DPMResourceManager.getMsg(DPMResourceID.possOSSel, null)));
        jpSheetRule.setLayout(new GridLayout(6, 2));
        // Filled row by row in add order: schemas and linkbases, DTS and data types, concepts and
        // dimension, presentation and calculation, label and reference.
        jpSheetSelection.add(jcbSchemas, null);
        jpSheetSelection.add(jcbLinkbases, null);
        jpSheetSelection.add(jcbDTS, null);
        jpSheetSelection.add(jcbDataTypes, null);
        jpSheetSelection.add(jcbConcepts, null);
        jpSheetSelection.add(jcbDimension, null);
        jpSheetSelection.add(jcbPresentation, null);
        jpSheetSelection.add(jcbCalculation, null);
        jpSheetSelection.add(jcbLabel, null);
        jpSheetSelection.add(jcbReference, null);

        // set output destination file selection and filters.
        jtfOutputSysid.setFileSelectionType(FileSelectionPanel.FILE_SELECTION_TYPE_FILE);
        // Offers an XML Spreadsheet filter and an Excel filter in the file chooser.
        jtfOutputSysid.addChoosableFileFilter(new GeneralFileFilter("XML Spreadsheet (.xml)", "xml"));
        jtfOutputSysid.addChoosableFileFilter(new GeneralFileFilter("Excel (.xlsx)", "xlsx"));

        jpWestPosition.add(jtfOutputSysid, null);
        jpOutputSysid.setLayout(new BorderLayout());
        jpOutputSysid.setBorder(
                new TitledBorder(ResourceManager.getMsg(6025, null)));
        // Fixes the destination area at 580 by 80 pixels so the file selector row keeps its room
        // when the dialog is packed.
        jpOutputSysid.setPreferredSize(new Dimension(580, 80));
        jpOutputSysid.add(jpWestPosition, BorderLayout.NORTH);
        // The sheet selection sits on top, the jpSheetRule grid in the middle and the destination
        // selector at the bottom.
        this.setLayout(new BorderLayout());
        this.add(jpSheetSelection, BorderLayout.NORTH);
        this.add(jpSheetRule, BorderLayout.CENTER);
        this.add(jpOutputSysid, BorderLayout.SOUTH);
    }

    /**
     * get output destination <code>File</code>.
     *
     * @return output destination file.
     */
    public File getOutputDestinationAsFile() {
        // Builds a new File from the selector text on each call; a relative entry is resolved
        // later against the working directory.
        return new File(jtfOutputSysid.getFileString());
    }

    /**
     * get output destination as <code>String</code>.
     *
     * @return output destination
     */
    public String getOutputDestination() {
        return jtfOutputSysid.getFileString();
    }

    /**
     * Exposed so the dialog can register validation support and a validation handler on the
     * selector.
     */
    public FileSelectionPanel getOutputSelectionPanel() {
        return jtfOutputSysid;
    }

    /**
     * set output option status.
     *
     * @param option if selection changed, then set changed status.
     */
    public void outputSelectionStatus(DataPointModelReportOption option) {
        // Mirrors initSelection in the opposite direction, writing each of the ten sheet flags
        // back to the option.
        option.setOutputSchemas(jcbSchemas.isSelected());
        option.setOutputLinkbases(jcbLinkbases.isSelected());
        option.setOutputDTS(jcbDTS.isSelected());
        option.setOutputDataTypes(jcbDataTypes.isSelected());
        option.setOutputConcepts(jcbConcepts.isSelected());
        option.setOutputDimension(jcbDimension.isSelected());
        option.setOutputPreLink(jcbPresentation.isSelected());
        option.setOutputCalLink(jcbCalculation.isSelected());
        option.setOutputLabLink(jcbLabel.isSelected());
        option.setOutputRefLink(jcbReference.isSelected());
        // The case-sensitivity flag is written here, although initSelection does not load it from
        // the option.
        option.setLanguageCodeCaseSensitive(jcbLanguageCaseSensitive.isSelected());
    }

    private void jcbSheetSelection_actionPerformed(ActionEvent e) {
        // True when at least one of the ten boxes is checked; for example clearing all boxes
        // except Dimension still gives true, and clearing that one too gives false.
        boolean oneSheetSelected = jcbSchemas.isSelected() ||
                jcbLinkbases.isSelected() ||
                jcbDTS.isSelected() ||
                jcbDataTypes.isSelected() ||
                jcbConcepts.isSelected() ||
                jcbDimension.isSelected() ||
                jcbPresentation.isSelected() ||
                jcbCalculation.isSelected() ||
                jcbLabel.isSelected() ||
                jcbReference.isSelected();
        // The dialog stores the result and recomputes OK, so OK can be enabled only while some
        // sheet is selected.
        reportOptionDialog.updateSheetSelectionStatus(oneSheetSelected);
    }
}
