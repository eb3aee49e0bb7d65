/*
 * Open-history entry for a taxonomy together with several instance files, plus optional formula
 * taxonomy, output taxonomy and merge settings. It passes the taxonomy filename to
 * SimpleEditorOpenHistory and keeps its own copy, which loadProperties refreshes from
 * getFilename(). Settings are persisted through ConfigProperties keys. The entry also builds an
 * HTML summary and short display and title texts from the first instance filename plus a
 * file-count suffix.
 */
package com.belnonex.xml.xbrl.dashboard.history;

import com.belnonex.xml.xbrl.dashboard.res.DashboardResourceKeys;
import com.belnonex.xml.xbrl.framework.common.conf.SimpleEditorOpenHistory;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 複数Instanceを読み込むために使用するFileOpenHistoryです。<p>
 *
 * 単一インスタンスではなく、フォーミュラ用設定も保持することができます。
 */
public class MultipleInstanceOpenHistory extends SimpleEditorOpenHistory
{
	// super の filename と同じ値を保持します。
	private String taxonomyFilename;
	/**
	 * getFullText, getDisplayText and getFrameTitleText read this array directly, so it must be
	 * non-null, and the latter two also need at least one element.
	 */
	private String[] instanceFilenames;
	private String formulaTaxonomyFilename;
	private String formulaOutputTaxonomyFilename;
	private boolean mergeFormulaResults;

	static
	{
		// The bundle is registered with the class loader of DashboardResourceKeys, so the
		// dashboard.* message keys used below can be resolved.
		MessageCreator.addResourceBundle(DashboardResourceKeys.RESOURCE_NAME, DashboardResourceKeys.class.getClassLoader());
	}

	/**
	 * デフォルトコンストラクタです。
	 */
	public MultipleInstanceOpenHistory()
	{
	}

	/**
	 * コンストラクタです。
	 *
	 * @param	name	履歴名
	 * @param	label	ラベル文字列
	 * @param	taxonomyFilename	タクソノミーファイル名
	 * @param	instanceFilenames	Instance ファイル名群
	 */
	public MultipleInstanceOpenHistory(String name, String label, String taxonomyFilename, String[] instanceFilenames)
	{
		// Delegates with null saved settings. The formula fields keep their defaults: null
		// locations and merge false.
		this(name, label, taxonomyFilename, instanceFilenames, null);
	}

	/**
	 * コンストラクタです。
	 *
	 * @param	name	履歴名
	 * @param	label	ラベル文字列
	 * @param	taxonomyFilename	タクソノミーファイル名
	 * @param	instanceFilenames	Instance ファイル名群
	 * @param	configProperties	保存していた設定値
	 */
	public MultipleInstanceOpenHistory(String name, String label, String taxonomyFilename, String[] instanceFilenames, ConfigProperties configProperties)
	{
		super(name, label, taxonomyFilename, configProperties);
		this.taxonomyFilename = taxonomyFilename;
		this.instanceFilenames = instanceFilenames;
	}

	/**
	 * コンストラクタです。
	 *
	 * @param	name	履歴名
	 * @param	label	ラベル文字列
	 * @param	taxonomyFilename	タクソノミーファイル名
	 * @param	instanceFilenames	Instance ファイル名群
	 * @param	formulaTaxonomyFilename	フォーミュラタクソノミーロケーション
	 * @param	formulaOutputTaxonomyFilename	計算出力タクソノミーロケーション
	 * @param	mergeFormulaResults	計算結果をマージするかどうか
	 */
	public MultipleInstanceOpenHistory(String name, String label, String taxonomyFilename, String[] instanceFilenames, String formulaTaxonomyFilename, String formulaOutputTaxonomyFilename, boolean mergeFormulaResults)
	{
		this(name, label, taxonomyFilename, instanceFilenames, formulaTaxonomyFilename, formulaOutputTaxonomyFilename, mergeFormulaResults, null);
	}

	/**
	 * コンストラクタです。
	 *
	 * @param	name	履歴名
	 * @param	label	ラベル文字列
	 * @param	taxonomyFilename	タクソノミーファイル名
	 * @param	instanceFilenames	Instance ファイル名群
	 * @param	formulaTaxonomyFilename	フォーミュラタクソノミーロケーション
	 * @param	formulaOutputTaxonomyFilename	計算出力タクソノミーロケーション
	 * @param	mergeFormulaResults	計算結果をマージするかどうか
	 * @param	configProperties	保存していた設定値
	 */
	public MultipleInstanceOpenHistory(String name, String label, String taxonomyFilename, String[] instanceFilenames, String formulaTaxonomyFilename, String formulaOutputTaxonomyFilename, boolean mergeFormulaResults, ConfigProperties configProperties)
	{
		// The taxonomy filename goes to the superclass as its filename and is also stored here for
		// getTaxonomyFilename.
		super(name, label, taxonomyFilename, configProperties);
		this.taxonomyFilename = taxonomyFilename;
		this.instanceFilenames = instanceFilenames;
		this.formulaTaxonomyFilename = formulaTaxonomyFilename;
		this.formulaOutputTaxonomyFilename = formulaOutputTaxonomyFilename;
		this.mergeFormulaResults = mergeFormulaResults;
	}

	/**
	 * プロパティ値の指定から設定を行います。
	 */
	public void loadProperties(ConfigProperties config)
	{
		super.loadProperties(config);
		// This must follow super.loadProperties, because the taxonomy name is taken from the
		// filename the superclass has just loaded.
		taxonomyFilename = getFilename();
		instanceFilenames = config.getPropertyAsStringArray("instanceFilenames");
		// A missing formula key leaves the field null, which getFullText uses to hide that
		// section.
		formulaTaxonomyFilename = config.getProperty("formulaTaxonomy");
		formulaOutputTaxonomyFilename = config.getProperty("formulaOutputTaxonomy");
		String mergeFactsValue = config.getProperty("mergeFormulaResults");
		if (mergeFactsValue != null)
		{
			// The value is lowercased before comparing, so "TRUE" or "True" give true, while any
			// other text such as "yes" gives false.
			mergeFactsValue = mergeFactsValue.toLowerCase();
			mergeFormulaResults	 = "true".equals(mergeFactsValue);
		}
		else
		{
			mergeFormulaResults = false;
		}
	}

	/**
	 * プロパティ値に設定内容を保存します。
	 */
	public void saveProperties(ConfigProperties config)
	{
		super.saveProperties(config);
		config.setProperty("instanceFilenames", instanceFilenames);
		// Formula names are written only when non-null, so absent keys load back as null. The
		// merge flag is always written.
		if (formulaTaxonomyFilename != null)
		{
			config.setProperty("formulaTaxonomy", formulaTaxonomyFilename);
		}
		if (formulaOutputTaxonomyFilename != null)
		{
			config.setProperty("formulaOutputTaxonomy", formulaOutputTaxonomyFilename);
		}
		config.setProperty("mergeFormulaResults", mergeFormulaResults);
	}

	/**
	 * インスタンスファイル名群を取得します。
	 *
	 * @return	Instanceファイル名リスト
	 */
	public String[] getInstanceFilenames()
	{
		return instanceFilenames;
	}

	/**
	 * 事前に取得した読み込みタクソノミーファイル名を返します。
	 *
	 * @return	タクソノミーファイル名
	 */
	public String getTaxonomyFilename()
	{
		return this.taxonomyFilename;
	}

	/**
	 * 表示させるテキストデータをHTMLとして得ます。
	 */
	public String getFullText()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<html><body><table>");

		// Each section is a label row followed by an indented value row using two non-breaking
		// spaces.
		if (taxonomyFilename != null)
		{
			sb.append("<tr><td>");
			sb.append(MessageCreator.createMessage("dashboard.labelTaxonomy") + " :");
			sb.append("</td></tr>");

			sb.append("<tr><td>");
			sb.append("&nbsp;&nbsp;");
			sb.append(taxonomyFilename);
			sb.append("</td></tr>");
		}

		sb.append("<tr><td>");
		sb.append(MessageCreator.createMessage("dashboard.labelInstance") + " :");
		sb.append("</td></tr>");

		// At most 10 instance names are listed. For example, 13 files show the first 10 and then a
		// "..." row.
		int length = Math.min(instanceFilenames.length, 10);
		for (int i = 0; i < length; i++)
		{
			sb.append("<tr><td>");
			sb.append("&nbsp;&nbsp;");
			sb.append(instanceFilenames[i]);
			sb.append("</td></tr>");
		}
		if (length < instanceFilenames.length)
		{
			sb.append("<tr><td>&nbsp;&nbsp;...</td></tr>");
		}

		// Formula taxonomy/Formula output taxonomyが指定されていたら表示します。
		if (formulaTaxonomyFilename != null)
		{
			sb.append("<tr><td>");
			sb.append(MessageCreator.createMessage("dashboard.labelFormula") + " :");
			sb.append("</td></tr>");

			sb.append("<tr><td>");
			sb.append("&nbsp;&nbsp;");
			sb.append(formulaTaxonomyFilename);
			sb.append("</td></tr>");

			if (mergeFormulaResults)
			{
				sb.append("<tr><td>");
				sb.append("&nbsp;&nbsp;");
				sb.append(MessageCreator.createMessage("dashboard.mergeInputInstances"));
				sb.append("</td></tr>");
			}
		}
		// The output taxonomy section is shown whether or not a formula taxonomy is set.
		if (formulaOutputTaxonomyFilename != null)
		{
			sb.append("<tr><td>");
			sb.append(MessageCreator.createMessage("dashboard.labelFormulaOutTax") + " :");
			sb.append("</td></tr>");

			sb.append("<tr><td>");
			sb.append("&nbsp;&nbsp;");
			sb.append(formulaOutputTaxonomyFilename);
			sb.append("</td></tr>");
		}
		sb.append("</table></body></html>");
		return sb.toString();
	}

    /**
     * 表示させるテキストデータを得ます。
     */
    public String getDisplayText()
    {
    	// For example, with three files and name "A" this gives "(A) " + display form of the first
    	// file + ", ...[3" + the labelFiles message + "]". An empty or null name adds no prefix.
    	String text = URIUtils.getURIForDisplay(instanceFilenames[0]) + getFileCountSuffix();
    	if (getName() != null && getName().length() > 0)
    	{
    		text = "(" + getName() + ") " + text;
    	}
        return text;
    }

    /**
     * フレームの title に表示させるテキストデータを得ます。
     */
    public String getFrameTitleText()
    {
    	// Unlike getDisplayText, this uses the raw first filename without URIUtils conversion and
    	// never adds the name prefix.
    	return instanceFilenames[0] + getFileCountSuffix();
    }

    /**
     * 複数ファイルのときに接尾するテキストデータを取得します。
     */
    private String getFileCountSuffix()
    {
        // A single file adds no suffix. Otherwise the suffix carries the total count of instance
        // files, not just the count of hidden ones.
        if (instanceFilenames.length == 1)
        {
            return "";
        }
        else
        {
            return ", ...["
            	+ instanceFilenames.length
            	+ MessageCreator.createMessage("dashboard.labelFiles") + "]";
        }
    }
	/**
	 * 事前に取得していたフォーミュラタクソノミーを参照します
	 *
	 * @return	フォーミュラタクソノミーファイル名
	 */
	public String getFormulaTaxonomyFilename()
	{
		return this.formulaTaxonomyFilename;
	}

	/**
	 * 事前に取得していたフォーミュラタクソノミーを設定します
	 *
	 * @param	filename	フォーミュラタクソノミーファイル名
	 */
	public void setFormulaTaxonomyFilename(String filename)
	{
		// Only this object's field changes; the value reaches stored properties on the next
		// saveProperties call.
		this.formulaTaxonomyFilename = filename;
	}

	/**
	 * 事前に取得していたアウトプットフォーミュラタクソノミーを参照します
	 *
	 * @return	アウトプットフォーミュラタクソノミーファイル名
	 */
	public String getFormulaOutputTaxonomyFilename()
	{
		return this.formulaOutputTaxonomyFilename;
	}

	/**
	 * 事前に取得していたアウトプットフォーミュラタクソノミーを設定します
	 *
	 * @param	filename	アウトプットフォーミュラタクソノミーファイル名
	 */
	public void setFormulaOutputTaxonomyFilename(String filename)
	{
		this.formulaOutputTaxonomyFilename = filename;
	}

	/**
	 * フォーミュラ計算結果を入力ファイルとマージするかどうかを参照します
	 *
	 * @return	マージする場合 true, しない場合 false
	 */
	public boolean isMergeFormulaResultsAndFacts()
	{
		return this.mergeFormulaResults;
	}

	/**
	 * フォーミュラ計算結果を入力ファイルとマージするかどうかを設定します
	 *
	 * @param	mergeFormulaResultsAndFacts	マージする場合 true, しない場合 false
	 */
	public void setMergeFormulaResultsAndFacts(boolean mergeFormulaResultsAndFacts)
	{
		this.mergeFormulaResults = mergeFormulaResultsAndFacts;
	}
}
