package com.belnonex.xml.xbrl.preparer.control;

import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * 編集器向け機能を提供するためのインターフェース。
 */
public interface TaxonomyEditManager {
	/**
	 * リンクベース定義のシステム Id を返す。
	 * <code>schema</code>において独自リンクベースが宣言されていない場合は <code>null</code> を返す。
	 * また <code>schema</code> が <code>null</code> である場合は <code>null</code> を返す。
	 * 
	 * @return リンクベースのシステムId。<code>schema</code> に対してリンクベースが適用されていない
	 *         場合は <code>null</code>。
	 */
	public String getLinkbaseSystemId(XMLSchema schema, short linkType, String xLinkRole);
	
	/**
	 * リンクベースを取得する。
	 * <code>schema</code>において独自リンクベースが宣言されていない場合は <code>null</code> を返す。
	 * また <code>schema</code> が <code>null</code> である場合は <code>null</code> を返す。
	 * 
	 * @param schema リンクベースを取得するタクソノミスキーマ。 
	 * @param linkType リンクベース種別。
	 * @return {@link Linkbase}。<code>schema</code> に対してリンクベースが適用されていない
	 *         場合は <code>null</code>。
	 */
	public Linkbase getLinkbase(XMLSchema schema, short linkType, String xLinkRole);
	
	/**
	 * 編集可能な{@link Linkbase}であるかをチェックする。
	 * <p>
	 * 編集可能とされるケース：
	 * <ul>
	 * <li>対象が編集中の{@link XMLSchema}用リンクベース、</li>
	 * <li>タクソノミスキーマファイルを読み込む際に、指定されたリンクベース、
	 * <li>既にこのメソッドで<code>true</code>が返されたリンクベース</li>
	 * </ul>
	 * </p>
	 * 
	 * @param targetSchema 編集対象のタクソノミスキーマ
	 * @param linkbase チェック対象のリンクベース
	 * @return 編集可能な場合は <code>true</code>。
	 */
	public boolean isEditableLinkbase(XMLSchema targetSchema, Linkbase linkbase);
	
	/**
	 * 表示リンクロール群に対応する計算リンクロール群を取得する。
	 * 
	 * @param editTarget 編集対象のタクソノミセット。
	 * @param presentationXLinkRoles 指定する表示リンクロール群。
	 * @return 表示リンクロール群に対応する計算リンクロール群。
	 */
	public String[] getCalculationXLinkRolesFromPresentationXLinkRoles(
			TaxonomySet editTarget, String[] presentationXLinkRoles);
	
	/**
	 * 表示リンクロール群に対応する定義リンクロール群を取得する。
	 * 
	 * @param editTarget 編集対象のタクソノミセット。
	 * @param presentationXLinkRoles 指定する表示リンクロール群。
	 * @return 表示リンクロール群に対応する定義リンクロール群。
	 */
	public String[] getDefinitionLinkRolesFromPresentationXLinkRoles(
			TaxonomySet editTarget, String[] presentationXLinkRoles);
	
	/**
	 * ラベルの編集に用いるインターフェースを取得する。
	 * 
	 * @return ラベル編集用インターフェース
	 */
	public LabelEditManager getLabelEditManager();
	
	/**
	 * 要素宣言の編集に用いるインターフェースを取得する。
	 * 
	 * @return 要素宣言編集用インターフェース
	 */
	public ElementDeclEditManager getElementDeclEditManager();
	
	/**
	 * ルートとなる関係リンクの追加を受け付けるか否かを取得する。
	 * 
	 * @param editTarget 編集対象のタクソノミセット
	 * @param linkType 関係リンクの種類。
	 * @return ルートとなる関係リンクの追加を受け付ける場合は <code>true</code>。
	 */
	public boolean allowsRootRelationLinkCreation(TaxonomySet editTarget,
			short linkType, String xLinkRole);
	
	/**
	 * 編集器内の要素を処理する際に用いるインターフェースを取得する。
	 * 
	 * @return リソースマネージャインターフェース。
	 */
	public ResourceManager getResourceManager();
}
