/*
 * Modal dialog that gathers four option panels into tabs: framework settings, relationship
 * construction, relationship processing and XML schema merge. Each panel is built from the objects
 * passed in before the layout is assembled, since initComponents adds the panels to the tabbed
 * pane. OK makes each panel store its values in tab order and then closes; Cancel just closes, and
 * isOK tells the caller which happened.
 */
package com.belnonex.xml.xbrl.merge.plugin.swing;

import com.belnonex.xml.xbrl.merge.common.FrameworkProperties;
import com.belnonex.xml.xbrl.merge.component.MergeConceptOption;
import com.belnonex.xml.xbrl.merge.xmlschema.MergeXMLSchemaOption;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * General merge option dialog
 *
 */
public class DialogGeneralMergeOption extends JDialog {
    
    JPanel panel1 = new JPanel();
    JPanel jPanel1 = new JPanel();
    /**
     * These four panels are created in the constructor rather than at declaration because each one
     * needs the caller's options or taxonomy set.
     */
    PanelFrameworkOption jPanelSetting;
    PanelConstructMergeLinkOption jpanelRule;
    PanelProcessMergeLinkOption jpanelAction;
    PanelSchemaMergeOptionDefault jpanelFile;
    JPanel jPanel3 = new JPanel();
    JPanel jPanel4 = new JPanel();
    JButton jbCancel = new JButton();
    JButton jbOK = new JButton();
    JPanel jPanel5 = new JPanel();
    JLabel jLabel1 = new JLabel();
    
    /**
     * Remains false unless OK is pressed; Cancel and closing the window do not change it.
     */
    boolean isOK_f = false;
    
    JTabbedPane jTabbedPane = new JTabbedPane();
    
    /**
     * The construct panel needs two setup calls, initDefault with the concept option and then
     * initTaxonomySetInformation with the set. The other panels take their inputs through their
     * constructors, and the same concept option goes to both the construct and process panels. An
     * exception in any step is printed and swallowed, and if it comes before initComponents the
     * dialog is left without its layout.
     */
    public DialogGeneralMergeOption(Frame frame, String title, boolean modal, FrameworkProperties param,  MergeConceptOption option, MergeXMLSchemaOption optione, TaxonomySet set) {
        super(frame, title, modal);
        try {
            jPanelSetting = new PanelFrameworkOption(param, set);
            jpanelRule = new PanelConstructMergeLinkOption();
            jpanelRule.initDefault(option);
            jpanelRule.initTaxonomySetInformation(set);
            jpanelAction = new PanelProcessMergeLinkOption(option);
            jpanelFile = new PanelSchemaMergeOptionDefault(optione);
            
            
            
            initComponents();
            pack();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    
    public DialogGeneralMergeOption(FrameworkProperties param,  MergeConceptOption option, MergeXMLSchemaOption optione, TaxonomySet set) {
        this(null, "Merge Option", true, param, option, optione, set);
    }
    
    public DialogGeneralMergeOption(FrameworkProperties param,  MergeConceptOption option, MergeXMLSchemaOption optione, TaxonomySet set, Frame frame) {
        this(frame, "Merge Option", true, param, option, optione, set);
    }
    private void initComponents() throws Exception {

        panel1.setLayout(new BorderLayout());
        jPanel3.setLayout(new BorderLayout());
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
        jPanel3.setBorder(BorderFactory.createEtchedBorder());
        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        jPanel1.setLayout(new BorderLayout());
        jLabel1.setText("GENERAL MERGE OPTION");
        this.getContentPane().add(panel1);
        panel1.add(jPanel1,  BorderLayout.NORTH);
        panel1.add(jPanel3, BorderLayout.SOUTH);
        jPanel3.add(jPanel4, BorderLayout.EAST);
        jPanel4.add(jbOK, null);
        jPanel4.add(jbCancel, null);
        
        // The tabs are added in the same order that jbOK_actionPerformed asks the panels to store
        // their values.
        panel1.add(jTabbedPane, BorderLayout.CENTER);
        
        jTabbedPane.add(jPanelSetting, "Framework Setting");
        jTabbedPane.add(jpanelRule, "Construct Relationship");
        jTabbedPane.add(jpanelAction, "Process Relationship");
        jTabbedPane.add(jpanelFile, "Merge XMLSchema");
        jPanel1.add(jPanel5, BorderLayout.WEST);
        jPanel5.add(jLabel1, null);
    }
    
    public boolean isOK() {
        return isOK_f;
    }
    
    /**
     * Sets the flag, then asks all four panels to store their fields. The construct panel runs
     * before the process panel, and both were given the same MergeConceptOption.
     */
    void jbOK_actionPerformed(ActionEvent e) {
        isOK_f = true;
        jPanelSetting.updateOption();
        jpanelRule.updateOptionValue();
        jpanelAction.updateOption();
        jpanelFile.updateOption();
        
        dispose();
    }
    
    /**
     * Skips every update call, so none of the panels is asked to store its fields, and isOK_f
     * stays false.
     */
    void jbCancel_actionPerformed(ActionEvent e) {
        dispose();
    }
    
}
