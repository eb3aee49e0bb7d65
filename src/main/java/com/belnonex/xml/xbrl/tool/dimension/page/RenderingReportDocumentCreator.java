package com.belnonex.xml.xbrl.tool.dimension.page;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.util.RelationLinkCache;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

/**
 * 定型帳票ビューの文書オブジェクトを構築するインタフェイスです.
 */
public interface RenderingReportDocumentCreator {

	/** キャッシュの為情報を更新 */
	public void updateCache();
    
    /**
     * 関連するエディタビュー表示領域を取得します.
     * <br>
     * @return 関連するエディタビュー表示領域
     */
    public EditorView getEditorView();

    /**
     * 
     * 関連するエディタビュー表示領域を設定します.
     * 
     * @param editorView 関連するエディタビュー表示領域
     */
    public void setEditorView(EditorView editorView);
    
    /**
     * 
     * XBRL文書コンポーネントマップを設定します.
     * 
     * <br>
     * @param componentMap XBRL文書コンポーネントマップ
     */
    public void setComponentMap(XBRLDocumentComponentMap componentMap);

    /**
     * 
     * XBRL文書コンポーネントマップを取得します.
     * 
     * <br>
     * @return XBRL文書コンポーネントマップ
     */
    public XBRLDocumentComponentMap getComponentMap();
    
    /**
     * Dimensionディメンショナルインスタンスオブジェクトを返します. <br>
     * <br>
     * @return Dimensionディメンショナルインスタンスオブジェクト
     */
    public DimensionalInstance getDimensionalInstance();


    /**
     * XBRLインスタンスオブジェクトを返します. <br>
     * <br>
     * @return XBRLインスタンスオブジェクト
     */
    public Instance getInstance();

    /**
     * リレーションリンクキャッシュオブジェクトを返します. <br>
     * <br>
     * @return リレーションリンクキャッシュオブジェクト
     */
    public RelationLinkCache getRelationLinkCache();

    /**
     * 開始時点における値が存在しないカラムを除くか判定します. <br>
     * <br>
     * @return 開始時点における値が存在しないカラムを除く時：true
     */
    public boolean isRemoveColumnsWithoutBeginningValues();

    /**
     * 開始時点における値が存在しないカラムを除くか設定します. <br>
     * <br>
     * @param removeColumnsWithoutBeginningValues 開始時点における値が存在しないカラムを除く時：true
     */
    public void setRemoveColumnsWithoutBeginningValues(boolean removeColumnsWithoutBeginningValues);

    /**
     * Dimension情報表示用の文書オブジェクトを新規構築します.<br>
     * <br>
     * @return Dimension情報表示用の文書オブジェクト
     */
    public RenderingReportDocument createRenderingReportDocument();

    /**
     * ページを新規に作成して返します. <br>
     * <br>
     * @param primaryItem 主要勘定項目
     * @param linkType リンクタイプ
     * @return ページオブジェクト
     */
    public RenderingReportPage createPageForPrimaryItem(PrimaryItem primaryItem, short linkType);

    /**
     * ページを新規に作成して返します. <br>
     * <br>
     * @param xlinkRole リンクロール
     * @param showAllDimensionMembers 展開表示するか/中集計を表示するか
     * @return ページオブジェクト
     */
    public RenderingReportPage createPageForPresentationLink(String xlinkRole, boolean showAllDimensionMembers);

    /**
     * ページを新規に作成して返します.<br>
     * <br>
     * @param xlinkRole リンクロール
     * @param showAllDimensionMembers 全てのディメンショナルディメンションメンバー表示
     * @param title タイトル
     * @param periodCategory 期間カテゴリ
     * @return ページオブジェクト
     */
    public RenderingReportPage createPageForPresentationLink(String xlinkRole, boolean showAllDimensionMembers, String title, DimensionComponentCategory periodCategory);

    /**
     * 通貨行並び表を強制的に入れるかどうかを返します<br>
     * <br>
     * @return 通貨行並び表を強制的に入れるかどうか
     */
	public boolean isCreateCurrencyDimensionComponentCategoryAlways();

    /**
     * 通貨行並び表を強制的に入れるかどうかを設定します<br>
     * <br>
     * @param createCurrencyDimensionComponentCategoryAlways 通貨行並び表を強制的に入れるかどうか
     */
	public void setCreateCurrencyDimensionComponentCategoryAlways(boolean createCurrencyDimensionComponentCategoryAlways);

}
