/*
 * Shows the differences between two instances in five tabs: DTS, instance, context, unit and
 * footnote links, each backed by its own sub-panel. setDiff passes both instances and the diff
 * info to every sub-panel, rebuilds the namespace prefixes of both editor views, sets each tab's
 * diff icon, and optionally pads empty rows before showing only differing rows. Setters fan out to
 * all sub-panels while getters read only the DTS sub-panel, so that sub-panel is the reference
 * copy of the shared settings. Listeners on the DTS and instance sub-panels refresh their nested
 * tab icons and selection when displayed.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.instance;

import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.XBRLDiffViewerPlugin;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.DiffPanelBase;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.DiffSubPanel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.DiffSubPanelForDTSPartModels;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.DiffSubPanelListener;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.DiffTablePanelForDTSPartModels;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.res.DiffViewerResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util.DiffViewerUtils;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

public class DiffPanelIns extends DiffPanelBase
{
	/**
	 * Each sub-panel sits at the same index in m_tabPanel and m_diffSubPanels, which setDiff
	 * relies on when setting tab icons.
	 */
	private DiffSubPanel m_dtPanel;
	private DiffSubPanel m_insPanel;
	private DiffSubPanel m_conPanel;
	private DiffSubPanel m_unitPanel;
	private DiffSubPanel m_flPanel;

	private JTabbedPane m_tabPanel;

	/**
	 * Fan-out targets for setDiff and every setter, in tab order.
	 */
	private DiffSubPanel[] m_diffSubPanels;

	/**
	 * Loads the bundles whose keys the tab titles and confirmation dialog use; the diff viewer
	 * bundle comes through the plugin's class loader.
	 */
	static
	{
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(
			DiffViewerResourceKeys.RESOURCE_NAME,
			XBRLDiffViewerPlugin.class.getClassLoader()
		);
	}

	/**
	 * Only the DTS and instance sub-panels get listeners, and the casts rely on the concrete types
	 * created just above.
	 */
	public DiffPanelIns(Frame frame)
	{
		this.setLayout(new BorderLayout());

		m_tabPanel = new JTabbedPane();
		this.add(m_tabPanel, BorderLayout.CENTER);

		m_dtPanel = new DiffSubPanelForDTSPartModels(frame);
		m_insPanel = new DiffSubPanelForUserElement(frame);
		m_conPanel = new DiffSubPanelForContext();
		m_unitPanel = new DiffSubPanelForUnit();
		m_flPanel = new DiffSubPanelForFootnoteLinks(frame);

		m_tabPanel.addTab(MessageCreator.createMessage("taxeditor.pane.dtsEditorTitle"), m_dtPanel);
		m_tabPanel.addTab(MessageCreator.createMessage("label.instance"), m_insPanel);
		m_tabPanel.addTab(MessageCreator.createMessage("inscrt.labelContext"), m_conPanel);
		m_tabPanel.addTab(MessageCreator.createMessage("inscrt.labelUnit"), m_unitPanel);
		m_tabPanel.addTab(
			MessageCreator.createMessage("taxeditor.pane.fleditortitle"), m_flPanel
		);

		m_diffSubPanels = new DiffSubPanel[]{
			m_dtPanel, m_insPanel, m_conPanel, m_unitPanel, m_flPanel};

		m_dtPanel.addDiffSubPanelListener(
			new SubPanelListenerForDTSPartModels((DiffSubPanelForDTSPartModels)m_dtPanel)
		);
		m_insPanel.addDiffSubPanelListener(
			new SubPanelListenerForUserElement((DiffSubPanelForUserElement)m_insPanel)
		);
	}

	public void setDiff(
		Component component, Instance first, Instance second, InstanceDiffInfo diffInfo)
	{
		for (int i = 0; i < m_diffSubPanels.length; i++)
		{
			m_diffSubPanels[i].setDiff(first, second, diffInfo);
		}

		// Uses the instances passed in, paired with the editor views held by the DTS sub-panel.
		refreshNamespacePrefixes(first, getFirstEditorView());
		refreshNamespacePrefixes(second, getSecondEditorView());

		// The index guard keeps setIconAt within the tab count; with five tabs and five
		// sub-panels, every tab gets an icon.
		for (int i = 0; i < m_diffSubPanels.length; i++)
		{
			if (i < m_tabPanel.getTabCount())
			{
				Icon icon =
					DiffViewerUtils.getDiffIcon(DiffViewerUtils.getDiffType(m_diffSubPanels[i]));
				m_tabPanel.setIconAt(i, icon);
			}
		}

		// Because && binds tighter than ||, this reads (not fully compared && padding needed) ||
		// large diff. Since isEmptyRowPaddingNeeded returns false, only isLargeDiff decides.
		boolean isDialogNeeded =
			(!diffInfo.isFullyComparedExceptAttributes()) &&
				isEmptyRowPaddingNeeded(first, second) || isLargeDiff(first, second, diffInfo);

		if (isDialogNeeded)
		{
			// When the panel is on screen, the dialog is parented to it rather than to the
			// caller's component.
			if (isShowing())
			{
				component = this;
			}
			int dialogOption = JOptionPane.showConfirmDialog(
				component,
				MessageCreator.createMessage(
					"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.skipEmptyRowPadding"
				),
				MessageCreator.createMessage("taxeditor.panel.confirmation"),
				JOptionPane.YES_NO_OPTION);
			// YES keeps the flag true and so skips addEmptyRows; NO or closing the dialog clears
			// it, and padding runs.
			if (dialogOption != JOptionPane.YES_OPTION)
			{
				isDialogNeeded = false;
			}
		}

		if (!isDialogNeeded)
		{
			addEmptyRows();
		}

		// Runs whether or not padding was added.
		showOnlyDifferentRows();
	}

	/**
	 * True only when the count DiffViewerUtils reports for category (short)6 exceeds 1000: 1000
	 * gives false, 1001 gives true.
	 */
	private boolean isLargeDiff(
		Instance first, Instance second, XBRLRootDiffInfo diffInfo)
	{
		if (DiffViewerUtils.getCount(diffInfo, (short)6) > 1000)
		{
			return true;
		}
		return false;
	}

	/**
	 * Returns false in every case.
	 */
	private boolean isEmptyRowPaddingNeeded(
		Instance first, Instance second)
	{
		return false;
	}

	/**
	 * Getters read the DTS sub-panel, which holds the same values the setters give every
	 * sub-panel.
	 */
	@Override
	public EditorView getFirstEditorView()
	{
		return m_dtPanel.getFirstEditorView();
	}

	/**
	 * After the fan-out, prefixes are rebuilt from the DTS sub-panel's instance; if that is null,
	 * only the view's saved prefix map is registered again.
	 */
	@Override
	public void setFirstEditorView(EditorView view)
	{
		for (int i = 0; i < m_diffSubPanels.length; i++)
		{
			m_diffSubPanels[i].setFirstEditorView(view);
		}
		refreshNamespacePrefixes(getFirstInstance(), view);
	}

	@Override
	public EditorView getSecondEditorView()
	{
		return m_dtPanel.getSecondEditorView();
	}

	@Override
	public void setSecondEditorView(EditorView view)
	{
		for (int i = 0; i < m_diffSubPanels.length; i++)
		{
			m_diffSubPanels[i].setSecondEditorView(view);
		}
		refreshNamespacePrefixes(getSecondInstance(), view);
	}

	@Override
	public TaxonomyEditability getFirstTaxonomyEditability()
	{
		return m_dtPanel.getFirstTaxonomyEditability();
	}

	/**
	 * Sends the same editability to every sub-panel so that getters reading the DTS sub-panel stay
	 * consistent.
	 */
	@Override
	public void setFirstTaxonomyEditability(TaxonomyEditability te)
	{
		for (int i = 0; i < m_diffSubPanels.length; i++)
		{
			m_diffSubPanels[i].setFirstTaxonomyEditability(te);
		}
	}

	@Override
	public TaxonomyEditability getSecondTaxonomyEditability()
	{
		return m_dtPanel.getSecondTaxonomyEditability();
	}

	@Override
	public void setSecondTaxonomyEditability(TaxonomyEditability te)
	{
		for (int i = 0; i < m_diffSubPanels.length; i++)
		{
			m_diffSubPanels[i].setSecondTaxonomyEditability(te);
		}
	}

	@Override
	public boolean isFirstUseRegexp()
	{
		return m_dtPanel.isFirstUseRegexp();
	}

	/**
	 * Regexp flags follow the same rule: set on all sub-panels, read from the DTS one.
	 */
	@Override
	public void setFirstUseRegexp(boolean useRegexp)
	{
		for (int i = 0; i < m_diffSubPanels.length; i++)
		{
			m_diffSubPanels[i].setFirstUseRegexp(useRegexp);
		}
	}

	@Override
	public boolean isSecondUseRegexp()
	{
		return m_dtPanel.isSecondUseRegexp();
	}

	@Override
	public void setSecondUseRegexp(boolean useRegexp)
	{
		for (int i = 0; i < m_diffSubPanels.length; i++)
		{
			m_diffSubPanels[i].setSecondUseRegexp(useRegexp);
		}
	}

	/**
	 * Instance and diff info come from the DTS sub-panel, the one that setDiff fed first.
	 */
	public Instance getFirstInstance()
	{
		return m_dtPanel.getFirstInstance();
	}

	public Instance getSecondInstance()
	{
		return m_dtPanel.getSecondInstance();
	}

	public InstanceDiffInfo getInstanceDiffInfo()
	{
		return m_dtPanel.getInstanceDiffInfo();
	}

	public DiffSubPanel getDiffSubPanelForDTSPartModels()
	{
		return m_dtPanel;
	}

	/**
	 * Returns the same array used for fan-out, not a copy.
	 */
	@Override
	public DiffSubPanel[] getDiffSubPanels()
	{
		return m_diffSubPanels;
	}

	@Override
	public JTabbedPane getTabbedPane()
	{
		return m_tabPanel;
	}

	/**
	 * Captures the view's current prefix map before clearing, then registers the instance's
	 * prefixes, the schema prefixes (null when there is no instance) and finally that saved map.
	 */
	private void refreshNamespacePrefixes(Instance ins, EditorView view)
	{
		Map map = getNamespacePrefixMap(view);
		view.clearNamespacePrefixes();

		if (ins != null)
		{
			registNamespacePrefixes_int(ins, view);
		}
		registNamespacePrefixes(ins != null ? ins.getTaxonomySet().getAllSchemas() : null, view);
		registNamespacePrefixMap(view, map);
	}

	/**
	 * Refreshes the DTS sub-panel's whole nested tabbed pane, its modification icons and then its
	 * tab selection, regardless of which table panel is passed.
	 */
	private void refreshDTSPartModelsDisplay(DiffTablePanelForDTSPartModels dtp)
	{
		updateDTSModificationIcons();
		updateDTSTabSelection();
	}

	private void refreshUserElementDisplay(DiffTablePanelForUserElement dtp)
	{
		updateUserElementModificationIcons();
		updateUserElementTabSelection();
	}

	private void updateDTSModificationIcons()
	{
		updateModificationIcons(((DiffSubPanelForDTSPartModels)m_dtPanel).getTabbedPane());
	}

	private void updateUserElementModificationIcons()
	{
		updateModificationIcons(((DiffSubPanelForUserElement)m_insPanel).getTabbedPane());
	}

	private void updateDTSTabSelection()
	{
		updateTabSelection(((DiffSubPanelForDTSPartModels)m_dtPanel).getTabbedPane());
	}

	private void updateUserElementTabSelection()
	{
		updateTabSelection(((DiffSubPanelForUserElement)m_insPanel).getTabbedPane());
	}

	/**
	 * Bound to the DTS sub-panel in the constructor; the casts in displayed assume its table
	 * panels are DiffTablePanelForDTSPartModels.
	 */
	private class SubPanelListenerForDTSPartModels implements DiffSubPanelListener
	{
		private DiffSubPanelForDTSPartModels dtsPanel;

		public SubPanelListenerForDTSPartModels(
			DiffSubPanelForDTSPartModels dtsPanel)
		{
			this.dtsPanel = dtsPanel;
		}

		/**
		 * Refreshes once per side, first and second table panel, so the nested pane is updated
		 * twice per display.
		 */
		public void displayed()
		{
			DiffPanelIns.this.refreshDTSPartModelsDisplay(
				(DiffTablePanelForDTSPartModels)dtsPanel.getFirstDiffTablePanel());
			DiffPanelIns.this.refreshDTSPartModelsDisplay(
				(DiffTablePanelForDTSPartModels)dtsPanel.getSecondDiffTablePanel());
		}
	}

	private class SubPanelListenerForUserElement implements DiffSubPanelListener
	{
		private DiffSubPanelForUserElement userPanel;

		public SubPanelListenerForUserElement(
			DiffSubPanelForUserElement userPanel)
		{
			this.userPanel = userPanel;
		}

		/**
		 * Same pattern as the DTS listener, applied to the instance sub-panel's nested tabbed
		 * pane.
		 */
		public void displayed()
		{
			DiffPanelIns.this.refreshUserElementDisplay(
				(DiffTablePanelForUserElement)userPanel.getFirstDiffTablePanel());
			DiffPanelIns.this.refreshUserElementDisplay(
				(DiffTablePanelForUserElement)userPanel.getSecondDiffTablePanel());
		}
	}
}
