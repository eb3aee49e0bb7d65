/*
 * Builds the link model for relationships between variable sets and their filters.
 * createGNLLinkModel hands the relation link model, its generic link and three error type codes to
 * a new FLVariableSetFilterLinkModelImpl and returns it. The factory holds no fields, so each call
 * builds an independent model.
 */
package com.belnonex.xml.xbrl.formula.model.factory;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkModelFactory;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.variable.model.impl.FLVariableSetFilterLinkModelImpl;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;

/**
 * <PRE>
 * バリュアブル・セット・フィルタ・ファクトリ・モデル・リンク・ファクトリ・クラスです。
 * </PRE>
 * 
 */

public class FLVariableSetFilterLinkModelFactory extends GNLLinkModelFactory {

    /**
     * バリュアブル・セット・フィルタ・ファクトリ・モデル・リンク・モデルを生成します。
     * 
     * @param link XWANDモデル・リンク
     * @param genericLink XWD総称リンク
     * @param destParentErrorType 関係の親のリンクがサポートしていないXWANDリンク・オブジェクトの場合に発生するエラータイプ
     * @param destChildErrorType 関係の子のリンクがサポートしていないXWANDリンク・オブジェクトの場合に発生するエラータイプ
     * @param orderErrorType XWANDオーダ属性の値が不適切な場合に発生するエラータイプ
     * @return 生成したバリュアブル・セット・フィルタ・ファクトリ・モデル・リンク
     * @exception GNLDataModelException バリュアブル・セット・フィルタ・ファクトリ・モデル・リンクの作成に失敗しました。
     */
    protected GNLLinkModel createGNLLinkModel(RelationLinkModel link, GNLGenericLinkImpl genericLink,
            int destParentErrorType, int destChildErrorType, int orderErrorType) throws GNLDataModelException {

        FLVariableSetFilterLinkModelImpl linkModel;

        // The error codes keep the constructor's parameter order: unsupported parent, unsupported
        // child, then improper order value. Since each is an int, the compiler cannot catch a
        // transposition.
        linkModel = new FLVariableSetFilterLinkModelImpl(link, genericLink, destParentErrorType, destChildErrorType,
                orderErrorType);

        // The result is typed as GNLLinkModel, which hides the implementation class from callers.
        return linkModel;
    }
}
