/*
 * Provides a form for entering one role type: an id, a roleURI, a definition and a set of usedOn
 * QNames picked with checkboxes. The usedOn candidates sit in two parallel lists, the QNames and
 * their checkboxes, paired by index, and getUsedOns and setUsedOns translate between them through
 * that index. validateForms checks the fields in a fixed order and reports only the first problem,
 * or an event with no message when every check passes. Multi-selection mode locks the three text
 * fields and skips their checks, so that only usedOn is edited. Checkbox labels come from the
 * current EditorView and are rewritten when a new view is set.
 */
package com.belnonex.xml.xbrl.swing.xwand.panel;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLStringCheckUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 *  RoleTypeの追加．編集パネル．
 * 
 */
public class RoleTypeEditPanel extends FormValidationPanel 
		implements EditorViewHolder {
	
	private JPanel m_usedOnPanel = new JPanel();
	private JLabel m_lbId = new JLabel();
	private JLabel m_lbRoleURI = new JLabel();
	private JLabel m_lbDefinition = new JLabel();
	
	private JTextField m_tfId = new JTextField();
	private JTextField m_tfRoleURI = new JTextField();
	private JTextField m_tfDefinition = new JTextField();
	
	// EditorView.
	private EditorView m_editorView = new EditorView();
	
	 // usedOnのQNameのリスト
    private ArrayList m_usedOnList = new ArrayList();
 
    // usedOnのチェックボックスのリスト
    private ArrayList m_usedOnCBoxeList = new ArrayList();
 
    // 複数選択時に編集不可となるテキストフィールドのリスト
    private ArrayList m_componentList = new ArrayList();
 
    // バリデーション処理実施の有無
    private boolean m_validating = true;
    
    /**
     * True while several rows are edited at once; it makes the text fields read-only and skips the
     * id and roleURI checks.
     */
    private boolean m_multi = false;
    
    /**
     * Holds the last requested editable state, so that setMultiSelectionMode can apply it again
     * with the new mode.
     */
    private boolean m_editable = true;
    
    static {

		// リソースバンドルを追加する．
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
	}

	/**
	 * コンストラクタ
	 */
	public RoleTypeEditPanel() {

		// Any exception thrown while building the layout is printed and swallowed, so the
		// constructor itself does not fail.
		try {
			jbInit();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 初期化
	 * @throws Exception
	 */
	void jbInit() throws Exception {

		JPanel contentPanel = new JPanel();
		JPanel basicAttrPanel = new JPanel();

		JPanel idPanel = new JPanel();
		JPanel definitionPanel = new JPanel();
		
		JPanel roleURIPanel = new JPanel();

		// Stacks the basic attribute panel above the panel that holds the usedOn checkboxes.
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		contentPanel.setLayout(new BorderLayout());
		basicAttrPanel.setLayout(new GridLayout(3, 1));

		idPanel.setLayout(new BorderLayout());
		roleURIPanel.setLayout(new BorderLayout());
		definitionPanel.setLayout(new BorderLayout());

		// Because the row count is nonzero, GridLayout works out the columns from the number of
		// checkboxes: 13 candidates give (13+3)/4 = 4 columns instead of a fifth row.
		m_usedOnPanel.setLayout(new GridLayout(4,3));
		
		m_lbId.setText("id");
		m_lbRoleURI.setText("roleURI");
		
		m_lbDefinition.setText("definition");
		

		m_usedOnPanel.setBorder(SwingUtils.createBoldTitledBorder("usedOn"));
		basicAttrPanel.setBorder(SwingUtils.createBoldTitledBorder(
			MessageCreator.createMessage("panel.title.basicAttr")));
				

		// Only the width is forced, to 400 pixels, and the field keeps its default height.
		Dimension dms = m_tfId.getPreferredSize();
		m_tfId.setPreferredSize(new Dimension(400, dms.height));
				

		SwingUtils.arrangePreferredSize(new JComponent[] {
			m_lbId, m_lbRoleURI,m_lbDefinition
		});
		this.add(basicAttrPanel);
		this.add(contentPanel);


		

		basicAttrPanel.add(idPanel, null);
		idPanel.add(m_lbId, BorderLayout.WEST);
		idPanel.add(m_tfId, BorderLayout.CENTER);		

		basicAttrPanel.add(roleURIPanel,null);
		roleURIPanel.add(m_lbRoleURI, BorderLayout.WEST);
		roleURIPanel.add(m_tfRoleURI,BorderLayout.CENTER);

		basicAttrPanel.add(definitionPanel,null);
		definitionPanel.add(m_lbDefinition, BorderLayout.WEST);
		definitionPanel.add(m_tfDefinition,BorderLayout.CENTER);

		contentPanel.add(m_usedOnPanel, BorderLayout.NORTH);
		// This runs before m_componentList is filled and before any candidate exists, so the
		// setEditable call inside init changes no component here.
		init();
		// Registers the whole panel for validation; each usedOn checkbox is registered on its own
		// in addUsedOnCandidate.
		addFormComponent(this);

		// Only these fields are locked in multi-selection mode; the checkboxes stay editable.
		m_componentList.add(m_tfId);
		m_componentList.add(m_tfRoleURI);
		m_componentList.add(m_tfDefinition);

	}


	/**
	 * 初期化処理
	 */
	public void init() {

		// Turns validation off while the fields are cleared, so validateForms only sends an event
		// with no message during the reset.
		m_validating = false;

		m_tfId.setText(null);
		m_tfRoleURI.setText(null);
		m_tfDefinition.setText(null);
		
		for(int i = 0; i < m_usedOnCBoxeList.size(); i++) {

			((JCheckBox)m_usedOnCBoxeList.get(i)).setSelected(false);
		}

		m_validating = true;

		// Always leaves multi-selection mode, so a caller that needs it must call
		// setMultiSelectionMode(true) after init.
		setMultiSelectionMode(false);
	}


	/**
	 * 複数選択モードの切り替え
	 * @param m 複数選択モードであるか否か
	 */
	public void setMultiSelectionMode(boolean m) {

		m_multi = m;
		setEditable(m_editable);
	}


	/**
	 * usedOnの候補の追加
	 * @param usedOn usedOnの候補
	 */
	public void addUsedOnCandidate(QName usedOn) {

		// The label is taken from the EditorView current at this moment; editorViewChanged
		// rewrites it later.
		String qnameStr = formatQName(usedOn);

		JCheckBox cb = new JCheckBox(qnameStr);

		m_usedOnPanel.add(cb);
		// Both lists are appended in the same step, which keeps a QName and its checkbox at the
		// same index.
		m_usedOnList.add(usedOn);
		m_usedOnCBoxeList.add(cb);
		addFormComponent(cb);//バリデーション対象
	}


	/**
	 * usedOnの候補のクリア
	 */
	public void clearUsedOnCandidates() {

		// All three collections are emptied together so that the index pairing still holds for
		// later candidates.
		m_usedOnPanel.removeAll();
		m_usedOnList.clear();
		m_usedOnCBoxeList.clear();
	}


	/**
	 * idの取得
	 * @return id
	 */
	public String getId() {

		return m_tfId.getText();
	}


	/**
	 * idの設定
	 * @param id
	 */
	public void setId(String id) {

		m_tfId.setText(id);
	}


	/**
	 * roleURIの取得
	 * @return roleURI
	 */
	public String getRoleURI() {

		return m_tfRoleURI.getText();
	}


	/**
	 * roleURIの設定
	 * @param roleURI
	 */
	public void setRoleURI(String roleURI) {

		m_tfRoleURI.setText(roleURI);
	}

	/**
	 * definitionの取得
	 * @return definition
	 */
	public String getDefinition() {

		return m_tfDefinition.getText();
	}

	/**
	 * definitionの設定
	 * @param definition
	 */
	public void setDefinition(String definition) {

		m_tfDefinition.setText(definition);
	}


	/**
	 * usedOnの計算
	 * @return usedOns
	 */
	public QName[] getUsedOns() {

		ArrayList selected = new ArrayList();

		// The result keeps candidate order: with candidates A, B and C and only B and C checked,
		// it returns [B, C]; with nothing checked it returns an empty array.
		for(int i = 0; i < m_usedOnCBoxeList.size(); i++) {

			JCheckBox cb = (JCheckBox)m_usedOnCBoxeList.get(i);

			if(cb.isSelected()) {

				selected.add(m_usedOnList.get(i));
			}
		}

		QName[] usedOns = new QName[selected.size()];
		selected.toArray(usedOns);

		return usedOns;
	}


	/**
	 * usedOnの選択
	 * @param usedOns usedOnの選択リスト
	 */
	public void setUsedOns(QName[] usedOns) {

		// Only ticks boxes and never clears them, so init must run first for the result to match
		// usedOns exactly. QNames that are not candidates get -1 from indexOf and are ignored.
		for(int i = 0; i < usedOns.length; i++) {

			QName usedOn = usedOns[i];
			int index = m_usedOnList.indexOf(usedOn);

			if(index >= 0) {

				((JCheckBox)m_usedOnCBoxeList.get(index)).setSelected(true);
			}
		}
	}

	protected void editorViewChanged() {

		// Relabels each checkbox with its paired QName, formatted through the new view.
		for(int i = 0; i < m_usedOnCBoxeList.size(); i++) {

			JCheckBox cb = (JCheckBox)m_usedOnCBoxeList.get(i);
			cb.setText(formatQName((QName)m_usedOnList.get(i)));
		}
	}


	/**
	 * EditorViewの設定
	 * @param newEditorView 設定するEditorView
	 */
	public void setEditorView(EditorView newEditorView) {

		m_editorView = newEditorView;
		editorViewChanged();
	}


	/**
	 * EditorViewの取得
	 * @return EditorView
	 */
	public EditorView getEditorView() {

		return m_editorView;
	}


	/**
	 * 入力内容のバリデーション処理
	 */
	public void validateForms() {

		// When validation is off or the panel is not on screen, no checks run and an event with no
		// message is sent.
		if(m_validating && isShowing()) {

			String id = getId();
			String roleURI = getRoleURI();
			getDefinition();
			QName[] usedOns = getUsedOns();

			// The checks run in this order: id present, id well formed, roleURI present, roleURI
			// valid, at least one usedOn. The first failure names its component and stops the
			// rest.
			if(!m_multi && (id == null || id.length() == 0)) {

				notifyValidationResult(new FormValidationEvent(this,
					0,
					MessageCreator.createMessage("msg.inputId"),
					m_tfId));

				return;
			}

			if(!m_multi && !XMLStringCheckUtils.isId(id)) {

				notifyValidationResult(new FormValidationEvent(this,
					0,
					MessageCreator.createMessage("msg.invalidId"),
					m_tfId));

				return;
			}

			if(!m_multi && (roleURI == null || roleURI.length() == 0)) {

				notifyValidationResult(new FormValidationEvent(this,
					0,
					MessageCreator.createMessage("msg.inputRoleURI"),
					m_tfRoleURI));

				return;
			}

			if(!m_multi && !URIUtils.isValidURI(roleURI)) {

				notifyValidationResult(new FormValidationEvent(this,
					0,
					MessageCreator.createMessage("msg.invalidURI"),
					m_tfRoleURI));

				return;
			}

			// This is the only check that still applies in multi-selection mode.
			if(usedOns.length == 0) {

				notifyValidationResult(new FormValidationEvent(this,
					0,
					MessageCreator.createMessage("msg.checkUsedOn"),
					m_usedOnPanel));

				return;
			}

			notifyValidationResult(new FormValidationEvent(this));

		} else {

			notifyValidationResult(new FormValidationEvent(this));
		}
	}

	/**
	 * 可、否の設定
	 * @param b
	 */	 
	public void setEnabled(boolean b) {

		// Disabling the panel also makes every field and checkbox non-editable.
		super.setEnabled(b);
		setEditable(b);
	}


	/**
	 * 編集可、不可状態の設定
	 * @param e 編集可能モード
	 */
	public void setEditable(boolean e) {

		m_editable = e;

		// Text fields are editable only when e is true and multi-selection mode is off; the
		// checkboxes follow e alone.
		for(int i = 0; i < m_componentList.size(); i++) {

			SwingUtils.setEditable((Component)m_componentList.get(i),
				e && !m_multi);
		}

		for(int i = 0; i < m_usedOnCBoxeList.size(); i++) {

			SwingUtils.setEditable((Component)m_usedOnCBoxeList.get(i), e);
		}
	}


	/**
	 * QNameのフォーマット
	 * qnameの検索→defaultPrefixの検索
	 * @param qname フォーマットするQName
	 */
	private String formatQName(QName qname) {

		// If the view gives back exactly qname.toString(), the name counts as unresolved and the
		// default prefix for its namespace is tried instead; with a prefix "p" and local name
		// "Foo", the result is "p:Foo".
		String qnameStr = m_editorView.getQName(qname);

		if(qnameStr.equals(qname.toString())){

			if(qname.getNamespaceURI() != null) {
				String prefix = XBRLStringManager.getDefaultPrefix(
					(short) 2, qname.getNamespaceURI());
				if(prefix != null && prefix.length() > 0) {
					qnameStr = prefix + ":" + qname.getLocalName();
				}
			}
		}

		return qnameStr;
	}


}
