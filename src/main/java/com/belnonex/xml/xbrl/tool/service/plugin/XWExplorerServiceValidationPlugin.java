/*
 * Plugin that adds a ValidationServiceFileOperator for the given editor to that editor's function
 * manager, which makes the operator's functions available there; dispose does nothing.
 */
package com.belnonex.xml.xbrl.tool.service.plugin;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;

/**
 *	概要情報エクスプローラのサービス実行機能を提供するプラグインクラスです。<br>
 */
public class XWExplorerServiceValidationPlugin implements Plugin
{
	/**
	 *	プラグインを初期化します。<br>
	 *
	 *	@param	editor	動作するエディタ
	 */
	public void initialize( EditorComponent editor )
	{
		// The cast assumes the component is an Editor; a component of any other type throws
		// ClassCastException here.
		Editor exp = (Editor) editor;
		exp.getFunctionManager().addFunctionProvider( new ValidationServiceFileOperator(exp) );
	}

	/**
	 *  プラグインを終了します。<br>
	 */
	public void dispose()
	{
		// 特に何も行わない
	}
}
