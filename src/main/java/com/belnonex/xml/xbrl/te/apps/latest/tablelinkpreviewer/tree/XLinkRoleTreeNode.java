/*
 * Tree node of type XLINK_ROLE that wraps one table in a TLXLinkRole holder, so the role URI can
 * be read from the table's resource information. Rebuilding the node gives it a TableNodeTreeNode
 * child for the same table.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.tree;

import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;

import java.util.Stack;

public class XLinkRoleTreeNode extends ExtendedMutableTreeNode {

	/**
	 * The serial version unique id.
	 */
	private static final long serialVersionUID = 1730477803102856163L;

	public XLinkRoleTreeNode(TLTable table) {
		super(new TLXLinkRole(table), TreeNodeType.XLINK_ROLE);
	}

	@Override
	public TLTable getTable() {
		return getXLinkRole().getTable();
	}

	public TLXLinkRole getXLinkRole() {
		return (TLXLinkRole) getTableLinkObject();
	}

	@Override
	public void rebuild(Stack<Object> path) {
		// The parent's rebuild runs first, and the table child is added after it with the same
		// path stack.
		super.rebuild(path);
		TLTable table = getXLinkRole().getTable();
		addChild(new TableNodeTreeNode(table), path);
	}

	/**
	 * role object.
	 */
	public static final class TLXLinkRole {
		private TLTable table;

		public TLXLinkRole(TLTable table) {
			this.table = table;
		}

		public TLTable getTable() {
			return table;
		}

		public String getXLinkRole() {
			// Looked up from the table on each call, not stored.
			return getTable().getResourceInformation().getXLinkRole();
		}
	}

}
