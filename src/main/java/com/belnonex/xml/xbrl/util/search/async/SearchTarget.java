package com.belnonex.xml.xbrl.util.search.async;

import java.util.Iterator;

/**
 * 非同期検索 でサーチされる対象オブジェクト群を表す。
 * {@link AsyncSearcher}クラスから呼び出される。
 */
public interface SearchTarget {
    /**
     * サーチ対象オブジェクトのイテレータを返す。
     * 当メソッドは、別スレッド から呼び出される。
     * 各イテレータの移動に要する時間は、短時間である必要がある。
     *
     * @return サーチ対象オブジェクトのイテレータ
     */
    Iterator getTargetObjects();
}
