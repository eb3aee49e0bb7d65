package com.belnonex.xml.xbrl.taxeditor2.plugin.reporter;

import com.belnonex.xml.xbrl.apps.taxreporter.res.TaxReporterResource;
import com.belnonex.xml.xbrl.apps.taxreporterui.BuiltInRepDlg;
import com.belnonex.xml.xbrl.apps.taxreporterui.CustomRepDetailDlg;
import com.belnonex.xml.xbrl.apps.taxreporterui.CustomRepMainDlg;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultToolBarGroup;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.ToolBarGroupManager;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ReportMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ReportToolBarGroup;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.image.toolbar.ToolBarIcons;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;
import com.belnonex.xml.xbrl.taxeditor2.model.BrowserOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.util.BrowserSetting;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipInputStream;

/**
 * An implementation of the <code>Plugin</code> interface, which provides menu(s) to create taxonomy report(s).
 * 
 */
public class TaxonomyReporterPlugin implements Plugin
{
	/**
	 * Registers the reporter message bundle when the class loads, so the taxrep.* keys used in
	 * initialize and the actions resolve.
	 */
	static
	{
		MessageCreator.addResourceBundle(TaxReporterResource.class.getName(), CustomRepDetailDlg.class.getClassLoader());
	}
	
	/** The menu group which contains menu items for this plugin */
	private DefaultMenuInfo			menuInfo;
	
	/** The menu item which launches Built-in reports */
	private DefaultMenuItemInfo		builtinItemInfo;
	
	/** The menu item which launches Custom reports */
	private DefaultMenuItemInfo		custumItemInfo;
	
	/** Taxonomy set loaded on this editor */
	private TaxonomySet				taxonomySet;
	
	/** Currently selected label language */
	private String					labelLang;
	
	/** Currently selected label role */
	private String					labelRole;
	
	/** Browser setting */
	private BrowserSetting			browserSetting;
	
	/** Taxonomy Editor instance */
	private TaxonomyEditor			taxEditor;
	
	/** Parent frame of Taxonomy Editor */
	private Frame					parentFrame;
	
	/*------------------------------------------------------------
		Plugin Override methods
	------------------------------------------------------------*/
	public void initialize(EditorComponent component)
	{
		// The cast assumes the factory only attached this plugin to a TaxonomyEditor; any other
		// component throws ClassCastException here.
		taxEditor = (TaxonomyEditor) component;
		
		// create toolsMenuProvider
		DefaultMenuProvider toolsMenuProvider = new DefaultMenuProvider();
		
		// create Plugin toolMenu of the toolsMenuProvider
		ToolMenuInfo toolMenu = new ToolMenuInfo();
		
		// create menuInfo which belongs to the toolMenu
		menuInfo = new ReportMenuInfo();
		toolMenu.addChild(menuInfo);
		
		// Built-in reports item
		builtinItemInfo = new DefaultMenuItemInfo("menu.plugin.taxeditor.taxonomyreporter.builtin");
		builtinItemInfo.setMenuString(MessageCreator.createMessage("taxrep.comQuickReport"));
		// Both items start disabled and are enabled only by the TAXONOMY_LOADED listener below.
		builtinItemInfo.setEnabled(false);
		builtinItemInfo.setMenuExecutor(new MenuExecutor()
		{
			@Override
			public void execute(MenuItemInfo info)
			{
				builtinReports();
			}
		});
		builtinItemInfo.setMenuIcon(ToolBarIcons.QUICK_REPORT_ICON);
		builtinItemInfo.setToolbarSmallIcon(ToolBarIcons.QUICK_REPORT_ICON);
		builtinItemInfo.setToolbarLargeIcon(ToolBarIcons.QUICK_REPORT_ICON_LARGE);
		menuInfo.addChild(builtinItemInfo);
		
		// Custom reports item
		custumItemInfo = new DefaultMenuItemInfo("menu.plugin.taxeditor.taxonomyreporter.custom");
		custumItemInfo.setMenuString(MessageCreator.createMessage("taxrep.comCustomReport"));
		custumItemInfo.setEnabled(false);
		custumItemInfo.setMenuExecutor(new MenuExecutor()
		{
			@Override
			public void execute(MenuItemInfo info)
			{
				customReports();
			}
		});
		custumItemInfo.setMenuIcon(ToolBarIcons.CUSTOM_REPORT_ICON);
		custumItemInfo.setToolbarSmallIcon(ToolBarIcons.CUSTOM_REPORT_ICON);
		custumItemInfo.setToolbarLargeIcon(ToolBarIcons.CUSTOM_REPORT_ICON_LARGE);
		menuInfo.addChild(custumItemInfo);
		
		// add toolMenu (and its children) to the toolsMenuProvider
		toolsMenuProvider.addMenu(toolMenu);
		
		// add the toolsMenuProvider to the menu manager
		taxEditor.getMenuManager().addMenuProvider(toolsMenuProvider);
		
		// Add Toolbar Group
		ToolBarGroupManager groupManager = taxEditor.getToolBarGroupManager();
		DefaultToolBarGroup toolBarGroup = new ReportToolBarGroup();
		// The toolbar gets the same item objects as the menu, so setEnabled on these fields
		// applies to the items in both places.
		toolBarGroup.addMenuItem(builtinItemInfo);
		toolBarGroup.addMenuItem(custumItemInfo);
		groupManager.addToolBarGroup(toolBarGroup);
		
		// Add ModelEventListeners
		taxEditor.getModelEventManager().addModelEventListener(new ModelEventListener()
		{
			public void eventOccurred(Object source, Model model, ModelEventType type)
			{
				// Other event types are ignored, and nothing here disables the items again once a
				// taxonomy has loaded.
				if (type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED))
				{
					// The cast relies on TAXONOMY_LOADED events carrying a TaxonomySetModel.
					TaxonomySetModel taxonomyModel = (TaxonomySetModel) model;
					taxonomySet = taxonomyModel.getTaxonomySet();
					
					builtinItemInfo.setEnabled(true);
					custumItemInfo.setEnabled(true);
				}
			}
		});
	}

	public void dispose()
	{
		// After this, both actions stop at the "load a taxonomy" check.
		taxonomySet = null;
	}

	/**
	 * Updates fields which needs to be updated each time when it attempts to create reports
	 */
	private void updateFields()
	{
		// Label role and language of the editor view
		labelLang = null;
		// Each call resets these first, so values from an earlier report never carry over; both
		// stay null unless the view mode is 4 and the role list is non-empty.
		labelRole = null;
		EditorViewModel editorViewModel = (EditorViewModel) taxEditor.getProperty(EditorViewModel.TYPE);
		if (editorViewModel != null)
		{
			EditorView view = editorViewModel.getEditorView();
			if (view.getElementDeclView() == 4)
			{
				List<String> labelRoleList = view.getLabelRoleList();
				if (labelRoleList.size() > 0)
				{
					// Only the first label role is passed to the report.
					labelRole = labelRoleList.get(0);
					labelLang = view.getLanguage();
				}
			}
		}
		
		// Browser Setting
		browserSetting = null;
		BrowserOptionModel browserOptionModel = (BrowserOptionModel) taxEditor.getOptionManager().getOptionModel(BrowserOptionModel.TYPE);
		if (browserOptionModel != null)
		{
			browserSetting = browserOptionModel.getBrowserSetting();
			// A setting with browser use turned off counts as no browser, and both actions then
			// refuse to open a dialog.
			if (!browserSetting.isUseBrowser())
				browserSetting = null;
		}
		
		// Parent frame
		parentFrame = SwingUtils.getFrameAncestor(taxEditor.getComponent());
	}
	
	/*------------------------------------------------------------
		Action Methods
	------------------------------------------------------------*/
	/**
	 * Opens the Built-in reports dialog.
	 */
	public void builtinReports()
	{
		// The folder is set up before the browser and taxonomy checks, so it is created even when
		// those checks then stop the action.
		try
		{
			// make sure the report folder is initialized
			initTaxonomyReportFolder();
		}
		catch (IOException e)
		{
			MessageDialog.showMessageDialog(MessageCreator.createMessage("taxrep.errInitReportFolder") + " :\n" + e.getMessage(), 0);
			return;
		}
		updateFields();
		
		// Browser setting is specified or not?
		if (browserSetting == null)
		{
			MessageDialog.showMessageDialog(MessageCreator.createMessage("taxrep.errSpecifyBrowser"), 0);
			return;
		}

		// taxonomy is loaded?
		if (taxonomySet == null)
		{
			MessageDialog.showMessageDialog("Please load a taxonomy first.", 0);
			return;
		}

		BuiltInRepDlg dlg = new BuiltInRepDlg(taxonomySet, browserSetting, parentFrame, labelRole, labelLang, getReportFolder());
		dlg.pack();
		
		// centering
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension size = dlg.getSize();
		// Clamping affects only the position, since getSize returns a copy. For example, a
		// 1400-wide dialog on a 1280-wide screen gives x = 0 rather than -60.
		if (size.width > screenSize.width)
			size.width = screenSize.width;
		if (size.height > screenSize.height)
			size.height = screenSize.height;
		dlg.setLocation((screenSize.width - size.width) / 2, (screenSize.height - size.height) / 2);
		
		// show the dialog
		dlg.setVisible(true);
	}
	
	/**
	 * Opens the Custom reports dialog.
	 */
	public void customReports()
	{
		try
		{
			// make sure the report folder is initialized
			initTaxonomyReportFolder();
		}
		catch (IOException e)
		{
			MessageDialog.showMessageDialog(MessageCreator.createMessage("taxrep.errInitReportFolder") + " :\n" + e.getMessage(), 0);
			return;
		}
		updateFields();
		
		// Browser setting is specified or not?
		if (browserSetting == null)
		{
			MessageDialog.showMessageDialog(MessageCreator.createMessage("taxrep.errSpecifyBrowser"), 0);
			return;
		}

		// taxonomy is loaded?
		if (taxonomySet == null)
		{
			MessageDialog.showMessageDialog("Please load a taxonomy first.", 0);
			return;
		}

		Vector<TaxonomySet> vec = new Vector<TaxonomySet>();
		// Unlike the built-in dialog, this one gets no label role or language.
		CustomRepMainDlg dlg = new CustomRepMainDlg(taxonomySet, browserSetting, parentFrame, getReportFolder());
		dlg.pack();
		
		// centering
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension size = dlg.getSize();
		if (size.width > screenSize.width)
			size.width = screenSize.width;
		if (size.height > screenSize.height)
			size.height = screenSize.height;
		dlg.setLocation((screenSize.width - size.width) / 2, (screenSize.height - size.height) / 2);
		
		// show the dialog
		dlg.setVisible(true);
	}
	
	/**
	 * Ensures the report folder exists on the file system.
	 * If it doesn't, creates it and expands the packaged report resources into it.
	 * @throws IOException If an error has occurred during initializing
	 */
	private void initTaxonomyReportFolder() throws IOException
	{
		File reportFolder = new File(getReportFolder());
		// Only a missing folder triggers extraction; an existing folder is used as it is, whatever
		// it holds.
		if (!reportFolder.exists())
		{
			reportFolder.mkdirs();
			
			// The js and images subfolders are created before the archive is expanded into the
			// folder.
			File folder = new File(reportFolder.getAbsolutePath() + File.separator + "js");
			folder.mkdirs();
			folder = new File(reportFolder.getAbsolutePath() + File.separator + "images");
			folder.mkdirs();
			
			// The resource name is relative, so taxreport.zip is looked up in this class's
			// package.
			ZipInputStream zipStream = new ZipInputStream(getClass().getResourceAsStream("taxreport.zip"));
			ZipUtils.extract(zipStream, reportFolder);
		}
	}
	
	/**
	 * Returns a path of folder on the file system to store the report resources
	 * @return String pathname of report folder 
	 */
	private String getReportFolder()
	{
		// Recomputed on every call from the editor's config directory, e.g.
		// "<config>/TaxonomyReports".
		return taxEditor.getParent().getConfigDirectoryPath() + File.separator + "TaxonomyReports";
	}
}
