/*
 * Background tasks built on this base load several XBRL instances through one shared XBRL
 * processor. The constructor copies the source array and creates the processor. It routes the
 * processor's errors back into this task through a task error handler and sets three processing
 * properties. Subclasses fill the taxonomy set and the two instance arrays when the task runs, and
 * callers read them through the getters afterwards. The system id of the source being read is kept
 * in currentFile, so it names the failing file if a load throws.
 */
package com.belnonex.xml.xbrl.dashboard.task;

import com.belnonex.xml.xbrl.dashboard.formula.FormulaResultSet;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.util.xwand.task.TaskXBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import javax.xml.transform.Source;

/**
 * 複数のインスタンスを読み込むタスクの抽象クラスです。
 */
public abstract class AbstractLoadMultipleInstanceTask extends Task
{
	static
	{
		// Registers the common resource bundle once, when the class loads, so the message key used
		// in the constructor can be looked up.
		MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
	}

	protected XBRLProcessor m_xbrlProc;
	protected Source m_schemaSource;
	protected Source[] m_instanceSources;
	protected TaxonomySet m_taxonomySet;
	/**
	 * Filled by subclasses; it can be the same array as m_instancesForIndividualView, or hold
	 * result instances at the same indexes as the source instances.
	 */
	protected Instance[] m_instancesForMerge;
	protected Instance[] m_instancesForIndividualView;
	/**
	 * Updated before each load and never cleared on failure, so after an exception it still names
	 * the source that was being read.
	 */
	protected String currentFile;

	/**
	 * インスタンスを作成します。
	 */
	public AbstractLoadMultipleInstanceTask()
	{
		this(null, null);
	}

	/**
	 * インスタンスを作成します。
	 *
	 * @param p_sources 読み込むソース
	 */
	public AbstractLoadMultipleInstanceTask(Source[] p_sources)
	{
		this(null, p_sources);
	}

	/**
	 * インスタンスを作成します。
	 *
	 * @param p_schema スキーマのソース
	 * @param p_sources 読み込むソース
	 */
	public AbstractLoadMultipleInstanceTask(Source p_schema, Source[] p_sources)
	{
		// タスクの名前を設定
		setName(
			MessageCreator.createMessage(
				"common_xwand.msgLoadingInstance"));
		// スキーマのソースを設定
		m_schemaSource = p_schema;
		// インスタンスのソースを設定
		if (p_sources != null)
		{
			// Shallow copy: replacing entries in the caller's array later does not change which
			// sources this task loads, but the Source objects themselves are shared.
			Source[] sources = (Source[])p_sources.clone();
			m_instanceSources = sources;
		}
		else
		{
			m_instanceSources = null;
		}
		// XBRLProcessor を作成
		m_xbrlProc = XWandUtils.createXBRLProcessor();
		// エラーハンドラを設定する
		TaskXBRLErrorHandler handler = new TaskXBRLErrorHandler(this);
		m_xbrlProc.setErrorHandler(handler);
		// If any property is rejected, the stack trace is printed and construction goes on, with
		// the remaining properties in this block left unset.
		try {
			// Turns on user linkbase processing and turns off merging of included schemas and the
			// item consistency check.
			m_xbrlProc.setProperty("http://www.belnonex.com/xml/xwand/process-user-linkbase", "yes");
			m_xbrlProc.setProperty("http://www.belnonex.com/xml/xwand/merge-included-schema", "no");
			m_xbrlProc.setProperty("http://www.belnonex.com/xml/xwand/check-item-consistency", "no");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public TaxonomySet getTaxonomySet()
	{
		return m_taxonomySet;
	}

	public Instance[] getInstancesForMerge()
	{
		return m_instancesForMerge;
	}

	public Instance[] getInstancesForIndividualView()
	{
		return m_instancesForIndividualView;
	}

	public abstract TaxonomySet getFormulaTaxonomySet();

	public String getCurrentFile() {
		return currentFile;
	}

	/*
	 * XBRLEntityResolverを設定します。
	 */
	public void setEntityResolver(XBRLEntityResolver resolver) {
		// The resolver must be set before the task runs to affect the loads made there.
		m_xbrlProc.setEntityResolver(resolver);
	}

	/*
	 * XBRLEntityResolverを取得します。
	 */
	public XBRLEntityResolver getEntityResolver() {
		return m_xbrlProc.getEntityResolver();
	}

	/**
	 * 算出結果セットを返します．
	 * @return 算出結果セット
	 */
	public abstract FormulaResultSet getFormulaResultSet();
}
