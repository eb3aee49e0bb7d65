/*
 * Lets the user pick schema files and, optionally, linkbase files, each in a
 * MultiFileSelectionPanel whose chooser gets a file filter and a summary accessory. A checkbox
 * shows or hides the linkbase section and resizes an enclosing dialog to fit. While it is
 * unticked, getLinkbaseFiles returns an empty array whatever was selected. validateForms reports
 * an error only when neither list has a file and otherwise notifies valid. Both selection panels
 * are also registered as form components.
 */
package com.belnonex.xml.xbrl.taxeditor2.panel;

import com.belnonex.xml.xbrl.swing.file.FileSummaryFileChooserAccessory;
import com.belnonex.xml.xbrl.swing.file.MultiFileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.filter.LinkbaseFileFilter;
import com.belnonex.xml.xbrl.swing.file.filter.TaxonomyFileFilter;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.xwand.file.LinkbaseSummaryPanel;
import com.belnonex.xml.xbrl.swing.xwand.file.XMLSchemaSummaryPanel;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * スキーマファイルやリンクベースファイルを選択するためのパネルです。<br />
 *
 */
public class SchemaAndLinkbasePanel extends FormValidationPanel
{

	// リソースバンドル追加
	static
	{
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * スキーマファイル選択パネル
	 */
	private MultiFileSelectionPanel schemaSelectionPanel;

	/**
	 * リンクベースファイル選択パネル
	 */
	private MultiFileSelectionPanel linkbaseSelectionPanel;

	/**
	 * リンクベースファイルの指定を任意で行うためのチェックボックス
	 */
	private JCheckBox specifyLinkbaseCheckBox;

	/**
	 * リンクベースファイル用のパネル
	 */
	private JPanel linkbasePanel;

	/**
	 * コンストラクタ
	 */
	public SchemaAndLinkbasePanel()
	{
		// スキーマファイル選択オブジェクトの初期化
		schemaSelectionPanel = new MultiFileSelectionPanel();

		// スキーマファイル（XMLスキーマファイル）のフィルタリング
		schemaSelectionPanel.addChoosableFileFilter(
				new TaxonomyFileFilter());

		// ファイルチューザアクセサリ
		XMLSchemaSummaryPanel schemaSummaryPanel =
				new XMLSchemaSummaryPanel();
		FileSummaryFileChooserAccessory.addFileSummaryPanelToFileChooser(
				schemaSelectionPanel.getFileChooser(), schemaSummaryPanel);

		// リンクベースファイルのファイル選択オブジェクト初期化
		linkbaseSelectionPanel = new MultiFileSelectionPanel();

		// リンクベースファイル（リンクベースファイル）のフィルタリング
		linkbaseSelectionPanel.addChoosableFileFilter(
				new LinkbaseFileFilter());

		// ファイルチューザアクセサリ
		LinkbaseSummaryPanel linkbaseSummaryPanel =
				new LinkbaseSummaryPanel();
		FileSummaryFileChooserAccessory.addFileSummaryPanelToFileChooser(
				linkbaseSelectionPanel.getFileChooser(), linkbaseSummaryPanel);

		// リンクベースファイルチェックボックスの初期化
		specifyLinkbaseCheckBox = new JCheckBox(
				MessageCreator.createMessage("taxeditor.option.addLinkbases"),
				false);
		// Each tick or untick of the checkbox re-runs the visibility update and the dialog resize.
		specifyLinkbaseCheckBox.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				updateLinkbaseVisibility();
			}
		});

		// スキーマ用のパネル
		JPanel schemaPanel = new JPanel(new BorderLayout());
		schemaPanel.setBorder(BorderFactory.createTitledBorder(
				MessageCreator.createMessage("label.schema")));
		schemaPanel.add(schemaSelectionPanel, BorderLayout.CENTER);

		// チェックボックス用のパネル
		JPanel linkbaseTopPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		linkbaseTopPanel.add(specifyLinkbaseCheckBox);

		// リンクベース用のパネル
		linkbasePanel = new JPanel(new BorderLayout());
		linkbasePanel.setBorder(BorderFactory.createTitledBorder(
				MessageCreator.createMessage("label.linkbase")));
		linkbasePanel.add(linkbaseSelectionPanel, BorderLayout.CENTER);

		this.setLayout(new BorderLayout());

		this.add(schemaPanel, BorderLayout.NORTH);
		this.add(linkbasePanel, BorderLayout.CENTER);
		// Schema section on top, linkbase section in the middle, and the checkbox below it.
		this.add(linkbaseTopPanel, BorderLayout.SOUTH);

		// At this point the checkbox is unticked, so the linkbase section starts hidden; the panel
		// has no window ancestor yet, so the resize step is skipped.
		updateLinkbaseVisibility();

		// バリデーションのために登録
		addFormComponent(schemaSelectionPanel);
		// The linkbase panel is registered whether or not the checkbox is ticked.
		addFormComponent(linkbaseSelectionPanel);
	}

	/**
	 * リンクベース設定パネルの可視性を更新します。
	 */
	private void updateLinkbaseVisibility()
	{
		// Hiding does not clear the selection, so ticking the checkbox again shows the earlier
		// linkbase files.
		linkbasePanel.setVisible(specifyLinkbaseCheckBox.isSelected());

		// コンポーネントが含まれているウインドウ（ダイアログなど）のサイズを調整
		Window window = (Window)SwingUtilities.getAncestorOfClass(
				windowClass == null
						? (windowClass = loadClass("java.awt.Window"))
						: windowClass,
				this);
		// Only a JDialog is resized: pack recomputes the height for the shown or hidden section,
		// then the old width is restored, so a 600-pixel-wide dialog stays 600 wide and only its
		// height changes.
		if (window instanceof JDialog)
		{
			int width = window.getWidth();
			window.pack();
			window.setSize(width, window.getHeight());
			window.validate();
		}
	}

	/**
	 * Filled in lazily on the first visibility update with the java.awt.Window class and shared by
	 * all instances.
	 */
	private static Class windowClass;

	/**
	 * スキーマファイルのリストを取得します。
	 *
	 * @return スキーマファイルのリスト
	 */
	public String[] getSchemaFiles()
	{
		return schemaSelectionPanel.getSelectedFiles();
	}

	/**
	 * リンクベースファイルのリストを取得します。
	 *
	 * @return リンクベースファイルのリスト
	 */
	public String[] getLinkbaseFiles()
	{
		// While the checkbox is unticked, any files still selected in the hidden panel are
		// ignored.
		if (!specifyLinkbaseCheckBox.isSelected())
		{
			return new String[0];
		}
		return linkbaseSelectionPanel.getSelectedFiles();
	}

	/**
	 * スキーマファイルまたはリンクベースファイルが指定されているかを検証し、
	 * 結果を通知します。
	 *
	 */
	@Override
	public void validateForms()
	{
		String[] s = getSchemaFiles();
		String[] l = getLinkbaseFiles();
		// A null array counts as empty. Example: no schema and the checkbox unticked gives the
		// error, while no schema but one linkbase with the checkbox ticked is valid.
		if ((s == null || s.length == 0) && (l == null || l.length == 0))
		{
			String message = MessageCreator.createMessage(
					"taxeditor.msg.specifySchemas");
			FormValidationEvent event = new FormValidationEvent(
					this,
					JOptionPane.ERROR_MESSAGE,
					message);
			notifyValidationResult(event);
		}
		else
		{
			notifyValid();
		}
	}

	/**
	 * クラスローディング補助用メソッド
	 */
	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			// The checked ClassNotFoundException is rethrown as an unchecked NoClassDefFoundError,
			// so callers such as updateLinkbaseVisibility need no try block.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
