package com.belnonex.xml.xbrl.xwexplorer.rss;

/**
 * RSSノードを表現する抽象クラスです。
 */
public abstract class RSSNode {

    /** タイトルです。*/
    private String title;

    /** リンクURIです。*/
    private String link;

    /** 説明文です。*/
    private String description;

    /** 公開日時です。*/
    private String pubDate;

    /**
     * タイトルを取得します。
     * @return タイトル
     */
    public String getTitle() { return title; }

    /**
     * タイトルを設定します。
     * @param title タイトル
     */
    public void setTitle(String title) { this.title = title; }

    /**
     * リンクURIを取得します。
     * @return リンクURI
     */
    public String getLink() { return link; }

    /**
     * リンクURIを設定します。
     * @param link リンクURI
     */
    public void setLink(String link) { this.link = link; }

    /**
     * 説明文を取得します。
     * @return 説明文
     */
    public String getDescription() { return description; }

    /**
     * 説明文を設定します。
     * @param description 説明文
     */
    public void setDescription(String description) { this.description = description; }

    /**
     * 公開日時を取得します。
     * @return 公開日時
     */
    public String getPubDate() { return pubDate; }

    /**
     * 公開日時を設定します。
     * @param pubDate 公開日時
     */
    public void setPubDate(String pubDate) { this.pubDate = pubDate; }
}
