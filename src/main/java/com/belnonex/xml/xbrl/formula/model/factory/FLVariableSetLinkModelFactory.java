/*
 * Builds the link model for relationships between variable sets and their variables.
 * createGNLLinkModel creates an FLVariableSetLinkModelImpl from the relation link model, its
 * generic link and three error type codes, and returns it as a GNLLinkModel. Calls share no state.
 */
package com.belnonex.xml.xbrl.formula.model.factory;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkModelFactory;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.variable.model.impl.FLVariableSetLinkModelImpl;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;

/**
 * <PRE>
 * バリュアブル・セット・ファクトリ・モデル・リンク・ファクトリ・クラスです。
 * </PRE>
 * 
 */

public class FLVariableSetLinkModelFactory extends GNLLinkModelFactory {

    /**
     * バリュアブル・セット・ファクトリ・モデル・リンク・モデルを生成します。
     * 
     * @param link XWANDモデル・リンク
     * @param genericLink XWD総称リンク
     * @param destParentErrorType 関係の親のリンクがサポートしていないXWANDリンク・オブジェクトの場合に発生するエラータイプ
     * @param destChildErrorType 関係の子のリンクがサポートしていないXWANDリンク・オブジェクトの場合に発生するエラータイプ
     * @param orderErrorType XWANDオーダ属性の値が不適切な場合に発生するエラータイプ
     * @return 生成したバリュアブル・セット・ファクトリ・モデル・リンク
     * @exception GNLDataModelException バリュアブル・セット・ファクトリ・モデル・リンクの作成に失敗しました。
     */
    protected GNLLinkModel createGNLLinkModel(RelationLinkModel link, GNLGenericLinkImpl genericLink,
            int destParentErrorType, int destChildErrorType, int orderErrorType) throws GNLDataModelException {

        FLVariableSetLinkModelImpl linkModel;

        // The arguments pass through unchanged and in the same order. Reordering the three int
        // error codes would still compile but would misreport parent, child or order failures.
        linkModel = new FLVariableSetLinkModelImpl(link, genericLink, destParentErrorType, destChildErrorType,
                orderErrorType);

        // Returned through the GNLLinkModel interface, so callers rely only on that contract.
        return linkModel;
    }
}
