/*
 * Passes a description and the sid extension to GeneralFileFilter to make a file filter for
 * serialized instance files.
 */
package com.belnonex.xml.xbrl.inscrt2.filefilter;

import com.belnonex.xml.xbrl.swing.file.filter.GeneralFileFilter;

/**
 * シリアライズしたインスタンス(*.sid)のファイルフィルタです。
 */
public class SerializedInstanceFileFilter extends GeneralFileFilter {

    public SerializedInstanceFileFilter() {
        super("Serialized Instance (*.sid)", "sid");
    }
}
