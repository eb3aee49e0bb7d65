/*
 * Gives subclasses a way to start from a reference locator and find the nearest ancestor locator
 * whose definition matches the namespaceURI and localName fields, and to render a locator as a
 * string. searchParentLocator gets the taxonomy set of the locator's document and the relation
 * link for its referenced anchor. iterParentLink then walks parent relation links depth-first,
 * testing each parent's source locator through getDefinitionUserLocator and isMatch.
 * subIterParentLink continues the walk with a visited set shared by every branch of one search,
 * which stops cycles. While namespaceURI or localName is null, isMatch is false and no search can
 * succeed.
 */
package com.belnonex.xml.xbrl.access.sql.function.impl.xbrl;

import com.belnonex.xml.xbrl.access.sql.function.impl.StringFunctionColumnBase;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * オーナーリソース取得SQLカラム関数クラスの抽象スーパークラスです。
 */
public abstract class AbstractOwnerResourceFunctionColumn extends StringFunctionColumnBase {
	
	/** システム ID と ID の区切り文字列 */
	private static final String SEPARATOR      = "#";
	
	/** 名前空間 URI すべてを表す特殊文字列 */
	private static final String NS_ALL         = "*";
	
	/** 名前空間 URI */
	protected String  namespaceURI;
	
	/** ローカル名 */
	protected String  localName;			
	
	/**
	 * 参照ロケータの親ロケータを返します (親子関係はリソースアンカー間の階層関係をたどることで決定されます)。
	 * 
	 * @param loc ロケータオブジェクト
	 * @return 親ロケータオブジェクト
	 */
	protected Locator searchParentLocator(Locator loc) {
		TaxonomySet tset = this.getTaxonomySet(loc);
		
		RelationLink rlink = tset.getRelationLinkByAnchor((short) 0, loc.getReferencedAnchor());
		// A null link means no relation was found for the referenced anchor, so there is no parent
		// to return.
		if (rlink == null) {
			return null;
		}
		
		return iterParentLink(rlink);
	}
	
	/**
	 * APIユーザーロケータに対してマッチするかどうかを調査します。
	 * 
	 * @param ul 調査対象ユーザーロケータオブジェクト
	 * @return ロケータがマッチする場合に true を返します
	 */
	protected boolean isMatch(UserLocator ul) {
		if ( (ul == null)
		   ||(this.namespaceURI == null)
		   ||(this.localName == null)) {
			return false;
		}
		
		// An namespaceURI of "*" skips the namespace test, so only the local name decides; for
		// example "*" with localName "Assets" matches an Assets locator in any namespace.
		if ( (!NS_ALL.equals(this.namespaceURI))
		   &&(!this.namespaceURI.equals(ul.getNamespaceURI()))) {
			return false;
		}
		
		if (!this.localName.equals(ul.getLocalName())) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * 親リンクをたどり要素に対するロケータオブジェクトを返します。
	 * 
	 * @param rlink リレーションリンクオブジェクト
	 * @return 要素に対するロケータオブジェクト
	 */
	private Locator iterParentLink(RelationLink rlink) {
		Locator loc;
		
		// The starting link goes into the visited set first, so a chain of parents that leads back
		// to it is cut off in subIterParentLink.
		Set relationLinkSet = new LinkedHashSet();
		
		relationLinkSet.add(rlink);
		
		LinkModelList lms = rlink.
			getParentModels(RelationLink.FILTER_RESOLVING_AND_ORDERING, null, null);
		
		int size = lms.size();
		
		for (int i = 0; i < size; i++) {
			RelationLinkModel lm = (RelationLinkModel)lms.get(i);
			
			Locator l = lm.getLinkInformation().getSrcLocator();
			
			// getDefinitionUserLocator returns null unless l is a user locator whose anchor is a
			// resource anchor with a user-locator definition; isMatch returns false for null, so
			// such a parent is not returned, but its own parents are still searched below.
			l = this.getDefinitionUserLocator(l);
			
			if (isMatch((UserLocator)l)) {
				return l;
			}
			
			// When the source did not match, the search climbs through this parent's link before
			// it tries the next parent model, so the first match along the earliest branch wins.
			rlink = lm.getParentRelationLink();
			
			loc = subIterParentLink(rlink, relationLinkSet);
			if (loc != null) {
				return loc;
			}
		}
		
		return null;
	}
	
	/**
	 * 親リンクをたどり要素に対するロケータオブジェクトを返します。
	 * 
	 * @param rlink リレーションリンクオブジェクト
	 * @param relationLinkSet リレーションリンクセット
	 * @return 要素に対するロケータオブジェクト
	 */
	private Locator subIterParentLink(
		RelationLink rlink, Set relationLinkSet) {
		Locator loc;
		
		// Because the set is shared by every branch of one search, a link reached again through a
		// cycle or through another branch is skipped; each distinct link is therefore expanded at
		// most once.
		if (relationLinkSet.contains(rlink)) {
			return null;						// 循環している
		}
		
		relationLinkSet.add(rlink);
		
		LinkModelList lms = rlink.
			getParentModels(RelationLink.FILTER_RESOLVING_AND_ORDERING, null, null);
		
		int size = lms.size();
		
		for (int i = 0; i < size; i++) {
			RelationLinkModel lm = (RelationLinkModel)lms.get(i);
			
			Locator l = lm.getLinkInformation().getSrcLocator();
			
			l = this.getDefinitionUserLocator(l);
			
			if (isMatch((UserLocator)l)) {
				return l;
			}
			
			rlink = lm.getParentRelationLink();
			
			loc = subIterParentLink(rlink, relationLinkSet);
			if (loc != null) {
				return loc;
			}
		}
		
		return null;
	}
	
	/**
	 * ロケータオブジェクトを文字列に変換します。
	 * 
	 * @param loc ロケータオブジェクト
	 * @return 文字列形式のロケータ
	 */
	protected String convertLocatorToString(Locator loc) {
		// The result has the form systemId#id; for example a locator with id "loc1" in
		// "file:/a/lab.xml" becomes "file:/a/lab.xml#loc1".
		String origSystemId = URIUtils.getUnescapedSystemId(loc.getOwnerDocument().getSystemId());
		
		String ref = StringUtils.getNonNullString(loc.getId());
		
		return origSystemId + SEPARATOR + ref;
	}
	
	/**
	 * 定義ロケータオブジェクトを返します。
	 * 
	 * @param loc ロケータオブジェクト
	 * @return 定義ロケータオブジェクト
	 */
	protected Locator getDefinitionLocator(Object loc) {
		
		// A definition locator is returned only when the argument is a user locator whose
		// referenced anchor is a resource anchor; any other input, null included, gives null.
		if (loc instanceof UserLocator) {
			
			Anchor an = ((UserLocator)loc).getReferencedAnchor();
			if (an != null) {
				if (an instanceof ResourceAnchor) {
					loc = ((ResourceAnchor)an).getDefinitionLocator();
					return (Locator)loc;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * 定義ロケータオブジェクトを返します。
	 * 
	 * @param loc ロケータオブジェクト
	 * @return 定義ロケータオブジェクト
	 */
	protected UserLocator getDefinitionUserLocator(Object loc) {
		
		if (loc instanceof UserLocator) {
			
			Anchor an = ((UserLocator)loc).getReferencedAnchor();
			if (an != null) {
				if (an instanceof ResourceAnchor) {
					loc = ((ResourceAnchor)an).getDefinitionLocator();
					
					// Unlike getDefinitionLocator, this also returns null when the definition
					// locator is not a user locator, so its result can be given straight to
					// isMatch.
					if (loc instanceof UserLocator) {
						return (UserLocator)loc;
					}
				}
			}
		}
		
		return null;
	}
	
	/**
	 * ロケータからタクソノミーセットオブジェクトを取得します。
	 * 
	 * @param loc ロケータオブジェクト
	 * @return タクソノミーセットオブジェクト
	 */
	protected TaxonomySet getTaxonomySet(Locator loc) {
		TaxonomySet tset;
		
		XBRLDocument doc = loc.getOwnerDocument();
		
		// An instance uses its own taxonomy set, while linkbases and schemas use the set that owns
		// them; any other document type gives null.
		switch (doc.getDocumentType()) {
		case XBRLDocument.DOCUMENT_TYPE_INSTANCE:			// インスタンス
			tset = ((Instance)doc).getTaxonomySet();
			break;
		case XBRLDocument.DOCUMENT_TYPE_LINKBASE:			// リンクベース
			tset = ((Linkbase)doc).getOwnerTaxonomySet();
			break;
		case XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA:			// XML スキーマ
			tset = ((XMLSchema)doc).getOwnerTaxonomySet();
			break;
		default:
			tset = null;
		}
		
		return tset;
	}
}
