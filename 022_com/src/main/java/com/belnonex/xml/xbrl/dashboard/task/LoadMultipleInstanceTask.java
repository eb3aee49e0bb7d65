/*
 * Loads several XBRL instances without evaluating formulas, first loading a separate schema when
 * one is given. performTask reads the sources in order into m_instancesForMerge and then makes
 * m_instancesForIndividualView the very same array. The formula getters return null.
 */
package com.belnonex.xml.xbrl.dashboard.task;

import com.belnonex.xml.xbrl.dashboard.formula.FormulaResultSet;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import javax.xml.transform.Source;

/**
 * 複数のインスタンスを読み込むタスクです。
 */
public class LoadMultipleInstanceTask extends AbstractLoadMultipleInstanceTask
{
	static
	{
		MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
	}

	/**
	 * インスタンスを作成します。
	 *
	 * @param p_sources 読み込むソース
	 */
	public LoadMultipleInstanceTask(Source[] p_sources)
	{
		this(null, p_sources);
	}

	/**
	 * インスタンスを作成します。
	 *
	 * @param p_schema スキーマのソース
	 * @param p_sources 読み込むソース
	 */
	public LoadMultipleInstanceTask(Source p_schema, Source[] p_sources)
	{
		super(p_schema, p_sources);
	}

	protected void performTask() throws Exception
	{
		currentFile = null;
		long startMS = System.currentTimeMillis();
		if (m_schemaSource != null)
		{
			currentFile = m_schemaSource.getSystemId();
			// スキーマを読み込む
			m_schemaSource.setSystemId(URIUtils.getEscapedSystemId(m_schemaSource.getSystemId()));
			m_taxonomySet = m_xbrlProc.loadTaxonomySet(m_schemaSource);
			// インスタンスを読み込む
			m_instancesForMerge = new Instance[m_instanceSources.length];
			for (int i = 0, i_end = m_instanceSources.length; i < i_end; i++)
			{
				currentFile = m_instanceSources[i].getSystemId();
				//インスタンスファイル読み込み
				m_instancesForMerge[i] = m_xbrlProc.loadInstance(m_instanceSources[i]);
			}
		}
		else
		{
			m_instancesForMerge = new Instance[m_instanceSources.length];
			int length = m_instanceSources.length;
			for (int i = 0; i < length; i++)
			{
				// スキーマなしのインスタンス読み込み時の
				// ファイル名設定
				currentFile = m_instanceSources[i].getSystemId();
				//インスタンスファイル読み込み
				m_instancesForMerge[i] = m_xbrlProc.loadInstance(m_instanceSources[i]);
			}
		}
		// Both fields share one array, so replacing an entry through either field changes the
		// other.
		m_instancesForIndividualView = m_instancesForMerge;
		long endMS = System.currentTimeMillis();
		Long elapsedTime = new Long(endMS - startMS);
		getLogHandler().log(0,
			MessageCreator.createMessage("common.message.loadCompleted",
				new Object[] { elapsedTime }));
	}

	@Override
	public TaxonomySet getFormulaTaxonomySet()
	{
		// This task loads no formula taxonomy.
		return null;
	}

	/**
	 * 算出結果セットを返します．
	 * @return 算出結果セット
	 */
	@Override
	public FormulaResultSet getFormulaResultSet()
	{
		return null;
	}
}
