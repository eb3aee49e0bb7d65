/*
 * Provides a form with three text fields for an entry point's name, description and path, and
 * checks the entered name and path against a TaxPackEntryPointTableModel. Callers set the model
 * and the row being edited before validating. validateForms then reports its outcome as one
 * FormValidationEvent through notifyValidationResult. The three fields are also kept in a list so
 * setEditable and setEnabled can toggle them together.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.panel;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.util.TaxPackPluginUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TaxPackEntryPointEditPanel extends FormValidationPanel {

    private static final long serialVersionUID = 4508710837143594148L;

    private JTextField m_nameTf = new JTextField();
    private JTextField m_descTf = new JTextField();
    private JTextField m_hrefTf = new JTextField();

    private TaxPackEntryPointTableModel m_tableModel;
    /**
     * Stays -1 until setTableRow is called and is passed unchanged to the validators, together
     * with m_tableModel, which stays null until setTableModel is called.
     */
    private int m_row = -1;

    private ArrayList m_componentList = new ArrayList();

    static {
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
    }

    public TaxPackEntryPointEditPanel() {
        // A failure during layout is printed and swallowed, so the panel may be left partly built
        // without the caller knowing.
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    void jbInit() throws Exception {

        // One column of three rows, one per label-and-field pair, with 5 pixels between rows.
        GridLayout layout = new GridLayout(3, 1);
        layout.setVgap(5);

        setLayout(layout);

        JLabel nameLabel = new JLabel("name: ");
        JLabel descriptionLabel = new JLabel("description: ");
        JLabel hrefLabel = new JLabel("path: ");

        m_nameTf.setColumns(50);
        m_descTf.setColumns(50);
        m_hrefTf.setColumns(50);

        SwingUtils.arrangePreferredSize(
            new JComponent[] { nameLabel, descriptionLabel, hrefLabel });

        JPanel namePanel = new JPanel(new BorderLayout());
        JPanel descriptionPanel = new JPanel(new BorderLayout());
        JPanel hrefPanel = new JPanel(new BorderLayout());

        namePanel.add(nameLabel, BorderLayout.WEST);
        namePanel.add(m_nameTf, BorderLayout.CENTER);
        descriptionPanel.add(descriptionLabel, BorderLayout.WEST);
        descriptionPanel.add(m_descTf, BorderLayout.CENTER);
        hrefPanel.add(hrefLabel, BorderLayout.WEST);
        hrefPanel.add(m_hrefTf, BorderLayout.CENTER);

        add(namePanel);
        add(descriptionPanel);
        add(hrefPanel);

        // init
        init();

        addFormComponent(this);

        // Only these three fields are toggled by setEditable; the labels stay as they are.
        m_componentList.add(m_nameTf);
        m_componentList.add(m_descTf);
        m_componentList.add(m_hrefTf);
    }

    public void init() {

        // Passing null to JTextField.setText clears the field, so each getter then returns an
        // empty string.
        m_nameTf.setText(null);
        m_descTf.setText(null);
        m_hrefTf.setText(null);
    }

    /**
     * Overrides Component.getName, so anything asking this panel for its component name gets the
     * name field's text instead.
     */
    public String getName() {
        return m_nameTf.getText();
    }

    /**
     * Likewise replaces Component.setName: the value goes into the name field, not the component's
     * name property.
     */
    public void setName(String name) {
        m_nameTf.setText(name);
    }

    public String getDescription() {
        return m_descTf.getText();
    }

    public void setDescription(String description) {
        m_descTf.setText(description);
    }

    public String getHref() {
        return m_hrefTf.getText();
    }

    public void setHref(String href) {
        m_hrefTf.setText(href);
    }

    public boolean isNameEnabled() {
        return SwingUtils.isEditable(m_nameTf);
    }

    public void setNameEnabled(boolean enable) {
        SwingUtils.setEditable(m_nameTf, enable);
    }

    public boolean isDescriptionEnabled() {
        return SwingUtils.isEditable(m_descTf);
    }

    public void setDescriptionEnabled(boolean enable) {
        SwingUtils.setEditable(m_descTf, enable);
    }

    public boolean ishreEnabled() {
        return SwingUtils.isEditable(m_hrefTf);
    }

    public void setHrefEnabled(boolean enable) {
        SwingUtils.setEditable(m_hrefTf, enable);
    }

    public void setTableModel(TaxPackEntryPointTableModel model) {
        m_tableModel = model;
    }

    public void setTableRow(int row) {
        m_row = row;
    }

    public void validateForms() {

        String name = getName();
        // The path is escaped with URIUtils.getEscapedSystemId before it is checked, while the
        // name is checked as typed; the description is not checked here.
        String href = URIUtils.getEscapedSystemId(getHref());

        //
        // name
        //
        try {
            TaxPackPluginUtils.validateNameString(name, m_tableModel, m_row);
        }
        catch (Exception e) {
            // Only the first failure is reported. The event carries the exception message and the
            // offending field, and the path is then not checked.
            notifyValidationResult(new FormValidationEvent(
                this, 0, e.getMessage(), m_nameTf));
            return;
        }

        //
        // path
        //
        try {
            TaxPackPluginUtils.validatePathString(href, m_tableModel, m_row);
        }
        catch (Exception e) {
            notifyValidationResult(new FormValidationEvent(
                this, 0, e.getMessage(), m_hrefTf));
            return;
        }

        // Reached only when both checks pass; this event carries no message or field.
        notifyValidationResult(new FormValidationEvent(this));
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabling the panel also makes each of the three fields read-only, and enabling it makes
        // them editable again.
        setEditable(enabled);
    }

    public void setEditable(boolean enabled) {

        for (int i = 0; i < m_componentList.size(); i++) {
            SwingUtils.setEditable((Component) m_componentList.get(i), enabled);
        }
    }
}
