/*
 * Finalizes a given taxonomy set through a processor created with the task. The error handler is
 * made in the constructor but attached only when performTask runs, just before finalizeTaxonomySet
 * is called with false as its second argument. The elapsed milliseconds are logged afterwards.
 */
package com.belnonex.xml.xbrl.util.xwand.task;

import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * TaxonomySetをXBRLProcessor#finalizeTaxonomySet()に渡して最終化するタスク
 */
public class FinalizeTaxonomyTask extends Task {
	protected final XBRLProcessor  m_xbrlProc;
	protected final XBRLErrorHandler m_handler;
	private TaxonomySet taxonomySet;
	// リソースファイル登録
	static {
		MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
	}
	/**
	 * コンストラクタ
	 */
	public FinalizeTaxonomyTask(TaxonomySet taxonomySet)
	{
		setName(MessageCreator.createMessage("common_xwand.msgFinalizingTaxonomy"));
		
		//XWandUtilsからXBRLProcessorを取得
		m_xbrlProc       = XWandUtils.createXBRLProcessor();
		//エラーハンドラを生成
		m_handler = new TaskXBRLErrorHandler(this);
		
		this.taxonomySet = taxonomySet;
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	protected void performTask () throws Exception
	{
		//実行開始時間の取得
		long start_time = System.currentTimeMillis();

		//エラーハンドラをセットする。
		m_xbrlProc.setErrorHandler( m_handler );
		
		// No result is stored; the task holds only the set it was given.
		m_xbrlProc.finalizeTaxonomySet(taxonomySet , false);
		//実行終了時間の取得
		long end_time = System.currentTimeMillis();
			
		//実行時間を算出
		Long require_time = new Long( end_time - start_time);

		//ログ出力
		Object[] args = { require_time };
		getLogHandler().log( 
			0, 
			MessageCreator.createMessage("common.message.finalizeCompleted", args)
		);
	}
}
