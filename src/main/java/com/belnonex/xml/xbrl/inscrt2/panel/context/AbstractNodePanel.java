/*
 * Provides a Swing form for one namespaced XML node: a prefix picked from the prefixes the current
 * XBRL document declares, the namespace URI looked up for that prefix, a local name, and an
 * optional value that is either typed freely or picked from an enumeration. setXBRLDocument fills
 * the prefix list and must be called before any prefix can resolve to a URI, because
 * updateNamespaceURI does nothing while no document is set. The value row starts hidden and
 * subclasses reveal it through setValueVisible. The enumerationValue flag decides which value
 * component getValue, setValue and getValueComponent use. Subclasses supply getNode and setNode
 * and build their nodes in the panel's own empty DOM Document.
 */
package com.belnonex.xml.xbrl.inscrt2.panel.context;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLStringCheckUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.w3c.dom.Document;

/**
 * Base panel for editing a namespaced node (prefix, namespace URI, local name and value).
 */
abstract public class AbstractNodePanel
    extends FormValidationPanel implements DocumentFragmentNodeCreator {

    /**
     * Source of the namespace declarations used to fill the prefix list and to resolve a prefix to
     * its URI; it is null until setXBRLDocument runs.
     */
    private XBRLDocument xbrlDocument;
    /** Document */
    private Document document;

    /**
     * Any change of selection, including programmatic ones, reaches updateNamespaceURI through the
     * listener added in the constructor, so the read-only URI field follows the selected prefix.
     */
    protected JComboBox prefixComboBox;
    /** {@link #prefixComboBox} model */
    protected DefaultComboBoxModel prefixModel = new DefaultComboBoxModel();
    /** namespaceURI */
    protected JTextField uriField;
    /**
     * Must hold an NCName for validateForms to pass.
     */
    protected JTextField localNameField;
    /**
     * Free-text value input, shown only while enumerationValue is false.
     */
    private JTextField valueField;
    /** value selection used when enumeration values are set */
    protected JComboBox enumValueComboBox;
    private boolean valueVisible;
    /**
     * Becomes true once setEnumerationValues receives a non-null array, and from then on value
     * reads and writes go to enumValueComboBox.
     */
    private boolean enumerationValue;
    /**
     * Holds the value label and both value components, so a single setVisible call hides or shows
     * the whole value row.
     */
    private JPanel valuePanel;

    public AbstractNodePanel() {
        prefixComboBox = new JComboBox(prefixModel);
        prefixComboBox.setPreferredSize(new Dimension(100, 20));
        prefixComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateNamespaceURI();
            }
        });

        uriField = new JTextField(50);
        // The URI is derived from the selected prefix, so the user cannot type it here.
        uriField.setEditable(false);

        localNameField = new JTextField(50);

        valueField = new JTextField(50);

        enumValueComboBox = new JComboBox();
        enumValueComboBox.setPreferredSize(new Dimension(250, 20));
        // Stays hidden until enumeration values are supplied and updateValueComponent switches to
        // it.
        enumValueComboBox.setVisible(false);

        JLabel namespacePrefixLabel =
            new JLabel(MessageCreator.createMessage("inscrt.labelPrefix") + " : ");
        JLabel namespaceURILabel =
            new JLabel(MessageCreator.createMessage("inscrt.labelNamespaceURI") + " : ");
        JLabel localNameLabel =
            new JLabel(MessageCreator.createMessage("inscrt.labelLocalName") + " : ");
        JLabel valueLabel =
            new JLabel(MessageCreator.createMessage("inscrt.labelValue") + " : ");
        SwingUtils.arrangePreferredSize(new JComponent[] {
            namespacePrefixLabel,
            namespaceURILabel,
            localNameLabel,
            valueLabel });

        JPanel namespacePrefixPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        namespacePrefixPanel.add(namespacePrefixLabel);
        namespacePrefixPanel.add(prefixComboBox);

        JPanel namespaceURIPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        namespaceURIPanel.add(namespaceURILabel);
        namespaceURIPanel.add(uriField);

        JPanel localNamePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        localNamePanel.add(localNameLabel);
        localNamePanel.add(localNameField);

        valuePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        valuePanel.add(valueLabel);
        valuePanel.add(valueField);
        valuePanel.add(enumValueComboBox);

        // Stacks the rows in prefix, URI, local name, value order. Wrapping the box in a
        // left-aligned FlowLayout panel keeps it at its preferred size instead of stretching it
        // over the BorderLayout centre.
        Box box = Box.createVerticalBox();
        box.add(namespacePrefixPanel);
        box.add(namespaceURIPanel);
        box.add(localNamePanel);
        box.add(valuePanel);

        setLayout(new BorderLayout());
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel.add(box);
        add(panel, BorderLayout.CENTER);

        // The value row stays hidden until a subclass calls setValueVisible(true), as
        // AttributePanel does in its constructor.
        valuePanel.setVisible(false);

        // Nodes created in getNode belong to this private document, not to the XBRL document being
        // edited.
        document = XMLUtils.createDocumentBuilder().newDocument();

        addFormComponent(localNameField);
        addFormComponent(prefixComboBox);
        addFormComponent(uriField);
        addFormComponent(valueField);

        // Both value components are registered even though only one of them is visible at a time.
        addFormComponent(enumValueComboBox);
        enumerationValue = false;
        // Applies the initial free-text state, which hides the enumeration combo box.
        updateValueComponent();
    }

    /**
     * Shows either the text field or the enumeration combo box for the value.
     */
    private void updateValueComponent() {
        valueField.setVisible(!enumerationValue);
        enumValueComboBox.setVisible(enumerationValue);
    }

    /**
     * @param b
     */
    protected void setValueVisible(boolean b) {
        valueVisible = b;
        valuePanel.setVisible(b);
    }

    /**
     * @param b
     */
    protected void setValueEditable(boolean b) {
        // Applied to both value components so the editable state still holds after a switch
        // between free text and enumeration.
        valueField.setEditable(b);
        enumValueComboBox.setEnabled(b);
    }

    /**
     * @return namespace prefix
     */
    protected String getPrefix() {
        // Returns null when nothing is selected, for example when the prefix list is empty.
        return (String) prefixComboBox.getSelectedItem();
    }

    /**
     * @return String namespaceURI, or null if empty
     */
    protected String getNamespaceURI() {
        // An empty field becomes null, so AttributePanel.getNode passes a null namespace to
        // createAttributeNS rather than an empty string.
        String uri = uriField.getText();
        if (uri == null || uri.length() == 0) {
            return null;
        }
        return uriField.getText();
    }

    protected String getLocalName() {
        return localNameField.getText();
    }

    protected String getValue() {
        if (enumerationValue) {
            // Null when the enumeration list is empty, because setEnumerationValues selects an
            // item only when there is at least one.
            return (String) enumValueComboBox.getSelectedItem();
        }
        return valueField.getText();
    }

    /**
     * @param prefix
     */
    protected void setPrefix(String prefix) {
        // A prefix that is not in the list leaves the non-editable combo box on its previous
        // selection, and the URI is then recomputed from whatever remains selected.
        prefixComboBox.setSelectedItem(prefix);
        updateNamespaceURI();
    }

    /**
     * Updates the namespaceURI from the selected prefix using the {@link #xbrlDocument}.
     */
    protected void updateNamespaceURI() {
        // With no document there is nothing to resolve against, so the URI field keeps its current
        // text.
        if (xbrlDocument == null) {
            return;
        }
        String uri = XWandUtils.getNamespaceURI(xbrlDocument, getPrefix());
        uriField.setText(uri);
    }

    /**
     * @param namespaceLocalName
     */
    protected void setLocalName(String namespaceLocalName) {
        localNameField.setText(namespaceLocalName);
    }

    /**
     * @param value String
     */
    protected void setValue(String value) {
        if (enumerationValue) {
            // A value that is not among the enumeration items leaves the current selection
            // unchanged, because this combo box is not editable.
            enumValueComboBox.setSelectedItem(value);
        } else {
            valueField.setText(value);
        }
    }

    /**
     * @param vs enumeration values, or null for free text
     */
    public void setEnumerationValues(String[] vs) {
        // Null switches back to free text but leaves the old items in the combo box; they are
        // replaced on the next non-null call.
        if (vs == null) {
            enumerationValue = false;
        } else {
            enumerationValue = true;
            // Items are replaced rather than appended, and the first is selected so that getValue
            // is not null for a non-empty list; for example {"a","b"} gives the items a and b with
            // a selected.
            enumValueComboBox.removeAllItems();
            int length = vs.length;
            for (int i = 0; i < length; i++) {
                enumValueComboBox.addItem(vs[i]);
            }
            if (vs.length > 0) {
                enumValueComboBox.setSelectedIndex(0);
            }
        }
        updateValueComponent();
    }

    public XBRLDocument getXBRLDocument() {
        return xbrlDocument;
    }

    /**
     * @param xbrlDocument
     */
    public void setXBRLDocument(XBRLDocument xbrlDocument) {

        // The document is stored before the model is filled, because adding the first prefix
        // selects it and fires updateNamespaceURI, which needs the document. The argument must not
        // be null, since its namespace URIs are read directly.
        this.xbrlDocument = xbrlDocument;

        /* collect prefixes, skipping XBRL instance, linkbase and XML Schema namespaces */
        prefixModel.removeAllElements();
        List prefixList = new ArrayList();
        Enumeration enum2 = xbrlDocument.getNamespaceURIs();
        while (enum2.hasMoreElements()) {
            String uri = (String) enum2.nextElement();
            // The instance, linkbase and XML Schema namespaces are not offered; each other
            // declared namespace adds its prefix, with no removal of duplicates.
            if (uri.equals("http://www.xbrl.org/2003/instance") ||
                uri.equals("http://www.xbrl.org/2003/linkbase") ||
                uri.equals("http://www.w3.org/2001/XMLSchema")) {
                continue;
            }
            prefixList.add(xbrlDocument.getNamespacePrefix(uri));
        }

        // Sorted in natural String order, so the list does not depend on the order in which
        // namespaces are enumerated.
        Collections.sort(prefixList);
        for (int i = 0; i < prefixList.size(); i++) {
            prefixModel.addElement(prefixList.get(i));
        }

        // For an instance, the first primary schema whose target namespace is neither instance nor
        // linkbase chooses the initial prefix, replacing the default selection of the first sorted
        // prefix; other document kinds keep that default.
        if (xbrlDocument instanceof Instance) {
            /* select the prefix of the first primary schema target namespace */
            XBRLDocumentList primarySchemas = ((Instance) xbrlDocument)
                    .getTaxonomySet().getPrimarySchemas();
            int size = primarySchemas.size();
            for (int i = 0; i < size; i++) {
                XMLSchema schema = (XMLSchema) primarySchemas.get(i);
                String tns = schema.getTargetNamespace();
                if (!"http://www.xbrl.org/2003/instance".equals(tns) &&
                    !"http://www.xbrl.org/2003/linkbase".equals(tns)) {
                    String prefix = xbrlDocument.getNamespacePrefix(tns);
                    prefixComboBox.setSelectedItem(prefix);
                    break;
                }
            }
        }
    }

    /**
     * Reports one result only. An invalid NCName is reported against the local name field and
     * stops the check; otherwise an event carrying only this panel as source is sent.
     * AttributePanel runs its own checks first and calls this last.
     */
    public void validateForms() {
        String name = getLocalName();
        if (!XMLStringCheckUtils.isNCName(name)) {
            notifyValidationResult(new FormValidationEvent(
                            this,
                            0,
                            MessageCreator.createMessage("inscrt.errInvalidLocalName"),
                            localNameField));
            return;
        }
        notifyValidationResult(new FormValidationEvent(this));
    }

    public Document getDocument() {
        return document;
    }

    /**
     * @return number of selectable prefixes
     */
    public int getSelectablePrefixCount() {
        // Zero means that no namespace remains after the three skipped namespaces are removed.
        return prefixComboBox.getItemCount();
    }

    /**
     * @return component currently used for the value
     */
    protected Component getValueComponent() {
        // Lets a validator attach an error to whichever value component is currently showing.
        if (enumerationValue) {
            return enumValueComboBox;
        }
        return valueField;
    }
}
