package com.belnonex.xml.xbrl.fragmentation.plugin;

import com.belnonex.xml.xbrl.fragmentation.TaxonomyFragmentationSupport;
import com.belnonex.xml.xbrl.fragmentation.TaxonomyFragmentationSupportErrorMessageEventHandler;
import com.belnonex.xml.xbrl.fragmentation.TaxonomyFragmentationSupportException;
import com.belnonex.xml.xbrl.fragmentation.TaxonomyFragmentationSupportOption;
import com.belnonex.xml.xbrl.fragmentation.swing.DialogFragmentationSupportOption;
import com.belnonex.xml.xbrl.fragmentation.swing.DialogProgressWindow;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.FrameworkUtils;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;
import com.belnonex.xml.xbrl.taxeditor2.model.FileOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.pane.ConsoleEditorPane;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Class for exectuing taxonomy fragmentation
 */
public class TaxonomyFragmentationPlugin implements Plugin {
	private DefaultMenuItemInfo menuItemInfo;
	private TaxonomySet taxonomySet;
	private TaxonomyEditor editor;
	 TaxonomyFragmentationSupportOption option = null;
	 TaxonomyFragmentationSupport fragmentationSupport = null;

	 MessageReporter messageReporter = null;

	    /**
	    registers the fragmentation menu and the taxonomy load listener
	    */
	public void initialize(EditorComponent component) {
		this.editor = (TaxonomyEditor)component;

		DefaultMenuProvider menuProvider = new DefaultMenuProvider();
		ToolMenuInfo menu = new ToolMenuInfo();
		messageReporter = new MessageReporter(editor);

		menuItemInfo =
			new DefaultMenuItemInfo("menu.plugin.taxeditor.fragmentation.genralSetting");
		menuItemInfo.setMenuString("Taxonomy Fragmentation...");
		// Starts disabled. The listener below enables it only after a taxonomy load has set
		// taxonomySet, so the menu is offered only once there is a taxonomy to fragment.
		menuItemInfo.setEnabled(false);
		menuItemInfo.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo info) {
				runFragmentation();
			}
		});
		menu.addChild(menuItemInfo);
		menuProvider.addMenu(menu);

		editor.getMenuManager().addMenuProvider(menuProvider);

		// Add model event listener for taxonomy changes
		editor.getModelEventManager().addModelEventListener(new ModelEventListener() {
			public void eventOccurred(Object source, Model model, ModelEventType type) {
				// Only TAXONOMY_LOADED events are handled, and the model is cast to
				// TaxonomySetModel on that basis. Each new load replaces taxonomySet, so a run
				// always uses the latest loaded set.
				if (type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED)) {
					TaxonomySetModel taxSetModel = (TaxonomySetModel)model;
					taxonomySet = taxSetModel.getTaxonomySet();
					menuItemInfo.setEnabled(true);
				}
			}
		});
	}

	public void dispose() {
	}

	void runFragmentation() {
		Frame parent = SwingUtils.getFrameAncestor(editor.getComponent());
		// A new support object is built for every run, so options and handlers from an earlier run
		// do not carry over.
		fragmentationSupport = new TaxonomyFragmentationSupport(taxonomySet);

		fragmentationSupport.setTaxonomyFragmentationSupportErrorMessageEventHandler(messageReporter);
		// show option dialog
		option = fragmentationSupport.getOpiton();
		DialogFragmentationSupportOption dialog = new DialogFragmentationSupportOption(option, parent);
		dialog.pack();
		// The dialog is packed first because centerDialog positions it by its current size.
		centerDialog(dialog);
		dialog.setVisible(true);
		// Cancel or closing the dialog returns here, before any fragmentation or reload.
		if (!dialog.isOK()) { return; }

		// run taxonomy fragmentation
		try {
			// This window is modal, so its setVisible call below blocks until the dispose that the
			// worker thread queues on the event dispatch thread.
			final DialogProgressWindow progressWindow = new DialogProgressWindow(parent);
			centerDialog(progressWindow);

			fragmentationSupport.setProgressEventHanlder(progressWindow);

			// execute fragmentation in separate thread
			Thread fragmentationThread = new Thread() {
				public void run() {
					try {
						fragmentationSupport.fragmentation();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					// This runs whether fragmentation returns or throws an Exception, so the
					// blocking setVisible call always returns. The dispose is queued on the event
					// dispatch thread, so it runs only once the modal window is shown.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							progressWindow.dispose();
						}
					});
				}
			};
			fragmentationThread.start();

			// show progress dialog to user --will hang here untill fragmentation done/error
			progressWindow.setVisible(true);

		} catch (Exception ex) {
			JOptionPane.showMessageDialog(null, "Merge Files Process Is Terminated.", "Error",
										  JOptionPane.ERROR_MESSAGE);
		}
		// The taxonomy is reloaded after every confirmed run, including one where fragmentation
		// failed in the worker or the error message was shown.
		reloadTaxonomy();
	}

	/** Reloads taxonomy after the fragmentation
	 */
	private void reloadTaxonomy() {
		// The taxonomy is reloaded first. Then the file option is switched to edit all and
		// announced through OPTION_FILE_CHANGED so listeners pick it up.
		editor.loadTaxonomy(taxonomySet, true);

		// set taxonomy options to edit all
		FileOptionModel fo =
			(FileOptionModel)editor.getOptionManager().getOptionModel(
				FileOptionModel.TYPE);
		if (fo != null) {
			fo.setEditAll(true);
			editor.getModelEventManager().dispatchModelEvent(this,
															 fo,
															 FileOptionModel.OPTION_FILE_CHANGED);
		}

	}

	/** Centers a dialog in the middle of the screen.
	 * @param dialog Dialog to center.
	 */
	private void centerDialog(JDialog dialog) {
		// Example: a 1920x1080 screen and a 600x400 dialog give the location (660, 340).
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension dialogSize = screenSize;
	    dialogSize = dialog.getSize();


		//If the Dialog is bigger than the screen, resize it
	    if (dialogSize.height > screenSize.height) {
	      dialogSize.height = screenSize.height;
	    }
	    if (dialogSize.width > screenSize.width){
	      dialogSize.width = screenSize.width;
	    }
	    dialog.setLocation((screenSize.width - dialogSize.width) / 2,
	                     (screenSize.height - dialogSize.height) / 2);

	}

	/**
	 * Maps each severity to a console level: fatal 3, error 2, warning 1, information 0. If no
	 * pane with the id "pane.console" exists, messages are dropped.
	 */
	private class MessageReporter implements
		  TaxonomyFragmentationSupportErrorMessageEventHandler {

		  ConsoleEditorPane consolePane = null;

		 /** constructor */
		  MessageReporter(TaxonomyEditor editor) {

			  // set console editor pane.
			  consolePane = (ConsoleEditorPane)FrameworkUtils.getEditorPaneById(editor, "pane.console");

		  }

		  public void fatalError(TaxonomyFragmentationSupportException exe) {
			   if (consolePane != null) {
					consolePane.log(3, exe.getMessage());
			  }
		  }
		  public void error(TaxonomyFragmentationSupportException exe) {
			  if(consolePane != null) {
                   consolePane.log(2, exe.getMessage());
			   }
	    }

		public void warning(TaxonomyFragmentationSupportException exe) {
			 if(consolePane != null) {
                 consolePane.log(1, exe.getMessage());
			 }
		}

		public void information(TaxonomyFragmentationSupportException exe) {
			if(consolePane != null) {
                 consolePane.log(0, exe.getMessage());
		    }
		}
	}
}
