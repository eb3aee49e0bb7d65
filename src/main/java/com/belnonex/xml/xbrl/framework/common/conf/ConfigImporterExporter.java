package com.belnonex.xml.xbrl.framework.common.conf;

import com.belnonex.xml.xbrl.util.property.ConfigProperties;

/**
 * Settings importer/exporter kept by a ConfigurableComponentManager. The default manager
 * identifies it only by getId(), which must not be null; registering another with an equal ID
 * replaces the old one in its list position.
 */
public interface ConfigImporterExporter {

	/**
	 * このオブジェクトを識別するID<br/>
	 * 
	 * <code>ConfigurableComponentManager</code> は、ここで返されるIDで
	 * <code>ConfigImporterExporter</code> を識別する。既に同じIDの
	 * <code>ConfigImporterExporter</code> が存在する場合、新たに登録される
	 * <code>ConfigImporterExporter</code>
	 * で置き換えられるので注意。
	 * 
	 * @return 識別ID
	 */
	public String getId();

	/**
	 * このオブジェクトの人間が判読可能な名前を返す<br/>
	 * 名前は、 <code>ConfigurableComponentManager</code> が保持する
	 * <code>ConfigImporterExporter</code> の中から選択するユーザーに対して
	 * 表示される。
	 * 
	 * @return オブジェクトの名前
	 */
	public String getName();

	/**
	 * このオブジェクトの説明文を返す<br/>
	 * 
	 * @return 説明文
	 */
	public String getDescription();

	/**
	 * 操作対象の設定データを出力する<br/>
	 * 
	 * @param config
	 *            設定値保存に使う <code>ConfigProperties</code>
	 */
	public void exportProperties(ConfigProperties config);

	/**
	 * 設定データを読み込み、必要な部分を <code>ConfigurableComponent</code>
	 * へ反映させる
	 * 
	 * @param config
	 *            設定値リストのルート
	 * @throws ConfigImportException
	 *             入力中に入出力エラー、その他のエラーが検知された場合
	 */
	public void importProperties(ConfigProperties config)
			throws ConfigImportException;
}
