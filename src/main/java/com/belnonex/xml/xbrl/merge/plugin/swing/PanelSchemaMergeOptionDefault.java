/*
 * Edits a MergeXMLSchemaOption: the target schema's namespace, prefix and system ID, whether merge
 * operations are logged and to which directory, and whether merge relationships are built between
 * concepts with conflicting local names. The constructor loads the option's values into the
 * fields, then builds the layout. The two "..." buttons open file choosers that only fill in text
 * fields. updateOption copies every field back into the same option without validating it. Because
 * it is package-private, only code in this package can commit the edits.
 */
package com.belnonex.xml.xbrl.merge.plugin.swing;

import com.belnonex.xml.xbrl.merge.xmlschema.MergeXMLSchemaOption;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

/**
 *	the panel for inputting the merge option
 */
public class PanelSchemaMergeOptionDefault extends JPanel {
    JPanel jpTargetTaxonomy = new JPanel();
    ButtonGroup buttonGroup1 = new ButtonGroup();
    JPanel jpCreateNew = new JPanel();
    GridLayout gridLayout2 = new GridLayout();
    JPanel jpSysId = new JPanel();
    JPanel jpSysidWest = new JPanel();
    JButton jbOpen = new JButton();
    JTextField jtfSysid = new JTextField();
    JLabel jlSysid = new JLabel();
    JPanel jpPrefix = new JPanel();
    JLabel jlPrefix = new JLabel();
    JTextField jtfPrefix = new JTextField();
    JPanel jpPrefixWest = new JPanel();
    JPanel jpTargetNamespace = new JPanel();
    JTextField jtfTargeNS = new JTextField();
    JLabel jlTargetNamespace = new JLabel();
    JPanel jpTargetNamespaceWest = new JPanel();
    JPanel jpOutputLog = new JPanel();
    JPanel jpOuptutLogWest = new JPanel();
    JButton jbOpenLogDir = new JButton();
    JTextField jtfLogDirectory = new JTextField();
    JLabel jLabel6 = new JLabel();
    JRadioButton jrbLogYes = new JRadioButton();
    JRadioButton jrbLogNo = new JRadioButton();
    ButtonGroup buttonGroup2 = new ButtonGroup();
    JPanel jpEmpty = new JPanel();
    JLabel jlEmpty = new JLabel();
    /**
     * The same instance is read at construction and written by updateOption.
     */
    MergeXMLSchemaOption option;
    JPanel jpConstructRel = new JPanel();
    JPanel jpConstRelConflict = new JPanel();
    JPanel jpOutputReport = new JPanel();
    JCheckBox jcbConstructRelForNameConflict = new JCheckBox();

    /**
     * Creates the panel for the given option.
     */
    public PanelSchemaMergeOptionDefault(MergeXMLSchemaOption option) {
        try {
            this.option = option;
            // A null option throws in loadOption and is caught, so buildLayout is skipped and the
            // panel stays empty.
            loadOption(option);
            buildLayout();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void loadOption(MergeXMLSchemaOption option) {
        jtfTargeNS.setText(option.getMergeTargetSchemaNS());
        jtfPrefix.setText(option.getMergeTargetSchemaPrefix());
        jtfSysid.setText(option.getMergeTargetSchemaSysid());
        jcbConstructRelForNameConflict.setSelected(option.isConstructMergeRelationshipForLocalNameConfliction());
        jtfLogDirectory.setText(option.getRecordMergeXMLSchemaLogDirectoryPath());
        // Both radio buttons are set explicitly because the ButtonGroup that makes them exclusive
        // is only formed later, in buildLayout. Exactly one of them is selected when they join the
        // group.
        if (option.isLogMergeXMLSchemaOperation()) {
            jrbLogYes.setSelected(true);
            jrbLogNo.setSelected(false);
        }
        else {
            jrbLogYes.setSelected(false);
            jrbLogNo.setSelected(true);
        }
    }

    /**
     * construct the layout.
     */
    private void buildLayout() throws Exception {
        this.setLayout(new BorderLayout());

        // target part
        jpTargetTaxonomy.setLayout(new BorderLayout());
        // Three rows, filled in add order: target namespace, prefix, then system ID.
        jpCreateNew.setLayout(gridLayout2);
        gridLayout2.setRows(3);
        jpSysId.setLayout(new BorderLayout());
        jbOpen.setText("...");
        jbOpen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jbOpen_actionPerformed(e);
            }
        });
        jtfSysid.setPreferredSize(new Dimension(300, 21));
        jlSysid.setPreferredSize(new Dimension(100, 15));
        jlSysid.setText("Schema SystemID:");
        jpPrefix.setLayout(new BorderLayout());
        jlPrefix.setPreferredSize(new Dimension(100, 15));
        jlPrefix.setText("Prefix:");
        jtfPrefix.setPreferredSize(new Dimension(150, 21));
        jtfTargeNS.setPreferredSize(new Dimension(350, 21));
        jlTargetNamespace.setPreferredSize(new Dimension(100, 15));
        jlTargetNamespace.setText("TargetNamespace :");
        jpTargetNamespace.setLayout(new BorderLayout());
        jpOutputLog.setLayout(new BorderLayout());
        jbOpenLogDir.setText("...");
        jbOpenLogDir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jbOpenLogDir_actionPerformed(e);
            }
        });
        jLabel6.setText("   Dir:");
        jrbLogYes.setText("Log Operation");
        jrbLogNo.setText("Do not log");
        jtfLogDirectory.setPreferredSize(new Dimension(300, 21));
        jtfLogDirectory.setSelectionStart(0);
        jpEmpty.setPreferredSize(new Dimension(30, 10));
        jlEmpty.setText("");
        jpOutputLog.setBorder(new TitledBorder("Logging:"));
        jpTargetTaxonomy.setBorder(new TitledBorder("Target (default in case of creating new):"));

        // constructed relationship between confliction concepts whose name strings are the same.
        jpOutputReport.setLayout(new BorderLayout());
        jpConstructRel.setLayout(new BorderLayout());
        jcbConstructRelForNameConflict.setText("Construct Merge Relationship Between Local Name Conflicted Concepts");
        jpOutputReport.setBorder(new TitledBorder("Process Report:"));
        // layouts
        this.add(jpOutputLog, BorderLayout.CENTER);
        jpOutputReport.add(jpOuptutLogWest, BorderLayout.WEST);
        jpOuptutLogWest.add(jrbLogNo, null);
        jpOuptutLogWest.add(jrbLogYes, null);
        jpOuptutLogWest.add(jLabel6, null);
        jpOuptutLogWest.add(jtfLogDirectory, null);
        jpOuptutLogWest.add(jbOpenLogDir, null);
        jpOutputLog.add(jpConstructRel, BorderLayout.CENTER);
        jpTargetTaxonomy.add(jpCreateNew, BorderLayout.CENTER);
        jpCreateNew.add(jpTargetNamespace, null);
        jpTargetNamespace.add(jpTargetNamespaceWest, BorderLayout.WEST);
        jpTargetNamespaceWest.add(jlTargetNamespace, null);
        jpTargetNamespaceWest.add(jtfTargeNS, null);
        jpCreateNew.add(jpPrefix, null);
        jpPrefix.add(jpPrefixWest, BorderLayout.WEST);
        jpPrefixWest.add(jlPrefix, null);
        jpPrefixWest.add(jtfPrefix, null);
        jpCreateNew.add(jpSysId, null);
        jpSysId.add(jpSysidWest, BorderLayout.WEST);
        jpSysidWest.add(jlSysid, null);
        jpSysidWest.add(jtfSysid, null);
        jpSysidWest.add(jbOpen, null);
        this.add(jpTargetTaxonomy, BorderLayout.NORTH);

        // The group makes the two radios mutually exclusive, so jrbLogYes alone decides the
        // logging flag in updateOption.
        buttonGroup2.add(jrbLogNo);
        buttonGroup2.add(jrbLogYes);
        jpTargetTaxonomy.add(jpEmpty, BorderLayout.WEST);
        jpEmpty.add(jlEmpty, null);
        jpConstructRel.add(jpConstRelConflict, BorderLayout.WEST);
        jpOutputLog.add(jpOutputReport, BorderLayout.SOUTH);
        jpConstRelConflict.add(jcbConstructRelForNameConflict, null);
    }

    /**
     * save the option to data.
     */
    void updateOption() {
        option.setMergeTargetSchemaNS(jtfTargeNS.getText());
        option.setMergeTargetSchemaPrefix(jtfPrefix.getText());
        option.setMergeTargetSchemaSysid(jtfSysid.getText());
        // The logging flag comes from jrbLogYes. The directory text is stored whatever it holds,
        // even when logging is off or the field is empty.
        option.setLogMergeXMLSchemaOperation(jrbLogYes.isSelected());
        option.setRecordMergeXMLSchemaLogDirectoryPath(jtfLogDirectory.getText());
        option.setConstructMergeRelationshipForLocalNameConfliction(jcbConstructRelForNameConflict.isSelected());
    }

    // action in panel

    void jbOpen_actionPerformed(ActionEvent e) {
        // A save dialog lets the user name a schema file that does not exist yet. The filter shows
        // .xsd files and folders.
        JFileChooser fileChooser = new JFileChooser();
        XMLFilter nxfl = new XMLFilter();
        fileChooser.setFileFilter(nxfl);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setMultiSelectionEnabled(false);
        int resp = fileChooser.showSaveDialog(null);
        File file = fileChooser.getSelectedFile();
        // On cancel or no selection, the system ID field is left unchanged. A chosen file's
        // absolute path replaces the field text, and the option itself changes only in
        // updateOption.
        if (resp == JFileChooser.APPROVE_OPTION && file != null) {
            File fx = file;
            String fn = fx.getAbsolutePath();
            jtfSysid.setText(fn);
        }
    }

    void jbOpenLogDir_actionPerformed(ActionEvent e) {
        JFileChooser fileChooser = new JFileChooser();
        // Only directories can be picked, and an approved choice puts its absolute path into the
        // log directory field.
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fileChooser.setMultiSelectionEnabled(false);
        int resp = fileChooser.showOpenDialog(null);
        File file = fileChooser.getSelectedFile();
        if (resp == JFileChooser.APPROVE_OPTION && file != null) {
            File fx = file;
            String dirName = fx.getAbsolutePath();
            jtfLogDirectory.setText(dirName);
        }
    }
    /**
     * Matches ".xsd" without regard to case, so "Base.XSD" is listed. Directories are accepted so
     * the user can browse into folders.
     */
    public class XMLFilter
            extends FileFilter {
        public boolean accept(File f) {
            return (f.getName().toLowerCase().endsWith(".xsd") || f.isDirectory());
        }

        public String getDescription() {
            return "XBRL Taxonomy Schema (.xsd)";
        }
    }
}
