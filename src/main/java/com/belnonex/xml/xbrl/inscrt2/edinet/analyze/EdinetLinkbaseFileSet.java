/*
 * Groups linkbase file paths under a title and an HTML description. Paths are kept in the order
 * they were added, either from the constructor array or through addLinkbaseFile, and are read back
 * by index.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.analyze;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * リンクベースのファイルのセット（まとまり）を表すクラスです。
 */
public class EdinetLinkbaseFileSet implements Serializable {
    private String name;
    private String description;
    /**
     * Raw list of String paths that allows duplicates; getLinkbaseFile casts each element back to
     * String.
     */
    private List files;

    /**
     * Creates the empty list so the setters and addLinkbaseFile work on their own; the
     * three-argument constructor also runs this first through this().
     */
    public EdinetLinkbaseFileSet() {
        files = new ArrayList();
    }

    /**
     * EdinetLinkbaseFileSet のインスタンスを生成します。
     * @param name タイトル
     * @param description 概説（HTMLタグ付き）
     * @param files ファイルリスト
     */
    public EdinetLinkbaseFileSet(String name, String description, String[] files) {
        this();
        this.name = name;
        this.description = description;
        // Copies each element into its own list, so later changes to the passed array do not
        // affect this set; a null array throws NullPointerException.
        for (int i = 0; i < files.length; i++) {
            String file = files[i];
            this.files.add(file);
        }
    }

    /**
     * 概説（HTMLタグ付き）を返します。
     * @return 概説
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * リンクベースファイル数を返します。
     * @return リンクベースファイル数
     */
    public int getLinkbaseFileCount() {
        return files.size();
    }

    /**
     * 指定したインデックスのリンクベースファイルのパスを返します。
     * @param index インデックス
     * @return リンクベースファイルのファイルパス
     */
    public String getLinkbaseFile(int index) {
        return (String) files.get(index);
    }

    /**
     * リンクベースファイルを追加します。
     * @param fileName ファイル名
     */
    public void addLinkbaseFile(String fileName) {
        files.add(fileName);
    }

    /**
     * リンクベースファイルを削除します。
     * @param fileName ファイル名
     */
    public void removeLinkbaseFile(String fileName) {
        // Removes only the first entry equal to fileName by String.equals, and does nothing if no
        // entry matches.
        files.remove(fileName);
    }
}
