/*
 * Adds a section to the element creation panel for choosing an explicit or typed dimension item
 * and, for typed, a domain element. setXMLSchema fills the domain combo from every schema in the
 * owning taxonomy set. It skips schemas whose including-schema namespace is in the ignore set and
 * keeps only declarations that are not item, tuple or part declarations and that have an id. The
 * entries are sorted by their prefixed name. radioButtonChanged keeps the radios and the combo
 * consistent after each radio click and each refill. getDimensionItemType and getOtherElement read
 * the final choice.
 */
package com.belnonex.xml.xbrl.tool.dimension.element;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.tool.dimension.res.XBRLDimensionPluginResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class DimensionItemCreationPanel extends ElementDeclCreationPanel {

    private JRadioButton explicitRadioButton;

    private JRadioButton typedRadioButton;

    /**
     * Holds ElementDecl candidates. OtherElementListCellRenderer draws them by prefixed name.
     */
    private JComboBox otherElemComboBox;

    // Schemas with these target namespaces are not offered as domain elements
    private static final Set IGNORE_TARGET_NAMESPACES;

    static {
        // Runs in the static initializer so the message keys used by the constructor resolve
        // before any label is built.
        MessageCreator.addResourceBundle(XBRLDimensionPluginResourceKeys.RESOURCE_NAME);

        IGNORE_TARGET_NAMESPACES = new HashSet();

        // Standard XBRL instance, linkbase, XLink, XML Schema and dimension namespaces. Schemas
        // with these namespaces are not offered as domain elements.
        IGNORE_TARGET_NAMESPACES.add("http://www.xbrl.org/2003/instance");
        IGNORE_TARGET_NAMESPACES.add("http://www.xbrl.org/2003/linkbase");
        IGNORE_TARGET_NAMESPACES.add("http://www.xbrl.org/2003/XLink");
        IGNORE_TARGET_NAMESPACES.add("http://www.w3.org/1999/xlink");
        IGNORE_TARGET_NAMESPACES.add("http://www.w3.org/2001/XMLSchema");
        IGNORE_TARGET_NAMESPACES.add("http://xbrl.org/2005/xbrldt");
        IGNORE_TARGET_NAMESPACES.add("http://xbrl.org/2006/xbrldi");
    }

    public DimensionItemCreationPanel() {
        super();

        JPanel dimensionMeasurePanel = new JPanel(new BorderLayout());
        add(dimensionMeasurePanel, BorderLayout.SOUTH);

        JPanel shcemaTypePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel structurePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel otherElemPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

        // Both radios are created selected.
        explicitRadioButton = new JRadioButton(MessageCreator.createMessage("xbrldimensionplugin.labelExplicit"), true);
        explicitRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                radioButtonChanged();
            }
        });
        typedRadioButton = new JRadioButton(MessageCreator.createMessage("xbrldimensionplugin.labelTyped"), true);
        typedRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                radioButtonChanged();
            }
        });
        // Only explicit stays selected. When a button that is already selected is added to a
        // ButtonGroup that has a selection, the group deselects it, so typed loses its selection
        // here.
        ButtonGroup group = new ButtonGroup();
        group.add(explicitRadioButton);
        group.add(typedRadioButton);
        shcemaTypePanel.add(explicitRadioButton);
        structurePanel.add(typedRadioButton);

        otherElemComboBox = new JComboBox();
        otherElemComboBox.setPreferredSize(new Dimension(300, 20));
        otherElemComboBox.setRenderer(new OtherElementListCellRenderer());
        // A 50-pixel strut indents the domain combo under the typed option.
        otherElemPanel.add(Box.createHorizontalStrut(50));
        otherElemPanel.add(new JLabel(MessageCreator.createMessage("xbrldimensionplugin.labelDomainElement") + " : "));
        otherElemPanel.add(otherElemComboBox);

        dimensionMeasurePanel.add(shcemaTypePanel, BorderLayout.NORTH);
        dimensionMeasurePanel.add(structurePanel, BorderLayout.CENTER);
        dimensionMeasurePanel.add(otherElemPanel, BorderLayout.SOUTH);
        dimensionMeasurePanel.setBorder(BorderFactory.createTitledBorder(MessageCreator
                .createMessage("xbrldimensionplugin.labelDimensionItemType")));

        // The combo is still empty at this point, so this disables typed and its combo until
        // setXMLSchema supplies candidates.
        radioButtonChanged();
    }

    /**
     * Example: with an empty combo, typed is disabled, explicit is selected and the combo is
     * disabled. With three items and typed selected, both typed and the combo are enabled.
     */
    private void radioButtonChanged() {
        otherElemComboBox.setEnabled(typedRadioButton.isSelected() && otherElemComboBox.getItemCount() > 0);
        typedRadioButton.setEnabled(otherElemComboBox.getItemCount() > 0);
        // Keeps a disabled typed radio from staying selected. Without this, getDimensionItemType
        // could return TYPED with no domain element to choose.
        if (!typedRadioButton.isEnabled()) {
            explicitRadioButton.setSelected(true);
        }
    }

    public void setXMLSchema(XMLSchema schema) {
        super.setXMLSchema(schema);

        // Drops the previous schema's candidates before the list is rebuilt.
        otherElemComboBox.removeAllItems();

        List elements = new ArrayList();

        // schema must be non-null and have an owner taxonomy set, otherwise this line throws.
        XBRLDocumentList list = schema.getOwnerTaxonomySet().getAllSchemas();
        for (int i = 0, imax = list.size(); i < imax; i++) {
            XMLSchema xmlSchema = (XMLSchema) list.get(i);
            String nsIncludingSchema = xmlSchema.getTargetNamespaceOfIncludingSchema();
            // HashSet.contains(null) is false, so schemas whose including namespace is null are
            // kept.
            if (IGNORE_TARGET_NAMESPACES.contains(nsIncludingSchema)) {
                continue;
            }
            ElementDeclList decls = xmlSchema.getElementDecls();
            for (int ii = 0, iimax = decls.size(); ii < iimax; ii++) {
                ElementDecl elemDecl = decls.get(ii);
                if (!elemDecl.isItemDecl() && !elemDecl.isTupleDecl() && !elemDecl.isPartDecl()) {
                    String id = elemDecl.getId();
                    // Declarations without an id are not offered.
                    if (id != null) {
                        elements.add(elemDecl);
                    }
                }
            }
        }

        // Uses String.compareTo on the prefixed name, which is case-sensitive: "ex:Zone" sorts
        // before "ex:area" because uppercase letters come first.
        Collections.sort(elements, new Comparator() {
            public int compare(Object a1, Object a2) {
                ElementDecl elemDecl1 = (ElementDecl) a1;
                ElementDecl elemDecl2 = (ElementDecl) a2;
                return getElementDeclQName(elemDecl1).compareTo(getElementDeclQName(elemDecl2));
            }
        });

        for (int i = 0; i < elements.size(); i++) {
            ElementDecl elemDecl = (ElementDecl) elements.get(i);
            // The default combo model selects the first item added, so after a refill the first
            // sorted element is selected.
            otherElemComboBox.addItem(elemDecl);
        }
        // Recomputes enabled state for the new item count. A schema set with no candidates forces
        // the choice back to explicit.
        radioButtonChanged();
    }

    /**
     * Example: prefix null gives elemDecl.toString(), an empty prefix with name "Region" gives
     * "Region", and prefix "ex" gives "ex:Region".
     */
    private static String getElementDeclQName(ElementDecl elemDecl) {
        String prefix = elemDecl.getPrefix();
        if (prefix == null) {
            return elemDecl.toString();
        }
        if (prefix.length() == 0) {
            return elemDecl.getName();
        }
        return prefix + ":" + elemDecl.getName();
    }

    public DimensionItemType getDimensionItemType() {
        // Any state other than explicit selected counts as TYPED.
        return (explicitRadioButton.isSelected()) ? DimensionItemType.EXPLICIT : DimensionItemType.TYPED;
    }

    /**
     * Null when the combo is empty. Otherwise returns the current selection even when explicit is
     * chosen and the combo is disabled.
     */
    public ElementDecl getOtherElement() {
        return (ElementDecl) otherElemComboBox.getSelectedItem();
    }

    private static class OtherElementListCellRenderer extends DefaultListCellRenderer {

        public OtherElementListCellRenderer() {
            super();
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                boolean cellHasFocus) {
            // The superclass call sets the selection colors and font. Text, tooltip and icon are
            // then replaced for ElementDecl values.
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            // Other values, such as null when nothing is selected, keep the default rendering.
            if (value instanceof ElementDecl) {
                ElementDecl elemDecl = (ElementDecl) value;
                setText(getElementDeclQName(elemDecl));
                setToolTipText(getElementDeclQName(elemDecl));
                setIcon(Icons.OTHER_ICON);
            }
            return this;
        }
    }

}
