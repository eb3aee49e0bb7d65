/*
 * Declares a function, looked up by TYPE, that receives the recent-files history about to be saved
 * and returns the history to save in its place.
 */
package com.belnonex.xml.xbrl.inscrt2.function;

import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.util.openhistory.OpenHistory;

/**
 * 保存する「最近開いたファイル」の履歴を置き換える機能です。
 */
public interface ModifyOpenHistoryFunction {

    public static final FunctionType TYPE = new FunctionType();

    OpenHistory modifyOpenHistory(OpenHistory src);
}
