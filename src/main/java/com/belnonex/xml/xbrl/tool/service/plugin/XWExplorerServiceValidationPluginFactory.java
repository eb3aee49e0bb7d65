/*
 * Factory that lets the plugin framework create XWExplorerServiceValidationPlugin only for
 * XWandExplorer components. It reports a fixed id, name and version for the plugin, and an empty
 * description.
 */
package com.belnonex.xml.xbrl.tool.service.plugin;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.xwexplorer.XWandExplorer;

/**
 *	概要情報エクスプローラでのサービスプラグインを作成するためのファクトリクラスです。<br>
 */
public class XWExplorerServiceValidationPluginFactory implements PluginFactory
{
	/** プラグインＩＤ */
	public static final String ID = "plugin.explorer.service.validation";

	/**
	 *	プラグインが実行可能かどうかを指定された編集機能を持つコンポーネントに基づいて判定します。<br>
	 *	概要情報エクスプローラであれば実行可能です。<br>
	 *
	 *	@param	editor	プラグインを実行可能かどうかを判定する編集コンポーネント
	 *	@return プラグインが実行可能かどうか
	 */
	public boolean isAvailable( EditorComponent editor )
	{
		// Also returns false for a null editor, since instanceof is false for null.
		if( editor instanceof XWandExplorer ) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 *  プラグインを作成します。<br>
	 *
	 *	@return 作成されたプラグイン
	 */
	public Plugin createPlugin()
	{
		// Each call builds a new plugin instance; nothing is cached, so the framework gets a
		// separate plugin per call.
		return new XWExplorerServiceValidationPlugin();
	}

	/**
	 *  プラグイン名を取得します。<br>
	 *
	 *	@return プラグイン名
	 */
	public String getName()
	{
		return "Service Validation Plugin";
	}

	/**
	 *  プラグインバージョンを取得します。<br>
	 *
	 *	@return プラグインバージョン
	 */
	public String getVersion()
	{
		return "0.01";
	}

	/**
	 *  プラグインIDを取得します。<br>
	 *
	 *	@return プラグインID
	 */
	public String getId()
	{
		return ID;
	}

	/**
	 *  プラグインの概要説明を取得します。<br>
	 *
	 *	@return プラグインの説明文字列
	 */
	public String getDescription()
	{
		return "";
	}
}
