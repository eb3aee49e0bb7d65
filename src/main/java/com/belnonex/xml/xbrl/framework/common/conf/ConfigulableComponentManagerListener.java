/*
 * Callback contract for watching a ConfigurableComponentManager: stateChanged receives one of the
 * four type codes below after a component or importer/exporter is added or removed, together with
 * the manager where it happened.
 */
package com.belnonex.xml.xbrl.framework.common.conf;

/**
 * <code>ConfigurableComponentManager</code>の状態変化を監視するリスナー<br/>
 * 
 * コンポーネント、または入出力処理の登録・登録解除時の動作を実装する際に用いる。
 * 
 */
public interface ConfigulableComponentManagerListener {
	
	/**
	 * Event type codes passed as stateType; they are distinct plain ints, so listeners compare
	 * them by value.
	 */
	public static final int CONFIGURABLE_COMPONENT_ADDED = 1;
	public static final int CONFIGURABLE_COMPONENT_REMOVED = 2;
	public static final int CONFIG_IMPORTER_EXPORTER_ADDED = 3;
	public static final int CONFIG_IMPORTER_EXPORTER_REMOVED = 4;

   /**
    * <code>ConfigurableComponentManager</code>の状態が変化したことを通知する
    * 
    * <code>ConfigurableComponentManager</code>はイベントの発生時に
    * <code>stateChanged</code>メソッドを呼び出して変化した内容を通知する。
    * 
    * @param stateType イベント内容を示すタイプ
    * @param source 変化が起きた <code>ConfigurableComponentManager</code>
    */
	public void stateChanged(int stateType, ConfigurableComponentManager source);
}
