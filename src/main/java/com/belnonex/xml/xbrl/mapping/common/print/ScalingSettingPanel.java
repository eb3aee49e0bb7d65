/*
 * Form content for the scaling dialog: three grouped radio buttons choose manual, fit to one page
 * or fit to page width, and only manual enables the percentage field. setScalingInfo loads a
 * ScalingInfo by clicking the matching button, so the listeners that handle user clicks also set
 * the field's enabled state. getScalingInfo builds a new ScalingInfo from the current selection.
 * validateForms runs because the panel registers itself as a form component, and it accepts manual
 * mode only with a positive whole number.
 */
package com.belnonex.xml.xbrl.mapping.common.print;

import com.belnonex.xml.xbrl.mapping.common.res.MappingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.general.NumberDocument;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * 倍率設定ダイアログの中身
 */
class ScalingSettingPanel extends FormValidationPanel
{
	// -------------------------------------------------------------------------
	// メンバ
	// -------------------------------------------------------------------------
	/**
	 * 倍率入力フィールド
	 */
	private JTextField scalingField;
	
	/**
	 * 通常表示のラジオボタン
	 */
	private JRadioButton manualRadioButton;
	
	/**
	 * 印刷ページ数を一つにするかのラジオボタン
	 */
	private JRadioButton onePageRadioButton;
	
	/**
	 * 印刷ページ幅を一つにするかのラジオボタン
	 */
	private JRadioButton pageWidthRadioButton;
	
	/**
	 * 倍率設定手動のときのパネル
	 */
	private JPanel scalePanel;
	
	static {
		MessageCreator.addResourceBundle(
				MappingCommonResourceKeys.RESOURCE_NAME);
	}
	
	/**
	 * コンストラクタ
	 */
	public ScalingSettingPanel()
	{
		// UIコンポーネントの構築
		// 最終的に mainPanel に収める
		JPanel mainPanel = new JPanel(new BorderLayout());
		
		// scalePanel holds the label, the field and the % sign, and is placed under the manual
		// button further down.
		JPanel p = scalePanel = new JPanel();
		JLabel label = new JLabel(
				MessageCreator.createMessage(
						"mappingcommon.labelScale")
						+ " : ");
		p.add(label);
		
		scalingField = new JTextField(3);
		scalingField.setDocument(new NumberDocument(3));
		p.add(scalingField);
		
		label = new JLabel("%");
		p.add(label);
		
		p = new JPanel(new BorderLayout());
		JPanel pp = new JPanel(new BorderLayout());
		// Manual starts selected, so one button of the group is always selected.
		pp.add(manualRadioButton = new JRadioButton(
				MessageCreator.createMessage(
						"mappingcommon.labelManual")
						,true)
				,BorderLayout.NORTH);
		pp.add(scalePanel,BorderLayout.CENTER);
		
		p.add(pp,BorderLayout.NORTH);

		p.add(onePageRadioButton = new JRadioButton(
				MessageCreator.createMessage(
						"mappingcommon.labelScalingtofitonepage"))
				,BorderLayout.CENTER);
		p.add(pageWidthRadioButton = new JRadioButton(
				MessageCreator.createMessage(
						"mappingcommon.labelScalingtofitthepagewidth"))
				,BorderLayout.SOUTH);
		
		// ボタングループに登録：3 つのラジオボタンのうち１つしか選択できなようにする
		ButtonGroup sbg = new ButtonGroup();
		sbg.add(manualRadioButton);
		sbg.add(onePageRadioButton);
		sbg.add(pageWidthRadioButton);

		// イベントハンドラ
		manualRadioButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Each radio button's listener only switches the field's enabled state; the chosen
				// mode itself is read from the buttons in getScalingInfo.
				selectedManual();
			}
		});
		onePageRadioButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				selectedOnePage();
			}
		});
		pageWidthRadioButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				selectedPageWidth();
			}
		});

		// コンポーネントのレイアウト
		mainPanel.add(p, BorderLayout.CENTER);

		// 最終的なレイアウト
		this.setLayout(new BorderLayout());
		this.add(mainPanel, BorderLayout.CENTER);

		// ダミー
		p = new JPanel();

		// パネル自身をチェック対象として登録する
		this.addFormComponent(this);
	}

	/**
	 * ScalingInfo の作成と返却
	 *
	 * @return 現在の UI のステータスの ScalingInfo：作成して返す
	 */
	public ScalingInfo getScalingInfo()
	{
		ScalingInfo scalingInfo = new ScalingInfo();

		if (manualRadioButton.isSelected())
		{
			// The mode stays MODE_MANUAL from the ScalingInfo constructor. parseInt throws
			// NumberFormatException on empty or non-numeric text, and validateForms reports such
			// text as invalid.
			scalingInfo.setScale(Integer.parseInt(scalingField.getText()));
		}
		else if (onePageRadioButton.isSelected())
		{
			scalingInfo.setScalingMode(ScalingInfo.MODE_ONE_PAGE);
		}
		else if (pageWidthRadioButton.isSelected())
		{
			scalingInfo.setScalingMode(ScalingInfo.MODE_PAGE_WIDTH);
		}

		return scalingInfo;
	}

	/**
	 * 現在の ScalingInfo から UI のステータスを設定する
	 *
	 * @param scalingInfo 現在の ScalingInfo
	 */
	public void setScalingInfo(ScalingInfo scalingInfo)
	{
		// The scale is written even for the fit modes, where the field is disabled, so switching
		// back to manual shows the stored value.
		scalingField.setText(String.valueOf(scalingInfo.getScale()));
		// doClick fires the action listeners, enabling or disabling the field. An unknown mode
		// clicks nothing and leaves the current selection.
		switch (scalingInfo.getScalingMode())
		{
			case ScalingInfo.MODE_MANUAL:
				manualRadioButton.doClick();
				break;

			case ScalingInfo.MODE_ONE_PAGE:
				onePageRadioButton.doClick();
				break;

			case ScalingInfo.MODE_PAGE_WIDTH:
				pageWidthRadioButton.doClick();
				break;
		}
	}

	/**
	 * 通常表示が選択されたときのコンポーネントの状態制御を行う
	 */
	protected void selectedManual()
	{
		scalingField.setEnabled(true);
	}

	/**
	 * ページ横幅に収まる設定が選択されたときのコンポーネントの状態制御を行う
	 */
	protected void selectedPageWidth()
	{
		scalingField.setEnabled(false);
	}

	/**
	 * １ページに収まる設定が選択されたときのコンポーネントの状態制御を行う
	 */
	protected void selectedOnePage()
	{
		scalingField.setEnabled(false);
	}

	/**
	 * 入力フィールドのバリデーション
	 */
	public void validateForms()
	{
		if (manualRadioButton.isSelected())
		{
			/*
			 * 通常表示が選択されている場合のに入力フィールドをチェック
			 */
			try
			{
				// For example 150 and 1 pass, 0 fails the test and empty text throws; both
				// failures fall through to the error below.
				if (Integer.parseInt(scalingField.getText()) > 0)
				{
					notifyValid();
					return;
				}
			}
			catch (NumberFormatException e)
			{
			}

			// The event names scalingField as the component in error.
			notifyValidationResult(
					new FormValidationEvent(this
							,0
							, MessageCreator.createMessage(
									"mappingcommon.labelInvalidscale")
							,scalingField));
		}
		else
		{
			// エラーが存在しない場合のみ，成功をイベント通知
			notifyValid();
		}
	}
}
