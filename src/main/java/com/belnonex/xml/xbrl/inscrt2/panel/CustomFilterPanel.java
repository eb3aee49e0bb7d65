/*
 * Edits a CustomFilter through form controls: two regex matcher panels for element label and
 * value, combo boxes for element type, balance, period type and unit, and three checkboxes for
 * inputted, empty and nil values. setInstance fills the unit and type combo boxes from an Instance
 * and its taxonomy set, and has to run before a filter naming a type or unit can be shown.
 * setCustomFilter keeps the given filter and copies its fields into the controls; getCustomFilter
 * writes the control state back into that same object and returns it. Once setInstance has run,
 * index 0 of each combo is a localized no-filter entry that maps to a null field.
 */
package com.belnonex.xml.xbrl.inscrt2.panel;

import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.CustomFilter;
import com.belnonex.xml.xbrl.swing.search.RegexpMatcherPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Panel for the editor of custom filter.
 */
public class CustomFilterPanel extends JPanel {
    /**
     * Replaced by setCustomFilter; getCustomFilter overwrites its fields and returns this same
     * instance, so every caller shares one object.
     */
    private CustomFilter customFilter = new CustomFilter(); // custom filter

    private RegexpMatcherPanel elementMatcherPanel; // element matcher panel for element label filtering
    private RegexpMatcherPanel valueMatcherPanel; // value matcher panel for value filtering

    private JComboBox typeComboBox; // element type selector
    private JComboBox balanceComboBox; // balance selector
    private JComboBox periodTypeComboBox; // period type selector
    private JComboBox unitComboBox; // primary unit selector

    private JCheckBox inputValueCheckBox; // input value flag
    private JCheckBox emptyValueCheckBox; // empty value flag
    private JCheckBox nilValueCheckBox; // nil value flag

    /**
     * Index 0 is the no-filter label; the other entries are the literal strings stored in, and
     * compared with, the filter's balance and period type.
     */
    private static final String[] BALANCE_LIST = {MessageCreator.createMessage("inscrt.labelNoFilter"), "debit", "credit"}; // list of balance
    private static final String[] PERIOD_TYPE_LIST = {MessageCreator.createMessage("inscrt.labelNoFilter"), "instant", "duration"}; // list of period type

    /**
     * Constructor
     */
    public CustomFilterPanel() {
        setLayout(new BorderLayout(5, 5));

        // element label filter
        elementMatcherPanel = new RegexpMatcherPanel();
        elementMatcherPanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("inscrt.labelElementLabel")));
        // value filter
        valueMatcherPanel = new RegexpMatcherPanel();
        valueMatcherPanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("inscrt.labelValue")));

        // selector of element type
        typeComboBox = new JComboBox(new DefaultComboBoxModel());
        // Shows type names as prefix:localName, e.g. prefix ns1 and local name amountType give
        // ns1:amountType, or just the local name when the prefix is null or empty; other items,
        // such as the no-filter label, are shown through toString.
        typeComboBox.setRenderer(new BasicComboBoxRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                if (value instanceof QNameWithPrefix) {
                    QNameWithPrefix qname = (QNameWithPrefix) value;
                    if (qname.getPrefix() == null || qname.getPrefix().length() == 0) {
                        setText(qname.getLocalName());
                    } else {
                        setText(new StringBuffer().append(qname.getPrefix()).append(":").append(qname.getLocalName()).toString());
                    }
                } else {
                    setText(value.toString());
                }
                return this;
            }
        });
        // selector of balance type
        balanceComboBox = new JComboBox(BALANCE_LIST);
        // selector of period type
        periodTypeComboBox = new JComboBox(PERIOD_TYPE_LIST);
        // selector of unit
        unitComboBox = new JComboBox(new DefaultComboBoxModel());

        // checkbox
        inputValueCheckBox = new JCheckBox(MessageCreator.createMessage("inscrt.labelInputtedValue"));
        emptyValueCheckBox = new JCheckBox(MessageCreator.createMessage("inscrt.labelEmptyValue"));
        nilValueCheckBox = new JCheckBox(MessageCreator.createMessage("inscrt.labelNilValue"));

        // panel for element label filter field
        JPanel elementLabelFilterPanel = new JPanel(new BorderLayout(5, 5));
        elementLabelFilterPanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("inscrt.labelElementFilter")));
        elementLabelFilterPanel.add(elementMatcherPanel, BorderLayout.NORTH);

        // panel for element field
        JPanel elementPanel = new JPanel(new BorderLayout());
        JLabel typeLabel = new JLabel(MessageCreator.createMessage("inscrt.labelElementType"));
        JLabel balanceLabel = new JLabel(MessageCreator.createMessage("inscrt.labelBalance"));
        JLabel periodTypeLabel = new JLabel(MessageCreator.createMessage("inscrt.labelPeriodType"));
        JLabel unitLabel = new JLabel(MessageCreator.createMessage("inscrt.labelUnit"));
        SwingUtils.arrangePreferredSize(new JComponent[]{typeLabel, balanceLabel, periodTypeLabel, unitLabel});
        JPanel typePanel = createPanel(typeLabel, typeComboBox);
        JPanel balancePanel = createPanel(balanceLabel, balanceComboBox);
        JPanel periodTypePanel = createPanel(periodTypeLabel, periodTypeComboBox);
        elementPanel.add(typePanel, BorderLayout.NORTH);
        elementPanel.add(balancePanel, BorderLayout.CENTER);
        elementPanel.add(periodTypePanel, BorderLayout.SOUTH);
        elementLabelFilterPanel.add(elementPanel, BorderLayout.CENTER);

        // panel for value field
        JPanel valueFilterPanel = new JPanel(new BorderLayout(5, 5));
        valueFilterPanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("inscrt.labelValueFilter")));
        valueFilterPanel.add(valueMatcherPanel, BorderLayout.NORTH);
        JPanel checkPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        checkPanel.add(inputValueCheckBox);
        checkPanel.add(emptyValueCheckBox);
        checkPanel.add(nilValueCheckBox);
        valueFilterPanel.add(checkPanel, BorderLayout.CENTER);
        valueFilterPanel.add(createPanel(unitLabel, unitComboBox), BorderLayout.SOUTH);

        // set panels.
        add(elementLabelFilterPanel, BorderLayout.NORTH);
        add(valueFilterPanel, BorderLayout.CENTER);
    }

    /**
     * Puts the label and the combo side by side in a left-aligned row.
     */
    private JPanel createPanel(JLabel label, JComboBox combo) {
        JPanel result = new JPanel(new FlowLayout(FlowLayout.LEFT));
        result.add(label);
        result.add(combo);
        return result;
    }

    /**
     * Both data-driven combos are emptied and refilled, so their earlier selections are lost; the
     * balance and period combos are left alone.
     */
    public void setInstance(Instance instance) {
        DefaultComboBoxModel model = (DefaultComboBoxModel) unitComboBox.getModel();
        model.removeAllElements();
        model.addElement(MessageCreator.createMessage("inscrt.labelNoFilter"));
        // Unit entries are id strings, which getCustomFilter passes unchanged to setUnit and which
        // setCustomFilter matches by equality.
        UnitList unitList = instance.getUnits();
        int size = unitList.size();
        for (int i = 0; i < size; i++) {
            model.addElement(unitList.get(i).getId());
        }
        model = (DefaultComboBoxModel) typeComboBox.getModel();
        model.removeAllElements();
        model.addElement(MessageCreator.createMessage("inscrt.labelNoFilter"));
        List qnames = new ArrayList();
        Set allElementDecl = XWandUtils.getAllElementDeclSet(instance.getTaxonomySet());
        Iterator it = allElementDecl.iterator();
        while (it.hasNext()) {
            ElementDecl decl = (ElementDecl) it.next();
            // Only item declarations that are not abstract add a type; every other declaration is
            // skipped.
            if (!decl.isItemDecl() || decl.isAbstract()) {
                continue;
            }
            QName qname = null;
            // The type name comes from the declaration's type reference when both parts are set,
            // otherwise from its simple type's name in the target namespace of the including
            // schema; a declaration with neither is skipped.
            if (decl.getTypeNamespaceURI() != null && decl.getTypeLocalName() != null) {
                qname = new QName(decl.getTypeNamespaceURI(), decl.getTypeLocalName());
            } else {
                SimpleType simpleType = XWandUtils.getSimpleType(decl);
                if (simpleType == null) {
                    continue;
                }
                qname = new QName(simpleType.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema(), simpleType.getName());
            }
            // Duplicates are dropped by QName equality, so a type shared by many elements appears
            // once.
            if (!qnames.contains(qname)) {
                qnames.add(qname);
            }
        }

        // The sort key is namespace URI, a space, then local name, compared as strings: types are
        // grouped by namespace and ordered by local name within it, e.g. "urn:a x" comes before
        // "urn:b a".
        Collections.sort(qnames, new Comparator() {
            public int compare(Object o1, Object o2) {
                QName q1 = (QName) o1;
                QName q2 = (QName) o2;
                return new StringBuffer().append(q1.getNamespaceURI()).append(" ").append(q1.getLocalName()).toString().compareTo(new StringBuffer().append(q2.getNamespaceURI()).append(" ").append(q2.getLocalName()).toString());
            }
        });
        it = qnames.iterator();
        while (it.hasNext()) {
            QName qname = (QName) it.next();
            String namespaceUri = qname.getNamespaceURI();
            String localName = qname.getLocalName();
            // search the prefix
            String prefix = instance.getNamespacePrefix(namespaceUri);
            if (prefix == null) {
                // if not found, search all taxonomy schemas
                XBRLDocumentList schemas = XWandUtils.getAllSchemas(instance.getTaxonomySet());
                int size2 = schemas.size();
                for (int j = 0; j < size2; j++) {
                    XMLSchema schema = (XMLSchema) schemas.get(j);
                    prefix = schema.getNamespacePrefix(namespaceUri);
                    if (prefix != null) {
                        break;
                    }
                }
            }
            // A type whose namespace has no prefix anywhere is left out, so a filter naming it
            // shows as no filter in setCustomFilter.
            if (prefix != null) {
                // Stored as the subclass so the renderer can show the prefix; getCustomFilter and
                // setCustomFilter treat these items as plain QName.
                model.addElement(new QNameWithPrefix(namespaceUri, localName, prefix));
            }
        }
    }

    /**
     * Acquisition of the custom filter set by the values in input.
     *
     * @return the custom filter set by the values in input
     */
    public CustomFilter getCustomFilter() {
        // Every field is overwritten on each call, so nothing from the previously set filter
        // survives unless the controls still show it.
        customFilter.setElementMatcher(elementMatcherPanel.getRegexpMatcher());
        // Index 0 means no type filter, so both type parts become null; otherwise the selected
        // item is a QNameWithPrefix and is read as a QName.
        if (typeComboBox.getSelectedIndex() == 0) {
            customFilter.setTypeNamespaceURI(null);
            customFilter.setTypeLocalName(null);
        } else {
            QName qname = (QName) typeComboBox.getSelectedItem();
            customFilter.setTypeNamespaceURI(qname.getNamespaceURI());
            customFilter.setTypeLocalName(qname.getLocalName());
        }
        if (balanceComboBox.getSelectedIndex() == 0) {
            customFilter.setBalance(null);
        } else {
            // The selected string, "debit" or "credit", is stored as it is.
            customFilter.setBalance((String) balanceComboBox.getSelectedItem());
        }
        if (periodTypeComboBox.getSelectedIndex() == 0) {
            customFilter.setPeriodType(null);
        } else {
            customFilter.setPeriodType((String) periodTypeComboBox.getSelectedItem());
        }
        customFilter.setValueMatcher(valueMatcherPanel.getRegexpMatcher());
        customFilter.setInputtedValueVisible(inputValueCheckBox.isSelected());
        customFilter.setEmptyValueVisible(emptyValueCheckBox.isSelected());
        customFilter.setNilValueVisible(nilValueCheckBox.isSelected());
        if (unitComboBox.getSelectedIndex() == 0) {
            customFilter.setUnit(null);
        } else {
            customFilter.setUnit((String) unitComboBox.getSelectedItem());
        }

        // This is the field's object, not a copy, so later calls change what earlier callers hold.
        return this.customFilter;
    }

    /**
     * Setting of the custom filter shown in the input fields.
     *
     * @param customFilter custom filter to show
     */
    public void setCustomFilter(CustomFilter customFilter) {
        // The caller's object is kept and later filled in place by getCustomFilter.
        this.customFilter = customFilter;
        elementMatcherPanel.setRegexpMatcher(customFilter.getElementMatcher());
        // If either part of the type is null, the filter is treated as having no type filter.
        if (customFilter.getTypeNamespaceURI() == null || customFilter.getTypeLocalName() == null) {
            typeComboBox.setSelectedIndex(0);
        } else {
            // Resetting to index 0 first means a type missing from the combo, for example when
            // setInstance has not run or no prefix was found, falls back to no filter instead of
            // keeping the previous selection.
            typeComboBox.setSelectedIndex(0); // for full scan.
            DefaultComboBoxModel model = (DefaultComboBoxModel) typeComboBox.getModel();
            int size = model.getSize();
            for (int i = 0; i < size; i++) {
                Object o = model.getElementAt(i);
                // Skips the no-filter string at index 0.
                if (!(o instanceof QName)) {
                    continue;
                }
                QName qname = (QName) o;
                // Matches on namespace URI and local name only; the prefix plays no part.
                if (customFilter.getTypeNamespaceURI().equals(qname.getNamespaceURI())) {
                    if (customFilter.getTypeLocalName().equals(qname.getLocalName())) {
                        typeComboBox.setSelectedIndex(i);
                        break;
                    }
                }
            }
        }
        if (customFilter.getBalance() == null) {
            balanceComboBox.setSelectedIndex(0);
        } else {
            // JComboBox ignores a value that isn't in a non-editable list, so a balance other than
            // "debit" or "credit" leaves the previous selection in place; the same holds for
            // period type and unit below.
            balanceComboBox.setSelectedItem(customFilter.getBalance());
        }
        if (customFilter.getPeriodType() == null) {
            periodTypeComboBox.setSelectedIndex(0);
        } else {
            periodTypeComboBox.setSelectedItem(customFilter.getPeriodType());
        }
        valueMatcherPanel.setRegexpMatcher(customFilter.getValueMatcher());
        inputValueCheckBox.setSelected(customFilter.isInputtedValueVisible());
        emptyValueCheckBox.setSelected(customFilter.isEmptyValueVisible());
        nilValueCheckBox.setSelected(customFilter.isNilValueVisible());
        if (customFilter.getUnit() == null) {
            unitComboBox.setSelectedIndex(0);
        } else {
            unitComboBox.setSelectedItem(customFilter.getUnit());
        }
    }

    /**
     * Adds a namespace prefix to a QName, used by the type combo's renderer for display.
     */
    static final class QNameWithPrefix extends QName {
        String prefix;

        public QNameWithPrefix(String namespaceURI, String localName, String prefix) {
            super(namespaceURI, localName);
            this.prefix = prefix;
        }

        public String getPrefix() {
            return prefix;
        }
    }
}
