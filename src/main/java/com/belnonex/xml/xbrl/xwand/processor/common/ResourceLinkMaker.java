/*
 * Shared base for makers that validate a resource-style linkbase and gather its link information.
 * checkLinks gets the ResourceLink through the subclass's getResourceLink, then runs the
 * subclass's checkAnchors and the locator check. embedLinkInformation walks every anchor and
 * resource of that link. It skips arcs the subclass treats as ignorable and links owned by other
 * documents, reports locators reused for different parents, and records which locator replaces
 * which. It then files each remaining LinkInformation under its XLinkDecl in maps the caller
 * supplies. hasSameChildLocators and hasSameParentLocators compare the locator sets reached from
 * two starting points in one ResourceLink.
 */
package com.belnonex.xml.xbrl.xwand.processor.common;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkInformationListImpl;
import com.belnonex.xml.xbrl.xwand.common.internal.XLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.helper.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;

/**
 * コモンリンクベースの生成・検証クラスのスーパークラスです。
 */
public abstract class ResourceLinkMaker extends LinkMakerBase implements
        XBRLNamespaceURIs, XBRLWords {

	public ResourceLinkMaker(DocumentBuilder documentBuilder,
			Transformer transformer, XBRLErrorHandler errHandler,
			XBRLEntityResolver entityResolver) {
		super(documentBuilder, transformer, errHandler, entityResolver);
	}

	/**
	 * コモンリンクベース、または参照リンクベースの検証を行います。
	 * 
	 * @param xbrlDoc
	 *            検証対象のインスタンス
	 * @exception UnsupportedEncodingException
	 *                サポートされていない文字エンコーディング名が指定された場合
	 */
	protected final void checkLinks(XBRLDocument xbrlDoc)
			throws NumberFormatException, NullPointerException,
			IndexOutOfBoundsException, UnsupportedEncodingException,
			XBRLProcessorException {

		// The subclass decides which ResourceLink of the document is checked, and that same object
		// feeds both checks below.
		ResourceLink resLink = getResourceLink(xbrlDoc);

		HashMap linkInformationMap = new HashMap();

		// Anchors are checked first; an exception from checkAnchors ends the run before
		// checkLocators is reached.
		checkAnchors(resLink);
		checkLocators(xbrlDoc, resLink, linkInformationMap);
	}

	/**
	 * アンカーのチェックを行います。
	 * 
	 * @param resLink
	 * @throws XBRLProcessorException
	 * @throws NumberFormatException
	 * @throws NullPointerException
	 * @throws IndexOutOfBoundsException
	 * @throws UnsupportedEncodingException
	 */
	protected abstract void checkAnchors(ResourceLink resLink)
			throws XBRLProcessorException, NumberFormatException,
			NullPointerException, IndexOutOfBoundsException,
			UnsupportedEncodingException;

	/**
	 * ロケータの検証を行います。現在は何も検証しません。
	 * 
	 * @param linkInformationMap
	 *            リンク情報を格納するマップ
	 * @param resLink
	 * @throws XBRLProcessorException
	 * @throws NumberFormatException
	 * @throws NullPointerException
	 * @throws IndexOutOfBoundsException
	 */
	protected final void checkLocators(XBRLDocument xbrlDoc,
			ResourceLink resLink, Map linkInformationMap)
			throws XBRLProcessorException, NumberFormatException,
			NullPointerException, IndexOutOfBoundsException {
	}

	/**
	 * Returns true when dependentLocator, from dependentAnchor, reaches exactly the set of
	 * destination locators that sourceLocator reaches from sourceAnchor, with sources matched by
	 * reference (==). Example: sourceLocator reaches {X, Y}. If dependentLocator reaches only X,
	 * the second loop collects one match against two and the result is false. If it reaches Z, the
	 * method returns false at once.
	 */
	protected final boolean hasSameChildLocators(ResourceLink resLink,
			Anchor sourceAnchor, Locator sourceLocator,
			final Anchor dependentAnchor, final Locator dependentLocator) {
		// destLocators holds what the source side reaches. sameDestLocators holds those the
		// dependent side also reaches, so equal sizes mean the two sets match.
		HashSet destLocators = new HashSet();
		HashSet sameDestLocators = new HashSet();

		// An anchor without resources yields an empty list, so the loops below run zero times.
		ResourceList optResList = resLink.hasResources(sourceAnchor) ? resLink
				.getResources(sourceAnchor) : EMPTY_RESOURCE_LIST;
		// ↑Resourceが0個である不正なリンク構造を拾うために
		int optResourceCount = optResList.size();
		for (int resIdx = 0; resIdx < optResourceCount; resIdx++) {
			Resource resource = optResList.get(resIdx);
			LinkInformationList linkInfoList = resLink.getLinkInformationList(
					sourceAnchor, resource);
			int linkInfoListCount = linkInfoList.size();
			for (int linkInfoIdx = 0; linkInfoIdx < linkInfoListCount; linkInfoIdx++) {
				LinkInformation linkInfo = linkInfoList
						.get(linkInfoIdx);
				if (linkInfo == null) {
					// 不正な構造“resource”を発見
					continue;
				}
				Locator sLocator = linkInfo.getSrcLocator();
				Locator dLocator = linkInfo.getDestLocator();
				// Only link information whose source is this very locator object counts; other
				// locators under the same anchor are ignored.
				if (sLocator == sourceLocator) {
					destLocators.add(dLocator);
				}
			}
		}
		ResourceList prohibResList = resLink.hasResources(dependentAnchor) ? resLink
				.getResources(dependentAnchor)
				: EMPTY_RESOURCE_LIST;
		int prohibResourceCount = prohibResList.size();
		for (int resIdx = 0; resIdx < prohibResourceCount; resIdx++) {
			Resource resource = prohibResList.get(resIdx);
			LinkInformationList prohibLinkInfoList = resLink.getLinkInformationList(
					dependentAnchor, resource);
			int prohibLinkInfoListCount = prohibLinkInfoList.size();
			for (int linkInfoIdx = 0; linkInfoIdx < prohibLinkInfoListCount; linkInfoIdx++) {
				LinkInformation linkInfo = prohibLinkInfoList.get(linkInfoIdx);
				if (linkInfo == null) {
					// 不正な構造“resource”を発見
					continue;
				}
				Locator sLocator = linkInfo.getSrcLocator();
				Locator dLocator = linkInfo.getDestLocator();
				if (sLocator == dependentLocator) {
					// Any destination the source side lacks settles the answer as false without
					// scanning further.
					if (!destLocators.contains(dLocator)) {
						return false;
					}
					sameDestLocators.add(dLocator);
				}
			}
		}
		// Duplicates collapse in the sets, so a dependent that repeats X and Y still matches a
		// source reaching {X, Y}.
		return destLocators.size() == sameDestLocators.size();
	}

	/**
	 * Mirror of hasSameChildLocators for parents. It gathers the source locators of every link,
	 * under any anchor of resLink, that ends at sourceLocator through sourceResource. It returns
	 * true only when the links ending at dependentLocator through dependentResource start from
	 * exactly that set.
	 */
	protected final boolean hasSameParentLocators(ResourceLink resLink,
			Resource sourceResource, Locator sourceLocator,
			Resource dependentResource, Locator dependentLocator) {
		HashSet sourceLocators = new HashSet();
		HashSet sameSrcLocators = new HashSet();

		AnchorList anchors = resLink.getAnchors();
		int anchorCount = anchors.size();
		for (int anchorIdx = 0; anchorIdx < anchorCount; anchorIdx++) {
			Anchor anchor = anchors.get(anchorIdx);
			LinkInformationList linkInformationList = resLink
					.getLinkInformationList(anchor, sourceResource);
			int linkInformationListCount = linkInformationList.size();
			for (int linkInformationIdx = 0; linkInformationIdx < linkInformationListCount; linkInformationIdx++) {
				LinkInformation linkInformation = linkInformationList
						.get(linkInformationIdx);
				if (linkInformation == null) {
					// 不正な構造“resource”を発見
					continue;
				}
				Locator sLocator = linkInformation.getSrcLocator();
				Locator dLocator = linkInformation.getDestLocator();
				if (dLocator == sourceLocator) {
					sourceLocators.add(sLocator);
				}
			}
		}
		AnchorList prohibAnchors = resLink.getAnchors();
		int prohibAnchorCount = prohibAnchors.size();
		for (int anchorIdx = 0; anchorIdx < prohibAnchorCount; anchorIdx++) {
			Anchor anchor = prohibAnchors.get(anchorIdx);
			LinkInformationList prohibLinkInformationList = resLink
					.getLinkInformationList(anchor, dependentResource);
			int prohibLinkInformationListCount = prohibLinkInformationList.size();
			for (int linkInformationIdx = 0; linkInformationIdx < prohibLinkInformationListCount; linkInformationIdx++) {
				LinkInformation linkInformation = prohibLinkInformationList
						.get(linkInformationIdx);
				if (linkInformation == null) {
					// 不正な構造“resource”を発見
					continue;
				}
				Locator sLocator = linkInformation.getSrcLocator();
				Locator dLocator = linkInformation.getDestLocator();
				if (dLocator == dependentLocator) {
					// A parent of the dependent that the source side lacks makes the result false
					// immediately.
					if (!sourceLocators.contains(sLocator)) {
						return false;
					}
					sameSrcLocators.add(sLocator);
				}
			}
		}
		return sourceLocators.size() == sameSrcLocators.size();
	}

	/**
	 * Resolves the subclass's ResourceLink for the document and embeds it. linkInfoListMap
	 * receives LinkInformation lists keyed by XLinkDecl. locatorParents binds each locator to the
	 * anchor or resource it last belonged to. replacementLocatorMap maps destination locators to
	 * the source locator chosen for their resource. The caller owns these maps, and they keep
	 * growing across calls.
	 */
	protected final void embedLinkInformation(XBRLDocument document,
			Map linkInfoListMap, Map locatorParents, Map replacementLocatorMap,
			Set noChildLocatorSet, Set notOverridingLocSet)
			throws XBRLProcessorException, NumberFormatException,
			NullPointerException, IndexOutOfBoundsException,
			UnsupportedEncodingException {
		embedLinkInformation(document, getResourceLink(document), linkInfoListMap, locatorParents,
				replacementLocatorMap, noChildLocatorSet, notOverridingLocSet);
	}

	private void embedLinkInformation(XBRLDocument document, ResourceLink resLink,
			Map linkInformationListMap, Map parentLocatorsOfResource,
			Map sourceLocatorMap, Set locatorSet, Set noUseProhibitLocatorSet)
			throws XBRLProcessorException, NumberFormatException,
			NullPointerException, IndexOutOfBoundsException,
			UnsupportedEncodingException {
		// Built once per call from every document related to this one, so each resource can be
		// tied to the ResourceAnchor that defines it.
		Map resToAnchor = getResourceToResourceAnchorMap(document);

		AnchorList anchors = (resLink).getAnchors();
		int anchorCount = anchors.size();
		for (int anchorIdx = 0; anchorIdx < anchorCount; anchorIdx++) {
			Anchor anchor = anchors.get(anchorIdx);
			ResourceList resources = resLink.hasResources(anchor) ? resLink
					.getResources(anchor) : EMPTY_RESOURCE_LIST;
			int resourceCount = resources.size();
			for (int resourceIdx = 0; resourceIdx < resourceCount; resourceIdx++) {
				Resource res = resources.get(resourceIdx);
				// Per-resource starting value: the ResourceAnchor's definition locator when one
				// exists, otherwise null until a later link information supplies a substitute.
				Locator sourceLocator = null;
				ResourceAnchor resAnchor = (ResourceAnchor) resToAnchor.get(res);
				if (resAnchor != null) {
					sourceLocator = resAnchor.getDefinitionLocator();
				}
				LinkInformationList lInfoList = resLink.getLinkInformationList(anchor, res);
				// The problem goes to errHandler.error and the resource is skipped, so work
				// continues with the next resource unless the handler throws.
				if (lInfoList.size() == 0) { // 不正な構造“resource”を発見
					reportError_ERROR_LINK_INFORMATION_NOT_SPECIFIED_TO_RESOURCE_LINK(
						document, resLink, anchor, res);
					continue;
				}
				int lInfoListCount = lInfoList.size();
				for (int lInfoIdx = 0; lInfoIdx < lInfoListCount; lInfoIdx++) {
					LinkInformation linkInfo = lInfoList.get(lInfoIdx);
					Locator locator1 = linkInfo.getSrcLocator();
					Locator locator2 = linkInfo.getDestLocator();
					Arc arc = linkInfo.getArc();
					// Subclasses may drop arcs here; the default drops none.
					if (isIgnorableArc(locator1, arc, locator2)) {
						continue;
					}
					XLinkDecl xlinkDecl = locator1.getOwnerXLinkDecl();
					// Link information owned by an XLinkDecl of another document is left out, so
					// only this document's links are filed.
					if (xlinkDecl.getOwnerDocument() != document) {
						continue;
					}
					// locatorに対応する親Resource重複検出
					if (parentLocatorsOfResource.containsKey(locator1)) {
						if ((parentLocatorsOfResource.get(locator1)) != anchor) {
							reportError_ERROR_SAME_LOCATOR_IS_USED_TO_POINT_DIFFERENT_RESOURCES(
								document, locator1);
						}
					}
					if (parentLocatorsOfResource.containsKey(locator2)) {
						if ((parentLocatorsOfResource.get(locator2)) != res) {
							reportError_ERROR_SAME_LOCATOR_IS_USED_TO_POINT_DIFFERENT_RESOURCES(
								document, locator2);
						}
					}
					parentLocatorsOfResource.put(locator1, anchor);
					parentLocatorsOfResource.put(locator2, res);
					// For link type 0, the source locator and its anchor also go to
					// embedResourceLocator along with the same replacement map.
					if (getLinkType() == 0) {
						embedResourceLocator(anchor, locator1,
							sourceLocatorMap);
					}
					// Later link informations of a resource count as overrides of the first; when
					// the subclass forbids overriding, any whose arc use is not prohibited raises
					// a fatal error.
					if (lInfoIdx > 0) {
						if (isOverrideProhibited() && !XBRLStringManager.isUseProhibited(arc.getUse())){
							reportError_ERROR_OVERRIDING_MUST_BE_PROHIBITING_IN_RESOURCE_LINK(
								document, locator1, locator2, arc);
						}
						if (sourceLocator == null) { // 最初のリンク情報先頭のDestLocator
							sourceLocator = lInfoList.get(0).getDestLocator();
						}
						// Example with no ResourceAnchor and destinations D0, D1, D2: index 0
						// records nothing, index 1 sets sourceLocator to D0 and maps D1 to D0, and
						// index 2 keeps D0 and maps D2 to D0.
						if (sourceLocator != locator2) {
							sourceLocatorMap.put(locator2, sourceLocator);
						}
					} else if (sourceLocator != null && sourceLocator != locator2) {
						sourceLocatorMap.put(locator2, sourceLocator);
					}
					// Lists are created on first use per XLinkDecl and keep insertion order across
					// anchors and resources.
					LinkInformationListImpl destLInfoList = (LinkInformationListImpl)linkInformationListMap.get(xlinkDecl);
					if (destLInfoList == null) {
						destLInfoList = new LinkInformationListImpl();
						linkInformationListMap.put(xlinkDecl, destLInfoList);
					}
					destLInfoList.add(linkInfo);
				}
			}
		}
	}

	/**
	 * Gathers, keyed by resource, every ResourceAnchor reachable from the instance itself or from
	 * the document's related taxonomy set. Anchors come through relation links of link type 0 and
	 * through isolated link information of type 0 or of this maker's type. With neither an
	 * instance nor a taxonomy set, the map stays empty.
	 */
	private Map getResourceToResourceAnchorMap(XBRLDocument document) {
		HashMap resToAnchor = new HashMap();
		// An Instance is searched as itself; any other document falls back to its related taxonomy
		// set, which may be null.
		Instance instance = (document instanceof Instance) ? (Instance) document : null;
		TaxonomySetImpl tSet = XBRLUtils.getRelatedTaxonomySet(document);

		Object xbrl = (instance != null) ? instance : tSet;
		if (xbrl != null){
			XBRLDocumentList xbrlDocs = XBRLUtils.getAllDocuments(xbrl);
			int xbrlDocs_size = xbrlDocs.size();
			for (int documentIdx = 0; documentIdx < xbrlDocs_size; documentIdx++){
				XBRLDocument tmpDocument = xbrlDocs.get(documentIdx);
				XLinkDeclList xlinkDecls = tmpDocument.getXLinkDecls();
				int xlinkDecls_size = xlinkDecls.size();
				for (int xlinkDeclIdx = 0; xlinkDeclIdx < xlinkDecls_size; xlinkDeclIdx++){
					XLinkDecl xlinkDecl = xlinkDecls.get(xlinkDeclIdx);
					short linkType = ((XLinkDeclInt)xlinkDecl).getLinkType();
					// Link type 0 contributes both ends of every relation link model.
					if (linkType == 0){
						LinkInformationList linkInfos = xlinkDecl.getLinkInformationList();
						int linkInfos_size = linkInfos.size();
						for (int size = 0; size < linkInfos_size; size++ ){
							LinkInformation linkInfo = linkInfos.get(size);
							LinkModel linkModel = linkInfo.getOwnerLinkModel();
							if (linkModel instanceof RelationLinkModel){
								Anchor parentAnchor = ((RelationLinkModel)linkModel).getParentRelationLink().getAnchor();
								Anchor childAnchor = ((RelationLinkModel)linkModel).getChildRelationLink().getAnchor();
								embedResourceToResourceAnchorMap(parentAnchor, resToAnchor);
								embedResourceToResourceAnchorMap(childAnchor, resToAnchor);
							}
						}
					}
					// Isolated link information comes from declarations of this maker's own type
					// as well as type 0.
					if (linkType == getLinkType() || linkType == 0){
						IsolatedLinkInformationList isoLinkInfoList = xlinkDecl.getIsolatedLinkInformationList();
						int isoLinkInfoList_size = isoLinkInfoList.size();
						for (int size = 0; size < isoLinkInfoList_size; size++){
							Anchor anchor = isoLinkInfoList.get(size).getAnchor();
							embedResourceToResourceAnchorMap(anchor, resToAnchor);
						}
					}
				}
			}
		}
		return resToAnchor;
	}

	/**
	 * Only ResourceAnchors holding a resource are recorded; when two anchors share a resource, the
	 * one met last wins.
	 */
	private void embedResourceToResourceAnchorMap(Anchor anchor,
			Map resToAnchor) {
		if (anchor instanceof ResourceAnchor) {
			ResourceAnchor resAnchor = (ResourceAnchor) anchor;
			Resource res = resAnchor.getResource();
			if (res != null) {
				resToAnchor.put(res, resAnchor);
			}
		}
	}

	/**
	 * Raised through fatalError, with both locator labels as arguments, the arc as reference, and
	 * line and column unknown (-1).
	 */
	private void reportError_ERROR_OVERRIDING_MUST_BE_PROHIBITING_IN_RESOURCE_LINK(
			XBRLDocument document, Locator sourceLocator, Locator sameLocator,
			Arc arc) throws XBRLProcessorException {
		String systemId = document.getSystemId();
		String[] args = { sourceLocator.getLabel(), sameLocator.getLabel() };
		Object[] references = { arc };
		XBRLProcessorException error = new XBRLProcessorException(
				XBRLProcessorException.ERROR_OVERRIDING_MUST_BE_PROHIBITING_IN_RESOURCE_LINK,
				args, references, null, systemId,
				-1,
				-1);
		fatalError(error);
	}

	/**
	 * Unlike the overriding error, this goes to errHandler.error. It names the anchor's namespace
	 * and name and the resource's name, with line and column unknown (-1).
	 */
	private void reportError_ERROR_LINK_INFORMATION_NOT_SPECIFIED_TO_RESOURCE_LINK(
			XBRLDocument document, ResourceLink link, Anchor anchor,
			Resource res) throws XBRLProcessorException {
		String systemId = document.getSystemId();
		String[] args = { getNamespace(anchor), getName(anchor),
				getName(res) };
		Object[] references = { link, anchor, res };
		XBRLProcessorException error = new XBRLProcessorException(
				XBRLProcessorException.ERROR_LINK_INFORMATION_NOT_SPECIFIED_TO_RESOURCE_LINK,
				args, references, null, systemId,
				-1,
				-1);
		errHandler.error(error);
	}

	/**
	 * 指定されたXLinkからResourceLinkを取得します。
	 * 
	 * @param xlink
	 *            リンクベースノード
	 * @return ResourceLink
	 */
	protected abstract ResourceLink getResourceLink(XBRLDocument xlink);

	/**
	 * Resourceに対するローカル名を取得します。
	 * 
	 * @param res
	 * @return Resourceに対するローカル名
	 */
	protected abstract String getName(Resource res);

	/**
	 * オーバライドの禁止の有無を取得します。
	 * 
	 * @return オーバライドを禁止する場合、true。そうでない場合、false。
	 */
	protected abstract boolean isOverrideProhibited();

	/**
	 * 無視するアークを判定します。
	 * 
	 * @param sourceLocator
	 *            この値に対応するLocatorが無視されます。
	 * @param ignorableArc
	 *            この値と等しいアークが無視されます。
	 * @param dependentLocator
	 *            この値に対応するLocatorへのアークが無視されます。
	 * @return　アークを無視する場合、true。そうでない場合、false。
	 */
	protected boolean isIgnorableArc(Locator sourceLocator, Arc ignorableArc,
			Locator dependentLocator) {
		// Keeps every arc by default; subclasses override it to make embedLinkInformation skip
		// chosen arcs.
		return false;
	}
}
