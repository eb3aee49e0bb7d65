package com.belnonex.xml.xbrl.xwexplorer.rss;

import java.util.ArrayList;
import java.util.List;

/**
 * RSSドキュメントを表現するクラスです。
 */
public class RSSDocument extends RSSNode {

    /**
     * RSSデータが定義されたドキュメント(RSSファイル)のSystem IDです。
     */
    private String systemId;

    /** RSS項目群です。*/
    private List items = new ArrayList();

    /**
     * RSSデータが定義されたドキュメント(RSSファイル)のSystem IDを取得します。
     * @return System ID
     */
    public String getSystemId() { return systemId; }

    /**
     * RSSデータが定義されたドキュメント(RSSファイル)のSystem IDを設定します。
     * @param systemId System ID
     */
    public void setSystemId(String systemId) { this.systemId = systemId; }

    /**
     * 項目数を取得します。
     * @return 項目数
     */
    public int getItemCount() { return items.size(); }

    /**
     * 項目を取得します。
     * @param index 項目の索引
     * @return 項目
     */
    public RSSItem getItem(int index) { return (RSSItem)items.get(index); }

    /**
     * 項目を追加します。
     * @param item 項目
     * @return 項目群が変更された場合はtrue。そうでない場合はfalse
     */
    public boolean addItem(RSSItem item) { return items.add(item); }

    /**
     * 項目を削除します。
     * @param index 項目の索引
     * @return 項目
     */
    public RSSItem removeItem(int index) { return (RSSItem)items.remove(index); }

    /**
     * 項目を削除します。
     * @param item 項目
     * @return 項目群が変更された場合はtrue。そうでない場合はfalse
     */
    public boolean removeItem(RSSItem item) { return items.remove(item); }
}
