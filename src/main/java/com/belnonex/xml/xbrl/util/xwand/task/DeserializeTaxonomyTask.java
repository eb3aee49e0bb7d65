/*
 * Reads a serialized taxonomy set through the processor and, when
 * CommonConstants.ALPHA_FUNCTION_ENABLED is set, repairs its relation links. The repair runs for
 * link types 0 to 3. It first walks the links reachable from each root and removes parent-child
 * pairs that carry no link information. It then goes through the XLink declarations of every
 * linkbase of that type and, for each link information, re-adds a missing child, missing link
 * information, and a root for a parent that no root reaches. Each repair is logged, and the
 * elapsed time is logged at the end.
 */
package com.belnonex.xml.xbrl.util.xwand.task;

import com.belnonex.xml.xbrl.util.CommonConstants;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.util.HashSet;
import java.util.Set;

/**
 * TaxonomySetをデシリアライズするタスクです。
 */
public class DeserializeTaxonomyTask extends Task {
	XBRLProcessor processor;
	TaxonomySet taxonomySet;
	InputStream inputStream;
	XBRLEntityResolver entityResolver;

	// リソースファイル登録
	static {
		MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
	}

	/**
	 * コンストラクタ
	 */
	public DeserializeTaxonomyTask(InputStream is) {
		setName(MessageCreator.createMessage("common_xwand.msgDesTaxonomy"));

		inputStream = is;
		// XWandUtilsからXBRLProcessorを取得
		processor = XWandUtils.createXBRLProcessor();
		// エラーハンドラをセット
		TaskXBRLErrorHandler handler = new TaskXBRLErrorHandler(this);
		processor.setErrorHandler(handler);
	}

	/**
	 * TaxonomySetをDeserializeする。
	 * @throws Exception Deserialize に失敗した場合
	 * 
	 */
	protected void performTask() throws Exception {
		if (getStatusHandler() != null) {
			getStatusHandler().setIndeterminate(true);
		}
		// 実行開始時間の取得
		long startTime = System.currentTimeMillis();

		// Buffered for the processor's read; closing it in finally closes the caller's stream too.
		BufferedInputStream bis = new BufferedInputStream(inputStream);

		try {
			taxonomySet = processor.deserializeTaxonomySet(bis);
		} catch	(java.io.InvalidClassException ie) {
			// Only the class-version failure gets the incompatible-binary message; other
			// exceptions pass through unchanged.
			throw new InvalidClassException(MessageCreator.createMessage("common_xwand.errUncompatibleBinary"));
		} finally {
			bis.close();
		}

		if (CommonConstants.ALPHA_FUNCTION_ENABLED) {
			repairRelations();
		}

		// 実行終了時間の取得
		long endTime = System.currentTimeMillis();
		// 実行時間を算出
		Long executeTime = new Long(endTime - startTime);
		// ログ出力
		Object[] args = {executeTime};
		getLogHandler().log(0, 
				MessageCreator.createMessage("common.message.deserializeCompleted", args));
	}

	// リレーションの修復
	private void repairRelations() {
		// Covers link types 0 through 3 inclusive, pruning first and then restoring for each type
		// before moving to the next.
		for (short linkType = 0; linkType <= 3; linkType++) {
			// 再帰的に多重リンクの連鎖をチェック
			Set visiteds = new HashSet();
			LinkList rootLinks = XWandUtils.getRootRelationLinks(taxonomySet, linkType);
			for (int j = 0, n = rootLinks.size(); j < n; ++j) {
				RelationLink link = (RelationLink) rootLinks.get(j);		
				pruneChildLinks(link, visiteds);
			}
			
			// LinkInformationをチェック
			XBRLDocumentList docs = taxonomySet.getAllLinkbases(linkType);
			for (int i = 0, m = docs.size(); i <m; ++i) {
				restoreRelations(docs.get(i));
			}
		}
	}
	
	// リンク情報のない子リンクを再帰的に削除
	private void pruneChildLinks(RelationLink link, Set visiteds) {
		// Marking before descending stops the recursion on cycles.
		if (visiteds.contains(link)) {
			return;
		}
		visiteds.add(link);
		
		LinkList children = link.getChildren();
		// Walks from the last child down, so removing entry i leaves the entries 0 to i-1 still to
		// visit in place; a removed child is still recursed into.
		for (int i = children.size() - 1; i >= 0; --i) {
			RelationLink child = (RelationLink) children.get(i);
			// Example: a parent with children A and B where only B has link information keeps B
			// and drops A.
			if (link.getLinkInformationList(child).size() == 0) {
				getLogHandler().log(2, 
							"no link information: deleted: " + link + " -> " + child);
				link.removeChild(child);
			}
			pruneChildLinks(child, visiteds);
		}
	}
	
	// LinkInformationによりrelationLink間の関係を修復
	private void restoreRelations(XBRLDocument d) {
		XLinkDeclList declsList = d.getXLinkDecls();
		
		// linkinformationによる復元
		for (int i = 0, n = declsList.size(); i < n; ++i) {
			XLinkDecl decl = declsList.get(i);
			LinkInformationList linkInfos = decl.getLinkInformationList();
			for (int j = 0, n2 = linkInfos.size(); j < n2; ++j) {
				LinkInformation info = linkInfos.get(j);
				// The owner link model gives the parent and child this link information belongs
				// to.
				RelationLinkModel lm = (RelationLinkModel)info.getOwnerLinkModel();
				RelationLink parent = lm.getParentRelationLink();
				RelationLink child = lm.getChildRelationLink();

				// relation
				if (!parent.getChildren().contains(child)) {
					getLogHandler().log(2, 
						"no relation: added: role=\"" + decl.getRole() + "\", "
							+parent +" -> "+ child);
					parent.addChild(child);
				}
				
				// linkinformation
				LinkInformationList infos = parent.getLinkInformationList(child);
				if (!infos.contains(info)) {
					getLogHandler().log(2, 
							"no link information: added: role=\"" + decl.getRole() + "\", "
								+parent +" -> "+ child);
					parent.addLinkInformation(child, info);
				}
				
				// route (ルートから到達できない場合はルートに追加)
				RelationLink root = findRelationLinkByAnchor(parent.getLinkType(), parent.getAnchor());
				if (root == null) {
					getLogHandler().log(2, 
								"no route: added: role=\"" + decl.getRole() + "\", "
									+parent +" -> "+ child);
					XWandUtils.addRootRelationLink(taxonomySet, parent);
				}
			}
		}
	}

	// 指定したアンカーのリレーションリンクを取得
	private RelationLink findRelationLinkByAnchor(short linkType, Anchor anchor) {
		// Returns the first match in root order, or null when no root holds the anchor, including
		// when there are no roots.
		LinkList rootLinks = XWandUtils.getRootRelationLinks(taxonomySet, linkType);
		for (int i = 0, n = rootLinks.size(); i < n; ++i) {
			RelationLink link = ((RelationLink) rootLinks.get(i)).getRelationLinkByAnchor(anchor);
			if (link != null) {
				return link;
			}
		}
		return null;
	}

	/**
	 * TaxonomySetを取得する。
	 * @return TaxonomySet TaxonomySet
	 */
	public TaxonomySet getTaxonomySet() {
		return taxonomySet;
	}

	/**
	 * XBRLEntityResolverを取得する。
	 * 
	 * @return XBRLEntityResolver XBRLEntityResolver
	 */
	public XBRLEntityResolver getEntityResolver() {
		return entityResolver;
	}

	/**
	 * XBRLEntityResolverを設定する。
	 * 
	 * @param entityResolver XBRLEntityResolver
	 */
	public void setEntityResolver(XBRLEntityResolver entityResolver) {
		this.entityResolver = entityResolver;
		// The resolver is kept for the getter and given to the processor, so it must be set before
		// the task runs.
		processor.setEntityResolver(this.entityResolver);
	}

}
