/*
 * Applies one side of a tuple difference to the instances being compared. Depending on getType()
 * and which side is updated, a tuple is either removed from its parent element or copied into the
 * matching parent on the other side. updateAddedRemoved gets the two instances from the
 * instance-level diff info and the two parents from the parent diff info, and hands additions to
 * addChild. addChild builds a tuple from the equivalent declaration, places it by the opposite
 * side's next sibling, records the pairing with putValueIMP and imports the content. Comparison
 * flags and getters come from UserElementDiffInfoImpl.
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
 * Implementation class of interface TupleDiffInfo.
 */
public final class TupleDiffInfoImpl extends UserElementDiffInfoImpl implements TupleDiffInfo
{
	// Constructor
	public TupleDiffInfoImpl(InstanceDiffInfo in_ParentInfo, DiffInfo in_InstanceParentInfo, Tuple in_FirstObject, Tuple in_SecondObject, InnerInformation in_InInfo, DiffOption in_Option) {
		super(in_ParentInfo, in_InstanceParentInfo, in_FirstObject, in_SecondObject, in_InInfo, in_Option);
	}

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.diff.instance.TupleDiffInfo#getFirstTuple()
     */
    public Tuple getFirstTuple() {
		return (Tuple) getFirstObject();
	}

	/* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.diff.instance.TupleDiffInfo#getSecondTuple()
     */
    public Tuple getSecondTuple() {
		return (Tuple) getSecondObject();
	}

	protected boolean canUpdateAddedRemoved(){
		return true;
	}

	/**
	 * Returns true only when a change was made. With getType() 1 the tuple exists only on the
	 * second side: updating the first side copies it in, and updating the second side removes it.
	 * With getType() 2 the roles swap. A missing instance, parent or declaration falls through to
	 * false.
	 */
	protected boolean updateAddedRemoved(boolean in_bFirst) throws XBRLProcessorException {
		Tuple firstTuple = getFirstTuple();
		Tuple secondTuple = getSecondTuple();

		// インスタンスを取得
		InstanceDiffInfo parentDiffInfo = getInstanceDiffInfo();
		Instance firstInstance = (parentDiffInfo != null) ? parentDiffInfo.getFirstInstance() : null;
		Instance secondInstance = (parentDiffInfo != null) ? parentDiffInfo.getSecondInstance() : null;

		// 両親を取得
		DiffInfo parentInfo = getParentDiffInfo();
		Object firstParent = (parentInfo != null) ? parentInfo.getFirstObject() : null;
		Object secondParent = (parentInfo != null) ? parentInfo.getSecondObject() : null;

		InstanceElement firstIParent = getInstanceElement(firstParent);
		// The second parent is looked up only when the first parent is an InstanceElement. A
		// non-element first parent therefore leaves both parents null, and no branch below can
		// act.
		InstanceElement secondIParent = (firstIParent != null) ? getInstanceElement(secondParent) : null;

		ElementDecl firstElement = getElementDecl(firstTuple);
		ElementDecl secondElement = getElementDecl(secondTuple);

		if (getType() == 1 && secondTuple != null && secondElement != null) {
			if (in_bFirst) {
				if (firstInstance != null && firstIParent != null) {
					// 追加
					return addChild(firstInstance, firstIParent, secondIParent, secondTuple, secondElement, in_bFirst);
				}
			}
			else {
				if (secondInstance != null && secondIParent != null) {
					// 削除
					secondIParent.removeChild(secondTuple);
					return true;
				}
			}
		}
		else if (getType() == 2 && firstTuple != null && firstElement != null) {
			if (in_bFirst) {
				if (firstInstance != null && firstIParent != null) {
					// 削除
					firstIParent.removeChild(firstTuple);
					return true;
				}
			}
			else {
				if (secondInstance != null && secondIParent != null) {
					// 追加
					return addChild(secondInstance, secondIParent, firstIParent, firstTuple, firstElement, in_bFirst);
				}
			}
		}

		return false;
	}

	/**
	 * Tuple を要素に追加する。
	 * @param in_Instance インスタンス。追加先のインスタンス
	 * @param in_IParent 親要素。追加先
	 * @param in_OppositeIParent 対となる親要素。並び順を判断するために使用
	 * @param in_Tuple もうひとつのインスタンスに対応するタプル。
	 * @param in_Element in_Tuple のElement
	 * @param in_bFirst true の場合はインスタンス１(True)
	 * @throws XBRLProcessorException
	 */
	private boolean addChild(Instance in_Instance, InstanceElement in_IParent, InstanceElement in_OppositeIParent, Tuple in_Tuple, ElementDecl in_Element, boolean in_bFirst) throws XBRLProcessorException{
		// With no equivalent declaration for the target side, nothing is created and false is
		// returned.
		ElementDecl oEImp = (ElementDecl) getEquivalentIMP(in_Element, in_bFirst);
		if (oEImp != null) {
			Tuple iTuple = in_Instance.createTuple(oEImp);	// TODO in_Instance に addChild した方が良いのでは？
			// The position is taken from the opposite parent, where in_Tuple lives, so the copy
			// lands before the same following element when that element also exists in the target
			// parent.
			Object nextSibling = getNextSibling(in_OppositeIParent, in_Tuple, in_bFirst);
			if (nextSibling != null && !in_IParent.getChildren().contains((InstanceElement)nextSibling)) {
				// insert 先の子供でない場合は next sibling を null にし、後ろに追加。
				nextSibling = null;
			}
			in_IParent.insertChild(iTuple, (InstanceElement)nextSibling);
			InstanceImporter importer = getInstanceImporter(in_bFirst);
			// The pairing between source and copy is recorded before the import and is not undone
			// if the import fails.
			putValueIMP(in_Tuple, iTuple, in_bFirst);
			try {
				importer.importTuple(iTuple, in_Tuple);
				return true;
			}
			catch (XBRLDataException e) {
				// On a data error the new tuple is removed only when the remove-error-component
				// option is on. Otherwise the partly imported tuple stays in the parent. False is
				// returned either way.
				if (this.m_option.isRemoveErrorComponentEnabled())
				{
					// 削除
					in_IParent.removeChild(iTuple);
				}
				return false;
			}
		}
		return false;
	}
}
