/*
 * Builds the link model for variable scope relationships. createGNLLinkModel passes the relation
 * link model, its generic link and three error type codes to a new FLVariablesScopeLinkModelImpl
 * and returns it. Nothing is stored on the factory, so repeated calls are independent.
 */
package com.belnonex.xml.xbrl.formula.model.factory;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkModelFactory;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.variable.model.impl.FLVariablesScopeLinkModelImpl;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;

/**
 * <PRE>
 * バリュアブルのスコープ・ファクトリ・モデル・リンク・ファクトリ・クラスです。
 * </PRE>
 * 
 */

public class FLVariablesScopeLinkModelFactory extends GNLLinkModelFactory {

    /**
     * バリュアブルのスコープ・ファクトリ・モデル・リンク・モデルを生成します。
     * 
     * @param link XWANDモデル・リンク
     * @param genericLink XWD総称リンク
     * @param destParentErrorType 関係の親のリンクがサポートしていないXWANDリンク・オブジェクトの場合に発生するエラータイプ
     * @param destChildErrorType 関係の子のリンクがサポートしていないXWANDリンク・オブジェクトの場合に発生するエラータイプ
     * @param orderErrorType XWANDオーダ属性の値が不適切な場合に発生するエラータイプ
     * @return 生成したバリュアブルのスコープ・ファクトリ・モデル・リンク
     * @exception GNLDataModelException バリュアブルのスコープ・ファクトリ・モデル・リンクの作成に失敗しました。
     */
    protected GNLLinkModel createGNLLinkModel(RelationLinkModel link, GNLGenericLinkImpl genericLink,
            int destParentErrorType, int destChildErrorType, int orderErrorType) throws GNLDataModelException {

        FLVariablesScopeLinkModelImpl linkModel;

        // The three int codes must stay in order: unsupported parent, unsupported child, improper
        // order value. Mixing them up compiles silently but assigns the wrong error type.
        linkModel = new FLVariablesScopeLinkModelImpl(link, genericLink, destParentErrorType, destChildErrorType,
                orderErrorType);

        // Callers receive the model only as a GNLLinkModel.
        return linkModel;
    }
}
