package com.belnonex.xml.xbrl.tool.dataexport20.converter;

import com.belnonex.xml.xbrl.datamodel.instance.Context;
import com.belnonex.xml.xbrl.tool.dataexport20.Fact;

/**
 * Contextに対する文字列コンバーター
 */
public abstract class ContextStringConverterBase implements StringConverter {

    /**
     * オブジェクトを文字列に変換
     *
     * @param obj オブジェクト(Fact, Context, PeriodX, XBRLEntity)
     * @return 文字列
     */
    public String convertToString(Object obj) {

        // Factを渡されたContextを使う
        if (obj instanceof Fact) {
            // A Fact is replaced by its Context first, so a Fact and its Context yield the same
            // string.
            obj = ((Fact) obj).getContext();
        }

        // Context
        if (obj instanceof Context) {
            return convertContextToString(((Context) obj));
        }
        else {
            // Anything that is not a Context, including null from a Fact that has no context, goes
            // to the subclass.
            return convertObjectToString(obj);
        }
    }

    /**
     * Contextオブジェクトを文字列に変換
     *
     * @param context コンテクスト
     * @return 文字列
     */
    public abstract String convertContextToString(Context context);

    /**
     * その他のオブジェクトを文字列に変換
     *
     * @param obj オブジェクト(Fact, Context, PeriodX, XBRLEntity)
     * @return 文字列
     */
    public abstract String convertObjectToString(Object obj);
}
