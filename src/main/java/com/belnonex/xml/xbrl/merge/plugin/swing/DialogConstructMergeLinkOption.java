/*
 * Modal dialog that shows a PanelConstructMergeLinkOption under a heading and lets the user accept
 * or cancel it. The caller fills the panel through setOption and setTaxonomySet, shows the dialog,
 * then reads isOK. Only OK asks the panel to store its values through updateOptionValue, and it
 * does so before the dialog is disposed.
 */
package com.belnonex.xml.xbrl.merge.plugin.swing;

import com.belnonex.xml.xbrl.merge.component.MergeConceptOption;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 *  
 * Information dialog for merge structure 
 *
 */
public class DialogConstructMergeLinkOption extends JDialog {
    
    JPanel panel1 = new JPanel();
    JPanel jPanel1 = new JPanel();
    PanelConstructMergeLinkOption jPanel2 = new PanelConstructMergeLinkOption();
    JPanel jPanel3 = new JPanel();
    JButton jbCancel = new JButton();
    JButton jbOK = new JButton();
    JPanel jPanel4 = new JPanel();
    JLabel jLabel1 = new JLabel();
    
    /**
     * Starts false and is set true only by OK; Cancel sets it back to false, and closing the
     * window leaves it unchanged.
     */
    boolean ok_f = false;
    
    /**
     * Any exception thrown while building the layout or packing is printed and swallowed, so the
     * constructor itself never throws.
     */
    public DialogConstructMergeLinkOption(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            initComponents();
            pack();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Builds the dialog with no owner frame, an empty title, and modal mode.
     */
    public DialogConstructMergeLinkOption() {
        this(null, "", true);
    }
    
    public DialogConstructMergeLinkOption(Frame frame) {
        this(frame, "", true);
    }
    private void initComponents() throws Exception {

        panel1.setLayout(new BorderLayout());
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
        jPanel1.setLayout(new BorderLayout());
        jLabel1.setText("INFORMATION TO BUILD MERGE RELATIONSHIP FROM:");
        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        jPanel3.setBorder(BorderFactory.createEtchedBorder());
        this.getContentPane().add(panel1);
        panel1.add(jPanel1,  BorderLayout.NORTH);
        jPanel1.add(jPanel4, BorderLayout.WEST);
        jPanel4.add(jLabel1, null);
        panel1.add(jPanel2, BorderLayout.CENTER);
        panel1.add(jPanel3, BorderLayout.SOUTH);
        jPanel3.add(jbOK, null);
        jPanel3.add(jbCancel, null);
    }
    
    /**
     * The flag is set and the panel writes back before dispose. A caller whose modal setVisible
     * call has just returned therefore sees both the flag and the stored values.
     */
    void jbOK_actionPerformed(ActionEvent e) {
        ok_f = true;
        jPanel2.updateOptionValue();
        dispose();
    }
    void jbCancel_actionPerformed(ActionEvent e) {
        ok_f = false;
        dispose();
    }
    
    /**
     * Passes the option to the panel's initDefault so the fields start from it; call this before
     * showing the dialog.
     */
    public void setOption(MergeConceptOption option){
        jPanel2.initDefault(option);
    }
    
    /**
     * Gives the panel the taxonomy set through initTaxonomySetInformation; like setOption, this
     * belongs before the dialog is shown.
     */
    public void setTaxonomySet(TaxonomySet set){
        jPanel2.initTaxonomySetInformation(set); 
    }
    
    public boolean isOK() {
        return ok_f;
    }
    
    
}
