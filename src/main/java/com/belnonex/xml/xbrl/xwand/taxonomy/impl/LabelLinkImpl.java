package com.belnonex.xml.xbrl.xwand.taxonomy.impl;

import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * <b>標準ラベルリンク</b>のデータモデル実装クラス。
 */
public final class LabelLinkImpl extends TaxonomyResourceLinkImpl
		implements
			LabelLink {

	private static final long serialVersionUID = -7684745073309947378L;

	/**
	 * 標準ラベルリンクのデータモデル実装クラスのオブジェクトを構築します。
	 * @param taxonomySet この実装クラスを部品とする保持するタクソノミーセット
	 */
	public LabelLinkImpl(TaxonomySet taxonomySet) {
		super(taxonomySet);
	}

	/**
	 * 指定された概念に指定されたラベルをこの標準ラベルリンクに、
	 * 既定の標準ラベルアークで接続します。
	 * @param concept 概念
	 * @param label 関連づけるラベル
	 */
	public void addLabel(ElementDecl concept, Label label) {
		super.addResource(concept, label);
	}

	/**
	 * あるラベルを作成して、指定された概念に指定されたラベルをこの標準ラベルリンクに、
	 * 標準ラベルアーク（アークロール
	 *	<code>http://www.xbrl.org/2003/arcrole/concept-label</code>）で接続します。
	 * @param concept 概念
	 * @param lang 言語コード
	 * @param labelValue 与えられた言語コードによるラベルの文字列表現 
	 * @param header ヘッダ
	 * @param arc アーク
	 * @return 関連付けすなわちラベルアーク
	 */
	public ResourceLinkModel addLabel(ElementDecl concept, String lang,
						String labelValue, XLinkDecl header, String arc) {
		// Only concept and header are required; lang, labelValue and arc are passed on unchecked.
		if ((concept == null) || (header == null))
			throw new NullPointerException();
		
		// The label is created through the owning taxonomy set before it is linked. The arcrole is
		// always concept-label, whatever the header holds.
		Label newLabel = getOwnerTaxonomySet().createLabel(lang, labelValue);
		return super.addResource(concept, newLabel, header, 
							"http://www.xbrl.org/2003/arcrole/concept-label", arc);
	}
	
	/**
	 * 指定された概念に対するデフォルト標準ラベルを返します。
	 *
	 * <p>
	 * 標準ラベルロール（<code>
	 *	http://www.xbrl.org/2003/role/label</code>）のうち、
	 * 引数で指定された言語のものを返します。</br>
	 *</p>
	 *
	 * @param concept 概念
	 * @param language 言語
	 * @return 標準ラベル要素
	 */
	public Label getStandardLabel(ElementDecl concept, String language) {
		// This always uses the standard label role; other roles need getLabel.
		return getLabel(concept,
						"http://www.xbrl.org/2003/role/label", language);
	}

	/**
	 * 指定された概念に対する指定された標準ラベルロールによる標準ラベル要素を返します。
	 *
	 * <p>
	 * リンクロールは<code>
	 *	http://www.xbrl.org/2003/role/link</code>、
	 * アークロールは<code>
	 *	http://www.xbrl.org/2003/arcrole/concept-label</code>を用います。
	 * </p>
	 *
	 * @param concept 概念
	 * @param role 標準ラベルのロール
	 * @param language 言語
	 * @return 標準ラベル要素
	 */
	public Label getLabel(ElementDecl concept, String role, String language) {
		// The link role and arcrole are fixed here, so labels in other link roles or under other
		// arcroles are not found by this overload.
		return getLabel(concept, "http://www.xbrl.org/2003/role/link",
						"http://www.xbrl.org/2003/arcrole/concept-label",
						role, language);
	}
	
	/**
	 * 指定された概念に対する指定されたリンクロール、標準ラベルアークロール、
	 * 標準ラベルロールによる標準ラベル要素を返します。
	 *
	 * @param concept 概念
	 * @param linkRole リンクのロール
	 * @param arcRole 標準ラベルアークのロール
	 * @param labelRole 標準ラベルのロール
	 * @param language 言語
	 * @return 標準ラベル要素
	 */
	public Label getLabel(ElementDecl concept,
						String linkRole, String arcRole,
						String labelRole, String language) {
		final LinkModelList resourceLinks
				= getResourceModels(
							concept,
							ResourceLink.FILTER_RESOLVING_AND_ORDERING,
							linkRole, arcRole,
							labelRole, language);
		// Only the first model of the filtered list is used and any further matches are ignored.
		// An empty list gives null.
		final ResourceLinkModel model = ((resourceLinks.size() > 0)
					? (ResourceLinkModel) resourceLinks.get(0) : null);
		return ((model != null)
					? (Label) model.getResource() : null);
	}
	
	/**
	 * この拡張リンクの型を返します。
	 * @return リンクタイプ
	 */
	@Override
	public short getLinkType() {
		return Link.LINK_TYPE_LABEL;
	}
	

}
