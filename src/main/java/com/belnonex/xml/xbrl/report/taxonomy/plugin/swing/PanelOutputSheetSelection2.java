/*
 * Swing panel for choosing which sheets of a spreadsheet taxonomy report to generate, whether each
 * of five linkbase kinds goes on one sheet or is divided, seven further output options, and the
 * output file. The constructor copies the values of a SpreadSheetTaxonomyReportOption into the
 * controls, then sets texts and builds the layout. outputSelectionStatus writes the controls back
 * into an option object in the same field-to-field pairing. Each of the fourteen sheet checkboxes
 * triggers onSelectionChanged, which tells the owning dialog whether at least one sheet is
 * selected; the first such call happens inside the constructor.
 */
package com.belnonex.xml.xbrl.report.taxonomy.plugin.swing;

import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyReportOption;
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

/**
 * Generation Sheet of XBRL
 */
public class PanelOutputSheetSelection2 extends JPanel {
  /**
   * Holds the fourteen sheet checkboxes below; initComponents gives it a 5 by 3 grid, so the last
   * of its fifteen cells stays empty.
   */
  JPanel jpSheetSelection = new JPanel();
  JCheckBox jcbDTS = new JCheckBox();
  JCheckBox jcbReference = new JCheckBox();
  JCheckBox jcbLabel = new JCheckBox();
  JCheckBox jcbCalculation = new JCheckBox();
  JCheckBox jcbPresentation = new JCheckBox();
  JCheckBox jcbDefinition = new JCheckBox();
  JCheckBox jcbRoleTypes = new JCheckBox();
  JCheckBox jcbArcroleTypes = new JCheckBox();
  JCheckBox jcbLinkbaseSummary = new JCheckBox();
  JCheckBox jcbOtherGlobal = new JCheckBox();
  JCheckBox jcbOtherElements = new JCheckBox();
  JCheckBox jcbParts = new JCheckBox();
  JCheckBox jcbConcepts = new JCheckBox();
  JCheckBox jcbOverview = new JCheckBox();

  /**
   * jpOutputSysid is the titled output area; jpWestPosition sits at its north and holds the file
   * selection panel jtfOutputSysid, whose text is the output destination.
   */
  JPanel jpOutputSysid = new JPanel();
  JPanel jpWestPosition = new JPanel();
  FileSelectionPanel jtfOutputSysid = new FileSelectionPanel(false);

  /**
   * Holds the five linkbase row panels, an empty spacer label and the seven option checkboxes, 13
   * components in a 7 by 2 grid.
   */
  JPanel jpSheetRule = new JPanel();

  JPanel jpReference = new JPanel();
  JPanel jpLabel = new JPanel();
  JPanel jpCalculation = new JPanel();
  JPanel jpDefinition = new JPanel();
  JPanel jpPresen = new JPanel();
  /**
   * Each linkbase has a label and an Integrate/Divide radio pair; the P, D, C, L and R pairs map
   * to the option's oneSheetPreLink, oneSheetDefLink, oneSheetCalLink, oneSheetLabLink and
   * oneSheetRefLink flags, with Integrate meaning true.
   */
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

  /**
   * Each group makes one radio pair mutually exclusive: 1 holds P, 2 holds D, 3 holds C, 4 holds L
   * and 5 holds R.
   */
  ButtonGroup buttonGroup1 = new ButtonGroup();
  ButtonGroup buttonGroup2 = new ButtonGroup();
  ButtonGroup buttonGroup3 = new ButtonGroup();
  ButtonGroup buttonGroup4 = new ButtonGroup();
  ButtonGroup buttonGroup5 = new ButtonGroup();
  
  
  /**
   * Output options that are loaded from and saved to the option object one to one; they have no
   * listener, so toggling them never notifies the dialog.
   */
  JCheckBox jcbOptimizeElementNameOutputInOverview    = new JCheckBox();
  JCheckBox jcbOptimizeElementNameOutputInReferenceLink    = new JCheckBox();
  JCheckBox jcbOptimizeElementNameOutputInLabelLink = new JCheckBox();
  JCheckBox jcbOutputLabelOnBaseSchemaForOverview = new JCheckBox();
  JCheckBox jcbLanguageCaseSensitive = new JCheckBox();
  JCheckBox jcbOutputExtendedLinkRoleInRelationLink = new JCheckBox();
  JCheckBox jcbOutputRelativeSystemId  = new JCheckBox();
  
  Frame ownerFrame = null; 
  /**
   * Receives the result of onSelectionChanged each time a sheet checkbox changes.
   */
  DialogTaxonomyReportOption2 reportOptionDialog=null;

  /**
   * Constructor
   * @param option SpreadSheetTaxonomyReportOption
   * @param ownerFrame Owner Frame
   * @param dialog DialogTaxonomyReportOption2
   */
  public PanelOutputSheetSelection2( SpreadSheetTaxonomyReportOption option, Frame ownerFrame, DialogTaxonomyReportOption2 dialog ){
    // Both fields must be set before loadOptions, because loadOptions ends by calling
    // onSelectionChanged, which calls the dialog; with a null dialog that call throws a
    // NullPointerException.
    this.ownerFrame = ownerFrame;
    this.reportOptionDialog = dialog;    
    // Options are loaded before initComponents, so each radio pair already has exactly one
    // selected button when initComponents puts the pair into its ButtonGroup.
    loadOptions(option);
    initComponents();
  }

  /**
   * loading Spreadsheet Taxnomy Report option
   * @param regRequest SpreadSheetTaxonomyReportOption
   */
  private void loadOptions(SpreadSheetTaxonomyReportOption regRequest){
      // Copies each sheet flag into its checkbox; outputSelectionStatus writes the same fields
      // back, so an unchanged panel returns the values it was given.
      jcbDTS.setSelected(regRequest.outputDTS());
      jcbOverview.setSelected(regRequest.outputOverview());
      jcbConcepts.setSelected(regRequest.outputConcepts());
      
      jcbParts.setSelected(regRequest.outputParts());
      jcbOtherElements.setSelected(regRequest.outputOtherElments());
      jcbOtherGlobal.setSelected(regRequest.outputOtherGlobals());
  
      jcbLinkbaseSummary.setSelected(regRequest.outputLinkSummary());
      jcbArcroleTypes.setSelected(regRequest.outputArcroleType());
      jcbRoleTypes.setSelected(regRequest.outputRoleType());
      jcbDefinition.setSelected(regRequest.outputDefLink());
      jcbPresentation.setSelected(regRequest.outputPreLink());
      jcbCalculation.setSelected(regRequest.outputCalLink());
      jcbLabel.setSelected(regRequest.outputLabLink());
      jcbReference.setSelected(regRequest.outputRefLink());
  
      // Exactly one button of each pair is selected: Integrate when the option asks for one sheet,
      // Divide otherwise.
      if( regRequest.oneSheetDefLink() ){
        jrbIntegrateD.setSelected(true);
      } else {
        jrbDivideD.setSelected(true);
      }
      if( regRequest.oneSheetPreLink() ){
        jrbIntegrateP.setSelected(true);
      } else {
        jrbDivideP.setSelected(true);
      }     
      if( regRequest.oneSheetCalLink() ){
        jrbIntegrateC.setSelected(true);
      } else {
        jrbDivideC.setSelected(true);
      }
      if( regRequest.oneSheetLabLink() ){
        jrbIntegrateL.setSelected(true);
      } else {
        jrbDivideL.setSelected(true);
      }
      if( regRequest.oneSheetRefLink() ){
        jrbIntegrateR.setSelected(true);
      } else {
        jrbDivideR.setSelected(true);
      }
      
      jcbOptimizeElementNameOutputInOverview.setSelected(regRequest.optimizeElementNameOutputInOverview());
      jcbOptimizeElementNameOutputInReferenceLink.setSelected(regRequest.optimizeElementNameOutputInReferenceLink());
      jcbOptimizeElementNameOutputInLabelLink.setSelected(regRequest.optimizeElementNameOutputInLabelLink());
      jcbOutputLabelOnBaseSchemaForOverview.setSelected(regRequest.outputLabelOnBaseSchemaForOverview());
      jcbLanguageCaseSensitive.setSelected(regRequest.isLanguageCodeCaseSensitive());
      jcbOutputExtendedLinkRoleInRelationLink.setSelected(regRequest.outputExtendedLinkRoleInRelationLink());
      jcbOutputRelativeSystemId.setSelected(regRequest.outputRelativeSystemId());
      
      // Each of the fourteen sheet checkboxes gets the same listener, so any click recomputes
      // whether anything can be generated.
      jcbDTS.addActionListener(
        new ActionListener(){
          public void actionPerformed(ActionEvent e){
            PanelOutputSheetSelection2.this.onSelectionChanged(e);
          }
        }
      );
      jcbOverview.addActionListener(
        new ActionListener(){
          public void actionPerformed(ActionEvent e){
            PanelOutputSheetSelection2.this.onSelectionChanged(e);
          }
        }
      );
      
      jcbConcepts.addActionListener(
        new ActionListener(){
          public void actionPerformed(ActionEvent e){
            PanelOutputSheetSelection2.this.onSelectionChanged(e);
          }
        }
      );
      
      jcbParts.addActionListener(
        new ActionListener(){
          public void actionPerformed(ActionEvent e){
            PanelOutputSheetSelection2.this.onSelectionChanged(e);
          }
        }
      );
      
      jcbOtherElements.addActionListener(
        new ActionListener(){
          public void actionPerformed(ActionEvent e){
            PanelOutputSheetSelection2.this.onSelectionChanged(e);
          }
        }
      );
      
      jcbOtherGlobal.addActionListener(
        new ActionListener(){
          public void actionPerformed(ActionEvent e){
            PanelOutputSheetSelection2.this.onSelectionChanged(e);
          }
        }
      );
      
      jcbLinkbaseSummary.addActionListener(
        new ActionListener(){
          public void actionPerformed(ActionEvent e){
            PanelOutputSheetSelection2.this.onSelectionChanged(e);
          }
        }
      );
      
      jcbArcroleTypes.addActionListener(
        new ActionListener(){
          public void actionPerformed(ActionEvent e){
            PanelOutputSheetSelection2.this.onSelectionChanged(e);
          }
        }
      );
      
      jcbRoleTypes.addActionListener(
        new ActionListener(){
          public void actionPerformed(ActionEvent e){
            PanelOutputSheetSelection2.this.onSelectionChanged(e);
          }
        }
      );
      
      jcbDefinition.addActionListener(
        new ActionListener(){
          public void actionPerformed(ActionEvent e){
            PanelOutputSheetSelection2.this.onSelectionChanged(e);
          }
        }
      );
      
      jcbPresentation.addActionListener(
        new ActionListener(){
          public void actionPerformed(ActionEvent e){
            PanelOutputSheetSelection2.this.onSelectionChanged(e);
          }
        }
      );
      jcbCalculation.addActionListener(
        new ActionListener(){
          public void actionPerformed(ActionEvent e){
            PanelOutputSheetSelection2.this.onSelectionChanged(e);
          }
        }
      );
      jcbLabel.addActionListener(
        new ActionListener(){
          public void actionPerformed(ActionEvent e){
            PanelOutputSheetSelection2.this.onSelectionChanged(e);
          }
        }
      );
      jcbReference.addActionListener(
        new ActionListener(){
          public void actionPerformed(ActionEvent e){
            PanelOutputSheetSelection2.this.onSelectionChanged(e);
          }
        }
      );
      
      // Runs once with a null event to push the initial state to the dialog; onSelectionChanged
      // never reads the event, so null is accepted.
      onSelectionChanged( (ActionEvent) null );
  }

  /** initialize components of this panel */
  private void initComponents(){
    // Texts come from ResourceManager by message id; ids 6017 and 6018 are reused for all five
    // Integrate and Divide buttons.
    jcbDTS.setText( ResourceManager.getMsg( 6001, null));
    jcbOverview.setText( ResourceManager.getMsg( 6002, null));
    jcbConcepts.setText( ResourceManager.getMsg( 6003, null));
    jcbParts.setText( ResourceManager.getMsg( 6004, null));
    jcbOtherElements.setText( ResourceManager.getMsg( 6005, null));
    jcbOtherGlobal.setText( ResourceManager.getMsg( 6006, null));
    jcbLinkbaseSummary.setText( ResourceManager.getMsg( 6007, null));
    jcbArcroleTypes.setText( ResourceManager.getMsg( 6008, null));
    jcbRoleTypes.setText( ResourceManager.getMsg( 6009, null));
    jcbDefinition.setText( ResourceManager.getMsg( 6010, null));
    jcbPresentation.setText( ResourceManager.getMsg( 6011, null));
    jcbCalculation.setText( ResourceManager.getMsg( 6012, null));
    jcbLabel.setText( ResourceManager.getMsg( 6013, null));
    jcbReference.setText( ResourceManager.getMsg( 6014, null));
    // With 5 rows set, GridLayout derives the columns as (14 + 5 - 1) / 5 = 3.
    jpSheetSelection.setLayout(new GridLayout(5, 3));
    jpSheetSelection.setBorder(new TitledBorder(ResourceManager.getMsg( 6015,null)));

    // For 13 components and 7 rows the columns come out as (13 + 7 - 1) / 7 = 2, leaving the final
    // cell empty.
    jpSheetRule.setLayout(new GridLayout(7, 2));
    jpSheetRule.setBorder(new TitledBorder(ResourceManager.getMsg( 6016,null)));
    jrbIntegrateP.setText( ResourceManager.getMsg( 6017, null));
    jrbDivideP.setText( ResourceManager.getMsg( 6018, null));
    // The five linkbase labels all get the same 110 by 15 size, so each row's label takes the same
    // space before its radio buttons.
    jlPresen.setPreferredSize(new Dimension(110, 15));
    jlPresen.setText( ResourceManager.getMsg( 6019, null));
    jpWestPosition.setPreferredSize(new Dimension(408, 40));
    
    jrbIntegrateD.setText( ResourceManager.getMsg( 6017, null));
    jrbDivideD.setText( ResourceManager.getMsg( 6018, null));
    jlDefinition.setPreferredSize(new Dimension(110, 15));
    jlDefinition.setText( ResourceManager.getMsg( 6020, null));
    jrbIntegrateC.setText( ResourceManager.getMsg( 6017, null));
    jrbDivideC.setText( ResourceManager.getMsg( 6018, null));
    jlCalculation.setPreferredSize(new Dimension(110, 15));
    jlCalculation.setText( ResourceManager.getMsg( 6021, null));
    jrbIntegrateL.setToolTipText("");
    jrbIntegrateL.setText( ResourceManager.getMsg( 6017, null));
    jrbDivideL.setText( ResourceManager.getMsg( 6018, null));
    jlLabel.setPreferredSize(new Dimension(110, 15));
    jlLabel.setText( ResourceManager.getMsg( 6022, null));
    jrbIntegrateR.setText( ResourceManager.getMsg( 6017, null));
    jrbDivideR.setText( ResourceManager.getMsg( 6018, null));
    jlReference.setPreferredSize(new Dimension(110, 15));
    jlReference.setText( ResourceManager.getMsg( 6023, null));
    // The grid fills row by row: DTS, overview and concepts form the first row, and label and
    // reference share the fifth row with one empty cell.
    jpSheetSelection.add(jcbDTS, null);
    jpSheetSelection.add(jcbOverview, null);
    jpSheetSelection.add(jcbConcepts, null);
    jpSheetSelection.add(jcbParts, null);
    jpSheetSelection.add(jcbOtherElements, null);
    jpSheetSelection.add(jcbOtherGlobal, null);
    jpSheetSelection.add(jcbLinkbaseSummary, null);
    jpSheetSelection.add(jcbArcroleTypes, null);
    jpSheetSelection.add(jcbRoleTypes, null);
    jpSheetSelection.add(jcbDefinition, null);
    jpSheetSelection.add(jcbPresentation, null);
    jpSheetSelection.add(jcbCalculation, null);
    jpSheetSelection.add(jcbLabel, null);
    jpSheetSelection.add(jcbReference, null);

    // Restricts the chooser to files and offers two filters, one for .xlsx and one for .xml.
    jtfOutputSysid.setFileSelectionType( FileSelectionPanel.FILE_SELECTION_TYPE_FILE );
    jtfOutputSysid.addChoosableFileFilter( new GeneralFileFilter( "Excel (.xlsx)", "xlsx" ) );
    jtfOutputSysid.addChoosableFileFilter( new GeneralFileFilter( "XML Spreadsheet (.xml)", "xml" ) );
    jpWestPosition.add(jtfOutputSysid, null);

    // The panel itself uses BorderLayout with sheet selection at north, sheet rules in the center
    // and the output file at south.
    jpOutputSysid.setLayout(new BorderLayout());
    jpOutputSysid.setBorder(new TitledBorder(ResourceManager.getMsg( 6025, null)));
    jpOutputSysid.setPreferredSize(new Dimension(580, 80));
    jpOutputSysid.add(jpWestPosition, BorderLayout.NORTH);
    this.setLayout(new BorderLayout());
    this.add(jpSheetSelection, BorderLayout.NORTH);
    this.add(jpSheetRule, BorderLayout.CENTER);
    this.add(jpOutputSysid, BorderLayout.SOUTH);
    
    // Each linkbase row panel holds its label, then its Integrate button, then its Divide button,
    // and the rows go into the grid as presentation, definition, calculation, label, reference.
    jpSheetRule.add(jpPresen, null);
    jpPresen.add(jlPresen, null);
    jpPresen.add(jrbIntegrateP, null);
    jpPresen.add(jrbDivideP, null);
    jpSheetRule.add(jpDefinition, null);
    jpDefinition.add(jlDefinition, null);
    jpDefinition.add(jrbIntegrateD, null);
    jpDefinition.add(jrbDivideD, null);
    jpSheetRule.add(jpCalculation, null);
    jpCalculation.add(jlCalculation, null);
    jpCalculation.add(jrbIntegrateC, null);
    jpCalculation.add(jrbDivideC, null);
    jpSheetRule.add(jpLabel, null);
    jpLabel.add(jlLabel, null);
    jpLabel.add(jrbIntegrateL, null);
    jpLabel.add(jrbDivideL, null);
    jpSheetRule.add(jpReference, null);
    jpReference.add(jlReference, null);
    jpReference.add(jrbIntegrateR, null);
    jpReference.add(jrbDivideR, null);

    // Grouping happens after loadOptions has selected one button per pair, so no group starts with
    // two selected buttons.
    buttonGroup1.add(jrbDivideP);
    buttonGroup1.add(jrbIntegrateP);

    buttonGroup2.add(jrbIntegrateD);
    buttonGroup2.add(jrbDivideD);

    buttonGroup3.add(jrbDivideC);
    buttonGroup3.add(jrbIntegrateC);

    buttonGroup4.add(jrbDivideL);
    buttonGroup4.add(jrbIntegrateL);

    buttonGroup5.add(jrbDivideR);
    buttonGroup5.add(jrbIntegrateR);
    
    
    // After the five row panels the reference row is in the first column of row 3; this spacer
    // fills its second column, so the option checkboxes start at the first column of row 4.
    jpSheetRule.add( new JLabel() );
    jcbOptimizeElementNameOutputInOverview.setText( ResourceManager.getMsg( 6030,null) );
    jpSheetRule.add( jcbOptimizeElementNameOutputInOverview );
    jcbOptimizeElementNameOutputInLabelLink.setText( ResourceManager.getMsg( 6026,null) );
    jpSheetRule.add( jcbOptimizeElementNameOutputInLabelLink );
    jcbOptimizeElementNameOutputInReferenceLink.setText( ResourceManager.getMsg( 6027,null) );
    jpSheetRule.add( jcbOptimizeElementNameOutputInReferenceLink );
    jcbOutputLabelOnBaseSchemaForOverview.setText( ResourceManager.getMsg( 6028,null) );
    jpSheetRule.add( jcbOutputLabelOnBaseSchemaForOverview );
    jcbLanguageCaseSensitive.setText( ResourceManager.getMsg( 6029,null) );
    jpSheetRule.add( jcbLanguageCaseSensitive );
    jcbOutputExtendedLinkRoleInRelationLink.setText( ResourceManager.getMsg( 6031,null) );
    jpSheetRule.add( jcbOutputExtendedLinkRoleInRelationLink );
    jcbOutputRelativeSystemId.setText( ResourceManager.getMsg( 6032,null) );
    jpSheetRule.add( jcbOutputRelativeSystemId );
    
  }

  /**
   * Output Destination File
   * @return File
   */
  public File getOutputDestinationAsFile(){
    // Builds a new File from the current text on every call; no check is made here that the path
    // exists or is writable.
    return new File( jtfOutputSysid.getFileString() );
  }

  /**
   * Output Destination
   * @return destination
   */
  public String getOutputDestination(){
    // Returns the same text that getOutputDestinationAsFile wraps in a File.
    return jtfOutputSysid.getFileString();
  }

  /**
   * Getting FileSelectionPanel
   * @return FileSelectionPanel
   */
  public FileSelectionPanel getOutputSelectionPanel(){
    // Exposes the file selection panel itself, so callers can read or change it directly.
    return jtfOutputSysid;
  }


  /**
   * outputting selection status
   * @param regRequest SpreadSheetTaxonomyReportOption
   */
  public void outputSelectionStatus( SpreadSheetTaxonomyReportOption regRequest ){
    // Mirrors loadOptions: every checkbox is written to its setter, for example an unchecked DTS
    // box sets outputDTS to false.
    regRequest.setOutputDTS(jcbDTS.isSelected());
    regRequest.setOutputOverview(jcbOverview.isSelected());
    regRequest.setOutputConcepts(jcbConcepts.isSelected());
    regRequest.setOutputParts(jcbParts.isSelected());
    regRequest.setOutputOtherElments(jcbOtherElements.isSelected());
    regRequest.setOutputOtherGlobals(jcbOtherGlobal.isSelected());
    regRequest.setOutputLinkSummary(jcbLinkbaseSummary.isSelected());
    regRequest.setOutputArcroleType(jcbArcroleTypes.isSelected());
    regRequest.setOutputRoleType(jcbRoleTypes.isSelected());
    regRequest.setOutputDefLink(jcbDefinition.isSelected());
    regRequest.setOutputPreLink(jcbPresentation.isSelected());
    regRequest.setOutputCalLink(jcbCalculation.isSelected());
    regRequest.setOutputLabLink(jcbLabel.isSelected());
    regRequest.setOutputRefLink(jcbReference.isSelected());
    // Only the Integrate buttons are read; because each pair is grouped, an unselected Integrate
    // button means Divide is selected and the option gets false.
    regRequest.setOneSheetDefLink(jrbIntegrateD.isSelected());
    regRequest.setOneSheetPreLink(jrbIntegrateP.isSelected());
    regRequest.setOneSheetCalLink(jrbIntegrateC.isSelected());
    regRequest.setOneSheetLabLink(jrbIntegrateL.isSelected());
    regRequest.setOneSheetRefLink(jrbIntegrateR.isSelected());
    // The seven option checkboxes are copied last, each to the setter that matches the getter used
    // in loadOptions.
    regRequest.setOptimizeElementNameOutputInOverview( jcbOptimizeElementNameOutputInOverview.isSelected() );
    regRequest.setOptimizeElementNameOutputInReferenceLink( jcbOptimizeElementNameOutputInReferenceLink.isSelected() );
    regRequest.setOptimizeElementNameOutputInLabelLink( jcbOptimizeElementNameOutputInLabelLink.isSelected() );
    regRequest.setOutputLabelOnBaseSchemaForOverview(jcbOutputLabelOnBaseSchemaForOverview.isSelected());
    regRequest.setLanguageCodeCaseSensitive(jcbLanguageCaseSensitive.isSelected());
    regRequest.setOutputExtendedLinkRoleInRelationLink(jcbOutputExtendedLinkRoleInRelationLink.isSelected());
    regRequest.setoutputRelativeSystemId(jcbOutputRelativeSystemId.isSelected());
  }
  
  /**
   * When Selection is changed, this method is called.
   * @param evt ActionEvent
   */
  private void onSelectionChanged( ActionEvent evt){
    // True if any of the fourteen sheet checkboxes is checked: with all unchecked it is false, and
    // checking only the reference box makes it true; radio buttons and option checkboxes do not
    // count.
    boolean canGenerate = jcbDTS.isSelected() || jcbOverview.isSelected() || jcbConcepts.isSelected()
       || jcbParts.isSelected() || jcbOtherElements.isSelected() || jcbOtherGlobal.isSelected()
       || jcbLinkbaseSummary.isSelected() || jcbArcroleTypes.isSelected() || jcbRoleTypes.isSelected()
       || jcbDefinition.isSelected() || jcbPresentation.isSelected() || jcbCalculation.isSelected()
       || jcbLabel.isSelected() || jcbReference.isSelected();
    // Hands the result to the owning dialog on every change, including the initial call from
    // loadOptions.
    reportOptionDialog.updateSheetSelectionStatus( canGenerate );
  }
  
}
