/*
 * Represents a document of unrecognized kind by its system ID alone. It has its own TYPE, built
 * with XBRLDocumentModel.TYPE as its argument.
 */
package com.belnonex.xml.xbrl.xwexplorer.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.taxeditor2.model.XBRLDocumentModel;

/**
 * 種類が不明なドキュメントを表すモデル．
 */
public class UnknownDocumentModel extends XBRLDocumentModel {

    public static final ModelType TYPE = new ModelType(XBRLDocumentModel.TYPE);

    private String systemId;


    /**
     * 指定されたドキュメントからUnknownDocumentModelを作成します.
     * @param systemId モデルに使用するドキュメントのシステムID.
     */
    public UnknownDocumentModel(String systemId) {
        // The system ID is stored as given, including null, and no method changes it afterwards.
        this.systemId = systemId;
    }


    /**
     * ドキュメントのシステムIDを返します.
     * @return ドキュメントのシステムID.
     */
    public String getSystemId() {
        return systemId;
    }

    /**
     * isModelTypeSupported(ModelType)
     */
    public boolean isModelTypeSupported(ModelType type) {
        // Overrides the inherited check with this class's own TYPE.
        return TYPE.isModelTypeSupported(type);
    }
}
// vim:set expandtab tabstop=4 shiftwidth=4:
