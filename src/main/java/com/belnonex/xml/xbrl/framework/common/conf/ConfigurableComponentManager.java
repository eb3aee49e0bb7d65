package com.belnonex.xml.xbrl.framework.common.conf;

import java.util.Iterator;

/**
 * 設定情報を出入力（可能な）コンポーネントの一括管理を行うインタフェース<br/>
 * 
 * 
 */
public interface ConfigurableComponentManager {

	/**
	 * 登録されている <code>ConfigurableComponent</code> の数を返す
	 * 
	 * @return 登録されている <code>ConfigurableComponent</code> の数
	 */
	public int getConfigurableComponentCount();

	/**
	 * 登録されている <code>ConfigurableComponent</code>
	 * の主キーのイテレータを返す<br/>
	 * 
	 * @return 主キーのイテレータ
	 */
	public Iterator getConfigurableComponentIds();

	/**
	 * 指定された主キーを持つ <code>ConfigurableComponent</code> を返す<br/>
	 * 
	 * @param id
	 *            主キー
	 * @return 指定された主キーを持つ <code>ConfigurableComponent</code> 。登録されて
	 *         いない主キーを指定した場合は <code>null</code> が戻る
	 */
	public ConfigurableComponent getConfigurableComponent(String id);

	/**
	 * <code>ConfigurableComponent</code> を登録する<br/>
	 * 
	 * @param id
	 *            登録するコンポーネントの主キー
	 * @param component
	 *            登録するコンポーネント
	 */
	public void addConfiguableComponent(String id,
			ConfigurableComponent component);

	/**
	 * 指定された主キーの <code>ConfigurableComponent</code> を削除する<br/>
	 * 
	 * @param id
	 *            削除するコンポーネントの主キー
	 */
	public void removeConfigurableComponent(String id);

	/**
	 * 指定された <code>ConfigurableComponent</code> を削除する<br/>
	 * 
	 * @param component
	 *            削除するコンポーネント
	 */
	public void removeConfigurableComponent(ConfigurableComponent component);

	/* ここからConfigImporterExporter関連 */

	/**
	 * 登録されている <code>ConfigImporterExporter</code> の数を返す
	 * 
	 * @return 登録されている <code>ConfigImporterExporter</code> の数
	 */
	public int getConfigImporterExporterCount();

	/**
	 * 登録されている <code>ConfigImporterExporter</code>
	 * のイテレータを返す<br/>
	 * 
	 * @return 登録されている <code>ConfigImporterExporter</code> のイテレータ
	 */
	public Iterator getConfigImporterExporters();

	/**
	 * 指定された主キーを持つ <code>ConfigImporterExporter</code>
	 * を返す<br/>
	 * 
	 * @param primaryKey
	 *            主キー
	 * @return 該当する <code>ConfigImporterExporter</code> 。登録されていない
	 *         場合は <code>null</code>
	 */
	public ConfigImporterExporter getConfigImporterExporter(String primaryKey);

	/**
	 * <code>ConfigImporterExporter</code> を登録する<br/>
	 * 
	 * @param exporter
	 *            登録される <code>ConfigImporterExporter</code>
	 */
	public void addConfigImporterExporter(ConfigImporterExporter exporter);

	/**
	 * 指定された <code>ConfigImporterExporter</code>
	 * の登録を解除する<br/>
	 * 
	 * @param exporter
	 *            登録解除する <code>ConfigImporterExporter</code>
	 */
	public void removeConfigImporterExporter(ConfigImporterExporter exporter);

	/**
	 * <code>ConfigurableComponentManagerListener</code> を登録する
	 * 
	 * @param listener
	 *            登録される <code>ConfigurableComponentManagerListener</code>
	 */
	public void addConfigurableComponentManagerListener(
			ConfigulableComponentManagerListener listener);

	/**
	 * 登録されている <code>ConfigurableComponentManagerListener</code>
	 * のリストを返す
	 * 
	 * @return 登録されているリスナーの配列
	 */
	public ConfigulableComponentManagerListener[] getConfigurableComponentManagerListeners();

	/**
	 * 登録されている <code>ConfigurableComponentManagerListener</code> の登録を解除する
	 * 
	 * @param listener
	 *            登録解除するリスナー
	 */
	public void removeConfigurableComponentManagerListener(
			ConfigulableComponentManagerListener listener);
}
