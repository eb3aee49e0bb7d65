/*
 * Builds a modal dialog where the user ticks which taxonomy views to export (calculation,
 * definition, label, presentation, reference and schema) and, for the calculation, definition and
 * presentation views, whether rows show element names, labels, or both, with labels taken in a
 * chosen language and role. Every checkbox listener except the element-name one routes to
 * setNodeViewAndLabelAttributeStatus, which enables the dependent widgets and the Generate button
 * only when they apply. Generating walks the selected kinds in a fixed order. For each kind,
 * XBRLReportCreator builds a DOM model, StyleSheetCreator writes an XSL file from a list of
 * attribute names, and the model is rendered to an HTML file in the report folder. After the
 * dialog is disposed, a completion message is shown and each produced HTML path is opened in the
 * configured browser, while the adapter classes at the end only forward Swing action events to the
 * dialog's handlers.
 */
package com.belnonex.xml.xbrl.apps.taxreporterui;

import com.belnonex.xml.xbrl.apps.taxreporter.LabelAttributes;
import com.belnonex.xml.xbrl.apps.taxreporter.StyleSheetCreator;
import com.belnonex.xml.xbrl.apps.taxreporter.TaxonomyElementAttributes;
import com.belnonex.xml.xbrl.apps.taxreporter.XBRLReportCreator;
import com.belnonex.xml.xbrl.apps.taxreporter.res.TaxReporterResource;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResource;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResource;
import com.belnonex.xml.xbrl.util.BrowserSetting;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.RoleExtractor;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import org.w3c.dom.Document;

/**
 * Dialog holding the report options; all state lives in its Swing components, and the handlers
 * read the checkbox states directly when they run.
 */
public class BuiltInRepDlg extends JDialog {
   /**
    * Browser configuration handed to SwingUtils.openBrowser for each generated HTML file.
    */
   BrowserSetting browserApp;
   JPanel pnlTitle = new JPanel();
   JPanel pnlOptions = new JPanel();
   JPanel pnlButtons = new JPanel();
   JLabel lblTitle = new JLabel();
   TitledBorder titledBorder1;
   TitledBorder titledBorder2;
   JPanel pnlComponent = new JPanel();
   JPanel pnlNodeViewLabelAttr = new JPanel();
   TitledBorder titledBorder3;
   TitledBorder titledBorder4;
   JPanel pnlLinkbase = new JPanel();
   BorderLayout borderLayout1 = new BorderLayout();
   GridLayout gridLayout2 = new GridLayout();
   JPanel pnlCalculation = new JPanel();
   JPanel pnlSchema = new JPanel();
   JPanel pnlReference = new JPanel();
   JPanel pnlPresentation = new JPanel();
   JPanel pnlLabel = new JPanel();
   JPanel pnlDefinition = new JPanel();
   JCheckBox chkCalculation = new JCheckBox();
   JCheckBox chkDefinition = new JCheckBox();
   JCheckBox chkLabel = new JCheckBox();
   JCheckBox chkPresentation = new JCheckBox();
   JCheckBox chkReference = new JCheckBox();
   JCheckBox chkSchema = new JCheckBox();
   GridLayout gridLayout3 = new GridLayout();
   JPanel pnlNodeView = new JPanel();
   JButton btnCancel = new JButton();
   JButton btnGenerateReport = new JButton();
   JButton btnClear = new JButton();
   JButton btnSelectAll = new JButton();
   TitledBorder titledBorder5;
   GridLayout gridLayout1 = new GridLayout();
   TitledBorder titledBorder6;
   GridLayout gridLayout5 = new GridLayout();
   JPanel pnlLabelYN = new JPanel();
   JPanel pnlElementName = new JPanel();
   JCheckBox chkElementName = new JCheckBox();
   JCheckBox chkLabelYN = new JCheckBox();
   JPanel pnlLangLabel = new JPanel();
   JPanel pnlLanguage = new JPanel();
   JPanel pnlRoleLabel = new JPanel();
   BorderLayout borderLayout2 = new BorderLayout();
   /**
    * Editable combo seeded from TaxonomyElementAttributes.languages; because it is editable,
    * getSelectedItem may return text the user typed that is not in the list.
    */
   JComboBox cbLanguage = new JComboBox(TaxonomyElementAttributes.languages);
   JLabel lblLanguage = new JLabel();
   DefaultListModel labelListModel = new DefaultListModel();
   /**
    * Editable label-role combo; as with the language combo, its value is checked for null or blank
    * only at generation time.
    */
   JComboBox cbLabelRole = new JComboBox(TaxonomyElementAttributes.labelRoles);
   JLabel lblLblRole = new JLabel();

   /**
    * Default output folder, kept only by the no-argument constructor; the main constructor
    * replaces it with its argument.
    */
   String reportFolder = "TaxonomyReports";
   /**
    * The HTML and XSL names below are joined to reportFolder with File.separator, so repeated runs
    * write to the same files in that folder.
    */
   final String calcHTMLName = "calculation.html";
   final String defHTMLName = "defination.html";
   final String labelHTMLName = "label.html";
   final String presHTMLName = "presentation.html";
   final String refHTMLName = "reference.html";
   final String schemaHTMLName = "schema.html";

   final String calcXSLName = "calculation.xsl";
   final String defXSLName = "definition.xsl";
   final String labelXSLName = "label.xsl";
   final String presXSLName = "presentation.xsl";
   final String refXSLName = "reference.xsl";
   final String schemaXSLName = "schema.xsl";

   /**
    * Taxonomy that all reports are built from; when it is null, pressing Generate only closes the
    * dialog.
    */
   TaxonomySet xbrlDoc = null;
   /**
    * Builds nothing: jbInit is not called, so the components stay unlaid-out and xbrlDoc remains
    * null.
    */
   public BuiltInRepDlg() throws HeadlessException {
   }
   /**
    * Initial label role and language; they are used only to preselect the two combos in jbInit.
    */
   String labelRole;
   String labelLang;
   public BuiltInRepDlg(TaxonomySet xbrlDoc, BrowserSetting browserApp,
                        Frame frame, String labelRole, String labelLang,
                        String reportFolder) {
      // Parents the dialog to the given frame; the remaining fields must be assigned before
      // jbInit, because jbInit reads labelLang, labelRole and, indirectly, the checkbox states.
      super(frame);
      this.browserApp = browserApp;
      this.xbrlDoc = xbrlDoc;
      this.labelRole = labelRole;
      this.labelLang = labelLang;
      this.reportFolder = reportFolder;
      // All component setup happens here, after the fields are set, so that the combo preselection
      // sees the caller's role and language.
      try {
         jbInit();
      }
      catch(Exception ex) {
         // A failure during setup is only printed, so the constructor still returns a dialog that
         // may be partly built.
         ex.printStackTrace();
      }
   }
   /**
    * Sets texts, layouts and listeners, nests the panels, and finally syncs the enabled states;
    * the keys passed to MessageCreator come from the bundles registered in the static block, which
    * runs at class initialisation before any constructor.
    */
   private void jbInit() throws Exception {
     titledBorder5 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),MessageCreator.createMessage("taxrep.labelLabelLangAndRole"));
     titledBorder6 = new TitledBorder("");
     pnlCalculation.setLayout(new FlowLayout(FlowLayout.LEFT));
     pnlDefinition.setLayout(new FlowLayout(FlowLayout.LEFT));
     pnlLabel.setLayout(new FlowLayout(FlowLayout.LEFT));
     pnlPresentation.setLayout(new FlowLayout(FlowLayout.LEFT));
     pnlReference.setLayout(new FlowLayout(FlowLayout.LEFT));
     pnlLabelYN.setLayout(new FlowLayout(FlowLayout.LEFT));
     pnlElementName.setLayout(new FlowLayout(FlowLayout.LEFT));
     pnlSchema.setLayout(new FlowLayout(FlowLayout.LEFT));
     pnlLangLabel.setLayout(new FlowLayout(FlowLayout.LEFT));
     pnlRoleLabel.setLayout(new FlowLayout(FlowLayout.LEFT));
     // gridLayout5 is set to two rows further down, stacking the label-view and element-name
     // checkboxes vertically.
     pnlNodeView.setLayout(gridLayout5);
     titledBorder1 = new TitledBorder("");
     titledBorder2 = new TitledBorder("");
     titledBorder3 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)), MessageCreator.createMessage("taxrep.labelComponent"));
     titledBorder4 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)), MessageCreator.createMessage("panel.title.labelView"));
     // gridLayout1 keeps the default GridLayout settings of one row with one column per component,
     // so the linkbase panel and the node-view panel sit side by side.
     pnlOptions.setLayout(gridLayout1);
     lblTitle.setVisible(false);
     pnlOptions.setAlignmentX((float) 0.5);
     pnlOptions.setBorder(null);
     pnlOptions.setPreferredSize(new Dimension(600, 225));
     pnlOptions.setRequestFocusEnabled(true);
     pnlOptions.setVerifyInputWhenFocusTarget(true);
     pnlComponent.setBorder(titledBorder3);
     pnlComponent.setPreferredSize(new Dimension(100, 225));
     pnlComponent.setToolTipText("");
     pnlComponent.setLayout(borderLayout1);
     pnlNodeViewLabelAttr.setLayout(gridLayout3);
     pnlLinkbase.setLayout(gridLayout2);
     // Six rows, one per report-kind checkbox, added below in the order calculation, definition,
     // label, presentation, reference, schema.
     gridLayout2.setRows(6);
     chkCalculation.setHorizontalAlignment(SwingConstants.LEADING);
     chkCalculation.setHorizontalTextPosition(SwingConstants.TRAILING);
     chkCalculation.setText(MessageCreator.createMessage("taxrep.labelCalcLink"));
     chkCalculation.setVerticalAlignment(SwingConstants.CENTER);
     chkCalculation.setVerticalTextPosition(SwingConstants.CENTER);
     // Calculation, definition, label, presentation and label-view use the named adapter classes,
     // whereas reference and schema use anonymous listeners; both forms call a handler that ends
     // in setNodeViewAndLabelAttributeStatus.
     chkCalculation.addActionListener(new
                                      BuiltInRepDlg_chkCalculation_actionAdapter(this));
     chkDefinition.setHorizontalAlignment(SwingConstants.LEADING);
     chkDefinition.setText(MessageCreator.createMessage("taxrep.labelDefLink"));
     chkDefinition.addActionListener(new
                                     BuiltInRepDlg_chkDefinition_actionAdapter(this));
     chkLabel.setText(MessageCreator.createMessage("taxrep.labelLabelLink"));
     chkLabel.addActionListener(new BuiltInRepDlg_chkLabel_actionAdapter(this));
     chkPresentation.setText(MessageCreator.
                             createMessage("taxrep.labelPresLink"));
     chkPresentation.addActionListener(new
                                       BuiltInRepDlg_chkPresentation_actionAdapter(this));
     chkReference.setText(MessageCreator.createMessage("taxrep.labelRefLink"));
     chkReference.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
           chkReference_actionPerformed(e);
        }
     });
     chkSchema.setText(MessageCreator.createMessage("taxrep.labelSchema"));
     chkSchema.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
           chkSchema_actionPerformed(e);
        }
     });
     // Two rows: the node-view panel above the language/role panel.
     gridLayout3.setRows(2);
     btnCancel.setText(MessageCreator.createMessage("common.buttonClose"));
     btnCancel.addActionListener(new BuiltInRepDlg_btnCancel_actionAdapter(this));
     btnGenerateReport.setText(MessageCreator.createMessage("taxrep.labelGenerateReport"));
     btnGenerateReport.addActionListener(new
                                         BuiltInRepDlg_btnGenerateReport_actionAdapter(this));
     btnClear.setText(MessageCreator.createMessage("common.buttonClear"));
     btnClear.addActionListener(new BuiltInRepDlg_btnClear_actionAdapter(this));
     btnSelectAll.setText(MessageCreator.createMessage("taxrep.labelSelectAll"));
     btnSelectAll.addActionListener(new
                                    BuiltInRepDlg_btnSelectAll_actionAdapter(this));
     pnlNodeViewLabelAttr.setBorder(null);
     pnlNodeViewLabelAttr.setMinimumSize(new Dimension(300, 198));
     pnlNodeViewLabelAttr.setPreferredSize(new Dimension(300, 297));
     gridLayout5.setRows(2);
     gridLayout5.setVgap(0);
     chkElementName.setToolTipText("");
     chkElementName.setText(MessageCreator.createMessage("swing.labelElemNameView"));
     chkLabelYN.setText(MessageCreator.createMessage("swing.labelLabelView"));
     chkLabelYN.addActionListener(new BuiltInRepDlg_chkLabelYN_actionAdapter(this));
     // Label view starts ticked, so once a calculation, definition or presentation box is checked,
     // the language and role widgets become enabled at the same time.
     chkLabelYN.setSelected(true);
     pnlNodeView.setBorder(titledBorder4);
     pnlNodeView.setMinimumSize(new Dimension(300, 93));
     pnlNodeView.setPreferredSize(new Dimension(300, 93));
     pnlLanguage.setLayout(borderLayout2);
     pnlLanguage.setBorder(titledBorder5);
     pnlLanguage.setRequestFocusEnabled(true);
     cbLanguage.setEditable(true);
     // Preselects the caller's language; because the combo is editable, a value that is missing
     // from the list is still shown.
     if(labelLang!=null) 
       cbLanguage.setSelectedItem(labelLang);
     lblLanguage.setText(MessageCreator.createMessage("swing.labelLabelLang")+" : ");
     pnlLangLabel.setRequestFocusEnabled(true);
     // Modal, so showing the dialog blocks the caller until dispose is called by Close or
     // Generate.
     this.setModal(true);
     this.setResizable(true);
     this.setTitle(MessageCreator.createMessage("taxrep.comQuickReport"));
     cbLabelRole.setPreferredSize(new Dimension(250, 21));
     cbLabelRole.setEditable(true);
     if(labelRole!=null) 
       cbLabelRole.setSelectedItem(labelRole);
     lblLblRole.setIconTextGap(4);
     lblLblRole.setText(MessageCreator.createMessage("swing.labelLabelRole")+" : ");
     // The title label was hidden above, so the north panel stays empty.
     this.getContentPane().add(pnlTitle, BorderLayout.NORTH);
     this.getContentPane().add(pnlOptions, BorderLayout.CENTER);
     pnlOptions.add(pnlComponent, null);
     pnlComponent.add(pnlLinkbase, BorderLayout.NORTH);
     pnlOptions.add(pnlNodeViewLabelAttr, null);
     pnlButtons.add(btnSelectAll, null);
     pnlButtons.add(btnClear, null);
     pnlButtons.add(btnGenerateReport, null);
     pnlButtons.add(btnCancel, null);
     pnlTitle.add(lblTitle, null);
     pnlLinkbase.add(pnlCalculation, null);
     pnlCalculation.add(chkCalculation, null);
     pnlLinkbase.add(pnlDefinition, null);
     pnlDefinition.add(chkDefinition, null);
     pnlLinkbase.add(pnlLabel, null);
     pnlLabel.add(chkLabel, null);
     pnlLinkbase.add(pnlPresentation, null);
     pnlPresentation.add(chkPresentation, null);
     pnlLinkbase.add(pnlReference, null);
     pnlReference.add(chkReference, null);
     pnlLinkbase.add(pnlSchema, null);
     pnlSchema.add(chkSchema, null);
     pnlNodeViewLabelAttr.add(pnlNodeView, null);
     pnlNodeView.add(pnlLabelYN, null);
     pnlNodeView.add(pnlElementName, null);
     pnlElementName.add(chkElementName, null);
     pnlLabelYN.add(chkLabelYN, null);
     pnlNodeViewLabelAttr.add(pnlLanguage, null);
     pnlLanguage.add(pnlLangLabel, BorderLayout.NORTH);
     pnlLangLabel.add(lblLanguage, null);
     pnlLangLabel.add(cbLanguage, null);
     pnlLanguage.add(pnlRoleLabel, BorderLayout.CENTER);
     pnlRoleLabel.add(lblLblRole, null);
     pnlRoleLabel.add(cbLabelRole, null);
     this.getContentPane().add(pnlButtons, BorderLayout.SOUTH);
     chkLabelYN.setHorizontalTextPosition(SwingConstants.TRAILING);
     chkElementName.setHorizontalAlignment(SwingConstants.LEADING);
      
     // Everything dependent starts disabled; the call below then recomputes the states, and since
     // no report box is ticked yet, they stay disabled and Generate starts disabled too.
     chkElementName.setEnabled(false);
     chkLabelYN.setEnabled(false);
     lblLanguage.setEnabled(false);
     lblLblRole.setEnabled(false);
     cbLanguage.setEnabled(false);
     cbLabelRole.setEnabled(false);
     setNodeViewAndLabelAttributeStatus();
   }

   /**
    * Ticks all six report kinds and then recomputes, which also enables the language and role
    * widgets when label view is ticked.
    */
   void btnSelectAll_actionPerformed(ActionEvent e) {
     chkCalculation.setSelected(true);
     chkDefinition.setSelected(true);
     chkLabel.setSelected(true);
     chkPresentation.setSelected(true);
     chkReference.setSelected(true);
     chkSchema.setSelected(true);
     chkElementName.setEnabled(true);
     chkLabelYN.setEnabled(true);
     setNodeViewAndLabelAttributeStatus();
   }

   /**
    * Closing only disposes the dialog; nothing is generated or saved.
    */
   void btnCancel_actionPerformed(ActionEvent e) {
     this.dispose();
   }

   /**
    * Unticks all six report kinds and disables the node-view and label-attribute widgets directly,
    * without calling setNodeViewAndLabelAttributeStatus.
    */
   void btnClear_actionPerformed(ActionEvent e) {
     chkCalculation.setSelected(false);
     chkDefinition.setSelected(false);
     chkLabel.setSelected(false);
     chkPresentation.setSelected(false);
     chkReference.setSelected(false);
     chkSchema.setSelected(false);
      
     chkElementName.setEnabled(false);
     chkLabelYN.setEnabled(false);
     lblLanguage.setEnabled(false);
     lblLblRole.setEnabled(false);
     cbLanguage.setEnabled(false);
     cbLabelRole.setEnabled(false);
   }

   void chkCalculation_actionPerformed(ActionEvent e) {
     setNodeViewAndLabelAttributeStatus();
   }

   /**
    * Central enable rule, called by every checkbox handler and at the end of setup; the
    * element-name checkbox has no listener, so ticking it never triggers a recompute.
    */
   void setNodeViewAndLabelAttributeStatus() {
     // Only the calculation, definition and presentation reports use the node-view settings. For
     // example, if only Label is ticked, the node-view widgets are disabled while Generate stays
     // enabled.
     if (chkCalculation.isSelected() || chkDefinition.isSelected() ||
         chkPresentation.isSelected()) {
        chkElementName.setEnabled(true);
        chkLabelYN.setEnabled(true);
        // The language and role widgets are enabled only while label view is ticked, because those
        // values are read only in that case.
        if(chkLabelYN.isSelected()) {
           lblLanguage.setEnabled(true);
           lblLblRole.setEnabled(true);
           cbLanguage.setEnabled(true);
           cbLabelRole.setEnabled(true);
        }
     }
     else {
        chkElementName.setEnabled(false);
        chkLabelYN.setEnabled(false);
        lblLanguage.setEnabled(false);
        lblLblRole.setEnabled(false);
        cbLanguage.setEnabled(false);
        cbLabelRole.setEnabled(false);
     }
     // Generate is usable whenever at least one of the six report kinds is ticked, whatever the
     // node-view settings are.
     btnGenerateReport.setEnabled(chkCalculation.isSelected() || chkDefinition.isSelected() ||
         chkPresentation.isSelected() || chkLabel.isSelected() ||chkReference.isSelected()||chkSchema.isSelected());

   }

   /**
    * The definition, presentation, reference, schema, label and label-view handlers below all just
    * recompute the enabled states.
    */
   void chkDefinition_actionPerformed(ActionEvent e) {
      setNodeViewAndLabelAttributeStatus();
   }

   void chkPresentation_actionPerformed(ActionEvent e) {
      setNodeViewAndLabelAttributeStatus();
   }

   void chkReference_actionPerformed(ActionEvent e) {
      setNodeViewAndLabelAttributeStatus();
   }

   void chkSchema_actionPerformed(ActionEvent e) {
      setNodeViewAndLabelAttributeStatus();
   }

   void chkLabel_actionPerformed(ActionEvent e) {
      setNodeViewAndLabelAttributeStatus();
   }


   void chkLabelYN_actionPerformed(ActionEvent e) {
      setNodeViewAndLabelAttributeStatus();
   }

   /**
    * Runs the whole export in the event-dispatch call. Any early return before the loop re-enables
    * the Generate button, whereas a normal finish disposes the dialog.
    */
   void btnGenerateReport_actionPerformed(ActionEvent e) {
    // With no taxonomy, for example after the no-argument constructor, the dialog simply closes
    // and produces no report or message.
    if(xbrlDoc == null) {
      this.dispose();
      return;
    }
     // Disabled while the reports are built; every error path that returns re-enables it so the
     // user can correct the options and retry.
     btnGenerateReport.setEnabled(false);
     // calculation, definition and presentation reports need element names or labels to show
     if (chkCalculation.isSelected() || chkDefinition.isSelected() ||
         chkPresentation.isSelected()) {
       // An empty branch means the check passed: at least one of element name or label view must
       // be ticked.
       if(chkElementName.isSelected() || chkLabelYN.isSelected()){}
       else {
           JOptionPane.showMessageDialog(this, MessageCreator.createMessage("taxrep.errSelectElementsOrLabel"), MessageCreator.createMessage("common.dialogError"), JOptionPane.ERROR_MESSAGE);
           btnGenerateReport.setEnabled(true);
           return;
       }
     } 
     // lblAttrList ends up either empty or holding exactly this one LabelAttributes, which is
     // filled only when label view is requested for a report that uses it.
     LabelAttributes labelAttri = new LabelAttributes();
     List lblAttrList = new ArrayList();
     if((chkCalculation.isSelected() || chkDefinition.isSelected() ||
         chkPresentation.isSelected())) {
       if(chkLabelYN.isSelected()) {
         String lang_ = (String)cbLanguage.getSelectedItem();
         String role_ = (String)cbLabelRole.getSelectedItem();
         // A role of "  " trims to length 0 and is rejected just like null, so the language and
         // the role must each contain a non-blank character.
         if(lang_ == null || role_ == null || lang_.trim().length()==0 || role_.trim().length()==0) {
           JOptionPane.showMessageDialog(this, MessageCreator.createMessage("taxrep.errSelectLangAndRole"), MessageCreator.createMessage("common.dialogError"), JOptionPane.ERROR_MESSAGE);
           btnGenerateReport.setEnabled(true);
           return;
         }
         labelAttri.setLanguage((String)cbLanguage.getSelectedItem());
         labelAttri.setRole((String)cbLabelRole.getSelectedItem());
         lblAttrList.add(labelAttri);
       }
       
     }
      // A single generator, stylesheet creator and attribute-name list are reused across all
      // report kinds, and the list is cleared before each use.
      XBRLReportCreator generator = new XBRLReportCreator();
      StyleSheetCreator styleSheetCreator = new StyleSheetCreator();
      Document modelDocument = null;
      List elemAttrNames = new ArrayList();
      RoleExtractor roleExtractor = new RoleExtractor();
      // Loads the roles once from the taxonomy; every getXLinkRoles and getArcroles call below
      // depends on this having run first.
      roleExtractor.loadXLinkRoles(xbrlDoc);
      List xlinkRoleList;
      List arcRoleList;

     // Collects the absolute paths of the HTML files that were written, in generation order, for
     // opening in the browser at the end.
     List list = new ArrayList();

      if(chkCalculation.isSelected()) {
         // Each linkbase report passes the same numeric code to both role lookups and then passes
         // the resulting role lists to createReport.
         xlinkRoleList = roleExtractor.getXLinkRoles((short) 2);
         arcRoleList = roleExtractor.getArcroles((short) 2);
         modelDocument = generator.createReport(xbrlDoc,lblAttrList,
                                         "Calculation",
                                         true,
                                         xlinkRoleList,
                                         arcRoleList);
         // A failed calculation model ends the whole run, so none of the later report kinds are
         // produced, whereas a failure in any other kind only shows a message and moves on.
         if(modelDocument == null) {
            JOptionPane.showMessageDialog(this, "Failed to create Document Model for Calculation Link", "Error", JOptionPane.ERROR_MESSAGE);
            btnGenerateReport.setEnabled(true);
            return;
         }



         // Attribute order matters for the list handed to the stylesheet. With both label view and
         // element name ticked it becomes ns_prefix, label, elementName, weight; with label view
         // only it becomes ns_prefix, label, weight.
         elemAttrNames.clear();
         elemAttrNames.add("ns_prefix");
         if(chkLabelYN.isSelected())
            elemAttrNames.add("label");
         if(chkElementName.isSelected())
            elemAttrNames.add("elementName");
         elemAttrNames.add("weight");
         // With a report folder of TaxonomyReports and '/' as separator, this gives
         // TaxonomyReports/calculation.xsl and TaxonomyReports/calculation.html.
         String stylesheetName = reportFolder +
                                 File.separator + calcXSLName;
         String outputName = reportFolder +
                             File.separator + calcHTMLName;

         // The stylesheet is written before outputToHTML runs, because the HTML output reads the
         // stylesheet from that path.
         styleSheetCreator.createStyleSheet(modelDocument,
                                            stylesheetName,
                                            elemAttrNames,
                                            false);
         generator.outputToHTML(modelDocument, stylesheetName, outputName);
         // The stored path is made absolute so that the browser can open it whatever the working
         // directory is.
         list.add(new File(outputName).getAbsolutePath());

      }
   

      // Same steps as calculation, but without a trailing attribute, so the list is ns_prefix
      // followed by whichever of label and elementName apply.
      if(chkDefinition.isSelected()){
        xlinkRoleList = roleExtractor.getXLinkRoles((short) 3);
        arcRoleList = roleExtractor.getArcroles((short) 3);
        modelDocument = generator.createReport(xbrlDoc,lblAttrList,
                                                   "Definition",
                                                   true,
                                                   xlinkRoleList,
                                                   arcRoleList);
          if(modelDocument == null) {
            JOptionPane.showMessageDialog(this, "Failed to create Document Model for Definition Link", "Error", JOptionPane.ERROR_MESSAGE);
          }
          else{
              elemAttrNames.clear();
              elemAttrNames.add("ns_prefix");
              if(chkLabelYN.isSelected())
                 elemAttrNames.add("label");
              if(chkElementName.isSelected())
                 elemAttrNames.add("elementName");
              String stylesheetName = reportFolder +
                                      File.separator + defXSLName;
              String outputName = reportFolder +
                                  File.separator + defHTMLName;

              styleSheetCreator.createStyleSheet(modelDocument,
                                                 stylesheetName,
                                                 elemAttrNames,
                                                 false);
              generator.outputToHTML(modelDocument, stylesheetName, outputName);
              list.add(new File(outputName).getAbsolutePath());

          }

      }
  
      // The label report ignores the node-view options: it passes null for the label attributes
      // and always lists ns_prefix, elementName and label.
      if(chkLabel.isSelected()) {
         xlinkRoleList = roleExtractor.getXLinkRoles((short) 4);
         arcRoleList = roleExtractor.getArcroles((short) 4);
         modelDocument = generator.createReport(xbrlDoc,null,
                                                     "Label",
                                                     true,
                                                     xlinkRoleList,
                                                     arcRoleList);
          if(modelDocument == null) {
            JOptionPane.showMessageDialog(this, "Failed to create Document Model for Label Link", "Error", JOptionPane.ERROR_MESSAGE);
          }
          else{
              elemAttrNames.clear();
              elemAttrNames.add("ns_prefix");
              elemAttrNames.add("elementName");
              elemAttrNames.add("label");
              String stylesheetName = reportFolder +
                                      File.separator + labelXSLName;
              String outputName = reportFolder +
                                  File.separator + labelHTMLName;

              // This is the only call that passes true as the last argument to createStyleSheet;
              // every other report kind passes false.
              styleSheetCreator.createStyleSheet(modelDocument,
                                                 stylesheetName,
                                                 elemAttrNames,
                                                 true);
              generator.outputToHTML(modelDocument, stylesheetName, outputName);
              list.add(new File(outputName).getAbsolutePath());

          }

      }

     
      // Presentation follows the calculation pattern but ends the attribute list with order
      // instead of weight, and a failure here does not stop later reports.
      if(chkPresentation.isSelected()) {
         xlinkRoleList = roleExtractor.getXLinkRoles((short) 1);
         arcRoleList = roleExtractor.getArcroles((short) 1);
         modelDocument = generator.createReport(xbrlDoc,lblAttrList,
                                     "Presentation",
                                     true,
                                     xlinkRoleList,
                                     arcRoleList);
         if(modelDocument == null) {
          JOptionPane.showMessageDialog(this, "Failed to create Document Model for Presentation Link", "Error", JOptionPane.ERROR_MESSAGE);
         }
         else{
              elemAttrNames.clear();
              elemAttrNames.add("ns_prefix");
              if(chkLabelYN.isSelected())
                 elemAttrNames.add("label");
              if(chkElementName.isSelected())
                 elemAttrNames.add("elementName");
              elemAttrNames.add("order");
              String stylesheetName = reportFolder +
                                      File.separator + presXSLName;
              String outputName = reportFolder +
                                  File.separator + presHTMLName;

              styleSheetCreator.createStyleSheet(modelDocument,
                                                 stylesheetName,
                                                 elemAttrNames,
                                                 false);
              generator.outputToHTML(modelDocument, stylesheetName, outputName);
              list.add(new File(outputName).getAbsolutePath());

          }	

      }

      // Reference also ignores the node-view options and always lists ns_prefix, elementName and
      // reference.
      if(chkReference.isSelected()){
            xlinkRoleList = roleExtractor.getXLinkRoles((short) 5);
            arcRoleList = roleExtractor.getArcroles((short) 5);
            modelDocument = generator.createReport(xbrlDoc,null,
                                        "Reference",
                                        true,
                                        xlinkRoleList,
                                        arcRoleList);

           if(modelDocument == null) {
             JOptionPane.showMessageDialog(this, "Failed to create Document Model for Reference Link", "Error", JOptionPane.ERROR_MESSAGE);
            }
            else{
                elemAttrNames.clear();
                elemAttrNames.add("ns_prefix");
                elemAttrNames.add("elementName");
                elemAttrNames.add("reference");
                String stylesheetName = reportFolder +
                                        File.separator + refXSLName;
                String outputName = reportFolder +
                                    File.separator + refHTMLName;

                styleSheetCreator.createStyleSheet(modelDocument,
                                                   stylesheetName,
                                                   elemAttrNames,
                                                   false);
                generator.outputToHTML(modelDocument, stylesheetName, outputName);
                list.add(new File(outputName).getAbsolutePath());

            }

      }

      // The schema model is built with no label attributes and no role lists, and it is built
      // before the checkbox is consulted; the checkbox governs only the stylesheet, the HTML and
      // the recorded path.
      modelDocument = generator.createReport(xbrlDoc,null,
                                        "Schema",
                                        true,
                                        null,
                                        null);
      if(chkSchema.isSelected()){
            if(modelDocument == null) {
              JOptionPane.showMessageDialog(this, "Failed to create Document Model for Schema", "Error", JOptionPane.ERROR_MESSAGE);
            }
            else{
                // Schema rows list six attributes: prefix, name, ID, type, period type and
                // balance.
                elemAttrNames.clear();
                elemAttrNames.add("ns_prefix");
                elemAttrNames.add("elementName");
                elemAttrNames.add("elementID");
                elemAttrNames.add("type");
                elemAttrNames.add("periodType");
                elemAttrNames.add("balance");
                String stylesheetName = reportFolder +
                                        File.separator + schemaXSLName;
                String outputName = reportFolder +
                                    File.separator + schemaHTMLName;

                styleSheetCreator.createStyleSheet(modelDocument,
                                                   stylesheetName,
                                                   elemAttrNames,
                                                   false);
                generator.outputToHTML(modelDocument, stylesheetName, outputName);
                list.add(new File(outputName).getAbsolutePath());
      
            }	
      }

     // The button is re-enabled and the dialog disposed before the completion message, so the
     // message appears after the options window has closed.
     btnGenerateReport.setEnabled(true);
     this.dispose();
     MessageDialog.showMessageDialog(this,
                                     MessageCreator.createMessage("taxrep.msgOutputCompleted"),
                                     JOptionPane.INFORMATION_MESSAGE);
     // Opens each recorded HTML file in list order. If nothing was produced, the loop does nothing
     // and only the completion message is seen.
     try {
       int size = list.size();
       for(int i=0;i<size;i++) {
         String outPut = (String)list.get(i);
         SwingUtils.openBrowser(this, browserApp, outPut);      
       }

     }
     catch (Exception ex) {
       // Any exception while opening a file stops the remaining openings and is shown in an error
       // box with no parent window.
       JOptionPane.showMessageDialog(null, ex.getMessage(), "Error",
                                     JOptionPane.ERROR_MESSAGE);
     }
   }

    static {
        // Registers the three resource bundles with MessageCreator when the class is initialised,
        // loading them through CustomRepDetailDlg's class loader, so the message keys are
        // available before any dialog is built.
        MessageCreator.addResourceBundle(TaxReporterResource.class.getName(), CustomRepDetailDlg.class.getClassLoader());
        MessageCreator.addResourceBundle(SwingCommonResource.class.getName(), CustomRepDetailDlg.class.getClassLoader());
        MessageCreator.addResourceBundle(SwingXWandResource.class.getName(), CustomRepDetailDlg.class.getClassLoader());
    }
}

/**
 * Forwards the calculation checkbox's action to the dialog; each adapter below keeps its dialog in
 * adaptee and does nothing else.
 */
class BuiltInRepDlg_chkCalculation_actionAdapter implements java.awt.event.ActionListener {
  BuiltInRepDlg adaptee;

  BuiltInRepDlg_chkCalculation_actionAdapter(BuiltInRepDlg adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.chkCalculation_actionPerformed(e);
  }
}

class BuiltInRepDlg_chkDefinition_actionAdapter implements java.awt.event.ActionListener {
  BuiltInRepDlg adaptee;

  BuiltInRepDlg_chkDefinition_actionAdapter(BuiltInRepDlg adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.chkDefinition_actionPerformed(e);
  }
}

class BuiltInRepDlg_chkPresentation_actionAdapter implements java.awt.event.ActionListener {
  BuiltInRepDlg adaptee;

  BuiltInRepDlg_chkPresentation_actionAdapter(BuiltInRepDlg adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.chkPresentation_actionPerformed(e);
  }
}

class BuiltInRepDlg_chkLabel_actionAdapter implements java.awt.event.ActionListener {
  BuiltInRepDlg adaptee;

  BuiltInRepDlg_chkLabel_actionAdapter(BuiltInRepDlg adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.chkLabel_actionPerformed(e);
  }
}

class BuiltInRepDlg_chkLabelYN_actionAdapter implements java.awt.event.ActionListener {
  BuiltInRepDlg adaptee;

  BuiltInRepDlg_chkLabelYN_actionAdapter(BuiltInRepDlg adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.chkLabelYN_actionPerformed(e);
  }
}

/**
 * Forwards Generate clicks, so the whole export runs inside this listener call on the event
 * thread.
 */
class BuiltInRepDlg_btnGenerateReport_actionAdapter implements java.awt.event.ActionListener {
  BuiltInRepDlg adaptee;

  BuiltInRepDlg_btnGenerateReport_actionAdapter(BuiltInRepDlg adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnGenerateReport_actionPerformed(e);
  }
}

class BuiltInRepDlg_btnClear_actionAdapter implements java.awt.event.ActionListener {
  BuiltInRepDlg adaptee;

  BuiltInRepDlg_btnClear_actionAdapter(BuiltInRepDlg adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnClear_actionPerformed(e);
  }
}

class BuiltInRepDlg_btnCancel_actionAdapter implements java.awt.event.ActionListener {
  BuiltInRepDlg adaptee;

  BuiltInRepDlg_btnCancel_actionAdapter(BuiltInRepDlg adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnCancel_actionPerformed(e);
  }
}

class BuiltInRepDlg_btnSelectAll_actionAdapter implements java.awt.event.ActionListener {
  BuiltInRepDlg adaptee;

  BuiltInRepDlg_btnSelectAll_actionAdapter(BuiltInRepDlg adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnSelectAll_actionPerformed(e);
  }
}
