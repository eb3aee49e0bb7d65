package com.belnonex.xml.xbrl.util.message;

/**
 * ユーザ定義メッセージ表示の拡張をするインターフェイス。
 * <code>ExceptionMessageMapper</code>で処理できない{@link Exception}の
 * メッセージを表示するために<code>CustomValidationModule</code>から自由に
 * 設定できる。
 *
 * @see com.belnonex.xml.xbrl.util.message.ExceptionMessageMapper
 */
public interface ExceptionMessageMapperExtension {

    /**
     * 例外エラーに対応するメッセージを返す。
     * 処理対象でない場合はnullを返すこと。
     * @param e 例外エラー
     * @return Stringタイプのエラーメッセージ
     */
    public String getMessage(Exception e);
}
