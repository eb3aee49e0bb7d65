/*
 * Provides shared list operations for closed definition nodes, which keep their child axes as
 * lists of PredefinedAxisInfo entries. Each entry pairs an axis node with a subtree link model.
 * Every lookup compares nodes by identity (==), not equals, and stops at the first match. The
 * helpers edit the caller's list in place, except getChildAxesList and getChildAxisLinkModelList,
 * which build new lists. insertAxis moves an axis so it sits before another one and takes that
 * neighbour's link model.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkModelListImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkObjectListImpl;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLClosedDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLClosedDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.util.PredefinedAxisInfo;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.util.PredefinedAxisInfoComparator;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLDefinitionNodeSubtreeLinkModel;

import java.util.Arrays;
import java.util.List;

public abstract class AbstractClosedDefinitionNodeImpl extends TLPredefinedNodeImpl implements
		TLClosedDefinitionNode {

	public AbstractClosedDefinitionNodeImpl(TLClosedDefinitionNodeType tlcloseddefinitionnodetype) {
		super(tlcloseddefinitionnodetype);
	}

	public AbstractClosedDefinitionNodeImpl(XWDLinkObject xwdlinkobject,
			GNLGenericLinkImpl gnlgenericlinkimpl, TLClosedDefinitionNodeType type) throws GNLDataModelException {
		super(xwdlinkobject, gnlgenericlinkimpl, type);
	}

	/**
	 * Removes only the first entry whose axis is this exact node and returns at once, so the index
	 * shift after removal never affects the loop; false means no entry matched.
	 */
	protected boolean removeAxis(List<PredefinedAxisInfo> list, TLDefinitionNode tldefinitionnode) {
		int listLength = list.size();
		for(int i=0; i < listLength; i++) {
			if(list.get(i).getAxis() == tldefinitionnode) {
				list.remove(i);
				return true;
			}
		}
		return false;
	}

	/**
	 * Copies the entries into an array and sorts the copy, leaving the caller's list in its
	 * original order; Arrays.sort on objects is stable, so entries the comparator rates equal keep
	 * their list order.
	 */
	protected GNLLinkObjectList getChildAxesList(List<PredefinedAxisInfo> list) {
		PredefinedAxisInfo[] array = new PredefinedAxisInfo[list.size()];
		int listLength = list.size();
		for(int i=0; i < listLength; i++) {
			array[i] = list.get(i);
		}
		Arrays.sort(array, new PredefinedAxisInfoComparator());
		GNLLinkObjectListImpl childAxes = new GNLLinkObjectListImpl();
		for(PredefinedAxisInfo predefiinedAxisInfo : array) {
			childAxes.add(predefiinedAxisInfo.getAxis());
		}
		return childAxes;
	}

	/**
	 * Uses only the first entry's link model, so the list passed to the filter holds at most one
	 * model; that entry's axis owner linkbase decides which arcrole the filter keeps.
	 */
	protected GNLLinkModelList getChildAxisLinkModelList(List<PredefinedAxisInfo> list, GNLLinkFilter gnllinkfilter) {
		GNLLinkModelListImpl gnllinkmodellistimpl = new GNLLinkModelListImpl();
			GNLLinkbase gnllinkbase = null;
			String prefix = null;
			if(list.size() > 0) {
				PredefinedAxisInfo predefinedAxisInfo = list.get(0);
				gnllinkmodellistimpl.add(predefinedAxisInfo.getLinkModel());
				gnllinkbase = predefinedAxisInfo.getAxis().getOwnerLinkbase();
				// The prefix lookups try three table namespaces in a fixed order and stop at the
				// first one the linkbase declares.
				prefix = gnllinkbase.getNamespacePrefix("http://xbrl.org/2014/table");
				if(prefix == null) {
					prefix = gnllinkbase.getNamespacePrefix("http://xbrl.org/PWD/2013-05-17/table");
					if(prefix == null) {
						prefix = gnllinkbase.getNamespacePrefix("http://xbrl.org/PWD/2013-01-16/table");
					}
				}
			}
			// An empty list, or a linkbase that declares none of the three namespaces, falls back
			// to the table-axis arcrole instead of a breakdown arcrole.
			if(prefix == null || gnllinkbase == null) {
				return gnllinkfilter.filter(gnllinkmodellistimpl, null, "http://xbrl.org/arcrole/2011/table-axis");
			}
			// Checks the namespaces in the same order as the prefix search, so the chosen URI is
			// the one whose prefix was found, and each URI maps to the breakdown arcrole of the
			// same version. For example, a linkbase that declares only the second namespace fails
			// the first lookup, succeeds on the second, and is filtered by that version's
			// breakdown arcrole.
			String uri = gnllinkbase.getNamespacePrefix("http://xbrl.org/2014/table") != null ? "http://xbrl.org/2014/table"
					: gnllinkbase.getNamespacePrefix("http://xbrl.org/PWD/2013-05-17/table") != null ? "http://xbrl.org/PWD/2013-05-17/table"
					: "http://xbrl.org/PWD/2013-01-16/table";
			if(uri == null) {
				return gnllinkfilter.filter(gnllinkmodellistimpl, null, "http://xbrl.org/arcrole/2014/table-breakdown");
			} else if(uri.equals("http://xbrl.org/2014/table")) {
				return gnllinkfilter.filter(gnllinkmodellistimpl, null, "http://xbrl.org/arcrole/2014/table-breakdown");
			} else if(uri.equals("http://xbrl.org/PR/2013-12-18/table")) {
				return gnllinkfilter.filter(gnllinkmodellistimpl, null, "http://xbrl.org/arcrole/PR/2013-12-18/table-breakdown");
			} else if(uri.equals("http://xbrl.org/CR/2013-11-13/table")) {
				return gnllinkfilter.filter(gnllinkmodellistimpl, null, "http://xbrl.org/arcrole/CR/2013-11-13/table-breakdown");
			} else if(uri.equals("http://xbrl.org/PWD/2013-08-28/table")) {
				return gnllinkfilter.filter(gnllinkmodellistimpl, null, "http://xbrl.org/arcrole/PWD/2013-08-28/table-breakdown");
			} else if(uri.equals("http://xbrl.org/PWD/2013-05-17/table")) {
				return gnllinkfilter.filter(gnllinkmodellistimpl, null, "http://xbrl.org/arcrole/PWD/2013-05-17/table-breakdown");
			} else {
				return gnllinkfilter.filter(gnllinkmodellistimpl, null, "http://xbrl.org/arcrole/PWD/2013-01-16/table-breakdown");
			}
	}

	/**
	 * Returns the position of the first entry holding this exact node, or -1 if none does.
	 */
	protected int indexAxis(List<PredefinedAxisInfo> list, TLDefinitionNode tldefinitionnode) {
		int listLength = list.size();
		for(int i=0; i < listLength; i++) {
			if(list.get(i).getAxis() == tldefinitionnode) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Requires removedIndex to be a valid position and node2 to remain in the list after the
	 * removal; otherwise remove throws IndexOutOfBoundsException, or getAxisInfo returns null and
	 * building the new entry throws NullPointerException.
	 */
	protected TLDefinitionNodeSubtreeLinkModel insertAxis(List<PredefinedAxisInfo> list, int removedIndex, TLDefinitionNode tldefinitionnode, TLDefinitionNode tldefinitionnode2) {
		list.remove(removedIndex);
		// This lookup must come after the removal because removing an earlier entry shifts node2
		// down by one. For example, moving A before C in [A, B, C] removes index 0 to give [B, C],
		// finds C at 1, and inserts a new A entry there, giving [B, A, C].
		int index = indexAxis(list, tldefinitionnode2);
		PredefinedAxisInfo predefinedAxisInfo2 = getAxisInfo(list, tldefinitionnode2);
		// The moved node gets a fresh entry that shares node2's link model rather than keeping its
		// own.
		PredefinedAxisInfo predefinedAxisInfo3 = new PredefinedAxisInfo(tldefinitionnode, predefinedAxisInfo2.getLinkModel());
		list.add(index, predefinedAxisInfo3);
		return predefinedAxisInfo3.getLinkModel();
	}

	protected PredefinedAxisInfo getAxisInfo(List<PredefinedAxisInfo> list, TLDefinitionNode tldefinitionnode) {
		int listLength = list.size();
		for(int i=0; i < listLength; i++) {
			PredefinedAxisInfo predefinedAxisInfo = list.get(i);
			if(predefinedAxisInfo.getAxis() == tldefinitionnode) {
				return predefinedAxisInfo;
			}
		}
		return null;
	}

	/**
	 * Finds the moving node's index and delegates only when node2 is present; when node2 is
	 * absent, the list is left unchanged and null is returned.
	 */
	protected  TLDefinitionNodeSubtreeLinkModel insertAxis(List<PredefinedAxisInfo> list, TLDefinitionNode tldefinitionnode, TLDefinitionNode tldefinitionnode2) {
		int removedIndex = indexAxis(list, tldefinitionnode);
		TLDefinitionNodeSubtreeLinkModel tldefinitionnodesubtreelinkmodel = null;
		if(containsAxis(list, tldefinitionnode2)) {
			tldefinitionnodesubtreelinkmodel = insertAxis(list, removedIndex, tldefinitionnode, tldefinitionnode2);
		} else if(containsAxis(list, tldefinitionnode2)) {
			tldefinitionnodesubtreelinkmodel = insertAxis(list, removedIndex, tldefinitionnode, tldefinitionnode2);
		} else if(containsAxis(list, tldefinitionnode2)) {
			tldefinitionnodesubtreelinkmodel = insertAxis(list, removedIndex, tldefinitionnode, tldefinitionnode2);
		}
		return tldefinitionnodesubtreelinkmodel;
	}

	protected boolean containsAxis(List<PredefinedAxisInfo> list,TLDefinitionNode tldefinitionnode) {
		int listLength = list.size();
		for(int i=0; i < listLength; i++) {
			if(list.get(i).getAxis() == tldefinitionnode) {
				return true;
			}
		}
		return false;
	}
}
