package com.belnonex.xml.xbrl.swing.panel;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This class implements the parameter edit panel.
 */
public class ParameterEditPanel extends FormValidationPanel {
    private static final long serialVersionUID = 320099055048673605L;

    static {
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
    }

    private JTextField m_nsURITf = new JTextField();
    private JTextField m_localNameTf = new JTextField();
    private JTextField m_valueTf = new JTextField();

    private ArrayList m_componentList = new ArrayList();

    /**
     * Constructor.
     */
    public ParameterEditPanel() {
        try {
            jbInit();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        // One grid row per field, each row made of a label plus its field.
        setLayout(new GridLayout(3, 1));
        JLabel nsURILb = new JLabel(MessageCreator.createMessage("xwand.swing.labelNamespaceURI") + ": ");
        JLabel localNameLb = new JLabel(MessageCreator.createMessage("xwand.swing.labelLocalName") + ": ");
        JLabel valueLb = new JLabel(MessageCreator.createMessage("xwand.swing.labelValue") + ": ");

        // FlowLayout keeps each field at this preferred width instead of stretching it.
        m_nsURITf.setColumns(50);
        m_localNameTf.setColumns(50);
        m_valueTf.setColumns(50);

        // The three labels are passed together so their preferred sizes are arranged as one group
        // before they are placed.
        SwingUtils.arrangePreferredSize(new JComponent [] { nsURILb, localNameLb, valueLb });
        JPanel labelPanel1 = new JPanel(new BorderLayout());
        JPanel labelPanel2 = new JPanel(new BorderLayout());
        JPanel labelPanel3 = new JPanel(new BorderLayout());
        JPanel fieldPanel1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel fieldPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel fieldPanel3 = new JPanel(new FlowLayout(FlowLayout.LEFT));

        fieldPanel1.add(m_nsURITf);
        fieldPanel2.add(m_localNameTf);
        fieldPanel3.add(m_valueTf);
        labelPanel1.add(nsURILb, BorderLayout.WEST);
        labelPanel1.add(fieldPanel1, BorderLayout.CENTER);
        labelPanel2.add(localNameLb, BorderLayout.WEST);
        labelPanel2.add(fieldPanel2, BorderLayout.CENTER);
        labelPanel3.add(valueLb, BorderLayout.WEST);
        labelPanel3.add(fieldPanel3, BorderLayout.CENTER);

        add(labelPanel1);
        add(labelPanel2);
        add(labelPanel3);

        // Starts every field empty. setText(null) leaves no text.
        init();
        addFormComponent(this);

        // The fields are listed after init. setEditable only affects components in this list.
        m_componentList.add(m_nsURITf);
        m_componentList.add(m_localNameTf);
        m_componentList.add(m_valueTf);
    }

    public void init() {
        m_nsURITf.setText(null);
        m_localNameTf.setText(null);
        m_valueTf.setText(null);
    }

    /**
     * Gets the namespace URI.
     *
     * @return uri   the namespace URI.
     *
     * @see #setNamespaceURI(String)
     */
    public String getNamespaceURI() {
        return m_nsURITf.getText();
    }

    /**
     * Sets the namespace URI.
     *
     * @param uri   the namespace URI.
     *
     * @see #getNamespaceURI()
     */
    public void setNamespaceURI(String uri) {
        m_nsURITf.setText(uri);
    }

    /**
     * Gets the local name.
     *
     * @return localName   the local name.
     *
     * @see #setLocalName(String)
     */
    public String getLocalName() {
        return m_localNameTf.getText();
    }

    /**
     * Sets the local name.
     *
     * @param localName   the local name.
     *
     * @see #getLocalName()
     */
    public void setLocalName(String localName) {
        m_localNameTf.setText(localName);
    }

    /**
     * Gets the text value.
     *
     * @return value   the text value.
     *
     * @see #setValue(String)
     */
    public String getValue() {
        return m_valueTf.getText();
    }

    /**
     * Sets the text value.
     *
     * @param value   the text value.
     *
     * @see #getValue()
     */
    public void setValue(String value) {
        m_valueTf.setText(value);
    }

    /**
     * Sets that the namespace URI field is enabled.
     *
     * @param b   true if the namespace URI field is enabled.
     */
    public void setNamespaceURIEnabled(boolean b) {
        SwingUtils.setEditable(m_nsURITf, b);
    }

    /**
     * Sets whether the local name field is enabled.
     * @param b   true if the local name field is enabled.
     */
    public void setLocalNameEnabled(boolean b) {
        SwingUtils.setEditable(m_localNameTf, b);
    }

    /**
     * Sets the value of the parameter is enabled.
     * @param b   true if the value of the parameter is enabled.
     */
    public void setValueEnabled(boolean b) {
        SwingUtils.setEditable(m_valueTf, b);
    }

    public void validateForms() {
        // Always reports valid; no field contents are checked.
        notifyValidationResult(new FormValidationEvent(this));
    }

    public void setEnabled(boolean b) {
        super.setEnabled(b);
        // Applies to all three fields, so this overrides earlier per-field calls such as
        // setNamespaceURIEnabled(false).
        setEditable(b);
    }

    /**
     * Sets whether each component is enabled.
     *
     * @param b  true if each component is enabled.
     */
    public void setEditable(boolean b) {
        for (int i = 0; i < m_componentList.size(); ++i) {
            SwingUtils.setEditable((Component)m_componentList.get(i), b);
        }
    }
}
