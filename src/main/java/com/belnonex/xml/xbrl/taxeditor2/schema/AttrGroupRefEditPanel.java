/*
 * Swing panel that edits the ref of an AttrGroupRef. A combo box lists an empty QName entry
 * followed by the AttrGroupDecls of the schema found for the model schema's target namespace,
 * rendered as qualified names through an EditorView. setAttrGroupRefModel commits focused input,
 * then rebuilds the list and selects the current declaration, or shows the empty entry. Selection,
 * Enter and focus loss call refChanged, which compares the selected declaration by identity with
 * the one the AttrGroupRef holds and requests an edit command when they differ, then rebuilds the
 * list. A ListenerKeeper detaches the combo's action listeners while items change
 * programmatically, and m_refChanged blocks re-entry.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema;

import com.belnonex.xml.xbrl.swing.util.ListenerKeeper;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.panel.ComboBoxAndTextFieldPanel;
import com.belnonex.xml.xbrl.taxeditor2.panel.CommandPanel;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.AttrGroupRefAttrGroupDeclEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrGroupRefModel;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRef;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * AttrGroupRefの編集パネルです。
 */
public class AttrGroupRefEditPanel extends CommandPanel implements EditorViewHolder {
    private GridLayout gridLayout1 = new GridLayout();
    private JPanel jPanel5 = new JPanel();
    private BorderLayout borderLayout5 = new BorderLayout();
    private JLabel m_lbRef = new JLabel();
    private ComboBoxAndTextFieldPanel m_cmbRef = new ComboBoxAndTextFieldPanel(true);
    /**
     * Created in myInit and installed on the combo in jbInit; setEditorView later hands it the
     * panel's view.
     */
    private RefComboBoxRenderer m_renderer;

    /**
     * 再初期化設定の必要なコンポーネントを保持します。
     */
    Vector m_componentList = new Vector();
    private AttrGroupRefModel m_attrGroupRefModel;
    private EditorView m_editorView;

    //リスナ設定用
    private ListenerKeeper m_listenerKeeper1;
    /**
     * Set while refChanged runs, so events raised by its rebuild of the list cannot start a second
     * command.
     */
    private boolean m_refChanged = false;

    public AttrGroupRefEditPanel() {
        try {
            // myInit must run before jbInit, because jbInit installs m_renderer on the combo box.
            myInit();
            jbInit();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    //インターフェース

    /**
     * 初期化を行います。
     */
    public void init() {
    }

    /**
     * モデルが変更されたことを知らせます。
     */
    public void modelChanged() {
        if (m_attrGroupRefModel != null) {
            setAttrGroupRefModel(m_attrGroupRefModel);
        }
    }

    public void setAttrGroupRefModel(AttrGroupRefModel attrGroupRefModel) {
        stopEditing();
        m_attrGroupRefModel = attrGroupRefModel;
        // attrGroupRefModel must be non-null; a model without an AttrGroupRef shows the empty
        // entry.
        if (attrGroupRefModel.getAttrGroupRef() != null) {
            dispAttrGroupRef(attrGroupRefModel.getXMLSchema(),
                attrGroupRefModel.getAttrGroupRef());
        } else {
            initAttrGroupRef();
        }
    }

    public AttrGroupRefModel getAttrGroupRefModel() {
        return m_attrGroupRefModel;
    }

    private AttrGroupDecl getRef() {
        // The first list entry is a QName placeholder, so choosing it yields null, meaning no
        // referenced declaration.
        if (m_cmbRef.getComboBox().getSelectedItem() instanceof AttrGroupDecl) {
            return (AttrGroupDecl) m_cmbRef.getComboBox().getSelectedItem();
        } else {
            return null;
        }
    }

    /**
     * AttrGroupRefのref属性をセットします。
     */
    private void setRef(AttrGroupDecl attrGroupDecl) {
        // Action listeners are detached so that addItem and setSelectedItem here do not call
        // refChanged.
        m_listenerKeeper1.removeActionListeners();
        if (attrGroupDecl != null) {
            // A declaration not already in the list, e.g. one from another schema, is appended so
            // it can still be selected.
            if (!SwingUtils.contains(m_cmbRef.getComboBox(), attrGroupDecl)) {
                m_cmbRef.getComboBox().addItem(attrGroupDecl);
            }
            m_cmbRef.getComboBox().setSelectedItem(attrGroupDecl);
            // Uses m_editorView, which this class sets only in setEditorView, so that call must
            // come before any display.
            m_cmbRef.getTextField().setText(m_editorView.getQName(getQName(attrGroupDecl)));
        } else {
            //参照先がない場合は空として表示する。
            m_cmbRef.getComboBox().setSelectedItem(new QName(null, null));
            m_cmbRef.getTextField().setText(m_editorView.getQName(new QName(null, null)));
        }
        m_listenerKeeper1.restoreActionListeners();
    }

    /**
     *
     * @param attrGroupDecl AttrGroupDecl
     * @return QName
     */
    private QName getQName(AttrGroupDecl attrGroupDecl){
        // Namespace from the owning schema's target namespace of including schema, local part from
        // the declaration name; the renderer builds the same pair.
        String ns = attrGroupDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
        String lp = attrGroupDecl.getName();
        return new QName(ns, lp);
    }

    private void myInit() {
        m_renderer = new RefComboBoxRenderer(this);
    }

    void jbInit() throws Exception {
        // Seven rows but only one panel is added, so the ref row takes one seventh of the panel
        // height.
        gridLayout1.setRows(7);
        gridLayout1.setColumns(1);
        setLayout(gridLayout1);
        jPanel5.setLayout(borderLayout5);
        jPanel5.setPreferredSize(new Dimension(0, 19));
        m_lbRef.setText("ref");

        Dimension size = m_lbRef.getPreferredSize();
        int size4 = Math.max(0, (int)size.getWidth());

        // Label width is its preferred width, clamped at 0, plus 8.
        int maxWidth = size4 + 8;
        m_lbRef.setPreferredSize(new Dimension(maxWidth, (int)size.getHeight()));

        add(jPanel5, null);
        jPanel5.add(m_lbRef, BorderLayout.WEST);
        jPanel5.add(m_cmbRef, BorderLayout.CENTER);

        //comboBoxにイベント関連作成
        m_cmbRef.getComboBox().setRenderer(m_renderer);
        // Created on the combo box before its listeners are added; setRef and dispAttrGroupRef use
        // it to suspend them.
        m_listenerKeeper1 = new ListenerKeeper(m_cmbRef.getComboBox());
        m_cmbRef.getComboBox().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                refChanged();
            }
        });
        m_cmbRef.getComboBox().addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                refChanged();
            }
        });
        m_cmbRef.getTextField().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                refChanged();
            }
        });
        m_cmbRef.getTextField().addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                refChanged();
            }
        });

        // 再初期化設定用リスト
        m_componentList.add(m_cmbRef.getComboBox());
        m_componentList.add(m_cmbRef.getTextField());
    }

    public void initAttrGroupRef() {
        setRef(null);
    }

    /**
     * AttrGroupRefを表示します。
     * @param xmlschema XMLSchema
     * @param AttrGroupRef AttrGroupRef
     */
    public void dispAttrGroupRef(XMLSchema xmlschema, AttrGroupRef AttrGroupRef) {
        // The current declaration is read before the list is cleared, so it can be reselected at
        // the end.
        AttrGroupDecl attrGroupDecl = AttrGroupRef.getAttrGroupDecl();
        m_listenerKeeper1.removeActionListeners();
        m_cmbRef.getComboBox().removeAllItems();
        //先頭は空にする。
        m_cmbRef.getComboBox().addItem(new QName(null, null));
        //対象のxsdにあるAttrGroupDecl取得
        String ns = xmlschema.getTargetNamespaceOfIncludingSchema();
        XMLSchema xsd = null;
        // Without a target namespace no schema is looked up and the list holds only the empty
        // entry.
        if (ns != null){
            // The schema is found by namespace through the owning taxonomy set, so the list shows
            // that schema's declarations.
            xsd = xmlschema.getOwnerTaxonomySet().getXMLSchema(ns);
        }
        AttrGroupDecl[] ayAttrGroupDecls =
            (xsd != null) ?
            XWandUtils.getAttrGroupDecls(xsd) : new AttrGroupDecl[0];
        for (int i = 0; i < ayAttrGroupDecls.length; i++){
            m_cmbRef.getComboBox().addItem(ayAttrGroupDecls[i]);
        }
        // Listeners are restored before setRef, which detaches and restores them again itself.
        m_listenerKeeper1.restoreActionListeners();
        setRef(attrGroupDecl);
    }

    /**
     * Refが変更された場合に呼びます。
     */
    final synchronized void refChanged() {
        // Skipped before a model is set and while a call is already running.
        if (m_attrGroupRefModel != null && !m_refChanged) {
            try {
                m_refChanged = true;
                AttrGroupRef attrGroupRef = m_attrGroupRefModel.getAttrGroupRef();
                if (attrGroupRef != null) {
                    AttrGroupDecl attrGroupDecl =
                        attrGroupRef.getAttrGroupDecl();
                    AttrGroupDecl refAttrGroupDecl =
                        getRef();
                    // Reference comparison: e.g. choosing the empty entry gives null, which
                    // differs from a set declaration and requests a command with null.
                    if (attrGroupDecl != refAttrGroupDecl) {
                        fireExecutionRequested(this,
                            new AttrGroupRefAttrGroupDeclEditCommand(this,
                            m_attrGroupRefModel, refAttrGroupDecl));
                    }
                    // Rebuilds the list and selection from the AttrGroupRef whether or not a
                    // command was requested.
                    dispAttrGroupRef(m_attrGroupRefModel.getXMLSchema(), attrGroupRef);
                }
            } finally {
                m_refChanged = false;
            }
        }
    }

    protected void editorViewChanged() {
        // 表示名を更新する
        m_cmbRef.getComboBox().updateUI();
        m_cmbRef.getTextField().updateUI();
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setEditable(enabled);
    }

    public void setEditable(boolean editable) {
        for (int i = 0; i < m_componentList.size(); i++) {
            Component component = (Component)m_componentList.get(i);
            SwingUtils.setEditable(component, editable);
        }
    }

    public void setEditorView(EditorView aEditorView) {
        m_editorView = aEditorView;
        // The renderer receives the same view, so list entries and the text field show names the
        // same way.
        m_renderer.setEditorView(aEditorView);
        editorViewChanged();
    }

    public EditorView getEditorView() {
        return m_editorView;
    }

    /**
     * 編集を終わらせます。
     */
    protected void stopEditing() {
        // フォーカスを持つコンポーネントにフォーカス喪失を通知して入力を確定する
        for (int i = 0; i < m_componentList.size(); i++){
            Component component = (Component)m_componentList.get(i);
            if (component.hasFocus()){
                component.dispatchEvent(
                    new FocusEvent(component, FocusEvent.FOCUS_LOST));
            }
        }
    }

    // プロパティ

    /**
     * 「ref」の背景色を設定します。
     * @param color 背景色
     */
    public void setBackgroundForRef(Color color) {
        m_cmbRef.getComboBox().setBackground(color);
        m_cmbRef.getTextField().setBackground(color);
    }

    /**
     * 項目ごとに入力フィールドの形式をへんこうします。
     * trueの場合、TextFieldのみとなります。
     * falseの場合、ComboBox + TextFieldとなります。
     * @param aFlag 形式
     */
    public void setUseTextFieldInsteadOfComboBox(boolean aFlag) {
        if (aFlag) {
//            text field
            m_cmbRef.showTextField();
        } else {
//            combobox+text field
            m_cmbRef.showComboBox();
        }
    }

    /**
     * Renders AttrGroupDecl entries as namespace plus name through its EditorView; any other
     * value, such as the placeholder QName, keeps the text set by BasicComboBoxRenderer.
     */
    private static class RefComboBoxRenderer
        extends BasicComboBoxRenderer
        implements EditorViewHolder {

        private EditorView m_editorView;

        private final AttrGroupRefEditPanel panel;

        private RefComboBoxRenderer(AttrGroupRefEditPanel panel) {
            this.panel = panel;
            // A default EditorView is used until the panel's setEditorView replaces it.
            m_editorView = new EditorView();
        }

        public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus) {
            // The superclass call sets colours and default text; only the text is overridden
            // afterwards.
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if (value instanceof AttrGroupDecl) {
                AttrGroupDecl attrGroupDecl =
                    (AttrGroupDecl) value;
                //対象のTargetNameSpace+Nameを設定
                String ns = attrGroupDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
                String lp = attrGroupDecl.getName();
                QName qname = new QName(ns, lp);
                setText(m_editorView.getQName(qname));
            }
            return this;
        }

        public void setEditorView(EditorView editorView) {
            m_editorView = editorView;
        }

        public EditorView getEditorView() {
            return m_editorView;
        }

    }

}
