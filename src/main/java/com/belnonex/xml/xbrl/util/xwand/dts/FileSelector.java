package com.belnonex.xml.xbrl.util.xwand.dts;

/**
 * DTS探索で見つかったファイルを選別します。
 */
public interface FileSelector
{
    /**
     * 指定したファイルを受け付けるかどうかを返します。
     *
     * @param type ファイルの種類(0:不明, 1:スキーマ, リンクベースはリンクの種類に応じた値, 7:インスタンス, 9:ディレクトリ)
     * @param targetNamespace スキーマの場合はターゲット名前空間、それ以外はnull
     * @param systemId ファイルのSystemId
     * @return 受け付ける場合true
     */
    boolean accept( short type, String targetNamespace, String systemId );

    /**
     * ファイルの選別を行うかどうかを返します。
     */
    boolean extractFiles();
}
