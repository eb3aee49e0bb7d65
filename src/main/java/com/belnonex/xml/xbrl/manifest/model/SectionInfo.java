package com.belnonex.xml.xbrl.manifest.model;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/** 
 *
 * TOC Definitionに定義されている&lt;xl:section>の情報を表す。
 * <p>
 * &lt;section>は親の&lt;section-content>を一つ含む。
 * このSectionInfo配下のSectionContentInfoは子の&lt;section>の
 * 配下のSectionContentInfoのみを含む。
 *
 **/
public interface SectionInfo
{
	/**
	 * このSectionInfoのTOC定義階層の深さを返す。
	 * 
	 * TOC定義のトップに含まれるsectionの深さは1で、
	 * そのsectionに含まれるsection-contentに含まれる
	 * 全sectionの深さは2となる。
	 * @return TOC定義の深さ
	 */
	public int getDepth();


	/** 
	 * この&lt;section>のタイトルを返す。
	 *
	 * 最後に関連付けられる
	 * &lt;link:title>を含む&lt;link:value>要素
	 * のタイトルである。
	 */
	public String getSectionTitle();


	/** 
	 * この&lt;section>に関連付けられたElementDeclを返す。
	 * 
	 * XML Beamsが発行するマニフェストファイルについては
	 * 以下のような条件を満たすもののみを抽出する。
	 * <ul>
	 * <il>置換グループがxbrli:itemであるもの
	 * <il>abstractではないもの
	 * <il>nillableであるもの
	 *     (Conceptの代表となるContextは何でもよいが、、、)
	 * </ul>
	 *
	 * TOC Definitionのsectionから関連付けられるConceptは
	 * 一つであるが、XML Beamsが発行するマニフェストファイルでは
	 * xl:sectionから関連付けられる全リソースは&lt;link:value>
	 * 要素に集約される。すなわち、この&lt;link:value＞に含まれる
	 * 全リソースのうち、上記の条件である表１に合致するもののうち、
	 * 「出現順」で最後となるものを本メソッドのセクション構造における
	 * 代表するConceptとする。
	 * 
	 * <table border=1>
	 *      <caption>Conceptの条件</caption>
	 *      <th>属性</th> <th>許容範囲</th> <th>種別</th>
	 *      <tr> <td>substitutionGroup</td> <td>xbrli:item</td> <td>単一値</td> </tr>
	 *      <tr> <td>abstract</td> <td>false</td> <td>単一値</td> </tr>
	 *      <tr> <td>nillable</td> <td>true</td> <td>単一値</td> </tr>
	 *      <tr> <td>periodType</td> <td>任意</td> <td>単一値</td></tr>
	 *      <tr> <td>type</td> <td>後述</td> <td>単一値</td></tr>
	 * </table>
	 *
	 * バイナリの場合は、これ以外の条件を追加する必要あり。
	 */
	public ElementDecl getSectionItemDecl();



	/** 
	 * 対象となるDimensionalInstanceを返す。
	 */
	public DimensionalInstance getTargetInstance();

	/** 
	 * 子要素を再帰的に検索し、&lt;section-content>が存在すれば
	 * その数を返す。
	 * 
	 * 子要素のどこかにSectionArrayが存在していれば、その中に
	 * 含まれるSectionContentInfoの子孫の中をサーチする。
	 */
	public int getContentCount();

	/** 
	 * 子要素の&lt;section-content>のうち、indexで指定された
	 * &lt;section-content>に対応するSectionContentInfoを返す。
	 *
	 * @see #getContentCount
	 * @param index the &lt;section-content> element index.
	 */
	public SectionContentInfo getContent(int index);

	/** 
	 * まずTOC Definitionから、このセクションに所属する項目(Item)
	 * の情報を取得する。
	 *
	 * その結果からOrphed Fact(どのサブタイプのセクションにも所属しないもの)を
	 * 除去し、&lt;link:value>の出現順に従ってソートする。
	 */
	public ItemInfo[] getItems();

	/** 
	 * まずTOC Definitionから、このセクションに所属する項目(Item)
	 * の情報を取得する。
	 *
	 * その結果からOrphed Fact(どのサブタイプのセクションにも所属しないもの)を
	 * 除去する。
	 * @param includeChildTOC 子SectionContentに含まれるセクションの項目を含む場合にtrue
	 */
	public ItemInfo[] getItems(boolean includeChildTOC);
}
