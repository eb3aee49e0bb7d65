/*
 * Lets the user pick an element from the reference link operator's candidates and enter a value.
 * The value combo's history is kept by the operator's AutoCompleteManager under the key
 * "part.value". The element combo is filled, sorted, by populateElementCombo and shows the
 * selected element's namespace as a tooltip, while getNamespaceURI and getLocalName read back from
 * the selected ElementDecl. validateForms requires a selected element and a non-blank value, and
 * m_validating is cleared while combos are refilled so validation in that window reports a pass.
 */
package com.belnonex.xml.xbrl.taxeditor2.dialog;

import com.belnonex.xml.xbrl.swing.form.AutoCompleteManager;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.panel.ItemSelectionComboBoxPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.renderer.ElementDeclComboBoxRenderer;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.ReferenceLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * ユーザが要素および値を入力するためのパネルです。
 */
public class PartEditPanel 
        extends FormValidationPanel 
        implements EditorViewHolder{
    
    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /** 要素名プルダウンコンボボックス */
    private JComboBox m_cmbRefElem;
    
    /** 値コンボボックス */
    private JComboBox m_cmbRefValue;
    
    /** レンダラー */
    private ElementDeclComboBoxRenderer m_renderer;
    
    /** リンクオペレータ */
    private ReferenceLinkOperator m_refLinkOperator;
    
    /** コンボボックスマネージャー */
    private AutoCompleteManager m_compManager;
    
    /** 検証処理が有効であることを表すフラグ */
    private boolean m_validating = true;
    
    /**
     * コンストラクタです。
     */
    public PartEditPanel(ReferenceLinkOperator refLinkOperator){
        m_refLinkOperator = refLinkOperator;
        m_compManager = refLinkOperator.getAutoCompleteManager();
        JLabel labElem = new JLabel(MessageCreator.createMessage(
                "taxeditor.pane.rleditorElement") + " : ");
        JLabel labValue = new JLabel(MessageCreator.createMessage(
                "taxeditor.pane.rleditorValue") + " : ");
        SwingUtils.arrangePreferredSize( new JComponent[]{labElem, labValue});
        m_cmbRefElem = new JComboBox();
        // Registered before the first fill, so the tooltip is already set when adding the first
        // element to the empty model selects it; with no selection the tooltip is removed.
        m_cmbRefElem.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {

                ElementDecl element = 
                    (ElementDecl)m_cmbRefElem.getSelectedItem();
                if(element == null){
                    m_cmbRefElem.setToolTipText(null);
                } else {
                    m_cmbRefElem.setToolTipText(
                            StringUtils.getNonEmptyString(
                                    element.getNamespace()));
                }
            }
            
        });
        // Runs before m_renderer is installed below, so this first sort receives the combo's
        // default renderer; later refills through updateComboBox get m_renderer.
        this.populateElementCombo();
        // Non-editable, so an element can only be set by choosing a candidate, which keeps the
        // ElementDecl casts on the selected item valid.
        m_cmbRefElem.setEditable(false);
        m_cmbRefElem.setPreferredSize(new Dimension(300, 20));
        
        m_renderer = new ElementDeclComboBoxRenderer();
        m_cmbRefElem.setRenderer(m_renderer);
                
        ItemSelectionComboBoxPanel comboRefElem 
                = new ItemSelectionComboBoxPanel(m_cmbRefElem);

        // The value combo is built by the manager from the "part.value" history and made editable
        // so that new values can be typed.
        m_cmbRefValue = m_compManager.createJComboBox("part.value", "");
        m_cmbRefValue.setEditable(true);
        m_cmbRefValue.setPreferredSize(new Dimension(300, 20));
        ItemSelectionComboBoxPanel comboPartValue = new ItemSelectionComboBoxPanel(m_cmbRefValue);
        
        this.setLayout(new BorderLayout());
        
        // 第1行目
        JPanel row1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        row1.add(labElem);
        row1.add(comboRefElem);
        this.add(row1, BorderLayout.NORTH);
        
        // 第2行目
        JPanel row2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        row2.add(labValue);
        row2.add(comboPartValue);
        this.add(row2, BorderLayout.CENTER);

        // The panel registers itself as its own form component, so this class's validateForms
        // performs the checks.
        this.addFormComponent(this);
        
    }
    
    /**
     * 要素名プルダウンを入力します。
     */
    private void populateElementCombo() {
        // 検証を一時的に無効化
        m_validating = false;
        // コンボの内容をクリア
        m_cmbRefElem.removeAllItems();
        // Validation is switched back on between clearing and refilling, then off again only
        // around the addItem loop.
        m_validating = true;
        // 参照候補の要素を取り出す
        List elems = this.sortElements(
                m_refLinkOperator.getReferenceCandidates(),
                m_cmbRefElem);
        // A null candidate list leaves the element combo empty.
        if (elems == null) {
            return;
        }
        m_validating = false;
        int size = elems.size();
        for(int i = 0; i < size; i++){
            m_cmbRefElem.addItem(elems.get(i));
        }
        m_validating = true;
    }

    /**
     * ソートした要素を取得します。
     * 
     * @param elems 要素リスト
     * @param cmb レンダラーを持つコンボボックス
     * @return ソートした要素リスト
     */
    private List sortElements(List elems, JComboBox cmb ) {
        return XWandSwingUtils.sortListItems(elems, cmb.getRenderer());
    }
    
    /**
     * 要素名コンボボックスおよび値コンボボックスを更新します。
     */
    public void updateComboBox() {
        // 更新中の検証を避けるため
        m_validating = false;
        // The element list is rebuilt first, then the value combo is reinitialised from the
        // "part.value" history.
        this.populateElementCombo();
        m_compManager.initJComboBox(m_cmbRefValue, "part.value", "");
        m_validating = true;
    }
    
    /**
     * 値コンボボックスの入力を履歴に追加します。
     */
    public void updateHistory() {
        // Registers the current value under "part.value" before reloading the combo, so the reload
        // reads the history after this entry is added.
        m_compManager.register("part.value", m_cmbRefValue);
        m_compManager.initJComboBox(m_cmbRefValue, "part.value");
    }

    /**
     * 名前空間を取得します。
     * @return 名前空間
     */
    public String getNamespaceURI() {
        ElementDecl elem = 
            (ElementDecl)(m_cmbRefElem.getSelectedItem());
        if(elem == null){
            return null;
        }
        // Returns the target namespace of the including schema of the schema that owns the
        // declaration, not the element's own getNamespace used for the tooltip.
        return elem.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
    }
    
    /**
     * 要素名を取得します。
     * @return 要素名
     */
    public String getLocalName() {
        ElementDecl elem = 
            (ElementDecl)(m_cmbRefElem.getSelectedItem());
        if(elem == null){
            return null;
        }
        return elem.getName();
    }
    
    /**
     * 値を取得します。
     * @return 値
     */
    public String getValue() {
        Component comp = null;
        // Reads the editor's text field first because typed text may not yet be the selected item;
        // the text is returned untrimmed.
        if (m_cmbRefValue.isEditable() 
                && m_cmbRefValue.getEditor() != null) {
            comp = m_cmbRefValue.getEditor().getEditorComponent();
        }
        if(comp instanceof JTextField){
            return ((JTextField)comp).getText();
        }else{
            return (String)(m_cmbRefValue.getSelectedItem());
        }
    }
    
    /**
     * {@inheritDoc}
     * @param view EditorView
     */
    public void setEditorView(EditorView view) {
        // The view is kept only in the renderer, so getEditorView returns whatever the renderer
        // holds.
        m_renderer.setEditorView(view);        
   }
  
    /**
     * {@inheritDoc}
     * @return EditorView
     */
    public EditorView getEditorView() {
        return m_renderer.getEditorView();
    }
    
    /**
     * パネルの検証を行います。
     */
    public void validateForms() {
        if (!m_validating || !isShowing()) {
            notifyValidationResult(new FormValidationEvent(this));
            return;
        }

        // 入力内容の検証を行う
        String value = getValue();
        // The element is checked before the value, so when both are missing only the element
        // message is reported.
        if (m_cmbRefElem.getSelectedItem() == null) {
            FormValidationEvent ev = 
                new FormValidationEvent(this, 0,
                MessageCreator.createMessage(
                    "taxeditor.msg.invalidElement"), m_cmbRefElem);
            notifyValidationResult(ev);
            return;
        }
        // Trimming makes a whitespace-only entry such as "   " count as missing.
        if(value == null || value.trim().length() == 0){
            // 未入力
            FormValidationEvent ev = 
                new FormValidationEvent(this, 0,
                MessageCreator.createMessage(
                    "taxeditor.msg.invalidValue"), m_cmbRefValue);
            notifyValidationResult(ev);
            return;
        }
        notifyValidationResult(new FormValidationEvent(this));
    }
    
}
