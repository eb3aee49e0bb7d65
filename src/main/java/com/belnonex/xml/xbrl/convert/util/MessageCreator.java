package com.belnonex.xml.xbrl.convert.util;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * 変換エラーのメッセージ生成クラス。指定したリソースバンドルから、エラーコード
 * (10進数の文字列) をキーにメッセージを取り出し、$1, $2 ... を置換文字列で置き換える。
 */
public class MessageCreator {

    /** リソースバンドル名 */
    private String bundleName;

    /**
     * コンストラクタ
     * @param bundleName リソースバンドル名
     */
    public MessageCreator(String bundleName) {
        this.bundleName = bundleName;
    }

    /**
     * エラーコードから置換後のメッセージを生成する
     * @param code エラーコード
     * @param repStrs 置換文字列 ($1, $2 ... を順に置き換える)
     * @return メッセージ
     */
    public String createMessage(int code, String[] repStrs) {
        ResourceBundle bundle = ResourceBundle.getBundle(bundleName, Locale.getDefault());
        String message = bundle.getString(Integer.toString(code));
        for (int i = 0; i < repStrs.length; i++) {
            String rep = repStrs[i] == null ? "" : repStrs[i];
            message = message.replace("$" + (i + 1), rep);
        }
        return message;
    }
}
