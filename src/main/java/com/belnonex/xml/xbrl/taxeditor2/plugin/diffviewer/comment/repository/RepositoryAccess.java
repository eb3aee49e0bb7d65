package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.comment.repository;

import com.belnonex.xml.xbrl.util.xwand.comment.Comment;

import java.io.InputStream;

/**
 * コメントリポジトリとの接続仕様です。
 */
public interface RepositoryAccess {
    
    /**
     * リポジトリの名称を取得します。
     * 
     * @return リポジトリ名。
     */
    public String getName();

    /**
     * リポジトリの説明を取得します。
     * 
     * @return 説明。
     */
    
    public String getDescription();
    /**
     * コメントリポジトリとの接続を行い、コメントを取得します。
     * 
     * @return 取得コメント。
     */
    public Comment[] load();
    /**
     * コメントリポジトリとの接続を行い、コメントを出力します。
     * 
     * @param  comments  出力対象。
     * @return 返信結果。
     */
    public boolean save(Comment[] comments);
    
    /**
     * コメントリポジトリに保持された添付ファイルのダウンロードを実行します。
     * 
     * @param  entryInformation  エントリ情報。
     * @return 添付ファイル。
     */
    public InputStream download(EntryInformation entryInformation);

    /**
     * コメントリポジトリに添付ファイルをアップロードします。
     * 
     * @param  is リポジトリにアップロードするコンテンツ。
     * @param  entryInformation  情報。
     * @return 返信結果。
     */
    public boolean upload(InputStream is, EntryInformation entryInformation);
    
    /**
     * リポジトリにログインします。
     * @return true=ログイン成功。
     */
    public boolean login();
    /**
     * リポジトリからログアウトします。
     * @return true=ログアウト成功。
     */
    public boolean logout();
}
