/*
 * Parses one catalog XML file into a Catalog model as a cancellable task. The constructor creates
 * the processor and attaches a TaskTaxPackErrorHandler. That handler forwards each diagnostic to
 * this task's handlers and throws TaskCanceledException once the task is cancelled. performTask
 * stores the parsed result for getCatalog, which returns null before the task runs or if
 * processing throws.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.task;

import com.belnonex.xml.xbrl.taxpack.catmodel.Catalog;
import com.belnonex.xml.xbrl.taxpack.processor.catproc.CatalogProcessorSub;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.res.TaxPackPluginResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.util.TaxPackPluginUtils;

/**
 * カタログファイル(XML)読み込みタスククラス。<br>
 */
public class LoadCatalogXMLTask extends Task {

	static {
		// リソースバンドルを追加する
		MessageCreator.addResourceBundle(TaxPackPluginResourceKeys.RESOURCE_NAME,
				TaxPackPluginResourceKeys.class.getClassLoader());
	}
	
	/** カタログプロセッサ */
	private final CatalogProcessorSub m_catProc;
	
	/** カタログファイル(XML)のシステムID */
	private final String m_catSysId;

	/** 読み込み済みカタログ */
	private Catalog m_catalog;
	
	/** タクソノミーパッケージエラーハンドラ */
	private TaskTaxPackErrorHandler m_errHandler;

	/**
	 * 指定されたカタログファイル(XML)を読み込むための
	 * カタログファイル(XML)読み込みタスクを構築する。<br>
	 * 
	 * @param catSysId カタログファイル(XML)のシステムID
	 */
	public LoadCatalogXMLTask(String catSysId) {
		setName(MessageCreator.createMessage("xwexplorer.plugin.taxpack." +
				"msg.processingTaxPacks")); //$NON-NLS-1$
		m_catSysId = catSysId;
		m_catProc = TaxPackPluginUtils.createCatalogProcessorSub();
		// The handler is bound to this task, so processor callbacks reach whatever status, log and
		// error handlers the task holds at the moment of each callback.
		m_errHandler = new TaskTaxPackErrorHandler(this);
		m_catProc.setErrorHandler(m_errHandler);
	}

	/**
	 * カタログを取得する。<br>
	 * 
	 * @return カタログ
	 */
	public Catalog getCatalog() {
		return m_catalog;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.util.task.Task#performTask()
	 */
	protected void performTask() throws Exception{
		
		long startTime = System.currentTimeMillis();
		// Progress is set indeterminate because the parse has no known length, yet the handler's
		// message callbacks still push progress values.
		getStatusHandler().setIndeterminate(true);
		m_catalog = m_catProc.process(URIUtils.getUnescapedSystemId(m_catSysId), true);
		long endTime = System.currentTimeMillis();
		Long time = new Long(endTime - startTime);
		getLogHandler().log(0, MessageCreator
				.createMessage("xwexplorer.plugin.taxpack.msg.processingTaxPacksComp",
				new Object[] {time})); //$NON-NLS-1$
	}
	
}
