/*
 * Builds a Swing form that collects a registrant name, a CIK, a reporting period as two yyyy-MM-dd
 * dates and, if the constructor asks for it, an output file, and checks those inputs. The
 * constructor lays out the fields, attaches cut-and-paste support and a date-picker button to each
 * date field, and registers the fields with the FormValidationPanel superclass through
 * addFormComponent. validateForms checks the fields in a fixed order and reports only the first
 * failure through notifyValidationResult, or calls notifyValid when every check passes. The
 * emptyValueAllowed flag turns off the "must be filled" checks, but format checks still apply to
 * any non-empty value.
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual.plugin.gui;

import com.belnonex.xml.xbrl.swing.calendar.DialogDateChooser;
import com.belnonex.xml.xbrl.swing.cutpaste.TextCutAndPasteSupport;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.res.EDGARManualResourceKeys;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * SEC Filer Manual Validation のための設定パネルです。
 * マニュアルバリデーションに必要なフォームのバリデーションを行います。
 * 
 * 
 */
public class EDGARManualValidationSettingPanel extends FormValidationPanel {
	/** 期間の開始日。 */
	private JTextField startDateField;
	/** 期間の終了日。 */
	private JTextField endDateField;
	/** 連携局コード。 */
	private JTextField cikField;
	/** 報告会社名。 */
	private JTextField registrantNameField;
	/** 出力ファイル名。  */
	private FileSelectionPanel outputDestinationPanel;
	
	/** 日付文字列をDate型に解析するためのフォーマッタ。 */
	private SimpleDateFormat dateFormatForCheck = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
	/** 空の入力値を許可するかどうか。 */
	private boolean emptyValueAllowed = false;

	/**
	 * このクラスのインスタンスを構築します。
	 * 
	 * @param withOutputDestination 出力先（出力ファイル）の指定を可能にするかどうか
	 */
	public EDGARManualValidationSettingPanel(boolean withOutputDestination) {
		// The panel uses three regions: NORTH holds the document-information heading, CENTER holds
		// the name, CIK and period section, and SOUTH holds the optional output destination.
		setLayout(new BorderLayout());
		
		// The column counts only set the preferred widths (10 characters for the dates and CIK, 30
		// for the name). They do not limit how much text can be typed.
		startDateField = new JTextField(10);
		endDateField = new JTextField(10);
		cikField = new JTextField(10);
		registrantNameField = new JTextField(30);
		
		// 切り取り/貼り付けサポートを追加
		new TextCutAndPasteSupport(startDateField);
		new TextCutAndPasteSupport(endDateField);
		new TextCutAndPasteSupport(cikField);
		new TextCutAndPasteSupport(registrantNameField);
		
		JLabel labelDocReportingPeriod = new JLabel(MessageCreator.createMessage("edgarManual.labelReportingPeriod") + " : ");
		JLabel labelStartDate = new JLabel("  " + MessageCreator.createMessage("edgarManual.labelStartDate") + " : ");
		JLabel labelEndDate = new JLabel("  " + MessageCreator.createMessage("edgarManual.labelEndDate") + " : ");
		JLabel labelCIK = new JLabel(MessageCreator.createMessage("edgarManual.labelCIK") + " : ");
		JLabel labelRegistrantName = new JLabel(MessageCreator.createMessage("edgarManual.labelRegistrantName") + " : ");

		// ラベルの推奨サイズを揃える
		SwingUtils.arrangePreferredSize(
				new JComponent[] {
					labelStartDate,
					labelCIK,
					labelRegistrantName});

		JPanel panelReportingPeriod = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panelReportingPeriod.add(labelDocReportingPeriod);

		JPanel dateSetPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		dateSetPanel.add(labelStartDate);
		dateSetPanel.add(startDateField);
		// Each date field gets its own calendar button, and that button writes the picked date
		// back into that field only.
		dateSetPanel.add(createCalendarButton(startDateField));
		dateSetPanel.add(labelEndDate);
		dateSetPanel.add(endDateField);
		dateSetPanel.add(createCalendarButton(endDateField));

		JPanel fieldPanel = new JPanel(new BorderLayout());
		JPanel idPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		idPanel.add(labelRegistrantName);
		idPanel.add(registrantNameField);
		JPanel cikPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		cikPanel.add(labelCIK);
		cikPanel.add(cikField);

		fieldPanel.add(idPanel, BorderLayout.NORTH);
		fieldPanel.add(cikPanel, BorderLayout.CENTER);

		JPanel reportingPeriodSettingPanel = new JPanel(new BorderLayout());
		reportingPeriodSettingPanel.add(fieldPanel, BorderLayout.NORTH);
		reportingPeriodSettingPanel.add(panelReportingPeriod, BorderLayout.CENTER);
		reportingPeriodSettingPanel.add(dateSetPanel, BorderLayout.SOUTH);
		add(reportingPeriodSettingPanel, BorderLayout.CENTER);
		// The empty border indents the reporting-period section by 15 pixels on the left and 5 on
		// top, so it sits under the heading in NORTH.
		reportingPeriodSettingPanel.setBorder(BorderFactory.createEmptyBorder(5, 15, 0, 0));

		JLabel labelDocumentInfo = new JLabel(
				MessageCreator.createMessage("edgarManual.labelSpecifyDocumentInformation") + " : ");
		JPanel documentInfoSettingPanel = new JPanel(new BorderLayout());
		JPanel panelDocumentInformation = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panelDocumentInformation.add(labelDocumentInfo);
		documentInfoSettingPanel.add(panelDocumentInformation, BorderLayout.NORTH);

		add(documentInfoSettingPanel, BorderLayout.NORTH);
		
		// フォーム・バリデーション対象コンポーネントを追加
		addFormComponent(registrantNameField);
		addFormComponent(startDateField);
		addFormComponent(endDateField);
		addFormComponent(cikField);
		
		if (withOutputDestination) {
			JPanel outputDestinationPanel1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
			outputDestinationPanel1.add(new JLabel(MessageCreator.createMessage("edgarManual.labelOutputDestination") + " : "));
			
			// This panel exists only when withOutputDestination is true. Otherwise the field stays
			// null, and getOutputDestination, setOutputDestination and validateForms each check
			// for null before using it.
			outputDestinationPanel = new FileSelectionPanel(false);
			outputDestinationPanel.setFileSelectionType(FileSelectionPanel.FILE_SELECTION_TYPE_FILE);
			JPanel outputDestinationPanel0 = new JPanel(new BorderLayout());

			outputDestinationPanel0.add(outputDestinationPanel1, BorderLayout.NORTH);
			outputDestinationPanel0.add(outputDestinationPanel, BorderLayout.CENTER);
			addFormComponent(outputDestinationPanel);

			add(outputDestinationPanel0, BorderLayout.SOUTH);
		}
	}

	/**
	 * 入力されている報告開始日を取得します。
	 * 
	 * @return 期間開始日
	 */
	public String getStartDate() {
		return startDateField.getText();
	}

	/**
	 * 入力されている報告終了日を取得します。
	 * 
	 * @return 期間終了日
	 */
	public String getEndDate() {
		return endDateField.getText();
	}
	
	/**
	 * 連携局コードを取得します。
	 * 
	 * @return 連携局コード
	 */
	public String getCIK() {
		return cikField.getText();
	}
	
	/**
	 * 報告会社名を取得します。
	 * 
	 * @return 報告会社名
	 */
	public String getRegistrantName() {
		return registrantNameField.getText();
	}
	
	/**
	 * 入力されている出力ファイルを取得します。
	 * 
	 * @return 出力ファイル
	 */
	public String getOutputDestination(){
		// Returns null, not an empty string, when the panel was built without an output
		// destination.
		if(outputDestinationPanel != null){
			return outputDestinationPanel.getFileString();
		}else{
			return null;
		}
	}
	
	/**
	 * 指定された報告開始日をパネルに設定します。
	 * 
	 * @param start 報告開始日
	 */
	public void setStartDate(String start) {
		startDateField.setText(start);
	}
	
	/**
	 * 指定された報告終了日をパネルに設定します。 
	 * 
	 * @param end 報告終了日
	 */
	public void setEndDate(String end) {
		endDateField.setText(end);
	}
	
	/**
	 * 指定された連携局コードをパネルに設定します。
	 * 
	 * @param str 連携局コード
	 */
	public void setCIK(String str) {
		cikField.setText(str);
	}
	
	/**
	 * 指定された報告会社名をパネルに設定します。
	 * @param str 報告会社名
	 */
	public void setRegistrantName(String str) {
		registrantNameField.setText(str);
	}

	/**
	 * 指定された出力ファイル名をパネルに設定します。
	 * @param str 出力ファイル名
	 */
	public void setOutputDestination(String str){
		// When there is no output panel, the value is silently dropped.
		if(outputDestinationPanel != null){
			outputDestinationPanel.setFileString(str);
		}
	}
	/**
	 * 空文字列を許可するかどうかを取得します。
	 * 
	 * @return 入力フィールドの空文字列を許可する場合はtrue
	 */
	public boolean isEmptyValueAllowed() {
		return emptyValueAllowed;
	}

	/**
	 * 該当フィールドの空文字列の入力を認めるかどうかを変更します。
	 * 
	 * @param emptyValueAllowed
	 *            入力フィールドの空文字列を許可する場合はtrue
	 */
	public void setEmptyValueAllowed(boolean emptyValueAllowed) {
		this.emptyValueAllowed = emptyValueAllowed;
		// Validation runs again at once, so listeners see the result for the new rule without
		// waiting for a field edit.
		validateForms();
	}

	/**
	 * 出力先の選択パネルを取得する。
	 * 
	 * @return 出力先の選択パネル
	 */
	public FileSelectionPanel getOutputDestinationPanel(){
		return outputDestinationPanel;
	}

	/**
	 * The checks run in this order: registrant name, CIK present, CIK format, start date present,
	 * start date valid, end date present, end date valid, end not before start, then the output
	 * file. The method returns after the first failure, so only one error event is sent per call.
	 */
	public void validateForms() {
		String rgn = getRegistrantName();
		// A null or zero-length name fails only when empty values are not allowed. Whitespace-only
		// text counts as filled.
		if (emptyValueAllowed == false && (rgn == null || rgn.length() == 0)) {
			notifyValidationResult(new FormValidationEvent(
					this,
					0,
					MessageCreator.createMessage("edgarManual.errSpecifyRegistrantName"),
					registrantNameField));
			return;
		}
		//CIKが入力されていること  
		String str = getCIK();
		if (emptyValueAllowed == false && (str == null || str.length() == 0)) {
			notifyValidationResult(new FormValidationEvent(
					this,
					0,
					MessageCreator.createMessage("edgarManual.errSpecifyCIK"),
					cikField));
			return;
		}
		//CIKが正しい書式であること。10桁で、最初のカラムは英数字、残りは数字  
		if (str != null && str.length() > 0 && !str.matches("[A-Za-z0-9][\\d]{9}")) {
			notifyValidationResult(new FormValidationEvent(
					this,
					0,
					MessageCreator.createMessage("edgarManual.errInvalidCIK"),
					cikField));
			return;
		}
		//報告期間がどちらともセットされていること
		str = getStartDate();
		String end = getEndDate();
		// The start date is required when an end date is given, even if empty values are allowed.
		// For example, with emptyValueAllowed true, start "" and end "2023-12-31" reports
		// errSpecifyDate on the start field.
		if ((end != null && end.length() > 0||emptyValueAllowed == false)
				&& (str == null || str.length() == 0)) {
			notifyValidationResult(new FormValidationEvent(
					this,
					0,
					MessageCreator.createMessage("edgarManual.errSpecifyDate"),
					startDateField));
			return;
		}
		//期間開始日が、指定された日付書式、存在する日付であること  
		if (str != null && str.length() > 0 && !isValidDate(str)) {
			notifyValidationResult(new FormValidationEvent(
					this,
					0,
					MessageCreator.createMessage("edgarManual.errInvalidDate"),
					startDateField));
			return;
		}
		//報告期間がどちらともセットされていること
		if ((str != null && str.length() > 0||emptyValueAllowed == false)
				&& (end == null || end.length() == 0)) {
			// This mirrors the start-date check: a filled start date makes the end date required.
			// If both are empty and empty values are allowed, validation moves on.
			notifyValidationResult(new FormValidationEvent(
					this,
					0,
					MessageCreator.createMessage("edgarManual.errSpecifyDate"),
					endDateField));
			return;
		}
		//期間終了日が、指定された日付書式、存在する日付であること  
		if (end != null && end.length() > 0 && !isValidDate(end)) {
			notifyValidationResult(new FormValidationEvent(
					this,
					0,
					MessageCreator.createMessage("edgarManual.errInvalidDate"),
					endDateField));
			return;
		}
		//期間終了日が開始日以降になっていることを確認  
		if (end.compareTo(getStartDate())<0) {
			notifyValidationResult(new FormValidationEvent(
					this,
					0,
					MessageCreator.createMessage("edgarManual.errInvalidDate"),
					endDateField));
			return;
		}
		
		if(outputDestinationPanel != null){
			FormValidationEvent result = outputDestinationPanel.getValidationResult();
			// The output panel's own event is forwarded unchanged unless its error level is 1, so
			// its message and target component reach listeners as-is.
			if(result.getErrorLevel() != 1){
				notifyValidationResult(result);
				return;
			}
		}
		
		// This is reached only when every check above has passed.
		notifyValid();
	}

	/**
	 * Builds a button showing the calendar icon that opens a date chooser for the given field. The
	 * chooser starts on the field's current date when that date can be parsed, and on the current
	 * date otherwise.
	 */
	private JButton createCalendarButton(final JTextField textField) {
		final JButton calendarButton = new JButton(Icons.CALENDAR_ICON);
		// The button is not focusable, so clicking it does not take keyboard focus away from the
		// text fields.
		calendarButton.setFocusable(false);
		calendarButton.setPreferredSize(new Dimension(Icons.CALENDAR_ICON
				.getIconWidth() + 4, Icons.CALENDAR_ICON.getIconHeight() + 4));
		calendarButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
	    		Calendar initialCalendar = new GregorianCalendar();
	    		
	    		String currentDateStr = textField.getText();
	    		if(currentDateStr != null && currentDateStr.length() > 0){
		    		// If the text cannot be parsed into a Date, initialCalendar keeps the current
		    		// date set above.
		    		Date d = StringUtils.parseFromDateTime(currentDateStr);
		    		if(d != null){
		    			initialCalendar = new GregorianCalendar();
		    			initialCalendar.setTime(d);
		    		}
	    		}
	    		
				DialogDateChooser datePicker = new DialogDateChooser(
						SwingUtils.getFrameAncestor(EDGARManualValidationSettingPanel.this),
						null,
						true,
						initialCalendar,
						true);
				datePicker.pack();
				SwingUtils.centeringComponent(datePicker);
				datePicker.setVisible(true);
				// The field is changed only when the chooser reports OK, so cancelling leaves the
				// typed text as it was.
				if (datePicker.isOK()) {
					textField.setText(datePicker.getSelectedDate());
				}
			}
		});
		return calendarButton;
	}
    
	/**
	 * Returns true only for text that exactly matches four digits, a dash, two digits, a dash and
	 * two digits, and that names a real calendar date. Null or wrongly shaped text returns false
	 * without parsing.
	 */
	private boolean isValidDate(String dateStr) {
		if (dateStr != null && dateStr.matches("[\\d]{4}-[\\d]{2}-[\\d]{2}")) {
			try {
				Date d = dateFormatForCheck.parse(dateStr);
				String formattedStr = dateFormatForCheck.format(d);
				// The default SimpleDateFormat rolls impossible dates forward instead of failing.
				// Formatting the parsed date back and comparing it to the input rejects them:
				// "2023-02-30" parses to 2023-03-02, formats as "2023-03-02", and does not equal
				// the input.
				return dateStr.equals(formattedStr);
			} catch (ParseException ex) {
			}
		}
		return false;
	}
	
	// リソースのロード
	static {
		// This runs once when the class loads, before any constructor calls createMessage for the
		// labels, so the edgarManual and shared Swing message keys can be resolved. The EDGAR
		// bundle is loaded with this resource-key class's own class loader.
		MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(EDGARManualResourceKeys.RESOURCE_NAME,
				EDGARManualResourceKeys.class.getClassLoader());
	}
}
