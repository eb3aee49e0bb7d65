/*
 * Swing form panel whose checkboxes mirror the fields of DocumentSearchOption. The constructor
 * fixes the layout once: the seven element and item checkboxes are shown only when detail search
 * is requested and CONSORTIUM_FUNCTION_ENABLED is true, and the invert checkbox is shown only
 * under that constant. updateOptionsGUI loads an option into the checkboxes and updateOptions
 * writes them back. validateForms reports an error when no search target is selected.
 * setSearchByDocumentDescEnabled turns the document-description checkbox on or off and sets its
 * tooltip.
 */
package com.belnonex.xml.xbrl.xwexplorer.option;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.CommonConstants;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class DocumentSearchOptionPanel extends FormValidationPanel {

	/** シリアルバージョンUID。 */
	private static final long serialVersionUID = 3621638278101553119L;

	/** 可変サイズパネル */
	protected JPanel m_panel = new JPanel();

	/** 検索対象指定パネル */
	protected JPanel m_tgPanel = new JPanel();

	/** 検索オプション指定パネル */
	protected JPanel m_opPanel = new JPanel();

	// 開示文書名を対象とした検索指定用チェックボックス
	protected JCheckBox m_chkSearchByDocName = new JCheckBox();

	// 開示文書記述を対象とした検索指定用チェックボックス
	protected JCheckBox m_chkSearchByDocDesc = new JCheckBox();

	// 要素名を対象とした検索指定用チェックボックス
	protected JCheckBox m_chkSearchByElemName = new JCheckBox();

	// 要素ラベルを対象とした検索指定用チェックボックス
	protected JCheckBox m_chkSearchByElemLabel = new JCheckBox();

	// 要素参照先を対象とした検索指定用チェックボックス
	protected JCheckBox m_chkSearchByElemRef = new JCheckBox();

	// 項目名を対象とした検索指定用チェックボックス
	protected JCheckBox m_chkSearchByItemName = new JCheckBox();

	// 項目ラベルを対象とした検索指定用チェックボックス
	protected JCheckBox m_chkSearchByItemLabel = new JCheckBox();

	// 項目参照を対象とした検索指定用チェックボックス
	protected JCheckBox m_chkSearchByItemRef = new JCheckBox();

	// 項目値を対象とした検索指定用チェックボックス
	protected JCheckBox m_chkSearchByItemValue = new JCheckBox();

	// 大文字小文字を区別するかどうかのチェックボックス
	protected JCheckBox m_chkCaseSensitive = new JCheckBox();

	// 正規表現を利用するかどうかのチェックボックス
	protected JCheckBox m_chkUseRegexp = new JCheckBox();

	// 検索結果の反転を行うかどうかのチェックボックス
	protected JCheckBox m_chkSearchInvert = new JCheckBox();

	/** 詳細検索を有効にするかどうか */
	private boolean m_detailSearchEnabled = false;

	/** 検索対象パネルとオプションパネルを縦に並べるBox */
	protected Box m_panelSub;

	/** 開示文書記述を対象とした検索を有効にするかどうか */
	private boolean m_searchByDocumentDescEnabled = false;

	//////////////////////////////////////////////////////////////////
	// メッセージリソースバンドルの読込み登録
	//////////////////////////////////////////////////////////////////
	static {
		// The bundles are registered when the class loads, before any constructor reaches the
		// createMessage lookups in jbInit.
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
	}

	/**
	 * コンストラクタ。
	 */
	public DocumentSearchOptionPanel()
		  {
		// The default constructor builds the compact layout without detail targets.
		this(false);
	}

	/**
	 * コンストラクタ。
	 */
	public DocumentSearchOptionPanel(boolean detailSearchEnabled)
		  {
		// Both the argument and the global constant must be true, so passing true while the
		// constant is false still gives the compact two-checkbox target area.
		this.m_detailSearchEnabled = detailSearchEnabled && CommonConstants.CONSORTIUM_FUNCTION_ENABLED;
		try {
			// An exception thrown during layout is printed and not rethrown, so the constructor
			// always returns.
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * GUIレイアウト構築処理です。
	 * 
	 * @exception Exception GUIレイアウト構築中に例外が発生した場合。
	 */
	void jbInit() throws Exception {
		Border borderTg = SwingUtils.createBoldTitledBorder(MessageCreator.createMessage("label.searchTargets"));
		Border borderOp = SwingUtils.createBoldTitledBorder(MessageCreator.createMessage("label.option"));
		m_tgPanel.setBorder(borderTg);
		if (m_detailSearchEnabled) {
			// The 5x2 grid holds nine target checkboxes (two for documents and seven for detail)
			// with one cell left over, while the 2x1 grid holds only the two document checkboxes.
			m_tgPanel.setLayout(new GridLayout(5, 2));
		} else {
			m_tgPanel.setLayout(new GridLayout(2, 1));
		}
		m_opPanel.setBorder(borderOp);
		if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
			// Three rows are needed when the invert checkbox is shown; otherwise two rows fit case
			// sensitivity and regular expressions.
			m_opPanel.setLayout(new GridLayout(3, 1));
		} else {
			m_opPanel.setLayout(new GridLayout(2, 1));
		}
		// 外側コンポーネントを設定する。
		m_panelSub = Box.createVerticalBox();
		m_panelSub.add(m_tgPanel);
		m_panelSub.add(m_opPanel);
		JPanel outerPanel = new JPanel(new BorderLayout());
		// Placing the box at NORTH keeps both titled panels at their preferred height at the top
		// instead of stretching them to fill the area.
		outerPanel.add(m_panelSub, BorderLayout.NORTH);
		m_chkSearchByDocName.setText(MessageCreator.createMessage("xwexplorer.label.searchByDocumentName"));
		m_chkSearchByDocDesc.setText(MessageCreator.createMessage("xwexplorer.label.searchByDocumentDesc"));
		m_chkSearchByElemName.setText(MessageCreator.createMessage("xwexplorer.label.searchByElemName"));
		m_chkSearchByElemLabel.setText(MessageCreator.createMessage("xwexplorer.label.searchByElemLabel"));
		m_chkSearchByElemRef.setText(MessageCreator.createMessage("xwexplorer.label.searchByElemRef"));
		m_chkSearchByItemName.setText(MessageCreator.createMessage("xwexplorer.label.searchByItemName"));
		m_chkSearchByItemLabel.setText(MessageCreator.createMessage("xwexplorer.label.searchByItemLabel"));
		m_chkSearchByItemRef.setText(MessageCreator.createMessage("xwexplorer.label.searchByItemRef"));
		m_chkSearchByItemValue.setText(MessageCreator.createMessage("xwexplorer.label.searchByItemValue"));
		m_chkCaseSensitive.setText(MessageCreator.createMessage("label.caseSensitive"));
		m_chkUseRegexp.setText(MessageCreator.createMessage("taxeditor.option.eregexp"));
		m_chkSearchInvert.setText(MessageCreator.createMessage("xwexplorer.label.searchInvert"));

		// GridLayout fills cells in the order components are added, row by row, so in the 5x2 grid
		// the two document checkboxes share the first row.
		m_tgPanel.add(m_chkSearchByDocName);
		m_tgPanel.add(m_chkSearchByDocDesc);
		if (m_detailSearchEnabled) {
			// When detail search is off, these checkboxes are created but never added, yet
			// updateOptions still reads them and updateOptionsGUI still sets them.
			m_tgPanel.add(m_chkSearchByElemName);
			m_tgPanel.add(m_chkSearchByElemLabel);
			m_tgPanel.add(m_chkSearchByElemRef);
			m_tgPanel.add(m_chkSearchByItemName);
			m_tgPanel.add(m_chkSearchByItemLabel);
			m_tgPanel.add(m_chkSearchByItemRef);
			m_tgPanel.add(m_chkSearchByItemValue);
		}

		m_opPanel.add(m_chkCaseSensitive);
		m_opPanel.add(m_chkUseRegexp);
		if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
			// The invert checkbox exists either way; only whether it is added depends on the
			// constant.
			m_opPanel.add(m_chkSearchInvert);
		}

		setLayout(new BorderLayout());
		m_panel.setLayout(new BorderLayout());
		add(m_panel, BorderLayout.CENTER);
		m_panel.add(outerPanel, BorderLayout.CENTER);

		// The flag starts as false, so the description checkbox begins disabled and shows the
		// tooltip that explains how to enable it.
		setSearchByDocumentDescEnabled(m_searchByDocumentDescEnabled);

		// One shared listener sends clicks on the seven detail checkboxes to
		// updateSearchOptionState.
		ActionListener al = new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				updateSearchOptionState();
			}

		};

		m_chkSearchByElemName.addActionListener(al);
		m_chkSearchByElemLabel.addActionListener(al);
		m_chkSearchByElemRef.addActionListener(al);
		m_chkSearchByItemName.addActionListener(al);
		m_chkSearchByItemLabel.addActionListener(al);
		m_chkSearchByItemRef.addActionListener(al);
		m_chkSearchByItemValue.addActionListener(al);

		this.addFormComponent(this);
	}

	/**
	 * 検索オプションの状態を更新します。現在は何も行いません。
	 */
	private void updateSearchOptionState() {
	}

	/**
	 * @return searchByDocumentDescEnabled
	 */
	public boolean isSearchByDocumentDescEnabled() {
		return m_searchByDocumentDescEnabled;
	}

	/**
	 * @param searchByDocumentDescEnabled セットする searchByDocumentDescEnabled
	 */
	public void setSearchByDocumentDescEnabled(boolean searchByDocumentDescEnabled) {
		// Only the enabled state and the tooltip change, so a disabled checkbox can stay selected.
		// validateForms ignores it while the flag is false, but updateOptions still copies its
		// selection.
		this.m_searchByDocumentDescEnabled = searchByDocumentDescEnabled;
		m_chkSearchByDocDesc.setEnabled(searchByDocumentDescEnabled);
		if (searchByDocumentDescEnabled) {
			m_chkSearchByDocDesc.setToolTipText(null);
		} else {
			// The tooltip text comes from XWandExplorerUtils and is cleared again once the
			// checkbox is enabled.
			m_chkSearchByDocDesc.setToolTipText(XWandExplorerUtils.getEnableProcessLocatorOptionMessage());
		}
		updateSearchOptionState();
	}

	/**
	 * Every checkbox's selection is copied, including hidden or disabled ones, and no validation
	 * takes place here. A null option throws NullPointerException.
	 */
	public void updateOptions(DocumentSearchOption option) {
		option.setSearchByDocumentName(m_chkSearchByDocName.isSelected());
		option.setSearchByDocumentDesc(m_chkSearchByDocDesc.isSelected());
		option.setSearchByElementName(m_chkSearchByElemName.isSelected());
		option.setSearchByElementLabel(m_chkSearchByElemLabel.isSelected());
		option.setSearchByElementReference(m_chkSearchByElemRef.isSelected());
		option.setSearchByItemName(m_chkSearchByItemName.isSelected());
		option.setSearchByItemLabel(m_chkSearchByItemLabel.isSelected());
		option.setSearchByItemReference(m_chkSearchByItemRef.isSelected());
		option.setSearchByItemValue(m_chkSearchByItemValue.isSelected());
		option.setCaseSensitive(m_chkCaseSensitive.isSelected());
		option.setUseRegexp(m_chkUseRegexp.isSelected());
		option.setSearchInvert(m_chkSearchInvert.isSelected());
	}

	/**
	 * This is the reverse of updateOptions and sets all twelve checkboxes, whether or not they are
	 * shown.
	 */
	public void updateOptionsGUI(DocumentSearchOption option) {
		m_chkSearchByDocName.setSelected(option.isSearchByDocumentName());
		m_chkSearchByDocDesc.setSelected(option.isSearchByDocumentDesc());
		m_chkSearchByElemName.setSelected(option.isSearchByElementName());
		m_chkSearchByElemLabel.setSelected(option.isSearchByElementLabel());
		m_chkSearchByElemRef.setSelected(option.isSearchByElementReference());
		m_chkSearchByItemName.setSelected(option.isSearchByItemName());
		m_chkSearchByItemLabel.setSelected(option.isSearchByItemLabel());
		m_chkSearchByItemRef.setSelected(option.isSearchByItemReference());
		m_chkSearchByItemValue.setSelected(option.isSearchByItemValue());
		m_chkCaseSensitive.setSelected(option.isCaseSensitive());
		m_chkUseRegexp.setSelected(option.isUseRegexp());
		m_chkSearchInvert.setSelected(option.isSearchInvert());
		
		// Runs after all checkboxes are set, so it sees the complete loaded state.
		updateSearchOptionState();
	}

	@Override
	public void validateForms()
		  {

		boolean searchForDocName = m_chkSearchByDocName.isSelected();
		// The description target counts only while it is enabled, so a checked but disabled box
		// does not count.
		boolean searchForDocDesc = m_chkSearchByDocDesc.isSelected() && m_searchByDocumentDescEnabled;
		boolean searchForElemName = m_chkSearchByElemName.isSelected();
		boolean searchForElemLabel = m_chkSearchByElemLabel.isSelected();
		boolean searchForElemRef = m_chkSearchByElemRef.isSelected();
		boolean searchForItemName = m_chkSearchByItemName.isSelected();
		boolean searchForItemLabel = m_chkSearchByItemLabel.isSelected();
		boolean searchForItemRef = m_chkSearchByItemRef.isSelected();
		boolean searchForItemValue = m_chkSearchByItemValue.isSelected();

		// --------------------- 検索オプション整合性チェック
		if (!searchForDocName && !searchForDocDesc && !searchForElemName && !searchForElemLabel && !searchForElemRef
			 && !searchForItemName && !searchForItemLabel && !searchForItemRef && !searchForItemValue) {
			// The error event carries the message and m_tgPanel, the panel that holds the target
			// checkboxes.
			notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("msg.checkFindOption"), m_tgPanel));
			// Returning here prevents the success event below from also being sent.
			return;
		}

		// The single-argument event is used when at least one search target is in effect.
		notifyValidationResult(new FormValidationEvent(this));
	}
}
