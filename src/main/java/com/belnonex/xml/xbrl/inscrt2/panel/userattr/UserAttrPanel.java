/*
 * Swing panel for editing one user-defined attribute: a list of attribute declarations on the
 * left, an AttributePanel-based editor for prefix, local name and value, and a box listing allowed
 * namespace URIs. In list mode, init fills the list and each selection rebuilds the editor through
 * attrDeclChanged. The editor's prefix entries depend on whether the declaration accepts any
 * attribute or names a fixed one. In single-attribute mode, setValue hides the list and URI box
 * and locks the name to the given attribute; it reads xbrlDoc, so init must have run first when a
 * namespace is passed. Validation runs in the editor, and its results are forwarded to this
 * panel's notifyValidationResult.
 */
package com.belnonex.xml.xbrl.inscrt2.panel.userattr;

import com.belnonex.xml.xbrl.inscrt2.panel.context.AttributePanel;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * ユーザー定義属性を編集するパネル
 */
public class UserAttrPanel extends FormValidationPanel {

    private JPanel attrDeclSelectPanel; // 属性宣言選択用パネル
    private JList attrDeclList; // 属性宣言リストボックス
    private MyUserAttrEditPanel editPanel; // 編集パネル
    private JPanel availableURIPanel; // 使用可能名前空間URI表示パネル
    private XBRLDocument xbrlDoc; // XBRLドキュメント

    /**
     * コンストラクタ
     */
    public UserAttrPanel() {
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        attrDeclSelectPanel = new JPanel(new BorderLayout());
        attrDeclList = new JList();
        attrDeclList.setCellRenderer(new MyListCellRenderer());
        // Every selection change rebuilds the editor from the newly selected declaration.
        attrDeclList
                .addListSelectionListener(new javax.swing.event.ListSelectionListener() {
                    public void valueChanged(javax.swing.event.ListSelectionEvent e) {
                        attrDeclChanged();
                    }
                });
        JScrollPane sp = new JScrollPane(attrDeclList);
        sp.setPreferredSize(new Dimension(200, 200));
        attrDeclSelectPanel.add(sp, BorderLayout.WEST);
        attrDeclSelectPanel.setBorder(BorderFactory
                .createTitledBorder(MessageCreator
                        .createMessage("inscrt.labelAvailableAttrs")));
        add(attrDeclSelectPanel, BorderLayout.WEST);

        // The editor keeps a reference to this panel so its validation events reach this panel's
        // listeners.
        editPanel = new MyUserAttrEditPanel(this);

        // One column whose rows grow as URI labels are added.
        availableURIPanel = new JPanel(new GridLayout(0, 1));
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(editPanel, BorderLayout.CENTER);
        panel.add(availableURIPanel, BorderLayout.SOUTH);
        add(panel, BorderLayout.CENTER);

        availableURIPanel
                .setBorder(BorderFactory.createTitledBorder(MessageCreator
                        .createMessage("inscrt.labelAvailableURIs")));
    }

    /**
     * 属性宣言情報から、初期化を行う。
     * 
     * @param declInfo
     *            属性宣言情報
     * @see UserAttrDeclInfo
     */
    public void init(XBRLDocument xbrlDoc, UserAttrDeclInfo[] declInfo) {
        // Set before the list model changes, because selecting the first entry fires
        // attrDeclChanged, which reads xbrlDoc.
        this.xbrlDoc = xbrlDoc;
        editPanel.setXBRLDocument(this.xbrlDoc);
        // A new model replaces any earlier declarations; a null array leaves the list empty and
        // nothing selected.
        DefaultListModel model = new DefaultListModel();
        if (declInfo != null) {
            for (int i = 0; i < declInfo.length; i++) {

                model.addElement(declInfo[i]);

            }
        }
        this.attrDeclList.setModel(model);
        if (model.getSize() > 0) {

            // Fires the selection listener, so the editor is filled from the first declaration.
            attrDeclList.setSelectedIndex(0);

        }
        // Shown again because setValue may have hidden it.
        attrDeclSelectPanel.setVisible(true);
        this.validateForms();
    }

    /**
     * ユーザー定義属性をセットする。
     * @param nsURI 属性の名前空間URI（＊固定にしている）
     * @param name 属性の局所名（＊固定にしている）
     * @param value 属性の値
     * @param attrDecl 属性宣言
     */
    public void setValue(String nsURI, String name, String value,
            FixedUserAttrDeclInfo attrDecl) {

        // The prefix box gets a single entry: "no prefix" for a null namespace, otherwise the
        // document's prefix; if no prefix is registered it stays empty and validateForms reports
        // the prefix error.
        this.attrDeclSelectPanel.setVisible(false);
        this.availableURIPanel.setVisible(false);
        this.editPanel.clearPrefixes();
        if (nsURI == null) {
            editPanel.addPrefix(null);
        } else {
            String prefix = this.xbrlDoc.getNamespacePrefix(nsURI);
            if (prefix != null) {
                editPanel.addPrefix(prefix);
            }
        }
        editPanel.setLocalName(name);
        editPanel.setLocalNameEditable(false);
        editPanel.setNamespaceURI(nsURI);
        if (attrDecl != null) {
            updateEditPanelValueComponent(attrDecl);
            if (attrDecl.getFixedValue() != null) {
                editPanel.setValue(attrDecl.getFixedValue());
                editPanel.setValueEditable(false);
            } else {
                editPanel.setValueEditable(true);
            }
        } else {
            // Without a declaration the value is free text with no enumeration choices.
            editPanel.setEnumerationValues(null);
            editPanel.setValueEditable(true);
        }

        // Set after the declaration branch, so the caller's value is what the editor ends up
        // showing.
        editPanel.setValue(value);
        this.validateForms();
    }

    /**
     * 属性宣言選択用リストボックス上で属性宣言が選択された場合の処理を行う。
     */
    private void attrDeclChanged() {
        // Ignores events from an empty list and from a cleared selection.
        if (attrDeclList.getModel().getSize() == 0) {
            return;
        }
        UserAttrDeclInfo declInfo = (UserAttrDeclInfo) attrDeclList
                .getSelectedValue();
        if (declInfo == null) {
            return;
        }
        if (declInfo.isAnyAttr()) {
            // anyAttr指定の場合

            // 使用可能名前空間URIのリストを更新
            this.availableURIPanel.setVisible(true);
            // Labels are rebuilt on each selection so only the current declaration's URIs are
            // listed.
            this.availableURIPanel.removeAll();
            AnyUserAttrDeclInfo anDecl = (AnyUserAttrDeclInfo) declInfo;

            // プレフィクスリストを作成する
            // 無名前空間の場合は「プレフィクスなし」となる
            editPanel.clearPrefixes();
            // The "no prefix" entry, when allowed, comes first, ahead of the sorted prefixes.
            if (anDecl.isAllowedNamespaceURI(null)) {
                editPanel.addPrefix(null);
            }
            List postList = new ArrayList();
            for (Enumeration ens = xbrlDoc.getNamespaceURIs(); ens
                    .hasMoreElements();) {
                String uri = (String) ens.nextElement();
                String prefix = xbrlDoc.getNamespacePrefix(uri);
                // Only non-empty registered prefixes of allowed namespaces are offered, excluding
                // the XBRL instance namespace.
                if (prefix != null
                        && prefix.length() != 0
                        && !"http://www.xbrl.org/2003/instance".equals(uri)
                        && anDecl.isAllowedNamespaceURI(uri)) {
                    postList.add(prefix);
                }
            }
            Collections.sort(postList);
            for (int i = 0; i < postList.size(); i++) {
                editPanel.addPrefix((String) postList.get(i));
            }

            // Each selectable URI gets a label; one not starting with "(" and without a registered
            // prefix gets a warning icon and the prefix-not-registered message in its tooltip.
            for (Iterator ite = anDecl.getSelectableNamespaceURI(); ite
                    .hasNext();) {
                String ns = (String) ite.next();
                JLabel label = new JLabel(ns);
                label.setIcon(com.belnonex.xml.xbrl.swing.image.Icons.NO_ERROR_ICON);
                String tooltipText = ns;
                // note:ここではプレフィクスが設定されていなくても、簡便に「プレフィクス
                // が必要」とだけ表示している。
                if (!ns.startsWith("(") && xbrlDoc.getNamespacePrefix(ns) == null) {
                    label
                            .setIcon(com.belnonex.xml.xbrl.swing.image.Icons.WARNING_ICON);
                    tooltipText = "("
                            + MessageCreator
                                    .createMessage("inscrt.errPrefixNotRegistered")
                            + ") " + tooltipText;
                }
                label.setToolTipText(tooltipText);
                availableURIPanel.add(label);
            }

            // The declaration fixes nothing, so prefix, name and value are all editable and start
            // cleared.
            editPanel.setEnumerationValues(null);
            editPanel.setPrefixEditable(true);
            editPanel.setLocalNameEditable(true);
            editPanel.setValueEditable(true);
            editPanel.setLocalName("");
            editPanel.setValue("");
        } else {
            // anyAttr指定でない場合
            this.availableURIPanel.setVisible(false);
            // A fixed declaration locks the local name; the prefix box stays enabled but holds at
            // most one entry.
            FixedUserAttrDeclInfo decl = (FixedUserAttrDeclInfo) declInfo;
            editPanel.setPrefixEditable(true);
            editPanel.setLocalNameEditable(false);
            updateEditPanelValueComponent(decl);

            editPanel.clearPrefixes();
            // A null namespace maps to the "no prefix" entry; an unregistered namespace leaves the
            // box empty, which validation reports as an error.
            if (decl.getNamespaceURI() == null) {
                String prefix = null;
                editPanel.addPrefix(prefix);
                editPanel.setPrefix(prefix);
            } else {
                String prefix = xbrlDoc.getNamespacePrefix(decl
                        .getNamespaceURI());
                if (prefix != null) {
                    editPanel.addPrefix(prefix);
                    editPanel.setPrefix(prefix);
                }
            }

            editPanel.setNamespaceURI(decl.getNamespaceURI());
            editPanel.setLocalName(decl.getLocalName());
            // A fixed value locks the field; otherwise the declared default is prefilled.
            if (decl.getFixedValue() != null) {
                editPanel.setValueEditable(false);
                editPanel.setValue(decl.getFixedValue());
            } else {
                editPanel.setValueEditable(true);
                editPanel.setValue(decl.getDefaultValue());
            }
        }
        this.validateForms();
    }

    /**
     * Copies an enumeration declaration's values into an array for the editor's choice list; a
     * non-enumeration declaration clears the choices.
     */
    private void updateEditPanelValueComponent(FixedUserAttrDeclInfo decl) {

        if (decl.isEnumeration()) {
            List valueList = new ArrayList(5);
            for (Iterator ite = decl.getEnumerationValues(); ite.hasNext();) {
                valueList.add(ite.next());
            }
            String[] values = (String[]) valueList.toArray(new String[valueList
                    .size()]);
            editPanel.setEnumerationValues(values);
        } else {
            editPanel.setEnumerationValues(null);
        }
    }

    /**
     * ユーザ定義属性の局所名をを取得する。
     * 
     * @return 局所名
     * @see #getValue
     */
    public String getLocalName() {
        return editPanel.getLocalName();
    }

    /**
     * ユーザ定義属性の名前空間を取得する。
     * 
     * @return 名前空間
     */
    public String getNamespaceURI() {
        return editPanel.getNamespaceURI();
    }

    /**
     * ユーザ定義属性のプレフィクスを取得する。
     * 
     * @return プレフィクス
     */
    public String getPrefix() {
        return editPanel.getPrefix();
    }

    /**
     * ユーザ定義属性の値を取得する。
     * 
     * @return 値
     */
    public String getValue() {
        return editPanel.getValue();
    }

    protected void notifyValid() {
        super.notifyValid();
    }

    protected void notifyValidationResult(FormValidationEvent e) {
        super.notifyValidationResult(e);
    }

    public void validateForms() {
        editPanel.validateForms();
    }

    /**
     * Shows a declaration's name; any other value renders as blank text.
     */
    private static class MyListCellRenderer extends DefaultListCellRenderer {
        private MyListCellRenderer() {
        }

        public java.awt.Component getListCellRendererComponent(JList list,
                Object value, int index, boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected,
                    cellHasFocus);
            setText("");
            if (value instanceof UserAttrDeclInfo) {
                setText(((UserAttrDeclInfo) value).getName());
            }
            return this;
        }
    }

    /**
     * Exposes AttributePanel's protected prefix, name and value controls to the outer panel and
     * forwards validation results to it.
     */
    private static class MyUserAttrEditPanel extends AttributePanel {

        private final UserAttrPanel parent;

        public MyUserAttrEditPanel(UserAttrPanel parent) {
            super();
            this.parent = parent;
        }

        public void clearPrefixes() {
            prefixComboBox.removeAllItems();
        }

        public void addPrefix(String prefix) {
            if (prefix == null) {
                prefixComboBox.addItem(PREFIX_NONE);
            } else {
                prefixComboBox.addItem(prefix);
            }
        }

        public void setPrefixEditable(boolean isEditable) {
            prefixComboBox.setEnabled(isEditable);
            // The foreground is reset to black whether the box is enabled or not.
            prefixComboBox.setForeground(Color.black);
        }

        public void setLocalNameEditable(boolean isEditable) {
            localNameField.setEditable(isEditable);
        }

        public void setValueEditable(boolean isEditable) {
            super.setValueEditable(isEditable);
        }

        public String getLocalName() {
            return super.getLocalName();
        }

        public String getNamespaceURI() {
            return super.getNamespaceURI();
        }

        public String getPrefix() {
            return super.getPrefix();
        }

        public String getValue() {
            return super.getValue();
        }

        public void setLocalName(String name) {
            super.setLocalName(name);
        }

        public void setPrefix(String prefix) {
            super.setPrefix(prefix);
        }

        public void setValue(String value) {
            super.setValue(value);
        }

        protected void notifyValidationResult(FormValidationEvent e) {
            parent.notifyValidationResult(e);
        }

        public void validateForms() {
            // With no selectable prefix, the box is disabled and an error event naming it is sent
            // instead of the normal validation.
            if (getSelectablePrefixCount() == 0) {
                this.prefixComboBox.setEnabled(false);
                notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("inscrt.errPrefixNotRegistered"), prefixComboBox));
            } else {
                super.validateForms();
            }
        }

    }

}
