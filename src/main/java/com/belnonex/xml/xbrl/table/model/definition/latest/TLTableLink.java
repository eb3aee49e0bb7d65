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
 * テーブルリンクベースの実行時データモデルを生成するためのファクトリクラスです。<br/>
 * テーブルリンクベースの処理では、このインスタンスを介してテーブルリンクの各オブジェクトを作成します。<br/>
 *
 */
public interface TLTableLink
    extends CommonResourceGenerator
{
    /**
     * テーブルリンクベースオブジェクトを登録します。
     * @param relationSet テーブルリンクベースオブジェクト
     */
    public void addLinkbase( TLLinkbase relationSet );

    /**
     * テーブルリンクベースオブジェクトを登録します。
     * @param name テーブルリンクベースファイル名
     * @param relationSet テーブルリンクベースオブジェクト
     */
    public void addLinkbase( String name,
                             TLLinkbase relationSet );

    /**
     * テーブルオブジェクトを生成します。
     * @param relationSet リレーションセットを参照するリンクベース要素を表すデータモデルオブジェクト
     * @param locatorLink テーブルのロケータリンク要素を表すデータモデルオブジェクト
     * @return 作成したテーブルのインスタンス
     * @throws GNLDataModelException GNLメタモデルに反する操作が行われた場合に発生します。
     */
    public TLTable createTable( TLLinkbase relationSet,
                                TLLinkDecl locatorLink )
        throws GNLDataModelException;

    /**
     * テーブルオブジェクトを生成します。
     * @param relationSet リレーションセットを参照するリンクベース要素を表すデータモデルオブジェクト
     * @param locatorLink テーブルのロケータリンク要素を表すデータモデルオブジェクト
     * @param isRegistered 文書（文書スキーマ）に出現したオブジェクトか否かを表すブール値
     * @return 作成したテーブルのインスタンス
     * @throws GNLDataModelException GNLメタモデルに反する操作が行われた場合に発生します。
     */
    public TLTable createTable( TLLinkbase relationSet,
                                TLLinkDecl locatorLink,
                                boolean isRegistered )
        throws GNLDataModelException;

    /**
     * ブレイクダウンオブジェクトを生成します。
     * @param relationSet リレーションセットを参照しているリンクベース要素のデータモデルオブジェクト
     * @param locatorLink ブレイクダウンのロケータリンク要素のデータモデルオブジェクト
     * @param isRegistered 文書（文書スキーマ）に出現したオブジェクトか否かを表すブール値
     * @return 作成したブレイクダウンのインスタンス
     * @throws GNLDataModelException GNLメタモデルに反する操作が行われた場合に発生します。
     */
    public TLBreakdown createBreakdown( TLLinkbase relationSet,
                                        TLLinkDecl locatorLink,
                                        boolean isRegistered )
        throws GNLDataModelException;

    /**
     * フィルターノードを生成します。
     * @param relationSet リレーションセットを参照するリンクベース要素を表すデータモデルオブジェクト
     * @param locatorLink フィルターノードのロケータリンク要素の要素を表すデータモデルオブジェクト
     * @return 作成したフィルターノードのインスタンス
     * @throws GNLDataModelException GNLメタモデルに反する操作が行われた場合に発生します。
     */
    public TLFilterNode createFilterNode( TLLinkbase relationSet,
                                          TLLinkDecl locatorLink )
        throws GNLDataModelException;

    /**
     * 選択ノードを生成します。
     * @param relationSet リレーションセットを参照するリンクベース要素を表すデータモデルオブジェクト
     * @param locatorLink 選択ノードのロケータリンク要素を表すデータモデルオブジェクト
     * @return 作成した選択ノードのインスタンス
     * @throws GNLDataModelException GNLメタモデルに反する操作が行われた場合に発生します。
     */
    public TLSelectionNode createSelectionNode( TLLinkbase relationSet,
                                                TLLinkDecl locatorLink )
        throws GNLDataModelException;

    /**
     * ルールノードを生成します。
     * @param relationSet リレーションセットを参照するリンクベース要素を表すデータモデルオブジェクト
     * @param locatorLink ルールノードのロケータリンク要素を表すデータモデルオブジェクト
     * @return 作成したルールノードのインスタンス
     * @throws GNLDataModelException GNLメタモデルに反する操作が行われた場合に発生します。
     */
    public TLRuleNode createRuleNode( TLLinkbase relationSet,
                                      TLLinkDecl locatorLink )
        throws GNLDataModelException;

    /**
     * ルールノードを生成します。
     * @param relationSet リレーションセットを参照するリンクベース要素を表すデータモデルオブジェクト
     * @param locatorLink ルールノードのロケータリンク要素を表すデータモデルオブジェクト
     * @param isRegistered 文書（文書スキーマ）に出現したオブジェクトか否かを表すブール値
     * @return 作成したルールノードのインスタンス
     * @throws GNLDataModelException GNLメタモデルに反する操作が行われた場合に発生します。
     */
    public TLRuleNode createRuleNode( TLLinkbase relationSet,
                                      TLLinkDecl locatorLink,
                                      boolean isRegistered )
        throws GNLDataModelException;

    /**
     * アスペクトノードを生成します。
     * @param relationSet リレーションセットを参照するリンクベース要素を表すデータモデルオブジェクト
     * @param locatorLink アスペクトノードのロケータリンク要素を表すデータモデルオブジェクト
     * @return 作成したアスペクトノードのインスタンス
     * @throws GNLDataModelException GNLメタモデルに反する操作が行われた場合に発生します。
     */
    public TLAspectNode createAspectNode( TLLinkbase relationSet,
                                          TLLinkDecl locatorLink )
        throws GNLDataModelException;

    /**
     * アスペクトノードを生成します。
     * @param relationSet リレーションセットを参照するリンクベース要素を表すデータモデルオブジェクト
     * @param locatorLink アスペクトノードのロケータリンク要素を表すデータモデルオブジェクト
     * @param isRegistered 文書（文書スキーマ）に出現したオブジェクトか否かを表すブール値
     * @return 作成したアスペクトノードのインスタンス
     * @throws GNLDataModelException GNLメタモデルに反する操作が行われた場合に発生します。
     */
    public TLAspectNode createAspectNode( TLLinkbase relationSet,
                                          TLLinkDecl locatorLink,
                                          boolean isRegistered )
        throws GNLDataModelException;

    /**
     * ルール条件要素を生成します。
     * @return ruleSet要素のデータモデルオブジェクト
     */
    public TLRuleSet createRuleSet();

    /**
     * アスペクトノード配下のアスペクト条件要素を生成します。
     * @return アスペクト条件のインスタンス
     */
    public TLAspectNodeChildElement createAspectNodeChildElement();

    /**
     * 合成ノードオブジェクトを生成します。
     * @param relationSet リレーションセットを参照しているリンクベース要素のデータモデルオブジェクト
     * @param locatorLink 合成ノードのロケータリンク要素のデータモデルオブジェクト
     * @return 作成した合成ノードのインスタンス
     * @throws GNLDataModelException　GNLメタモデルに反する操作が行われた場合に発生します。
     */
    public TLCompositionNode createCompositionNode( TLLinkbase relationSet,
                                                    TLLinkDecl locatorLink )
        throws GNLDataModelException;

    /**
     * 概念関係ノードオブジェクトを生成します。
     * @param relationSet リレーションセットを参照しているリンクベース要素のデータモデルオブジェクト
     * @param locatorLink 概念関係ノードのロケータリンク要素のデータモデルオブジェクト
     * @return 作成した概念関係ノードのインスタンス
     * @throws GNLDataModelException　GNLメタモデルに反する操作が行われた場合に発生します。
     */
    public TLConceptRelationshipNode createConceptRelationshipNode( TLLinkbase relationSet,
                                                                    TLLinkDecl locatorLink )
        throws GNLDataModelException;

    /**
     * 概念関係ノードオブジェクトを生成します。
     * @param relationSet リレーションセットを参照しているリンクベース要素のデータモデルオブジェクト
     * @param locatorLink 概念関係ノードのロケータリンク要素のデータモデルオブジェクト
     * @param isRegistered 文書（文書スキーマ）に出現したオブジェクトか否かを表すブール値
     * @return 作成した概念関係ノードのインスタンス
     * @throws GNLDataModelException　GNLメタモデルに反する操作が行われた場合に発生します。
     */
    public TLConceptRelationshipNode createConceptRelationshipNode( TLLinkbase relationSet,
                                                                    TLLinkDecl locatorLink,
                                                                    boolean isRegistered )
        throws GNLDataModelException;

    /**
     * ディメンション関係ノードオブジェクトを生成します。
     * @param relationSet リレーションセットを参照しているリンクベース要素のデータモデルオブジェクト
     * @param locatorLink ディメンション関係ノードのロケータリンク要素のデータモデルオブジェクト
     * @return 作成したディメンション関係ノードのインスタンス
     * @throws GNLDataModelException GNLメタモデルに反する操作が行われた場合に発生します。
     */
    public TLDimensionRelationshipNode createDimensionRelationshipNode( TLLinkbase relationSet,
                                                                        TLLinkDecl locatorLink )
        throws GNLDataModelException;

    /**
     * ディメンション関係ノードオブジェクトを生成します。
     * @param relationSet リレーションセットを参照しているリンクベース要素のデータモデルオブジェクト
     * @param locatorLink ディメンション関係ノードのロケータリンク要素のデータモデルオブジェクト
     * @param isRegistered 文書（文書スキーマ）に出現したオブジェクトか否かを表すブール値
     * @return 作成したディメンション関係ノードのインスタンス
     * @throws GNLDataModelException　GNLメタモデルに反する操作が行われた場合に発生します。
     */
    public TLDimensionRelationshipNode createDimensionRelationshipNode( TLLinkbase relationSet,
                                                                        TLLinkDecl locatorLink,
                                                                        boolean isRegistered )
        throws GNLDataModelException;

    /**
     * GNLメタモデルにおけるリンクベースオブジェクトを生成します。
     *
     * @return リンクベースオブジェクト
     */
    public TLLinkbase createLinkbase();

    /**
     * GNLメタモデルにおけるリンクオブジェクト（リンクのロケータ宣言に相当）を生成します。
     * @param relationSet　リンクベースオブジェクト
     * @return リンクオブジェクト
     */
    public TLLinkDecl createLinkDecl( TLLinkbase relationSet );

    /**
     * ドキュメントに出現した順番で関係オブジェクトを登録します。
     *
     * @param relationSet リンクベースオブジェクト
     * @param locatorLink リンクオブジェクト
     * @param resource リソースオブジェクト
     */
    public void finalize( TLLinkbase relationSet,
                          TLLinkDecl locatorLink,
                          GNLResource resource )
        throws GNLDataModelException;

    /**
     * テーブルのリストを返します。
     * @return テーブルのリスト
     */
    public GNLLinkObjectList getTables();

    /**
     * 軸のリストを返します。
     * @return 軸のリスト
     */
    public GNLLinkObjectList getAxes();

    /**
     * パラメータのリストを返します。
     * @return パラメータのリスト
     */
    public GNLLinkObjectList getParameters();

    /**
     * スキーマオブジェクトを登録します。
     * @param schema スキーマオブジェクト
     */
    public void addSchema( TLSchema schema );

    /**
     * スキーマオブジェクトを登録します。
     * @param name スキーマファイル名
     * @param schema スキーマオブジェクト
     */
    public void addSchema( String name,
                           TLSchema schema );

    /**
     * スキーマオブジェクトを生成します。
     * @return スキーマオブジェクト
     */
    public TLSchema createSchema();

    /**
     * Genericラベル拡張要素を作成します。
     * @param relationSet リレーションセットを参照しているリンクベース要素のデータモデルオブジェクト
     * @param locatorLink Genericラベルのロケータリンク要素のデータモデルオブジェクト
     * @return Genericラベルのインスタンス
     * @throws GNLDataModelException  GNLメタモデルに反する操作が行われた場合に発生します。
     */
    public GNLLabel createGenericLabel( GNLLinkbase relationSet,
                                        GNLLinkDecl locatorLink )
        throws GNLDataModelException;

    /**
     * パラメータ要素を作成します。
     * @param relationSet リレーションセットを参照しているリンクベース要素のデータモデルオブジェクト
     * @param locatorLink パラメータのロケータリンク要素のデータモデルオブジェクト
     * @return パラメータのインスタンス
     * @throws GNLDataModelException GNLメタモデルに反する操作が行われた場合に発生します。
     */
    public FLParameter createParameter( GNLLinkbase relationSet,
                                        GNLLinkDecl locatorLink )
        throws GNLDataModelException;

    /**
     * パラメータ要素を作成します。
     * @param relationSet リレーションセットを参照しているリンクベース要素のデータモデルオブジェクト
     * @param locatorLink パラメータのロケータリンク要素のデータモデルオブジェクト
     * @param isRegistered 文書（文書スキーマ）に出現したオブジェクトか否かを表すブール値
     * @return パラメータのインスタンス
     * @throws GNLDataModelException GNLメタモデルに反する操作が行われた場合に発生します。
     */
    public FLParameter createParameter( GNLLinkbase relationSet,
                                        GNLLinkDecl locatorLink,
                                        boolean isRegistered )
        throws GNLDataModelException;

    /**
     * ドキュメントに出現した順番でテーブルオブジェクトを登録します。
     *
     * @param table テーブルオブジェクト
     */
    public void addTable( TLTable table )
        throws GNLDataModelException;

    /**
     * 引数のリソースオブジェクトを深いコピーしたリソースオブジェクトを新規作成します。
     * @param sourceLinkbase コピー元のリンクベースオブジェクト
     * @param sourceFromLocator コピー元のリンクオブジェクト
     * @param sourceResource 深いコピーを生成する元リソースオブジェクト
     * @return 引数のリソースオブジェクトの深いコピーで作成されたリソースオブジェクト
     */
    public GNLResource copy( GNLLinkbase sourceLinkbase,
                             GNLLinkDecl sourceFromLocator,
                             GNLResource sourceResource );
}
