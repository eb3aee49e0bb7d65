/*
 * Collects the conditions of a CustomFilter from regex panels, combo boxes and check boxes.
 * setInstance fills the unit and data-type combo boxes from an instance's units and taxonomy
 * declarations, putting a "no filter" label at index 0 of each. getCustomFilter copies the widget
 * state into the held filter and returns that same object; setCustomFilter makes the given filter
 * the held one and moves the widgets to match it. In every combo box index 0 stands for a null
 * field in the filter. setInstance has to run before setCustomFilter: the type and unit combo
 * boxes start empty, and JComboBox throws when index 0 is selected in an empty list.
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
 * ユーザーが詳細にフィルタを設定できるフィルタ条件設定パネル。
 */
@SuppressWarnings("serial")
public class CustomFilterPanel extends JPanel {
    /** フィルタ条件オブジェクト。 */
    private CustomFilter customFilter = new CustomFilter();
    /** 要素ラベルのフィルタ条件の設定を行うパネル。 */
    private RegexpMatcherPanel elementMatcherPanel;
    /** 値を表す正規表現の設定を行うパネル。 */
    private RegexpMatcherPanel valueMatcherPanel;
    /**
     * フィルタするデータ型を指定するコンボボックス。
     * 型は QName。
     * コンボボックスの先頭には「フィルタなし」のラベルが入り、
     * これは typeLocalName、typeNamespaceURI が null の状態を意味する。
     */
    private JComboBox typeComboBox;
    /** フィルタする貸借の項目のコンボボックス。 */
    private JComboBox balanceComboBox;
    /** フィルタする期間型の項目のコンボボックス。 */
    private JComboBox periodTypeComboBox;
    /** フィルタする単位の項目のコンボボックス。 */
    private JComboBox unitComboBox;
    /** 入力値を表示するか否かのチェックボックス。 */
    private JCheckBox inputValueCheckBox;
    /** 空の値を表示するか否かのチェックボックス。 */
    private JCheckBox emptyValueCheckBox;
    /** 欠損している値を表示するか否かのチェックボックス。 */
    private JCheckBox nilValueCheckBox;
    /** 貸借のコンボボックスの選択肢。 */
    private static final String[] balanceOptions = {
        MessageCreator.createMessage("inscrt.labelNoFilter"), 
        "debit", "credit"};
    /** 期間型のコンボボックスの選択肢。 */
    private static final String[] periodTypeOptions = {
        MessageCreator.createMessage("inscrt.labelNoFilter"), 
        "instant", "duration"};

    /**
     * コンストラクタ。
     */
    public CustomFilterPanel() {
        setLayout(new BorderLayout(5, 5));

        // 正規表現入力部品
        elementMatcherPanel = new RegexpMatcherPanel();
        elementMatcherPanel.setBorder(
            BorderFactory.createTitledBorder(
                MessageCreator.createMessage("inscrt.labelElementLabel")));
        valueMatcherPanel = new RegexpMatcherPanel();
        valueMatcherPanel.setBorder(
            BorderFactory.createTitledBorder(
                MessageCreator.createMessage("inscrt.labelValue")));

        typeComboBox = new JComboBox(new DefaultComboBoxModel());
        // Typed entries render as prefix:localName, or as the bare local name when the prefix is
        // empty; the "no filter" label renders through its toString.
        typeComboBox.setRenderer(new BasicComboBoxRenderer() {
            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index,
                                                          boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                if (value instanceof QNameWithPrefix) {
                    QNameWithPrefix q = (QNameWithPrefix)value;
                    if (q.getPrefix() != null && q.getPrefix().length() > 0) {
                        setText(new StringBuffer().append(q.getPrefix()).append(":").append(q.getLocalName()).toString());
                    } else {
                        setText(q.getLocalName());
                    }
                } else {
                    setText(value.toString());
                }
                return (this);
            }
        });
        balanceComboBox = new JComboBox(balanceOptions);
        periodTypeComboBox = new JComboBox(periodTypeOptions);
        unitComboBox = new JComboBox(new DefaultComboBoxModel());

        // チェックボックスの初期生成
        inputValueCheckBox =
            new JCheckBox(MessageCreator.createMessage("inscrt.labelInputtedValue"));
        emptyValueCheckBox =
            new JCheckBox(MessageCreator.createMessage("inscrt.labelEmptyValue"));
        nilValueCheckBox =
            new JCheckBox(MessageCreator.createMessage("inscrt.labelNilValue"));

        JPanel panel1 = new JPanel(new BorderLayout(5, 5));
        panel1.setBorder(BorderFactory.createTitledBorder(
            MessageCreator.createMessage("inscrt.labelElementFilter")));
        panel1.add(elementMatcherPanel, BorderLayout.NORTH);
        JPanel panel2b = new JPanel(new BorderLayout());
        JLabel typeLabel =
            new JLabel(MessageCreator.createMessage("inscrt.labelElementType"));
        JLabel balanceLabel =
            new JLabel(MessageCreator.createMessage("inscrt.labelBalance"));
        JLabel periodTypeLabel =
            new JLabel(MessageCreator.createMessage("inscrt.labelPeriodType"));
        JLabel unitLabel =
            new JLabel(MessageCreator.createMessage("inscrt.labelUnit"));
        // All four labels get the same preferred size so the combo boxes line up across rows.
        SwingUtils.arrangePreferredSize(new JComponent[]{typeLabel, balanceLabel, periodTypeLabel, unitLabel});
        JPanel p1b = createLabeledRow(typeLabel, typeComboBox);
        JPanel p2b = createLabeledRow(balanceLabel, balanceComboBox);
        JPanel p3b = createLabeledRow(periodTypeLabel, periodTypeComboBox);
        panel2b.add(p1b, BorderLayout.NORTH);
        panel2b.add(p2b, BorderLayout.CENTER);
        panel2b.add(p3b, BorderLayout.SOUTH);
        panel1.add(panel2b, BorderLayout.CENTER);

        JPanel panel2 = new JPanel(new BorderLayout(5, 5));
        panel2.setBorder(BorderFactory.createTitledBorder(
            MessageCreator.createMessage("inscrt.labelValueFilter")));
        panel2.add(valueMatcherPanel, BorderLayout.NORTH);

        JPanel pc = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pc.add(inputValueCheckBox);
        pc.add(emptyValueCheckBox);
        pc.add(nilValueCheckBox);
        panel2.add(pc, BorderLayout.CENTER);

        // The unit row sits under the value filter section, not with the element conditions.
        JPanel p1 = createLabeledRow(unitLabel, unitComboBox);
        panel2.add(p1, BorderLayout.SOUTH);

        add(panel1, BorderLayout.NORTH);
        add(panel2, BorderLayout.CENTER);
    }

    private JPanel createLabeledRow(JLabel label, JComboBox combo) {
        JPanel result = new JPanel(new FlowLayout(FlowLayout.LEFT));
        result.add(label);
        result.add(combo);
        return result;
    }

    /**
     * 所与のインスタンスにしたがってコンポーネントの内容を設定する。
     * @param instance 所与のインスタンス。
     */
    public void setInstance(Instance instance) {
        // The unit list is rebuilt from scratch: the "no filter" label first, then each unit id in
        // the instance's order.
        DefaultComboBoxModel cbm = (DefaultComboBoxModel)unitComboBox.getModel();
        cbm.removeAllElements();
        cbm.addElement(MessageCreator.createMessage("inscrt.labelNoFilter"));

        UnitList units = instance.getUnits();
        int unitsSize = units.size();
        for (int i = 0; i < unitsSize; i++) {
            cbm.addElement(units.get(i).getId());
        }

        cbm = (DefaultComboBoxModel)typeComboBox.getModel();
        cbm.removeAllElements();
        cbm.addElement(MessageCreator.createMessage("inscrt.labelNoFilter"));
        Set all = XWandUtils.getAllElementDeclSet(instance.getTaxonomySet());
        List<com.belnonex.xml.xbrl.util.xwand.common.QName> list =
            new ArrayList<com.belnonex.xml.xbrl.util.xwand.common.QName>();
        for (Iterator it = all.iterator(); it.hasNext(); ) {
            ElementDecl decl = (ElementDecl)it.next();
            // Only item declarations that are not abstract contribute a type.
            if (decl.isItemDecl() && !decl.isAbstract()) {
                com.belnonex.xml.xbrl.util.xwand.common.QName typeDeclQName = null;
                // The type name comes from the declared type name when both parts are present.
                // Otherwise it comes from the element's simple type, using the including schema's
                // target namespace and the type name. Declarations with neither are skipped.
                if (decl.getTypeNamespaceURI() != null && decl.getTypeLocalName() != null) {
                    typeDeclQName = new com.belnonex.xml.xbrl.util.xwand.common.QName(decl.getTypeNamespaceURI(), decl.getTypeLocalName());
                } else {
                    SimpleType type = XWandUtils.getSimpleType(decl);
                    if (type == null) {
                        continue;
                    }
                    typeDeclQName =
                        new com.belnonex.xml.xbrl.util.xwand.common.QName(type.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema(),
                                                                         type.getName());
                }
                // A type name shared by many declarations is listed once, by QName equality,
                // through a linear search of the list so far.
                if (list.contains(typeDeclQName)) {
                    continue;
                }
                list.add(typeDeclQName);
            }
        }

        // 辞書順
        Collections.sort(list, new Comparator() {
            public int compare(Object obj, Object obj1) {
                com.belnonex.xml.xbrl.util.xwand.common.QName qname1 = (com.belnonex.xml.xbrl.util.xwand.common.QName)obj;
                com.belnonex.xml.xbrl.util.xwand.common.QName qname2 = (com.belnonex.xml.xbrl.util.xwand.common.QName)obj1;
                // The sort key is the namespace, a space, then the local name, so types are
                // grouped by namespace first. Example: "ns1 b" sorts before "ns2 a".
                return (new StringBuffer().append(qname1.getNamespaceURI()).append(" ").append(qname1.getLocalName()).toString()).compareTo(new StringBuffer().append(qname2.getNamespaceURI()).append(" ").append(qname2.getLocalName()).toString());
            }
        });
        for (com.belnonex.xml.xbrl.util.xwand.common.QName q : list) {
            String namespaceURI = q.getNamespaceURI();
            String localName = q.getLocalName();
            // The prefix comes from the instance's own declarations first, and otherwise from the
            // first schema in the taxonomy set that has one for that namespace.
            String prefix = instance.getNamespacePrefix(namespaceURI);
            if (prefix == null) {
                // インスタンスに接頭辞がなければ、スキーマから探す。
                XBRLDocumentList schemas = XWandUtils.getAllSchemas(instance.getTaxonomySet());
                int l = schemas.size();
                for (int i = 0; i < l; i++) {
                    XMLSchema schema = (XMLSchema)schemas.get(i);
                    prefix = schema.getNamespacePrefix(namespaceURI);
                    if (prefix != null) {
                        break;
                    }
                }
            }
            // A type whose namespace has no prefix in the instance or in any schema is not
            // offered.
            if (prefix != null) {
                cbm.addElement(new QNameWithPrefix(namespaceURI, localName, prefix));
            }
        }
    }

    /**
     * フィルタ条件を表す customFilter にコンポーネントの状態を設定し、それを返す。
     * @return フィルタ条件を表す customFilter。
     */
    public CustomFilter getCustomFilter() {
        // The same held object is returned on every call, so anything else holding it sees these
        // updates.
        customFilter.setElementMatcher(elementMatcherPanel.getRegexpMatcher());
        // Index 0 is the "no filter" label, so both type parts are cleared.
        if (typeComboBox.getSelectedIndex() == 0) {
            customFilter.setTypeNamespaceURI(null);
            customFilter.setTypeLocalName(null);
        } else {
            // Entries after index 0 are QNameWithPrefix objects, and only their namespace and
            // local name reach the filter; the prefix is for display.
            final QName q = (QName)typeComboBox.getSelectedItem();
            customFilter.setTypeNamespaceURI(q.getNamespaceURI());
            customFilter.setTypeLocalName(q.getLocalName());
        }
        if (balanceComboBox.getSelectedIndex() == 0) {
            customFilter.setBalance(null);
        } else {
            // The balance value is the option text itself, "debit" or "credit".
            customFilter.setBalance((String)balanceComboBox.getSelectedItem());
        }
        if (periodTypeComboBox.getSelectedIndex() == 0) {
            customFilter.setPeriodType(null);
        } else {
            customFilter.setPeriodType((String)periodTypeComboBox.getSelectedItem());
        }
        customFilter.setValueMatcher(valueMatcherPanel.getRegexpMatcher());
        customFilter.setInputtedValueVisible(inputValueCheckBox.isSelected());
        customFilter.setEmptyValueVisible(emptyValueCheckBox.isSelected());
        customFilter.setNilValueVisible(nilValueCheckBox.isSelected());
        if (unitComboBox.getSelectedIndex() == 0) {
            customFilter.setUnit(null);
        } else {
            customFilter.setUnit((String)unitComboBox.getSelectedItem());
        }
        return customFilter;
    }

    /**
     * コンポーネントの状態を、フィルタ条件を表す c の内容に合わせる。
     * @param c フィルタ条件オブジェクト。
     */
    public void setCustomFilter(CustomFilter c) {
        // The given filter becomes the held one, so later getCustomFilter calls write into c.
        this.customFilter = c;
        elementMatcherPanel.setRegexpMatcher(c.getElementMatcher());

        if (c.getTypeNamespaceURI() != null && c.getTypeLocalName() != null) {
            // "No filter" is selected first, so it stays shown if the filter's type isn't in the
            // current list.
            typeComboBox.setSelectedIndex(0); // no filter
            final DefaultComboBoxModel model =
                (DefaultComboBoxModel)typeComboBox.getModel();
            int modelSize = model.getSize();
            for (int i = 0; i < modelSize; i++) {
                final Object mo = model.getElementAt(i);
                // The instanceof check skips the "no filter" label at index 0.
                if (mo instanceof QName) {
                    QName q = (QName)mo;
                    // Matching compares namespace and local name only; the prefix is ignored.
                    if (c.getTypeNamespaceURI().equals(q.getNamespaceURI()) &&
                        c.getTypeLocalName().equals(q.getLocalName())) {
                        typeComboBox.setSelectedIndex(i);
                        break;
                    }
                }
            }
        } else {
            typeComboBox.setSelectedIndex(0);
        }

        if (c.getBalance() == null) {
            balanceComboBox.setSelectedIndex(0); // no filter
        } else {
            balanceComboBox.setSelectedItem(c.getBalance());
        }
        if (c.getPeriodType() == null) {
            periodTypeComboBox.setSelectedIndex(0); // no filter
        } else {
            periodTypeComboBox.setSelectedItem(c.getPeriodType());
        }

        valueMatcherPanel.setRegexpMatcher(c.getValueMatcher());
        inputValueCheckBox.setSelected(c.isInputtedValueVisible());
        emptyValueCheckBox.setSelected(c.isEmptyValueVisible());
        nilValueCheckBox.setSelected(c.isNilValueVisible());
        if (c.getUnit() == null) {
            unitComboBox.setSelectedIndex(0); // no filter
        } else {
            // A unit is matched by its id string, as the list was filled in setInstance.
            unitComboBox.setSelectedItem(c.getUnit());
        }
    }

    /**
     * A QName that also carries the namespace prefix, used only by the renderer. It extends QName
     * so the filter code can read entries as plain QNames.
     */
    private static final class QNameWithPrefix extends QName {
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
