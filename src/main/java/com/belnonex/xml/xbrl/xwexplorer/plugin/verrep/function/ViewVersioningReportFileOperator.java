/*
 * Opens an XBRL versioning report from the explorer and shows it in a dialog. accept takes local
 * XML files whose root is a report in the 2013 or 2010 versioning-base namespace, using the
 * system-id resolver that eventOccurred picks up on each data-loaded event. operate loads only the
 * first selected file with a LoadVersioningReportTask on a new thread, locked on the editor like
 * the validator. It then hands the finished task to ShowReportDialog on the Swing event thread,
 * and processTaskError handles any failure.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.function;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.image.toolbar.ToolBarIcons;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwexplorer.function.impl.FileOperatorBase;
import com.belnonex.xml.xbrl.xwexplorer.model.ExplorerDataModel;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.VersioningReportPlugin;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.res.VersioningReportPluginResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.task.LoadVersioningReportTask;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

/**
 * バージョニングレポートの参照機能を提供するクラス。
 * <p>
 *
 */
public class ViewVersioningReportFileOperator extends FileOperatorBase {

	/**
	 * スキーマファイル等に記述されたテキストからxml ファイル位置を判断するためのオブジェクト。<br>
	 */
	private OtherSystemIdResolver systemIdResolver;

	/** 短い機能名 */
    public String getShortFunctionName() {
    	return MessageCreator.createMessage("common.menuOpen");
	}

	/** 機能名 */
	public String getFunctionName(){
    	return MessageCreator.createMessage("xwexplorer.plugin.verrep.panel.viewVersioningReport");
	}

	public String getFunctionDescription() {
    	return MessageCreator.createMessage("xwexplorer.plugin.verrep.panel.viewVersioningReportDesc");
	}

    public Icon getFunctionIcon() {
		return ToolBarIcons.OPEN_TAXONOMY_ICON;
    }

    public String getTargetName() {
    	return MessageCreator.createMessage("xwexplorer.plugin.verrep.label.versioningReport");
    }

	public boolean accept(final short fileType, final String fileName, final String fileUri) {

		// Unlike the validator, there is no project-membership check and no special case for a
		// particular fileType; any local XML file with a matching report root is accepted.
		if(isXML(fileType, fileUri) && XWandExplorerUtils.isLocalFile(fileUri)){
			return (XWandExplorerUtils.isTarget(fileUri, "http://xbrl.org/2013/versioning-base", "report", systemIdResolver)
					||XWandExplorerUtils.isTarget(fileUri, "http://xbrl.org/2010/versioning-base", "report", systemIdResolver)
					);
		}
		else{
			return false;
		}
	}

	public boolean operate(final EditorComponent editor, final short[] fileTypes,
    		final String[] fileNames, final String[] files) {

		// The first file is read below, before the thread starts, so an empty files array throws
		// ArrayIndexOutOfBoundsException in the caller's thread rather than in the worker.
		final ViewVersioningReportFileOperator operator = this;

		// 先頭のファイルのみ扱う
		final String fileName = files[0];

		// create entityResolver
		final XBRLEntityResolver entityResolver = createUriMapSupport().getEntityResolver();

		// 読み込みタスクを別スレッドで実行し、完了後に結果を表示する
		new Thread(){
			public void run(){
				// Synchronizing on the editor serializes this load with any validation running on
				// the same editor object.
				synchronized (operator.m_editor) {
					final LoadVersioningReportTask task = new LoadVersioningReportTask(fileName);
					task.setEntityResolver(entityResolver);
					try{
						operator.setHandlers(task);
						// The worker waits here for the load to end, so the dialog below is only
						// built from a task that has already finished.
						task.startAndWait();
			    		SwingUtilities.invokeLater(new Runnable(){
							public void run(){
								// The dialog receives the completed task itself, and runs on the
								// event thread because it creates Swing components.
								new ShowReportDialog(operator.m_editor.getComponent(), task).run();
							}
			    		});
					}
					catch(final Exception e){
			    		SwingUtilities.invokeLater(new Runnable(){
							public void run(){
								// Load failures, including those from setHandlers, end up here
								// with the same failed-to-process message key the validator uses.
								operator.processTaskError(e, "xwexplorer.plugin.verrep.msg.failedToProcessDocument");
							}
			    		});
					}
				}
			}
		}.start();

    	// true means only that the load thread was started; the outcome is shown later by the
    	// dialog or the error handler.
    	return true;
	}

	/**
	 * The icon ignores all three arguments, so every file this operator is asked about gets the
	 * versioning report icon.
	 */
	public Icon getFileIcon(short fileType, String fileName, String fileUri) {
		return Icons.VERSIONING_REPORT_ICON;
	}

	public String getId() {
		return "xwexplorer.plugin.verrep.menu.view";
	}

	public void eventOccurred(Object source, Model model, ModelEventType eventType) {
    	super.eventOccurred(source, model, eventType);

		// Only data-loaded events from other sources update the resolver, and the model must then
		// be an ExplorerDataModel for the cast to succeed.
		if (source != this && eventType.isEventTypeSupported(ExplorerDataModel.EXPLORER_DATA_LOADED))
		{
			systemIdResolver = ((ExplorerDataModel)model).getOtherSystemIdResolver();
		}
	}

    /**
     * このクラスの初期設定を行います。
     *
     * @param editor
     * アプリケーション全体のエディタ
     */
    public ViewVersioningReportFileOperator(Editor editor){
    	super(editor);
    }

	private URIMapSupport createUriMapSupport() {
		// Each operate call builds its own URIMapSupport over the "repository" map, so no resolver
		// state carries over between runs.
		return new URIMapSupport(m_editor, "repository");
	}

	static {
		// Unlike the validator, the tax editor bundle is not registered here; only the common and
		// plugin bundles are added, the latter through the plugin's class loader.
		MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(VersioningReportPluginResourceKeys.RESOURCE_NAME, VersioningReportPlugin.class.getClassLoader());
	}

}
