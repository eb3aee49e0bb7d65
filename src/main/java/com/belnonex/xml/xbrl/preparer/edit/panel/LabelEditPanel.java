/*
 * Shows a single labeled text field at the top of the panel and exposes it only as a
 * JTextComponent, through which callers read and write the label text.
 */
package com.belnonex.xml.xbrl.preparer.edit.panel;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * ラベル編集パネル
 */
public class LabelEditPanel extends JPanel {

    private JTextField textField;

    public LabelEditPanel() {
        setLayout(new BorderLayout());
        this.textField = new JTextField();
        JLabel label = new JLabel("ラベル :  ");
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        panel.add(label, BorderLayout.WEST);
        panel.add(textField, BorderLayout.CENTER);
        add(panel, BorderLayout.NORTH);
    }

    public JTextComponent getTextComponent() {
        return textField;
    }
}
