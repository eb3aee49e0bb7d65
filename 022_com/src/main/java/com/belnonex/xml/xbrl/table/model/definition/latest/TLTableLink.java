package com.belnonex.xml.xbrl.table.model.definition.latest;

import com.belnonex.xml.xbrl.formula.model.common.CommonResourceGenerator;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLabel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkDecl;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.variable.model.FLParameter;

/**
 * 表組みリンクベースをビルドするために必要な情報を保持します。
 */
public interface TLTableLink
        extends CommonResourceGenerator {

    /**
     * TLTableLink が保持する TLLinkbase 情報をそこに追加します。
     *
     * @param linkbase TLTableLink が保持する TLLinkbase 情報
     */
    public void addLinkbase(TLLinkbase linkbase);

    /**
     * TLTableLink が保持する TLLinkbase 情報をそこに追加します。
     *
     * @param namespaceUri 追加するlinkbase の namespace
     * @param linkbase TLTableLink が保持する TLLinkbase 情報
     */
    public void addLinkbase(String namespaceUri, TLLinkbase linkbase);

    /**
     * TLTable を作成します。
     *
     * @param linkbase 作成するTLTableが所属するリンクベース
     * @param linkDecl 作成するTLTableが所属するリンク宣言
     * @return 作成したTLTableオブジェクト
     * @throws GNLDataModelException <tt>Model</tt>の構築に失敗した場合に送出されます。
     */
    public TLTable createTable(
            TLLinkbase linkbase, TLLinkDecl linkDecl)
            throws GNLDataModelException;

    /**
     * フィルタノードを作成します。
     *
     * @param linkbase 作成するノードが所属するリンクベース
     * @param linkDecl 作成するノードが所属するリンク宣言
     * @return 作成したフィルタノード
     * @throws GNLDataModelException <tt>Model</tt>の構築に失敗した場合に送出されます。
     */
    public TLFilterNode createFilterNode(
            TLLinkbase linkbase, TLLinkDecl linkDecl)
            throws GNLDataModelException;

    /**
     * 選択ノードを作成します。
     *
     * @param linkbase 作成するノードが所属するリンクベース
     * @param linkDecl 作成するノードが所属するリンク宣言
     * @return 作成した選択ノード
     * @throws GNLDataModelException <tt>Model</tt>の構築に失敗した場合に送出されます。
     */
    public TLSelectionNode createSelectionNode(
            TLLinkbase linkbase, TLLinkDecl linkDecl)
            throws GNLDataModelException;

    /**
     * ルールノードを作成します。
     *
     * @param linkbase 作成するノードが所属するリンクベース
     * @param linkDecl 作成するノードが所属するリンク宣言
     * @return 作成したルールノード
     * @throws GNLDataModelException <tt>Model</tt>の構築に失敗した場合に送出されます。
     */
    public TLRuleNode createRuleNode(
            TLLinkbase linkbase, TLLinkDecl linkDecl)
            throws GNLDataModelException;

    /**
     * `TLCompositionNode`を作成します。
     *
     * @param linkbase 作成するノードが所属するリンクベース
     * @param linkDecl 作成するノードが所属するリンク宣言
     * @return 作成したノード
     * @throws GNLDataModelException <tt>Model</tt>の構築に失敗した場合に送出されます。
     */
    public TLCompositionNode createCompositionNode(
            TLLinkbase linkbase, TLLinkDecl linkDecl)
            throws GNLDataModelException;

    /**
     * コンセプトの関係ノードを作成します。
     *
     * @param linkbase 作成するノードが所属するリンクベース
     * @param linkDecl 作成するノードが所属するリンク宣言
     * @return 作成したノード
     * @throws GNLDataModelException <tt>Model</tt>の構築に失敗した場合に送出されます。
     */
    public TLConceptRelationshipNode createConceptRelationshipNode(
            TLLinkbase linkbase, TLLinkDecl linkDecl)
            throws GNLDataModelException;

    /**
     * ディメンションの関係ノードを作成します。
     *
     * @param linkbase 作成するノードが所属するリンクベース
     * @param linkDecl 作成するノードが所属するリンク宣言
     * @return 作成したノード
     * @throws GNLDataModelException <tt>Model</tt>の構築に失敗した場合に送出されます。
     */
    public TLDimensionRelationshipNode createDimensionRelationshipNode(
            TLLinkbase linkbase, TLLinkDecl linkDecl)
            throws GNLDataModelException;

    /**
     * <tt>TLLinkbase</tt>を作ります。
     *
     * @return 作成した<tt>TLLinkbase</tt>
     */
    public TLLinkbase createLinkbase();

    /**
     * <tt>TLLinkDecl</tt>を作ります。
     *
     * @param parent このリンク宣言が属するリンクベース
     * @return 新規のリンク宣言(<tt>TLLinkDecl</tt>のオブジェクト)
     */
    public TLLinkDecl createLinkDecl(TLLinkbase parent);

    /**
     * 当オブジェクトの内部構造を確定します。
     *
     * @param linkbase リンクベースオブジェクト
     * @param linkDecl リンクベースオブジェクト中のリンク宣言
     * @param resource リソース
     * @throws GNLDataModelException 内部構造の確定に失敗したときに送出されます。
     */
    public void finalize(
            TLLinkbase linkbase, TLLinkDecl linkDecl, GNLResource resource)
            throws GNLDataModelException;

    /**
     * ビルドされた<tt>TLTable</tt>のリストを返します。
     *
     * @return 取得した<tt>TLTable</tt>
     */
    public GNLLinkObjectList getTables();

    /**
     * すべての `TLDefinitionNode`を返します。
     *
     * @return `TLDefinitionNode`
     */
    public GNLLinkObjectList getAxes();

    /**
     * このTable Linkbase に存在する GlobalParameterを返します。
     *
     * @return このTable Linkbase に存在する GlobalParameter
     */
    public GNLLinkObjectList getGlobalParameters();

    /**
     * このオブジェクトにTable Schemaを追加します。
     * @param schema 追加するTable Schema.
     */
    public void addSchema(TLSchema schema);

    /**
     * このオブジェクトにTable Schemaを追加します。
     * @param namespace ネームスペースURI
     * @param schema 追加するTable Schema.
     */
    public void addSchema(String namespace, TLSchema schema);

    /**
     * テーブルのスキーマを作ります。
     *
     * @return 作成したテーブルのスキーマ
     */
    public TLSchema createSchema();

    /**
     * 汎用ラベルを作成します。
     *
     * @param linkbase このラベルが所属するリンクベース
     * @param linkDecl このラベルが所属するリンク宣言
     * @return 作成した`GNLLabel`
     * @throws GNLDataModelException <tt>Model</tt>の構築に失敗した場合に送出されます。
     */
    public GNLLabel createGenericLabel(GNLLinkbase linkbase, GNLLinkDecl linkDecl)
            throws GNLDataModelException;

    /**
     * グローバルパラメータの<tt>FLParameter</tt>を作ります。
     *
     * @param linkbase このパラメータが所属するリンクベース
     * @param linkDecl このパラメータが所属するリンク宣言
     * @return 作成したグローバルパラメータ
     * @throws GNLDataModelException <tt>Model</tt>の構築に失敗した場合に送出されます。
     */
    public FLParameter createGlobalParameter(
            GNLLinkbase linkbase, GNLLinkDecl linkDecl)
            throws GNLDataModelException;

    /**
     * テーブルパラメータの`FLParameter`を作ります。
     *
     * @param linkbase このパラメータが所属するリンクベース
     * @param linkDecl このパラメータが所属するリンク宣言
     * @return 作成したテーブルパラメータ
     * @throws GNLDataModelException <tt>Model</tt>の構築に失敗した場合に送出されます。
     */
    public FLParameter createTableParameter(
            GNLLinkbase linkbase, GNLLinkDecl linkDecl)
            throws GNLDataModelException;
}
