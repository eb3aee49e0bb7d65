/*
 * A Swing dialog that edits a MergeXMLSchemaOption in place. The constructor copies the option's
 * values into widgets with loadOptions, then builds an "XMLSchema" tab and a "Linkbase" tab and
 * packs. On OK, jbOK_actionPerformed writes every widget value back into that same option object,
 * calls pressedOK on the include/exclude panel and disposes. On Cancel, the dialog only disposes
 * and leaves the option untouched. Callers read isOK() after the dialog closes to tell which
 * button ended it.
 */
package com.belnonex.xml.xbrl.merge.plugin.swing;

import com.belnonex.xml.xbrl.merge.xmlschema.MergeXMLSchemaOption;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

/**
 * XMLSchema merge option setting Dialog
 */
public class DialogSchemaMergeOption extends JDialog {
	/**
	 * Linkbase names, indexed by link type (1 to 5)
	 */
	private static final String[] linkbaseNames = new String[]{
		null,
		"Presentation Linkbase",
		"Calculation Linkbase",
		"Definition Linkbase",
		"Label Linkbase",
		"Reference Linkbase"
	};

	JPanel panel1 = new JPanel();
	JPanel panel2 = new JPanel();
	JPanel jPanelCenter = new JPanel();
	JPanel jPanelBottom = new JPanel();
	JPanel jPanel2 = new JPanel();
	JButton jbCancel = new JButton();
	JButton jbOK = new JButton();
	JPanel jPanel3 = new JPanel();
	/**
	 * Created in loadOptions rather than here, so it stays null until loadOptions has run;
	 * buildXmlSchemaPanel places it in the centre of the XMLSchema tab.
	 */
	PanelSchemaMergeOption jpIncExcOption;
	JPanel jPanel4 = new JPanel();
	JPanel jPanel5 = new JPanel();
	ButtonGroup buttonGroup1 = new ButtonGroup();
	JPanel jpCreateNew = new JPanel();
	JPanel jpSelect = new JPanel();
	GridLayout gridLayout2 = new GridLayout();
	JPanel jPanel8 = new JPanel();
	JPanel jPanel10 = new JPanel();
	JPanel jPanel6 = new JPanel();
	JRadioButton jrbSelectExisting = new JRadioButton();
	JRadioButton jrbCreateNew = new JRadioButton();
	JPanel jPanel11 = new JPanel();
	JButton jbOpen = new JButton();
	JTextField jtfSysid = new JTextField();
	JLabel jLabel5 = new JLabel();
	JPanel jPanel12 = new JPanel();
	JLabel jLabel4 = new JLabel();
	JTextField jtfPrefix = new JTextField();
	JPanel jPanel9 = new JPanel();
	JPanel jPanel13 = new JPanel();
	JTextField jtfTargeNS = new JTextField();
	JLabel jLabel3 = new JLabel();
	JPanel jPanel7 = new JPanel();
	JPanel jPanel14 = new JPanel();
	JComboBox jcbTaxonomyURI = new JComboBox();
	JLabel jLabel2 = new JLabel();
	JPanel jpConstructRel = new JPanel();
	JPanel jpConstRelConflict = new JPanel();
	JPanel jpOutputReport = new JPanel();
	JCheckBox jcbConstructRelForNameConflict = new JCheckBox();
	
	// checkboxes to select target linkbases
	JCheckBox[] jcbTgtLinks = new JCheckBox[6];
	/**
	 * The caller's own instance; the OK handler mutates it directly, so the caller sees the edits
	 * without any copy being returned.
	 */
	MergeXMLSchemaOption option;	// merge option

	/**
	 * Becomes true only in the OK handler; Cancel or closing the window leaves it false.
	 */
	boolean isOK_f = false;
	JPanel jPanel15 = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel16 = new JPanel();
	JButton jbOpenLogDir = new JButton();
	JTextField jtfLogDirectory = new JTextField();
	JLabel jLabel6 = new JLabel();
	JRadioButton jrbLogYes = new JRadioButton();
	JRadioButton jrbLogNo = new JRadioButton();
	ButtonGroup buttonGroup2 = new ButtonGroup();
	
	/**
	 * constructor
	 * 
	 * @param frame frame object
	 * @param title title (description)
	 * @param modal is modal
	 * @param taxSet taxonomy set of the document being processed
	 * @param option merge option
	 */
	public DialogSchemaMergeOption(Frame frame, String title, boolean modal, TaxonomySet taxSet, MergeXMLSchemaOption option) {
		super(frame, title, modal);
		// Any exception from loading or layout is printed and swallowed, so the constructor still
		// returns a dialog, possibly only partly built.
		try {
			this.option = option;
			// Must run before buildLayout, because it creates jpIncExcOption and
			// jcbTgtLinks[1..5], which the layout methods add to panels; reversing the calls would
			// hand null components to the layout.
			loadOptions(taxSet, option);
			buildLayout();
			pack();
		} 
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Constructor
	 * 
	 */
	public DialogSchemaMergeOption(TaxonomySet taxSet, MergeXMLSchemaOption option) {
		// Passes a null owner frame and fixes the title to "Merge Option" and modal to true.
		this(null, "Merge Option", true, taxSet, option);
	}
	
	/**
	 * Constructor
	 * 
	 */
	public DialogSchemaMergeOption(TaxonomySet taxSet, MergeXMLSchemaOption option, Frame frame) {
		this(frame, "Merge Option", true, taxSet, option);
	}
	
	/**
	 * loads options
	 */
	private void loadOptions(TaxonomySet tset, MergeXMLSchemaOption opt){
		// Collects the target namespaces that are not excluded from merging; the same list fills
		// the combo box and the include/exclude panel, so both show the same entries in schema
		// order, one entry per schema even when namespaces repeat.
		ArrayList listTgtNS = new ArrayList();
		// add combo box items
		XBRLDocumentList taxonomies = tset.getAllSchemas();
		for(int i = 0; i < taxonomies.size(); i ++){
			String tgtNS = ((XMLSchema)taxonomies.get(i)).getTargetNamespace();
			if(!opt.isExcludedSchemaToMerge(tgtNS)){
				listTgtNS.add(tgtNS);
				jcbTaxonomyURI.addItem(tgtNS);
			}
		}
		jpIncExcOption = new PanelSchemaMergeOption(listTgtNS, opt.getMergeXMLSchemaExcludeList());

		jtfTargeNS.setText(opt.getMergeTargetSchemaNS());
		// Skipped when null; for this non-editable combo, a namespace that is not among the items
		// leaves the current selection (the first item) in place. The same value also prefills
		// jtfTargeNS for the create-new mode.
		if(opt.getMergeTargetSchemaNS() != null) jcbTaxonomyURI.setSelectedItem(opt.getMergeTargetSchemaNS());
		jtfPrefix.setText(opt.getMergeTargetSchemaPrefix());
		jtfSysid.setText(opt.getMergeTargetSchemaSysid());
		
		jcbConstructRelForNameConflict.setSelected(opt.isConstructMergeRelationshipForLocalNameConfliction());
		jtfLogDirectory.setText(opt.getRecordMergeXMLSchemaLogDirectoryPath());
		// Both buttons are set explicitly because buttonGroup2 is only joined later in
		// buildXmlSchemaPanel and cannot yet keep them exclusive.
		if(opt.isLogMergeXMLSchemaOperation()){
			jrbLogYes.setSelected(true);
			jrbLogNo.setSelected(false);
		}
		else{
			jrbLogYes.setSelected(false);
			jrbLogNo.setSelected(true);
		}
		
		// checkboxes to select target linkbases
		for(short linkType=1; linkType<=5; linkType++){
			jcbTgtLinks[linkType] = new JCheckBox(linkbaseNames[linkType]);
			jcbTgtLinks[linkType].setSelected(opt.isTargetLinkbase(linkType));
		}
	}

	/**
	 * builds the tabbed contents and the OK / Cancel buttons
	 */
	private void buildLayout() throws Exception {
		JPanel contents = new JPanel(new BorderLayout());
		JTabbedPane tabbedPane = new JTabbedPane();
		// Both tab panels are filled before they are added as tabs.
		buildXmlSchemaPanel();
		buildLinkbasePanel();
		tabbedPane.addTab("XMLSchema", panel1);
		tabbedPane.addTab("Linkbase", panel2);
		
		jPanelBottom.setBorder(BorderFactory.createEtchedBorder());
		jPanelBottom.setDebugGraphicsOptions(0);
		jPanelBottom.setLayout(new BorderLayout());
		jbCancel.setText("Cancel");
		jbCancel.addActionListener(new  ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				jbCancel_actionPerformed(ae);
			}
		});
		jbOK.setText("OK");
		jbOK.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					jbOK_actionPerformed(ae);
				}
			}
		);
		// jPanel2 keeps its default flow layout, and placing it east right-aligns OK and Cancel.
		jPanelBottom.add(jPanel2, BorderLayout.EAST);
		jPanel2.add(jbOK, null);
		jPanel2.add(jbCancel, null);
		
		contents.add(tabbedPane, BorderLayout.CENTER);
		contents.add(jPanelBottom, BorderLayout.SOUTH);
		getContentPane().add(contents);
	}
	
	/**
	 * sets layout of panel for merge option of XMLSchemas
	 * 
	 */
	private void buildXmlSchemaPanel() {
		panel1.setLayout(new BorderLayout());
		jPanelCenter.setDebugGraphicsOptions(0);
		jPanelCenter.setLayout(new BorderLayout());
		jPanel3.setLayout(new BorderLayout());
		jPanel4.setLayout(new BorderLayout());
		jpOutputReport.setLayout(new BorderLayout());
		jPanel5.setLayout(new BorderLayout());
		jpCreateNew.setLayout(gridLayout2);
		// Three rows hold the target namespace, prefix and system id rows added in that order
		// further down.
		gridLayout2.setRows(3);
		jPanel10.setLayout(new BorderLayout());
		jPanel6.setDebugGraphicsOptions(0);
		// Selected before its listener is attached, so no event fires here; the matching panel
		// visibility is set explicitly near the end of this method.
		jrbSelectExisting.setSelected(true);
		jrbSelectExisting.setText("Select Existing Taxonomy");
		// Both radio buttons share one handler; a toggle fires events on both, but the handler
		// only reads the current selection, so repeated calls give the same result.
		jrbSelectExisting.addItemListener(
			new ItemListener() {
				public void itemStateChanged(ItemEvent ie) {
					jrb_stateChanged();
				}
			} 
		);
		jrbCreateNew.setText("Create New Taxonomy");
		jrbCreateNew.addItemListener(
			new ItemListener() {
				public void itemStateChanged(ItemEvent ie) {
					jrb_stateChanged();
				}
			} 
		);
		jPanel4.setPreferredSize(new Dimension(101, 33));
		jPanel8.setLayout(new BorderLayout());
		jbOpen.setText("...");
		jbOpen.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					jbOpen_actionPerformed(ae);
				}
			}
		);
		jtfSysid.setPreferredSize(new Dimension(300, 21));
		jLabel5.setPreferredSize(new Dimension(100, 15));
		jLabel5.setText("Schema SystemID:");
		jPanel12.setLayout(new BorderLayout());
		jLabel4.setPreferredSize(new Dimension(100, 15));
		jLabel4.setText("Prefix:");
		jtfPrefix.setPreferredSize(new Dimension(150, 21));
		jtfTargeNS.setPreferredSize(new Dimension(350, 21));
		jLabel3.setPreferredSize(new Dimension(100, 15));
		jLabel3.setText("TargetNamespace :");
		jPanel13.setLayout(new BorderLayout());
		jPanel14.setLayout(new BorderLayout());
		jcbTaxonomyURI.setPreferredSize(new Dimension(300, 21));
		jLabel2.setText("Merging to (TargetNamespace):");
		jpSelect.setLayout(new BorderLayout());
		jPanel15.setLayout(borderLayout1);
		jbOpenLogDir.setText("...");
		jbOpenLogDir.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					jbOpenLogDir_actionPerformed(ae);
				}
			}
		);

		jLabel6.setText("   Dir:");
		jrbLogYes.setText("Log Operation");
		jrbLogNo.setText("Do not log");
		jtfLogDirectory.setPreferredSize(new Dimension(300, 21));
		jtfLogDirectory.setSelectionStart(0);
		jpSelect.add(jPanel14, BorderLayout.CENTER);
		jPanel14.add(jLabel2, BorderLayout.WEST);
		jPanel14.add(jcbTaxonomyURI, BorderLayout.CENTER);
		// The logging row and the relationship checkbox go south, the include/exclude panel
		// centre, and the target selection (jPanel3) north.
		jPanelCenter.add(jpOutputReport, BorderLayout.SOUTH);
		jpOutputReport.add(jPanel15, BorderLayout.CENTER);
		jPanel15.add(jPanel16, BorderLayout.WEST);
		jPanel16.add(jrbLogNo, null);
		jPanel16.add(jrbLogYes, null);
		jPanel16.add(jLabel6, null);
		jPanel16.add(jtfLogDirectory, null);
		jPanel16.add(jbOpenLogDir, null);

		panel1.add(jPanelCenter, BorderLayout.CENTER);
		jPanelCenter.add(jpIncExcOption, BorderLayout.CENTER);
		jPanel3.add(jPanel4, BorderLayout.NORTH);
		jPanel3.add(jPanel5, BorderLayout.CENTER);
		jPanel5.add(jpCreateNew, BorderLayout.CENTER);
		jPanel5.add(jpSelect, BorderLayout.NORTH);
		jpCreateNew.add(jPanel13, null);
		jPanel13.add(jPanel7, BorderLayout.WEST);
		jPanel7.add(jLabel3, null);
		jPanel7.add(jtfTargeNS, null);
		jpCreateNew.add(jPanel12, null);
		jPanel12.add(jPanel9, BorderLayout.WEST);
		jPanel9.add(jLabel4, null);
		jPanel9.add(jtfPrefix, null);
		jpCreateNew.add(jPanel8, null);
		jPanel8.add(jPanel11, BorderLayout.WEST);
		jPanel11.add(jLabel5, null);
		jPanel11.add(jtfSysid, null);
		jPanel11.add(jbOpen, null);
		jPanel4.add(jPanel10, BorderLayout.NORTH);
		jPanel10.add(jPanel6, BorderLayout.WEST);
		jPanel6.add(jrbCreateNew, null);
		jPanel6.add(jrbSelectExisting, null);
		// Grouping makes the two target modes mutually exclusive.
		buttonGroup1.add(jrbCreateNew);
		buttonGroup1.add(jrbSelectExisting);
		jPanelCenter.add(jPanel3, BorderLayout.NORTH);
		
		// Matches the default "Select Existing Taxonomy" selection, since no item event has fired
		// yet.
		jpCreateNew.setVisible(false);
		jpSelect.setVisible(true);
		
		buttonGroup2.add(jrbLogNo);
		buttonGroup2.add(jrbLogYes);
		
		jcbConstructRelForNameConflict.setText("Construct Merge Relationship Between Local Name Conflicted Concepts");
		jpOutputReport.add(jpConstructRel, BorderLayout.NORTH);
		jpConstructRel.setLayout(new BorderLayout());
		jpConstructRel.add(jpConstRelConflict, BorderLayout.WEST);
		jpConstRelConflict.add(jcbConstructRelForNameConflict, null);
	}

	/**
	 * Sets layout of panel for merge option of Linkbases
	 */
	private void buildLinkbasePanel(){
		panel2.setLayout(new BorderLayout());
		// One row per linkbase type, each holding the check box created in loadOptions.
		JPanel jpTgt = new JPanel(new GridLayout(5, 1));
		jpTgt.setBorder(BorderFactory.createTitledBorder("Merge Target"));

		for(short linkType=1; linkType<=5; linkType++){
			jpTgt.add(jcbTgtLinks[linkType]);
		}
		panel2.add(jpTgt, BorderLayout.NORTH);
	}

	/**
	 * responds whether OK or cancel was pressed
	 */
	public boolean isOK() {
		return isOK_f;
	}

	/* 
	 * OK button listener
	 */
	void jbOK_actionPerformed(ActionEvent e) {
		isOK_f = true;
		// Create-new mode writes namespace, prefix and system id; select-existing writes only the
		// combo's namespace, leaving prefix and system id as they were. When every schema was
		// excluded the combo is empty and getSelectedItem yields null, which is what gets written.
		if(jrbCreateNew.isSelected()){
			option.setMergeTargetSchemaNS(jtfTargeNS.getText());
			option.setMergeTargetSchemaPrefix(jtfPrefix.getText());
			option.setMergeTargetSchemaSysid(jtfSysid.getText());
		}
		else option.setMergeTargetSchemaNS((String)jcbTaxonomyURI.getSelectedItem());
		
		option.setLogMergeXMLSchemaOperation(jrbLogYes.isSelected());
		// The directory text is stored even when "Do not log" is chosen, so a later run keeps it.
		option.setRecordMergeXMLSchemaLogDirectoryPath(jtfLogDirectory.getText());
		option.setConstructMergeRelationshipForLocalNameConfliction(jcbConstructRelForNameConflict.isSelected());
		
		// target linkbases
		for(short linkType=1; linkType<=5; linkType++){
			option.setTargetLinkbase(linkType, jcbTgtLinks[linkType].isSelected());
		}

		// The include/exclude panel was built from the option's exclude list and is told about OK
		// before the dialog goes away.
		jpIncExcOption.pressedOK();
		dispose();
	}

	/* 
	 * Cancel button listener
	 */
	void jbCancel_actionPerformed(ActionEvent e) {
		// Nothing is written back, so the option keeps the values it had when the dialog opened.
		dispose();
	}

	/**
	 * Shows only the inputs for the selected mode: the namespace, prefix and system id rows for
	 * create-new, or the combo box for select-existing.
	 */
	void jrb_stateChanged() {
		if(jrbCreateNew.isSelected()){
			jpCreateNew.setVisible(true);
			jpSelect.setVisible(false);
		}
		else{
			jpCreateNew.setVisible(false);
			jpSelect.setVisible(true);
		}
	}

	/**
	 * A save dialog lets the user name a schema file that does not exist yet, which suits a new
	 * taxonomy; a null parent centres the chooser on screen.
	 */
	void jbOpen_actionPerformed(ActionEvent e) {
		JFileChooser dlg = new JFileChooser();
		dlg.setFileFilter(new XMLFilter());
		dlg.setFileSelectionMode(JFileChooser.FILES_ONLY);
		dlg.setMultiSelectionEnabled(false);
		// This local int shadows the option field, so within this method option is the chooser's
		// return code, not the merge option.
		int option = dlg.showSaveDialog(null);
		File slctdFile = dlg.getSelectedFile();

		// Only an approved choice with a file replaces the text; cancelling keeps the previous
		// system id.
		if(option == JFileChooser.APPROVE_OPTION && slctdFile != null){
			jtfSysid.setText(slctdFile.getAbsolutePath());
		}
	}

	void jbOpenLogDir_actionPerformed(ActionEvent e) {
		JFileChooser dlg = new JFileChooser();
		// Directories only, since the field holds a folder for log output.
		dlg.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		dlg.setMultiSelectionEnabled(false);
		int option = dlg.showOpenDialog(null);
		File slctdFile = dlg.getSelectedFile();
		if(option == JFileChooser.APPROVE_OPTION && slctdFile != null){
			jtfLogDirectory.setText(slctdFile.getAbsolutePath());
		}
	}

	/**
	 * Passes directories so the user can navigate, plus any name ending in .xsd regardless of
	 * case; "Tax.XSD" is shown, "tax.xml" is not.
	 */
	public class XMLFilter extends FileFilter {
		public boolean accept(File file){
			if(file.getName().toLowerCase().endsWith(".xsd") || file.isDirectory()) return true;
			else return false;
		}
		public String getDescription(){
			return "XBRL Taxonomy Schema (.xsd)";
		}
	}
}
