/*
 * Edits the xlink:role of a link through a combo box whose candidates are standard roles plus the
 * roles available in the operator's first target schema. The linkbase type reported by the
 * LinkOperator indexes the namespace and local-name tables to pick the link element whose roles
 * are offered. setXLinkRole records the starting role. validateForms then checks that the entered
 * role is non-empty, a valid URI and, unless it is the unchanged original in edit mode, not
 * already present in the operator. While candidates are reloaded, m_validating is false and action
 * listeners are held back, so refilling the combo does not trigger validation.
 */
package com.belnonex.xml.xbrl.taxeditor2.dialog;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.panel.ItemSelectionComboBoxPanel;
import com.belnonex.xml.xbrl.swing.util.ListenerKeeper;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * リンクの xlink:role 属性の編集が可能なパネルです。
 */
public class LinkRoleEditPanel 
        extends FormValidationPanel 
        implements EditorViewHolder{

    static {
        // Registers the resources before any instance is built, because the constructor and
        // validateForms look up their label and message texts through MessageCreator.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**  ModeID: 追加モード */
    public static final short EDIT_MODE_ADD = 0;
    
    /** ModeID: 編集モード */
    public static final short EDIT_MODE_EDIT = 1;
    
    /** 各リンクベース種別のネームスペースに対応する名前空間配列
      */
    protected static final String[] XLINK_NAMESPACES = 
        {"http://xbrl.org/2008/generic",
         "http://www.xbrl.org/2003/linkbase",
         "http://www.xbrl.org/2003/linkbase",
         "http://www.xbrl.org/2003/linkbase",
         "http://www.xbrl.org/2003/linkbase",
         "http://www.xbrl.org/2003/linkbase",
         "http://www.xbrl.org/2003/linkbase"};
    
    /** 各リンクベース種別のネームスペースに対応するローカル名配列
      */
    protected static final String[] XLINK_LOCAL_NAMES = 
        {"link", 
         "presentationLink", 
         "calculationLink", 
         "definitionLink", 
         "labelLink", 
         "referenceLink",
         "footnoteLink"};
    
    /** ロールコンボボックス
      */
    protected JComboBox m_cmbXLinkRole;
    
    /** リンクオブジェクトオペレータ */
    protected LinkOperator m_linkOperator;
    
    /** リスナキーパー */
    protected ListenerKeeper m_listenerKeeper;

    /** 初期化時のroleの情報 */
    private String m_orgXLinkRole;
    
    /** 編集モード */
    private short m_editMode;
    
    /** エディタビュー */
    private EditorView m_editorView;
    
    /** 検証処理が有効であることを表すフラグ */
    protected boolean m_validating = true;

    /**
     * Publicコンストラクタです。
     *
     * @param linkOperator リンクベースのオペレータ
     */
    public LinkRoleEditPanel(LinkOperator linkOperator) {
        // Defaults to add mode, so every validation runs the duplicate check until setEditMode
        // switches to edit mode.
        this(linkOperator, EDIT_MODE_ADD);
    }
    
    /**
     * Publicコンストラクタです。
     *
     * @param linkOperator リンクベースのオペレータ
     * @param editMode 編集モード
     */
    public LinkRoleEditPanel(LinkOperator linkOperator, short editMode) {

        // 親クラスを構築
        super();
        
        // The operator is kept because the cell renderer, candidate loading and the duplicate
        // check all read from it later.
        m_linkOperator = linkOperator;
        m_editMode = editMode;
        
        // コンポーネントとレイアウトを構成
        JLabel label = new JLabel(
            MessageCreator.createMessage(
                "taxeditor.pane.xldecleditorrole") + " :  ");
        m_cmbXLinkRole = new JComboBox();
        // Type 6 maps to "footnoteLink" in XLINK_LOCAL_NAMES, and for it the next statement makes
        // the combo non-editable, so getXLinkRole then returns the selected item instead of typed
        // text.
        ItemSelectionComboBoxPanel selectionPanel = new ItemSelectionComboBoxPanel(m_cmbXLinkRole);
        // リンクベース種別が 6 の場合はコンボボックスを編集不可にする
        m_cmbXLinkRole.setEditable(linkOperator.getLinkbaseType() != 6);
        
        m_cmbXLinkRole.setPreferredSize(new Dimension(300, 20));
        // Each role is shown through the editor view when one is set, so the list can display text
        // other than the role while the item itself stays the role string; with no view the raw
        // role is shown, and the tooltip is cleared for every cell.
        m_cmbXLinkRole.setRenderer(new DefaultListCellRenderer(){
            public Component getListCellRendererComponent(
                            JList list, 
                            Object value, 
                            int index, 
                            boolean isSelected, 
                            boolean cellHasFocus){
                // リスト セルにラベルを返します
                super.getListCellRendererComponent(
                                list,
                                value,
                                index,
                                isSelected,
                                cellHasFocus);
                setToolTipText(null);
                if(value != null && value.toString() != null){
                    String role = value.toString();
                    TaxonomySet taxoSet = null;
                    if (m_linkOperator != null) {
                        taxoSet = m_linkOperator.getTaxonomySet();
                    }
                    if (m_editorView != null) {
                        role = m_editorView.getXLinkRoleString(taxoSet, role);
                    }
                    setText(role);
                }
                return this;
            }
        });
 
        // コンポーネントを構成
        this.setLayout(new BorderLayout());
        // The label and combo get a 5-pixel empty border, and the panel is placed at NORTH so it
        // keeps its preferred height.
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        panel.add(label, BorderLayout.WEST);
        panel.add(selectionPanel);
        this.add(panel, BorderLayout.NORTH);

        // リスナキーパーを登録
        m_listenerKeeper = new ListenerKeeper(m_cmbXLinkRole);
        
        // The panel registers itself as its own form component, so this class's validateForms is
        // what checks the role.
        this.addFormComponent(this);
    }

    /**
     * ロールを設定するためのプルダウンメニューを作成します。
     */
    public void updateRoleCandidates() {
        // ロールの属性候補を収集して、コンボボックスに表示
        XMLSchema xmlschema = m_linkOperator.getTaxonomyEditability().getFirstTargetSchema();
        // With no first target schema, the items already in the combo are left untouched.
        if (xmlschema != null){
          this.fillRoleCandidates(xmlschema);
        }
    }

    /** ロールを設定するためのプルダウンメニューを操作します。
     *
     *  @param xmlschema 表示するスキーマ
     */
    private void fillRoleCandidates(XMLSchema xmlschema) {
        // The type must be 0 to 6 to index both tables; for example, type 1 selects the 2003
        // linkbase namespace with "presentationLink", and a type outside that range throws
        // ArrayIndexOutOfBoundsException here.
        short type = m_linkOperator.getLinkbaseType();
        String namespaceURI = XLINK_NAMESPACES[type];
        String localName = XLINK_LOCAL_NAMES[type];
        String[] prefStdRoles = XWandUtils.getAvailableStdRoles(namespaceURI, localName);
        String[] allRoles = XWandUtils.getAvailableRoles(xmlschema, namespaceURI, localName);

        // Only the schema roles are sorted, using the renderer installed in the constructor; the
        // standard roles keep their returned order and are listed first.
        allRoles = this.sortRoles(allRoles, m_cmbXLinkRole);
    
        // Cleared before the list is emptied and refilled, so any validation fired in between
        // reports a passing result instead of an empty-role error.
        m_validating = false;
        // アクションイベントを抑止
        m_listenerKeeper.removeActionListeners();
    
        m_cmbXLinkRole.removeAllItems();
        for (int i=0; i< prefStdRoles.length; i++){
          m_cmbXLinkRole.addItem(prefStdRoles[i]);
        }

        for (int i=0; i< allRoles.length; i++){
          m_cmbXLinkRole.addItem(allRoles[i]);
        }

        // If neither source yields a role, the standard link role is offered so the combo is not
        // left empty.
        if ( m_cmbXLinkRole.getItemCount() == 0 ){
            m_cmbXLinkRole.addItem("http://www.xbrl.org/2003/role/link");
        }
        
        // アクションリスナを復元
        m_listenerKeeper.restoreActionListeners();
        // Re-enabled only after the listeners are back, which ends the quiet period.
        m_validating = true;
    }

    /**
     * ソートしたロールを取得します。
     * 
     * @param roles 文字列配列
     * @param cmb レンダラーを持つコンボボックス
     * @return ソートしたロール配列
     */
    private String[] sortRoles(String[] roles, JComboBox cmb ) {
        return (String[]) XWandSwingUtils.sortListItems(roles, cmb.getRenderer());
    }

    /**
     * 編集パネルを検証処理を行います。
     */
    public void validateForms() {
        // A hidden panel or one in the middle of a refill reports the same plain event that
        // signals a pass at the end, so it never blocks the form.
        if (!m_validating || !isShowing()) {
            notifyValidationResult(new FormValidationEvent(this));
            return;
        }

        // 入力内容の検証を行う
        String role = getXLinkRole();
        // Checks run in order: empty, then URI syntax, then duplicates. Only the first failure is
        // reported, with the combo named as the component at fault.
        if (role == null || role.length() == 0){
            // 未入力
            FormValidationEvent ev = 
                new FormValidationEvent(this, 0,
                MessageCreator.createMessage(
                    "taxeditor.msg.inputRole"), m_cmbXLinkRole);
            notifyValidationResult(ev);
            return;
        }
        if( ! URIUtils.isValidURI(role)) {
            FormValidationEvent ev = 
                new FormValidationEvent(this, 0,
                MessageCreator.createMessage(
                    "taxeditor.msg.invalidRole"), m_cmbXLinkRole);
            notifyValidationResult(ev);
            return;
        }
        
        // 重複チェック
        // 新規または、同じ名前ではなく、かつすでに登録されている場合
        if ((m_editMode == EDIT_MODE_EDIT && !role.equals(this.m_orgXLinkRole))
            || (m_editMode != EDIT_MODE_EDIT)) {
            // すでに登録済？
            if (m_linkOperator.containsXLinkRole(role)) {
                // Reached for any role in add mode, and in edit mode only when the role differs
                // from m_orgXLinkRole, which is null if setXLinkRole was never called. For
                // example, editing a link with original ".../role/link" and leaving it unchanged
                // skips containsXLinkRole, while changing it to a role the operator already
                // contains fails here.
                FormValidationEvent ev = 
                    new FormValidationEvent(this, 0,
                    MessageCreator.createMessage("taxeditor.msg.sameRole"), m_cmbXLinkRole);
                notifyValidationResult(ev);
                return;
            }
        }
        
        notifyValidationResult(new FormValidationEvent(this));
        
    }
    
    /**
     * 入力された xlink:role 属性の値を取得します。
     * @return xlink:role 属性の値
     */
    public String getXLinkRole() {
        Component comp = null;
        // When the combo is editable, its editor text field holds what the user typed even before
        // it becomes the selected item, so it is read first; otherwise the selected item is cast
        // to String.
        if (m_cmbXLinkRole.isEditable() 
                && m_cmbXLinkRole.getEditor() != null) {
            comp = m_cmbXLinkRole.getEditor().getEditorComponent();
        }
        if(comp instanceof JTextField){
            return ((JTextField)comp).getText();
        }else{
            return (String)(m_cmbXLinkRole.getSelectedItem());
        }
    }
    
    /**
     * 指定された xlink:role 属性の値を画面に
     * 表示します。
     *
     * @param role xlink:role 属性の値
     */
    public void setXLinkRole(String role) {
        // A null or empty role becomes the standard link role, and that default is also what is
        // recorded as the original.
        if(role == null || role.length() == 0){
            role = "http://www.xbrl.org/2003/role/link";
        }
        // アクションイベントを抑止
        m_listenerKeeper.removeActionListeners();
        // A missing role is added first because a non-editable JComboBox ignores setSelectedItem
        // for an item not in its list. Listeners are held back around adding and selecting, so
        // showing an initial value does not act like a user change.
        if(!SwingUtils.contains(m_cmbXLinkRole, role)){
            m_cmbXLinkRole.addItem(role);
        }
        m_cmbXLinkRole.setSelectedItem(role);
        // アクションリスナを復元
        m_listenerKeeper.restoreActionListeners();
        // 初期値のroleを保持
        m_orgXLinkRole = role;
    }
    
    /**
     * 編集モードを設定します。
     * @param mode 編集モード（EDIT_MODE_ADDもしくはEDIT_MODE_EDIT）
     */
    public void setEditMode(short mode) {
        // Takes effect on the next validateForms; edit mode only skips the duplicate check for the
        // role last passed to setXLinkRole.
        m_editMode = mode;
    }
    
    /**
     * {@inheritDoc}
     * @return EditorView
     */
    public EditorView getEditorView() {
        return m_editorView;
    }
    
    /**
     * {@inheritDoc}
     * @param view EditorView
     */
    public void setEditorView(EditorView view) {
        // The renderer reads this field each time a cell is rendered, so a new view changes the
        // displayed role text at the next repaint.
        m_editorView = view;
    }
    
}
