/*
 * Parses one taxonomy package XML file into a TaxPack model on a task, in the same way as the
 * catalog loader. The constructor builds the processor with a TaskTaxPackErrorHandler bound to
 * this task. As a result, parse diagnostics are logged and classified through the task's handlers,
 * and a cancellation surfaces as TaskCanceledException from inside the parse. getTaxPack reads the
 * stored result after performTask; it is null until then and stays null if processing throws.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.task;

import com.belnonex.xml.xbrl.taxpack.processor.tpproc.TaxPackProcessorSub;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPack;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.res.TaxPackPluginResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.util.TaxPackPluginUtils;

/**
 * タクソノミーパッケージファイル(XML)読み込みタスククラス。<br>
 */
public class LoadTaxPackXMLTask extends Task {

	static {
		// リソースバンドルを追加する
		MessageCreator.addResourceBundle(TaxPackPluginResourceKeys.RESOURCE_NAME,
				TaxPackPluginResourceKeys.class.getClassLoader());
	}

	/** タクソノミーパッケージプロセッサ */
	private final TaxPackProcessorSub m_tpProc;

	/** タクソノミーパッケージファイル(XML)のシステムID */
	private final String m_tpSysId;

	/** 読み込み済みタクソノミーパッケージ */
	private TaxPack m_taxPack;

	/** タクソノミーパッケージエラーハンドラ */
	private TaskTaxPackErrorHandler m_errHandler;

	/**
	 * 指定されたタクソノミーパッケージ(XML)を読み込むための
	 * タクソノミーパッケージファイル(XML)読み込みタスクを構築する。<br>
	 * 
	 * @param tpSysId タクソノミーパッケージ(XML)のシステムID
	 */
	public LoadTaxPackXMLTask(String tpSysId) {
		setName(MessageCreator.createMessage("xwexplorer.plugin.taxpack." +
				"msg.processingTaxPacks")); //$NON-NLS-1$
		m_tpSysId = tpSysId;
		m_tpProc = TaxPackPluginUtils.createTaxPackProcessorSub();
		m_errHandler = new TaskTaxPackErrorHandler(this);
		m_tpProc.setErrorHandler(m_errHandler);
	}

	/**
	 * タクソノミーパッケージを取得する。<br>
	 * 
	 * @return タクソノミーパッケージ
	 */
	public TaxPack getTaxPack() {
		return m_taxPack;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.util.task.Task#performTask()
	 */
	protected void performTask() throws Exception{

		long startTime = System.currentTimeMillis();
		getStatusHandler().setIndeterminate(true);
		// The system ID is unescaped before parsing, and the field is assigned only when process
		// returns normally.
		m_taxPack = m_tpProc.process(URIUtils.getUnescapedSystemId(m_tpSysId), true);
		long endTime = System.currentTimeMillis();
		Long time = new Long(endTime - startTime);
		// The elapsed milliseconds fill the {0} slot of the completion message at log level 0.
		getLogHandler().log(0, MessageCreator
				.createMessage("xwexplorer.plugin.taxpack.msg.processingTaxPacksComp",
				new Object[] {time})); //$NON-NLS-1$
	}

}
