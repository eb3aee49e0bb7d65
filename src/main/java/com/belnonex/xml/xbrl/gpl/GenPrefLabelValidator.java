/*
 * Checks preferred labels set by arcs on schemas, linkbases and instances, and raises missing and
 * duplicate preferred label errors. Every entry point funnels into validateDocument. It walks each
 * XLink declaration of an enabled link type, then each arc that carries a preferred label. For
 * such an arc it first looks for a label of that role on the child, then checks that no second
 * resolved relationship joins the same parent and child under the same link role and arcrole.
 * Errors are wrapped and passed to the processor's error handler.
 */
package com.belnonex.xml.xbrl.gpl;

import com.belnonex.xml.xbrl.gpl.mes.GenPrefLabelResourceKeys;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkModelListImpl;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalSpecDescription;
import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalXBRLValidatorBase;
import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalXBRLValidatorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.user.UserArc;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.IOException;

import org.xml.sax.SAXException;

public class GenPrefLabelValidator extends ExternalXBRLValidatorBase {
	/**
	 * Shared empty result that getGenericLabelModels returns when nothing matches, so callers must
	 * treat returned lists as read-only.
	 */
	private static final LinkModelList 	EMPTY_LINK_MODELS	= new LinkModelListImpl(0);
	// 検証対象とするリンクタイプ（リンクタイプ値で索引）
	private static final boolean[] 		ENABLED_LINK_TYPES 	= {
			true,
			true,
			true,
			true,
			false,
			false,
			false
	};
	/**
	 * Source of the error handler for every report; it is set once, in the constructor.
	 */
	private XBRLProcessor processor;

	public GenPrefLabelValidator(final XBRLProcessor processor)
	{
		// Fails at construction on a null processor, so validateDocument can call getErrorHandler
		// without a check.
		if(processor == null)
			throw new NullPointerException();
		this.processor = processor;
	}

	public String getName() { return "Generic Preferred Label 1.0"; }

	public String getDescription() {
		return "The preferred label feature of presentation relationships has been a key feature " +
				"in establishing networks of XBRL relationships that have multiple relationships " +
				"from a source concept to label in the same base set such a concept appearing in " +
				"a set of line items as each of a beginning and ending balance. However this " +
				"feature has only been available in standard presentation relationships. Current " +
				"use of XBRL makes extensive use of other relationships instead, such as dimensional " +
				"and generic relationships, where the same semantic can not yet be expressed. " +
				"This specification introduces the preferred label feature for all relationships.";
	}
	/**
	 * Checks every schema first, then every linkbase of types 0 to 3, one document at a time. An
	 * exception thrown by the error handler stops the remaining documents.
	 */
	public void validateTaxonomySet(final TaxonomySet set)
		throws IOException, SAXException, XBRLProcessorException
	{
		XBRLDocumentList l = set.getAllSchemas();
		for(int i = 0, n = l.size(); i < n; ++i)
			validateDocument((XMLSchema)l.get(i));

		for(short type = 0; type <= 3; ++type) {
			l = set.getAllLinkbases(type);
			for(int i = 0, n = l.size(); i < n; ++i)
				validateDocument((Linkbase)l.get(i));
		}
	}
	public void validateXMLSchema(final XMLSchema schema)
		throws IOException, SAXException, XBRLProcessorException
	{
		validateDocument(schema);
	}
	public void validateLinkbase(final Linkbase linkbase)
		throws IOException, SAXException, XBRLProcessorException
	{
		validateDocument(linkbase);
	}
	public void validateInstance(final Instance instance)
		throws IOException, SAXException, XBRLProcessorException
	{
		validateDocument(instance);
	}
	private void validateDocument(final XBRLDocument d)
		throws IOException, SAXException, XBRLProcessorException
	{
		// Documents in which GenPrefLabelUtils finds no preferred label use are skipped before any
		// per-arc work.
		if(!GenPrefLabelUtils.hasGenPrefLabel(d)) return;
		final XLinkDeclList l = d.getXLinkDecls();
		final int n = l.size();
		if(n == 0) return;

		// The handler and the label link are fetched once per document. The label link belongs to
		// the taxonomy set related to this document, so label searches cover that whole set, not
		// just this file.
		final XBRLErrorHandler h = processor.getErrorHandler();
		final LabelLink ll = XBRLUtils.getRelatedTaxonomySet(d).getLabelLink();

		for(int i = 0; i < n; ++i) {
			final XLinkDecl decl = l.get(i);
			// Declarations with no type found (-1) or a disabled type are skipped whole.
			final short linkType = getLinkType2(decl);
			if(linkType < 0) continue;
			if(!ENABLED_LINK_TYPES[linkType]) continue;

			final LinkInformationList linkInfos = decl.getLinkInformationList();
			for(int j = 0, m = linkInfos.size(); j < m; ++j) {
				final LinkInformation li = linkInfos.get(j);
				// Link information without an owner model has no parent and child to compare, so
				// it is passed over.
				final RelationLinkModel model = (RelationLinkModel)li.getOwnerLinkModel();
				if(model == null) continue;
				final Arc arc = li.getArc();
				final String gpl = arc.getGenericPreferredLabel();
				// Arcs without a preferred label cannot raise either error and are skipped.
				if(gpl == null) continue;

				final RelationLink parent = model.getParentRelationLink();
				final RelationLink child = model.getChildRelationLink();
				// The child anchor is used only by the concept-label search in the branch for
				// types other than 0.
				final Anchor childAnchor = child.getAnchor();

				// For type 0 only generic UserArcs are checked, and their label must come from the
				// child's generic element-label relationships. Every other enabled type searches
				// concept-label resources of the child anchor in the label link, again with the
				// preferred label as label role and any language.
				if(linkType == 0) {
					// 汎用アークのみ: 子要素の汎用ラベル（element-label）から優先ラベルを探します
					if(arc instanceof UserArc && ((UserArc)arc).isGeneric()) {
						// Filters by label role equal to the preferred label, in any language. For
						// example, with preferred label R, a generic label reached through a
						// locator with role R counts whether it is English or Japanese.
						final LinkModelList labels = getGenericLabelModels(child,
							null, null, "http://xbrl.org/arcrole/2008/element-label", gpl, null);
						// Reporting does not end the arc's processing, so one arc can raise both
						// the missing and the duplicate error.
						if(labels.size() == 0)
							reportMissingPreferredLabel(li, h);
						// 同じベースセット内で有効なリレーションシップが重複していないか
						if(!"prohibited".equals(arc.getUse())) {
							// Arcs with use "prohibited" are left out of this check. A
							// relationship count above one means a duplicate: two effective
							// relationships from parent to child under this role and arcrole give
							// size 2 and an error, while one gives no error.
							final LinkInformationList relations = parent.getResolvedLinkInformationList(
								child, decl.getRole(), arc.getArcrole());
							if(relations.size() > 1)
								reportDuplicatePreferredLabel(li, h);
						}
					}
				}
				else {
					// ラベルリンクの概念ラベル（concept-label）から優先ラベルを探します
					if(ll.getResourceModels(childAnchor,
							null, null, "http://www.xbrl.org/2003/arcrole/concept-label", gpl, null).size() == 0)
						reportMissingPreferredLabel(li, h);
					// 同じベースセット内で有効なリレーションシップが重複していないか
					if(!"prohibited".equals(arc.getUse())) {
						// The same duplicate rule as for generic arcs, applied after the
						// concept-label search.
						final LinkInformationList relations = parent.getResolvedLinkInformationList(
							child, decl.getRole(), arc.getArcrole());
						if(relations.size() > 1)
							reportDuplicatePreferredLabel(li, h);
					}
				}
			}
		}
	}
	/**
	 * Reads the type from the first link information only. If that list is empty or the type is
	 * negative, it falls back to the first isolated link information. It returns -1 when neither
	 * list yields a type.
	 */
	private short getLinkType2(final XLinkDecl decl) {
		short type = -1;
		LinkInformationList linkInfos = decl.getLinkInformationList();
		if(linkInfos.size() > 0)
			type = linkInfos.get(0).getLinkType();
		if(type < 0) {
			final IsolatedLinkInformationList isolatedLinkInfos = decl.getIsolatedLinkInformationList();
			if(isolatedLinkInfos.size() > 0)
				type = isolatedLinkInfos.get(0).getLinkType();
		}
		return type;
	}
	/**
	 * 指定されたリレーションリンクの子モデルのうち、汎用ラベルであり、ラベルロールと言語が一致するものを返します。<br>
	 * labelRole、langはnullを指定するとフィルタされません。<br>
	 *
	 * @param self リレーションリンク
	 * @param filter フィルタリング用オブジェクト
	 * @param roleURI リンクロールURI
	 * @param arcroleURI アークロールURI
	 * @param labelRole ラベルロール URI
	 * @param lang 言語コード
	 * @return ラベルリンク情報リスト
	 */
	private LinkModelList getGenericLabelModels(
		final RelationLink self, final RelationLinkFilter filter,
		final String roleURI, final String arcroleURI,
		final String labelRole, final String lang)
	{
		LinkModelListImpl list = null;
		// Candidate labels are the child models of self under the given link role and arcrole.
		// Non-generic ones are dropped below even when their roles match.
		final LinkModelList labels = self.getChildModels(filter, roleURI, arcroleURI);
		for(int i = 0, n = labels.size(); i < n; ++i) {
			final RelationLinkModel m = (RelationLinkModel)labels.get(i);
			if(!GenPrefLabelUtils.isGenericLabel(m)) continue;
			final Resource r = ((ResourceAnchor)m.getChildRelationLink().getAnchor()).getResource();
			// The label role comes from the destination locator of the relationship, while the
			// language comes from the label resource.
			final String lr = m.getLinkInformation().getDestLocator().getRole();
			final String l = r.getLanguage();
			// A null labelRole or lang disables that filter. With labelRole R and lang null, a
			// model with role R is kept in any language; with lang "en" as well, the resource must
			// also be in en.
			if(labelRole == null || Utils.equals(labelRole, lr))
				if(lang == null || Utils.equals(lang, l)) {
					// The list is allocated only on the first match, so a search with no match
					// allocates nothing.
					if(list == null) list = new LinkModelListImpl();
					list.add(m);
				}
		}
		return (list != null) ? list : EMPTY_LINK_MODELS;
	}
	/**
	 * Names an anchor by its QName, or by its id when there is no QName. It falls back to the
	 * empty string, so message arguments are never null, even for a null anchor.
	 */
	private String getAnchorName(final Anchor src) {
		String name = null;
		if(src != null) {
			name = XBRLUtils.getQName(src);
			if(name == null)
				name = XBRLUtils.getId(src);
		}
		return (name != null) ? name : "";
	}
	/**
	 * missingPreferredLabelエラーを通報します。
	 *
	 * @param li リンク情報。
	 * @param h エラートラップ
	 * @throws XBRLProcessorException 例外側の高位の処理で継続できない場合スローされます
	 */
	private void reportMissingPreferredLabel(final LinkInformation li, final XBRLErrorHandler h)
		throws XBRLProcessorException
	{
		// Collects the declaration's link role, the parent and child names and the preferred label
		// as message arguments, in that order.
		final RelationLinkModel model = (RelationLinkModel)li.getOwnerLinkModel();
		final String role = li.getOwnerXLinkDecl().getRole();
		final String parentName = getAnchorName(model.getParentRelationLink().getAnchor());
		final String childName = getAnchorName(model.getChildRelationLink().getAnchor());
		final String gpl = li.getArc().getGenericPreferredLabel();
		final ExternalXBRLValidatorException.ExternalXBRLValidatorExceptionCode code = GenPrefLabelValidatorException.ERROR_GPL_MISSING_PREFERRED_LABEL;
		final String msg = GenPrefLabelResourceKeys.MESSAGE_CREATOR.createMessage(
				4097,
				new String[]{role, parentName, childName, gpl});
		final ExternalSpecDescription[] descriptions = new ExternalSpecDescription[]{
				new GenPrefLabelSpecDescription("2.1", "The 'gpl:preferredLabel' attribute on arcs",
						"Error code gple:missingPreferredLabel must be raised when the relationship of " +
						"a standard arc's source concept, or a relationship of a generic link arc's source " +
						"element, does not have a corresponding label with a matching @xlink:role.",
						(short) 1)
		};
		// The link information itself is passed as the exception argument so a handler can reach
		// the arc. No position is known, so the location id is null and line and column are -1.
		final Object[] arguments = new Object[]{li};
		final String systemId = li.getOwnerDocument().getSystemId();
		this.reportError(
			new GenPrefLabelValidatorException(code, msg, descriptions, arguments, null, systemId, -1, -1), h);
	}

	/**
	 * duplicatePreferredLabelエラーを通報します。
	 *
	 * @param li リンク情報。
	 * @param h エラートラップ
	 * @throws XBRLProcessorException 例外側の高位の処理で継続できない場合スローされます
	 */
	private void reportDuplicatePreferredLabel(final LinkInformation li, final XBRLErrorHandler h)
		throws XBRLProcessorException
	{
		// Built the same way as reportMissingPreferredLabel; only the error code, message key and
		// spec text differ.
		final RelationLinkModel model = (RelationLinkModel)li.getOwnerLinkModel();
		final String role = li.getOwnerXLinkDecl().getRole();
		final String parentName = getAnchorName(model.getParentRelationLink().getAnchor());
		final String childName = getAnchorName(model.getChildRelationLink().getAnchor());
		final String gpl = li.getArc().getGenericPreferredLabel();
		final ExternalXBRLValidatorException.ExternalXBRLValidatorExceptionCode code = GenPrefLabelValidatorException.ERROR_GPL_DUPLICATE_PREFERRED_LABEL;
		final String msg = GenPrefLabelResourceKeys.MESSAGE_CREATOR.createMessage(
				4098,
				new String[]{role, parentName, childName, gpl});
		final ExternalSpecDescription[] descriptions = new ExternalSpecDescription[]{
				new GenPrefLabelSpecDescription("2.1", "The 'gpl:preferredLabel' attribute on arcs",
						"Error code gple:duplicatePreferredLabel must be raised when the the same " +
						"source concept or source element has multiple effective relationships in the " +
						"same base set that are equivalent except for order and the target label resource. " +
						"(This prevents an instance fact from appearing twice in the same set of line items, " +
						"such as would be due to multiple beginning balance or total label roles).",
						(short) 1)
		};
		final Object[] arguments = new Object[]{li};
		final String systemId = li.getOwnerDocument().getSystemId();
		this.reportError(
			new GenPrefLabelValidatorException(code, msg, descriptions, arguments, null, systemId, -1, -1), h);
	}

	/**
	 * 検証エラーをエラーハンドラへ通知します。
	 *
	 * @param ex 検証エラー
	 * @param h エラートラップ
	 * @throws XBRLProcessorException エラーハンドラがスローした場合
	 */
	private void reportError(final GenPrefLabelValidatorException ex, final XBRLErrorHandler h)
		throws XBRLProcessorException {
		// If the handler throws, the exception leaves validateDocument, and the document's
		// remaining arcs go unchecked.
		h.error(new XBRLProcessorException(ex));
	}
}
