package com.belnonex.xml.xbrl.xwexplorer.function;

import javax.swing.filechooser.FileFilter;

/**
 * RSSResolveFunctionEx は、systemId に対応するRSS文書を取得します。
 */
public interface RSSResolveFunctionEx extends RSSResolveFunction
{
    /**
     * ファイル選択のためのファイルフィルタを取得します。
     * 
     * @return ファイルフィルタ
     */
    public FileFilter getFileFilter();
}

/* end of file */
