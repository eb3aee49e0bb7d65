/*
 * Shows a small dialog with a "Status:" label at the top left, an indeterminate progress bar in
 * the centre and a Cancel button at the bottom right. As an analyzer message handler, each message
 * call replaces the label text with the newest message.
 */
package com.belnonex.xml.xbrl.analyzer.gui;

import com.belnonex.xml.xbrl.analyzer.XBRLAnalyzerMessageHandler;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Status dialog showing an indeterminate progress bar and the latest analyzer message.
 */
public class DialogStatus extends JDialog implements XBRLAnalyzerMessageHandler {

    JPanel panel = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel panelTop = new JPanel();
    JPanel jPanelProgressBar = new JPanel();
    JProgressBar jProgressBar = new JProgressBar();
    BorderLayout borderLayout2 = new BorderLayout();

    JPanel jPanel1 = new JPanel();
    JLabel labelTitle = new JLabel();
    JPanel panelBottom = new JPanel();
    BorderLayout borderLayout3 = new BorderLayout();
    JPanel panelCancel = new JPanel();
    JButton jbCancel = new JButton();

    public DialogStatus(Dialog parent, String title, boolean modal) {
        super(parent, title, modal);
        // A failure while building the components is only printed. The dialog is still created,
        // but it may lack some components and may not have been sized by pack().
        try {
            initComponents();
            pack();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    public DialogStatus() {
        // No parent dialog, an empty title, and modal.
        this(null, "", true);
    }

    private void initComponents() throws Exception {
        panel.setLayout(borderLayout1);
        panelTop.setLayout(borderLayout2);
        labelTitle.setText("Status: loading");
        jProgressBar.setPreferredSize(new Dimension(350, 16));
        panelBottom.setLayout(borderLayout3);
        jbCancel.setText("Cancel");
        getContentPane().add(panel);
        panel.add(panelTop, BorderLayout.NORTH);
        panel.add(jPanelProgressBar, BorderLayout.CENTER);
        jPanelProgressBar.add(jProgressBar, null);
        panelTop.add(jPanel1, BorderLayout.WEST);
        jPanel1.add(labelTitle, null);
        panel.add(panelBottom, BorderLayout.SOUTH);
        panelBottom.add(panelCancel, BorderLayout.EAST);
        panelCancel.add(jbCancel, null);

        // Indeterminate mode animates without a value, since no progress amount is ever set on
        // this bar.
        jProgressBar.setIndeterminate(true);
    }

    public void message(String msg) {
        // Only the latest message is kept; for example, message("parsing") shows "Status:
        // parsing".
        labelTitle.setText("Status: " + msg);
    }
}
