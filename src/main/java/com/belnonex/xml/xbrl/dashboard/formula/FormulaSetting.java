/*
 * Holds one named formula configuration: the formula taxonomy location, the output taxonomy
 * location, and whether results are shown merged with the input instance. It is read from and
 * written to ConfigProperties under four fixed keys. loadProperties normalizes the input and
 * saveProperties skips unset locations, so a saved setting loads back with the same null or
 * non-null locations.
 */
package com.belnonex.xml.xbrl.dashboard.formula;

import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.property.Configurable;

/**
 * 一組の Formula 設定を表すクラスです。
 */
public class FormulaSetting implements Configurable
{
	/** プロパティ名。名前 */
	private static String nameKey = "name";
	/** プロパティ名。Formula実行用タクソノミー */
	private static String formulaTaxonomyKey = "formulaTaxonomyLocation";
	/** プロパティ名。Formula実行結果の出力に使用するタクソノミー */
	private static String outputTaxonomyKey = "outputTaxonomyLocation";
	/** プロパティ名。入力Instanceと計算結果を表示時に合わせるかどうか */
	private static String mergeInputKey = "mergeInputInstance";

	/** 名前 */
	private String name;
	/** Formula タクソノミーのロケーション */
	private String formulaTaxonomyLocation;
	/** Formula の計算結果の出力に使用するタクソノミーのロケーション */
	private String outputTaxonomyLocation;
	/** Formulaの計算結果を、入力Instanceと合わせて表示するかどうか */
	private boolean mergeWithInputInstance;

	/**
	 * インスタンス化します。
	 */
	public FormulaSetting()
	{
	}

	/**
	 * インスタンス化します。
	 */
	public FormulaSetting(String name, String formulaTaxonomy, String outputTaxonomy, boolean mergeFormulaWithFacts)
	{
		this.name = name;
		this.formulaTaxonomyLocation = formulaTaxonomy;
		this.outputTaxonomyLocation = outputTaxonomy;
		this.mergeWithInputInstance = mergeFormulaWithFacts;
	}

	public String getName()
	{
		return name;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public String getFormulaTaxonomyLocation()
	{
		return formulaTaxonomyLocation;
	}
	public void setFormulaTaxonomyLocation(String formulaTaxonomyLocation)
	{
		this.formulaTaxonomyLocation = formulaTaxonomyLocation;
	}
	public String getOutputTaxonomyLocation()
	{
		return outputTaxonomyLocation;
	}
	public void setOutputTaxonomyLocation(String outputTaxonomyLocation)
	{
		this.outputTaxonomyLocation = outputTaxonomyLocation;
	}
	public boolean isMergeWithInputInstance()
	{
		return mergeWithInputInstance;
	}
	public void setMergeWithInputInstance(boolean mergeWithInputInstance)
	{
		this.mergeWithInputInstance = mergeWithInputInstance;
	}

	/// Configurable interface ///

	/**
	 * プロパティからこのインスタンスに設定値を読み込みます。
	 *
	 * @param	config	設定値管理用オブジェクト
	 */
	public void loadProperties(ConfigProperties config)
	{
		this.name = config.getProperty(nameKey);
		if (this.name == null)
		{
			// Only a missing name key falls back to "Unspecified"; an empty string is kept as it
			// is.
			this.name = "Unspecified";
		}

		String formulaTaxonomy = config.getProperty(formulaTaxonomyKey);
		// A blank or whitespace-only value such as "  " is stored as null, so callers can treat
		// null as the single "not set" case.
		if (formulaTaxonomy != null && formulaTaxonomy.trim().length() > 0)
		{
			this.formulaTaxonomyLocation = formulaTaxonomy;
		}
		else
		{
			this.formulaTaxonomyLocation = null;
		}
		String outputTaxonomy = config.getProperty(outputTaxonomyKey);
		if (outputTaxonomy != null && outputTaxonomy.trim().length() > 0)
		{
			this.outputTaxonomyLocation = outputTaxonomy;
		}
		else
		{
			this.outputTaxonomyLocation = null;
		}
		String mergeFactsValue = config.getProperty(mergeInputKey);
		// Boolean.valueOf gives true only for "true" in any letter case, so a missing or other
		// value such as "yes" leaves the flag false. The flag can only be true when the formula
		// taxonomy key is present.
		if (formulaTaxonomy != null && Boolean.valueOf(mergeFactsValue).booleanValue())
		{
			this.mergeWithInputInstance = true;
		}
		else
		{
			// Formula タクソノミーが指定されていない場合は、指定されていても無効にします。
			this.mergeWithInputInstance = false;
		}
	}

	/**
	 * このインスタンスの設定値をプロパティに保存します。
	 *
	 * @param	config	設定値管理用オブジェクト
	 */
	public void saveProperties(ConfigProperties config)
	{
		config.setProperty(nameKey, this.name);
		// Null locations are not written, so their keys stay absent and loadProperties reads them
		// back as null.
		if (this.formulaTaxonomyLocation != null)
		{
			config.setProperty(formulaTaxonomyKey, this.formulaTaxonomyLocation);
		}
		if (this.outputTaxonomyLocation != null)
		{
			config.setProperty(outputTaxonomyKey, this.outputTaxonomyLocation);
		}
		// The merge flag is always written, unlike the two locations.
		config.setProperty(mergeInputKey, this.mergeWithInputInstance);
	}

	/// end of Configurable interface ///
}
