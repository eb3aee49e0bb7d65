/*
 * Runs a modal, page-by-page wizard that fills an InformationModel. Page 1 is ReportWizard, page 2
 * is TypeWizard, page 3 is DateWizard, and each later page is an FSHeaderWizard for one flagged
 * report/type pair. Pages are kept in formPanels and built on first visit. Only the shown page is
 * registered with formPanelContainer, and its validation events set the Back/Next states.
 * nextAction stores the page being left into the model before showing the next one; passing the
 * last flagged header generates context IDs and XLink roles, sets finished and hides the dialog.
 * In convert mode the dialog moves ahead by itself and skips header pages through recursive
 * nextAction calls.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.wizard.instance;

import com.belnonex.xml.xbrl.inscrt2.edinet.existing.ExistingInformationModel;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.EdinetXLinkRoleManager;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.FinancialStatementType;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.InformationModel;
import com.belnonex.xml.xbrl.inscrt2.edinet.wizard.PageTitleProvider;
import com.belnonex.xml.xbrl.inscrt2.tdnet.CashFlowChangeDialog;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidationResultPanel;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

// インスタンス生成支援ウィザードクラス
public class InstanceSettingDialog extends JDialog implements ActionListener, FormValidationHandler{
	private JPanel basePanel = new JPanel(); //最下部に作るパネル
	private JLabel pageLabel; // ページ名を表示するラベル
	private JScrollPane scroll; // スクロールペイン
	private InformationModel model; // ウィザードで値を設定する情報モデル

// ウィザードクラスは、ここに変数だけ用意しておき、
// 実際に表示するときに生成するようにする
	private ReportWizard reportWizard;
	private TypeWizard typeWizard;
	private DateWizard dateWizard;
	/**
	 * One slot per report/type pair, index = report*4 + type, for 6 reports of 4 types each; e.g.
	 * index 9 is report 2, type 1. Each is created on first visit and kept, so Back and Next reuse
	 * the entered values.
	 */
	private FSHeaderWizard[] fsHeaderWizard = new FSHeaderWizard[6*4];
	/**
	 * Marks which report/type pairs get a header page, with the same indexing as fsHeaderWizard;
	 * it is replaced by TypeWizard's result each time page 3 is entered.
	 */
	private boolean[] fsHeaderFlag = new boolean[6*4];

	private JButton[] commonButton = new JButton[3];
	private JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

	/**
	 * 1-based page number. Pages above 3 do not map to fixed slots: page n shows the (n-3)th
	 * flagged entry of fsHeaderFlag.
	 */
	private int wizardNumber = 1;
	/**
	 * Slots 0 to 2 hold the report, type and date pages, and slot i+3 holds fsHeaderWizard[i],
	 * giving 3 + 24 = 27.
	 */
	private FormValidationPanel[] formPanels = new FormValidationPanel[27];
	private FormValidationPanelContainer formPanelContainer;
	private FormValidationResultPanel validationResultPanel;
	private ExistingInformationModel existingInformationModel;
	GridBagConstraints constraints;
	GridBagLayout layout = new GridBagLayout();
	CardLayout cardLayout;
	/**
	 * Set from each validation event; while it is true, Next is disabled.
	 */
	private boolean error; // エラーがあるか否か

	private EdinetXLinkRoleManager xlinkRoleManager;

	boolean[] previousFlag = new boolean[6];

	private boolean finished; // ウィザードの終了。キャンセルした場合はfalseのまま isFinishedでチェック
	private boolean reportWizardFlag = false;
	private boolean typeWizardFlag = false;
	private boolean dateWizardFlag = false;
	/**
	 * Marks header pages that have already received existing information, so a revisit does not
	 * overwrite what the user edited.
	 */
	private boolean[] fsHeaderWizardFlag = new boolean[6*4];

	/**
	 * These four counts are read from the model only in convert mode, and they steer how many
	 * pages nextAction skips and where backAction returns.
	 */
	private int consQuarterlyCount;
	private int nonConsQuarterlyCount;
	private int consCFindex;
	private int nonConsCFindex;


	/**
	 * True when the existing information is flagged for conversion; it changes the Back limits,
	 * page skipping and the previous-header copy.
	 */
	private boolean convertFlag = false;

	/**
	 * Builds the first page and the frame around it; the dialog is modal but is not shown here.
	 * With existing information, page 1 is pre-filled from it. In convert mode the CF indices stay
	 * 0 unless ccDialog asks to add that statement, and the wizard moves straight to page 2;
	 * ccDialog is read only in that mode.
	 */
	public InstanceSettingDialog(Frame owner,
								 String title,
								 TaxonomySet taxonomySet,
								 InformationModel model,
								 ExistingInformationModel existingInformationModel,
								 CashFlowChangeDialog ccDialog
	){
		super(owner,title,true);
		this.model = model;
		pageLabel = new JLabel();
		pageLabel.setOpaque(true);
		pageLabel.setPreferredSize(new Dimension(100,30));
		FontUIResource font = (FontUIResource)UIManager.get("OptionPane.font");
		pageLabel.setFont(font);
		pageLabel.setForeground(Color.blue);
		pageLabel.setBorder(BorderFactory.createRaisedBevelBorder());
		Color color = pageLabel.getBackground();
		pageLabel.setBackground(color.brighter());
		basePanel.setLayout(new BorderLayout());

		for(int i = 0; i < fsHeaderFlag.length; i ++){
			fsHeaderFlag[i] = false;
		}

		formPanelContainer = new FormValidationPanelContainer();
		formPanelContainer.addFormValidationHandler(this);
		formPanelContainer.setLayout(new BorderLayout());

		setupButton();

		reportWizard = new ReportWizard(model); // Reportのウィザードを生成
		formPanels[0] = reportWizard;				// 第1ページとしての生成
		// 第1ページに読み込んだ情報を設定
		if(existingInformationModel != null && !reportWizardFlag){
			reportWizard.setExistingInformation(existingInformationModel);
			this.existingInformationModel = existingInformationModel;
			reportWizardFlag = true;
			// ヘッダウィザードの読み込み済みフラグの初期化
			for(int i = 0; i < fsHeaderWizardFlag.length; i++){
				fsHeaderWizardFlag[i] = false;
			}
		}

		scroll = new JScrollPane(formPanels[0]);
		scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		formPanelContainer.add(scroll);
		formPanelContainer.addFormValidationPanel(formPanels[0]);
		validationResultPanel = new FormValidationResultPanel(formPanelContainer);
		basePanel.add(validationResultPanel, BorderLayout.CENTER);
		basePanel.add(buttonPanel, BorderLayout.SOUTH);
		getContentPane().add(pageLabel, BorderLayout.NORTH);
		getContentPane().add(basePanel);
		// Built once from the taxonomy set and used only when the wizard finishes, to generate
		// XLink roles.
		xlinkRoleManager = new EdinetXLinkRoleManager(taxonomySet);

		updatePageLabel(formPanels[0]);

		if(existingInformationModel != null && existingInformationModel.isConvertFlag()){
			convertFlag = true;
			if(ccDialog.isAddConsCF()){
				consCFindex = model.getCFIndex(true);
			}
			consQuarterlyCount = model.getQuarterlyCount(true);
			if(ccDialog.isAddNonConsCF()){
				nonConsCFindex = model.getCFIndex(false);
			}
			nonConsQuarterlyCount = model.getQuarterlyCount(false);
			// At page 2, convertFlag suppresses setVisible, so this call only switches panels.
			nextAction();
		}
	}
	// ウィザードのボタン設定
	public void setupButton(){
		String[] labels = {"< 戻る", "次へ >", "取消"};
		for(int i = 0; i < labels.length; i++){
			commonButton[i] = new JButton(labels[i]);
			constraints = new GridBagConstraints();
			constraints.anchor = GridBagConstraints.EAST;
			constraints.insets = new Insets(5,5,0,0);
			if(i == labels.length-1){
				constraints.gridwidth = GridBagConstraints.REMAINDER;
			}
			layout.setConstraints(commonButton[i], constraints);
			buttonPanel.add(commonButton[i]);
		}
		// 最初は「戻る」「次へ」ともに押すことができないようにする
		if(wizardNumber == 1){
			commonButton[0].setEnabled(false);
			commonButton[1].setEnabled(false);
		}

		// The action commands route clicks through actionPerformed to backAction, nextAction or
		// cancelAction.
		commonButton[0].setActionCommand("Back");
		commonButton[1].setActionCommand("Next");
		commonButton[2].setActionCommand("Cancel");
		for(int i = 0; i < labels.length; i++){
			commonButton[i].addActionListener(this);
		}
	}

	// コンテントペインへシリアルにコンポーネントを追加するためのメソッド
	public void setupComponent(JComponent component){
		constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(5,5,0,0);
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		layout.setConstraints(component,constraints);
		getContentPane().add(component);

	}

	// 各ウィザードパネルをセットするメソッド
	public void setFormPanelForNext(int wizardNumber){
		// Also used by backAction. Callers first clear formPanelContainer and unregister the panel
		// being left, so only the shown page stays registered.
		JPanel panel = new JPanel(new BorderLayout());
		// Placing the page at NORTH keeps its preferred height inside the scroll pane instead of
		// stretching it.
		panel.add(formPanels[wizardNumber], BorderLayout.NORTH);
		scroll = new JScrollPane(panel);
		scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		formPanelContainer.add(scroll, BorderLayout.CENTER);
		formPanelContainer.addFormValidationPanel(formPanels[wizardNumber]);
		// Validates the new page at once so the button states reflect its current input.
		formPanelContainer.validateForms();
		basePanel.add(validationResultPanel, BorderLayout.CENTER);
		basePanel.add(buttonPanel, BorderLayout.SOUTH);
		getContentPane().add(basePanel);
		updatePageLabel(formPanels[wizardNumber]);
	}

	// 入力値がエラーを起こす場合「次へ」ボタンを押すことができないようにする

	public void formValidated(FormValidationEvent event){
		// Error level 0 is what the pages here use for invalid input (see ReportWizard), so level
		// 0 disables Next.
		this.error = (event.getErrorLevel() == 0);

		updateButtonStates();
	}

	/** ボタンの状態を更新。 */
	private void updateButtonStates() {
		// Back is off on page 1, and in convert mode also on page 2.
		commonButton[0].setEnabled((wizardNumber > 1));
		if(convertFlag){
			commonButton[0].setEnabled((wizardNumber > 2));
		}
		commonButton[1].setEnabled(!error);
	}


	public void actionPerformed(ActionEvent event){
		String ac = event.getActionCommand();
		if(ac.equals("Back")){
			backAction();
		}else if(ac.equals("Next")){
			nextAction();
		}else if(ac.equals("Cancel")){
			cancelAction();
		}
	}

	/**
	 * Steps back one page. wizardNumber is decremented first, so from here on it names the page
	 * being returned to; the page being left is unregistered, and the earlier page is shown again
	 * with its kept values.
	 */
	public void backAction(){
		wizardNumber--;
		formPanelContainer.removeAll();
		if(wizardNumber == 1){
			formPanelContainer.removeFormValidationPanel(formPanels[wizardNumber]);
			setFormPanelForNext(wizardNumber-1); // backのときのsetFormPanelForNext
			commonButton[0].setEnabled(false);
			setVisible(true);
		}else if(wizardNumber == 2){
			formPanelContainer.removeFormValidationPanel(formPanels[wizardNumber]);
			setFormPanelForNext(wizardNumber-1);
			setVisible(true);
			if(convertFlag){
				commonButton[0].setEnabled(false);
			}
		}else if(wizardNumber == 3){
			// Re-initialises the date page from the model before it is shown again.
			dateWizard.init(model);
			// The page being left is the first flagged header, and its slot is that index + 3.
			int cnt = 0;
			for(cnt = 0; cnt < fsHeaderFlag.length; cnt++){
				if(fsHeaderFlag[cnt]){
					break;
				}
			}
			formPanelContainer.removeFormValidationPanel(formPanels[cnt+3]);
			setFormPanelForNext(wizardNumber-1);
			setVisible(true);
		}else if(wizardNumber > 3){
			int cnt = 0;
			int num = -1;
			int num2 = 0;
			// Leaving any header page means the page returned to is not the last, so the finish
			// label is reset.
			commonButton[1].setText("次へ");
			// In convert mode, Back from a header page returns to the type page with wizardNumber
			// reset to 2. The exception is the page reached with both CF indices set, which goes
			// back to slot 22, the header for report 4, type 3.
			if(convertFlag){
				num2 = 1;
				if((consCFindex != 0
				  && nonConsCFindex != 0
				  && wizardNumber == 2+consQuarterlyCount+nonConsCFindex)
					){
					formPanelContainer.removeFormValidationPanel(formPanels[formPanels.length-1]);
					setFormPanelForNext(formPanels.length-5);
				}else{
					for(int i = 0; i < fsHeaderFlag.length; i++){
						if(fsHeaderFlag[i]){
							cnt++;
							if(cnt == wizardNumber-2){
								num = i;
							}
						}
					}
					wizardNumber = 2;
					formPanelContainer.removeFormValidationPanel(formPanels[num+3]);
					setFormPanelForNext(1);
				}
				setVisible(true);
			}else{
				// Finds the new current header (the (n-3)th flag, num) and the header being left
				// (the (n-2)th flag). E.g. with flags at 0 and 5, going from page 5 to page 4
				// gives num = 0, removes formPanels[8] and shows formPanels[3].
				for(int i = 0; i < fsHeaderFlag.length; i++){
					if(fsHeaderFlag[i]){
						cnt++;
						if(cnt == wizardNumber-3){
							num = i;
						}
						if(cnt == wizardNumber-2){
							num2 = 1;
							formPanelContainer.removeFormValidationPanel(formPanels[i+3]);
							if(num == -1){
								// 一番上
								setFormPanelForNext(2);
							}else{
								setFormPanelForNext(num+3);
							}
							setVisible(true);
							break;
						}
					}
				}
			}
			if(num2 == 0){
				System.out.println("完了");
			}



		}
	}

	/**
	 * Stores the current page's input into the model, then builds the next page (once) and shows
	 * it. On pages above 3 it walks fsHeaderFlag, and when no flagged entry is left it finishes
	 * the wizard. In convert mode it may call itself to skip pages.
	 */
	public void nextAction(){
		wizardNumber++;
		formPanelContainer.removeAll();
		if(wizardNumber == 2){
			// TypeWizard is built once: its defaults go into the model, existing information is
			// applied once, and the model values are then shown.
			if(formPanels[wizardNumber-1] == null){
				typeWizard = new TypeWizard(model);
				typeWizard.setDefaultValues2Model(model);
				formPanels[wizardNumber-1] = typeWizard;

				// 読み込み
				if(existingInformationModel != null && !typeWizardFlag){
					typeWizard.setExistingInformation(existingInformationModel,model);
					typeWizardFlag = true;
				}

				typeWizard.setValues2Wizard(model);
			}
			// 1の入力値取得
			reportWizard.setReportWizardInput(model);
			formPanelContainer.removeFormValidationPanel(formPanels[wizardNumber-2]);
			setFormPanelForNext(wizardNumber-1);
			if(!convertFlag){
				commonButton[0].setEnabled(true);
				setVisible(true);
			}
		}else if(wizardNumber == 3){
			if(dateWizard == null){
				dateWizard = new DateWizard(model);
				formPanels[wizardNumber-1] = dateWizard;
				// 読み込み
				if(existingInformationModel != null && !dateWizardFlag){
					dateWizard.setExistingInformation(existingInformationModel,model);
					dateWizardFlag = true;
				}
			}
			// The type page returns the 24 flags that decide which header pages follow.
			fsHeaderFlag = typeWizard.setTypeWizardInput(model);
			formPanelContainer.removeFormValidationPanel(formPanels[wizardNumber-2]);
			setFormPanelForNext(wizardNumber-1);
			// Convert mode skips ahead by calling nextAction repeatedly; each call advances one
			// header page and stores the one it leaves. E.g. consQuarterlyCount 2, consCFindex 0
			// and nonConsCFindex 1 give three calls, ending on page 6.
			if(convertFlag){
				if(consQuarterlyCount != 0){
					if(consCFindex == 0){
						for(int i = 0; i < consQuarterlyCount + nonConsCFindex; i++){
							nextAction();
						}
					}else{
						if(nonConsCFindex == 0){
							commonButton[1].setText("完了");
						}
						for(int i = 0; i < consCFindex; i++){
							nextAction();
						}
					}
				}else{
					for(int i = 0; i < nonConsCFindex; i++){
						nextAction();
					}
				}
			}else{
				setVisible(true);
			}
		}else if(wizardNumber > 3){
			// 日付ウィザードの値を入力
			if(wizardNumber == 4){
				dateWizard.setDateWizardInput(model);
			}
			int finish = 0;
			// Finds the highest flagged index; its page gets the 完了 label.
			for(int i = fsHeaderFlag.length-1; i >= 0; i--){
				if(fsHeaderFlag[i]){
					finish = i;
					break;
				}
			}

			int cnt = 0;
			int count = 0;
			int num = -1;
			int num2 = 0;
			for(int i = 0; i < fsHeaderFlag.length; i++){
				if(fsHeaderFlag[i]){
					cnt++;
					// The (n-4)th flagged entry is the page being left, and its header input is
					// saved to its report/type.
					if(cnt == wizardNumber-4){
						//  直前の入力値取得
						num = i;
						fsHeaderWizard[num].setHeaderWizardInput(model.financialStatementReport[num/4].financialStatementType[num%4]);
					}
					// The (n-3)th flagged entry is the page to show.
					if(cnt == wizardNumber-3){
						num2 = 1;
						int listNumber = 0;
						// Counts flags from the start of this report's block of four up to i; a
						// count of 1 means i is the report's first chosen type. E.g. i = 9 with
						// flags at 8 and 9 gives 2.
						for(int j = (i/4)*4; j < i+1; j++){
							if(fsHeaderFlag[j]){
								listNumber++;
							}
						}
						if(fsHeaderWizard[i] == null){
							FinancialStatementType wizardTarget = model.financialStatementReport[i/4].financialStatementType[i%4];
							fsHeaderWizard[i] = new FSHeaderWizard(model.financialStatementReport[i/4].getReportID(), // parent
							                                     wizardTarget, 	// target
							                                     model.isReportFlag(),
							                                     model.getQuarterPeriod());
							// デフォルトの作成
							fsHeaderWizard[i].setDefaultValues(model, wizardTarget);
				formPanels[i+3] = fsHeaderWizard[i]; // 0,1 reportType,TypeWizard 2 DateWizard
						}
						// The first chosen type of a report gets an initial header; later ones
						// copy from the previous flagged page instead.
						if(listNumber == 1){
							fsHeaderWizard[i].setupInitialHeader(model.financialStatementReport[i/4].financialStatementType[i%4]);
						}
						if(num == -1){
							formPanelContainer.removeFormValidationPanel(formPanels[2]);
						}else{
							if(!convertFlag){
								fsHeaderWizard[i].setPreviousHeaderWizardInput(model.financialStatementReport[num/4].financialStatementType[num%4],model.financialStatementReport[i/4].financialStatementType[i%4]);
							}else{
								// In convert mode the previous header is copied only for the last
								// slot (23), only when both CF indices are set, and always from
								// report 4, type 3.
								if((consCFindex != 0
								  && nonConsCFindex != 0
								  && i == fsHeaderFlag.length-1)
								   ){
									   fsHeaderWizard[i].setPreviousHeaderWizardInput(model.financialStatementReport[4].financialStatementType[3],model.financialStatementReport[i/4].financialStatementType[i%4]);
								   }
							}
							formPanelContainer.removeFormValidationPanel(formPanels[num+3]);
						}

						// headerの値を読み込み
						if(existingInformationModel != null && !fsHeaderWizardFlag[i]){
							fsHeaderWizard[i].setExistingInformation(i,existingInformationModel,model);
							fsHeaderWizardFlag[i] = true;
						}
						fsHeaderWizard[i].setValues2Wizard(model, model.financialStatementReport[i/4].financialStatementType[i%4]);
						setFormPanelForNext(i+3);
						if(i == finish){
							commonButton[1].setText("完了");
						}
						setVisible(true);
						break;
					}

				}
			}
			// Further convert-mode skips happen once cnt, the number of flags counted up to the
			// shown page, equals consCFindex + 1.
			if(convertFlag){
				if(consQuarterlyCount != 0 && consCFindex != 0){
					if(consCFindex+1 == cnt){
						for(int i=0; i < nonConsCFindex-1; i++){
							nextAction();
						}
					}
				}
				if(consCFindex != 0 && nonConsCFindex == 0){
					if(consCFindex+1 == cnt){
						for(int i=0; i < nonConsQuarterlyCount; i++){
							nextAction();
						}
					}
				}
			}
			// No flagged entry matched, so the last header was just saved: IDs and roles are
			// generated, the run is marked finished and the dialog closes.
			if(num2 == 0){
				DefaultUtility.generateContextId(model);
				DefaultUtility.generateXLinkRoles(model, xlinkRoleManager);
				finished = true;
				setVisible(false);
			}
		}

		// Keeps keyboard focus on Next after every move.
		commonButton[1].requestFocusInWindow();

	}

	// キャンセルした場合は未完了として閉じる
	public void cancelAction(){
		// Leaving finished false makes isFinished report the run as cancelled; model values
		// already stored are not reverted.
		finished = false;
		setVisible(false);
	}

	// ウィザードが実行されたか
	public boolean isFinished() {
		return finished;
	}

	public InformationModel getInformationModel() {
		return model;
	}

	/**
	 * Shows the page's own title if it provides one, and otherwise clears the label.
	 */
	private void updatePageLabel(FormValidationPanel panel) {
		if (panel instanceof PageTitleProvider) {
			pageLabel.setText(((PageTitleProvider) panel).getPageTitle() );
		} else {
			pageLabel.setText("");
		}
	}

}
