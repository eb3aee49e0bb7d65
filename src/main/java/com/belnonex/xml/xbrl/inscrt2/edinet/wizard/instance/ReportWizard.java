/*
 * Page 1 of the instance wizard: four text fields for the discloser's Japanese and English name
 * and generic name, filled at first from the model. The fields are written back to the model only
 * by setReportWizardInput. validateForms checks them and reports the result to the validation
 * container.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.wizard.instance;

import com.belnonex.xml.xbrl.inscrt2.edinet.existing.ExistingInformationModel;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.InformationModel;
import com.belnonex.xml.xbrl.inscrt2.edinet.wizard.PageTitleProvider;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * MFRインスタンス生成の第１ステップ開示対象者情報の変更を行う。
 */
public class ReportWizard extends FormValidationPanel implements PageTitleProvider{

	/**
	 * Fields 0 to 3 are name JP, name EN, generic name JP and generic name EN; even indices are
	 * Japanese and odd indices are English.
	 */
	static final int releaseSize = 4;
	static final int reportSize = 7;
	/**
	 * One titled panel holds the name pair and one holds the generic-name pair.
	 */
	static final int panelNumber 	= 2;

	// フィールドラベル
	JLabel releaseLabel[] = new JLabel[releaseSize];
	// フィールドセット
	JTextField releaseText[] = new JTextField[releaseSize];

	// メインパネル
	JPanel releasePanel[] = new JPanel[panelNumber];

	GridBagConstraints constraints;
	GridBagLayout layout = new GridBagLayout();


	public ReportWizard(InformationModel model) {

		setLayout(new BorderLayout());

		buildReleasePanels(model);

		// **フォームの検証
		int cnt;

		// Registers every text field with the form validation.
		for(cnt = 0;cnt < releaseText.length; cnt++){
			this.addFormComponent(releaseText[cnt]);
		}
	}
	/**
	 * index / 2 picks the panel (0 for the name, 1 for the generic name). Even indices go to NORTH
	 * with a Japanese label and odd indices to CENTER with an English label; e.g. index 3 lands in
	 * panel 1, CENTER.
	 */
	private void addReleaseField(int index, String defaultValue) {
		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
		p.setBorder(BorderFactory.createEmptyBorder(2, 10, 2, 10));
		if (index % 2 == 0) {
			releasePanel[index/2].add(p, BorderLayout.NORTH);
			releaseLabel[index] = new JLabel("日本語名 :");
		} else {
			releasePanel[index/2].add(p, BorderLayout.CENTER);
			releaseLabel[index] = new JLabel("英語名 : ");
		}

		releaseLabel[index].setPreferredSize(new Dimension(100, 15));

		releaseText[index] = new JTextField(defaultValue);
		releaseText[index].setPreferredSize(new Dimension(300, 20));


		p.add(releaseLabel[index]);
		p.add(releaseText[index]);
	}


	/**
	 * 開示対象者の名称と総称のパネルを作成します。
	 */
	private void buildReleasePanels(InformationModel model) {
		// 全体を覆うパネルを作成
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		this.add(panel, BorderLayout.NORTH);

		// The order must match the field indices used by setReportWizardInput and validateForms.
		String values[] = {model.getReleaseNameJp(),
				 										 model.getReleaseNameEn(),
														 model.getReleaseGenericNameJp(),
														 model.getReleaseGenericNameEn()
													  }; // 最初の値をセット

		// 名称・総称のパネルを作成
		for(int i=0; i<panelNumber; i++){

            releasePanel[i] = new JPanel(new BorderLayout());

			releasePanel[i].setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		}

		// These titled borders replace the empty borders set in the loop above.
		releasePanel[0].setBorder(new TitledBorder("開示対象者の名称"));
		releasePanel[1].setBorder(new TitledBorder("開示対象者の総称"));

		for (int i=0; i < releaseText.length; i++) {
			addReleaseField(i, values[i]);
		}

		panel.add(releasePanel[0], BorderLayout.NORTH);
		panel.add(releasePanel[1], BorderLayout.CENTER);

	}
	public void setReportWizardInput(InformationModel model){
		model.setReleaseNameJp(releaseText[0].getText());
		model.setReleaseNameEn(releaseText[1].getText());
		model.setReleaseGenericNameJp(releaseText[2].getText());
		model.setReleaseGenericNameEn(releaseText[3].getText());
	}
	public void validateForms() {
		// A hidden page always reports valid, so it does not hold back Next.
		if (!isVisible()) {
			notifyValid();
			return;
		}
		String texts[] = new String[releaseText.length];

		for(int cnt = 0; cnt < texts.length; cnt++){
			texts[cnt] = releaseText[cnt].getText();
		}

		// 名称（日本語名）が空文字列のときはエラー
		if(texts[0].length() == 0){
			notifyValidationResult(new FormValidationEvent(this,
				0,
				"開示対象者の名称を入力してください",
				releaseText[0])
			  );
			return;
		}else{
			// 英語名のみ半角チェック
			for(int cnt = 1; cnt < texts.length; cnt += 2){
				if (texts[cnt].length() != 0) { // 空白の場合反応しない
					if (!DefaultUtility.isHankaku(texts[cnt])||DefaultUtility.isAllSpace(texts[cnt])) {
						notifyValidationResult(new FormValidationEvent(this,
							0,
							"半角文字で入力してください",
							releaseText[cnt])
					  );
					return;
					}
				}
			}
			notifyValid();

		}

	}


	public String getPageTitle() {
		return "開示対象者情報の設定";
	}

	// 既存情報の読み込みメソッド
	public void setExistingInformation(ExistingInformationModel existingInformationModel) {
		// Fills only the text fields; the model changes when setReportWizardInput runs.
		releaseText[0].setText(existingInformationModel.getInformationModel().getReleaseNameJp());
		releaseText[1].setText(existingInformationModel.getInformationModel().getReleaseNameEn());
		releaseText[2].setText(existingInformationModel.getInformationModel().getReleaseGenericNameJp());
		releaseText[3].setText(existingInformationModel.getInformationModel().getReleaseGenericNameEn());
	}


}
