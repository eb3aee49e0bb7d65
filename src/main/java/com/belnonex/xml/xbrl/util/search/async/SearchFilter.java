package com.belnonex.xml.xbrl.util.search.async;

/**
 * 非同期検索を行うフィルタオブジェクト。
 * {@link AsyncSearcher}が呼び出す。
 *
 */
public interface SearchFilter {
    /**
     * 引数 で指定されたオブジェクトを受け入れるかどうかを表す値を返す。
     * 大量のオブジェクトにつき、1つのオブジェクトに関しての処理は
     * 短時間である必要がある。
     *
     * @param target サーチ対象のオブジェクト
     * @return サーチ対象とする場合は、<code>true</code>、サーチ非対象とする場合は<code>false</code>
     */
    boolean accept(Object target);
}
