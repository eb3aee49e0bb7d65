/*
 * Relationship built from two filters: a role is contained when the role filter accepts it, and a
 * role and context are related when the context filter also accepts the context. The name and both
 * filters can be replaced through the setters at any time.
 */
package com.belnonex.xml.xbrl.util.xwand.relationship;

import com.belnonex.xml.xbrl.util.modelcreate.Filter;
import com.belnonex.xml.xbrl.xwand.instance.Context;

/**
 * 拡張リンクロールのフィルタとコンテキストのフィルタの組による対応関係。
 * 拡張リンクロールのフィルタが受け付けるロールに、コンテキストのフィルタが受け付けるコンテキストが対応する。
 */
public class XLinkRoleContextFilter implements XLinkRoleContextRelationship {
	private String name;
	private Filter xlinkRoleFilter;
	private Filter contextFilter;

	/**
	 * @param name 名前
	 * @param xlinkRoleFilter 拡張リンクロール(String)のフィルタ
	 * @param contextFilter コンテキスト(Context)のフィルタ
	 */
	public XLinkRoleContextFilter(String name, Filter xlinkRoleFilter, Filter contextFilter) {
		this.name = name;
		this.xlinkRoleFilter = xlinkRoleFilter;
		this.contextFilter = contextFilter;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Filter getXLinkRoleFilter() {
		return xlinkRoleFilter;
	}

	public void setXLinkRoleFilter(Filter xlinkRoleFilter) {
		this.xlinkRoleFilter = xlinkRoleFilter;
	}

	public Filter getContextFilter() {
		return contextFilter;
	}

	public void setContextFilter(Filter contextFilter) {
		this.contextFilter = contextFilter;
	}

	public boolean containsRelationship(String xlinkRole) {
		// A null role filter means the relationship contains no role.
		return xlinkRoleFilter != null && xlinkRoleFilter.accept(xlinkRole);
	}

	public boolean hasRelationship(String xlinkRole, Context context) {
		// The role test runs first, and a null context filter rejects every pair.
		return containsRelationship(xlinkRole) && contextFilter != null && contextFilter.accept(context);
	}

	public String toString() {
		return name;
	}
}
