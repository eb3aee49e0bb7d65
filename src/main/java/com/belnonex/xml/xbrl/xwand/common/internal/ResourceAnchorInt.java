package com.belnonex.xml.xbrl.xwand.common.internal;

import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;

/**
 *  この Interface は <code>ResourceAnchor</code> に非公開のメソッドを提供するためのものである。
 *  利用するためには、Interface を経由するキャスト操作を実施すること。
 *  <code>getOwnerRelationLinks()</code>、<code>addOwnerRelationLink()</code>、
 *  <code>removeOwnerRelationLink()</code> による関連Linkの参照と登録・削除は、このInterfaceの責務とする。
 *  キャスト例 :  <code>((ResourceAnchorInt) ResourceAnchor).getOwnerRelationLinks();</code>
 */
public interface ResourceAnchorInt extends ResourceAnchor
{
    /**
     *  この ResourceAnchor を参照する関連Linkのリストを取得する。
     *  @return 関連Linkリスト(RelationLink)
     */
    LinkList getOwnerRelationLinks();

    /**
     *	この ResourceAnchor を参照する関連Linkをリストに追加する。
     *	@param link 登録する関連Link
     */
    void addOwnerRelationLink(RelationLink link);

    /**
     *	この ResourceAnchor を参照する関連Linkをリストから削除する。
     *	@param link 削除する関連Link
     */
    boolean removeOwnerRelationLink(RelationLink link);
}
