package com.belnonex.xml.xbrl.manifest.model;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/** 
 *
 * TOC Definitionに定義されている&lt;xl:section>の&lt;section-content>の情報を表す。
 * <p>
 * &lt;section-content>は、必ずその中に&lt;section>を
 * 0個以上含み、次のような場合は&lt;section-conent>
 * もその中に含む。
 * <ul>
 * <li>&lt;section>要素からの&lt;item>の参照が可能
 * <li>&lt;section-content>が&lt;section>で参照される
 *     要素を含む。
 *</ul>
 *
 **/
public interface SectionContentInfo
{

	/** 
	 * 対象となるDimensionalInstanceを返す。
	 */
	public DimensionalInstance getTargetInstance();

	/** 
	 * 対象となるTextBlock要素のConcept名を返す。
	 *
	 * 複数のTextBlock要素を含む場合は、これらの中で最も祖先と
	 * なる要素を返す。
	 *
	 * このSectionContentInfo配下の&lt;section>は、
	 * getTextBlockElementDecl()が返すTextBlock要素の祖先あるいは子孫のみを含む。
	 */
	public ElementDecl getTextBlockElementDecl();


	/**
	 * 対象となる&lt;xl:section-content>のrole属性値を返す。
	 *
	 * roleが他の&lt;xl:section-content>とかぶっている場合は、
	 * マニフェストファイルがおかしいが、roleのundefの処理と同じ
	 * 処理ロジックで対応する。
	 */
	public String getXLinkRole();


	/** 
	 * このSectionContentInfo配下の&lt;start-item>、&lt;end-item>から
	 * 参照されている全ItemInfoを返す。
	 */
	public ItemInfo[] getItems();

	/** 
	 * このSectionContentInfo配下の&lt;start-item>、&lt;end-item>から
	 * 参照されている全ItemInfoを返す。
	 *
	 * 子孫の&lt;section-content>に含まれるSection/SectionContentについても検索する。
	 * @param includeChildTOC 子孫の&lt;section-content>有無
	 */
	public ItemInfo[] getItems(boolean includeChildTOC);


	/** 
	 * このSectionContentInfo内に定義されるSectionContentInfo配下の
	 * &lt;section-content>の数を返す。 
	 */
	public int getContentCount();

	/** 
	 * このSectionContentInfo配下の
	 * &lt;section-content>のうち、indexで指定された
	 * &lt;section-content>に対応するSectionContentInfoを返す。
	 * @param index the &lt;section-content> element index.
	 */
	public SectionContentInfo getContent(int index);

}
