/*
 * Declares a function, looked up by the shared TYPE key, that turns an instance into its display
 * string, or null when it cannot handle that instance.
 */
package com.belnonex.xml.xbrl.inscrt2.function;

import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

/**
 * 開いているインスタンスを表す文書情報(履歴などに表示する文字列)を返す機能です。
 */
public interface DocumentInformationFunction {

    public static final FunctionType TYPE = new FunctionType();

    /**
     * インスタンスの文書情報を返します。この機能で扱えない場合はnullを返します。
     */
    String getDocumentInformation(Instance instance);
}
