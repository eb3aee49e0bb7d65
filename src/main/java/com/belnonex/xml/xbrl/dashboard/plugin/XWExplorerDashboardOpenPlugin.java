/*
 * Plugin that adds a function for opening instance files in the dashboard to the explorer's
 * function manager. The static block registers the message bundles used by its labels and dialog.
 * When invoked on selected nodes, the function expands directories into instance files, shows a
 * load dialog working on a fresh formula-settings model, and saves the settings only on
 * acceptance. It then passes the dialog's open history to the first editor factory that supports
 * and accepts it.
 */
package com.belnonex.xml.xbrl.dashboard.plugin;

import com.belnonex.xml.xbrl.dashboard.component.DashboardInstanceLoadPanel;
import com.belnonex.xml.xbrl.dashboard.formula.FormulaSettingOptionModel;
import com.belnonex.xml.xbrl.dashboard.history.MultipleInstanceOpenHistory;
import com.belnonex.xml.xbrl.dashboard.res.DashboardResourceKeys;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.EditorFactory;
import com.belnonex.xml.xbrl.framework.common.Platform;
import com.belnonex.xml.xbrl.framework.common.UnmatchedOpenHistoryException;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.file.filter.InstanceFileFilter;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.XWandExplorer;
import com.belnonex.xml.xbrl.xwexplorer.function.impl.FileOperatorBase;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * <code>XWExplorerDashboardOpenPlugin</code>.
 */
public class XWExplorerDashboardOpenPlugin implements Plugin {
	static {
		MessageCreator.addResourceBundle(
			CommonResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(
			SwingXWandResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(
			XWandExplorerResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(
			InstanceCreatorResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(
			DashboardResourceKeys.RESOURCE_NAME,
			DashboardResourceKeys.class.getClassLoader());
	}
	
	/* 
	 * (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.plugin.Plugin#initialize(com.belnonex.xml.xbrl.framework.common.EditorComponent)
	 */
	public void initialize(EditorComponent component) {
		// Only an explorer component gets the function; any other component is left unchanged.
		if (component instanceof XWandExplorer) {
			XWandExplorer xwexplore = (XWandExplorer) component;
			xwexplore.getFunctionManager().addFunctionProvider(
				new DashboardOpenFileOperateFunction(xwexplore));
		}
	}

	/* 
	 * (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.plugin.Plugin#dispose()
	 */
	public void dispose() {
	}
	
	private static class DashboardOpenFileOperateFunction extends FileOperatorBase {
		private Editor editor;
		/**
		 * Applied only to files found inside selected directories; files selected directly are
		 * added without this check.
		 */
		private InstanceFileFilter fileFilter = new InstanceFileFilter();
		
		public DashboardOpenFileOperateFunction(Editor editor) {
			super(editor);
			this.editor = editor;
		}

		public String getShortFunctionName() {
			return MessageCreator.createMessage(
				"common.menuOpen");
		}
		
		public String getFunctionName() {
			return MessageCreator.createMessage(
				"dashboard.xwexplore.open");
		}

		public String getTargetName() {
			return MessageCreator.createMessage(
				"label.instance");
		}
		
		public boolean isFilterItem() {
			return false;
		}
		
		public boolean operate(
			EditorComponent component, short[] nodeTypes, String[] systemIds, String[] paths
		) {
			Platform platform = editor.getParent();
			
			// node type 9: directory, 7: file
			List list = new ArrayList();
			// nodeTypes and paths are read with the same index; entries of any other node type are
			// dropped, and each path is unescaped before use.
			for (int i = 0; i < paths.length; i++) {
				String path = paths[i];
				if (nodeTypes[i] == 9) {
					collectFiles(new File(URIUtils.getUnescapedSystemId(path)), list);
				} else if (nodeTypes[i] == 7) {
					list.add(URIUtils.getUnescapedSystemId(path));
				}
			}
			
			FormulaSettingOptionModel model = (FormulaSettingOptionModel)
				editor.getOptionManager().getOptionModel(
					FormulaSettingOptionModel.TYPE);
			// The panel edits this new model, built from the stored one; the stored model receives
			// the result only through setFormulaSettings after acceptance.
			FormulaSettingOptionModel formulaSetting = new FormulaSettingOptionModel(model);
			
			DashboardInstanceLoadPanel panel = 
				new DashboardInstanceLoadPanel(editor, formulaSetting);
			panel.setInstanceFiles(
				(String[]) list.toArray(new String[list.size()]));
			
			FormValidationOKCancelDialog dialog = 
			new FormValidationOKCancelDialog(
				(JFrame) SwingUtilities.getRoot(editor.getComponent()), 
				MessageCreator.createMessage("inscrt.labelChooseInstance"), panel);
			dialog.pack();
			SwingUtils.centeringComponent(dialog);
			dialog.show();
			// isAccepted is read after dispose, so the result must not depend on the dialog still
			// being displayed.
			dialog.dispose();
			if (dialog.isAccepted()) {
				model.setFormulaSettings(formulaSetting);
			} else {
				// Cancelling opens nothing and leaves the stored formula settings unchanged.
				return false;
			}
			
			MultipleInstanceOpenHistory history = panel.getOpenHistory();
			
			// Factories are tried in platform order. One that reports support but throws
			// UnmatchedOpenHistoryException is skipped and the next is tried. The first successful
			// load returns true, and false means no factory took the history.
			int editorCount = platform.getEditorFactoryCount();
			for (int i = 0; i < editorCount; i++) {
				EditorFactory factory = platform.getEditorFactory(i);
				if (factory.isOpenHistorySupported(history)) {
					try {
						factory.loadOpenHistory(history);
						return true;
					} catch (UnmatchedOpenHistoryException unmatched) {
					}
				}
			}
			
			return false;
		}

		/**
		 * Recursive walk that adds absolute paths of accepted files at any depth. listFiles
		 * returns null for a path that is not a readable directory, and such a path adds nothing.
		 */
		protected void collectFiles(File dir, List list) {
			File[] files = dir.listFiles();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					File f = files[i];
					if (f.isDirectory()) {
						collectFiles(f, list);
					} else if (fileFilter.accept(f)) {
						list.add(f.getAbsolutePath());
					}
				}
			}
		}

		public String getId() {
			return "xwexplore.menu.openDashboard";
		}

		/**
		 * Accepts the same two node types that operate handles.
		 */
		public boolean accept(short nodeType, String systemId, String path) {
			if ((nodeType == 9)
				|| (nodeType == 7)) {
				return true;
			} else {
				return false;
			}
		}
		
		/**
		 * True if at least one node has type 9 or 7, so a mixed selection is accepted and operate
		 * drops the rest; an empty selection gives false.
		 */
		public boolean accept(short[] nodeTypes, String[] systemIds, String[] paths) {
			boolean match = false;
			for (int i = 0; i < nodeTypes.length; i++) {
				short nodeType = nodeTypes[i];
				if (nodeType == 9) {
					match = true;
				} else if (nodeType == 7) {
					match = true;
				}
			}
			
			return match;
		}

		public int getMaxFileCount() {
			return -1;
		}
	}
}
