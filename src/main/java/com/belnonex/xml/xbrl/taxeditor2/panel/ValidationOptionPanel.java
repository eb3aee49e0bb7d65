package com.belnonex.xml.xbrl.taxeditor2.panel;

import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * <p>The class that is used to select whether to validate the schema of XBRL instance.</p>
 */
public class ValidationOptionPanel extends JPanel {
    static {
        // Registers the bundle once at class load, before any instance exists, so the check box
        // label below resolves when the constructor runs.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    private JCheckBox xmlSchemaCheckBox;

    /**
     * <p>Constructs ValidationOptionPanel.</p>
     */
    public ValidationOptionPanel() {
        setLayout(new BorderLayout());
        // Starts unchecked; schema validation stays off until the user or
        // setXMLSchemaValidationEnabled turns it on.
        xmlSchemaCheckBox =
                new JCheckBox(MessageCreator.createMessage("taxeditor.option.schemaValidation"), false);
        JPanel validatePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        validatePanel.add(xmlSchemaCheckBox);
        // The NORTH slot keeps the check box at its preferred height and at the top-left when the
        // panel grows.
        add(validatePanel, BorderLayout.NORTH);
    }

    /**
     * <p>Checks whether to validate the schema of XBRL instance.</p>
     * @return boolean <code>true</code> to validate the schema of XBRL instance file, <code>false</code> if not.
     */
    public boolean isXMLSchemaValidationEnabled() {
        return xmlSchemaCheckBox.isSelected();
    }

    /**
     * <p>Sets the schema validation.</p>
     * @param enabled <code>true</code> to enable schema validation.
     */
    public void setXMLSchemaValidationEnabled(boolean enabled) {
        if (enabled) {
            xmlSchemaCheckBox.setSelected(true);
        } else {
            xmlSchemaCheckBox.setSelected(false);
        }
    }
}
