/*
 * Swing form for editing an arcrole type: text fields for id, arcroleURI and definition, a combo
 * box for cyclesAllowed, and one checkbox per usedOn candidate QName. Candidates live in two
 * parallel lists, QNames and their checkboxes at the same index, read by index in getUsedOns,
 * setUsedOns and editorViewChanged. validateForms checks fields in a fixed order and sends exactly
 * one FormValidationEvent per call, either the first error found or a no-error event.
 * Multi-selection mode locks the four basic fields and skips the id and URI checks, so only the
 * usedOn checkboxes stay editable and checked.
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
import com.belnonex.xml.xbrl.util.xwand.common.CyclesAllowed;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * arcroleTypeの一部プロパティを編集するためのパネル。
 */
public class ArcroleTypeEditPanel extends FormValidationPanel implements EditorViewHolder {
	
	/**
	 * usedOn表示用パネル。
	 */
	private JPanel m_usedOnPanel = new JPanel();
	
	/**
	 * Id表示用ラベル。
	 */
	private JLabel m_lbId = new JLabel();
	/**
	 * ArcroleURI表示用ラベル。
	 */
	private JLabel m_lbArcroleURI = new JLabel();
	/**
	 * CyclesAllowed表示用ラベル。
	 */
	private JLabel m_lbCyclesAllowed = new JLabel();
	/**
	 * Definition表示用ラベル。
	 */
	private JLabel m_lbDefinition = new JLabel();
	
	
	/**
	 * Id表示用テキストフィールド。
	 */
	private JTextField m_tfId = new JTextField();
	/**
	 * ArcroleURI表示用テキストフィールド。
	 */
	private JTextField m_tfArcroleURI = new JTextField();
	/**
	 * CyclesAllowed表示用コンボボックス。
	 */
	private JComboBox m_cmbCyclesAllowed = new JComboBox(
        new CyclesAllowed[] {CyclesAllowed.ANY, CyclesAllowed.UNDIRECTED,
            CyclesAllowed.NONE});
	/**
	 * Definition表示用テキストフィールド。
	 */
	private JTextField m_tfDefinition = new JTextField();
	
	/**
	 * オブジェクトの出力設定。
	 */
	private EditorView m_editorView = new EditorView();
	/**
	 * 候補QNameリスト。
	 */
	private ArrayList m_usedOnList = new ArrayList();
	/**
	 * 候補QNameを表すチェックボックスリスト。
	 */
	private ArrayList m_usedOnCBoxeList = new ArrayList();
	
	/**
	 * コンポーネントリスト。for編集制御。
	 */
	private ArrayList m_componentList = new ArrayList();
	/**
	 * バリデートを行うかどうかの設定。
	 */
	private boolean m_validating = true;
	/**
	 * 複数選択モード。
	 * 複数選択時にはid, arcroleURI, definitionの入力ができなくなる。
	 */
	private boolean m_multi = false;
	
	/**
	 * 編集状態。
	 * @see #setEditable
	 */
	private boolean m_editable = true;
	
	static {
		// Registers the bundle so the message keys for the border title and the validation
		// messages can be resolved.
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
	}

	public ArcroleTypeEditPanel() {
		try {
			// An exception from jbInit is only printed; the constructor still returns.
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * UIの初期化。
	 *
	 * @throws java.lang.Exception
	 */
	void jbInit() throws Exception {
		// パネルを作成
		JPanel topPanel = new JPanel();
		JPanel bottomPanel = new JPanel();
		JPanel idPanel = new JPanel();
		JPanel definitionPanel = new JPanel();
		JPanel arcroleURIPanel = new JPanel();
		JPanel cyclesAllowedPanel = new JPanel();
		
		// Y_AXIS stacks children top to bottom in the order added, so bottomPanel, added first
		// below, sits above the usedOn panel.
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS)); // 上下ボックス
		topPanel.setLayout(new BorderLayout());
		// Four rows, one for each basic attribute row added below.
		bottomPanel.setLayout(new GridLayout(4,1)); // 表(4行1列)
		idPanel.setLayout(new BorderLayout());
		arcroleURIPanel.setLayout(new BorderLayout());
		definitionPanel.setLayout(new BorderLayout());
		cyclesAllowedPanel.setLayout(new BorderLayout());
		// GridLayout with a nonzero row count derives the column count from the number of
		// components, so more than six candidates add columns rather than rows.
		m_usedOnPanel.setLayout(new GridLayout(2,3));
		
		// ラベル設定
		m_lbId.setText("id");
		m_lbArcroleURI.setText("arcroleURI");
		m_lbCyclesAllowed.setText("cyclesAllowed");
		m_lbDefinition.setText("definition");
		
		// 枠線設定
		m_usedOnPanel.setBorder(SwingUtils.createBoldTitledBorder("usedOn"));
		bottomPanel.setBorder(SwingUtils.createBoldTitledBorder(MessageCreator.createMessage("panel.title.basicAttr")));
		
		// テキストフィールドのサイズ調整(ID）
		Dimension prefSize = m_tfId.getPreferredSize();
		// Only the width is fixed at 400; the height stays the preferred and maximum heights the
		// field already reports.
		m_tfId.setPreferredSize(new Dimension(400, prefSize.height));
		Dimension maxSize = m_tfId.getMaximumSize();
		m_tfId.setMaximumSize(new Dimension(400, maxSize.height));
		
		// ラベルのサイズをすべて同じにする
		SwingUtils.arrangePreferredSize(new JComponent[]{m_lbId,
		m_lbArcroleURI, m_lbCyclesAllowed, m_lbDefinition});
		
		
		// コンポーネントの追加
		this.add(bottomPanel);
		this.add(topPanel);
		
		bottomPanel.add(idPanel, null);
		idPanel.add(m_lbId, BorderLayout.WEST);
		idPanel.add(m_tfId, BorderLayout.CENTER);
		
		bottomPanel.add(arcroleURIPanel, null);
		arcroleURIPanel.add(m_lbArcroleURI, BorderLayout.WEST);
		arcroleURIPanel.add(m_tfArcroleURI, BorderLayout.CENTER);
		
		bottomPanel.add(cyclesAllowedPanel, null);
		cyclesAllowedPanel.add(m_lbCyclesAllowed, BorderLayout.WEST);
		cyclesAllowedPanel.add(m_cmbCyclesAllowed, BorderLayout.CENTER);
		
		bottomPanel.add(definitionPanel, null);
		definitionPanel.add(m_lbDefinition, BorderLayout.WEST);
		definitionPanel.add(m_tfDefinition, BorderLayout.CENTER);
		
		topPanel.add(m_usedOnPanel, BorderLayout.NORTH);
		
		// 初期化。
		init();
		
		// フォームコンポーネント群の設定
		this.addFormComponent(this);
		// m_componentList is filled after init, so the setEditable run inside init finds an empty
		// list; later setEditable calls reach these four components.
		m_componentList.add(m_tfId);
		m_componentList.add(m_tfArcroleURI);
		m_componentList.add(m_cmbCyclesAllowed);
		m_componentList.add(m_tfDefinition);
	}
	
	/**
	 * 初期化。
	 */
	public void init() {
		// While this is false, validateForms reports no error without reading any field; it is set
		// back to true once all fields are cleared.
		m_validating = false;
		
		// 値をクリアする
		m_tfId.setText(null);
		m_tfArcroleURI.setText(null);
		// Index 0 is CyclesAllowed.ANY, the first item the combo box was built with.
		m_cmbCyclesAllowed.setSelectedIndex(0);
		m_tfDefinition.setText(null);
		for(int i = 0; i < m_usedOnCBoxeList.size(); i++) {
			JCheckBox cb = (JCheckBox)m_usedOnCBoxeList.get(i);
			cb.setSelected(false);
		}
		
		m_validating = true;
		
		// Also reapplies the stored editable state, so after init the basic fields are editable
		// again if the panel is.
		this.setMultiSelectionMode(false);
	}
	
	/**
	 * 複数選択モードを設定。 
	 * @param flag 複数選択モードの場合はtrue
	 */
	public void setMultiSelectionMode(boolean flag) {
		// Setting the flag alone locks nothing; setEditable recomputes each component's state from
		// the stored editable flag and the new mode.
		m_multi = flag;
		this.setEditable(m_editable);
	}
	
	/**
	 * 選択可能なQNameを追加。
	 * @param qName 候補のQName
	 */
	public void addUsedOnCandidate(QName qName) {
		// The checkbox text is rendered with the EditorView current at this call;
		// editorViewChanged relabels it later.
		String viewStr = m_editorView.getQName(qName);
		
		// チェックボックスの作成
		JCheckBox cb = new JCheckBox(viewStr);
		m_usedOnPanel.add(cb);
		
		// Both lists grow together, so index i in one always matches index i in the other.
		m_usedOnList.add(qName);
		m_usedOnCBoxeList.add(cb);
		this.addFormComponent(cb);
	}
	
	/**
	 * 選択可能なQNameをクリア。
	 */
	public void clearUsedOnCandidates() {
		// Clears the panel and both lists together, keeping them the same length; the checkbox
		// states are discarded with them.
		m_usedOnPanel.removeAll();
		m_usedOnList.clear();
		m_usedOnCBoxeList.clear();
	}
	
	/**
	 * キーの取得。
	 * @return キー
	 */
	public String getId() {
		return m_tfId.getText();
	}
	
	/**
	 * キーの設定。
	 * @param key キー
	 */
	public void setId(String key) {
		m_tfId.setText(key);
	}
	
	/**
	 * URIの取得。
	 * @return URI
	 */
	public String getArcroleURI() {
		return m_tfArcroleURI.getText();
	}
	
	/**
	 * URIの設定。
	 * @param uri URI
	 */
	public void setArcroleURI(String uri) {
		m_tfArcroleURI.setText(uri);
	}
	
	/**
	 * CyclesAllowedの取得。
	 * @return CyclesAllowed
	 */
	public CyclesAllowed getCyclesAllowed() {
		// The combo box holds only the three CyclesAllowed constants, so the cast holds.
		return (CyclesAllowed)m_cmbCyclesAllowed.getSelectedItem();
	}
	
	/**
	 * CyclesAllowedの設定。
	 * @param ca CyclesAllowed
	 */
	public void setCyclesAllowed(CyclesAllowed ca) {
		m_cmbCyclesAllowed.setSelectedItem(ca);
	}
	
	/**
	 * ラベルの取得。
	 * @return ラベル
	 */
	public String getDefinition() {
		return m_tfDefinition.getText();
	}
	
	/**
	 * ラベルの設定。
	 * @param label ラベル
	 */
	public void setDefinition(String label) {
		m_tfDefinition.setText(label);
	}
	
	/**
	 * チェックされたUsedOn属性の取得。
	 * @return QName配列
	 */
	public QName[] getUsedOns() {
		ArrayList ret = new ArrayList();
		
		// The result keeps candidate order, not the order boxes were checked; with nothing checked
		// it is an empty array.
		for(int i = 0; i < m_usedOnCBoxeList.size(); i++) {
			JCheckBox cb = (JCheckBox)m_usedOnCBoxeList.get(i);
			
			if(cb.isSelected()) {
				QName qName = (QName)m_usedOnList.get(i);
				ret.add(qName);
			}
		}
		
		QName[] retArray = new QName[ret.size()];
		ret.toArray(retArray);
		
		return retArray;
	}
	
	/**
	 * チェックされたUsedOn属性の設定。
	 * @param usedOns QName配列
	 */
	public void setUsedOns(QName[] usedOns) {
		// Only turns checkboxes on, never off, so call init first to drop an earlier selection.
		for(int i = 0; i < usedOns.length; i++) {
			QName qName = usedOns[i];
			
			// indexOf matches by equals and takes the first equal candidate; QNames that are not
			// candidates are ignored.
			int index = m_usedOnList.indexOf(qName);
			
			if(index >= 0) {
				// テーブルにあることが確定したので、チェックボックスをオン
				JCheckBox cb = (JCheckBox)m_usedOnCBoxeList.get(index);
				cb.setSelected(true);
			}
		}
		
	}
	
	/**
	 * EditorView変更時の処理。
	 */
	protected void editorViewChanged() {
		for(int i = 0; i < m_usedOnCBoxeList.size(); i++) {
			JCheckBox cb = (JCheckBox)m_usedOnCBoxeList.get(i);
			
			QName qName = (QName)m_usedOnList.get(i);
			// Recomputes every checkbox text from its QName with the current EditorView.
			cb.setText(m_editorView.getQName(qName));
		}
	}
	
	/**
	 * EditorViewの設定。
	 * フォームの表示を変更します。
	 */
	public void setEditorView(EditorView concept) {
		// Stored before relabeling so editorViewChanged reads the new view.
		m_editorView = concept;
		
		this.editorViewChanged();
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder#getEditorView()
	 */
	public EditorView getEditorView() {
		return m_editorView;
	}

	/**
	 * フォームのバリデーションを行います。
	 * @see com.belnonex.xml.xbrl.swing.form.FormValidationPanel#validateForms()
	 */
	public void validateForms() {
		// バリデータがオフか、表示中ではない場合
		if(!m_validating || !this.isShowing()) {
			// A hidden panel or suppressed validation still sends a no-error event, so listeners
			// see the form as valid.
			FormValidationEvent event = new FormValidationEvent(this);
			this.notifyValidationResult(event);
			return;
		}
		
		String id = getId();
		String arcroleURI = getArcroleURI();
		QName[] usedOns = getUsedOns();
		
		// 複数選択モードの場合は、id, arcroleURIのチェックはスキップする。
		
		if(!m_multi && (id == null || id.length() == 0)) {
			// Checks run in this order: empty id, invalid id, empty URI, invalid URI, no usedOn.
			// The first failure is reported with code 0, its message and the component to point
			// at, and later checks are skipped; for example, an empty id and an empty URI report
			// only the id message.
			FormValidationEvent event = new FormValidationEvent(this,
			0,
			MessageCreator.createMessage("msg.inputId"),
			m_tfId);
			this.notifyValidationResult(event);
			return;
		}
		
		// id正当性チェック
		if(!m_multi && !XMLStringCheckUtils.isId(id)) {
			FormValidationEvent event = new FormValidationEvent(this,
				0,
				MessageCreator.createMessage("msg.invalidId"),
				m_tfId);
			this.notifyValidationResult(event);
			return;
		}
		
		// In multi mode an empty or invalid URI passes, as do the id checks above.
		if(!m_multi && (arcroleURI == null || arcroleURI.length() == 0)) {
			FormValidationEvent event = new FormValidationEvent(this,
			0,
			MessageCreator.createMessage("msg.inputArcroleURI"),
			m_tfArcroleURI);
			this.notifyValidationResult(event);
			return;
		}

		// arcroleURI正当性チェック
		if(!m_multi && !URIUtils.isValidURI(arcroleURI)) {
			FormValidationEvent event = new FormValidationEvent(this,
				0,
				MessageCreator.createMessage("msg.invalidURI"),
				m_tfArcroleURI);
			this.notifyValidationResult(event);
			return;
		}
		
		
		// UsedOnが選択されていなかったらエラー
		if(usedOns.length == 0) {
			// This check also runs in multi mode, so at least one usedOn box must stay checked.
			FormValidationEvent event = new FormValidationEvent(this,
			0,
			MessageCreator.createMessage("msg.checkUsedOn"),
			m_usedOnPanel);
			this.notifyValidationResult(event);
			return;
		}
		
		// Reached only when every applicable check has passed.
		FormValidationEvent event = new FormValidationEvent(this);
		this.notifyValidationResult(event);
	}
	
	
	/* (非 Javadoc)
	 * setEditable()既定の設定を行います。
	 */
	public void setEnabled(boolean b) {
		super.setEnabled(b);
		// Disabling also marks every component uneditable; enabling restores editability, still
		// limited by multi mode for the basic fields.
		this.setEditable(b);
	}
	
	/**
	 * 編集状態の設定。
	 * @param b trueの場合編集可能
	 */
	public void setEditable(boolean b) {
		m_editable = b;
		
		// コンポーネントへの設定
		for(int i = 0; i < m_componentList.size(); i++) {
			Component component = (Component)m_componentList.get(i);
			
			// Basic fields are editable only when b is true and multi mode is off.
			SwingUtils.setEditable(component, b && !m_multi);
		}
		for(int i = 0; i < m_usedOnCBoxeList.size(); i++) {
			Component component = (Component)m_usedOnCBoxeList.get(i);
			
			// Checkboxes follow b alone, so they stay editable in multi mode.
			SwingUtils.setEditable(component, b);
		}
	}
}
