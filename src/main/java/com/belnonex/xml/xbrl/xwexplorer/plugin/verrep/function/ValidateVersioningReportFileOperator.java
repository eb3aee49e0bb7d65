/*
 * Provides validation of XBRL versioning report files as an explorer file function. accept decides
 * which files qualify, using the system-id resolver that eventOccurred replaces whenever the
 * explorer data model reports its data loaded. operate builds an entity resolver from the editor's
 * repository URI map and runs a ValidateVersioningReportTask on a new thread. Once it finishes, a
 * dialog on the Swing event thread reports the result. The static block registers the message
 * bundles that the labels and dialogs read.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.function;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.image.toolbar.ToolBarIcons;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwexplorer.function.impl.FileOperatorBase;
import com.belnonex.xml.xbrl.xwexplorer.model.ExplorerDataModel;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.VersioningReportPlugin;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.res.VersioningReportPluginResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.task.ValidateVersioningReportTask;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * バージョニングレポートの検証機能を提供するクラス。 <br>
 * 
 */
public class ValidateVersioningReportFileOperator extends FileOperatorBase {

	/**
	 * スキーマファイル等に記述されたテキストからxml ファイル位置を判断するためのオブジェクト。<br>
	 */
	private OtherSystemIdResolver systemIdResolver;

	/** 短い機能名 */
    public String getShortFunctionName() {
    	return MessageCreator.createMessage("common.menuValidate");
	}

	/** 機能名 */
	public String getFunctionName(){
    	return MessageCreator.createMessage("xwexplorer.plugin.verrep.panel.validateVersioningReport");
	}

	public String getFunctionDescription() {
    	return MessageCreator.createMessage("xwexplorer.plugin.verrep.panel.validateVersioningReportDesc");
	}

    public Icon getFunctionIcon() {
		return ToolBarIcons.VALIDATE_ICON;
    }

    public String getTargetName() {
    	return MessageCreator.createMessage("xwexplorer.plugin.verrep.label.versioningReport");
    }

	/**
	 * A fileType of 9 is accepted on project membership alone, with none of the XML, local-file or
	 * namespace checks below.
	 */
	public boolean accept(final short fileType, final String fileName, final String fileUri) {

		// URI一覧では、ローカルファイルのみ受け取る。
		if(fileType==9 && isProjectMember(fileUri)){
			return true;
		}
		// Otherwise the file must be XML, local, a project member, and have a report root in
		// either the 2013 or the 2010 versioning-base namespace. systemIdResolver is whatever the
		// last data-loaded event supplied, and null before any such event.
		return isXML(fileType, fileUri) && XWandExplorerUtils.isLocalFile(fileUri)
				&& isProjectMember(fileUri)
				&& (XWandExplorerUtils.isTarget(fileUri, "http://xbrl.org/2013/versioning-base", "report", systemIdResolver)
						||XWandExplorerUtils.isTarget(fileUri, "http://xbrl.org/2010/versioning-base", "report", systemIdResolver)
						);
	}

	/**
	 * Returns true as soon as the worker thread is started; success or failure of the validation
	 * is reported later by dialogs, not by this return value.
	 */
	public boolean operate(final EditorComponent editor, final short[] fileTypes,
    		final String[] fileNames, final String[] files) {

		final ValidateVersioningReportFileOperator operator = this;

		// Every selected file is passed to the task, unlike the viewer, which takes only the first
		// one.
		final String[] f = files;
		// create entityResolver
		final XBRLEntityResolver entityResolver = createUriMapSupport().getEntityResolver();

		// 検証タスクを別スレッドで実行し、完了後に結果を表示する
		new Thread(){
			public void run(){
				// Locking on the editor keeps this validation from overlapping with other work
				// that synchronizes on the same editor object, such as the viewer's load thread.
				synchronized (operator.m_editor) {
					// systemIdResolver is read when the thread runs, not when operate is called,
					// so a data-loaded event arriving in between is picked up.
					final ValidateVersioningReportTask task = new ValidateVersioningReportTask(f, operator.systemIdResolver);
					task.setEntityResolver(entityResolver);
					try{
						operator.setHandlers(task);
						// Blocks this worker thread until the task ends; the dialogs are then
						// posted with invokeLater because Swing components must be touched on the
						// event thread.
						task.startAndWait();
			    		SwingUtilities.invokeLater(new Runnable(){
							public void run(){
								// A single collected error is enough to choose the error dialog;
								// only an empty error list gives the no-errors message.
								if(task.getErrors().size()>0){
									MessageDialog.showMessageDialog(operator.m_editor.getComponent(),
											MessageCreator.createMessage("taxeditor.msg.validationFinishedSomeErrors"), JOptionPane.ERROR_MESSAGE);
								}
								else{
									MessageDialog.showMessageDialog(operator.m_editor.getComponent(),
											MessageCreator.createMessage("taxeditor.msg.validationCompletedNoErrors"), JOptionPane.INFORMATION_MESSAGE);
								}
							}
			    		});
					}
					catch(final Exception ex){
			    		// Any exception from setHandlers or the task is passed to processTaskError
			    		// on the event thread, along with the failed-to-process message key.
			    		SwingUtilities.invokeLater(new Runnable(){
							public void run(){
								operator.processTaskError(ex, "xwexplorer.plugin.verrep.msg.failedToProcessDocument");
							}
			    		});
					}
				}
			}
		}.start();

    	return true;
	}

	public int getMaxFileCount() {
		return -1;
	}

	public boolean isFilterItem() {
		return false;
	}

    public boolean extractFiles() {
		return false;
	}

	public String getId() {
		return "xwexplorer.plugin.verrep.menu.validate";
	}

	public void eventOccurred(Object source, Model model, ModelEventType eventType) {
    	super.eventOccurred(source, model, eventType);

		// Events this operator raised itself are skipped. A data-loaded event's model is cast to
		// ExplorerDataModel, so that event type must come from that model class.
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
    public ValidateVersioningReportFileOperator(Editor editor){
    	super(editor);
    }

	/**
	 * A new URIMapSupport over the "repository" map is built on each operate call, so each run
	 * gets its own entity resolver.
	 */
	private URIMapSupport createUriMapSupport() {
		return new URIMapSupport(m_editor, "repository");
	}

	static {
	        // These registrations run once, when the class is initialized, before any message key
	        // is looked up. The plugin's own bundle is loaded through the plugin's class loader.
	        MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
	        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	        MessageCreator.addResourceBundle(VersioningReportPluginResourceKeys.RESOURCE_NAME, VersioningReportPlugin.class.getClassLoader());
	}

}
