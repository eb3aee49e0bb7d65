/*
 * Removes contexts from an XBRL instance in two passes, both called on one shared object: merging
 * structurally equal contexts into the first of each group, and deleting contexts that no item
 * refers to. Two lists carry state between the passes. processedContexts holds each context
 * already handled, so none is reported twice, and keptContexts holds merge results that the unused
 * pass must not delete. The instance is changed only when executeRemoving is "yes", but the result
 * reports are produced either way.
 */
package com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.impl;

import com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.InstanceOptimizerErrorHandler;
import com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.InstanceOptimizerException;
import com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.InstanceOptimizerResult;
import com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.InstanceOptimizerResultHandler;
import com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.util.ContextOptimizeInfo;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ContextOptimizer extends BaseOptimizer {

	Map options;
	//既に処理されたコンテキスト
	List processedContexts = null;
	//残すべきコンテキスト
	List keptContexts = null;
	/**
	 * ContextOptimizerを作成します。
	 */
	public ContextOptimizer(
		InstanceOptimizerResultHandler rh,
		InstanceOptimizerErrorHandler eh,
		Map options) {
		super(rh, eh);
		this.options = options;
		this.processedContexts = new ArrayList();
		this.keptContexts = new ArrayList();
	}

	public void removeUnusedContext(Instance xbrl)
		throws InstanceOptimizerException {
		try {
			ContextList contexts = xbrl.getContexts();
			//現在使用されているコンテキスト
			List currentContexts = new ArrayList();
			// Only the instance's children are walked here, but collectUsedContexts descends into
			// tuples, so an item nested in tuples at any depth counts as using its context.
			InstanceElementList childList = xbrl.getChildren();
			int len = childList.size();
			for (int i = 0; i < len; i++) {
				UserElement ue = (UserElement) childList.get(i);

				this.collectUsedContexts(ue, currentContexts);
			}
			//使用されていないコンテキストを削除する
			List willDeleteContexts = new ArrayList();
			int len2 = contexts.size();
			for (int i = 0; i < len2; i++) {
				Context con = contexts.get(i);
				// A context is deleted only if no item uses it and it is not a merge result kept
				// by removeDuplicatedContext. Example: with contexts c1, c2 and c3, items on c1
				// and c3, and nothing kept, only c2 is deleted.
				if (!currentContexts.contains(con)) {
					if (!this.keptContexts.contains(con)) {
						willDeleteContexts.add(con);
					}
				}
			}
			int len3 = willDeleteContexts.size();
			for (int i = 0; i < len3; i++) {
				Context con = (Context) willDeleteContexts.get(i);
				// Skips contexts the duplicate pass already handled. This matters when
				// executeRemoving is "no": merged duplicates that no item refers to then stay in
				// the instance and would otherwise be reported again as unused.
				if (!this.processedContexts.contains(con)) {
					this.processedContexts.add(con);
					if(options.get("executeRemoving").equals("yes")){
					xbrl.removeContext(con);
					}
					String code = InstanceOptimizerResult.RESULT_REMOVED_UNUSED_CONTEXT;
					Object[] params = { con.getId(), xbrl.getSystemId()};
					Object[] sups = { con };
					InstanceOptimizerResult result = createResult(code, params, xbrl.getSystemId(), sups);
					setResult(result, new Object[0], xbrl.getSystemId(), new Object[] {
						con,
						xbrl });
				}
			}
		} catch (InstanceOptimizerException e) {
			throw e;
		} catch (Exception e) {
			setException(createException(InstanceOptimizerException.FATAL_ERROR_IS_OCCURRED_WHEN_REMOVE_UNUSED_CONTEXT,
									"fatalError",
									new Object[0],
									xbrl.getSystemId(),
									new Object[] { e },
									e),
						 new Object[0],
						 xbrl.getSystemId(),
						 new Object[] { e
			});
		}
	}

	/**
	 * @param ue
	 * @param userdCons 使用されているコンテキストを追加するリスト
	 */
	private void collectUsedContexts(UserElement ue, List userdCons) {
		//コンテキストの使用
		if (ue.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM
			|| ue.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
			// Items of either kind contribute their context when it is set. An item with no
			// context adds nothing, and element types other than items and tuples are ignored.
			Context con = ((Item) ue).getContext();
			if (con != null) {
				userdCons.add(con);
			}
		}
		//tupleの場合は再帰をする
		else if (ue.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE) {
			InstanceElementList childList = ue.getChildren();
			int len3 = childList.size();
			for (int i = 0; i < len3; i++) {
				UserElement ue0 = (UserElement) childList.get(i);
				this.collectUsedContexts(ue0, userdCons);
			}
		}

	}

	/**
	 * 重複したコンテキストを除去する。
	 *
	 * @param xbrl 最適化対象のインスタンス
	 */
	public void removeDuplicatedContext(Instance xbrl)
		throws InstanceOptimizerException {
		ContextOptimizeInfo[] optiInfo = findDuplicatedContexts(xbrl);
		// 重複箇所がない場合
		if (optiInfo == null) {
			return;
		}
		for (int i = 0; i < optiInfo.length; i++) {
			mergeDuplicatedContexts(xbrl, optiInfo[i]);
		}
	}

	/**
	 * 重複したコンテキストをremoveします。
	 *
	 * @param xbrl 
	 * @param optiInfo 
	 */
	private void mergeDuplicatedContexts(
		Instance xbrl,
		ContextOptimizeInfo optiInfo)
		throws InstanceOptimizerException {
		try {
			// マージ対象となるコンテキストのリストを生成
			List targetContexts = new ArrayList(optiInfo.getTargetContextCount());
			for (int i = 0, end = optiInfo.getTargetContextCount(); i < end; i++) {
				Context target = optiInfo.getTargetContext(i);
				// マージ後のコンテキストは除外
				if (target == optiInfo.getResultContext()) {
					continue;
				}
				targetContexts.add(target);
			}
			//このコンテキストを参照しているユーザーエレメントを取得する
			InstanceElementFilter filter = new InstanceElementFilter() {

				private final List contextsToMatch = targetContexts;

				public boolean accept(InstanceElement ie) {
					if (!(ie instanceof Item)) {
						return false;
					}
					Item item = (Item) ie;
					return contextsToMatch.contains(item.getContext()) ? true : false;
				}
			};
			// 結果として使われるコンテキストを取得
			Context result = optiInfo.getResultContext();
			Map contextRefItemsMap = new HashMap();
			for (int i = 0, end = targetContexts.size(); i < end; i++) {
				// Each target starts with an empty list, so a duplicate that no item refers to is
				// still removed and reported, with an empty item list.
				contextRefItemsMap.put(targetContexts.get(i), new ArrayList());
			}
			//現在のinstance文書中のマージ対象になるコンテキストを含むuser element を取得する
			InstanceElementList refItems = xbrl.getDescendantsAndSelf(filter);
			for (int i = 0, end = refItems.size(); i < end; i++) {
				Item item = (Item) refItems.get(i);
				Context con = item.getContext();
				List list = null;
				if (contextRefItemsMap.containsKey(con)) {
					list = (List) contextRefItemsMap.get(con);
					list.add(item);
				} else {
					list = new ArrayList();
					list.add(item);
					contextRefItemsMap.put(con, list);
				}
				//コンテキストの参照を書き変える
				if(options.get("executeRemoving").equals("yes")){
					// The item is grouped under its old context before being repointed, so the
					// report still lists which items used each removed duplicate.
					item.setContext(result);
				}
			}
			//マージしたコンテキストはXBRL文書中から削除する
			for (int i = 0, end = targetContexts.size(); i < end; i++) {
				Context context = (Context) targetContexts.get(i);
				if (this.processedContexts.contains(context)) {
					continue;
				} else {
					this.processedContexts.add(context);
					//マージ後のコンテキストは削除しない
					if (!this.keptContexts.contains(result)
						&& refItems.size() != 0) {
						this.keptContexts.add(result);
					}
					if (contextRefItemsMap.containsKey(context)) {
						List refitems = (List) contextRefItemsMap.get(context);
						if(options.get("executeRemoving").equals("yes")){
							xbrl.removeContext(context);
						}
						String code = InstanceOptimizerResult.RESULT_REMOVED_DUPLICATED_CONTEXT;
						Object[] params = {
							context.getId(),
							result.getId(),
							xbrl.getSystemId()};
						// The report supplies the surviving context, the removed one and the items
						// that referred to it.
						Object[] sups = { result, context, refitems };
						InstanceOptimizerResult rst = createResult(code, params, xbrl.getSystemId(), sups);
						setResult(rst, new Object[0], xbrl.getSystemId(), new Object[] {
							context,
							xbrl });
					}
				}
			}
		}catch (InstanceOptimizerException e) {
			throw e;
		}catch (Exception e) {
			setException(createException(InstanceOptimizerException.FATAL_ERROR_IS_OCCURRED_WHEN_REMOVE_DUPLICATED_CONTEXT,
									"fatalError",
									new Object[0],
									xbrl.getSystemId(),
									new Object[] { e },
									e),
						 new Object[0],
						 xbrl.getSystemId(),
						 new Object[] { e
			});
		}
	}

	/**
	 * 重複したコンテキストを見つけます。
	 *
	 * @param xbrl instance
	 * @return 重複がない場合はnull
	 */
	private ContextOptimizeInfo[] findDuplicatedContexts(Instance xbrl) {
		List optiInfoList = new ArrayList();

		ContextList contextList = xbrl.getContexts();
		// Holds contexts already placed in a group as duplicates, so they are neither compared
		// again nor used to start another group.
		Set processedIndex = new HashSet();
		for (int i = 0, end = contextList.size(); i < end; i++) {
			if (processedIndex.contains(contextList.get(i))) {
				continue;
			}
			ContextOptimizeInfo optiInfo = null;
			for (int j = i + 1; j < end; j++) {
				if (processedIndex.contains(contextList.get(j))) {
					continue;
				}
				// The first context of a group becomes both its result and its first target.
				// Example: with A, B, C and D, where A, C and D match under s_equals, one group is
				// built with result A and targets A, C and D, and the outer scans at C and D are
				// skipped.
				if (contextList.get(i).s_equals(contextList.get(j))) {
					// 今まで重複コンテキストが見つかっていない場合は新規に作成
					if (optiInfo == null) {
						optiInfo = new ContextOptimizeInfo();
						optiInfo.setResultContext(contextList.get(i));
						optiInfo.addTargetContext(contextList.get(i));
						// 重複コンテキストリストに加える
						optiInfoList.add(optiInfo);
					}
					optiInfo.addTargetContext(contextList.get(j));
					processedIndex.add(contextList.get(j));
				}
			}
		}
		// Returns null rather than an empty array when nothing is duplicated;
		// removeDuplicatedContext tests for that null.
		if(optiInfoList.isEmpty()){
			return null;
		}
		return (ContextOptimizeInfo[]) optiInfoList.toArray(new ContextOptimizeInfo[optiInfoList.size()]);
	}
}
