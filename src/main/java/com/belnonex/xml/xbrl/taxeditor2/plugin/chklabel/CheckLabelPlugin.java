/*
 * Adds a label-check item to the editor's tool menu and keeps it disabled until a taxonomy-loaded
 * model event stores the loaded TaxonomySet. Choosing the item builds a CheckLabelTask with six
 * rules and runs it on a new thread that holds the editor's monitor. The result is then posted
 * back to the Swing event thread as a completion, error or cancellation dialog. The static block
 * registers both message bundles before any message lookup. initialize must run before the item
 * can fire, and dispose drops the two stored references.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.menu.CheckLabelMenuInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.res.CheckLabelResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.rule.CheckLabelRule_duplicate;
import com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.rule.CheckLabelRule_invalidCase;
import com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.rule.CheckLabelRule_invalidChar;
import com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.rule.CheckLabelRule_invalidVerbose;
import com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.rule.CheckLabelRule_noLabel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.rule.CheckLabelRule_whiteSpace;
import com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.task.CheckLabelTask;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import javax.swing.SwingUtilities;

/**
 * ラベルチェック機能のプラグインを実装したクラスです。
 * <p>大文字・小文字、不正文字、詳細ラベル、ラベル未設定、前後の空白、重複の各規則でタクソノミセットのラベルをチェックします。</p>
 */
public final class CheckLabelPlugin implements Plugin {
	/**
	 * ラベルチェック対象のタクソノミセット
	 */
    private TaxonomySet taxonomySet;
    /**
     * Taxonomy Editorのインスタンス
     */
    private TaxonomyEditor editor;
    
    static {
    	// Registered at class load so that the editor-level keys used by the result dialogs below
    	// can be resolved.
    	MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    	// This class's loader is passed so the lookup can locate CheckLabelResource and
    	// CheckLabelResource_ja in this plugin's package.
    	MessageCreator.addResourceBundle(CheckLabelResourceKeys.RESOURCE_NAME, CheckLabelPlugin.class.getClassLoader());
    }

    /**
     * Taxonomy Editorが用意するメニュー項目にラベルチェック機能のメニュー項目を追加します。
     * また、タクソノミセットの読み込みイベントを受けてメニュー項目を有効にするリスナを追加します。<br>
     * @param component Taxonomy Editorの基本機能を実現するTaxonomyEditor
     */
    @Override
	public void initialize(EditorComponent component) {
    	// The cast throws ClassCastException for any other component type;
    	// CheckLabelPluginFactory.isAvailable reports availability only for TaxonomyEditor
    	// instances.
    	editor = (TaxonomyEditor)component;

        DefaultMenuProvider menuProvider = new DefaultMenuProvider();

        ToolMenuInfo toolMenu = new ToolMenuInfo();
        // Declared final so the anonymous model listener below can capture it and enable it later.
        final DefaultMenuItemInfo checkLabelMenu = new CheckLabelMenuInfo();
        // Starts disabled because taxonomySet is still null here; only the load listener turns it
        // on.
        checkLabelMenu.setEnabled(false);
        checkLabelMenu.setMenuExecutor(new MenuExecutor() {
        	@Override
			public void execute(MenuItemInfo menuItemInfo) {
        		checkLabel();
        	}
        });
        toolMenu.addChild(checkLabelMenu);
        
        menuProvider.addMenu(toolMenu);
        // CheckLabelMenuInfo supplies the placement, so the item lands after the item with id
        // menu.tool.divLabelByLang.
        editor.getMenuManager().addMenuProvider(menuProvider);

        editor.getModelEventManager().addModelEventListener(new ModelEventListener() {
        	@Override
			public void eventOccurred(Object source, Model model, ModelEventType type) {
        		// Other event types are ignored; a second load event replaces taxonomySet, so a
        		// check always uses the most recently loaded set.
        		if (type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED)) {
        			// Assumes that the model delivered with a load event is a TaxonomySetModel.
        			TaxonomySetModel taxonomySetModel = (TaxonomySetModel)model;
        			taxonomySet = taxonomySetModel.getTaxonomySet();
        			checkLabelMenu.setEnabled(true);
        		}
            }
        });
    }

    /**
     * 別スレッドでラベルチェックを実行し、結果をダイアログで表示します。
     */
    protected synchronized void checkLabel() {
    	// A fresh task is built for each run, so no rule or result state carries over from an
    	// earlier check.
    	final CheckLabelTask task = new CheckLabelTask(taxonomySet);
		// Six rules are registered in this order: case, characters, verbose, missing label, white
		// space, duplicate.
		task.addRule(new CheckLabelRule_invalidCase());
		task.addRule(new CheckLabelRule_invalidChar());
		task.addRule(new CheckLabelRule_invalidVerbose());
		task.addRule(new CheckLabelRule_noLabel());
		task.addRule(new CheckLabelRule_whiteSpace());
		task.addRule(new CheckLabelRule_duplicate());
		
		// The check runs off the event thread, so this synchronized method only builds and starts
		// the thread and returns at once.
		Thread th = new Thread(){
			public void run() {
				// Holding the editor's monitor makes a second check wait until the first finishes,
				// along with any other code that synchronizes on the editor.
				synchronized(editor) {
					try {
						// Handlers are attached before startAndWait, which blocks this worker
						// thread until the task ends.
						editor.setHandlers(task);
						task.startAndWait();
						// Dialogs are Swing calls, so they are queued on the event dispatch thread
						// instead of being shown from this worker.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								// errorOccured selects between the informational dialog and the
								// error dialog.
								if (!task.errorOccured()) {
									editor.showMessageDialog(MessageCreator.createMessage("taxeditor.msg.validationCompletedNoErrors"));
								} else {
									editor.showErrorDialog(MessageCreator.createMessage("taxeditor.msg.validationFinishedSomeErrors"));
								}
							}
						});
					} catch(final Exception taskEx) {
						// Catches any exception from setHandlers or startAndWait; taskEx is final
						// so the queued Runnable can read it.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								// A cancellation arrives wrapped as the cause, and its message is
								// shown as plain information; any other failure shows the
								// exception text and then the generic failure message.
								if (taskEx.getCause() instanceof TaskCanceledException) {
									editor.showMessageDialog(taskEx.getMessage());
								} else {
									editor.showErrorDialog(taskEx.getMessage());
									editor.showErrorDialog(MessageCreator.createMessage(CheckLabelResourceKeys.MSG_FAILED_TO_PROCESS_TAXONOMY));									
								}
							}
						});
					}
				}
			}
		};
		th.start();
    }

    /**
     * 当該プラグインの使用が終了したときに使用済みのリソースを削除します。
     */
	@Override
    public void dispose() {
		// Releases the set and editor references held by this plugin instance.
		taxonomySet = null;
		editor = null;
	}
}
