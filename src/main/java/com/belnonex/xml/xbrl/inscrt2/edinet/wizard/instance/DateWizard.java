/*
 * Builds a wizard page where the user enters start and end dates for two to four reporting
 * periods, arranged to suit which pair of financialStatementReport flags is set and whether the
 * model is a report file. init clears and rebuilds the panels, stores the chosen layout type in
 * dateID (0–5) and adds a DateCheckListener to each field. The constructor then writes default
 * dates into the model and copies them into the fields. As the user types, the listeners fill in
 * related fields. validateForms checks each field's format and then the rules between periods, and
 * setDateWizardInput writes the field text back to the model. Nearly every method branches on
 * dateID, so init must run before any of them.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.wizard.instance;

import com.belnonex.xml.xbrl.inscrt2.edinet.existing.ExistingInformationModel;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.EdinetDocumentProperties;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.FinancialStatementDate;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.InformationModel;
import com.belnonex.xml.xbrl.inscrt2.edinet.wizard.PageTitleProvider;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

//----------------------------------------
// 期間設定ウィザード
//----------------------------------------
class DateWizard
	extends FormValidationPanel
	implements PageTitleProvider {

	/**
	 * Largest number of periods any layout uses; every field array has this many slots even when
	 * fewer are shown. In setupPanel, setupQuarterPanel and getErrorDateComponent, a parameter of
	 * the same name hides this constant.
	 */
	final static int dateSize = 4;
	
	JPanel boxPanel;	// Boxレイアウト時のルートパネル
	
	/**
	 * Index i in each of these arrays belongs to period i, and durationPanel[i] holds that
	 * period's start label, start field, end label and end field, in that order.
	 */
	JLabel[] startLabel = new JLabel[dateSize];	// 開始日ラベル
	JTextField[] startText = new JTextField[dateSize];	// 開始日入力
	JLabel[] endLabel = new JLabel[dateSize];	// 終了日ラベル
	JTextField[] endText = new JTextField[dateSize];	// 終了日入力
	JPanel[] durationPanel = new JPanel[dateSize];	// 期間設定用パネル

	/**
	 * Three panels: dateID 2 puts two duration panels into each of the first two, and dateID 5
	 * uses all three.
	 */
	JPanel[] quarterPanel = new JPanel[dateSize-1];	// 四半期期間設定用パネル
	
	/**
	 * Set only by init: 0, 1 and 2 are the annual, interim and quarter cases of a non-report
	 * model, and 3, 4 and 5 are the annual, interim and quarter cases of a report file. Until init
	 * sets it, it keeps its default of 0.
	 */
	int dateID;		// 日付のタイプ
	/**
	 * One GridBagLayout is shared by every quarter panel. Constraints stored through it only take
	 * effect in containers that use it; boxPanel uses a BoxLayout and ignores them.
	 */
	GridBagLayout layout = new GridBagLayout();	// レイアウト
	GridBagConstraints constraints; // レイアウト制約
	
	// コンポーネントにレイアウトを設定する
	public void setupComponent(JComponent target, JPanel container)
	{
		// Each call builds fresh constraints: anchored left, filled horizontally, on a row of its
		// own (REMAINDER), with a 5-pixel gap above and to the left.
		constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(5, 5, 0, 0);
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		layout.setConstraints(target, constraints);
		container.add(target);
	}

	// ラベルにレイアウトを設定する
	public void setupLabel(JLabel label, int dateID, String labelName)
	{
		// Labels and fields are appended in call order, so init's order of calls fixes the
		// left-to-right order in the FlowLayout panel.
		label.setText(labelName);
		durationPanel[dateID].add(label);
	}

	// テキスト入力コンポーネントを設定する
	public void setupTextField(JTextField text, int dateID, boolean isActive)
	{
		// A fixed 150x20 preferred size keeps every field the same width whatever it contains,
		// since a JTextField with no columns and no text is sized very narrow.
		text.setPreferredSize(new Dimension(150, 20));
		durationPanel[dateID].add(text);
	}	

	// 選択された期間をもとにコンポーネントを追加する
	public void setupPanel(InformationModel informationModel, int dateSize)
	{
		// Set to 1 when setupQuarterPanel has already placed the panels, so the plain stacking at
		// the end is skipped.
		int quarterFlag = 0;
		// The three-slot array is replaced by getDateTitle's result; title[i] becomes the border
		// text of durationPanel[i], so the result needs at least dateSize entries.
		String[] title = new String[3];
		
		// Follows the same flag order as init, so the title set always matches the dateID chosen
		// there: pairs 0–1, 2–3 and 4–5 are checked in that order and the first set pair wins.
		if (informationModel.isReportFlag() == false){
			if (informationModel.financialStatementReport[0].isReportFlag() == true ||
				informationModel.financialStatementReport[1].isReportFlag() == true){
				
				title = DefaultUtility.getDateTitle("Annual");

			}
			else if (informationModel.financialStatementReport[2].isReportFlag() == true ||
				informationModel.financialStatementReport[3].isReportFlag() == true){
				
				title = DefaultUtility.getDateTitle("Interim");
			}
			else if (informationModel.financialStatementReport[4].isReportFlag() == true ||
					informationModel.financialStatementReport[5].isReportFlag() == true){

				title = DefaultUtility.getDateTitle("Quarter");
				// 四半期期間設定時
				setupQuarterPanel(title, dateSize);
				quarterFlag = 1;
			}
		}
		// レポートファイルの場合
		else{
			// For report files the interim and quarter pairs are checked first, and annual is the
			// fallback when neither is set.
			if (informationModel.financialStatementReport[2].isReportFlag() == true ||
					informationModel.financialStatementReport[3].isReportFlag() == true){

				title = DefaultUtility.getDateTitle("ReportInterim");
			}
			else if (informationModel.financialStatementReport[4].isReportFlag() == true ||
					informationModel.financialStatementReport[5].isReportFlag() == true){

				title = DefaultUtility.getDateTitle("ReportQuarter");
				// 四半期期間設定時
				setupQuarterPanel(title, dateSize);
				quarterFlag = 1;
			}
			else title = DefaultUtility.getDateTitle("ReportAnnual");
		}
		
		// Example: dateID 0 passes 2, so durationPanel 0 and 1 get titles and are stacked into
		// boxPanel, while panels 2 and 3 hold their fields but are never shown.
		if (quarterFlag == 0){
			for (int i = 0; i < dateSize; i++){
				TitledBorder tb = new TitledBorder(title[i]);
				durationPanel[i].setBorder(tb);
			}

			for (int i = 0; i < dateSize; i++)
				setupComponent(durationPanel[i], boxPanel);
		}
	}

	// 四半期期間設定用パネルを設定する
	public void setupQuarterPanel(String[] title, int dateSize)
	{
		// The two sub-titles used for the quarter breakdown; which panel gets which depends on the
		// branch below.
		String[] quarterTitle = {"会計期間", "累計期間"};
		
		// All three quarter panels get a title from title[0..2], so the quarter title sets need at
		// least three entries, even though the non-report case shows only two panels.
		for (int i = 0; i < quarterPanel.length; i++){
			TitledBorder qtb = new TitledBorder(title[i]);
			quarterPanel[i].setBorder(qtb);
			quarterPanel[i].setLayout(layout);
		}

		// レポートファイルの四半期の時
		if (dateID == 5){
			for (int i = 2; i < dateSize; i++){
				TitledBorder tb = new TitledBorder(quarterTitle[i-2]);
				durationPanel[i].setBorder(tb);
			}

			setupComponent(durationPanel[0], quarterPanel[0]);
			setupComponent(durationPanel[1], quarterPanel[1]);
			setupComponent(durationPanel[2], quarterPanel[2]);
			setupComponent(durationPanel[3], quarterPanel[2]);

			for (int i = 0; i < quarterPanel.length; i++)
				setupComponent(quarterPanel[i], boxPanel);
		}
		// 四半期の時
		else{
			// Non-report quarter case: i % 2 gives panels 0 and 2 the first sub-title and panels 1
			// and 3 the second, and i / 2 puts panels 0–1 into quarterPanel[0] and 2–3 into
			// quarterPanel[1].
			for (int i = 0; i < durationPanel.length; i++){
				TitledBorder tb = new TitledBorder(quarterTitle[i % 2]);
				durationPanel[i].setBorder(tb);
			}

			for (int i = 0; i < durationPanel.length; i++)
				setupComponent(durationPanel[i], quarterPanel[i/2]);

			// Stops at length - 1, so quarterPanel[2] is left out of boxPanel in this case.
			for (int i = 0; i < quarterPanel.length - 1; i++)
				setupComponent(quarterPanel[i], boxPanel);
			
		}
	}
	
	// 各種コンポーネントを設定する
	public void init(InformationModel informationModel)
	{
		// 全てのコンポーネントを外す
		boxPanel.removeAll();
		// Every level of the tree is emptied, so init can run again with different flags without
		// leaving old panels behind or duplicating children.
		for (int i = 0; i < durationPanel.length; i++)
			durationPanel[i].removeAll();
		for (int i = 0; i < quarterPanel.length; i++)
			quarterPanel[i].removeAll();

		// All four duration panels get their label and field pair even when fewer periods are
		// shown; unused panels are simply never added to boxPanel.
		for (int i = 0; i < dateSize; i++){
			setupLabel(startLabel[i], i, "開始日");
			setupTextField(startText[i], i, false);
			setupLabel(endLabel[i], i, "終了日");
			setupTextField(endText[i], i, true);
		}		

		// Picks dateID and the period count (2, 3, 4 for dateID 0–2 and 3, 4, 2 for dateID 3–5).
		// If a non-report model has none of the six flags set, dateID keeps its previous value and
		// nothing is placed in boxPanel.
		if (informationModel.isReportFlag() == false){
			if (informationModel.financialStatementReport[0].isReportFlag() == true || 
				informationModel.financialStatementReport[1].isReportFlag() == true){

				dateID = 0;
				setupPanel(informationModel, 2);
			}
			else if (informationModel.financialStatementReport[2].isReportFlag() == true || 
					 informationModel.financialStatementReport[3].isReportFlag() == true){

				dateID = 1;
				setupPanel(informationModel, 3);
			}
			else if (informationModel.financialStatementReport[4].isReportFlag() == true || 
					 informationModel.financialStatementReport[5].isReportFlag() == true){

				dateID = 2;
				setupPanel(informationModel, 4);
			}
		}
		else{
			if (informationModel.financialStatementReport[2].isReportFlag() == true || 
				informationModel.financialStatementReport[3].isReportFlag() == true){
				
				dateID = 4;	
				setupPanel(informationModel, 3);
			}
			else if (informationModel.financialStatementReport[4].isReportFlag() == true || 
					 informationModel.financialStatementReport[5].isReportFlag() == true){

				dateID = 5;
				setupPanel(informationModel, 4);
			}
			else {
				dateID = 3;
				setupPanel(informationModel, 2);
			}
			
		}

		// Each call to init adds a new listener to each document rather than replacing the old
		// one.
		for (int i = 0; i < startText.length; i++){
			startText[i].getDocument().addDocumentListener(new DateCheckListener(i, true));
			endText[i].getDocument().addDocumentListener(new DateCheckListener(i, false));
		}
	}

	// ウィザードで設定した内容をモデルに反映させる
	public void setDateWizardInput(InformationModel informationModel){
		// The branch order matches init, so field index i here means the same period that init
		// laid out for this dateID.
		if (informationModel.isReportFlag() == false){
			if (informationModel.financialStatementReport[0].isReportFlag() == true || 
				informationModel.financialStatementReport[1].isReportFlag() == true) {					
				
				informationModel.financialStatementDate.setCurrentYearDate(startText[0].getText(), endText[0].getText());
				informationModel.financialStatementDate.setPrior1YearDate(startText[1].getText(), endText[1].getText());				
			}
			else if (informationModel.financialStatementReport[2].isReportFlag() == true || 
					 informationModel.financialStatementReport[3].isReportFlag() == true) {					
				
				informationModel.financialStatementDate.setInterimDate(startText[0].getText(), endText[0].getText());
				informationModel.financialStatementDate.setPrior1InterimDate(startText[1].getText(), endText[1].getText());
				informationModel.financialStatementDate.setPrior1YearDate(startText[2].getText(), endText[2].getText());				
			}
			else if (informationModel.financialStatementReport[4].isReportFlag() == true || 
					 informationModel.financialStatementReport[5].isReportFlag() == true) {					

				// The prior full year runs from the prior year-to-date start (startText[3]) to the
				// day getYesterDay gives before the current year-to-date start (startText[1]).
				informationModel.financialStatementDate.setPrior1YearDate(startText[3].getText(), DefaultUtility.getYesterDay(startText[1].getText()));

				informationModel.financialStatementDate.setCurrentQuarterDate(startText[0].getText(), endText[0].getText());
				informationModel.financialStatementDate.setCurrentYTDDate(startText[1].getText(), endText[1].getText());				
				informationModel.financialStatementDate.setPrior1QuarterDate(startText[2].getText(), endText[2].getText());
				informationModel.financialStatementDate.setPrior1YTDDate(startText[3].getText(), endText[3].getText());
			}
		}
		// レポートファイルの場合
		else{
			// In report files the first two rows are always the prior year and the year before it;
			// any interim or quarter rows follow them.
			if (informationModel.financialStatementReport[2].isReportFlag() == true || 
				informationModel.financialStatementReport[3].isReportFlag() == true){

				informationModel.financialStatementDate.setPrior1YearDate(startText[0].getText(), endText[0].getText());				
				informationModel.financialStatementDate.setPrior2YearDate(startText[1].getText(), endText[1].getText());				
				informationModel.financialStatementDate.setInterimDate(startText[2].getText(), endText[2].getText());
			}
			else if (informationModel.financialStatementReport[4].isReportFlag() == true || 
					 informationModel.financialStatementReport[5].isReportFlag() == true){

				informationModel.financialStatementDate.setPrior1YearDate(startText[0].getText(), endText[0].getText());				
				informationModel.financialStatementDate.setPrior2YearDate(startText[1].getText(), endText[1].getText());				
				
				informationModel.financialStatementDate.setCurrentQuarterDate(startText[2].getText(), endText[2].getText());
				informationModel.financialStatementDate.setCurrentYTDDate(startText[3].getText(), endText[3].getText());
			}
			else{
				informationModel.financialStatementDate.setPrior1YearDate(startText[0].getText(), endText[0].getText());			
				informationModel.financialStatementDate.setPrior2YearDate(startText[1].getText(), endText[1].getText());
			}
		}		
	}

	// デフォルト値をモデルに設定する
	public void setDefaultValues2Model(FinancialStatementDate financialStatementDate, EdinetDocumentProperties documentProperties){
		// The document end date is the anchor for every default. Each branch returns early if its
		// first period already has a non-empty start, so dates loaded or entered earlier are not
		// overwritten.
		String endDate = documentProperties.getEndDate();

		if (dateID == 0){
			if (!financialStatementDate.getCurrentYearDate()[0].equals("")) return;
						
			String[] startDate = new String[2]; String[] calcDate = new String[2];
			
			// Annual: the current year ends at endDate and starts the day after
			// getPreviousYear(endDate); the prior year is the same pair passed through
			// getPreviousYear.
			calcDate[0] = endDate;
			calcDate[1] = DefaultUtility.getPreviousYear(calcDate[0]);
			
			startDate[0] = DefaultUtility.getTomorrow(calcDate[1]);
			startDate[1] = DefaultUtility.getPreviousYear(startDate[0]);
						
			financialStatementDate.setCurrentYearDate(startDate[0], calcDate[0]);
			financialStatementDate.setPrior1YearDate(startDate[1], calcDate[1]);
		}
		else if (dateID == 1){
			if (!financialStatementDate.getInterimDate()[0].equals("")) return;

			String[] startDate = new String[3]; String[] calcDate = new String[3];

			// Interim: the interim period ends at endDate and starts the day after
			// getSelectedMonth(endDate, 6). The prior interim is that pair shifted by
			// getPreviousYear, and the prior full year shares its start and ends the day before
			// the current interim start.
			calcDate[0] = endDate;
			calcDate[1] = DefaultUtility.getPreviousYear(calcDate[0]);

			startDate[0] = DefaultUtility.getSelectedMonth(calcDate[0], 6);
			startDate[0] = DefaultUtility.getTomorrow(startDate[0]);
			startDate[1] = DefaultUtility.getPreviousYear(startDate[0]);
			startDate[2] = startDate[1];

			calcDate[2] = DefaultUtility.getYesterDay(startDate[0]);

			financialStatementDate.setInterimDate(startDate[0], calcDate[0]);
			financialStatementDate.setPrior1InterimDate(startDate[1], calcDate[1]);
			financialStatementDate.setPrior1YearDate(startDate[2], calcDate[2]);
		}
		else if (dateID == 2){
			if (!financialStatementDate.getCurrentQuarterDate()[0].equals("")) return;

			String[] startDate = new String[4]; String[] calcDate = new String[4];

			// Quarter and year-to-date both end at endDate, and both prior periods end one
			// getPreviousYear step earlier.
			calcDate[0] = endDate;
			calcDate[1] = endDate;
			calcDate[2] = DefaultUtility.getPreviousYear(calcDate[0]);
			calcDate[3] = calcDate[2];

			// The quarter number sets how far the year-to-date start reaches back from the quarter
			// start: (quarterNumber - 1) * 3 months, so 0 for the first quarter, 3 for the second
			// and 6 for the third.
			int quarterNumber = documentProperties.getQuarterNumber();

			startDate[0] = DefaultUtility.getSelectedMonth(calcDate[0], 3);
			startDate[0] = DefaultUtility.getTomorrow(startDate[0]);
			startDate[1] = DefaultUtility.getSelectedMonth(startDate[0], (quarterNumber-1) * 3);
			startDate[2] = DefaultUtility.getPreviousYear(startDate[0]);
			startDate[3] = DefaultUtility.getPreviousYear(startDate[1]);

			financialStatementDate.setCurrentQuarterDate(startDate[0], calcDate[0]);
			financialStatementDate.setCurrentYTDDate(startDate[1], calcDate[1]);
			financialStatementDate.setPrior1QuarterDate(startDate[2], calcDate[2]);
			financialStatementDate.setPrior1YTDDate(startDate[3], calcDate[3]);
		}
		else if (dateID == 3){
			if (!financialStatementDate.getPrior1YearDate()[0].equals("")) return;

			String[] startDate = new String[2]; String[] calcDate = new String[2];
			
			calcDate[0] = endDate;
			calcDate[1] = DefaultUtility.getPreviousYear(calcDate[0]);
			
			startDate[0] = DefaultUtility.getTomorrow(calcDate[1]);
			startDate[1] = DefaultUtility.getPreviousYear(startDate[0]);

			financialStatementDate.setPrior1YearDate(startDate[0], calcDate[0]);
			financialStatementDate.setPrior2YearDate(startDate[1], calcDate[1]);
		}
		else if (dateID == 4){
			if (!financialStatementDate.getPrior1YearDate()[0].equals("")) return;

			String[] startDate = new String[3]; String[] calcDate = new String[3];
			
			// Report interim: the interim period is built from endDate first, and the prior year
			// then ends the day before the interim start, with the year before that chained back
			// from it.
			calcDate[2] = endDate;
			startDate[2] = DefaultUtility.getSelectedMonth(calcDate[2], 6);
			startDate[2] = DefaultUtility.getTomorrow(startDate[2]);
			
			calcDate[0] = DefaultUtility.getYesterDay(startDate[2]);
			calcDate[1] = DefaultUtility.getPreviousYear(calcDate[0]);
			
			startDate[0] = DefaultUtility.getTomorrow(calcDate[1]);
			startDate[1] = DefaultUtility.getPreviousYear(startDate[0]);
			
			financialStatementDate.setPrior1YearDate(startDate[0], calcDate[0]);
			financialStatementDate.setPrior2YearDate(startDate[1], calcDate[1]);
			financialStatementDate.setInterimDate(startDate[2], calcDate[2]);
		}
		else if (dateID == 5){ 
			if (!financialStatementDate.getPrior1YearDate()[0].equals("")) return;

			// Report quarter: only the end dates of the current quarter and year-to-date are
			// filled in; their start fields are left empty for the user.
			String[] calcDate = new String[4];

			calcDate[2] = endDate;
			calcDate[3] = endDate;
			
			financialStatementDate.setCurrentQuarterDate("", calcDate[2]);
			financialStatementDate.setCurrentYTDDate("", calcDate[3]);

		}		
	}

	// デフォルト値をウィザードに設定する
	public void setDefaultValues2Wizard(FinancialStatementDate financialStatementDate){
		
		// Each branch copies the model's dates into the fields and disables the fields that the
		// listeners or defaults derive. No code in this class re-enables a field. Each setText
		// also fires that field's DateCheckListener, so later fields may be filled before their
		// own setText overwrites them.
		if (dateID == 0){
			
			String[] currentYearDate = financialStatementDate.getCurrentYearDate();
			String[] priorYearDate = financialStatementDate.getPrior1YearDate();
			
			startText[0].setText(currentYearDate[0]);
			endText[0].setText(currentYearDate[1]);
			endText[0].setEnabled(false);

			startText[1].setText(priorYearDate[0]);
			endText[1].setText(priorYearDate[1]);
			endText[1].setEnabled(false);
		}
		else if (dateID == 1){

			// Interim: the whole prior-year row is disabled, because the listeners keep its start
			// equal to the prior-interim start and its end one day before the current start.
			String[] interimDate = financialStatementDate.getInterimDate();
			String[] prior1InterimDate = financialStatementDate.getPrior1InterimDate();
			String[] prior1YearDate = financialStatementDate.getPrior1YearDate();

			startText[0].setText(interimDate[0]);
			endText[0].setText(interimDate[1]);
			endText[0].setEnabled(false);

			startText[1].setText(prior1InterimDate[0]);
			endText[1].setText(prior1InterimDate[1]);

			startText[2].setText(prior1YearDate[0]);
			startText[2].setEnabled(false);
			endText[2].setText(prior1YearDate[1]);
			endText[2].setEnabled(false);
		}
		else if (dateID == 2){
			// Quarter: the user can edit the three start dates and the prior quarter's end, and
			// the listeners copy that end into endText[3].
			String[] currentQuaterDate = financialStatementDate.getCurrentQuarterDate();
			String[] currentYTD = financialStatementDate.getCurrentYTDDate();
			String[] prior1QuaterDate = financialStatementDate.getPrior1QuarterDate();
			String[] prior1YTD = financialStatementDate.getPrior1YTDDate();

			startText[0].setText(currentQuaterDate[0]);
			endText[0].setText(currentQuaterDate[1]);
			endText[0].setEnabled(false);

			startText[1].setText(currentYTD[0]);
			endText[1].setText(currentYTD[1]);
			endText[1].setEnabled(false);

			startText[2].setText(prior1QuaterDate[0]);
			endText[2].setText(prior1QuaterDate[1]);

			startText[3].setText(prior1YTD[0]);
			endText[3].setText(prior1YTD[1]);
			endText[3].setEnabled(false);
		}
		else if (dateID == 3){
			
			String[] prior1YearDate = financialStatementDate.getPrior1YearDate();
			String[] prior2YearDate = financialStatementDate.getPrior2YearDate();

			startText[0].setText(prior1YearDate[0]);
			endText[0].setText(prior1YearDate[1]);
			endText[0].setEnabled(false);

			startText[1].setText(prior2YearDate[0]);
			endText[1].setText(prior2YearDate[1]);
			endText[1].setEnabled(false);
		}
		else if (dateID == 4){

			// Report interim: period 0 stays editable at both ends, because the listeners derive
			// period 1 from its start and period 2's start from its end.
			String[] prior1YearDate = financialStatementDate.getPrior1YearDate();
			String[] prior2YearDate = financialStatementDate.getPrior2YearDate();
			String[] interimDate = financialStatementDate.getInterimDate();

			startText[0].setText(prior1YearDate[0]);
			endText[0].setText(prior1YearDate[1]);
			
			startText[1].setText(prior2YearDate[0]);
			endText[1].setText(prior2YearDate[1]);
			endText[1].setEnabled(false);

			startText[2].setText(interimDate[0]);
			startText[2].setEnabled(false);
			endText[2].setText(interimDate[1]);
			endText[2].setEnabled(false);
		}
		else if (dateID == 5){

			// Report quarter: period 0's end drives startText[3] through the listener, so the
			// whole year-to-date row is disabled.
			String[] prior1YearDate = financialStatementDate.getPrior1YearDate();
			String[] prior2YearDate = financialStatementDate.getPrior2YearDate();
			String[] quarterDate = financialStatementDate.getCurrentQuarterDate();
			String[] currentYTD = financialStatementDate.getCurrentYTDDate();

			startText[0].setText(prior1YearDate[0]);
			endText[0].setText(prior1YearDate[1]);
			
			startText[1].setText(prior2YearDate[0]);
			endText[1].setText(prior2YearDate[1]);
			endText[1].setEnabled(false);

			startText[2].setText(quarterDate[0]);
			endText[2].setText(quarterDate[1]);
			endText[2].setEnabled(false);

			startText[3].setText(currentYTD[0]);
			startText[3].setEnabled(false);
			endText[3].setText(currentYTD[1]);
			endText[3].setEnabled(false);

		}		
	}
	
	// 日付入力を行っているコンポーネントのチェックを行う
	class DateCheckListener implements DocumentListener{
	
		private int index;		// 配列上の番号
		private boolean isStart;    // 入力フィールドが開始を入力する場所ならtrue
		
		/**
		 * index selects the period row and isStart selects the start or end field; together they
		 * decide which related fields updateRelatedFields changes.
		 */
		public DateCheckListener(int index, boolean isStart){
			this.index = index;
			this.isStart = isStart;
		}

		/**
		 * Attribute changes do not alter the text of a plain text field, so nothing needs checking
		 * here.
		 */
		public void changedUpdate(DocumentEvent e){
		}
		
		public void insertUpdate(DocumentEvent e){
			// The range 0 to getLength() is the whole current text, so updateRelatedFields always
			// sees the field's full content, including partial input that passes isDateInput.
			if (isDateInput(e.getDocument()) == true){
				try{
					updateRelatedFields(e.getDocument().getText(0, e.getDocument().getLength()));
				}catch (BadLocationException me){
				}
			}
		}

		public void removeUpdate(DocumentEvent e){
			// Deleting characters runs the same checks as inserting, so a shortened date updates
			// or stops updating related fields in the same way.
			insertUpdate(e);
		}
		
		// 入力が年月日の形式に沿っているかチェックする
		public boolean isDateInput(Document doc){
			// Accepts a prefix of the YYYY-MM-DD pattern of at least four characters. "2024",
			// "2024-" and "2024-0" all return true, while "2024/" fails at index 4. Characters
			// after index 9 match no branch and leave isCorrect unchanged, so they are not
			// rejected here.
			try{
				int len;
				char[] date;
				boolean isCorrect = false;
				String text = doc.getText(0, doc.getLength());
				
				date = text.toCharArray();

				
				if (DefaultUtility.isHankaku(text) == false) return false;
				
				len = text.length();
				// Inputs shorter than four characters return here, so the loop below always sees
				// at least the four year digits.
				if (len < 4) return false;
				
				if (date.length == 0){
					isCorrect = true;
				}

				if (DefaultUtility.isHankaku(text) == false) return false;

							
				for (int i = 0; i < date.length; i++){
					if (i < 4){
						isCorrect = Character.isDigit(date[i]);
					}
					else if (i == 4){
						if (date[i] == '-') isCorrect = true;
						else isCorrect = false;
					}
					else if ((i > 4) && (i < 7)){
						isCorrect = Character.isDigit(date[i]);
					}
					else if (i == 7){
						if (date[i] == '-') isCorrect = true;
						else isCorrect = false;
					}
					else if ((i > 7) && (i < 10)){
						isCorrect = Character.isDigit(date[i]);
					}
	
					if (isCorrect == false) break;
				}
				
				return isCorrect;
			}catch (BadLocationException me){}
			
			return false;
		}

		// 年を１引いた文字列を戻す
		public String previousYearOf(String str)
		{
			// Because insertUpdate calls isDateInput first, the first four characters are digits
			// when this runs from a listener. Example: "2024-04-01" gives "2023-04-01" and "2024"
			// gives "2023". String.valueOf drops leading zeros, so "1000-01-01" gives "999-01-01".
			String temp = "";
			int len = str.length();

			if (DefaultUtility.isHankaku(str) == false) return "";
			
			if (len < 4) return "";
			
			int year = Integer.parseInt(str.substring(0, 4));
			year--;
			temp = String.valueOf(year);
			
			if (len > 4){
				temp = temp + str.substring(4, len);
			}

			return temp;
		}

		/**
		 * Updates other fields' documents, which Swing allows inside a listener, and each setText
		 * fires that field's own listener in turn. For dateID 1, setting startText[1] makes the
		 * index 1 listener copy the same text into startText[2].
		 */
		public void updateRelatedFields(String text){
						
			String previousYearText = previousYearOf(text); 
			
			int len = text.length();
			boolean isCorrect = DefaultUtility.isCorrectDate(text);

			// Annual (0 and 3): a complete, valid period 0 start sets period 1's start to
			// getPreviousYear of it and period 1's end to getYesterDay of it.
			if ((dateID == 0) || (dateID == 3)){
				if (index == 0){					
					if (isStart == true){					
						// 年月日が存在する時
						if ((len == 10) && (isCorrect == true)){							
							String resultDate = DefaultUtility.getPreviousYear(text);
							startText[1].setText(resultDate);
							
							resultDate = DefaultUtility.getYesterDay(text);
							endText[1].setText(resultDate);
						}						
					}
				}
			}
			else if (dateID == 1){
				if (index == 0){
					// Interim: a valid current start fixes the prior-interim start and the
					// prior-year end. Any text typed in the prior-interim start, even a partial
					// date, is copied straight into the prior-year start.
					if ((isStart == true) && (len == 10) && (isCorrect == true)){
						String resultDate = DefaultUtility.getPreviousYear(text);
						startText[1].setText(resultDate);
						
						resultDate = DefaultUtility.getYesterDay(text);
						endText[2].setText(resultDate);
					}
				}
				else if (index == 1){
					if (isStart == true){
						startText[2].setText(text);
					}
				}
			}
			else if (dateID == 2){
				// Quarter: these rules need no full date. Start fields copy previousYearOf, so
				// typing "2024" already sets "2023" in the matching prior row, and the prior
				// quarter's end is copied verbatim into the prior year-to-date end.
				if (index == 0){
					if (isStart == true){
						startText[2].setText(previousYearText);	
					}
				}
				else if (index == 1){
					if (isStart == true){	
						startText[3].setText(previousYearText);	
					}					
				}
				else if (index == 2){
					if (isStart == false){
						endText[3].setText(text);
					}					
				}
			}
			else if (dateID == 4){
				// Report interim: period 0's start fixes period 1 as in the annual case, and
				// period 0's end fixes startText[2] to the day getTomorrow gives.
				if (index == 0){
					if (isStart == true){
						if ((len == 10) && (isCorrect == true)){
							String resultDate = DefaultUtility.getPreviousYear(text);
							startText[1].setText(resultDate);
							
							resultDate = DefaultUtility.getYesterDay(text);
							endText[1].setText(resultDate);
						}
					}
					else{
						if ((len == 10) && (isCorrect == true)){
							String resultDate = DefaultUtility.getTomorrow(text);
							startText[2].setText(resultDate);
						}
					}
				}
			}
			else if (dateID == 5){				
				// Report quarter: same as report interim, except that period 0's end feeds the
				// year-to-date start in startText[3].
				if (index == 0){					
					if (isStart == true){
						if ((len == 10) && (isCorrect == true)){
							String resultDate = DefaultUtility.getPreviousYear(text);
							startText[1].setText(resultDate);
							
							resultDate = DefaultUtility.getYesterDay(text);
							endText[1].setText(resultDate);
						}
					}
					else{
						if ((len == 10) && (isCorrect == true)){
							String resultDate = DefaultUtility.getTomorrow(text);
							startText[3].setText(resultDate);
						}
					}
				}
			}
		}
	}
	
	// コンストラクタ
	DateWizard(InformationModel informationModel)
	{
		// Builds the shared panels and fields once; init only rearranges them. init must run
		// before the defaults are written because both default methods branch on dateID.
		setLayout(new BorderLayout());
		boxPanel = new JPanel();	        
		boxPanel.setLayout(new BoxLayout(boxPanel, BoxLayout.Y_AXIS));
		boxPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		add(boxPanel, BorderLayout.NORTH);
		
		for (int i = 0; i < durationPanel.length; i++){
			durationPanel[i] = new JPanel(new FlowLayout(FlowLayout.LEFT, 20, 10));
		}
		
		// 部品の各配列の部品の生成
		for (int i = 0; i < dateSize; i++){
			startLabel[i] = new JLabel();
			startText[i] = new JTextField();
			endLabel[i] = new JLabel();
			endText[i] = new JTextField();
		}

		for (int i = 0; i < quarterPanel.length; i++){
			quarterPanel[i] = new JPanel();
			quarterPanel[i].setLayout(layout);
		}		
		
		// 開始日、終了日の入力・表示テキストの追加
		for (int i = 0; i < dateSize; i++){
			// Registers the start fields and then the end fields with the FormValidationPanel base
			// class.
			addFormComponent(startText[i]);
		}

		for (int i = 0; i < dateSize; i++){
			addFormComponent(endText[i]);
		}
		
		init(informationModel);

		// デフォルト値を設定する
		setDefaultValues2Model(informationModel.financialStatementDate, informationModel.getProperties());
		// The model is filled first so this call has values to copy. The setText calls here fire
		// the listeners that init has just added.
		setDefaultValues2Wizard(informationModel.financialStatementDate);
	}

	// Panelにある全ての入力項目をチェックする
	public void validateForms()
	{
		// A hidden page reports valid at once, so its fields cannot block the wizard.
		if (isVisible() == false) {
			notifyValid();
			return;
		}

		int correctCount = 0;
		int[] dateDivision = new int[6]; 

		// errorFlag1[i] and errorFlag2[i] mark that period i's start and end passed isCorrectDate.
		boolean[] errorFlag1 = new boolean[dateSize];
		boolean[] errorFlag2 = new boolean[dateSize];

		for (int i = 0; i < errorFlag1.length; i++){
			errorFlag1[i] = false;
			errorFlag2[i] = false;
		}

		// 日付タイプごとの期間数
		dateDivision[0] = 2;
		dateDivision[1] = 3;
		dateDivision[2] = 4;
		dateDivision[3] = 2;
		dateDivision[4] = 3;
		dateDivision[5] = 4;
				
		// Scans starts and ends in pairs and stops at the first bad field, so correctCount equals
		// twice the period count only if every shown field is correct.
		for (int i = 0; i < dateDivision[dateID]; i++){
			if (isCorrectDate(startText[i].getText()) == true){
				correctCount++;
				errorFlag1[i] = true;
			}
			else{
				break;
			}

			if (isCorrectDate(endText[i].getText()) == true){
				correctCount++;
				errorFlag2[i] = true;
			}
			else{
				break;
			}
		}

		// 開始日・終了日の年月日の形式が正しくない場合
		if (correctCount != dateDivision[dateID] * 2){
			// Reports the first bad field in row order. Example for dateID 0: if startText[0] is
			// valid and endText[0] is "2024/03/31", row 0's start flag is true and its end flag
			// false, so the event names endText[0]. setWhiteColor resets the backgrounds of the
			// rows after the bad one.
			for (int i = 0; i < dateDivision[dateID]; i++){
				if (errorFlag1[i] == false){
					setWhiteColor(i, startText);
					setWhiteColor(i, endText);
					
					notifyValidationResult(
						new FormValidationEvent(
							this, 0, "YYYY-MM-DD以外の形式で入力されています", startText[i]));	
					
					return;					
				}
				else{
					startText[i].setBackground(Color.white);
					endText[i].setBackground(Color.white);
				}
					
				if (errorFlag2[i] == false){
					setWhiteColor(i, startText);
					setWhiteColor(i, endText);
					
					notifyValidationResult(
						new FormValidationEvent(
							this, 0, "YYYY-MM-DD以外の形式で入力されています", endText[i]));					
					
					return;
				}
				else{
					endText[i].setBackground(Color.white);
				}
			}
		}
		else{
			for (int i = 0; i < dateDivision[dateID]; i++){
				startText[i].setBackground(Color.white);
				endText[i].setBackground(Color.white);
			}
		}

		// Only reached when every shown field has the full format, so getErrorDateComponent can
		// parse them without error.
		Component errorComp = getErrorDateComponent(dateDivision[dateID]);
		
		if (errorComp != null){
			notifyValidationResult(
				new FormValidationEvent(
					this, 0, "間違った日付が入力されています", errorComp));
					return;
		}

		notifyValid();
	}

	// エラー日付のコンポーネントを取得する
	public Component getErrorDateComponent(int dateSize){
		
		// Removing the dashes turns each date into a yyyymmdd integer, such as "2023-04-01" into
		// 20230401, so integer order matches date order. It expects the first dateSize rows to
		// pass isCorrectDate, or parseInt throws.
		int[] startDate = new int[dateSize];
		int[] endDate = new int[dateSize];
		
		for (int i = 0; i < dateSize; i++){
			startDate[i] = Integer.parseInt(startText[i].getText().replaceAll("-", ""));
			endDate[i] = Integer.parseInt(endText[i].getText().replaceAll("-", ""));
		}
		
		// まず、開始日が終了日より前であること
		for (int i = 0; i < dateSize; i++){
			// A period must start strictly before it ends; a start equal to the end is reported on
			// the start field.
			if (startDate[i] >= endDate[i]){
				return startText[i];
			}
		}

		// タイプが「年度」の時
		if ((dateID == 0) || (dateID == 3)){
			// isTomorrow gets period 1's end and period 0's start, and a false result is reported
			// on endText[1].
			if (DefaultUtility.isTomorrow(endText[1].getText(), startText[0].getText()) == false){
				return endText[1];
			}
		}
		else if (dateID == 1){ // タイプが「中間」の時
			// Interim rules, checked in order: the prior interim must end no later than the
			// current start, isTomorrow must hold for the prior-year end and the current start,
			// and the prior-interim and prior-year starts must be equal. The last two failures are
			// both reported on endText[2].
			if (endDate[1] > startDate[0]){
				return endText[1];
			}
			else if (DefaultUtility.isTomorrow(endText[2].getText(), startText[0].getText()) == false){
				return endText[2];
			}
			else if (startDate[1] != startDate[2]){
				return endText[2];
			}			
		}
		else if (dateID == 2){ // タイプが「四半期」の時
			// Quarter rules: a quarter must not start before its year-to-date start (20240101 <
			// 20240401 passes), and the two prior rows must share one end date.
			if (startDate[0] < startDate[1]){
				return startText[1];
			}
			else if (startDate[2] < startDate[3]){
				return startText[3];
			}
			else if (endDate[2] != endDate[3]){
				return endText[3];
			}			
		}
		else if (dateID == 4){ // タイプが レポートの「中間」の時
			// Report interim: isTomorrow must hold for both links, first the two prior years and
			// then the prior-year end against the interim start.
			if (DefaultUtility.isTomorrow(endText[1].getText(), startText[0].getText()) == false){
				return endText[1];
			}
			else if (DefaultUtility.isTomorrow(endText[0].getText(), startText[2].getText()) == false){
				return startText[2];
			}					
		}
		else if (dateID == 5){ // タイプが レポートの「四半期」の時
			// Report quarter: the same links as the interim case, using the year-to-date start,
			// plus the quarter-start check from the non-report case.
			if (DefaultUtility.isTomorrow(endText[1].getText(), startText[0].getText()) == false){
				return endText[1];
			}
			else if (DefaultUtility.isTomorrow(endText[0].getText(), startText[3].getText()) == false){
				return startText[3];
			}			
			else if (startDate[2] < startDate[3]){
				return startText[3];
			}
		}

		return null;
	}
		
	// 日付のフォーマットが正しいかチェックする
	public boolean isCorrectDate(String text){

		// Checks each position of YYYY-MM-DD. The month tens digit must be 0 or 1, with "00" and
		// "13"–"19" rejected. The day tens digit must be 0–3, with "00" and "32"–"39" rejected.
		// Example: "2024-13-01" stops at index 6. "2024-02-30" passes these checks and leaves the
		// calendar check to DefaultUtility.isCorrectDate.
		boolean isCorrect = false;
		char[] date = text.toCharArray();
		
		if (date.length == 0) return false;
		
		if (DefaultUtility.isHankaku(text) == false){
			return false;
		}
		
		for (int i = 0; i < date.length; i++){
			if (i < 4){
				isCorrect = Character.isDigit(date[i]);
			}
			else if (i == 4){
				if (date[i] == '-') isCorrect = true;
				else isCorrect = false;
			}
			else if (i == 5){
				isCorrect = Character.isDigit(date[i]);
				// For a non-digit this subtraction gives an arbitrary value, but isCorrect is
				// already false and the range check is skipped.
				int value = (date[i] - '0');

				// 月の十の位は0か1
				if (isCorrect == true){
					if ((value < 0) || (value > 1)){
						isCorrect = false;
					}
				}
			}
			else if (i == 6){
				isCorrect = Character.isDigit(date[i]);
				int value = (date[i] - '0');

				// 前の数字が0だった場合
				if (date[i - 1] == '0' && date[i] == '0') isCorrect = false;
				if (isCorrect == true){
					if (date[i - 1] == '1'){
						if(value > 2) isCorrect = false;
					}
				}				
			}
			else if (i == 7){
				if (date[i] == '-') isCorrect = true;
				else isCorrect = false;
			}
			else if (i == 8){
				isCorrect = Character.isDigit(date[i]);
				int value = (date[i] - '0');
				if (isCorrect == true){
					if ((value < 0) || (value > 3)){
						isCorrect = false;
					}
				}
			}
			else if (i == 9){
				isCorrect = Character.isDigit(date[i]);
				int value = (date[i] - '0');

				// 前の数字が0だった場合
				if (date[i - 1] == '0' && date[i] == '0') isCorrect = false;
				if (date[i - 1] == '3'){
					if (value > 1) isCorrect = false;
				}
			}
			else if (i >= 10){
				// Any eleventh character fails the whole date.
				return false;
			}
			
			if (isCorrect == false){
				break;
			}
		}
		
		// Shorter prefixes such as "2024-04" pass every position they have, so the length must be
		// exactly 10 before the calendar check runs.
		if (isCorrect == true && date.length == 10){
			if (DefaultUtility.isCorrectDate(text) == true)
				return true;
		}
		else return false;
		
		return false;
	}

	// 白色に戻す
	public void setWhiteColor(int currentNum, JTextField[] targetField){
		// Resets only the fields after currentNum; a currentNum equal to or past the array length
		// changes nothing.
		if (currentNum >= targetField.length) return;

		for (int i = (currentNum + 1); i < targetField.length; i++){
			targetField[i].setBackground(Color.white);
		}
	}

	// ページの名前を取得する
	public String getPageTitle(){
		return "報告期間の設定"; 
	}
	
	/**
	 * 修正ファイルのデータを反映させる
	 */
	public void setExistingInformation(ExistingInformationModel existingInformation, InformationModel currentInformation ){
		
		// Existing data is copied only when the modify-existing flag is set and the end date,
		// report type and report all match the current ones.
		if (!existingInformation.isModifyExistingFlag()){
			return;
		}

		if (!existingInformation.isSameEndDate()){
			return;
		}

		if (!existingInformation.isSameReportType()){
			return;
		}
		
		// 同じ報告書の場合のみ反映する
		if (!existingInformation.isSameReport(currentInformation)){
			return;
		}
		
		// The fields are set one at a time, and each setText fires the listeners, which may fill
		// other fields. The explicit sets and the empty-value fallbacks that follow overwrite
		// whatever the listeners wrote.
		FinancialStatementDate fsDate = existingInformation.getInformationModel().financialStatementDate;
		
		if (dateID == 0){// 年度タイプ
						
			// 開始日、終了日をセットする(本年度)
			startText[0].setText(fsDate.getCurrentYearDate()[0]);
			endText[0].setText(fsDate.getCurrentYearDate()[1]);
			
			// 開始日、終了日をセットする(前年度)
			startText[1].setText(fsDate.getPrior1YearDate()[0]);
			endText[1].setText(fsDate.getPrior1YearDate()[1]);
						
			// Empty or null parts of the existing prior year are derived from the current start:
			// the start through getSelectedMonth(start, 12), the end as the day before the start.
			if (fsDate.getPrior1YearDate()[0] == null || fsDate.getPrior1YearDate()[0].equals("")){
				// 前年一年ぶんの開始日を設定する
				startText[1].setText(DefaultUtility.getSelectedMonth(startText[0].getText(), 12));
			}	
			if (fsDate.getPrior1YearDate()[1] == null || fsDate.getPrior1YearDate()[1].equals("")){
				endText[1].setText(DefaultUtility.getYesterDay(startText[0].getText()));
			}	
		}
		else if (dateID == 1){ // 半年日付タイプ
			startText[0].setText(fsDate.getInterimDate()[0]);
			endText[0].setText(fsDate.getInterimDate()[1]);
			
			// 前年中間の設定
			startText[1].setText(fsDate.getPrior1InterimDate()[0]);
			endText[1].setText(fsDate.getPrior1InterimDate()[1]);
			
			// 前年一年ぶん
			startText[2].setText(fsDate.getPrior1YearDate()[0]);
			endText[2].setText(fsDate.getPrior1YearDate()[1]);

			// A missing prior-interim start takes the prior-year start if one was loaded, and
			// otherwise is derived from the current interim start with getSelectedMonth(…, 12).
			if (fsDate.getPrior1InterimDate()[0] == null || fsDate.getPrior1InterimDate()[0].equals("")){
				// 前年中間の開始日を設定する(前年一年ぶんに値があったらそこを設定する)
				if (startText[2].getText() != null && !startText[2].getText().equals("")){
					startText[1].setText(startText[2].getText());	
				}
				else{
					startText[1].setText(DefaultUtility.getSelectedMonth(startText[0].getText(), 12));	
				}
			}
			
			if (fsDate.getPrior1InterimDate()[1] == null || fsDate.getPrior1InterimDate()[1].equals("")){
				// 前年中間の終了日を設定する
				endText[1].setText(DefaultUtility.getSelectedMonth(endText[0].getText(), 12));
			}
			
			// A missing prior-year start copies the prior-interim start, matching the rule that
			// validateForms enforces between them.
			if (fsDate.getPrior1YearDate()[0] == null || fsDate.getPrior1YearDate()[0].equals("")){
				// 前年一年ぶんの開始日を設定する(前年中間の開始日と同じ)
				startText[2].setText(startText[1].getText());	
			}
			// A missing prior-year end is set to the day before the current interim start, after
			// the prior-interim end is set again from the current end.
			if (fsDate.getPrior1YearDate()[1] == null || fsDate.getPrior1YearDate()[1].equals("")){
				// 前年一年ぶんの終了日を設定する(当中間の開始日の前日)
				endText[1].setText(DefaultUtility.getSelectedMonth(endText[0].getText(), 12));
				
				endText[2].setText(DefaultUtility.getYesterDay(startText[0].getText()));
			}			
		}
		else if (dateID == 2){ // 四半期タイプ
			
			// 四半期数を考慮する
			if (currentInformation.getQuarterPeriod() != existingInformation.getDocumentProperties().getQuarterNumber()){
				return;
			}
			
			startText[0].setText(fsDate.getCurrentQuarterDate()[0]);	
			endText[0].setText(fsDate.getCurrentQuarterDate()[1]);
						
			startText[1].setText(fsDate.getCurrentYTDDate()[0]);
			endText[1].setText(fsDate.getCurrentYTDDate()[1]);
			
			startText[2].setText(fsDate.getPrior1QuarterDate()[0]);	
			endText[2].setText(fsDate.getPrior1QuarterDate()[1]);
						
			startText[3].setText(fsDate.getPrior1YTDDate()[0]);	
			endText[3].setText(fsDate.getPrior1YTDDate()[1]);
			
			// Missing prior quarter dates are derived from the current ones with
			// getSelectedMonth(…, 12), and the prior year-to-date end follows the prior quarter
			// end.
			if (fsDate.getPrior1QuarterDate()[0] == null || fsDate.getPrior1QuarterDate()[0].equals("")){
				// 前年同四半期の開始日を設定する
				startText[2].setText(DefaultUtility.getSelectedMonth(startText[0].getText(), 12));	
			}
			
			if (fsDate.getPrior1QuarterDate()[1] == null || fsDate.getPrior1QuarterDate()[1].equals("")){
				// 前年同四半期の終了日を設定する
				endText[2].setText(DefaultUtility.getSelectedMonth(endText[0].getText(), 12));
				
				// 前年同四半期(累計期間)の終了日を設定する
				endText[3].setText(endText[2].getText());
			}
			
			if (fsDate.getPrior1YTDDate()[0] == null || fsDate.getPrior1YTDDate()[0].equals("")){
				// 前年累計期間の開始日を設定する
				startText[3].setText(DefaultUtility.getSelectedMonth(startText[1].getText(), 12));	
			}	
		}
		else if (dateID == 3){ // 報告ファイル本年度
			// 開始日、終了日をセットする(前年度)
			startText[0].setText(fsDate.getPrior1YearDate()[0]);
			endText[0].setText(fsDate.getPrior1YearDate()[1]);
			
			// 開始日、終了日をセットする(前々年度)
			startText[1].setText(fsDate.getPrior2YearDate()[0]);
			endText[1].setText(fsDate.getPrior2YearDate()[1]);

			// Missing parts of the year before last are derived from the prior-year start, as in
			// the annual case.
			if (fsDate.getPrior2YearDate()[0] == null || fsDate.getPrior2YearDate()[0].equals("")){
				startText[1].setText(DefaultUtility.getSelectedMonth(startText[0].getText(), 12));	
			}
			
			if (fsDate.getPrior2YearDate()[1] == null || fsDate.getPrior2YearDate()[1].equals("")){
				// 前々年一年の終了日を設定する
				endText[1].setText(DefaultUtility.getYesterDay(startText[0].getText()));
			}
		}
		else if (dateID == 4){ // 報告ファイル中間
			// 前年度の設定
			startText[0].setText(fsDate.getPrior1YearDate()[0]);	
			endText[0].setText(fsDate.getPrior1YearDate()[1]);

			// 前々年の設定
			startText[1].setText(fsDate.getPrior2YearDate()[0]);	
			endText[1].setText(fsDate.getPrior2YearDate()[1]);

			// 中間期間の開始日、終了日
			startText[2].setText(fsDate.getInterimDate()[0]);	
			endText[2].setText(fsDate.getInterimDate()[1]);
			
			// Each fallback builds on the one before: the prior-year dates come from the interim
			// start, and the dates of the year before last then come from the prior-year start.
			if (fsDate.getPrior1YearDate()[0] == null || fsDate.getPrior1YearDate()[0].equals("")){
				// 前年期の開始日を設定する(中間期間の開始日より)
				startText[0].setText(DefaultUtility.getSelectedMonth(startText[2].getText(), 12));
			}
			if (fsDate.getPrior1YearDate()[1] == null || fsDate.getPrior1YearDate()[1].equals("")){
				// 前年期の終了日を設定する(中間期間の開始日より)
				endText[0].setText(DefaultUtility.getYesterDay(startText[2].getText()));
			}
						
			if (fsDate.getPrior2YearDate()[0] == null || fsDate.getPrior2YearDate()[0].equals("")){
				// 前々年期の開始日を設定する(前年期の開始日より)
				startText[1].setText(DefaultUtility.getSelectedMonth(startText[0].getText(), 12));
			}
			if (fsDate.getPrior2YearDate()[1] == null || fsDate.getPrior2YearDate()[1].equals("")){
				// 前々年期の終了日を設定する(前年期の開始日より)
				endText[1].setText(DefaultUtility.getYesterDay(startText[0].getText()));
			}
		}
		else if (dateID == 5){ // 報告ファイル四半期
			// 前年度の設定
			startText[0].setText(fsDate.getPrior1YearDate()[0]);	
			endText[0].setText(fsDate.getPrior1YearDate()[1]);

			// 前々年度の設定
			startText[1].setText(fsDate.getPrior2YearDate()[0]);	
			endText[1].setText(fsDate.getPrior2YearDate()[1]);

			// 当四半期の開始日、終了日
			startText[2].setText(fsDate.getCurrentQuarterDate()[0]);	
			endText[2].setText(fsDate.getCurrentQuarterDate()[1]);
						
			startText[3].setText(fsDate.getCurrentYTDDate()[0]);
			endText[3].setText(fsDate.getCurrentYTDDate()[1]);
			
			// Only the prior-year end is backfilled, from the day before the year-to-date start in
			// startText[3]; the year before last is then derived from the prior-year start.
			if (fsDate.getPrior1YearDate()[1] == null || fsDate.getPrior1YearDate()[1].equals("")){
				// 前年の終了日を設定する(本年累計の開始日から算出)
				endText[0].setText(DefaultUtility.getYesterDay(startText[3].getText()));
			}
			
			if (fsDate.getPrior2YearDate()[0] == null || fsDate.getPrior2YearDate()[0].equals("")){
				// 前々年期の開始日を設定する(前期の開始日より)
				startText[1].setText(DefaultUtility.getSelectedMonth(startText[0].getText(), 12));
			}
			if (fsDate.getPrior2YearDate()[1] == null || fsDate.getPrior2YearDate()[1].equals("")){
				// 前々年期の終了日を設定する(前期の開始日より)
				endText[1].setText(DefaultUtility.getYesterDay(startText[0].getText()));
			}		
		}
	}
}
