/*
 * Shows one XBRL element declaration as a form: an abstract check box, a name field with a
 * read-only ID derived from it, and combo boxes for type, period type and balance. setElementDecl
 * copies the declaration into the widgets, and updateElementDecl writes them back, but only for
 * rows whose panels are visible. refreshTypeOptions ties the rows together: the abstract flag
 * chooses which type list the edit manager supplies and whether balance can be edited.
 * validateForms checks only the name, against the schema held in xmlSchema. updateElementDecl must
 * run after setElementDecl, because it writes into the stored declaration.
 */
package com.belnonex.xml.xbrl.preparer.edit.panel;

import com.belnonex.xml.xbrl.preparer.control.TaxonomyEditManager;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.xml.XMLStringCheckUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.util.QName;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * 要素宣言の編集パネル。
 * 抽象区分、要素名、要素ID、型、日付種別、貸借区分を編集する。
 */
public class ElementDeclEditPanel extends ChangeEventPanel {
    /**
     * The declaration being edited; it stays null until setElementDecl, and the type-option, ID
     * and duplicate-name logic all do nothing or skip work while it is null.
     */
    private ElementDecl elementDecl;
    /**
     * Schema used for type options when the declaration has no owner schema, and the schema whose
     * declarations validateForms checks for duplicate names.
     */
    private XMLSchema xmlSchema;
    /**
     * A name equal to this value is exempt from the duplicate check, so a declaration already in
     * the schema is not reported as clashing with itself.
     */
    private String originalElementName;

    private JTextField nameField;
    private JTextField idField;

    private JCheckBox abstractCheckBox;
    private JComboBox substitutionGroupComboBox;
    private JComboBox typeComboBox;
    private JComboBox periodTypeComboBox;
    private JComboBox balanceComboBox;

    private JPanel namePanel;
    private JPanel idPanel;
    private JPanel abstractPanel;
    private JPanel substitutionGroupPanel;
    private JPanel typePanel;
    private JPanel periodTypePanel;
    private JPanel balancePanel;

    private TaxonomyEditManager editManager;
    /**
     * Balance editability requested by the caller, kept apart from the combo's enabled state
     * because an abstract selection disables the combo regardless of this flag.
     */
    private boolean balanceEditable = true;

    /**
     * Builds the rows in a vertical box; the edit manager supplies the resource manager for the
     * renderer and, later, the selectable type lists.
     */
    public ElementDeclEditPanel(TaxonomyEditManager editManager) {
        this.editManager = editManager;
        setLayout(new BorderLayout());
        Box box = Box.createVerticalBox();
        // Placing the box at NORTH keeps each row at its preferred height instead of stretching it
        // over the panel.
        add(box, BorderLayout.NORTH);

        // 各ラベルの幅をそろえる
        List sameSizeComponents = new ArrayList();

        // 抽象区分
        abstractCheckBox = new JCheckBox("抽象区分", false);
        // Only user clicks raise this action event; when loadElementDecl sets the check box in
        // code, it has to call refreshTypeOptions itself.
        abstractCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                refreshTypeOptions();
            }
        });
        abstractPanel = new JPanel(new BorderLayout(5, 5));
        abstractPanel.add(abstractCheckBox, BorderLayout.WEST);
        box.add(abstractPanel);

        // 要素名
        nameField = new JTextField();
        namePanel = createLabeledPanel("要素名", nameField, sameSizeComponents);
        box.add(namePanel);

        // 要素名からIDを自動でセット
        nameField.getDocument().addDocumentListener(new DocumentListener() {
            // Any edit of the name, whether typed or set by loadElementDecl, re-derives the ID;
            // insertions and removals go through the same path.
            public void changedUpdate(DocumentEvent e) {
                updateIdField();
            }

            public void insertUpdate(DocumentEvent e) {
                changedUpdate(e);
            }

            public void removeUpdate(DocumentEvent e) {
                changedUpdate(e);
            }

        });

        // 要素ID
        idField = new JTextField();
        idPanel = createLabeledPanel("要素ID", idField, sameSizeComponents);
        box.add(idPanel);
        // The ID is only ever derived from the name, so the user cannot type it.
        idField.setEditable(false); // 編集不可

        // One renderer is shared by the type, period type and balance combos.
        ResourceManagerListCellRenderer cellRenderer = new ResourceManagerListCellRenderer(
                editManager.getResourceManager());

        // 型。選択肢は抽象区分に応じて変わる
        typeComboBox = new JComboBox(new DefaultComboBoxModel());
        typeComboBox.setRenderer(cellRenderer);
        typePanel = createLabeledPanel("型", typeComboBox, sameSizeComponents);
        box.add(typePanel);

        // 日付種別
        periodTypeComboBox = new JComboBox(new Object[] { "instant",
                "duration", });
        periodTypeComboBox.setRenderer(cellRenderer);
        // The items are plain strings so that setSelectedItem in loadElementDecl can match the
        // declaration's period type by equality.
        periodTypePanel = createLabeledPanel("日付種別", periodTypeComboBox,
                sameSizeComponents);
        box.add(periodTypePanel);

        // 貸借区分
        balanceComboBox = new JComboBox(new Object[] { "none", "debit",
                "credit", });
        // Index 0, "none", means no balance; loadElementDecl and updateElementDecl both depend on
        // that position.
        balanceComboBox.setRenderer(cellRenderer);
        balancePanel = createLabeledPanel("貸借区分", balanceComboBox,
                sameSizeComponents);
        box.add(balancePanel);

        // ラベルのサイズをそろえる
        SwingUtils.arrangePreferredSize((JComponent[]) sameSizeComponents
                .toArray(new JComponent[sameSizeComponents.size()]));
        // 抽象区分に応じて各選択肢の編集状態などを変更
        refreshTypeOptions();

        // Only the name field is registered, which matches validateForms checking nothing but the
        // name.
        addFormComponent(nameField);
    }

    /**
     * Each label is collected into sameSizeComponents so the constructor can give all labels one
     * preferred width, which lines up the input column.
     */
    private JPanel createLabeledPanel(String label, Component component,
            List sameSizeComponents) {
        JPanel panel = new JPanel(new BorderLayout(5, 5));
        panel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
        JLabel labelComponent = new JLabel(label + " : ");
        sameSizeComponents.add(labelComponent);
        panel.add(labelComponent, BorderLayout.WEST);
        panel.add(component, BorderLayout.CENTER);
        return panel;
    }

    public ElementDecl getElementDecl() {
        return elementDecl;
    }

    /**
     * The xmlSchema field is replaced only when the declaration has an owner schema; for a
     * declaration without one, call setXmlSchema first, or loading finds no schema and leaves the
     * type list unfilled.
     */
    public void setElementDecl(ElementDecl elementDecl) {
        this.elementDecl = elementDecl;
        if (elementDecl.getOwnerXMLSchema() != null) {
            this.xmlSchema = elementDecl.getOwnerXMLSchema();
        }
        loadElementDecl();
    }

    public XMLSchema getXmlSchema() {
        return xmlSchema;
    }

    public void setXmlSchema(XMLSchema xmlSchema) {
        this.xmlSchema = xmlSchema;
    }

    public String getOriginalElementName() {
        return originalElementName;
    }

    /**
     * Set this to the name as it was before editing, so that keeping the same name passes
     * validateForms.
     */
    public void setOriginalElementName(String originalElementName) {
        this.originalElementName = originalElementName;
    }

    public boolean isAbstractEditable() {
        return abstractCheckBox.isEnabled();
    }

    public void setAbstractEditable(boolean editable) {
        abstractCheckBox.setEnabled(editable);
    }

    public boolean isPeriodTypeEditable() {
        return periodTypeComboBox.isEnabled();
    }

    public void setPeriodTypeEditable(boolean editable) {
        periodTypeComboBox.setEnabled(editable);
    }

    /**
     * Returns the requested flag rather than the combo's state, which can be false because of the
     * abstract box alone.
     */
    public boolean isBalanceEditable() {
        return balanceEditable;
    }

    /**
     * The refresh call runs after the flag is set so that a selected abstract box can override it
     * again.
     */
    public void setBalanceEditable(boolean balanceEditable) {
        this.balanceEditable = balanceEditable;
        balanceComboBox.setEnabled(this.balanceEditable);
        // 抽象区分に応じて貸借区分の状態も変更
        refreshTypeOptions();
    }

    /**
     * Type options come from the taxonomy set of the declaration's owner schema, or of the
     * xmlSchema field when the declaration has none. Every rebuild selects index 0.
     */
    private void refreshTypeOptions() {
        // Returns without touching any widget before a declaration is loaded, so the constructor's
        // call has no effect.
        if (editManager == null || elementDecl == null) {
            return;
        }
        XMLSchema ownerSchema = elementDecl.getOwnerXMLSchema() != null
                ? elementDecl.getOwnerXMLSchema() : xmlSchema;
        if (ownerSchema == null) {
            return;
        }
        // The edit manager is asked for the abstract-only list when the box is checked and for the
        // other list otherwise.
        if (abstractCheckBox.isSelected()) {
            // 抽象区分がtrueの場合
            // 貸借区分を先頭の選択肢にし、編集不可に
            balanceComboBox.setEnabled(false);
            // Forces "none", so abstract elements never keep a balance in the form.
            balanceComboBox.setSelectedIndex(0);
            DefaultComboBoxModel comboBoxModel = (DefaultComboBoxModel)typeComboBox.getModel();
            comboBoxModel.removeAllElements();
            String[] selectableTypes = editManager
                    .getElementDeclEditManager().getSelectableTypes(
                            ownerSchema
                                    .getOwnerTaxonomySet(), true);
            for (int i = 0; i < selectableTypes.length; i++) {
                comboBoxModel.addElement(selectableTypes[i]);
            }
            // Rebuilding always resets the type to the first option, so toggling the abstract box
            // discards the previous type choice.
            typeComboBox.setSelectedIndex(0);
        } else {
            // 抽象区分がfalseの場合
            // 抽象要素以外の選択肢
            balanceComboBox.setEnabled(balanceEditable);
            DefaultComboBoxModel comboBoxModel = (DefaultComboBoxModel)typeComboBox.getModel();
            comboBoxModel.removeAllElements();
            String[] selectableTypes = editManager
                    .getElementDeclEditManager().getSelectableTypes(
                            ownerSchema
                                    .getOwnerTaxonomySet(), false);
            for (int i = 0; i < selectableTypes.length; i++) {
                comboBoxModel.addElement(selectableTypes[i]);
            }
            typeComboBox.setSelectedIndex(0);
        }
    }

    /**
     * Derives the ID as prefix plus underscore plus name; for example, prefix "ab" and name
     * "Sales" give "ab_Sales". An empty name clears the ID, and a missing prefix leaves the
     * current ID as it is.
     */
    private void updateIdField() {
        if (elementDecl == null) {
            return;
        }
        // prefixが存在しなければ何もしない
        String prefix = elementDecl.getPrefix();
        if (prefix == null || prefix.length() == 0) {
            return;
        }
        String name = nameField.getText();
        if (name.length() == 0) {
            idField.setText("");
            return;
        }
        // IDを"prefix"_"要素名"の形式でセット
        idField.setText(prefix + "_" + name);
    }

    /**
     * Balance and type are cleared first, so they stay null when their panel is hidden, when the
     * type string does not parse, or when no balance item is selected (index -1).
     */
    public void updateElementDecl() {
        // 貸借区分と型をいったん消去する
        elementDecl.setBalance(null);
        elementDecl.setType(null, null);
        // 各パネルが可視状態であれば、フィールド値から対応する値をセット
        if (abstractPanel.isVisible()) {
            elementDecl.setAbstract(abstractCheckBox.isSelected());
        }
        if (namePanel.isVisible()) {
            elementDecl.setName(nameField.getText());
        }
        if (idPanel.isVisible()) {
            elementDecl.setId(idField.getText());
        }
        if (typePanel.isVisible()) {
            // "{namespace}localName"の形式から名前空間とローカル名を取り出す
            QName typeName = parseQualifiedName((String) typeComboBox
                    .getSelectedItem());
            if (typeName != null) {
                elementDecl.setType(typeName.getNamespaceURI(), typeName
                        .getLocalName());
            }
        }
        if (periodTypePanel.isVisible()) {
            elementDecl.setPeriodType((String) periodTypeComboBox
                    .getSelectedItem());
        }
        if (balancePanel.isVisible()) {
            // 先頭(none)が選択されている場合は貸借区分なし
            if (balanceComboBox.getSelectedIndex() == 0) {
                elementDecl.setBalance(null);
            } else if (balanceComboBox.getSelectedIndex() != -1) {
                String balance = (String) balanceComboBox.getSelectedItem();
                elementDecl.setBalance(balance);
            }
        }
    }

    /**
     * Load order matters: the ID is set after the name, so the stored ID overwrites the one the
     * name listener derives, and the type options are rebuilt before the stored type is selected.
     */
    private void loadElementDecl() {
        if (elementDecl == null) {
            return;
        }
        abstractCheckBox.setSelected(elementDecl.isAbstract());
        nameField.setText(elementDecl.getName());
        idField.setText(elementDecl.getId());
        periodTypeComboBox.setSelectedItem(elementDecl.getPeriodType());
        // 貸借区分はデータが存在しない場合も考慮
        String balance = elementDecl.getBalance();
        if (balance == null) {
            balanceComboBox.setSelectedIndex(0);
        } else {
            balanceComboBox.setSelectedItem(balance);
        }
        // 型選択肢を再ロード
        refreshTypeOptions();
        // A declaration without a type leaves the rebuilt list in place with nothing selected.
        if (elementDecl.getTypeLocalName() == null) {
            typeComboBox.setSelectedIndex(-1);
            return;
        }
        // 型を"{namespace}localName"の形式にする
        String type = formatQualifiedName(elementDecl
                .getTypeNamespaceURI(), elementDecl.getTypeLocalName());
        // 型選択肢にない場合は、選択肢をその型だけにする
        DefaultComboBoxModel comboBoxModel = (DefaultComboBoxModel)typeComboBox.getModel();
        // When the stored type is not among the offered options, the list is replaced by that
        // single type so the value is shown and written back unchanged.
        if (comboBoxModel.getIndexOf(type) == -1) {
            comboBoxModel.removeAllElements();
            comboBoxModel.addElement(type);
        }
        typeComboBox.setSelectedItem(type);
    }

    /*
     * 名前空間とローカル名を{namespace}localNameの形式にする。
     */
    private String formatQualifiedName(String namespace, String localName) {
        StringBuffer buf = new StringBuffer();
        buf.append('{');
        buf.append(namespace);
        buf.append('}');
        buf.append(localName);
        return buf.toString();
    }

    /*
     * {namespace}localNameの形式の文字列を名前空間とローカル名に分割する。
     * 
     * @param qualifiedName qualifiedName
     * 
     * @return QName この形式でないならnull
     */
    private QName parseQualifiedName(String qualifiedName) {
        if (qualifiedName == null) {
            return null;
        }
        Pattern pattern = Pattern.compile("^\\{([^}]+)\\}(.+)$");
        Matcher matcher = pattern.matcher(qualifiedName);
        if (matcher.matches()) {
            return new QName(matcher.group(1), matcher.group(2));
        }
        return null;
    }

    /**
     * 入力された要素名をチェックし、妥当なら有効状態を、
     * そうでなければ無効状態を要素名入力欄とともに通知する。
     */
    public void validateForms() {
        String name = nameField.getText();
        // 空文字のチェック
        if (name == null || name.length() == 0) {
            notifyValidationResult(new FormValidationEvent(this,
                    0, "要素名を入力してください",
                    nameField));
            return;
        }
        if (!XMLStringCheckUtils.isNCName(name)) {
            notifyValidationResult(new FormValidationEvent(this,
                    0, "要素名が正しくありません",
                    nameField));
            return;
        }

        // 同じ名前の要素名が存在しないかのチェック
        if (elementDecl != null && xmlSchema != null) {
            // 変更前の要素名と同じなら存在チェックを行わない
            if (!name.equals(originalElementName)) {
                ElementDeclList elementDecls = xmlSchema.getElementDecls();
                int numElementDecls = elementDecls.size();
                for (int i = 0; i < numElementDecls; i++) {
                    // Names are compared for exact, case-sensitive equality against every
                    // declaration in the xmlSchema field, not the declaration's owner schema.
                    if (name.equals(elementDecls.get(i).getName())) {
                        notifyValidationResult(new FormValidationEvent(this,
                                0,
                                "この要素名は既に使用されています", nameField));
                        return;
                    }
                }
            }
        }
        notifyValid();
    }
}
