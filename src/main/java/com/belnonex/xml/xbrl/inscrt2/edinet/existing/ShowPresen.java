/*
 * Prints an indented outline of presentation-link trees to standard output, with one label per
 * element. The constructor walks every root presentation link of the given taxonomy set and hands
 * each one to printPresentationLink. That method prints the node's element label through
 * printElementLabel, then recurses into its parent-child children in resolved order, one tab
 * deeper per level. Each child's label role comes from its own arc's preferred label, so a role
 * chosen for one node is not passed on to its siblings.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.existing;

import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

public class ShowPresen {

	/**
	 * @param taxonomySet	タクソノミセット
	 */
	public ShowPresen( TaxonomySet taxonomySet ) {

		// プレゼンテーションリンク(ルート)のリストを取得。
		LinkList presentationLinks = taxonomySet.getRootPresentationLinks();

		int linkCount = presentationLinks.size();
		// 引数用変数(すべてのプレゼンテーションリンクに対するもの)
		String presentationLinkRole = "http://info.edinet-fsa.go.jp/jp/fr/gaap/role/ConsolidatedQuarterlyBalanceSheets";
		String targetElementRole = "http://info.edinet-fsa.go.jp/jp/fr/gaap/role/Consolidated";
		String labelRole = "http://www.xbrl.org/2003/role/label";
		String lang = "ja";

		// Roots start at level 0 with the standard label role, because a root is not reached
		// through any arc that could supply a preferred label.
		String role = labelRole;
		int level = 0;

		// Each root is printed as its own tree, in list order, and every tree uses the same fixed
		// presentation role and Japanese labels.
		for( int i = 0; i < linkCount; i++ ) {
			this.printPresentationLink( (PresentationLink) presentationLinks.get(i), presentationLinkRole, targetElementRole, role, lang, level );
		}
	}

	/**
	 * プレゼンテーションリンクを再帰的にたどり、その結果をコンソールに
	 * 出力します。
	 *
	 * @param link プレゼンテーションリンクモデル。
	 * @param presentationLinkRole プレゼンテーションリンクのロール
	 * @param targetElementRole 出力の対象となる要素のロール
	 * @param labelRole 使用するラベルのロール
	 * @param lang 使用する言語
	 * @param level 現在のレベル。(ルートは0。そこから順に1ずつ増加。)
	 */
	static void printPresentationLink( PresentationLink link, String presentationLinkRole, String targetElementRole, String labelRole, String lang, int level) {

		// このノードが指し示す要素を表示
		printElementLabel( (ElementDecl)link.getAnchor(), targetElementRole, labelRole, lang, level++ );

		// このノードから、現在のロールによってナビゲートされる子ノードを取得
		LinkModelList models =
			link.getChildModels( PresentationLink.FILTER_RESOLVING_AND_ORDERING,  presentationLinkRole, "http://www.xbrl.org/2003/arcrole/parent-child" );
		// この列挙を順に処理。
		int linkCount = models.size();
		// level was already raised by one when this node's anchor was printed, so each child
		// prints one tab deeper; for example, a root at 0 gives children at 1 and grandchildren at
		// 2.
		for( int i = 0; i < linkCount; i++ ) {
			LinkModel model = models.get(i);
			// The parameter is reused to hold the child link, since this node's own link is no
			// longer needed once getChildModels has returned.
			link  = (PresentationLink) model.getLink();
			PresentationArc arc = (PresentationArc) model.getLinkInformation().getArc();
			String newRole = arc.getPreferredLabel();
			// An arc without a preferred label falls back to the standard label role for that
			// child.
			if (newRole == null) {
				newRole = "http://www.xbrl.org/2003/role/label";
			}
			printPresentationLink( link, presentationLinkRole, targetElementRole, newRole, lang, level );
		}
	}

	 /**
     * プレゼンテーションリンクが指し示す要素のラベルを表示します。
     *
     * @param element 要素宣言
     * @param targetElementRole 出力の対象となる要素のロール
	 * @param labelRole 使用するラベルのロール
	 * @param lang 使用する言語
	 * @param level 現在のレベル。(コンソール表示でのインデント用。)
	 */
	static void printElementLabel( ElementDecl element, String targetElementRole, String labelRole, String lang, int level ) {

		// スキーマからタクソノミセットを取得。
		TaxonomySet taxomonySet = element.getOwnerXMLSchema().getOwnerTaxonomySet();

		// ラベルリンクからの要素ラベルの列挙
		LinkModelList models = taxomonySet.getLabelLink().getResourceModels(
				element,
				ResourceLink.FILTER_RESOLVING_AND_ORDERING,
				null,
				"http://www.xbrl.org/2003/arcrole/concept-label",
				labelRole,
				lang );

		Label label = null;

		// An element with no label for the role and language prints no line. Only the first
		// one, after resolving and ordering, is printed.
		if (models.size() == 0) {
			return;
		}
		ResourceLinkModel model = (ResourceLinkModel) models.get(0);
		model.getLinkInformation().getOwnerXLinkDecl().getRole();
		label = (Label) model.getResource();
		String labelStr = label.getLabelElementsAsString();

		// The label is printed on one line behind one tab per level; an element with no label
		// prints nothing, but its children still print at their deeper levels.
		System.out.println(indent(level) + labelStr);
	}


	/**
	 * 現在のインデントレベルに応じたインデント文字列を返します。
	 */
	static String indent( int level ) {
		// Builds one tab per level: level 2 gives two tab characters, and level 0 or any negative
		// value gives an empty string.
		StringBuffer strBuf = new StringBuffer();
		for( int i = 0; i < level; i++ ) {
			strBuf.append( "\t" );
		}
		return strBuf.toString();
	}
}
