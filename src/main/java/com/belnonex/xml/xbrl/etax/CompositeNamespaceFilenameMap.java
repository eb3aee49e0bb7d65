/*
 * Chains two namespace-to-filename lookups: a namespace is resolved by the first map and, only
 * when that returns null, by the second. ETaxCutterUtils builds one with the e-Tax document first
 * and the supplied folder-based map second, so a schema embedded in the document wins over a file
 * found through the second map.
 */
package com.belnonex.xml.xbrl.etax;

/**
 * 二つのNamespaceFilenameMapを組み合わせたNamespaceFilenameMapです。
 */
public class CompositeNamespaceFilenameMap implements NamespaceFilenameMap{
    private NamespaceFilenameMap first, second;
    
    /**
     * 二つのNamespaceFilenameMapを組み合わせた
     * 新しいNamespaceFilenameMapを作成します。
     * この新しいNamespaceFilenameMap上で名前空間からファイル名を取得した時は、
     * 最初に第一引数で与えられたNamespaceFilenameMapの名前空間-ファイル名対応が
     * 検索され、見つからなかった場合には第二引数のNamespaceFilenameMap上での
     * 名前空間-ファイル名対応を検索します。
     *
     * @param first 最初に検索されるファイル名対応
     * @param second 第一引数から目的のファイル名が見つからなかった場合に
     *               検索されるファイル名対応
     */
    public CompositeNamespaceFilenameMap(NamespaceFilenameMap first, 
                                         NamespaceFilenameMap second){
        this.first = first;
        this.second = second;
    }

//インタフェースメソッド

    /**
     * 指定されたターゲット名前空間に対応するスキーマのファイル名を取得します。
     *
     * @param targetNamespace 指定するターゲット名前空間
     * @return 指定されたターゲット名前空間に対応するスキーマファイル名。
     *         対応するものが見つからなかった場合はnull
     */
    public String getFilename(String targetNamespace){
        String filename = first.getFilename(targetNamespace);
        // A null from both maps is passed on to the caller as null.
        if(filename != null) return filename;
        else return second.getFilename(targetNamespace);
    }

}
