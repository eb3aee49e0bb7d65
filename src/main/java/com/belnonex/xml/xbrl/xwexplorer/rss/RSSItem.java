package com.belnonex.xml.xbrl.xwexplorer.rss;

import java.util.ArrayList;
import java.util.List;

/**
 * RSS項目を表現するクラスです。
 */
public class RSSItem extends RSSNode {

    /** ファイル群です。*/
    private List files = new ArrayList();

    /**
     * ファイル数を取得します。
     * @return ファイル数
     */
    public int getFileCount() { return files.size(); }

    /**
     * ファイルを取得します。
     * @param index ファイルの索引
     * @return ファイル
     */
    public RSSFile getFile(int index) { return (RSSFile)files.get(index); }

    /**
     * ファイルを追加します。
     * @param file ファイル
     * @return ファイル群が変更された場合はtrue。そうでない場合はfalse
     */
    public boolean addFile(RSSFile file) { return files.add(file); }

    /**
     * ファイルを削除します。
     * @param index ファイルの索引
     * @return ファイル
     */
    public RSSFile removeFile(int index) { return (RSSFile)files.remove(index); }

    /**
     * ファイルを削除します。
     * @param file ファイル
     * @return ファイル群が変更された場合はtrue。そうでない場合はfalse
     */
    public boolean removeFile(RSSFile file) { return files.remove(file); }
}
