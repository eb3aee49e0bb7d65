/*
 * Keeps an ordered list of PredefinedAxisInfo entries, each pairing a child axis node with a link
 * model, and gives subclasses helpers to find, remove, reposition and list those axes. Every
 * lookup matches entries by object identity, not by equals. The caller's list is the shared state:
 * removeAxis and insertAxis change it in place. insertAxis moves an existing child entry so it
 * sits just before its parent, built on the parent's link model. getChildAxesList returns the axes
 * in the order set by PredefinedAxisInfoComparator.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkObjectListImpl;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLClosedDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLClosedDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.util.PredefinedAxisInfo;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.util.PredefinedAxisInfoComparator;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLDefinitionNodeSubtreeLinkModel;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.RNTableUtils;

import java.util.Arrays;
import java.util.List;

public abstract class AbstractClosedDefinitionNodeImpl
	extends TLPredefinedNodeImpl
	implements TLClosedDefinitionNode
{

	public AbstractClosedDefinitionNodeImpl(TLClosedDefinitionNodeType type) {
		super(type);
	}

	public AbstractClosedDefinitionNodeImpl(XWDLinkObject xwandLinkObject,
		GNLGenericLinkImpl link, TLClosedDefinitionNodeType type) throws GNLDataModelException
	{
		super(xwandLinkObject, link, type);
	}

	/**
	 * Walks from the end so that removing an entry does not shift entries not yet checked; every
	 * entry whose axis is this child is removed, and the result is true if at least one was.
	 */
	protected boolean removeAxis(List<PredefinedAxisInfo> preList, TLDefinitionNode child) {
		boolean result = false;
		for (int i = preList.size() - 1; i >= 0; i--) {
			if (preList.get(i).getAxis() == child) {
				preList.remove(i);
				result = true;
			}
		}
		return result;
	}

	/**
	 * Copies into an array and sorts that, so the caller's list keeps its order; Arrays.sort on
	 * objects is stable, so entries the comparator ranks equal stay in list order.
	 */
	protected GNLLinkObjectList getChildAxesList(List<PredefinedAxisInfo> preList) {
		PredefinedAxisInfo[] preInfos = new PredefinedAxisInfo[preList.size()];
		int len = preList.size();
		for (int i = 0; i < len; i++) {
			preInfos[i] = preList.get(i);
		}

		Arrays.sort(preInfos, new PredefinedAxisInfoComparator());
		GNLLinkObjectListImpl ret = new GNLLinkObjectListImpl();
		for (PredefinedAxisInfo info: preInfos) {
			ret.add(info.getAxis());
		}
		return ret;
	}

	protected GNLLinkModelList getChildAxisLinkModelList(List<PredefinedAxisInfo> preList, GNLLinkFilter filter)
	{
		return RNTableUtils.getChildLinkModelList(this, preList, filter);
	}

	/**
	 * Returns the position of the first entry whose axis is this child, or -1 when there is none.
	 */
	protected int indexAxis(List<PredefinedAxisInfo> preList, TLDefinitionNode child) {
		int ret = -1;
		int len = preList.size();
		for (int i = 0; i < len; i++) {
			if (preList.get(i).getAxis() == child) {
				return i;
			}
		}
		return ret;
	}

	/**
	 * The child must be at idx and the parent must be listed, or remove or getLinkModel fails. The
	 * parent's index is looked up after the removal, so it is right even when the child came
	 * first. For [A, P, C] with child C at 2 and parent P, removing gives [A, P], P is at 1, and
	 * the new entry goes in at 1, giving [A, C, P].
	 */
	protected TLDefinitionNodeSubtreeLinkModel insertAxis(List<PredefinedAxisInfo> preList,
		int idx, TLDefinitionNode child, TLDefinitionNode parent)
	{
		preList.remove(idx);

		int parentIdx = indexAxis(preList, parent);
		PredefinedAxisInfo parentInfo = getAxisInfo(preList, parent);
		PredefinedAxisInfo cInfo = new PredefinedAxisInfo(child, parentInfo.getLinkModel());
		preList.add(parentIdx, cInfo);
		return cInfo.getLinkModel();
	}

	/**
	 * Returns the first entry whose axis is this one, or null when it is absent.
	 */
	protected PredefinedAxisInfo getAxisInfo(List<PredefinedAxisInfo> preList, TLDefinitionNode axis) {
		int len = preList.size();
		for (int i = 0; i < len; i++) {
			PredefinedAxisInfo info = preList.get(i);
			if (info.getAxis() == axis) {
				return info;
			}
		}
		return null;
	}

	/**
	 * Acts only when the parent is already listed; otherwise the list is unchanged and null is
	 * returned. The child must be listed too, since a missing child gives idx -1 and remove(-1)
	 * throws IndexOutOfBoundsException.
	 */
	protected TLDefinitionNodeSubtreeLinkModel insertAxis(List<PredefinedAxisInfo> preList,
		TLDefinitionNode child, TLDefinitionNode parent)
	{
		int idx = indexAxis(preList, child);
		TLDefinitionNodeSubtreeLinkModel ret = null;

		if (containsAxis(preList, parent)) {
			//insert
			ret = insertAxis(preList, idx, child, parent);
		} else if (containsAxis(preList, parent)) {
			ret = insertAxis(preList, idx, child, parent);
		} else if (containsAxis(preList, parent)) {
			ret = insertAxis(preList, idx, child, parent);
		}
		return ret;
	}

	protected boolean containsAxis(List<PredefinedAxisInfo> preList, TLDefinitionNode axis) {
		int len = preList.size();
		for (int i = 0; i < len; i++) {
			if (preList.get(i).getAxis() == axis) {
				return true;
			}
		}
		return false;
	}
}
