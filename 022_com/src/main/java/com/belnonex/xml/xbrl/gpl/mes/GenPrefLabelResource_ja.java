/*
 * Japanese counterpart of the English bundle, chosen by the standard ResourceBundle lookup through
 * the _ja suffix. It uses the same keys and the same $1 to $4 placeholders, so one parameter array
 * fills the message in either language.
 */
package com.belnonex.xml.xbrl.gpl.mes;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * <p>
 * <i>Generic preferred label feature</i> のリソースを保持するクラスです．<br>
 * </p>
 * 各メッセージコードに対応したエラーメッセージを保持するリソースバンドルです。
 */
public final class GenPrefLabelResource_ja extends ListResourceBundle implements Serializable
{

    private static final long serialVersionUID = -3145573238799419277L;

    static final Object[][] contents =
    {
        { "1001",
          "拡張リンクロール'$1'に属する'$2'から'$3'への関係性リンクにおいて、"+
          "指定されたgpl:preferredLabel属性値'$4'と同一のxlink:role属性値を持つラベルが存在しません。" },    // M1001

        { "1002",
          "拡張リンクロール'$1'に属する'$2'から'$3'への関係性リンクにおいて、"+
          "指定されたgpl:preferredLabel属性値'$4'に対して重複した関係性リンクが存在します。" },    // M1002

    };

    /*
     *--------------------------------------------------------------------
     *                       PUBLIC  METHODS
     *--------------------------------------------------------------------
     */

    /**
     * リソースの内容を取得して戻します。
     * @return  リソースの内容
     */
    public Object[][] getContents()
    {
        return contents;
    }
}
