/*
 * Abstract form panel holding one text field at the top inside an etched border. Pressing Enter in
 * the field calls accept() from FormValidationPanel, and subclasses supply the validation rules.
 * The no-argument constructor uses 40 columns.
 */
package com.belnonex.xml.xbrl.xwexplorer.panel;

import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 名前入力用パネルです。
 */

public abstract class NamePanelBase extends FormValidationPanel {

    /**
     * 直列化ID
     */
    private static final long serialVersionUID = 5098577488253482442L;

    static {
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
    }

    private JTextField m_nameTf;


    public NamePanelBase() {
        // 40 is the default column width of the text field.
        this(40);
    }

    public NamePanelBase(int cols) {
        m_nameTf = new JTextField(cols);

        // 名前入力用パネル
        JPanel namePanel = new JPanel(new BorderLayout());
        namePanel.setBorder(BorderFactory.createEtchedBorder());
        namePanel.add(m_nameTf, BorderLayout.NORTH);
        // パネル
        setLayout(new BorderLayout());
        add(namePanel, BorderLayout.NORTH);
        // Form に追加
        addFormComponent(this);
        // 入力後実行
        m_nameTf.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Enter submits the form through the inherited accept method.
                accept();
            }
        });
    }

    public void setNameString(String name) {
        m_nameTf.setText(name);
    }

    public String getNameString() {
        return m_nameTf.getText();
    }

    public JTextField getTextField() {
        // Exposes the field so callers can attach listeners or set focus.
        return m_nameTf;
    }

}
