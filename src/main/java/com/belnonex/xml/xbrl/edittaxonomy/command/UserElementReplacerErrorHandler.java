package com.belnonex.xml.xbrl.edittaxonomy.command;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;

/**
 * コンセプト差し替え時のエラーを処理するエラーハンドラである。
 *
 */
public interface UserElementReplacerErrorHandler {
    /**
     * エラーが発生した場合に処理を行う。
     * @param e エラー
     */
    void error(XBRLDataException e);
}
