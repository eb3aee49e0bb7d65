package com.belnonex.xml.xbrl.service.util.file;

/**
 * カスタムファイルイテレータインターフェース
 * 
 */
public interface CustomFileIterator extends FileIterator {

    /**
     * イテレータのファイル取得対象パスを設定します
     * 
     * @param pathName 対象のパス
     */
    void initialize(String pathName);
}
