/*
 * Builds the Swing settings form for a duplicate-element check: whether element names or labels
 * are compared, which label role applies, whether similarity is judged by a percentage concordance
 * rate or by a count of differing characters, and four option check boxes. Getters and setters
 * convert between these controls and plain values for the calling code. Each state change of the
 * four radio buttons runs updateButtons, which enables only the controls that matter for the
 * current choices. The panel registers itself as its own FormValidator, so validateForms checks
 * both numeric fields and reports either the first invalid one or a shared valid event.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.panel;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.swing.general.SizeAdjustComboBox;
import com.belnonex.xml.xbrl.swing.panel.ItemSelectionComboBoxPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.res.CheckDupElemResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 重複要素チェックの設定のためのパネルです。
 */
public final class CheckDupElemSettingPanel extends FormValidationPanel implements FormValidator{

	/**
	 * シリアルバージョンUID.
	 */
	private static final long serialVersionUID = 3472877412569564472L;

	/** コンボボックスの最大幅. この幅以上の描画はしない. */
	private static final int MAX_ROLE_BOX_WIDTH = 700;
	
	static{
		// Static initialisation runs before any instance is built, so the bundle is registered
		// before the field initialisers below call createMessage for their captions.
		MessageCreator.addResourceBundle(CheckDupElemResourceKeys.RESOURCE_NAME);
	}
	
	/**
	 * フォームバリデーションの結果通知イベント.
	 */
	private FormValidationEvent VALID_EVENT = new FormValidationEvent(this);
	
	/** チェック対象ラベル. */
	private JLabel m_targetLb = new JLabel(
		MessageCreator.createMessage(
			"com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.label.target")+" : ");
	/** 要素名ラジオボタン. */
	private JRadioButton m_tgtElemBtn = new JRadioButton(MessageCreator
		.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.label.elemName"));
	/** ラベルラジオボタン. */
	private JRadioButton m_tgtLabelBtn = new JRadioButton(MessageCreator
		.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.label.label"));
	
	/** ラベルロールラベル. */
	private JLabel m_labelRoleLb = new JLabel(
		MessageCreator.createMessage(
			"com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.label.labelRole")+" : ");

	/** ラベルロールリスト. */
	private JComboBox m_labelRoleCb = 
		new SizeAdjustComboBox();

	/** 一致率ラベル. */
	private JLabel m_conRateLb = new JLabel(
		MessageCreator.createMessage(
			"com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.label.concordanceRateOfLabels")
			+" : ");
	/** 一致率用テキストフィールド. */
	private JTextField m_conRateTf = new JTextField(3);

	/** 許容文字数ラベル. */
	private JLabel m_numOfDiffCharsLb = new JLabel(
		MessageCreator.createMessage(
			"com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem"+
			".label.numberOfDifferentCharacters")+" : ");
	/** 許容文字数用テキストフィールド. */
	private JTextField m_numOfDiffCharsTf = new JTextField(3);

	/** 一致率の適用ボタン. */
	private JRadioButton m_useRateBtn = new JRadioButton();
	/** 許容文字数の適用ボタン. */
	private JRadioButton m_useNumberBtn = new JRadioButton();

	/** タクソノミスキーマ内要素のみチェック可能チェックボックス. */
	private JCheckBox m_checkSameCb = new JCheckBox(
			MessageCreator.createMessage(
				"com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.label.checkElementsInTheSameSchema"));
	/** 同一XLinkRoleチェックボックス. */
	private JCheckBox m_sameXLinkRoleCb = new JCheckBox(
			MessageCreator.createMessage(
				"com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.label.sameXLinkRole"));
	/** 数字除外チェックボックス. */
	private JCheckBox m_delNumberCb = new JCheckBox(
			MessageCreator.createMessage(
				"com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.label.deleteNumber"));
	/** 大文字小文字無視チェックボックス. */
	private JCheckBox m_ignoreCaseCb = new JCheckBox(
			MessageCreator.createMessage(
				"com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.label.ignoreCase"));
	
	/**
	 * コンストラクタ.
	 */
	public CheckDupElemSettingPanel(){
		// ItemSelectionComboBoxPanelを生成
		ItemSelectionComboBoxPanel labelRoleSelectionPanel 
			= new ItemSelectionComboBoxPanel(m_labelRoleCb);
		
		// 以下、各ロール間のパネル追加、ボタンの整列
		JPanel useRatePanel = new JPanel(new BorderLayout());
		// Each of these two panels puts a radio button beside its caption, so the pair acts as one
		// left-hand cell of its row.
		JPanel useNumberPanel = new JPanel(new BorderLayout());

		useRatePanel.add(m_useRateBtn, BorderLayout.WEST);
		useRatePanel.add(m_conRateLb, BorderLayout.CENTER);

		useNumberPanel.add(m_useNumberBtn, BorderLayout.WEST);
		useNumberPanel.add(m_numOfDiffCharsLb, BorderLayout.CENTER);
		
		// These four components each end up in the WEST slot of a basic-setting row, so sizing
		// them together sets where the input controls of those rows begin.
		SwingUtils.arrangePreferredSize(
			new JComponent[]{
				m_targetLb, 
				m_labelRoleLb,
				useRatePanel,
				useNumberPanel
			});
		
		// ラジオボタングループの生成と各イベントの設定
		ButtonGroup targetGroup = new ButtonGroup();
		// Neither button in either group starts selected, so a fresh panel reports target 2
		// (label) and the character-count mode until a setter or the user chooses otherwise.
		targetGroup.add(m_tgtElemBtn);
		targetGroup.add(m_tgtLabelBtn);
		ButtonGroup useGroup = new ButtonGroup();
		useGroup.add(m_useRateBtn);
		useGroup.add(m_useNumberBtn);		
		// A button's ChangeListener fires on any model change, including arming and rollover, not
		// only selection; updateButtons only sets enabled flags from current state, so the extra
		// calls do no harm.
		m_tgtElemBtn.addChangeListener(
			new ChangeListener(){
				public void stateChanged(ChangeEvent e){
					updateButtons();
				}
			}
		);
		m_tgtLabelBtn.addChangeListener(
			new ChangeListener(){
				public void stateChanged(ChangeEvent e){
					updateButtons();
				}
			}
		);
		m_useRateBtn.addChangeListener(
			new ChangeListener(){
				public void stateChanged(ChangeEvent e){
					updateButtons();
				}
			}
		);
		m_useNumberBtn.addChangeListener(
			new ChangeListener(){
				public void stateChanged(ChangeEvent e){
					updateButtons();
				}
			}
		);
				
		// 各ロール間のユーティリティパネルの定義
		JPanel targetRow = new JPanel(new BorderLayout());
		JPanel labelRoleRow = new JPanel(new BorderLayout());
		JPanel rateRow = new JPanel(new BorderLayout());
		JPanel diffCharsRow = new JPanel(new BorderLayout());
		JPanel checkSameRow = new JPanel(new BorderLayout());
		JPanel sameXLinkRow = new JPanel(new BorderLayout());
		JPanel delNumberRow = new JPanel(new BorderLayout());
		JPanel ignoreCaseRow = new JPanel(new BorderLayout());
		
		// GUI部品の整列作業
		JPanel targetLabelsPanel = new JPanel(new BorderLayout());
		JPanel targetButtonsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		targetButtonsPanel.add(m_tgtElemBtn);
		targetButtonsPanel.add(m_tgtLabelBtn);
		targetLabelsPanel.add(m_targetLb, BorderLayout.WEST);
		targetLabelsPanel.add(targetButtonsPanel, BorderLayout.CENTER);
		
		JPanel labelRoleContainer = new JPanel(new BorderLayout());
		JPanel labelRolePanelRow = new JPanel(new BorderLayout());
		labelRolePanelRow.add(m_labelRoleLb, BorderLayout.WEST);
		labelRolePanelRow.add(labelRoleSelectionPanel, BorderLayout.CENTER);
		labelRoleContainer.add(labelRolePanelRow, BorderLayout.NORTH);

		JPanel rateContainer = new JPanel(new BorderLayout());
		JPanel rateInputPanel = new JPanel(new BorderLayout());
		rateInputPanel.add(useRatePanel, BorderLayout.WEST);
		rateInputPanel.add(m_conRateTf, BorderLayout.CENTER);
		rateContainer.add(rateInputPanel, BorderLayout.NORTH);

		JPanel diffCharsContainer = new JPanel(new BorderLayout());
		JPanel diffCharsInputPanel = new JPanel(new BorderLayout());
		diffCharsInputPanel.add(useNumberPanel, BorderLayout.WEST);
		diffCharsInputPanel.add(m_numOfDiffCharsTf, BorderLayout.CENTER);	
		diffCharsContainer.add(diffCharsInputPanel, BorderLayout.NORTH);
		
		targetRow.add(targetLabelsPanel, BorderLayout.WEST);
		labelRoleRow.add(labelRoleContainer, BorderLayout.CENTER);
		rateRow.add(rateContainer, BorderLayout.WEST);
		diffCharsRow.add(diffCharsContainer, BorderLayout.WEST);
		checkSameRow.add(m_checkSameCb, BorderLayout.WEST);
		sameXLinkRow.add(m_sameXLinkRoleCb, BorderLayout.WEST);
		delNumberRow.add(m_delNumberCb, BorderLayout.WEST);
		ignoreCaseRow.add(m_ignoreCaseCb, BorderLayout.WEST);
		
		// Each GridLayout(4, 1) gives its four rows equal height, so both titled panels hold
		// exactly four rows.
		JPanel basicSettingPanel     = new JPanel(new GridLayout(4, 1));
		JPanel advancedSettingPanel  = new JPanel(new GridLayout(4, 1));
		basicSettingPanel.setBorder(
			BorderFactory.createTitledBorder(
				MessageCreator.createMessage(
					"com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem"+
						".label.basicSetting")));
		advancedSettingPanel.setBorder(
			BorderFactory.createTitledBorder(
				MessageCreator.createMessage(
					"com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem"+
						".label.advancedSetting")));

		// 各ロール行のパネルを各設定パネルに追加
		basicSettingPanel.add(targetRow);
		basicSettingPanel.add(labelRoleRow);
		basicSettingPanel.add(rateRow);
		basicSettingPanel.add(diffCharsRow);
		advancedSettingPanel.add(checkSameRow);
		advancedSettingPanel.add(sameXLinkRow);
		advancedSettingPanel.add(delNumberRow);
		advancedSettingPanel.add(ignoreCaseRow);
		
		// BoxLayout on the Y axis stacks the basic panel above the advanced panel.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(basicSettingPanel);
		add(advancedSettingPanel);
		
		// フォームバリデータ（このクラス）の登録
		addFormComponent(this);
		
		
		// Listeners fire only on later changes, so this call sets the initial enabled states; with
		// nothing selected, the label-role combo and the character-count field are enabled and the
		// rate field is disabled.
		updateButtons();
	}
	
	/**
	 * 重複要素チェックの対象を取得します。
	 * @return 「要素名」を対象にする場合は 1 を、
	 * 　　　　「ラベル」を対象にする場合は 2 を返します。
	 */
	public short getTarget(){
		// Any state other than the element-name button being selected, including neither button
		// selected, yields 2.
		if( m_tgtElemBtn.isSelected() )
			return 1;
		else
			return 2;
	}

	/**
	 * 重複要素チェックの対象を設定します。
	 * @param target 対象を表す定数。1 なら「要素名」、それ以外は「ラベル」。
	 */
	public void setTarget(short target){
		// Only 1 selects element name; any other value, such as 0 or 3, selects label. Through the
		// button group this deselects the other button and fires updateButtons.
		if( target == 1 )
			m_tgtElemBtn.setSelected(true);
		else
			m_tgtLabelBtn.setSelected(true);
	}

	/**
	 * チェック対象のラベルロールを取得します。
	 * @return ラベルロール。
	 */
	public String getTargetLabelRole(){
		// The cast relies on the model holding Strings, as setTargetLabelRoleCandidates supplies;
		// with an empty model nothing is selected and the result is null.
		return (String)m_labelRoleCb.getSelectedItem();
	}

	/**
	 * チェック対象のラベルロールを選択します。
	 * 与えられたラベルロールが選択肢に存在していない場合、
	 * ラベルロールのコンボボックスには表示されない場合があります。
	 * @param labelRole 表示させたいチェック対象のラベルロール。
	 */
	public void setTargetLabelRole(String labelRole){
		// チェック対象のラベルロールが選択肢の中に存在する場合は、
		// そのロールを選択するが、存在しない場合は、、、
		//  * サイズ０だったら何もしない
		//  * サイズ１以上だったら０番を選択
		if( SwingUtils.contains(m_labelRoleCb, labelRole) )
			m_labelRoleCb.setSelectedItem(labelRole);
		else if( m_labelRoleCb.getModel().getSize() > 0 )
			m_labelRoleCb.setSelectedIndex(0);		
	}

	/**
	 * チェック対象のラベル候補を設定します。
	 * @param labelRoles ラベルロールの配列。
	 */
	public void setTargetLabelRoleCandidates( String[] labelRoles ){
		// DefaultComboBoxModel built from a non-empty array selects its first item, so after this
		// call getTargetLabelRole returns the first candidate until setTargetLabelRole picks
		// another.
		m_labelRoleCb.setModel( new DefaultComboBoxModel(labelRoles) );
		// The preferred width is capped at MAX_ROLE_BOX_WIDTH while the height is kept; for
		// example a combo wanting 900 by 24 is set to 700 by 24, so long role URIs cannot widen
		// the whole dialog.
		Dimension size = m_labelRoleCb.getPreferredSize();
		if( size.width > MAX_ROLE_BOX_WIDTH )
		{
			m_labelRoleCb.setPreferredSize( new Dimension( MAX_ROLE_BOX_WIDTH, size.height ));
		}
	}

	/**
	 * 設定されたラベルの類似度(0から100)を取得します。
	 * 不正な値の場合は、-1 を返します。
	 * @return ラベルの類似度。
	 */
	public int getConcordanceRate(){
		try{
			// Surrounding spaces are trimmed, so " 85 " gives 85; "101" or "-5" fails the range
			// check, and "", "8.5" or "abc" throw NumberFormatException; every failing case
			// returns -1.
			int tempRate = Integer.parseInt(m_conRateTf.getText().trim());
			if( tempRate < 0 || tempRate > 100 )
			{
				return -1;
			}else{
				return tempRate;
			}
		}catch( NumberFormatException e){
			return -1;
		}
	}
	/**
	 * ラベルの類似度(0から100)を設定します。
	 * @param conRate 類似度。
	 */
	public void setConcordanceRate(int conRate){
		// No range check happens here; setting 150 shows "150", and getConcordanceRate then
		// returns -1 and validation reports it.
		m_conRateTf.setText(String.valueOf(conRate));
	}

	/**
	 * 異なる文字の許容数を取得します。
	 * 不正な値の場合は、-1 を返します。
	 * @return 異なる文字の許容数。
	 */
	public int getNumberOfDifferentCharacters(){
		try{
			// Only a lower bound applies: "0" is accepted and means no differing characters, "-3"
			// returns -1, and any value that does not parse as an int also returns -1.
			int tempRate = Integer.parseInt(m_numOfDiffCharsTf.getText().trim());
			if( tempRate < 0 )
			{
				return -1;
			}else{
				return tempRate;
			}
		}catch( NumberFormatException e){
			return -1;
		}
	}

	/**
	 * 異なる文字の許容数を設定します。
	 * @param num 異なる文字の許容数。
	 */
	public void setNumberOfDifferentCharacters(int num){
		m_numOfDiffCharsTf.setText(String.valueOf(num));
	}

	/**
	 * 一致率を適用するかどうか取得します。<br>
	 * @return 一致率を適用するなら true, 異なる文字の許容数を適用するなら falseを返します。
	 */
	public boolean isUseConcordanceRateEnabled(){
		// Returns false when neither mode button is selected, so the character-count mode is the
		// default.
		return m_useRateBtn.isSelected();
	}

	/**
	 * 「一致率を適用するか」を設定します。
	 * @param rate 一致率を適用するなら true, 異なる文字の許容数を適用するなら falseを設定します。
	 */
	public void setUseConcordanceRateEnabled(boolean rate){
		// Selecting one button of the group deselects the other, and the change listeners then
		// re-run updateButtons to switch which numeric field is editable.
		if( rate ){
			m_useRateBtn.setSelected(true);
		}else{
			m_useNumberBtn.setSelected(true);
		}
	}


	/**
	 * タクソノミスキーマ内要素のみチェックが有効かどうかを取得します。
	 * @return Yes ならtrue, N0 ならfalse。
	 */
	public boolean isCheckSameSchemaEnabled(){
		return m_checkSameCb.isSelected();
	}

	/**
	 * タクソノミスキーマ内要素のみチェックが有効かどうかを設定します。
	 * @param sch Yes ならtrue, N0 ならfalse。
	 */
	public void setCheckSameSchemaEnabled(boolean sch){
		m_checkSameCb.setSelected(sch);
	}

	
	/**
	 * 同一XLinkRole内要素のみチェックが有効かどうかを取得します。
	 * @return Yes ならtrue, N0 ならfalse。
	 */
	public boolean isSameXLinkRoleEnabled(){
		return m_sameXLinkRoleCb.isSelected();
	}

	/**
	 * 同一XLinkRole内要素のみチェックが有効かどうかを設定します。
	 * @param role Yes ならtrue, N0 ならfalse。
	 */
	public void setSameXLinkRoleEnabled(boolean role){
		m_sameXLinkRoleCb.setSelected(role);
	}

	
	/**
	 * 数字除外が有効かどうかを取得します。
	 * @return Yes ならtrue, N0 ならfalse。
	 */
	public boolean isDelNumberEnabled(){
		return m_delNumberCb.isSelected();
	}

	/**
	 * 数字除外が有効かどうかを設定します。
	 * @param num Yes ならtrue, N0 ならfalse。
	 */
	public void setDelNumberEnabled(boolean num){
		m_delNumberCb.setSelected(num);
	}


	/**
	 * 大文字小文字無視が有効かどうかを取得します。
	 * @return Yes ならtrue, N0 ならfalse。
	 */
	public boolean isIgnoreCaseEnabled(){
		return m_ignoreCaseCb.isSelected();
	}

	/**
	 * 大文字小文字無視が有効かどうかを設定します。
	 * @param ignore Yes ならtrue, N0 ならfalse。
	 */
	public void setIgnoreCaseEnabled(boolean ignore){
		m_ignoreCaseCb.setSelected(ignore);
	}


	/**
	 * 各部品の有効・無効の切り替えを行います。
	 */
	private void updateButtons(){
		// Both flags are read fresh from the buttons on each call. Disabling a control keeps its
		// value, so a disabled same-XLinkRole box can still report true from
		// isSameXLinkRoleEnabled while element names are the target.
		boolean tgtLabel	= getTarget() == 2;
		// The two numeric fields are enabled oppositely, so exactly one of them is editable at any
		// time.
		boolean rate		= isUseConcordanceRateEnabled();
		
		// ラベルならラベルロールが選択可能
		m_labelRoleLb.setEnabled(tgtLabel);
		m_labelRoleCb.setEnabled(tgtLabel);
		// ラベルの時のみ有効
		m_sameXLinkRoleCb.setEnabled(tgtLabel);
		// 一致率を使う場合のみ入力可能
		m_conRateTf.setEnabled(rate);
		// 異なる文字の許容数を使う場合のみ入力可能
		m_numOfDiffCharsTf.setEnabled( !rate );
	}

	/**
	 * @see com.belnonex.xml.xbrl.swing.form.FormValidator#validateForms()
	 */
	public void validateForms(){
		// Both fields are checked whichever mode is selected, so a bad value in the disabled field
		// still fails validation. The rate is tested first: if the rate is "abc" and the count is
		// "-1", only the rate message is sent, pointing at m_conRateTf.
		int tempRate = getConcordanceRate();
		int tempNum  = getNumberOfDifferentCharacters();

		if( tempRate < 0 )
		{
			notifyValidationResult(
				new FormValidationEvent(
					this, 
					0,
					MessageCreator.createMessage(
						"com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem"+
							".msg.inputConcordanceRate"),
					m_conRateTf
				)
			);
			
		}else if( tempNum < 0 )
		{
			notifyValidationResult(
							new FormValidationEvent(
								this, 
								0,
								MessageCreator.createMessage(
									"com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem"+
										".msg.inputNumberOfCharacters"),
								m_numOfDiffCharsTf
							)
			);
		}else{
			// Every successful validation reuses the one VALID_EVENT instance created with this
			// panel as its source.
			notifyValidationResult(VALID_EVENT);
		}
	}
}
