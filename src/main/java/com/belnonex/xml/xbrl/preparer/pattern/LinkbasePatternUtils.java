/*
 * Static helpers that turn a LinkbaseCombination's file names into concrete linkbase documents.
 * Candidates come from a taxonomy set or a schema, and each name is matched against a document's
 * unescaped system ID. The match splits the candidates into an ignored set and an ordered target
 * list. The target list also drives a search of the resolved relation-link graph for every arc
 * owned by a target linkbase.
 */
package com.belnonex.xml.xbrl.preparer.pattern;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;

public class LinkbasePatternUtils {

	/**
	 * Link types whose linkbases count as candidates. Both getAllCombinationLinkbases overloads
	 * walk this array.
	 */
	private static final short[] linkTypes = {
		1,
	};

	/*
	 * TaxonomySet に開かれている情報からリンクベースの集合を取得する
	 */
	public static final Set getAllCombinationLinkbases(TaxonomySet taxonomySet) {

		// A set, so a document listed under several link types appears only once.
		Set set = new HashSet();

		int size = linkTypes.length;
		for (int i = 0; i < size; i++) {
			XBRLDocumentList linkbases =
				taxonomySet.getPrimaryLinkbases(linkTypes[i]);

			int sz = linkbases.size();
			for (int j = 0; j < sz; j++) {
				set.add(linkbases.get(j));
			}
		}
		return set;
	}

	/*
	 * XMLスキーマからリンクベースの集合を取得する
	 */
	public static final Set getAllCombinationLinkbases(XMLSchema schema) {

		Set set = new HashSet();

		int size = linkTypes.length;
		for (int i = 0; i < size; i++) {
			XBRLDocumentList linkbases =
				schema.getLinkbases(linkTypes[i]);

			int sz = linkbases.size();
			for (int j = 0; j < sz; j++) {
				set.add(linkbases.get(j));
			}
		}
		return set;
	}

	public static final Set getIgnoredLinkbases(
			Set allCombinationLinkbases, LinkbaseCombination combination) {

		// Ignored means every candidate whose unescaped system ID is not exactly one of the file
		// names. For example, candidates with IDs a.xml and b.xml and files {a.xml} leave {b.xml}.
		// The input set is copied, not changed.
		String[] linkbases = combination.getLinkbaseFiles();
		Set linkbaseSet = new HashSet(linkbases.length);
		Set ignoredLinkbases = new HashSet(allCombinationLinkbases);

		for (int i = 0; i < linkbases.length; i++) {
			String linkbase = linkbases[i];
			linkbaseSet.add(linkbase);
		}

		Iterator iterator = ignoredLinkbases.iterator();
		while (iterator.hasNext()) {
			XBRLDocument linkbase = (XBRLDocument)iterator.next();
			String linkbaseFile = URIUtils.getUnescapedSystemId(
					linkbase.getSystemId());
			if (linkbaseSet.contains(linkbaseFile)) {
				iterator.remove();
			}
		}

		return ignoredLinkbases;
	}

	public static final List getTargetLinkbases(
			Set allCombinationLinkbases, LinkbaseCombination combination) {

		String[] linkbases = combination.getLinkbaseFiles();
		final List linkbaseFileList = new ArrayList(linkbases.length);
		List targetLinkbases = new ArrayList(2);

		for (int i = 0; i < linkbases.length; i++) {
			String linkbase = linkbases[i];
			linkbaseFileList.add(linkbase);
		}

		Iterator iterator = allCombinationLinkbases.iterator();
		while (iterator.hasNext()) {
			XBRLDocument linkbase = (XBRLDocument)iterator.next();
			String linkbaseFile = URIUtils.getUnescapedSystemId(
					linkbase.getSystemId());
			// Membership uses exact string equality, the same test getIgnoredLinkbases uses, so
			// targets and ignored linkbases split the candidates between them.
			if (linkbaseFileList.contains(linkbaseFile)) {
				targetLinkbases.add(linkbase);
			}
		}

		// Orders the targets by the position of the first file name contained in each system ID,
		// so they follow the combination's order rather than the set's iteration order. For
		// example, files {b.xml, a.xml} put the b.xml document first.
		Collections.sort(targetLinkbases, new Comparator() {
			public int compare(Object obj1, Object obj2) {
				XBRLDocument doc1 = (XBRLDocument)obj1;
				XBRLDocument doc2 = (XBRLDocument)obj2;
				return linkbaseIndex(doc1) - linkbaseIndex(doc2);
			}
			private int linkbaseIndex(XBRLDocument linkbase) {
				int size = linkbaseFileList.size();
				for (int j = 0; j < size; j++) {
					String linkbaseFile = (String)linkbaseFileList.get(j);
					String systemId = URIUtils.getUnescapedSystemId(
							linkbase.getSystemId());
					if (systemId.indexOf(linkbaseFile) != -1) {
						return j;
					}
				}
				return -1;
			}
		});

		return targetLinkbases;
	}

	public static Set getLinkbaseCombinationRelationLinkModels(
			TaxonomySet taxonomySet,
			short linkType,
			Set allCombinationLinkbases,
			LinkbaseCombination combination) {

		// Returns the child models reached from every resolving root whose arc lives in a target
		// linkbase. The set removes duplicates that are reached along several paths.
		List targetLinkbases = getTargetLinkbases(allCombinationLinkbases, combination);

		Set rtn = new HashSet();
		LinkList roots = taxonomySet.getRootRelationLinks(
				linkType, RelationLink.FILTER_RESOLVING, null, null);

		int size = roots.size();
		for (int i = 0; i < size; i ++) {
			RelationLink root = (RelationLink)roots.get(i);
			collectMatchingRelationLinks(root,
					targetLinkbases, rtn, new Stack());
		}

		return rtn;
	}

	/**
	 * Walks the graph depth-first, with ancestors holding the current path. A child already on the
	 * path is still checked but not entered again, which stops cycles, and the push and pop must
	 * stay paired around the loop.
	 */
	private static void collectMatchingRelationLinks(
			RelationLink link, Collection targetLinkbases, Set rtn, Stack ancestors) {

		ancestors.push(link);

		LinkModelList childModels = link.getChildModels(RelationLink.FILTER_RESOLVING, null, null);

		int size = childModels.size();
		for (int i = 0; i < size; i ++) {
			RelationLinkModel childModel = (RelationLinkModel)childModels.get(i);
			LinkInformation information = childModel.getLinkInformation();

			XBRLDocument linkbase = information.getArc().getOwnerXLinkDecl().getOwnerDocument();
			if (targetLinkbases.contains(linkbase)) {
				rtn.add(childModel);
			}

			RelationLink child = childModel.getChildRelationLink();
			if (!ancestors.contains(child)) {
				collectMatchingRelationLinks(child, targetLinkbases, rtn, ancestors);
			}
		}

		ancestors.pop();
	}
}
