/*
 * Holds the difference between two XBRL tuples and applies an added or removed tuple to either
 * compared instance. The ID, name, nil and attribute checks come from UserElementDiffInfoImpl;
 * this class supplies the edit step. updateAddedRemoved gets both instances and both parent
 * elements from the enclosing diffs. It then either detaches the tuple on its own side or rebuilds
 * it on the other side through addTuple. addTuple creates a tuple from the equivalent declaration,
 * places it beside the mapped sibling, passes source and copy to putValueIMP and imports the
 * source content.
 */
package com.belnonex.xml.xbrl.diff.instance.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.TupleDiffInfo;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.instance.InstanceImporter;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * TupleDiffInfoインターフェースの実装クラスです。
 */
public final class TupleDiffInfoImpl 
	extends UserElementDiffInfoImpl
	implements TupleDiffInfo {

	/**
	 * コンストラクタです。
	 * 
	 * @param diffInfo インスタンス間の差分
	 * @param parentDiffInfo 親の差分
	 * @param tuple1 比較元のタプル
	 * @param tuple2 比較先のタプル
	 * @param inInfo 内部情報
	 * @param option 差分オプション
	 */
	public TupleDiffInfoImpl(
		InstanceDiffInfo diffInfo, 
		DiffInfo parentDiffInfo,
		Tuple tuple1, 
		Tuple tuple2, 
		InnerInformation inInfo, 
		DiffOption option) {
		super(diffInfo, parentDiffInfo, tuple1, tuple2, inInfo, option);
	}

	public Tuple getFirstTuple() {
		return (Tuple) getFirstObject();
	}
	
	public Tuple getSecondTuple() {
		return (Tuple) getSecondObject();
	}

    /**
     * Returns true, declaring that this diff supports updateAddedRemoved.
     */
    protected boolean canUpdateAddedRemoved() {
        return true;
    }

	/**
	 * When one is true the first instance is edited, and when it is false the second. Type 1
	 * (tuple only in the second instance) is copied into the first or detached from the second.
	 * Type 2 (tuple only in the first) is detached from the first or copied into the second.
	 * Returns false for any other type, or when the needed instance, parent element or declaration
	 * is missing.
	 */
	protected boolean updateAddedRemoved(boolean one) 
		throws XBRLProcessorException {
		Tuple tuple1 = getFirstTuple();
		Tuple tuple2 = getSecondTuple();
		InstanceDiffInfo diffInfo = getInstanceDiffInfo();
		Instance instance1 = (diffInfo != null) 
			? diffInfo.getFirstInstance() 
			: null;
		Instance instance2 = (diffInfo != null) 
			? diffInfo.getSecondInstance() 
			: null;
		DiffInfo parentDiffInfo = getParentDiffInfo();
		Object parent1 = (parentDiffInfo != null)
			? parentDiffInfo.getFirstObject()
			: null;
		Object parent2 = (parentDiffInfo != null)
			? parentDiffInfo.getSecondObject()
			: null;
		InstanceElement parent1Element = null;
		InstanceElement parent2Element = null;
		parent1Element = getInstanceElement(parent1);
		// The second parent is looked up only when the first parent is an instance element, so
		// without a first parent both branches that use parent2Element return false.
		parent2Element = (parent1Element != null) 
			? getInstanceElement(parent2)
			: null;
		// A tuple that is not a UserElement yields a null declaration here, which makes its type
		// branch skip and the method return false.
		ElementDecl elementDecl1 = getElementDecl(tuple1);
		ElementDecl elementDecl2 = getElementDecl(tuple2);
		
		boolean isSucceed = false;
		// 1: 追加, 2: 削除
		if (getType() == 1
			&& tuple2 != null && elementDecl2 != null) {
			if (one) {
				if (instance1 != null && parent1Element != null) {
					isSucceed = 
						addTuple(
							instance1, 
							parent1Element,
							parent2Element,
							tuple2, 
							elementDecl2,
							one);
				}
			}
			else {
				if (instance2 != null && parent2Element != null) {
					// Undoing an addition on the second side only detaches the tuple from its
					// parent; no declaration mapping is needed.
					parent2Element.removeChild(tuple2);
					isSucceed = true;
				}
			}
		}
		else if (getType() == 2
			&& tuple1 != null && elementDecl1 != null) {
			if (one) {
				if (instance1 != null && parent1Element != null) {
					parent1Element.removeChild(tuple1);
					isSucceed = true;
				}
			}
			else {
				if (instance2 != null && parent2Element != null) {
					isSucceed =
						addTuple(
							instance2,
							parent2Element,
							parent1Element,
							tuple1,
							elementDecl1,
							one);
				}
			}
		}

		return isSucceed;
	}

	/**
	 * Builds a copy of tuple under parentElement. It maps elementDecl to the target side with
	 * getEquivalentIMP, creates an empty tuple from it, inserts it and then imports the source
	 * content. Returns false when no equivalent declaration exists or when the import throws
	 * XBRLDataException.
	 */
	private boolean addTuple(
		Instance instance, 
		InstanceElement parentElement,
		InstanceElement parentOppElement,
		Tuple tuple, 
		ElementDecl elementDecl,
		boolean one) 
		throws XBRLProcessorException {
		ElementDecl elementDeclIMP = 
			(ElementDecl) getEquivalentIMP(elementDecl, one);
		if (elementDeclIMP != null) {
			Tuple tupleIMP = instance.createTuple(elementDeclIMP);
			// The sibling is taken next to tuple under the opposite parent and kept only if it is
			// already a child of parentElement; otherwise null is passed as the insertion point.
			// Example: source order A, T, B with B already present gives insertion before B.
			Object nextSibling = 
				getNextSibling(parentOppElement, tuple, one);
			nextSibling = (nextSibling == null
				|| parentElement.getChildren().contains(
					(InstanceElement) nextSibling))
				? nextSibling
				: null;
			parentElement.insertChild(tupleIMP, (InstanceElement) nextSibling);
			InstanceImporter importer = getInstanceImporter(one);
			// The source tuple and its copy are handed to putValueIMP before the import runs.
			putValueIMP(tuple, tupleIMP, one);
			try {
				importer.importTuple(tupleIMP, tuple);
			}
			catch (XBRLDataException e) {
				// Depending on the option, a tuple whose import failed is detached again or left
				// in place; either way the result is false.
				if (this.m_option.isRemoveErrorComponentEnabled()){
				    parentElement.removeChild(tupleIMP);
				}
				return false;
			}
			return true;
		}
		return false;
	}
	
}
