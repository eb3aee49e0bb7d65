/*
 * Adds the ZipDTS pane to the explorer through the plugin function mechanism. The class acts as
 * its own function provider: getFunction returns this instance only for the pane-provide function
 * type, and the caller then obtains a pane from getPane.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.basic.function;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.function.FunctionProvider;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.xwexplorer.function.PaneProvideFunction;
import com.belnonex.xml.xbrl.xwexplorer.plugin.basic.pane.ZipDTSPane;

/**
 * ZipDTSペインを提供する機能。<br>
 *
 */
public class ZipDTSPaneProvideFunction implements PaneProvideFunction, FunctionProvider
{
    /**
     * 指定されたエディタコンポーネントに対するペインを提供する。<br>
     *
     * @param component エディタコンポーネント
     * @return エディタペイン
     */
    public EditorPane getPane(EditorComponent component)
    {
        // A new pane is created on every call, and the component argument is not used, so every
        // component gets its own pane.
        return new ZipDTSPane();
    }

    /**
     * 指定された機能を実装するエディタ機能オブジェクトを提供する。
     *
     * @param functionType 機能タイプ
     * @return エディタ機能オブジェクト
     */
    public Object getFunction(FunctionType functionType)
    {
        // ペイン提供機能の場合、自己を返す。
        return (this.isFunctionTypeSupported(functionType)) ? this : null;
    }

    /**
     * このクラスがサポートしているかどうかを提供する。<br>
     *
     * @param  type 機能の種別
     * @return ペイン提供機能の場合のみtrue
     */
    public boolean isFunctionTypeSupported(FunctionType type)
    {
        // This is a reference comparison with the single TYPE constant, so only that exact
        // instance counts as supported.
        return (type == PaneProvideFunction.TYPE);
    }
}
