/*
 * Builds a Swing form for XML output options and copies values between the form and an
 * OutputSetting. The constructor lays out the controls in one vertical box and wires the indent
 * checkbox. It then loads a fresh OutputSetting, so the form starts from that object's defaults.
 * setOutputSetting keeps the given object and fills the controls from it; getOutputSetting writes
 * the controls back into that same object and returns it.
 * CommonConstants.CONSORTIUM_FUNCTION_ENABLED decides which rows are shown and whether the comment
 * is edited in a one-line field or a scrolled text area.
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

public class OutputSettingPanel extends FormValidationPanel {

	/**
	 * Built once with this panel as source and passed again on every validateForms request.
	 */
	private FormValidationEvent valid = new FormValidationEvent(this);
	
	/**
	 * エンコーディング設定コンボ
	 */	
	private JComboBox _cmbEncoding;
	
	/**
	 * インデントチェックボックス
	 */
	private JCheckBox _chkIndent;
	
	/**
	 * インデント量コンボ
	 */
	private JComboBox _cmbIndentAmount;

	/**
	 * 出力XMLの相対パスチェックボックス
	 */
	private JCheckBox m_relPathChk;
	
	/**
	 * 出力XMLの省略記法利用チェックボックス
	 */
	private JCheckBox m_shortXMLChk;

	/**
	 * 標準XSDパス修正チェックボックス
	 */
	private JCheckBox m_fixStdXsdPathChk;

	/**
	 * 空リンク削除チェックボックス
	 */
	private JCheckBox m_removeEmptyXLinkDecl;

	/**
	 * 不要ロール参照削除チェックボックス
	 */
	private JCheckBox m_removeUnusedRoleRef;
	
	/**
	 * デフォルト値属性除去チェックボックス
	 */
	private JCheckBox m_omitDefAttrChk;

	/**
	 * 著作権埋め込みチェックボックス
	 */
	private JCheckBox m_embedCopyrightPIChk;

	/**
	 * 拡張リンクの要素出力順序コンボ
	 */
	private JComboBox m_xlElemOrderCmb;

	/**
	 * コメント入力欄
	 */
	private JTextField m_commentTf;
	
	/**
	 * Multi-line comment editor, shown instead of m_commentTf when CONSORTIUM_FUNCTION_ENABLED is
	 * true; setOutputSetting fills both, but getOutputSetting reads only the one that is shown.
	 */
	private JTextArea m_commentTa;
	
	

	/**
	 * The object last passed to setOutputSetting, which getOutputSetting mutates and returns; the
	 * constructor sets it, so it is non-null from then on.
	 */
	private OutputSetting setting;
	
	/**
	 * Kept as a field, unlike the other labels, so indentChanged can enable or disable it together
	 * with the amount combo.
	 */
	private JLabel m_lblIndentAmount;
	
	
	/**
	 * 候補一覧
	 */
	private final static String[] OUTPUT_ENCODINGS = {"UTF-8", "UTF-16", "iso-8859-1" , "US-ASCII", "Shift_JIS" , "EUC-JP"};

	/**
	 * getOutputSetting parses the chosen entry with Integer.parseInt, so each entry must be a
	 * plain integer; a setting whose amount is not listed, such as 3, leaves the combo's current
	 * selection in place.
	 */
	private final static String[] OUTPUT_INDENT_AMOUNTS = {"2", "4" , "8"};
	
	
	
	static {
		// メッセージリソースバンドルの登録
		MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
	}


	/**
	 * コンストラクタです。候補一覧で初期化します。
	 */
	public OutputSettingPanel() {
		this(OUTPUT_ENCODINGS);

	}

	/**
	 * Fills the encoding combo with the given names instead of OUTPUT_ENCODINGS; a setting whose
	 * encoding is not among them leaves the current selection in place, which is initially the
	 * first name.
	 */
	public OutputSettingPanel(String[] encodings) {

		// ラベルを作成
		JLabel lblEncoding = new JLabel(
				MessageCreator.createMessage("label.encoding") + " : ");
		
		m_lblIndentAmount = new JLabel(
				MessageCreator.createMessage("label.indentAmount") + " : ");

		JLabel lblXLElemOrder = new JLabel(MessageCreator
				.createMessage("label.xlElemOrder")
				+ " : ");
		
		JLabel lblComment = new JLabel(
				MessageCreator.createMessage("label.comment") + " : ");

		// コンボを作成
		_cmbEncoding = new JComboBox(encodings);
		_chkIndent = new JCheckBox(
				MessageCreator.createMessage("label.outputIndent"));
		_cmbIndentAmount = new JComboBox(OUTPUT_INDENT_AMOUNTS);

		// JComboBoxのサイズが小さいので
		final int w = _cmbIndentAmount.getPreferredSize().width;
		final int h = _cmbIndentAmount.getPreferredSize().height;
		// Widens the indent combo to one and a half times its preferred width and keeps the
		// height; with the int cast, a width of 40 becomes 60.
		_cmbIndentAmount.setPreferredSize(new Dimension((int) (w * 1.5), h));

		// JCkeckBoxを作成
		m_relPathChk = new JCheckBox(MessageCreator
				.createMessage("label.relativePath"));
		
		m_shortXMLChk = new JCheckBox(MessageCreator
				.createMessage("label.verboseXML"));

		m_fixStdXsdPathChk = new JCheckBox(MessageCreator
				.createMessage("label.fixStdXsdPath"));

		m_removeEmptyXLinkDecl = new JCheckBox(MessageCreator
				.createMessage("label.removeEmptyXLinkDecl"));

		m_removeUnusedRoleRef = new JCheckBox(MessageCreator
				.createMessage("label.removeUnusedRoleRef"));

		m_omitDefAttrChk = new JCheckBox(MessageCreator
				.createMessage("label.omitDefaultAttribute"));

		m_embedCopyrightPIChk = new JCheckBox(MessageCreator
				.createMessage("label.embedCopyrightPI"));

		m_xlElemOrderCmb = new JComboBox();
		// Item order matters: setOutputSetting and getOutputSetting map index 0 to isEachLink true
		// and index 1 to false.
		m_xlElemOrderCmb.addItem("loc, res, arc, loc, res, arc, ...");
		m_xlElemOrderCmb.addItem("loc, loc, ..., res, res, ..., arc, arc, ...");

		// テキストフィールドを作成
		m_commentTf = new JTextField();
		m_commentTf.setPreferredSize(new Dimension(250, 21));

		m_commentTa = new JTextArea();
		JScrollPane sp = new JScrollPane(m_commentTa);
		sp.setPreferredSize(new Dimension(250, 84));
		sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

		setLayout(new BorderLayout());

		// コンポーネントのセットアップ
		final Box vBox = Box.createVerticalBox();

		JPanel panel;
		
		// 出力文字コード
		panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(lblEncoding);
		panel.add(_cmbEncoding);
		vBox.add(panel);

		// インデント
		JPanel glPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel flPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		flPanel.add(_chkIndent);
		glPanel.add(flPanel);
		flPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		flPanel.add(m_lblIndentAmount);
		flPanel.add(_cmbIndentAmount);
		glPanel.add(flPanel);
		vBox.add(glPanel);

		// XML指定
		glPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		flPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		flPanel.add(m_relPathChk);
		glPanel.add(flPanel);
		flPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		flPanel.add(m_shortXMLChk);
		glPanel.add(flPanel);
		vBox.add(glPanel);

		// 標準XSDパス修正
		panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(m_fixStdXsdPathChk);
		vBox.add(panel);
		
		// 空リンク削除
		panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(m_removeEmptyXLinkDecl);
		// When the flag is off, this row and the next two are built but not added. Their
		// checkboxes still receive and return values, so the hidden options pass through a set and
		// get round trip unchanged.
		if(CommonConstants.CONSORTIUM_FUNCTION_ENABLED){
			vBox.add(panel);
		}
		
		// 不要ロール参照削除
		panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(m_removeUnusedRoleRef);
		if(CommonConstants.CONSORTIUM_FUNCTION_ENABLED){
			vBox.add(panel);
		}
		

		// デフォルト値属性除去
		panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(m_omitDefAttrChk);
		if(CommonConstants.CONSORTIUM_FUNCTION_ENABLED){
			vBox.add(panel);
		}

		// 拡張リンクの要素出力順序
		panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(lblXLElemOrder);
		panel.add(m_xlElemOrderCmb);
		vBox.add(panel);

		// コメント
		panel = new JPanel(new BorderLayout());
		panel.add(lblComment, BorderLayout.WEST);
		// This branch must match the one in getOutputSetting, which reads the comment from the
		// component chosen here.
		if(CommonConstants.CONSORTIUM_FUNCTION_ENABLED){
			panel.add(sp, BorderLayout.CENTER);
		}else{
			panel.add(m_commentTf, BorderLayout.CENTER);
		}
		vBox.add(panel);

		// 著作権埋め込み
		panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(m_embedCopyrightPIChk);
		vBox.add(panel);

		// In the NORTH slot the box keeps its preferred height at the top instead of being
		// stretched to fill the panel.
		add(vBox, BorderLayout.NORTH);
		
		// リスナ追加
		_chkIndent.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent event) {
				// Runs on user clicks only; setSelected does not fire action events, so
				// setOutputSetting calls indentChanged itself.
				indentChanged();
			}
			
		});
		

		// デフォルト値設定
		setOutputSetting(new OutputSetting());
	}

	/**
	 * コントロールにアプリの値を反映します
	 */
	public void setOutputSetting(final OutputSetting setting) {

		this.setting = setting;

		_cmbEncoding.setSelectedItem(this.setting.getEncoding());
		_chkIndent.setSelected(this.setting.isOutputIndent());
		// Converts the int to text so it can match a combo entry; for example, 4 becomes "4".
		_cmbIndentAmount.setSelectedItem(String.valueOf(this.setting.getIndentAmount()));
		m_relPathChk.setSelected(this.setting.isRelativePath());
		m_shortXMLChk.setSelected(this.setting.isShorthandXML());
		m_fixStdXsdPathChk.setSelected(this.setting.isFixStdXsdPath());
		m_removeEmptyXLinkDecl.setSelected(this.setting.isRemoveEmptyXLinkDecl());
		m_removeUnusedRoleRef.setSelected(this.setting.isRemoveUnusedRoleRef());
		m_omitDefAttrChk.setSelected(this.setting.isOmitDefaultAttribute());
		m_xlElemOrderCmb.setSelectedIndex(this.setting.isEachLink() ? 0 : 1); // 0 : TRUE - each link , 1 : FALSE - group by link 
		// A null comment clears both editors so they do not keep text from a previous setting.
		if (this.setting.getComment() != null) {
			m_commentTf.setText(this.setting.getComment());
			m_commentTa.setText(this.setting.getComment());
		} else {
			m_commentTf.setText("");
			m_commentTa.setText("");
		}
		m_embedCopyrightPIChk.setSelected(this.setting.isEmbedCopyrightPI());		
		
		// Needed because the setSelected call above does not fire the checkbox's ActionListener;
		// without it, the amount controls would keep their previous enabled state.
		indentChanged();
	}

	/**
	 * コントロールからアプリに値を取得します。
	 */
	public OutputSetting getOutputSetting() {
		
		// 値を設定
		this.setting.setEncoding((String) _cmbEncoding.getSelectedItem());
		this.setting.setOutputIndent(_chkIndent.isSelected());
		// Reads the amount even while the combo is disabled, so the last chosen value is kept when
		// indenting is off.
		this.setting.setIndentAmount(Integer.parseInt((String)_cmbIndentAmount.getSelectedItem()));
		this.setting.setRelativePath(m_relPathChk.isSelected());
		this.setting.setShorthandXML(m_shortXMLChk.isSelected());
		this.setting.setFixStdXsdPath(m_fixStdXsdPathChk.isSelected());
		this.setting.setRemoveEmptyXLinkDecl(m_removeEmptyXLinkDecl.isSelected());
		this.setting.setRemoveUnusedRoleRef(m_removeUnusedRoleRef.isSelected());
		this.setting.setOmitDefaultAttribute(m_omitDefAttrChk.isSelected());
		this.setting.setEachLink(m_xlElemOrderCmb.getSelectedIndex() == 0); // 0 : TRUE - each link , 1 : FALSE - group by link 

		if(CommonConstants.CONSORTIUM_FUNCTION_ENABLED){
			this.setting.setComment(m_commentTa.getText());
		}else{
			this.setting.setComment(m_commentTf.getText());
		}
		
		this.setting.setEmbedCopyrightPI(m_embedCopyrightPIChk.isSelected());
		
		// Returns the instance held since setOutputSetting, now updated in place.
		return this.setting;
	}
	
	/**
	 * Enables the amount label and combo only while indenting is checked.
	 */
	private void indentChanged(){
		m_lblIndentAmount.setEnabled(_chkIndent.isSelected());
		_cmbIndentAmount.setEnabled(_chkIndent.isSelected());
	}
	
	/**
	 * 本フォームに対して、バリデート要求が来た場合に、バリデートを受け持つ
	 */
	public void validateForms() {
		
		// 本フォーム内部のバリデートはないので無条件にバリデーション通知
		notifyValidationResult(valid);
	}

}
