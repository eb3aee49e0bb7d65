package com.belnonex.xml.xbrl.xwand.processor.ext;

import com.belnonex.xml.xbrl.xwand.util.SpecDescription;

/**
 * 外部仕様(XBRL 2.1以外の仕様)の記述.
 */
public interface ExternalSpecDescription extends SpecDescription {

    /**
     * 仕様の名前を返す.
     *
     * @return 仕様の名前
     */
    public String getSpecTitle();
}
