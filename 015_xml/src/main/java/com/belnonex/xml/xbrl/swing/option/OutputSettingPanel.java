/*
 * Edits an OutputSetting through Swing controls: setOutputSetting copies each property into an
 * encoding combo, an indentation checkbox and width combo, several flag checkboxes, a link-element
 * order combo and a comment field, and getOutputSetting copies the controls back into that same
 * object and returns it. The constructor builds and lays out the controls, then loads a fresh
 * OutputSetting so the form starts from its defaults. CommonConstants.CONSORTIUM_FUNCTION_ENABLED
 * decides which rows are shown and whether the comment is edited in a one-line field or a
 * scrolling text area. The indentation checkbox enables or disables the width label and combo.
 */
package com.belnonex.xml.xbrl.swing.option;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.util.CommonConstants;
import com.belnonex.xml.xbrl.util.OutputSetting;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * XBRLデータ出力設定(OutputSetting)の設定を行うパネルです。
 * 
 */
public class OutputSettingPanel extends FormValidationPanel {

	/** 入力値の正当性評価イベント */
	private FormValidationEvent valid = new FormValidationEvent(this);

	/** エンコーディングコンボボックス */
	private JComboBox _cmbEncoding;
	/** インデント出力チェックボックス */
	private JCheckBox _chkIndent;
	/** インデントタブコンボボックス */
	private JComboBox _cmbIndentAmount;
	/** 相対パス表記を用いるチェックボックス */
	private JCheckBox m_relPathChk;
	/** 省略記法XMLを出力するチェックボックス */
	private JCheckBox m_shortXMLChk;
	/** [Standard]Xsdパス修正機能を利用するかどうか */
	private JCheckBox m_fixStdXsdPathChk;
	/** 空参照リンクの削除を有効にするかどうか */
	private JCheckBox m_removeEmptyXLinkDecl;
	/** 不要なroleRef/arcroleRefの削除を有効にするかどうか */
	private JCheckBox m_removeUnusedRoleRef;
	/** デフォルト属性の出力をやめるかどうか */
	private JCheckBox m_omitDefAttrChk;
	/** xlinkエレメントの順番設定コンボボックス */
	private JComboBox m_xlElemOrderCmb;
	/** 出力コメントテキストフィールド */
	private JTextField m_commentTf;
	/** 出力コメントテキストエリア */
	private JTextArea m_commentTa;

	/** 対応するデータを保持するOutputSettingのインスタンス */
	private OutputSetting setting;

	/** インデントコンボボックスの左のラベル */
	private JLabel m_lblIndentAmount;

	static {
		// リソースバンドルを登録します。
		MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
	}

	/** 出力エンコーディング */
	private static final String[] OUTPUT_ENCODINGS = new String[] { "UTF-8", "UTF-16", "iso-8859-1", "US-ASCII",
			"Shift_JIS", "EUC-JP" };

	/** インデントの出力幅のオプション */
	private static final String[] OUTPUT_INDENT_AMOUNTS = new String[] { "2", "4", "8" };

	/**
	 * パネルを生成します。
	 * 
	 */
	public OutputSettingPanel() {
		// The encoding list passed here is the only set of values the encoding combo can show, so
		// a setting whose encoding is not in it cannot be selected by setOutputSetting.
		this(OUTPUT_ENCODINGS);
	}

	/**
	 * エンコーディングのリストを指定して、パネルを生成します。
	 * 
	 * @param encodings エンコーディングのリスト
	 */
	public OutputSettingPanel(String[] encodings) {

		// コンポーネントを生成します。
		JLabel lblEncoding = new JLabel(MessageCreator.createMessage("label.encoding") + " : ");
		// Kept as a field, unlike the other labels, because indentChanged must enable and disable
		// it together with the width combo.
		m_lblIndentAmount = new JLabel(MessageCreator.createMessage("label.indentAmount") + " : ");
		JLabel lblShiyakuElemOrder = new JLabel(MessageCreator.createMessage("label.xlElemOrder") + " : ");
		JLabel lblComment = new JLabel(MessageCreator.createMessage("label.comment") + " : ");
		_cmbEncoding = new JComboBox(encodings);
		_chkIndent = new JCheckBox(MessageCreator.createMessage("label.outputIndent"));
		_cmbIndentAmount = new JComboBox(OUTPUT_INDENT_AMOUNTS);
		int w = _cmbIndentAmount.getPreferredSize().width;
		int h = _cmbIndentAmount.getPreferredSize().height;
		// Widens the indent combo to 1.5 times its natural width, keeping the height; for example,
		// 40 becomes 60, and the int cast truncates, so 41 becomes 61.
		_cmbIndentAmount.setPreferredSize(new Dimension((int) (1.5 * w), h));
		m_relPathChk = new JCheckBox(MessageCreator.createMessage("label.relativePath"));
		m_shortXMLChk = new JCheckBox(MessageCreator.createMessage("label.verboseXML"));
		m_fixStdXsdPathChk = new JCheckBox(MessageCreator.createMessage("label.fixStdXsdPath"));
		m_removeEmptyXLinkDecl = new JCheckBox(MessageCreator.createMessage("label.removeEmptyXLinkDecl"));
		m_removeUnusedRoleRef = new JCheckBox(MessageCreator.createMessage("label.removeUnusedRoleRef"));
		m_omitDefAttrChk = new JCheckBox(MessageCreator.createMessage("label.omitDefaultAttribute"));
		m_xlElemOrderCmb = new JComboBox();
		// Index 0 maps to isEachLink true and index 1 to false, in both setOutputSetting and
		// getOutputSetting, so the order of these two addItem calls must stay as is.
		m_xlElemOrderCmb.addItem("loc, res, arc, loc, res, arc, ...");
		m_xlElemOrderCmb.addItem("loc, loc, ..., res, res, ..., arc, arc, ...");
		m_commentTf = new JTextField();
		m_commentTf.setPreferredSize(new Dimension(250, 21));
		m_commentTa = new JTextArea();
		JScrollPane commentSp = new JScrollPane(m_commentTa);
		commentSp.setPreferredSize(new Dimension(250, 84));
		// The text area always shows a vertical scroll bar, so its width inside the 250 pixel pane
		// stays the same as lines are added.
		commentSp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

		// パネルを組み立てます。
		setLayout(new BorderLayout());
		Box box = Box.createVerticalBox();
		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
		p.add(lblEncoding);
		p.add(_cmbEncoding);
		box.add(p);
		JPanel p2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel p3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		p3.add(_chkIndent);
		p2.add(p3);
		p3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		p3.add(m_lblIndentAmount);
		p3.add(_cmbIndentAmount);
		p2.add(p3);
		box.add(p2);
		p2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		p3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		p3.add(m_relPathChk);
		p2.add(p3);
		p3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		p3.add(m_shortXMLChk);
		p2.add(p3);
		box.add(p2);
		p = new JPanel(new FlowLayout(FlowLayout.LEFT));
		p.add(m_fixStdXsdPathChk);
		box.add(p);
		p = new JPanel(new FlowLayout(FlowLayout.LEFT));
		p.add(m_removeEmptyXLinkDecl);
		// These three checkbox rows are built either way but only added when the flag is on; when
		// hidden, the checkboxes still hold the loaded values, and getOutputSetting writes those
		// same values back unchanged.
		if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
			box.add(p);
		}
		p = new JPanel(new FlowLayout(FlowLayout.LEFT));
		p.add(m_removeUnusedRoleRef);
		if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
			box.add(p);
		}
		p = new JPanel(new FlowLayout(FlowLayout.LEFT));
		p.add(m_omitDefAttrChk);
		if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
			box.add(p);
		}
		p = new JPanel(new FlowLayout(FlowLayout.LEFT));
		p.add(lblShiyakuElemOrder);
		p.add(m_xlElemOrderCmb);
		box.add(p);
		p = new JPanel(new BorderLayout());
		p.add(lblComment, BorderLayout.WEST);
		// Only one comment editor is placed in the form, but setOutputSetting fills both, and
		// getOutputSetting reads from the one chosen by the same flag.
		if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
			p.add(commentSp, BorderLayout.CENTER);
		} else {
			p.add(m_commentTf, BorderLayout.CENTER);
		}
		box.add(p);
		add(box, BorderLayout.NORTH);

		// リスナーを追加します。
		_chkIndent.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				indentChanged();
			}
		});

		// Loading a new OutputSetting gives the panel a non-null setting, so getOutputSetting
		// works even if setOutputSetting is never called from outside.
		setOutputSetting(new OutputSetting());

	}

	/**
	 * 対応するOutputSettingを指定して、現在選択されているOutputSettingを設定します。
	 * 
	 * @param outsetting OutputSetting
	 */
	public void setOutputSetting(OutputSetting outsetting) {
		// The panel keeps a reference to the given object rather than a copy, so later
		// getOutputSetting calls write into the caller's instance.
		setting = outsetting;
		// On a non-editable JComboBox, setSelectedItem leaves the current selection unchanged when
		// the value is not in the list, so an unknown encoding or an indent amount such as 3 keeps
		// the previous choice, and that choice is what getOutputSetting writes back.
		_cmbEncoding.setSelectedItem(setting.getEncoding());
		_chkIndent.setSelected(setting.isOutputIndent());
		_cmbIndentAmount.setSelectedItem(String.valueOf(setting.getIndentAmount()));
		m_relPathChk.setSelected(setting.isRelativePath());
		m_shortXMLChk.setSelected(setting.isShorthandXML());
		m_fixStdXsdPathChk.setSelected(setting.isFixStdXsdPath());
		m_removeEmptyXLinkDecl.setSelected(setting.isRemoveEmptyXLinkDecl());
		m_removeUnusedRoleRef.setSelected(setting.isRemoveUnusedRoleRef());
		m_omitDefAttrChk.setSelected(setting.isOmitDefaultAttribute());
		m_xlElemOrderCmb.setSelectedIndex(setting.isEachLink() ? 0 : 1);
		// A null comment is shown as empty text, so after a round trip through getOutputSetting
		// the comment becomes the empty string rather than null.
		if (setting.getComment() != null) {
			m_commentTf.setText(setting.getComment());
			m_commentTa.setText(setting.getComment());
		} else {
			m_commentTf.setText("");
			m_commentTa.setText("");
		}
		// Calling setSelected on the checkbox does not fire its ActionListener, so the enabled
		// state of the indent controls must be synchronised here explicitly.
		indentChanged();
	}

	/**
	 * 現在選択されているOutputSettingを返します。
	 * 
	 * @return OutputSetting
	 */
	public OutputSetting getOutputSetting() {
		// Mutates and returns the same instance held in setting rather than building a new one.
		setting.setEncoding((String) _cmbEncoding.getSelectedItem());
		setting.setOutputIndent(_chkIndent.isSelected());
		// The parse always succeeds because the combo only ever holds the strings 2, 4 and 8.
		setting.setIndentAmount(Integer.parseInt((String) _cmbIndentAmount.getSelectedItem()));
		setting.setRelativePath(m_relPathChk.isSelected());
		setting.setShorthandXML(m_shortXMLChk.isSelected());
		setting.setFixStdXsdPath(m_fixStdXsdPathChk.isSelected());
		setting.setRemoveEmptyXLinkDecl(m_removeEmptyXLinkDecl.isSelected());
		setting.setRemoveUnusedRoleRef(m_removeUnusedRoleRef.isSelected());
		setting.setOmitDefaultAttribute(m_omitDefAttrChk.isSelected());
		setting.setEachLink(m_xlElemOrderCmb.getSelectedIndex() == 0);
		// Reads the same editor that the constructor placed on screen for this flag value.
		if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
			setting.setComment(m_commentTa.getText());
		} else {
			setting.setComment(m_commentTf.getText());
		}
		return setting;
	}

	// インデント指定の有無が変化した場合に呼ばれます。
	private void indentChanged() {
		// The width label and combo stay enabled only while indentation output is checked; the
		// stored indent amount is kept either way.
		m_lblIndentAmount.setEnabled(_chkIndent.isSelected());
		_cmbIndentAmount.setEnabled(_chkIndent.isSelected());
	}

	// フォームの入力値の正当性をチェックします。
	public void validateForms() {
		// Performs no checks on the controls and passes the same event object, created with the
		// panel, every time.
		notifyValidationResult(valid);
	}

}
