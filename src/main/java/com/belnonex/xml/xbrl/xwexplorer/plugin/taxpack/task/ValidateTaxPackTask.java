/*
 * Validates taxonomy package ZIP files as a background task, with progress reporting and a timing
 * message at the end. The constructor builds a processor and attaches an error handler bound to
 * this task. Load failures are swallowed by performTask, so callers read problems through
 * getErrors after the run. performTask first expands the given system IDs into a flat list of
 * package ZIPs, recursing into directories and skipping IDs already visited. It then loads each
 * ZIP in order.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.task;

import com.belnonex.xml.xbrl.taxpack.processor.TaxPackProcessor;
import com.belnonex.xml.xbrl.taxpack.processor.TaxPackProcessorException;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.taxpack.TaxPackInfo;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.res.TaxPackPluginResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.util.TaxPackPluginUtils;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * ZIP ファイル（複数指定可能）を検証するタスクです。Task クラスを継承しています。<br>
 */
public class ValidateTaxPackTask extends Task
{
	/* ************************************************************ */
	/* static */
	/* ************************************************************ */
	static
	{
		// `Explorer Plugin TaxPack' のために必要なリソース
		MessageCreator.addResourceBundle(
			TaxPackPluginResourceKeys.RESOURCE_NAME,
			TaxPackPluginResourceKeys.class.getClassLoader());
	}

	/* ************************************************************ */
	/* variables */
	/* ************************************************************ */

	// TaxPackProcessor
	private final TaxPackProcessor m_tpProc;

	// ZIP の SystemId
	private final String[] m_zipSysIds;

	// TaskTaxPackErrorHandler
	private TaskTaxPackErrorHandler m_errHandler;

	// OtherSystemIdResolver
	private OtherSystemIdResolver m_resolver;

	/* ************************************************************ */
	/* constructors */
	/* ************************************************************ */

	/**
	 * ZIP ファイル（複数指定可能）を検証するタスクです。コンストラクタです。<br>
	 * 
	 * @param zipSysIds SystemId
	 * @param resolver OtherSystemIdResolver
	 */
	public ValidateTaxPackTask(String[] zipSysIds, OtherSystemIdResolver resolver)
	{
		setName(
			MessageCreator.createMessage(
				"xwexplorer.plugin.taxpack.msg.processingTaxPacks"));

		m_zipSysIds = zipSysIds;
		m_resolver = resolver;

		// TaxPackProcessor を生成します。
		m_tpProc = TaxPackPluginUtils.createTaxPackProcessor();

		// エラー ハンドラを追加します。
		m_errHandler = new TaskTaxPackErrorHandler(this);
		// The handler must be set before performTask runs, because that is where load errors are
		// collected.
		m_tpProc.setErrorHandler(m_errHandler);
	}

	/* ************************************************************ */
	/* protected (abstract class implements) */
	/* ************************************************************ */

	/**
	 * エラー ハンドラが収集したエラーを返します。
	 * @return エラーのリスト
	 */
	public List<TaxPackProcessorException> getErrors()
	{
		return m_errHandler.getErrors();
	}

	/**
	 * @see com.belnonex.xml.xbrl.util.task.Task#performTask()
	 */
	protected void performTask() throws Exception
	{
		final long startTime = System.currentTimeMillis();

		// 不定
		getStatusHandler().setIndeterminate(false);

		getStatusHandler().setProgressValue(0);

		// Directories are expanded here, so an input folder yields every package ZIP found beneath
		// it.
		String[] zipSysIds = getZipSystemIds();

		for (int i = 0, len = zipSysIds.length; i < len; i++)
		{
			// A failed package throws, but the exception is dropped so the remaining ZIPs are
			// still processed.
			try
			{
				// 処理
				m_tpProc.loadTaxonomyPackageZIP(
					URIUtils.getUnescapedSystemId(zipSysIds[i]));
			}
			catch (TaxPackProcessorException ex)
			{
				// エラーは ErrorHandler を見てください。
			}
			// Integer progress: with 3 ZIPs this reports 33, 66, then 100. An empty list skips the
			// loop, so there is no division by zero.
			getStatusHandler().setProgressValue((i+1)*100/len);
		}

		// Ensures 100 is reached even when no ZIP was found.
		getStatusHandler().setProgressValue(100);

		final long endTime = System.currentTimeMillis();

		// The elapsed milliseconds are passed as the message argument.
		Object[] objs = { new Long(endTime-startTime) };

		getLogHandler().log(
			0,
			MessageCreator.createMessage(
				"xwexplorer.plugin.taxpack.msg.processingTaxPacksComp", objs));
	}

	/* ************************************************************ */
	/* private */
	/* ************************************************************ */

	/**
	 * ZIP 駆動 SystemId
	 * @return ZIP 駆動 SystemId
	 */
	private String[] getZipSystemIds()
	{
		List list = new ArrayList();
		// Holds the system IDs already visited across all inputs, so duplicates are added to the
		// list only once.
		Set processedSysIds = new HashSet();

		for (int i = 0, len = m_zipSysIds.length; i < len; i++)
		{
			embedZipSystemIds(m_zipSysIds[i], list, processedSysIds);
		}

		String[] ss = new String[list.size()];

		list.toArray(ss);

		return ss;
	}

	/**
	 * ZIP 駆動 SystemId を list に埋め込みます。
	 */
	private void embedZipSystemIds(String sysId, List list, Set processedSysIds)
	{
		// A repeated ID, given twice or reached again while walking a directory, is ignored.
		if (processedSysIds.contains(sysId))
		{
			return;
		}

		processedSysIds.add(sysId);

		// The escaped URI form is unescaped into a local path before the filesystem checks.
		File f = new File(URIUtils.getUnescapedSystemId(sysId));

		// A file is skipped if the resolver knows it as an instance, linkbase or schema. With a
		// null resolver, no file is excluded this way.
		if (f.isFile())
		{
			// インスタンス文書、リンクベース、スキーマではないことを確認します。
			boolean isInstance =
				m_resolver != null &&
				(m_resolver.getInstance(sysId) != null	|| m_resolver.getLinkbase(sysId) != null || m_resolver.getXMLSchema(sysId) != null);

			if(!isInstance)
			{
				// Only names ending in "zip" whose contents pass the TaxPack check are kept.
				if(XWandExplorerUtils.hasSuffix(sysId, "zip"))
				{
					// ZIP の中身が TaxPack かどうかを調査します。
					if(TaxPackInfo.isTaxPack(new File(URIUtils.getUnescapedSystemId(sysId))))
					{
						list.add(sysId);
					}
				}
			}
		}
		else if (f.isDirectory())
		{
			// File.list returns null when the directory cannot be read; that case adds nothing.
			String name[] = f.list();

			if (name != null)
			{
				for (int i = 0, len = name.length; i < len; i++)
				{
					// Children are turned back into escaped absolute URIs, so the recursion treats
					// them like input IDs and dedupes them the same way.
					embedZipSystemIds(
						XWandExplorerUtils.toEscapedAbsoluteURIString(
							new File(f, name[i]).getAbsolutePath()),
						list, processedSysIds);
				}
			}
		}
	}
}
