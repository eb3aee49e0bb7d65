package com.belnonex.xml.xbrl.ver.common.impl;

import com.belnonex.xml.xbrl.ver.common.VersioningComponent;

/**
 * 子コンポーネントのリスナーです。
 */
public interface ChildComponentListener {

    /**
     * 子コンポーネントが変更される前に呼び出されます。
     *
     * @param list 子コンポーネントのリスト
     * @param oldChild もとの子コンポーネント
     * @param newChild 新しい子コンポーネント
     * @return 子コンポーネント
     */
	VersioningComponent beforeChildChanged(
            VersioningComponentListImpl<VersioningComponent> list,
			VersioningComponent oldChild, VersioningComponent newChild);

    /**
     * 子コンポーネントを挿入します。
     * @param list 子コンポーネントのリスト
     * @param refChild 前の参照コンポーネント
     * @param newChild 追加するコンポーネント
     */
    void insertChild(VersioningComponentListImpl<VersioningComponent> list, VersioningComponent refChild, VersioningComponent newChild);

    /**
     * 子コンポーネントを削除します。
     * @param list 子コンポーネントのリスト
     * @param child もとの子コンポーネント
     * @return 子コンポーネントを削除した場合、trueです。
     */
    boolean removeChild(VersioningComponentListImpl<VersioningComponent> list,
            VersioningComponent child);

    /**
     * 子コンポーネントが一度書き込まれた後に呼び出されます。
     * @param list 子コンポーネントのリスト
     * @param oldChild もともと設定されていた子コンポーネントです。
     * @param newChild 新しく設定した子コンポーネントです。
     */
    void childChanged(VersioningComponentListImpl<VersioningComponent> list,
			VersioningComponent oldChild, VersioningComponent newChild);
}
