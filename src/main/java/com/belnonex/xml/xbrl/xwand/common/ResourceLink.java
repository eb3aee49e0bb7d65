package com.belnonex.xml.xbrl.xwand.common;

import com.belnonex.xml.xbrl.xwand.common.filter.DoNothingFilter;
import com.belnonex.xml.xbrl.xwand.common.filter.OrderingFilter;
import com.belnonex.xml.xbrl.xwand.common.filter.ResolvingFilter;
import com.belnonex.xml.xbrl.xwand.common.filter.UnionFilter;

/**
 * リソースリンクを表すインタフェースです。
 */
public interface ResourceLink extends Link
{
	// Predefined filters
	public static final	ResourceLinkFilter FILTER_DO_NOTHING				= new DoNothingFilter();
	/**
	 * These are new instances, distinct from the RelationLink constants of the same classes. A
	 * ResourceLink filter is therefore never the same object as its RelationLink counterpart,
	 * although both are of one class. Like those, each is shared by every caller, so the filter
	 * classes must not keep state between calls.
	 */
	public static final	ResourceLinkFilter FILTER_RESOLVING					= new ResolvingFilter();
	/**
	 * Pass one of these, or a custom ResourceLinkFilter, to getResources or getResourceModels. The
	 * filter receives the ResourceLink, the anchor and the candidate resources along with the
	 * arcrole and role given to the call. getResourceModels also has a form taking a further
	 * targetArcrole and targetRole.
	 */
	public static final	ResourceLinkFilter FILTER_ORDERING					= new OrderingFilter();
	/**
	 * Must stay below FILTER_RESOLVING and FILTER_ORDERING, because interface fields are set in
	 * textual order and an earlier use is an illegal forward reference. The arguments are given
	 * resolving first, then ordering, the same as in RelationLink.
	 */
	public static final	ResourceLinkFilter FILTER_RESOLVING_AND_ORDERING	= new UnionFilter( FILTER_RESOLVING, FILTER_ORDERING );

	/**
	 * 親アンカーを取得します。
	 * @return 親アンカーのリストを返します。
	 */
	public AnchorList getAnchors();

	/**
	 * 親アンカーに対応する Resource があるかを問い合わせます。
	 * @param anchor 親アンカー
	 * @return true ある場合、false 無い場合
	 */
	public boolean hasResources( Anchor anchor );

	/**
	 * 親アンカーに対応する Resource を取得します。
	 * @param anchor 親アンカー
	 * @return Resource のリストを返します。
	 */
	public ResourceList getResources( Anchor anchor );

	/**
	 * 指定のアンカーで Resource を追加します。
	 * @param anchor 追加の条件になるアンカー
	 * @param resource 追加する Resource
	 */
	public void addResource( Anchor anchor, Resource resource );

	/**
	 * 指定のアンカーでセクション情報で Resource を作成し追加します。
	 * @param anchor 追加の条件になるアンカー
	 * @param resource 追加する Resource
	 * @param section セクション情報
	 * @param xlinkArcRole 作成する xlink:arcrole の値
	 * @param xlinkRole 作成する xlink:role の値
	 * @return 作成された LinkModel を返します。
	 */
	public ResourceLinkModel addResource( Anchor anchor, Resource resource, XLinkDecl section, String xlinkArcRole, String xlinkRole );

	/**
	 * 指定のアンカーで Resource を削除します。
	 * @param anchor 削除の条件になるアンカー
	 * @param resource 削除する Resource
	 * @return 削除に成功した場合は true、失敗した場合 false
	 */
	public boolean removeResource( Anchor anchor, Resource resource );

	/**
	 * 指定の条件に合致する Resource を取得します。
	 * @param anchor 条件になるアンカー
	 * @param filter 適用するフィルタ
	 * @param arcrole フィルタにわたす arcrole 値
	 * @param role フィルタにわたす role 値
	 * @return フィルタを適用した Resource のリストを返します。
	 */
	public ResourceList getResources( Anchor anchor, ResourceLinkFilter filter, String arcrole, String role );

	/**
	 * 子の LinkModel を取得します。<br>
	 * 	引数を null にすることで、木構造の探索等に使うことが出来ます。
	 * @param anchor 取得条件のアンカー
	 * @param filter 適用するフィルタ
	 * @param arcrole フィルタにわたす arcrole 値
	 * @param role フィルタにわたす role 値
	 * @return フィルタを適用した子の LinkModel のリストを返します。
	 */
	public LinkModelList getResourceModels( Anchor anchor, ResourceLinkFilter filter, String arcrole, String role );

	/**
	 * 子の LinkModel を取得します。<br>
	 * 	引数を null にすることで、木構造の探索等に使うことが出来ます。
	 * @param anchor 取得条件のアンカー
	 * @param filter 適用するフィルタ
	 * @param arcrole フィルタにわたす arcrole 値
	 * @param role フィルタにわたす role 値
	 * @param targetArcrole そのうちのさらにフィルタにわたす arcrole 値
	 * @param targetRole そのうちのさらにフィルタにわたす role 値
	 * @return フィルタを適用した子の LinkModel のリストを返します。
	 */
	public LinkModelList getResourceModels( Anchor anchor, ResourceLinkFilter filter, String arcrole, String role, String targetArcrole, String targetRole );

	/**
	 * 指定の Resource との間の関係線のリンク情報リストを取得します。<br>
	 * 無い場合は size 0 のリンク情報リストを返します。
	 * @param anchor 取得のキーになるアンカー
	 * @param resource 取得のキーになる Resource
	 * @return 関係線のリンク情報リスト
	 */
	public LinkInformationList getLinkInformationList( Anchor anchor, Resource resource );

	/**
	 * 指定の Resource とのリンク情報を追加します。<br>
	 * リンク情報がこのリンクと一致しない場合(同じでも違うドキュメントのものとかも含む)は例外を投げます。
	 * @param anchor リンク情報の条件となるアンカー
	 * @param resource リンク情報の条件となる Resource
	 * @param linkInfo 追加するリンク情報
	 */
	public void addLinkInformation( Anchor anchor, Resource resource, LinkInformation linkInfo );

	/**
	 * 指定の Resource とのリンク情報を削除します。<br>
	 * @param anchor リンク情報の条件となるアンカー
	 * @param resource リンク情報の条件となる Resource
	 * @param linkInfo 削除するリンク情報
	 * @return 削除されたか失敗したかを返します。
	 */
	public boolean removeLinkInformation( Anchor anchor, Resource resource, LinkInformation linkInfo );

	/**
	 * 指定のアンカーと Resourceとの間の関係線のリンク情報リストを取得します。<br>
	 * 無い場合は size 0 のリンク情報リストを返します。<br>
	 * arcrole にマッチするもののみを取得します。<br>
	 * arcrole に null を指定した場合は全てを取得します。<br>
	 * role に null を指定した場合は role によるフィルターを行いません。
	 * @param anchor 取得のキーになるアンカー
	 * @param resource 取得のキーになる Resource
	 * @param arcrole arcrole 値
	 * @param role role 値
	 * @return 関係線のリンク情報リスト
	 */
	public LinkInformationList getLinkInformationList( Anchor anchor, Resource resource, String arcrole, String role );

	/**
	 * 指定のアンカーと Resourceとの間の関係線のリンク情報を取得します。<br>
	 * 優先度フィルタを適用し、同一骨格の線が複数あった場合は優先度が高いものを採用します。<br>
	 * 複数の線が優先度も一致して存在した場合は、リスト中から任意の１本を取得します。<br>
	 * arcrole にマッチするもののみを取得します。<br>
	 * arcrole に null を指定した場合は全てを取得します。<br>
	 * role に null を指定した場合は role によるフィルターを行いません。
	 * @param anchor 取得のキーになるアンカー
	 * @param resource 取得のキーになる Resource
	 * @param arcrole arcrole 値
	 * @param role role 値
	 * @return 関係線のリンク情報
	 */
	public LinkInformation getResolvedLinkInformation( Anchor anchor, Resource resource, String arcrole, String role );

	/**
	 * 指定の Resource との間の関係線のリンク情報リストを取得します。<br>
	 * 無い場合は size 0 のリンク情報リストを返します。<br>
	 * 優先度フィルタを適用するので、同一骨格の線は最も優先度の高いもののみを表示します。
	 * @param anchor 取得のキーになるアンカー
	 * @param resource 取得のキーになる Resource
	 * @param arcrole arcrole 値
	 * @param role role 値
	 * @return 関係線のリンク情報リスト
	 */
	public LinkInformationList getResolvedLinkInformationList( Anchor anchor, Resource resource, String arcrole, String role );

	/**
	 * 指定のアンカーと Resource との間の関係線のリンク情報リストを、優先度フィルタを適用して取得します。<br>
	 * 無い場合は size 0 のリンク情報リストを返します。
	 * @param anchor 取得のキーになるアンカー
	 * @param resource 取得のキーになる Resource
	 * @return 関係線のリンク情報リスト
	 */
	public LinkInformationList getResolvedLinkInformationList( Anchor anchor, Resource resource );

}
