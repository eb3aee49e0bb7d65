/*
 * Swing form for choosing which configuration importer/exporters to export and the output file.
 * One check box is created per importer/exporter, in array order and initially checked, so box i
 * always matches importerExporters[i], and getSelectedConfigImporterExporters relies on that
 * parallel indexing. The select-all and deselect-all buttons change every box and then re-run
 * validateForms, which reports an error when no box is checked and otherwise forwards the file
 * selection panel's validation result.
 */
package com.belnonex.xml.xbrl.framework.common.conf.panel;

import com.belnonex.xml.xbrl.framework.common.conf.ConfigImporterExporter;
import com.belnonex.xml.xbrl.framework.common.res.FrameworkCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.filter.GeneralFileFilter;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ExportConfigPanel extends FormValidationPanel {

	/** フレームワーク共通のリソースを登録する */
	static {
		// Registers the framework resource bundle at class load so the message keys used below
		// resolve through MessageCreator.
		MessageCreator.addResourceBundle(
				FrameworkCommonResourceKeys.RESOURCE_NAME, ExportConfigPanel.class
						.getClassLoader());
	}

	/** ConfigImporterExporterのリスト */
	private ConfigImporterExporter[] importerExporters;

	/** カテゴリ選択用のチェックボックス */
	private JCheckBox[] outputCheckBoxes;

	/** ファイル選択用UI */
	private FileSelectionPanel fileSelectionPanel;

	/**
	 * コンストラクタ
	 * 
	 */
	public ExportConfigPanel(ConfigImporterExporter[] importerExporters) {
		super();
		this.setLayout(new BorderLayout());
		this.importerExporters = importerExporters;

		// group panel for selection
		Box selectPanel = Box.createVerticalBox();
		// Sized from importerExporters, which must be non-null.
		outputCheckBoxes = new JCheckBox[this.importerExporters.length];
		for (int i = 0; i < this.importerExporters.length; i++) {
			ConfigImporterExporter importerExporter = this.importerExporters[i];
			outputCheckBoxes[i] = new JCheckBox(importerExporter.getName(), true);
			selectPanel.add(outputCheckBoxes[i]);
			this.addFormComponent(outputCheckBoxes[i]);
		}
		this.add(selectPanel, BorderLayout.CENTER);
		selectPanel.setBorder(BorderFactory.createTitledBorder(
				MessageCreator
						.createMessage("framework.labelSelectCategory")));

		// button panel for all selection
		Box buttonArea = Box.createVerticalBox();
		// GridLayout with 0 rows and 1 column stacks the buttons vertically at equal size; nesting
		// it in a default FlowLayout JPanel keeps it at preferred size instead of stretching
		// across the east region.
		JPanel buttonPanel = new JPanel(new GridLayout(0, 1));
		JButton selectAllButton = new JButton(MessageCreator
				.createMessage("framework.selectAll"));
		JButton deselectAllButton = new JButton(MessageCreator
				.createMessage("framework.deselectAll"));
		buttonPanel.add(selectAllButton);
		buttonPanel.add(deselectAllButton);
		JPanel buttonAdjustPanel = new JPanel();
		buttonAdjustPanel.add(buttonPanel);
		buttonArea.add(buttonAdjustPanel);

		this.add(buttonArea, BorderLayout.EAST);

		selectAllButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int idx;

				int max = outputCheckBoxes.length;
				for (idx = 0; idx < max; ++idx) {
					outputCheckBoxes[idx].setSelected(true);
				}
				validateForms();
			}
		});

		deselectAllButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int idx;

				int max = outputCheckBoxes.length;
				for (idx = 0; idx < max; ++idx) {
					outputCheckBoxes[idx].setSelected(false);
				}
				// Revalidates after the bulk change; after deselecting all, this always reports
				// the category error.
				validateForms();
			}
		});

		// panel for file selection
		JPanel filePanel = new JPanel(new BorderLayout());
		JPanel labelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		labelPanel.add(new JLabel(MessageCreator
				.createMessage("framework.labelOutputFile")
				+ " : "));
		filePanel.add(labelPanel, BorderLayout.NORTH);
		this.fileSelectionPanel = new FileSelectionPanel(false);
		this.fileSelectionPanel
				.setFileSelectionType(FileSelectionPanel.FILE_SELECTION_TYPE_FILE);
		this.fileSelectionPanel.addChoosableFileFilter(new GeneralFileFilter(
				"Config File (*.xml)", "xml"));

		filePanel.add(this.fileSelectionPanel, BorderLayout.CENTER);
		this.add(filePanel, BorderLayout.SOUTH);

		// validation target
		this.addFormComponent(this.fileSelectionPanel.getFileField());
	}

	/**
	 * このPanelにおけるバリデーションを実行する<br/>
	 * 
	 * 選択値及び出力ファイル名のチェックを行う。
	 */
	public void validateForms() {
		int idx;

		// One checked box is enough, so the loop stops at the first.
		boolean chkValid = false;
		int max = outputCheckBoxes.length;
		for (idx = 0; idx < max; ++idx) {
			if (outputCheckBoxes[idx].isSelected()) {
				chkValid = true;
				break;
			}
		}
		if (!chkValid) {
			// With nothing checked, an event with code 0 and the category label as message is
			// reported and the file field is not consulted, e.g. all boxes unchecked and a valid
			// path still yield this error.
			this.notifyValidationResult(new FormValidationEvent(this,
					0, MessageCreator
							.createMessage("framework.labelSelectCategory")));
			return;
		}
		// Reached only when at least one box is checked, so the file panel's result decides the
		// outcome.
		this.notifyValidationResult(this.fileSelectionPanel
				.getValidationResult());
	}

	/**
	 * 指定されたConfigImporterExporterオブジェクトのリストを返す<br/>
	 * 
	 * @return 指定されたConfigImporterExporterオブジェクトのリスト
	 */
	public ConfigImporterExporter[] getSelectedConfigImporterExporters() {
		// Collects in box order, so the result keeps the constructor array's order, e.g. boxes
		// [on, off, on] give {ie0, ie2}; nothing checked gives an empty array.
		List ret = new ArrayList();

		int max = outputCheckBoxes.length;
		for (int i = 0; i < max; i++) {
			if (outputCheckBoxes[i].isSelected()) {
				ret.add(importerExporters[i]);
			}
		}

		return (ConfigImporterExporter[]) ret
				.toArray(new ConfigImporterExporter[ret.size()]);
	}

	/**
	 * 指定された出力ファイルパスを返す<br/>
	 * 
	 * @return 指定された出力ファイルパス
	 */
	public String getOutputFilename() {
		// Delegates to the file panel's current file string.
		return this.fileSelectionPanel.getFileString();
	}
}
