/*
 * Lets the user pick an output type and a destination: HTML goes to a folder, Excel to a file, and
 * the caller may add more type names as extra radio buttons. All buttons share one group; choosing
 * one switches a card layout between the folder panel and the file panel and points the composite
 * validator at the panel shown. Only the Excel button shows the file panel, so extra types use the
 * HTML folder panel. Validation results come back through formValidated and are passed on with
 * notifyValidationResult, and type strings are mapped to buttons by getFileType and
 * setOutputDestination.
 */
package com.belnonex.xml.xbrl.integratedview.panel;

import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.integratedview.util.ExcelCreatorUtils;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.filter.DirectoryFilter;
import com.belnonex.xml.xbrl.swing.file.filter.GeneralFileFilter;
import com.belnonex.xml.xbrl.swing.form.CompositeFormValidator;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * <p>
 * Title:        File output selection panel used by integrated view.
 * </p>
 */

public class IntegratedViewReportPanel extends FormValidationPanel
	implements FormValidationHandler {
	private FileSelectionPanel htmlFilePanel;
	private FileSelectionPanel excelFilePanel;
	/**
	 * Always the panel now shown on the card; it is set only by radioButtonChanged, and
	 * getOutputDestination reads from it.
	 */
	private FileSelectionPanel curFilePanel;

	private JRadioButton rbHtml;
	private JRadioButton rbExcel;
	/**
	 * Holds only the extra type buttons; HTML and Excel are checked by their own fields first.
	 */
	private List radioButtons = new ArrayList();

	private CardLayout cardLayout;
	private JPanel cardPanel;

	private CompositeFormValidator compFormValidator;

	static {
		// Runs once when the class loads, so the message keys used in the constructor already
		// resolve.
		MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME,
				IntegratedViewReportPanel.class.getClassLoader());
	}

	public IntegratedViewReportPanel(String[] fileTypes) {
		super();
		setLayout(new BorderLayout());

		rbHtml = new JRadioButton("HTML", true);
		rbExcel = new JRadioButton("Excel");

		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(rbHtml);
		buttonGroup.add(rbExcel);

		ActionListener actionListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				radioButtonChanged();
			}
		};
		rbHtml.addActionListener(actionListener);
		rbExcel.addActionListener(actionListener);

		JPanel tmpPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		tmpPanel.add(rbHtml);
		tmpPanel.add(rbExcel);

		// 追加の出力ファイルタイプ
		if (fileTypes != null) {
			for (int i = 0; i < fileTypes.length; i++) {
				String fileType = fileTypes[i];
				// The button text is the type string itself: getFileType returns it, and
				// setOutputDestination matches against it.
				JRadioButton rb = new JRadioButton(fileType);
				tmpPanel.add(rb);
				rb.addActionListener(actionListener);
				buttonGroup.add(rb);
				radioButtons.add(rb);
			}
		}

		tmpPanel.setBorder(BorderFactory.createTitledBorder(MessageCreator
				.createMessage("inscrt.labelOutputFileType")));
		add(tmpPanel, BorderLayout.NORTH);

		htmlFilePanel = new FileSelectionPanel(false);
		htmlFilePanel.setFileSelectionType(FileSelectionPanel.FILE_SELECTION_TYPE_FOLDER);
		htmlFilePanel.addChoosableFileFilter(new DirectoryFilter());
		excelFilePanel = new FileSelectionPanel(false);
		excelFilePanel.setFileSelectionType(FileSelectionPanel.FILE_SELECTION_TYPE_FILE);
		excelFilePanel.addChoosableFileFilter(new GeneralFileFilter(
				"XML Spreadsheet (*.xml)", "xml"));
		// The xlsx choice is offered only when this check passes; the XML Spreadsheet choice is
		// always there.
		if (ExcelCreatorUtils.isExcel2007Available())
			excelFilePanel.addChoosableFileFilter(new GeneralFileFilter(
					"Excel (*.xlsx)", "xlsx"));

		cardLayout = new CardLayout();
		cardPanel = new JPanel(cardLayout);
		cardPanel.add(htmlFilePanel, "html");
		cardPanel.add(excelFilePanel, "excel");

		JPanel centerPanel = new JPanel(new BorderLayout());
		centerPanel.setBorder(BorderFactory.createTitledBorder(MessageCreator
				.createMessage("inscrt.labelOutputDestination")));
		centerPanel.add(cardPanel);
		add(centerPanel, BorderLayout.CENTER);

		compFormValidator = new CompositeFormValidator(this);
		// Registering this panel as handler routes each validation result to formValidated.
		compFormValidator.addFormValidationHandler(this);

		// Sets the card, the validator target and curFilePanel for the default HTML choice; until
		// then curFilePanel is null.
		radioButtonChanged();
	}

	private void radioButtonChanged() {
		// Clearing first keeps only the shown panel under validation, so a hidden panel's empty
		// field cannot block the form.
		compFormValidator.clear();
		// Any choice other than Excel, including extra types, shows the HTML folder panel.
		if (!rbExcel.isSelected()) {
			cardLayout.show(cardPanel, "html");
			compFormValidator.addComponentAndFormValidator(htmlFilePanel,
					htmlFilePanel);
			curFilePanel = htmlFilePanel;
		} else {
			cardLayout.show(cardPanel, "excel");
			compFormValidator.addComponentAndFormValidator(excelFilePanel,
					excelFilePanel);
			curFilePanel = excelFilePanel;
		}
		validateForms();
	}

	public String getOutputDestination() {
		return curFilePanel.getFileString();
	}

	/**
	 * 出力ファイルタイプを取得する。
	 *
	 * @return "html" or "excel" など。いずれも選択されていないときは null
	 */
	public String getFileType() {
		if (rbHtml.isSelected())
			return "html";
		if (rbExcel.isSelected())
			return "excel";

		// For extra types Xml and Csv with Csv picked, both fixed buttons are unselected and the
		// loop returns "Csv"; null comes back only when no button is selected.
		int size = radioButtons.size();
		for (int i = 0; i < size; i++) {
			JRadioButton rb = (JRadioButton) radioButtons.get(i);
			if (rb.isSelected())
				return rb.getText();
		}
		return null;
	}

	/**
	 * 出力ファイルタイプおよび出力先を指定する。
	 *
	 * @param fileType  "html" or "excel" など。
	 * @param outputDestination
	 */
	public void setOutputDestination(String fileType, String outputDestination) {
		// A fileType of "html" or "excel" always picks a fixed button, even if an extra type has
		// the same name.
		if ("html".equals(fileType))
			rbHtml.setSelected(true);
		else if ("excel".equals(fileType))
			rbExcel.setSelected(true);
		else {
			// An unknown fileType selects no button, so the earlier choice stays selected.
			int size = radioButtons.size();
			for (int i = 0; i < size; i++) {
				JRadioButton rb = (JRadioButton) radioButtons.get(i);
				if (rb.getText().equals(fileType))
					rb.setSelected(true);
			}
		}

		// The card is switched before the destination is set, so the path goes into the panel that
		// matches the new type.
		radioButtonChanged();
		curFilePanel.setFileString(outputDestination);
	}

	public void formValidated(FormValidationEvent e) {
		notifyValidationResult(e);
	}

	public void validateForms() {
		// Checks only the panel added after the last clear, and the result comes back through
		// formValidated.
		compFormValidator.validateForms();
	}
}
