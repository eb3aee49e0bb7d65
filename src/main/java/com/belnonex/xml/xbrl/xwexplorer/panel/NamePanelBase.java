/*
 * Base form panel holding one text field in an etched-border panel at the top, with accessors for
 * the name string and for the field itself, which subclasses use as the target of validation
 * messages. Subclasses provide validateForms and wrap the name string in their own accessors.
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
 * 名前パネルのクラスです。 .
 *
 */
public abstract class NamePanelBase extends FormValidationPanel {
    private static final long serialVersionUID = 5098577488253482442L;
    /**
     * テキストフィールド
     */
    private JTextField m_nameTf;

    static {
        // Registers the resource bundle whose message keys subclasses use in their validation.
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
    }
    
    /**
     * 名前パネルを作成します。 .
     *
     */
    public NamePanelBase() {
        // The default width is 40 columns.
        this(40);
    }

    /**
     * 名前パネルを作成します。 .
     *
     * @param col
     *            列数
     */
    public NamePanelBase(int col) {
        super();
        m_nameTf = new JTextField(col);
        JPanel centerPanel = new JPanel(new BorderLayout());
        centerPanel.setBorder(BorderFactory.createEtchedBorder());
        // Placed at NORTH in both panels, so the field keeps its preferred height instead of
        // stretching.
        centerPanel.add(m_nameTf, BorderLayout.NORTH);
        setLayout(new BorderLayout());
        add(centerPanel, BorderLayout.NORTH);

        // Registers the panel itself, not the text field, as the form component.
        addFormComponent(this);
        m_nameTf.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Enter in the field calls accept, inherited from the form panel.
                accept();
            }
        });
    }

    /**
     * 名前文字列を設定します。 .
     *
     * @param name
     *            名前
     */
    public void setNameString(String name) {
        m_nameTf.setText(name);
    }

    /**
     * 名前文字列を返します。 .
     *
     * @return 名前
     */
    public String getNameString() {
        return m_nameTf.getText();
    }

    /**
     * テキストフィールドを返します。 .
     *
     * @return テキストフィールド
     */
    public JTextField getTextField() {
        return m_nameTf;
    }
}
