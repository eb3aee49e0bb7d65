package com.belnonex.xml.xbrl.tool.diff.gui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The diff tool's About box: the version and the copyright, closed with OK.
 */
public class DiffTool_AboutBox extends JDialog implements ActionListener {

    private JButton okButton = new JButton("OK");

    public DiffTool_AboutBox(Frame parent, String versionInfo, String copyRight) {
        // Creates a modeless dialog owned by parent; it is not sized or shown here.
        super(parent);
        setTitle("About");
        JPanel textPanel = new JPanel(new GridLayout(2, 1));
        textPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // A null text becomes an empty label, so the two-row grid still keeps both rows.
        textPanel.add(new JLabel(versionInfo != null ? versionInfo : ""));
        textPanel.add(new JLabel(copyRight != null ? copyRight : ""));
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(okButton);
        okButton.addActionListener(this);
        getContentPane().add(textPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        setResizable(false);
    }

    public void actionPerformed(ActionEvent e) {
        // Only okButton is registered, but the source check stops any other event source from
        // closing the dialog.
        if (e.getSource() == okButton) {
            dispose();
        }
    }
}
