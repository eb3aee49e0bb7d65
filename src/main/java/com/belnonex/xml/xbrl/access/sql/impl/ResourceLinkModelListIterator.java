/*
 * Iterates lazily over a resource link's resource models, anchor by anchor. For each anchor in
 * turn it fetches the link's models and returns them one at a time, then moves on. Both hasNext
 * and next call prepareNext, which does work only while prepared is false. A null next marks the
 * end.
 */
package com.belnonex.xml.xbrl.access.sql.impl;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;

import java.util.Iterator;

/**
 * リソースリンクのリンクモデルを順に返すイテレータ。
 */
public class ResourceLinkModelListIterator implements Iterator {

	/** リンク */
	private ResourceLink link;

	/** アンカー */
	private AnchorList anchorList;

	/** アンカーリストインデックス */
	private int anchorIndex;

	/** リンクモデルリスト */
	private LinkModelList linkModelList;

	/** リンクモデルリストインデックス */
	private int linkModelIndex;

	/** prepareFlag */
	private boolean prepared;

	/** next */
	private Object next;

	/** フィルタ */
	private ResourceLinkFilter filter = ResourceLink.FILTER_DO_NOTHING; 

	/** アークロール */
	private String arcrole = null; 

	/** XLink Role */
	private String xlinkRole = null;

	/**
	 * インスタンスを生成する。
	 * @param link リンク
	 */
	public ResourceLinkModelListIterator(ResourceLink link) {
		this.link = link;

		anchorList = link.getAnchors();
		anchorIndex = 0;
		// With no anchors, prepared plus a null next make hasNext report false at once.
		if (anchorList.size() == 0) {
			prepared = true;
			next = null;
		}
	}

	/**
	 * 未サポートの操作。
	 */
	public void remove() {
		throw new UnsupportedOperationException();
	}

	/**
	 * 次のエレメントを取得可能ならば{@code true}を返す。
	 * @return 次のエレメントを取得可能ならば{@code true}
	 */
	public boolean hasNext() {
		prepareNext();
		return next != null;
	}

	/**
	 * 次のエレメントを返す。
	 * @return 次のエレメント
	 */
	public Object next() {
		prepareNext();
		// Clearing prepared makes the following call advance. Repeated hasNext calls without next
		// keep the same element.
		prepared = false;
		return next;
	}

	/**
	 * 次のエレメントを読み込む準備を行う。
	 */
	private void prepareNext() {
		if (prepared) {
			return;
		}
		next = null;
		prepared = true;

		// A null list forces the first fetch, and anchors whose model list is empty are skipped.
		while (linkModelList == null || linkModelIndex >= linkModelList.size()) {
			if (anchorIndex >= anchorList.size()) {
				return;
			}
			Anchor anchor = anchorList.get(anchorIndex++);
			linkModelList = link.getResourceModels(anchor, filter, xlinkRole, arcrole);
			linkModelIndex = 0;
		}
	
		// With anchors A (2 models), B (none) and C (1), the calls yield A0, A1, C0, then null.
		next = linkModelList.get(linkModelIndex++);
	}
}
