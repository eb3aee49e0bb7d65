/*
 * Lets the user choose schema files and, optionally, linkbase files through two multi-file
 * selection panels, each with its own file filter and summary panel attached to its chooser. A
 * check box decides both whether the linkbase section is visible and whether its files are
 * returned. checkBoxChanged applies that choice once at construction and again on every toggle,
 * resizing an enclosing dialog. validateForms accepts the input when at least one schema or
 * returned linkbase file exists.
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
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/** スキーマ、リンクベースファイルのパスを指定するパネルです。 */
public class SchemaAndLinkbasePanel
	extends FormValidationPanel
{

	private MultiFileSelectionPanel schemaSelectionPanel;
	private MultiFileSelectionPanel linkbaseSelectionPanel;
	private JCheckBox specifyLinkbaseCheckBox;
	private JPanel linkbasePanel;
	static
	{
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/** 新しくこのクラスの新しいインスタンスを作成します。 */
	public SchemaAndLinkbasePanel()
	{
		this.schemaSelectionPanel = new MultiFileSelectionPanel();
		this.schemaSelectionPanel.addChoosableFileFilter(new TaxonomyFileFilter());
		XMLSchemaSummaryPanel schemaPanel = new XMLSchemaSummaryPanel();
		FileSummaryFileChooserAccessory.addFileSummaryPanelToFileChooser(this.schemaSelectionPanel.getFileChooser(), schemaPanel);

		this.linkbaseSelectionPanel = new MultiFileSelectionPanel();
		this.linkbaseSelectionPanel.addChoosableFileFilter(new LinkbaseFileFilter());
		LinkbaseSummaryPanel lbPanel = new LinkbaseSummaryPanel();
		FileSummaryFileChooserAccessory.addFileSummaryPanelToFileChooser(this.linkbaseSelectionPanel.getFileChooser(), lbPanel);

		// The box starts unchecked, so the linkbase section is hidden and getLinkbaseFiles returns
		// an empty array until the user ticks it.
		this.specifyLinkbaseCheckBox = new JCheckBox(MessageCreator.createMessage("taxeditor.option.addLinkbases"), false);
        this.specifyLinkbaseCheckBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                checkBoxChanged();
            }
        });

		JPanel schemaPart = new JPanel(new BorderLayout());
		schemaPart.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("label.schema")));
		schemaPart.add(this.schemaSelectionPanel, BorderLayout.CENTER);

		JPanel selectorPart = new JPanel(new FlowLayout(FlowLayout.LEFT));
		selectorPart.add(this.specifyLinkbaseCheckBox);

		this.linkbasePanel = new JPanel(new BorderLayout());
		this.linkbasePanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("label.linkbase")));
		linkbasePanel.add(this.linkbaseSelectionPanel, BorderLayout.CENTER);

		this.setLayout(new BorderLayout());
		this.add(schemaPart, BorderLayout.NORTH);
		this.add(linkbasePanel, BorderLayout.CENTER);
		this.add(selectorPart, BorderLayout.SOUTH);
        // At this point the panel has not been added to any container, so there is no window
        // ancestor and only the linkbase visibility is applied.
        this.checkBoxChanged();
        // Both selection panels are registered, including the linkbase one, even while it is
        // hidden.
        this.addFormComponent(this.schemaSelectionPanel);
        this.addFormComponent(this.linkbaseSelectionPanel);
	}

    private void checkBoxChanged()
    {
        this.linkbasePanel.setVisible(this.specifyLinkbaseCheckBox.isSelected());
		// The window is looked up on every toggle because the panel is placed into a window only
		// after construction.
		Window wi = (Window) SwingUtilities.getAncestorOfClass(Window.class, this);
		// Only a JDialog is resized; any other window, or no ancestor (null fails instanceof),
		// keeps its size.
		if (wi instanceof JDialog)
		{
			// pack recomputes the height for the shown or hidden section, and restoring the saved
			// width keeps the dialog from changing width with it.
			int width = wi.getWidth();
			wi.pack();
			wi.setSize(width, wi.getHeight());

			wi.validate();
		}
    }

	/** スキーマファイル名の配列を返します。 */
	public String[] getSchemaFiles()
	{
		return this.schemaSelectionPanel.getSelectedFiles();
	}

	/** リンクベースファイル名の配列を返します。 */
	public String[] getLinkbaseFiles()
	{
        // Files chosen before the box was unchecked are not returned while it stays unchecked.
        if (!this.specifyLinkbaseCheckBox.isSelected()) return new String[0];
		return this.linkbaseSelectionPanel.getSelectedFiles();
	}

	/** バリデーションします。 */
	public void validateForms()
	{
		String[] schemas = this.getSchemaFiles();
		String[] linkbases = this.getLinkbaseFiles();
		// Null and empty arrays are treated alike. For example, no schemas with one linkbase file
		// and the box ticked passes, but no schemas with the box unchecked fails.
		if ((schemas == null || schemas.length == 0) && (linkbases == null || linkbases.length == 0))
		{
			this.notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("taxeditor.msg.specifySchemas")));
            return;
		}
		this.notifyValid();
	}
}
