package com.belnonex.xml.xbrl.xwand.common;

import com.belnonex.xml.xbrl.xwand.common.filter.DoNothingFilter;
import com.belnonex.xml.xbrl.xwand.common.filter.OrderingFilter;
import com.belnonex.xml.xbrl.xwand.common.filter.ResolvingFilter;
import com.belnonex.xml.xbrl.xwand.common.filter.UnionFilter;

/**
 * 関係リンクを表すインタフェースです。
 */
public interface RelationLink extends Link
{
	// Predefined filters
	public static final	RelationLinkFilter FILTER_DO_NOTHING				= new DoNothingFilter();
	/**
	 * Each predefined filter is one shared instance held by the interface, so the same object
	 * serves every caller and thread. The filter classes therefore have to work without keeping
	 * state between calls. The same classes also back the ResourceLink constants, so each
	 * implements both RelationLinkFilter and ResourceLinkFilter. Those constants are separate
	 * instances, though, not these objects.
	 */
	public static final	RelationLinkFilter FILTER_RESOLVING					= new ResolvingFilter();
	/**
	 * Callers pick plain, resolving, ordering or combined behaviour by passing one of these to
	 * getChildren, getParents, getChildModels, getParentModels or getRelationLinkByAnchor. The
	 * arcrole and role arguments of those calls are handed on to the filter, and a custom
	 * RelationLinkFilter may be passed instead.
	 */
	public static final	RelationLinkFilter FILTER_ORDERING					= new OrderingFilter();
	/**
	 * Must stay below FILTER_RESOLVING and FILTER_ORDERING. Interface fields are initialized in
	 * textual order, and naming them before their declaration is an illegal forward reference. The
	 * arguments are given resolving first, then ordering.
	 */
	public static final	RelationLinkFilter FILTER_RESOLVING_AND_ORDERING	= new UnionFilter( FILTER_RESOLVING, FILTER_ORDERING );

	/**
	 * アンカーを取得します。
	 * @return アンカーを返します。
	 */
	public Anchor getAnchor();

	/**
	 * アンカーを設定します。
	 * @param anchor アンカーを設定します。
	 */
	public void setAnchor( Anchor anchor );

	/**
	 * 子の関係リンクを取得します。
	 * @return 子の関係リンクを返します。
	 */
	public LinkList getChildren();

	/**
	 * 子の関係リンクを追加します。
	 * @param child 関係リンク
	 */
	public void addChild( RelationLink child );

	/**
	 * 指定セクション情報で子の関係リンクを作成・追加します。
	 * @param anchor アンカー
	 * @param section セクション情報
	 * @param arcrole 作成する xlink:arcrole の値
	 * @return 作成された LinkModel を返します。
	 */
	public RelationLinkModel addChild( Anchor anchor, XLinkDecl section, String arcrole );

	/**
	 * 子の関係リンクを指定の関係リンクの前に追加します。
	 * @param child 関係リンク
	 * @param before 挿入位置の後ろになる関係リンク
	 */
	public void insertChild( RelationLink child, RelationLink before );

	/**
	 * 指定セクション情報で子の関係リンクを作成・挿入します。
	 * @param before この anchor の直前に挿入する
	 * @param anchor アンカー
	 * @param section セクション情報
	 * @param arcrole 作成する xlink:arcrole の値
	 * @return 作成された LinkModel を返します。
	 */
	public RelationLinkModel insertChild( Anchor before, Anchor anchor, XLinkDecl section, String arcrole );

	/**
	 * 子の関係リンクを削除します。
	 * @param child 関係リンク
	 * @return 削除に成功した場合 true、失敗した場合 false
	 */
	public boolean removeChild( RelationLink child );

	/**
	 * 子の関係リンクをフィルタをかけて取得します。
	 * @param filter 適用するフィルタ
	 * @param arcrole フィルタにわたす arcrole 値
	 * @param role フィルタにわたす role 値
	 * @return フィルタを適用した子の関係リンクのリストを返します。
	 */
	public LinkList getChildren( RelationLinkFilter filter, String arcrole, String role );

	/**
	 * 子の LinkModel を取得します。<br>
	 * 	引数を null にすることで、木構造の探索等に使うことが出来ます。
	 * @param filter 適用するフィルタ
	 * @param arcrole フィルタにわたす arcrole 値
	 * @param role フィルタにわたす role 値
	 * @return フィルタを適用した子の LinkModel のリストを返します。
	 */
	public LinkModelList getChildModels( RelationLinkFilter filter, String arcrole, String role );

	/**
	 * 親の関係リンクを取得します。
	 * @return 親の関係リンクを返します。
	 */
	public LinkList getParents();

	/**
	 * 親の関係リンクをフィルタをかけて取得します。
	 * @param filter 適用するフィルタ
	 * @param arcrole フィルタにわたす arcrole 値
	 * @param role フィルタにわたす role 値
	 * @return フィルタを適用した親の関係リンクのリストを返します。
	 */
	public LinkList getParents( RelationLinkFilter filter, String arcrole, String role );

	/**
	 * 親の LinkModel を取得します。<br>
	 * 	引数を null にすることで、木構造の探索等に使うことが出来ます。
	 * @param filter 適用するフィルタ
	 * @param arcrole フィルタにわたす arcrole 値
	 * @param role フィルタにわたす role 値
	 * @return フィルタを適用した親の LinkModel のリストを返します。
	 */
	public LinkModelList getParentModels( RelationLinkFilter filter, String arcrole, String role );

	/**
	 * 指定の子との間の関係線のリンク情報リストを取得します。<br>
	 * 無い場合は size 0 のリンク情報リストを返します。
	 * @param child 取得のキーになる子の Link
	 * @return 関係線のリンク情報リスト
	 */
	public LinkInformationList getLinkInformationList( RelationLink child );

	/**
	 * 指定の子とのリンク情報を追加します。<br>
	 * リンク情報がこのリンクと一致しない場合(同じでも違うドキュメントのものとかも含む)は例外を投げます。
	 * @param child リンク情報の条件となる子のリンク
	 * @param linkInfo 追加するリンク情報
	 */
	public void addLinkInformation( RelationLink child, LinkInformation linkInfo );

	/**
	 * 指定の子とのリンク情報を削除します。<br>
	 * @param child リンク情報の条件となる子のリンク
	 * @param linkInfo 削除するリンク情報
	 * @return 削除されたか失敗したかを返します。
	 */
	public boolean removeLinkInformation( RelationLink child, LinkInformation linkInfo );

	/**
	 * 指定の子との間の関係線のリンク情報リストを取得します。<br>
	 * 無い場合は size 0 のリンク情報リストを返します。<br>
	 * arcrole にマッチするもののみを取得します。<br>
	 * arcrole に null を指定した場合は全てを取得します。<br>
	 * role に null を指定した場合は role によるフィルターを行いません。
	 * @param child 取得のキーになる子の Link
	 * @param arcrole arcrole 値
	 * @param role role 値
	 * @return 関係線のリンク情報リスト
	 */
	public LinkInformationList getLinkInformationList( RelationLink child, String arcrole, String role );

	/**
	 * 指定の子との間の関係線のリンク情報を取得します。<br>
	 * 優先度フィルタを適用し、同一骨格の線が複数あった場合は優先度が高いものを採用します。<br>
	 * 複数の線が優先度も一致して存在した場合は、リスト中から任意の１本を取得します。<br>
	 * arcrole にマッチするもののみを取得します。<br>
	 * arcrole に null を指定した場合は全てを取得します。<br>
	 * role に null を指定した場合は role によるフィルターを行いません。
	 * @param child 取得のキーになる子の Link
	 * @param arcrole arcrole 値
	 * @param role role 値
	 * @return 関係線のリンク情報
	 */
	public LinkInformation getResolvedLinkInformation( RelationLink child, String arcrole, String role );

	/**
	 * 指定の子との間の関係線のリンク情報リストを取得します。<br>
	 * 優先度フィルタを適用し、同一骨格の線は最も優先度の高いもののみを表示します。<br>
	 * 無い場合は size 0 のリンク情報リストを返します。<br>
	 * arcrole にマッチするもののみを取得します。<br>
	 * arcrole に null を指定した場合は全てを取得します。<br>
	 * role に null を指定した場合は role によるフィルターを行いません。
	 * @param child 取得のキーになる子の Link
	 * @param arcrole arcrole 値
	 * @param role role 値
	 * @return 関係線のリンク情報リスト
	 */
	public LinkInformationList getResolvedLinkInformationList( RelationLink child, String arcrole, String role );

	/**
	 * 指定の子との間の関係線のリンク情報リストを、優先度フィルタを適用して取得します。<br>
	 * 無い場合は size 0 のリンク情報リストを返します。
	 * @param child 取得のキーになる子の Link
	 * @return 関係線のリンク情報リスト
	 */
	public LinkInformationList getResolvedLinkInformationList( RelationLink child );

	// Relationship operation

	/**
	 * 対応した関係リンクを取得します。
	 * ただし１つのインスタンス文書内にある同じ anchor を持つ関係リンクは１つ
	 * の前提です。
	 * 取得には線形検索を行うので注意してください。
	 * @param anchor 対応する関係リンクのアンカー
	 * @return 対応する関係リンクを返します。
	 * 関係リンクがない場合はnullを返します。
	 */
	public RelationLink getRelationLinkByAnchor( Anchor anchor );

	/**
	 * 対応した関係リンクを子から取得します。
	 * ただし１つのインスタンス文書内にある同じ anchor を持つ関係リンクは１つ
	 * の前提です。
	 * 取得の結果、子孫・関係そのものがフィルタにマッチしない場合は null を返し
	 * ます。
	 * 取得には線形検索を行うので注意してください。
	 * @param anchor 対応する関係リンクのアンカー
	 * @param filter 対応する関係リンクの検索時に適用するフィルタ
	 * @param arcrole フィルタにわたす arcrole 値
	 * @param role フィルタにわたす role 値
	 * @return 対応する関係リンクを返します。
	 * 関係リンクがない場合は null を返します。
	 */
	public RelationLink getRelationLinkByAnchor( Anchor anchor, RelationLinkFilter filter, String arcrole, String role );

}
