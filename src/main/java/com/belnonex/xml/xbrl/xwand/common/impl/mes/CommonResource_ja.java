/*
 * Japanese counterpart of CommonResource, holding the same keys with Japanese texts;
 * ResourceBundle picks it for Japanese locales by its _ja suffix.
 */
package com.belnonex.xml.xbrl.xwand.common.impl.mes;

import java.io.Serializable;
import java.util.ListResourceBundle;

public final class CommonResource_ja extends ListResourceBundle implements Serializable {
    private static final long serialVersionUID = -7046066272692868383L;

    /**
     * The $1 placeholders sit at the same keys as in the English table, so callers pass the same
     * arguments whichever locale is chosen.
     */
    static final Object[][] contents={
        {"0","内部エラーです：$1"},
        {"1001","URIは空文字列であってはいけません。"},
        {"1002","'$1'は絶対URIではありません。role属性値は絶対URIでなければなりません。"},
        {"1003","'$1'は絶対URIではありません。arcrole属性値は絶対URIでなければなりません。"},
        {"3001","ライセンスファイル'$1'が見つからないか破損しています。Web申込をされた場合は、ライセンスファイルが申込時のメールアドレスに送付されますので、しばらくお待ちください。"},
        {"3002","体験版利用のためのライセンスファイル'$1'が見つかりません。あるいはライセンスファイルが破損しています。"},
        {"3003","ライセンスの有効期限が切れました。"},
        {"3004","体験版をご利用いただき、ありがとうございました。試用期限が過ぎましたので、引き続きご利用いただく場合は製品版をご購入ください。"},
        {"3005","ライセンスファイルに登録されているMACアドレスと異なります。"},
        {"3006","ライセンスファイルに登録されているMACアドレスと異なります。"}
    };

    @Override
    public Object[][] getContents(){
        return contents;
    }
}
