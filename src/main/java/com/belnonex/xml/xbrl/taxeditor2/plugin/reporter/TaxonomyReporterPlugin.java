/*
 * Adds a Tool > Report menu and a report toolbar group holding two items, quick (built-in) report
 * and custom report, both disabled until a model event reports that a taxonomy was loaded; that
 * event stores the taxonomy set and enables them. Each item's handler first makes sure a report
 * folder under the editor's config directory exists, seeding it from a bundled zip archive when it
 * is first created. It then reads the current label role, language, browser setting and owner
 * frame from the editor, and opens the matching dialog centered on the screen. The taxonomySet
 * field is shared by the listener and both handlers, and dispose clears it.
 */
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

import javax.swing.JOptionPane;

public class TaxonomyReporterPlugin implements Plugin{

	private DefaultMenuInfo reportMenuInfo;

	private DefaultMenuItemInfo builtinReportItem;

	private DefaultMenuItemInfo customReportItem;

	/**
	 * Written by the TAXONOMY_LOADED listener and cleared by dispose; both handlers treat null as
	 * "no taxonomy loaded" and show an error instead of a dialog.
	 */
	private TaxonomySet taxonomySet;

	private TaxonomyEditor editor;
	
	/**
	 * Recomputed by loadEditorState on every report request; it stays null, as does language,
	 * unless the editor shows element labels and has at least one label role.
	 */
	private String labelRole;
	
	private String language;
	
	/**
	 * Null when there is no browser option model or browser use is switched off; both handlers
	 * refuse to open a dialog in that case.
	 */
	private BrowserSetting browserSetting;

	private Frame ownerFrame;

	static {
		// Runs once when the class loads, before initialize can run, so the "taxrep." message keys
		// used for the menu strings and error texts can be resolved.
		MessageCreator.addResourceBundle(TaxReporterResource.class.getName(),
			CustomRepDetailDlg.class.getClassLoader());
	}

	/**
	 * The editor must be a TaxonomyEditor or the cast fails; the factory's isAvailable accepts
	 * only that type.
	 */
	public void initialize(EditorComponent editor){
		this.editor = (TaxonomyEditor)editor;

		DefaultMenuProvider menuProvider = new DefaultMenuProvider();

		//Root Menu : Tool -> Report
		ToolMenuInfo toolMenuInfo = new ToolMenuInfo();
		reportMenuInfo = new ReportMenuInfo();
		toolMenuInfo.addChild(reportMenuInfo);

		//Quick Report Menu
		builtinReportItem = new DefaultMenuItemInfo("menu.plugin.taxeditor.taxonomyreporter.builtin");
		builtinReportItem.setMenuString(MessageCreator.createMessage("taxrep.comQuickReport"));
		// Starts disabled; only the model listener below enables it, once a taxonomy is loaded.
		builtinReportItem.setEnabled(false);
		builtinReportItem.setMenuExecutor(new MenuExecutor(){
			public void execute(MenuItemInfo item){
				builtinReports();
			}
		});
		builtinReportItem.setMenuIcon(ToolBarIcons.QUICK_REPORT_ICON);
		builtinReportItem.setToolbarSmallIcon(ToolBarIcons.QUICK_REPORT_ICON);
		builtinReportItem.setToolbarLargeIcon(ToolBarIcons.QUICK_REPORT_ICON_LARGE);
		reportMenuInfo.addChild(builtinReportItem);

		//Custom Report Menu
		customReportItem = new DefaultMenuItemInfo("menu.plugin.taxeditor.taxonomyreporter.custom");
		customReportItem.setMenuString(MessageCreator.createMessage("taxrep.comCustomReport"));
		customReportItem.setEnabled(false);
		customReportItem.setMenuExecutor(new MenuExecutor(){
			public void execute(MenuItemInfo item){
				customReports();
			}
		});
		customReportItem.setMenuIcon(ToolBarIcons.CUSTOM_REPORT_ICON);
		customReportItem.setToolbarSmallIcon(ToolBarIcons.CUSTOM_REPORT_ICON);
		customReportItem.setToolbarLargeIcon(ToolBarIcons.CUSTOM_REPORT_ICON_LARGE);
		reportMenuInfo.addChild(customReportItem);

		menuProvider.addMenu(toolMenuInfo);

		this.editor.getMenuManager().addMenuProvider(menuProvider);
		
		ToolBarGroupManager toolBarManager = this.editor.getToolBarGroupManager();
		DefaultToolBarGroup reportToolBarGroup = new ReportToolBarGroup();
		// The same item objects that sit in the menu are added here, so the toolbar buttons share
		// their executors, icons and state.
		reportToolBarGroup.addMenuItem(builtinReportItem);
		reportToolBarGroup.addMenuItem(customReportItem);
		toolBarManager.addToolBarGroup(reportToolBarGroup);
		
		this.editor.getModelEventManager().addModelEventListener(new ModelEventListener(){
			public void eventOccurred(Object source, Model model, ModelEventType eventType){
				// The model is cast only after the event type matches. Nothing disables the items
				// again, and a later load replaces the stored set.
				if(eventType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED)){
					TaxonomySetModel taxonomySetModel = (TaxonomySetModel)model;
					taxonomySet = taxonomySetModel.getTaxonomySet();
					builtinReportItem.setEnabled(true);
					customReportItem.setEnabled(true);
				}
			}
		});
	}

	public void dispose(){
		taxonomySet = null;
	}

	/**
	 * Reads fresh editor state for each report request, so changes to the view or options made
	 * between requests take effect.
	 */
	private void loadEditorState(){
		labelRole = null;
		language = null;
		EditorViewModel editorViewModel = (EditorViewModel)this.editor.getProperty(EditorViewModel.TYPE);
		if(editorViewModel != null){
			EditorView editorView = editorViewModel.getEditorView();
			//label display area only
			if(editorView.getElementDeclView() == EditorView.ELEMENT_DECL_VIEW_LABEL){
				List roleList = editorView.getLabelRoleList();
				if(roleList.size() > 0){
					// Only the first role is used; with roles [A, B] the report gets A.
					labelRole = (String)roleList.get(0);
					language = editorView.getLanguage();
				}
			}
		}
		
		browserSetting = null;
		BrowserOptionModel optionModel = (BrowserOptionModel)this.editor.getOptionManager().getOptionModel(BrowserOptionModel.TYPE);
		if(optionModel != null){
			browserSetting = optionModel.getBrowserSetting();
			if(!browserSetting.isUseBrowser()){
				browserSetting = null;
			}
		}
		// Uses the editor field, so the lookup goes through the cast TaxonomyEditor set in
		// initialize.
		ownerFrame = SwingUtils.getFrameAncestor(editor.getComponent());		
	}
	
	/**
	 * The folder is prepared before any checks, and the browser check comes before the taxonomy
	 * check, so with neither set up the user sees only the browser error.
	 */
	public void builtinReports(){
		//Prepare reports folder
		try {
			ensureReportFolder();
		} catch (IOException e) {
			MessageDialog.showMessageDialog(
				MessageCreator.createMessage("taxrep.errInitReportFolder") + " :\n" +
				e.getMessage(), JOptionPane.ERROR_MESSAGE);
			return;
		}		
		
		loadEditorState();
		if(browserSetting == null){
			MessageDialog.showMessageDialog(
				MessageCreator.createMessage("taxrep.errSpecifyBrowser"),
				JOptionPane.ERROR_MESSAGE);
		}else if(taxonomySet == null){
			MessageDialog.showMessageDialog("Please load a taxonomy first.", JOptionPane.ERROR_MESSAGE);
		}else{
			// labelRole and language may still be null here when the editor is not showing labels.
			BuiltInRepDlg dlg = new BuiltInRepDlg(taxonomySet, browserSetting, ownerFrame, labelRole, language, getReportFolderPath());
			dlg.pack();
			
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension size = dlg.getSize();
			// The size is clamped only to compute the location and the dialog is never resized, so
			// the location never goes negative. For example, on a 1920x1080 screen an 800x600
			// dialog is placed at (560, 240), while a 2000-pixel-wide one gets x = 0.
			if(size.width > screenSize.width){
				size.width = screenSize.width;
			}
			if(size.height > screenSize.height){
				size.height = screenSize.height;
			}
			dlg.setLocation((screenSize.width - size.width) / 2, (screenSize.height - size.height) / 2);
			
			dlg.setVisible(true);
		}		
	}

	/**
	 * Follows the same steps as builtinReports, but opens the custom report dialog, which receives
	 * no label role or language.
	 */
	public void customReports(){
		//Prepare reports folder
		try {
			ensureReportFolder();
		} catch (IOException e) {
			MessageDialog.showMessageDialog(
				MessageCreator.createMessage("taxrep.errInitReportFolder") + " :\n" +
				e.getMessage(), JOptionPane.ERROR_MESSAGE);
			return;
		}		
		
		loadEditorState();
		if(browserSetting == null){
			MessageDialog.showMessageDialog(
				MessageCreator.createMessage("taxrep.errSpecifyBrowser"),
				JOptionPane.ERROR_MESSAGE);
		}else if(taxonomySet == null){
			MessageDialog.showMessageDialog("Please load a taxonomy first.", JOptionPane.ERROR_MESSAGE);
		}else{
			Vector rolePatterns = new Vector();
			CustomRepMainDlg dlg = new CustomRepMainDlg(taxonomySet, browserSetting, ownerFrame, getReportFolderPath());
			dlg.pack();
			
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension size = dlg.getSize();
			if(size.width > screenSize.width){
				size.width = screenSize.width;
			}
			if(size.height > screenSize.height){
				size.height = screenSize.height;
			}
			dlg.setLocation((screenSize.width - size.width) / 2, (screenSize.height - size.height) / 2);
			
			dlg.setVisible(true);
		}		
	}
	
	/**
	 * Seeds the folder only when it does not exist; an existing folder is left as it is, even if
	 * its js or images subfolders are gone. The archive is loaded as a class resource relative to
	 * this package, and any IOException from extraction reaches the handlers, which show it and
	 * stop.
	 */
	private void ensureReportFolder() throws IOException{
		File reportFolder = new File(getReportFolderPath());
		if(!reportFolder.exists()){
			reportFolder.mkdirs();
			new File(reportFolder.getAbsolutePath() + File.separator + "js").mkdirs();
			new File(reportFolder.getAbsolutePath() + File.separator + "images").mkdirs();
			
			ZipInputStream zin = new ZipInputStream(this.getClass().getResourceAsStream("taxreport.zip"));
			ZipUtils.extract(zin, reportFolder);
		}
	}
	
	private String getReportFolderPath(){
		// Built on every call from the parent's config directory, for example
		// <config>/TaxonomyReports.
		return editor.getParent().getConfigDirectoryPath() + File.separator + "TaxonomyReports";
	}
}
