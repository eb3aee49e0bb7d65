/*
 * Chains two filters of the same kind, so the second filter runs on the list the first one
 * returns. One constructor fills the relation-link pair and the other fills the resource-link
 * pair, and the pair left unset stays null. The relation and resource filter methods each use only
 * their own pair. The link-model overload checks which pair is set and chains that one. Both
 * filters are required at construction and are never replaced afterwards.
 */
package com.belnonex.xml.xbrl.xwand.common.filter;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;

import java.io.Serializable;

public final class UnionFilter implements RelationLinkFilter, ResourceLinkFilter,Serializable {
	private static final long serialVersionUID = 5190107595355688034L;

	/**
	 * Set only by the relation-link constructor; filter1 runs first and filter2 receives its
	 * result.
	 */
	private RelationLinkFilter filter1;
	private RelationLinkFilter filter2;
	/**
	 * Set only by the resource-link constructor; filter3 runs first and filter4 receives its
	 * result.
	 */
	private ResourceLinkFilter filter3;
	private ResourceLinkFilter filter4;

	/**
	 * コンストラクタ
	 * @param filter1 1つ目のフィルタ
	 * @param filter2 2つ目のフィルタ
	 */
	public UnionFilter(RelationLinkFilter filter1, RelationLinkFilter filter2) {
		// Rejecting null here means the chained calls below need no checks of their own for the
		// pair that was set.
		if ((filter1==null)||(filter2==null)) {
			throw new NullPointerException();
		}
		this.filter1 = filter1;
		this.filter2 = filter2;
	}
	
	/**
	 * コンストラクタ
	 * @param filter1 1つ目のフィルタ
	 * @param filter2 2つ目のフィルタ
	 */
	public UnionFilter(ResourceLinkFilter filter1, ResourceLinkFilter filter2) {
		if ((filter1==null)||(filter2==null)) {
			throw new NullPointerException();
		}
		this.filter3 = filter1;
		this.filter4 = filter2;
	}

	/**
	 * 1つ目のフィルタの結果のリストに２つ目のフィルタを適用する
	 */
	public LinkList filter(RelationLink rl, LinkList list, String namespaceURI, String localName) {
		// Requires an instance built with the relation-link constructor, because only that
		// constructor sets filter1 and filter2.
		return filter2.filter(rl, filter1.filter(rl, list, namespaceURI, localName), namespaceURI, localName);
	}


	/**
	 * 1つ目のフィルタの結果のリストに２つ目のフィルタを適用する
	 */
	public LinkList filter(LinkList list, RelationLink rl, String namespaceURI, String localName) {
		return filter2.filter(filter1.filter(list, rl, namespaceURI, localName), rl, namespaceURI, localName);
	}

	/**
	 * 1つ目のフィルタの結果のリストに２つ目のフィルタを適用する
	 * 
	 * @param rlFilter
	 *            対象となる {@link com.belnonex.xml.xbrl.xwand.common.ResourceLink} オブジェクト
	 * @param anchor
	 *            対象となる {@link com.belnonex.xml.xbrl.xwand.common.Anchor}
	 * @param res
	 *            取得元の {@link com.belnonex.xml.xbrl.xwand.common.ResourceList}
	 * @param namespaceURI
	 *            指定 Resource の Namespace URI
	 * @param localName
	 *            指定 Resource Local Name
	 * @return フィルタ結果のリスト結果
	 */
	public ResourceList filter(ResourceLink rlFilter, Anchor anchor, ResourceList res, String namespaceURI, String localName) {
		// Requires an instance built with the resource-link constructor, because only that
		// constructor sets filter3 and filter4.
		return filter4.filter(rlFilter, anchor, filter3.filter(rlFilter, anchor, res, namespaceURI, localName), namespaceURI, localName);
	}

	/**
	 * 1つ目のフィルタの結果のリストに２つ目のフィルタを適用する
	 */
	public LinkModelList filter(LinkModelList ll, String namespaceURI, String localName) {
		// A null relation pair means the resource constructor was used, so the resource pair is
		// chained instead.
		if ((filter1 == null) || (filter2 == null)) {
			return filter4.filter(filter3.filter(ll, namespaceURI, localName), namespaceURI,
					localName);
		} else {
			return filter2.filter(filter1.filter(ll, namespaceURI, localName), namespaceURI, localName);
		}
	}

}
