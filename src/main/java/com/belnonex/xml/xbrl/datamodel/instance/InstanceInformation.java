package com.belnonex.xml.xbrl.datamodel.instance;

import com.belnonex.xml.xbrl.datamodel.common.DocumentInformation;
import com.belnonex.xml.xbrl.datamodel.core.XBRLDocument;

/**
 * @dddl.clnote InstanceInformation インスタンス文書の情報を表すインターフェースです。
 *              <p>
 *              InstanceInformationは、インスタンス文書が持つ属性などの情報を保持します。
 */
public interface InstanceInformation extends DocumentInformation {
    /**
     * @dddl.gsmethod InstanceInformation 本インターフェースを所有するドキュメントを取得します。
     * @return XBRLDocument ドキュメント
     */
    public XBRLDocument getOwnerDocument();

}
