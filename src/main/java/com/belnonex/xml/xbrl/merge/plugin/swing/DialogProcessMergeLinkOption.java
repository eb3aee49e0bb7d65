/*
 * Modal dialog wrapping a PanelProcessMergeLinkOption built from a MergeConceptOption, with OK and
 * Cancel buttons. The panel is created in the constructor before initComponents, which sizes it
 * and places it under the heading. OK asks the panel to store its values through updateOption and
 * closes; Cancel closes without that call, and isOK reports which one the user chose.
 */
package com.belnonex.xml.xbrl.merge.plugin.swing;

import com.belnonex.xml.xbrl.merge.component.MergeConceptOption;

import java.awt.BorderLayout;
import java.awt.Dimension;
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
public class DialogProcessMergeLinkOption extends JDialog {
    
    JPanel panel1 = new JPanel();
    JPanel jPanel1 = new JPanel();
    /**
     * Not created at declaration because it needs the caller's option, so it stays null until the
     * constructor's first step runs.
     */
    PanelProcessMergeLinkOption jPanel2;
    JPanel jPanel3 = new JPanel();
    JButton jbCancel = new JButton();
    JButton jbOK = new JButton();
    JPanel jPanel4 = new JPanel();
    JLabel jLabel1 = new JLabel();
    
    /**
     * Starts false; only OK sets it true, and Cancel sets it back to false.
     */
    boolean ok_f = false;
    
    /**
     * If building the panel or the layout throws, the exception is printed and swallowed and the
     * dialog is left partly built.
     */
    public DialogProcessMergeLinkOption(MergeConceptOption option, Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            jPanel2 = new PanelProcessMergeLinkOption( option);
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
    public DialogProcessMergeLinkOption(MergeConceptOption option) {
        this(option, null, "", true);
    }
    
    public DialogProcessMergeLinkOption(MergeConceptOption option, Frame frame) {
        this(option, frame, "", true);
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
        jLabel1.setText("INFORMATION TO PROCESS MERGE RELATIONSHIP:");
        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        jPanel3.setBorder(BorderFactory.createEtchedBorder());
        
        // Fixes the panel's preferred size at 400 by 200 pixels, overriding the size it would
        // compute, so pack gives the center that much room.
        jPanel2.setPreferredSize(new Dimension(400, 200));
        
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
     * The flag is set and the panel updated before dispose. A caller reading isOK after a modal
     * setVisible call returns therefore sees both.
     */
    void jbOK_actionPerformed(ActionEvent e) {
        ok_f = true;
        jPanel2.updateOption();
        dispose();
    }
    void jbCancel_actionPerformed(ActionEvent e) {
        ok_f = false;
        dispose();
    }
    
    
    
    public boolean isOK() {
        return ok_f;
    }
    
    
}
