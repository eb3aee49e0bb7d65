/*
 * Edits a link role (role URI, ID and definition) for generic links in either add or edit mode,
 * and checks what is entered. The editable URI combo box offers role types of the taxonomy's first
 * primary schema; typed text triggers xlinkRoleChanged. In add mode, typing the URI of an existing
 * role locks the ID and definition fields and fills them from that role. validateForms checks the
 * URI first, then the ID, reporting the first failure. setRoleType and setRoleId record the
 * original URI and ID so that unchanged values skip the duplicate checks. While candidates are
 * rebuilt, action listeners are detached and validation reports success.
 */
package com.belnonex.xml.xbrl.tool.formula.panel;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.panel.ItemSelectionComboBoxPanel;
import com.belnonex.xml.xbrl.swing.util.ListenerKeeper;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLStringCheckUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * 結合リレーションシップリンクロールの編集パネル
 * 
 *
 */
public class LinkRoleEditPanel extends FormValidationPanel
		implements EditorViewHolder {

	/** リンクロールを新規追加する場合（インポートも含む） */
	public static final short EDIT_MODE_ADD = 0;

	/** 既存のリンクロールを編集する場合 */
	public static final short EDIT_MODE_EDIT = 1;

	static {
		// リソースバンドルの登録
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

    
    // コンポーネント関連
    /** タクソノミーセット */
    protected TaxonomySet m_taxonomySet;
    /** ロールＩＤ */
    protected JTextField m_idTextField;
    /** RoleURI */
    protected JComboBox m_cmbXLinkRole;
    /** ロール定義 */
    protected JTextField m_definitionTextField;
    /** リスナーキープ */
    protected ListenerKeeper m_listenerKeeper;
    
    // データ関連
    /** オリジナルＩＤ */
    private String m_orgId;
    /** オリジナルRoleURI */
    private String m_orgXLinkRole;
    /** オリジナルロール定義 */
    private String m_orgDefinition;
    /** 編集モード。 */
    private short m_editMode;
    /** エディタ */
    private EditorView m_editorView;
    /** 検証を行うかどうか（候補更新中は行わない） */
    protected boolean m_validating = true;


    /**
     * Constructor
     */
    public LinkRoleEditPanel(TaxonomySet taxonomySet,  short editMode) {
        // The constructor builds the layout and fills the candidates, so the taxonomy set and mode
        // must be valid at construction.
        super();
        
        m_taxonomySet = taxonomySet;
        m_editMode = editMode;
        
        // ラベルの作成
        JLabel xlinkRoleLabel = new JLabel(
                MessageCreator.createMessage("taxeditor.pane.xldecleditorrole")+" :  ");
        JLabel idLabel = new JLabel("ID :  ");
        JLabel defLabel = new JLabel("Definition :  ");
        
        SwingUtils.arrangePreferredSize(
                new JComponent [] { xlinkRoleLabel,idLabel,defLabel });

        // RoleURIコンボボックスの作成
        m_cmbXLinkRole = new JComboBox(new DefaultComboBoxModel());
        // Editable so a new role URI can be typed in as well as picked from the list.
        m_cmbXLinkRole.setEditable(true);
        // 直接の値入力用にDocumentListenerをアタッチする。
        Component cmp = m_cmbXLinkRole.getEditor().getEditorComponent();
        // Listens to the editor's text document and not to action events, so each keystroke
        // re-runs xlinkRoleChanged.
        if (cmp instanceof JTextComponent) {
            ((JTextComponent)cmp).getDocument().addDocumentListener(new DocumentListener() {
                public void changedUpdate(DocumentEvent e) {
                    xlinkRoleChanged();
                }
                public void insertUpdate(DocumentEvent e) {
                    changedUpdate(e);
                }
                public void removeUpdate(DocumentEvent e) {
                    changedUpdate(e);
                }
            });
        }
        
        ItemSelectionComboBoxPanel cpnlRoleURI = new ItemSelectionComboBoxPanel(m_cmbXLinkRole) ;
        m_cmbXLinkRole.setPreferredSize(new Dimension(300,20));
        // Shows the editor view's display string for each role URI, and the raw URI when no editor
        // view is set.
        m_cmbXLinkRole.setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value,
					int index, boolean isSelected, boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				// Renderer components are reused between cells, so a tooltip from an earlier call
				// is cleared here.
				setToolTipText(null);
				
				if (value != null && value.toString() != null) {
					String str = value.toString();
					// m_editorView is read at paint time, so a later setEditorView call changes
					// how the list is shown.
					setText(m_editorView != null ? m_editorView.getXLinkRoleString(m_taxonomySet,str) : str);
				}
				return this;
			}
        });
        
        // ロールＩＤ。新規作成の時のみ、ロールが既に存在している場合
        // 編集不可とする（上書き変更対応）
        m_idTextField = new JTextField();
        m_definitionTextField = new JTextField();

        // レイアウトの設定
        setLayout(new java.awt.BorderLayout());

        // RoleURIの設定
        JPanel panelXLinkRole = new JPanel(new java.awt.BorderLayout());
        panelXLinkRole.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        panelXLinkRole.add(xlinkRoleLabel, BorderLayout.WEST);
        panelXLinkRole.add(cpnlRoleURI);
        add(panelXLinkRole, BorderLayout.NORTH);
        
        // Idの設定
        JPanel panelId = new JPanel(new java.awt.BorderLayout());
        panelId.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        panelId.add(idLabel, java.awt.BorderLayout.WEST);
        panelId.add(m_idTextField);
        add(panelId, java.awt.BorderLayout.CENTER);
        
        // ロール定義の設定
        JPanel panelDef = new JPanel(new java.awt.BorderLayout());
        panelDef.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        panelDef.add(defLabel, java.awt.BorderLayout.WEST);
        panelDef.add(m_definitionTextField);
        add(panelDef, java.awt.BorderLayout.SOUTH);

        // The keeper wraps the URI combo box and is used to remove and restore its action
        // listeners around changes made by the program.
        m_listenerKeeper = new ListenerKeeper(m_cmbXLinkRole);

		// After registering the panel itself for validation, the candidates are filled and the
		// selection is set to "", so a new panel starts with an empty URI.
		addFormComponent(this);
		
		// 現状のタクソノミーの情報で更新
		updateRoleCandidates();
		
	    // 選択状態をリセット
	    m_cmbXLinkRole.setSelectedItem("");
    }
    
    /**
     * XLinkRole入力のチェック、値の補助
     */
    private void xlinkRoleChanged() {
    		// The editor's live text is used, so the check runs on text that has not been
    		// committed yet.
    		String xlinkRole = getXLinkRole();
 		RoleType roleType = XWandUtils.getRoleTypeByRoleURI(m_taxonomySet, xlinkRole);
 		// Locking happens only in add mode, so in edit mode the ID and definition always stay
 		// editable.
 		if (m_editMode == EDIT_MODE_ADD && roleType != null) {
 			// 既存のロールの場合はID,定義の編集不可
 			m_idTextField.setEditable(false);
 			m_idTextField.setText(roleType.getId());
 			// 存在するか不明
 			Definition definition = XWandUtils.getDefinition(m_taxonomySet, xlinkRole);
 			m_definitionTextField.setEditable(false);
 			if (definition != null) {
 				m_definitionTextField.setText(definition.getValue());
 			} else {
 				m_definitionTextField.setText("");
 			}
 		} else if (!m_idTextField.isEditable()) {
 			// 編集可の状態を戻す
 			m_idTextField.setEditable(true);
 			m_idTextField.setText("");
 			m_definitionTextField.setEditable(true);
 			m_definitionTextField.setText("");
 		}
    }

    

	/**  結合関連のリンクロール候補にXMLSchemaのプレビュー結果から
	 *   ロールの候補更新をする
	 */
	public void updateRoleCandidates() {
		// Does nothing when the taxonomy set has no primary schema, leaving the current list as it
		// is.
		XMLSchema xmlSchema = getPrimarySchema();
		if (xmlSchema != null ) {
			updateRoleCandidates(xmlSchema);
		}
	}
	/** 追加されるプライマリースキーマの取得 */
	private XMLSchema getPrimarySchema() {
		XMLSchema schema = null;
		// Only the first primary schema counts, both here and in the validation checks against the
		// owning schema.
		if (m_taxonomySet.getPrimarySchemas().size()>0) {
			schema = (XMLSchema)m_taxonomySet.getPrimarySchemas().get(0);
		}
		return schema;		
	}
	/** ロールの候補更新
	 */
	private void updateRoleCandidates(XMLSchema schema) {
			
		// 固定の候補ロール
		String[] roleCandidates = new String[] {
		};

		// 結合リレーションシップリンクのロールのみを検索。
		List lstRoleCandidates =   Arrays.asList(
				XWandUtils.getAvailableRoles(schema.getOwnerTaxonomySet(),"http://xbrl.org/2008/generic","link"));
		
		// Turns validation off while the list is rebuilt, so validateForms reports success for
		// this window instead of checking partial state.
		m_validating = false;
		// できる限りコンボ変更のイベントを発生させないようにするのが目的（リスナーを削除）
		m_listenerKeeper.removeActionListeners();
		// Removing all items can fire selection events, which is why the action listeners were
		// removed just before.
		m_cmbXLinkRole.removeAllItems();
		// 新規際のみ、デフォルトまで出すように
	    if (m_editMode == EDIT_MODE_ADD) {
			// The fixed candidate array is empty, so this loop adds nothing in the shown code.
			for (int i=0; i<roleCandidates.length; i++) {
				m_cmbXLinkRole.addItem(roleCandidates[i]);
			}
	
			// Role URIs already available for generic links are left out, so in add mode the list
			// offers only roles of this schema not yet in that list.
			RoleTypeList roleTypes = schema.getRoleTypes();
			for (int i = 0; i < roleTypes.size(); i++) {
				String roleUri = roleTypes.get(i).getRoleURI();
				if (!lstRoleCandidates.contains(roleUri)) {
					m_cmbXLinkRole.addItem(roleUri);
				}
			}
	    }
	    
	    // Restored before validation is re-enabled, so listeners see a complete list; in edit mode
	    // the list stays empty.
	    m_listenerKeeper.restoreActionListeners();
		
	    m_validating = true;

	}
    
    /**
     * Form validation
     */
    public void validateForms() {
        // While the list is being rebuilt or the panel is hidden, the empty event (the same one
        // sent at the end as OK) reports success without checking.
        if (!m_validating || !isShowing()) {
        	notifyValidationResult(new FormValidationEvent(this));
            return;
        }

        // Both values are read once and then checked in a fixed order, and the first failing check
        // is the only one reported.
        String id = getRoleId();
        String roleType = getXLinkRole();

        // ロールが入力したかチェック
        if (roleType == null || roleType.length()==0) {
            notifyValidationResult(new FormValidationEvent(this, 0,
                    MessageCreator.createMessage("taxeditor.msg.inputRole"),
                    m_cmbXLinkRole));
            return;
        }
        
        // URIとしての妥当性チェック
        if (!URIUtils.isValidURI(roleType)) {
            notifyValidationResult(new FormValidationEvent(this, 0,
                    MessageCreator.createMessage("taxeditor.msg.invalidRole"),
                    m_cmbXLinkRole));
            return;
        }

        // 重複チェック
        RoleType rt =  XWandUtils.getRoleTypeByRoleURI(m_taxonomySet, roleType);
        // 編集時も同じものになってないか
       if (((m_editMode == EDIT_MODE_EDIT) && !roleType.equals(m_orgXLinkRole) ||(m_editMode != EDIT_MODE_EDIT)) && 
    		   rt != null && (m_editMode==EDIT_MODE_EDIT ||rt.getUsedOnByExpandedName("{http://xbrl.org/2008/generic}link") != null)) {
            // Reached in edit mode when the URI was changed to that of any existing role, or in
            // add mode when the existing role is already usable on generic links; an existing role
            // in add mode that is not yet usable there passes, and its fields are locked.
            notifyValidationResult(new FormValidationEvent(this, 0,
                    MessageCreator.createMessage("taxeditor.msg.sameRole"),
                    m_cmbXLinkRole));
            return;
        }
    	
        // 違うスキーマにもあった場合はＮＧとする。
        if (rt != null && rt.getOwnerXMLSchema() != getPrimarySchema()) {
            // A role URI defined in a schema other than the first primary schema is rejected even
            // after passing the duplicate check.
            notifyValidationResult(new FormValidationEvent(this, 0,
                    MessageCreator.createMessage("taxeditor.msg.invalidRole"),
                    m_cmbXLinkRole));
            return;
        }    	
        
        // IDの入力有無をチェック
        if (id == null || id.length() == 0) {
            // An empty ID is rejected before the NCName check, so that check never sees an empty
            // string.
            notifyValidationResult(new FormValidationEvent(this, 0,
                    MessageCreator.createMessage("formulaEditor.errSpecifyID"),
                    m_idTextField));
            return;
        }

        // IDの妥当性チェック
        if (!XMLStringCheckUtils.isNCName(id)) {
            notifyValidationResult(new FormValidationEvent(this, 0,
                    MessageCreator.createMessage("formulaEditor.errInvalidID"),
                    m_idTextField));
            return;
        }

        // 重複チェック IDTextField は編集新規にかかわらず、編集可の時のみ
        // 使用されているIDと重複かのチェック
        if ((m_idTextField.isEditable()) &&
                !id.equals(m_orgId) && (XWandUtils.isUsedId(getPrimarySchema(), id))) {
            // Skipped when the ID is locked to an existing role, or when it equals the ID from
            // setRoleId, so keeping the original ID in edit mode passes.
            notifyValidationResult(new FormValidationEvent(this, 0,
                    MessageCreator.createMessage("formulaEditor.errIdAlreadyUsed"),
                    m_idTextField));
            return;
        }        
        
        // OK
        notifyValidationResult(new FormValidationEvent(this));
    }

    /**
     * リンクロールを返す。このメッソッドで、コンボボックスとエディタの値を変換する。
     * 
     * @return 値
     */
    public String getXLinkRole() {
    	// The editor component is used only when the combo box is editable and has an editor;
    	// otherwise the selected item is used.
    	Component editor = 
    		(m_cmbXLinkRole.isEditable()) && (m_cmbXLinkRole.getEditor() != null) ? 
    			m_cmbXLinkRole.getEditor().getEditorComponent() : null;
    			String value = null;
    	// Text from the editor field may be "", which validateForms treats like null as a missing
    	// role.
    	if (editor instanceof JTextField) {
    		value = ((JTextField)editor).getText();
    	} else {
    		value = (String)m_cmbXLinkRole.getSelectedItem();
    	}

        return value;
    }

    /**
     * RoleTypeの設定
     * @param roleType 
     */
    public void setRoleType(RoleType roleType) {
    	// A null or empty URI on the role type falls back to the standard link role URI.
    	String xlinkRole = roleType.getRoleURI();
    	if (xlinkRole == null || xlinkRole.length()==0) {
    		// 通常入ってくる
    		xlinkRole = "http://www.xbrl.org/2003/role/link";
    	}
    	// The selection is made with action listeners removed so that it is not taken as a user
    	// choice.
    	m_listenerKeeper.removeActionListeners();
    	// Recorded as the original URI, so in edit mode keeping it skips the duplicate role check.
    	m_orgXLinkRole  = xlinkRole;
    	m_cmbXLinkRole.setSelectedItem(xlinkRole);
    	m_listenerKeeper.restoreActionListeners();
        // setRoleId also records the original ID used to skip the ID duplicate check.
        setRoleId(roleType.getId()); 
        // 定義済の場合のみ
        if (roleType.getDefinition() != null) {
        	// A role type without a definition leaves the definition field as it was.
        	setRoleDefinition(roleType.getDefinition().getValue()); 
        }
    }

    /**
     * ID属性の取得
     * @return ID属性値
     */
    public String getRoleId() {
        return m_idTextField.getText();
    }

    /**
     * ID属性の設定
     * @param id ID属性値
     */
    public void setRoleId(String id) {
        m_idTextField.setText(id);
        // Stored as the original ID, so validateForms does not report this same ID as already
        // used.
        m_orgId = id;
    }

    /**
     * RoleDefinitionの取得
     * @return roleDefinition
     */
    public String getRoleDefinition() {
        // A blank definition is returned as null, so "   " yields null.
        String ret = m_definitionTextField.getText();
        if (ret == null || ret.trim().length() == 0) {
            ret = null;
        }
        return ret;
    }

    /**
     * RoleDefinitionの設定
     * @param roleDefinition
     */
    public void setRoleDefinition(String roleDefinition) {
        m_definitionTextField.setText(roleDefinition);
        m_orgDefinition = roleDefinition;
    }

    /**
     * 編集モードの設定
     * @param editMode 編集モード
     */
    public void setEditMode(short editMode) {
        // The candidate list depends on the mode only when it is rebuilt, so call
        // updateRoleCandidates after changing the mode.
        m_editMode = editMode;
    }


    /**
     * @return getEditorView
     */
    public EditorView getEditorView() {
        return m_editorView;
    }
    /**
     * @param editorView
     */
    public void setEditorView(EditorView editorView) {
        // Affects only how the URI list is rendered, and only from the next repaint.
        this.m_editorView = editorView;
    }


}
