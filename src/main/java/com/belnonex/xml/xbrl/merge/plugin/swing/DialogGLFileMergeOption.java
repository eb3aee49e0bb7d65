/*
 * Modal dialog that collects the target namespace, prefix, system ID and output directory for
 * building a monolithic GL taxonomy schema, and writes them into a MergeXMLSchemaOption. The
 * constructor first scans the taxonomy set, then overwrites the option's target settings with
 * fixed GL defaults and copies them into the text fields, and only then lays out the components.
 * On OK the fields are checked and written back to the caller's option, and isOK reports whether
 * every check passed. Cancel leaves the option holding the defaults set during construction.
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
import java.io.File;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog for GL taxonomy merge 
 *
 */
public class DialogGLFileMergeOption extends JDialog {
    
    JPanel panel1 = new JPanel();
    JPanel jPanelTop = new JPanel();
    JPanel jPanel1 = new JPanel();
    JLabel jLabel1 = new JLabel();
    JPanel jPanelCenter = new JPanel();
    JPanel jPanelBottom = new JPanel();
    JPanel jPanel2 = new JPanel();
    JButton jbCancel = new JButton();
    JButton jbOK = new JButton();
    JPanel jPanel3 = new JPanel();
    JPanel jPanel5 = new JPanel();
    
    ButtonGroup buttonGroup1 = new ButtonGroup();
    
    JPanel jpCreateNew = new JPanel();
    GridLayout gridLayout2 = new GridLayout();
    JPanel jPanel8 = new JPanel();
    JPanel jPanel11 = new JPanel();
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
    JPanel jpOutputReport = new JPanel();
    
    /**
     * Holds the target namespaces of the set's schemas that the option does not exclude. It is
     * filled once in initOptions, and two schemas with the same namespace add it twice.
     */
    ArrayList incList = new ArrayList();
   
    /**
     * The caller's option object, written once while the dialog is built and again on a successful
     * OK.
     */
    MergeXMLSchemaOption option;
    
    /**
     * Becomes true only after every check in jbOK_actionPerformed passes.
     */
    boolean isOK_f =false;
    JPanel jPanel15 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel16 = new JPanel();
    JButton jbOpenLogDir = new JButton();
    JTextField jtfLogDirectory = new JTextField();
    JLabel jLabel6 = new JLabel();
    ButtonGroup buttonGroup2 = new ButtonGroup();
    
    /**
     * initOptions runs before initComponents because it only sets text on fields created at
     * declaration, so it does not depend on the layout. Both set and option must be non-null. Any
     * exception is printed and swallowed, which leaves a partly built dialog.
     */
    public DialogGLFileMergeOption(Frame frame, String title, boolean modal, TaxonomySet set, MergeXMLSchemaOption option) {
        super(frame, title, modal);
        try {
            this.option = option;
            initOptions(set, option);
            initComponents();
            pack();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    
    public DialogGLFileMergeOption(TaxonomySet set, MergeXMLSchemaOption optione) {
        this(null, "GL Merge Option:", true, set, optione);
    }
    
    public DialogGLFileMergeOption(TaxonomySet set, MergeXMLSchemaOption optione, Frame frame) {
        this(frame, "GL Merge Option:", true, set, optione);
    }
    
    /**
     * Walks every schema in the set by index, casting each entry to XMLSchema, and keeps each
     * namespace that isExcludedSchemaToMerge rejects as an exclusion. It then replaces the
     * option's target namespace, prefix and system ID with fixed GL monolithic values and mirrors
     * them into the three fields, so the dialog always opens with those values.
     */
    private void initOptions(TaxonomySet set, MergeXMLSchemaOption option){
        XMLSchema schema;
        String ns;
        XBRLDocumentList list = set.getAllSchemas();
        
        for(int i=0;i<list.size();i++){
            schema = (XMLSchema)list.get(i);
            ns = schema.getTargetNamespace();
            
            if(option.isExcludedSchemaToMerge(ns))
            {
                //do nothing;
            }
            else
            {
                incList.add(ns);
            }
        }
        
        // The caller's option loses its previous target settings here, even if the user later
        // cancels.
        option.setMergeTargetSchemaNS("http://www.xbrl.org/int/gl/monolithic/2007-12-25");
        option.setMergeTargetSchemaPrefix("gl-mon");
        option.setMergeTargetSchemaSysid("gl-monolithic.xsd");
        
        jtfTargeNS.setText(option.getMergeTargetSchemaNS());
        jtfPrefix.setText(option.getMergeTargetSchemaPrefix());
        jtfSysid.setText(option.getMergeTargetSchemaSysid());
    }
    /**
     * Lays out a heading on top and the three target fields in a grid at the top of the center.
     * The output directory row with its browse button sits below the grid, and OK and Cancel sit
     * at the bottom right.
     */
    private void initComponents() throws Exception {

        panel1.setLayout(new BorderLayout());
        jPanelTop.setBorder(BorderFactory.createEtchedBorder());
        jPanelTop.setDebugGraphicsOptions(0);
        jPanelTop.setLayout(new BorderLayout());
        jLabel1.setText("CREATE MONOLITHIC GL TAXONOMY:");
        jPanelBottom.setBorder(BorderFactory.createEtchedBorder());
        jPanelBottom.setDebugGraphicsOptions(0);
        jPanelBottom.setLayout(new BorderLayout());
        jbCancel.setText("Cancel");
        jbCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jbCancel_actionPerformed(e);
            }
        });
        jbOK.setText("OK");
        jbOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jbOK_actionPerformed(e);
            }
        });
        jPanelCenter.setDebugGraphicsOptions(0);
        jPanelCenter.setLayout(new BorderLayout());
        
        jPanel3.setLayout(new BorderLayout());
        
        jpOutputReport.setLayout(new BorderLayout());
       
        jPanel5.setLayout(new BorderLayout());
        jpCreateNew.setLayout(gridLayout2);
        // Three rows, one each for namespace, prefix and system ID; with the column count left at
        // zero, each row takes the full width.
        gridLayout2.setRows(3);
        jPanel8.setLayout(new BorderLayout());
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
        jPanel15.setLayout(borderLayout1);
        jbOpenLogDir.setText("...");
        jbOpenLogDir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jbOpenLogDir_actionPerformed(e);
            }
        });
        jLabel6.setPreferredSize(new Dimension(100, 15));
        jLabel6.setText("Output Directory:");
        jtfLogDirectory.setPreferredSize(new Dimension(350, 21));
        jtfLogDirectory.setSelectionStart(0);
        jPanelCenter.add(jpOutputReport, BorderLayout.SOUTH);
        jpOutputReport.add(jPanel15, BorderLayout.CENTER);
        jPanel15.add(jPanel16, BorderLayout.WEST);
        jPanel16.add(jLabel6, null);
        jPanel16.add(jtfLogDirectory, null);
        jPanel16.add(jbOpenLogDir, null);
        this.getContentPane().add(panel1);
        panel1.add(jPanelTop, BorderLayout.NORTH);
        jPanelTop.add(jPanel1, BorderLayout.WEST);
        jPanel1.add(jLabel1, null);
        panel1.add(jPanelCenter, BorderLayout.CENTER);
        panel1.add(jPanelBottom, BorderLayout.SOUTH);
        jPanelBottom.add(jPanel2, BorderLayout.EAST);
        jPanel2.add(jbOK, null);
        jPanel2.add(jbCancel, null);
        
        jPanel3.add(jPanel5, BorderLayout.CENTER);
        jPanel5.add(jpCreateNew, BorderLayout.CENTER);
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
        jPanelCenter.add(jPanel3, BorderLayout.NORTH);
       
    }
    
    public boolean isOK() {
        return isOK_f;
    }
   
    /**
     * Checks the fields in order: an empty namespace stops with an error, the prefix may be empty,
     * and an empty system ID stops with an error. On the system ID error the dialog stays open and
     * isOK_f stays false, but the namespace and prefix have already been written to the option.
     * For example, directory "/out" and system ID "gl-monolithic.xsd" give a stored system ID of
     * "/out/gl-monolithic.xsd".
     */
    void jbOK_actionPerformed(ActionEvent e) {
               
        
        String str = jtfTargeNS.getText();
        
        if(str != null && str.length() > 0){
            option.setMergeTargetSchemaNS(str);
            str = jtfPrefix.getText();
            
            // A null or empty prefix is stored as the empty string rather than rejected.
            if(str == null || str.length() <= 0){
                str = "";
            }
            
            option.setMergeTargetSchemaPrefix(str);
            
            str = jtfSysid.getText();
                        
            if(str != null && str.length() > 0){
                String dir = jtfLogDirectory.getText();
                // With a null parent the File constructor uses the name alone, so getAbsolutePath
                // resolves the system ID against the process's working directory.
                File file = new File(dir != null && dir.length() > 0 ? dir : null, str);
                option.setMergeTargetSchemaSysid(file.getAbsolutePath());
                
            }
            else
            {
                JOptionPane.showMessageDialog(this, "System ID cannot be empty string.", "ERROR", JOptionPane.ERROR_MESSAGE);
                return;
            }
            // Accepting the GL settings always switches off building merge relationships for
            // local-name conflicts.
            option.setConstructMergeRelationshipForLocalNameConfliction(false);
        }
        else
        {
            JOptionPane.showMessageDialog(this, "Targetnamespace cannot be empty string.", "ERROR", JOptionPane.ERROR_MESSAGE);
            return;
        }
            
        isOK_f = true;
        dispose();
    }
    
    /**
     * Closes without reading the fields, so the option keeps the GL defaults from initOptions and
     * isOK stays false.
     */
    void jbCancel_actionPerformed(ActionEvent e) {
        dispose();
    }
    
    
    
    /**
     * Accepts directories, so the chooser can navigate, and files whose names end in .xsd in any
     * letter case.
     */
    public class XMLFilter extends javax.swing.filechooser.FileFilter {
    public XMLFilter() {
    }

    public boolean accept(File f) {
        return f.getName().toLowerCase().endsWith(".xsd") ||
               f.isDirectory();
    }

    public String getDescription() {
        return "XBRL Taxonomy Schema (.xsd)";
    }
    }
    
    /**
     * Opens a save-style chooser limited to one .xsd file. Only when the user approves with a file
     * selected does its absolute path go into the system ID field.
     */
    void jbOpen_actionPerformed(ActionEvent e) {
        XMLFilter filter = new XMLFilter();

        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(filter);
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setMultiSelectionEnabled(false);

        int retval = chooser.showSaveDialog(null);
        File f = chooser.getSelectedFile();

        if (retval == JFileChooser.APPROVE_OPTION) {
            if (f != null) {
                jtfSysid.setText(f.getAbsolutePath());
            }
        }
    }
    
    /**
     * Lets the user pick one directory. On approval its absolute path fills the output directory
     * field, which jbOK_actionPerformed joins with the system ID.
     */
    void jbOpenLogDir_actionPerformed(ActionEvent e) {

        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setMultiSelectionEnabled(false);

        int retval = chooser.showOpenDialog(null);
        File f = chooser.getSelectedFile();

        if (retval == JFileChooser.APPROVE_OPTION) {
            if (f != null) {
                jtfLogDirectory.setText(f.getAbsolutePath());
            }
        }
    }
    
}
