/*
 * Form panel that stacks two file selectors, one for the comparison target and one for the base
 * revision. Each selector is limited by a taxonomy file filter and shows a schema summary in its
 * file chooser. Callers read the chosen paths with getComparisonTarget and getBaseRevision, and
 * validateForms merges the two selectors' validation results into a single notification.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common;

import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.FileSummaryFileChooserAccessory;
import com.belnonex.xml.xbrl.swing.file.filter.TaxonomyFileFilter;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.xwand.file.XMLSchemaSummaryPanel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.XBRLDiffViewerPlugin;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.res.DiffViewerResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.GridLayout;

import javax.swing.BorderFactory;

/**
 * ファイル結合ダイアログでの結合対象ファイル選択パネルです。
 */
public class MergeTargetSelectionPanel extends FormValidationPanel
{
	private static final long serialVersionUID = 1967796574386039781L;

	FileSelectionPanel m_selectPanel1;
	FileSelectionPanel m_selectPanel2;

	static {
		// Registers the plugin's message bundle when the class is loaded, so the createMessage
		// calls in the constructor can resolve the label keys; the plugin class's loader is used
		// to find it.
		MessageCreator.addResourceBundle(DiffViewerResourceKeys.RESOURCE_NAME,
				XBRLDiffViewerPlugin.class.getClassLoader());
	}

	/**
	 * 新しい結合対象選択パネルを作成します。
	 */
	public MergeTargetSelectionPanel()
	{
		// Two rows and one column: the first selector sits above the second, in the order they are
		// added below.
		this.setLayout(new GridLayout(2, 1));

		m_selectPanel1 = new FileSelectionPanel();
		m_selectPanel2 = new FileSelectionPanel();

		m_selectPanel1.setBorder(BorderFactory.createTitledBorder(MessageCreator
				.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.comparisonTarget")));
		m_selectPanel2.setBorder(BorderFactory.createTitledBorder(MessageCreator
				.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.baseRevision")));

		this.add(m_selectPanel1);
		this.add(m_selectPanel2);

		this.addFormComponent(this);

		// XBRLタクソノミフィルタを設定します。
		m_selectPanel1.addChoosableFileFilter(new TaxonomyFileFilter());
		m_selectPanel2.addChoosableFileFilter(new TaxonomyFileFilter());

		// DTSプレビューパネルを設定します。
		XMLSchemaSummaryPanel m_summaryPanel1 = new XMLSchemaSummaryPanel();

		// Each chooser gets its own summary panel, so the two dialogs never share preview state.
		FileSummaryFileChooserAccessory.addFileSummaryPanelToFileChooser(
				m_selectPanel1.getFileChooser(), m_summaryPanel1);

		XMLSchemaSummaryPanel m_summaryPanel2 = new XMLSchemaSummaryPanel();

		FileSummaryFileChooserAccessory.addFileSummaryPanelToFileChooser(
				m_selectPanel2.getFileChooser(), m_summaryPanel2);

	}

	/**
	 * 比較対象のファイル名を返します。
	 * @return ファイル名
	 */
	public String getComparisonTarget()
	{
		return m_selectPanel1.getFileString();
	}

	/**
	 * 比較基準のファイル名を返します。
	 * @return ファイル名
	 */
	public String getBaseRevision()
	{
		return m_selectPanel2.getFileString();
	}

	/**
	 * 各パネルのバリデーションの結果からエラーレベル 0, 2, 1 の順に
	 * 該当するものを選択し、それを通知します。
	 */
	public void validateForms()
	{
		// Both results are read before choosing, so each selector is asked exactly once per call.
		FormValidationEvent e1 = m_selectPanel1.getValidationResult();
		FormValidationEvent e2 = m_selectPanel2.getValidationResult();

		// Picks by level first and by panel second: level 0 wins over 2, and 2 wins over 1, with
		// the first selector winning ties. For example, e1 at level 1 and e2 at level 2 notifies
		// e2.
		if (e1.getErrorLevel() == 0) {
			notifyValidationResult(e1);
		}
		else if (e2.getErrorLevel() == 0) {
			notifyValidationResult(e2);
		}
		else if (e1.getErrorLevel() == 2) {
			notifyValidationResult(e1);
		}
		else if (e2.getErrorLevel() == 2) {
			notifyValidationResult(e2);
		}
		else if (e1.getErrorLevel() == 1) {
			notifyValidationResult(e1);
		}
		else if (e2.getErrorLevel() == 1) {
			notifyValidationResult(e2);
		}
		else {
			// Reached only when neither result has level 0, 1 or 2; a new event from this panel is
			// sent instead.
			notifyValidationResult(new FormValidationEvent(this));
		}
	}
}
