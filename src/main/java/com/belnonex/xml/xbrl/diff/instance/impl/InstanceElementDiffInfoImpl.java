/*
 * Builds a diff node for a pair of XBRL instance elements, either of which may be absent, and,
 * through the same factory, the nodes for their children. The static factory picks the numeric
 * item, non-numeric item or tuple node from the element type. Each node's constructor computes its
 * child list at once, so building one node builds its whole subtree of differing descendants.
 * Children are aligned with DiffUtils.getDiffList, using DiffUtils.isEquivalent as the equivalence
 * test. Only children that report a difference are kept, and a node counts as modified exactly
 * when that list is non-empty.
 */
package com.belnonex.xml.xbrl.diff.instance.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.impl.DiffInfoListImpl;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.common.impl.XBRLDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.InstanceElementDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffComparator;
import com.belnonex.xml.xbrl.diff.util.DiffList;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;

import java.util.List;

public abstract class InstanceElementDiffInfoImpl extends XBRLDiffInfoImpl implements InstanceElementDiffInfo {

  private Boolean modified;
  private DiffInfoList childDiffInfoList;

  //
  // static
  //
  public static final InstanceElementDiffInfo createInstanceElementDiffInfo (InstanceDiffInfo parentInstanceDiffInfo, DiffInfo parentDiffInfo, InstanceElement firstInstanceElement, InstanceElement secondInstanceElement, InnerInformation inInfo, DiffOption option) {
    InstanceElementDiffInfo childDiffInfo = null;
    // -1 means no type: when both elements are null no branch below matches and null is returned.
    // The first element's type wins when present, so a pair present only on the second side is
    // typed from the second element.
    short type = ((short) -1);
    if (firstInstanceElement != null) type = firstInstanceElement.getElementType();
    else if (secondInstanceElement != null) type = secondInstanceElement.getElementType();

    // 2: numeric item, 3: non-numeric item, 4: tuple
    if (type == 2)
      childDiffInfo = new NumericItemDiffInfoImpl(parentInstanceDiffInfo, parentDiffInfo, (NumericItem) firstInstanceElement, (NumericItem) secondInstanceElement, inInfo, option);
    else if (type == 3)
      childDiffInfo = new NonNumericItemDiffInfoImpl(parentInstanceDiffInfo, parentDiffInfo, (NonNumericItem) firstInstanceElement, (NonNumericItem) secondInstanceElement, inInfo, option);
    else if (type == 4)
      childDiffInfo = new TupleDiffInfoImpl(parentInstanceDiffInfo, parentDiffInfo, (Tuple) firstInstanceElement, (Tuple) secondInstanceElement, inInfo, option);

    // Any type code other than the three handled yields null, which diffChildren skips.
    return childDiffInfo;
  }

  //
  // constructor/destructors
  //
  public InstanceElementDiffInfoImpl (InstanceDiffInfo parentInstanceDiffInfo, DiffInfo parentDiffInfo, InstanceElement firstInstanceElement, InstanceElement secondInstanceElement, InnerInformation inInfo, DiffOption option) {
    super(parentInstanceDiffInfo, parentDiffInfo, firstInstanceElement, secondInstanceElement, inInfo, option);

    // Executes from child side.
    this.getChildDiffInfoList();
  }

  //
  // getter
  //
  public InstanceElement getFirstInstanceElement () {
    return (InstanceElement) this.getFirstObject();
  }

  public InstanceElement getSecondInstanceElement () {
    return (InstanceElement) this.getSecondObject();
  }

  //
  // to override
  //
  protected boolean isModified () {
    if (this.modified == null) {
      // A null Boolean means not yet computed; the size test works because the child list holds
      // only differing children.
      this.modified = (this.getChildDiffInfoList().size() > 0);
    }

    return this.modified.booleanValue();
  }

  public DiffInfoList getChildDiffInfoList () {
    if (this.childDiffInfoList == null) {
      // The shared empty list is stored before the comparison. It stays the result when
      // isTargetClass rejects the pair, and a re-entrant call during diffChildren returns it
      // instead of comparing again.
      this.childDiffInfoList = EMPTY_DIFF_INFO_LIST;

      // check children.
      InstanceElement firstInstanceElement = this.getFirstInstanceElement();
      InstanceElement secondInstanceElement = this.getSecondInstanceElement();

      // Children are read from both elements only when isTargetClass accepts the pair.
      if (this.isTargetClass (firstInstanceElement, secondInstanceElement)) {
        InstanceElementList firstChildrenList = firstInstanceElement.getChildren();
        InstanceElementList secondChildrenList = secondInstanceElement.getChildren();

        this.childDiffInfoList = this.diffChildren (firstChildrenList, secondChildrenList);
      }
    }

    return this.childDiffInfoList;
  }

  //
  // private methods
  //
  private DiffInfoList diffChildren (InstanceElementList firstChildrenList, InstanceElementList secondChildrenList) {
    // Two childless elements share the empty list without allocating. When only one side has
    // children, the alignment still runs so those children are reported.
    if (firstChildrenList.size() == 0 && secondChildrenList.size() == 0) {
      return EMPTY_DIFF_INFO_LIST;
    }

    DiffInfoListImpl childDiffInfoList = new DiffInfoListImpl();

    // convert to List.
    List firstChildren = DiffUtils.asList (firstChildrenList);
    List secondChildren = DiffUtils.asList (secondChildrenList);

    // Each aligned entry's first and second elements are read back below and passed to the
    // factory, which accepts null on either side.
    DiffList diffChildrenList = DiffUtils.getDiffList (
      firstChildren,
      secondChildren,
      /* comparator */
      new DiffComparator() {
        public boolean isEquivalent (Object firstObj, Object secondObj) {
          InstanceElement firstElement = (InstanceElement) firstObj;
          InstanceElement secondElement = (InstanceElement) secondObj;

          // The anonymous comparator reaches the enclosing node's inner information and option
          // through the static accessors, passing InstanceElementDiffInfoImpl.this.
          return DiffUtils.isEquivalent(getXBRLRootDiffInfo(), firstElement, secondElement, getInnerInformation(InstanceElementDiffInfoImpl.this), getDiffOption(InstanceElementDiffInfoImpl.this));
        }
      },
      /* inInfo */
      m_inInfo,
      /* option */
      m_option
    );

    // Creates InstanceElementDiffInfo.
    int count = diffChildrenList.size();
    for (int i = 0; i < count; ++i) {
      // get each InstanceElement.
      InstanceElement firstInstanceElement = (InstanceElement) diffChildrenList.getFirst(i);
      InstanceElement secondInstanceElement = (InstanceElement) diffChildrenList.getSecond(i);

      // create DiffInfo.
      InstanceElementDiffInfo childDiffInfo = createInstanceElementDiffInfo (this.getInstanceDiffInfo(), this, firstInstanceElement, secondInstanceElement, m_inInfo, m_option);
      // Drops entries whose type gave no node and entries without a difference, so a list of size
      // 3 means three differing children.
      if (childDiffInfo != null && childDiffInfo.isDifferent()) {
        childDiffInfoList.add (childDiffInfo);
      }
    }

    return childDiffInfoList;
  }

  //
  // protected methods
  //
  protected final List getChildren (Object obj) {
    // Returns null, not an empty list, for anything that is not an InstanceElement, including
    // null.
    List children = null;
    if (obj instanceof InstanceElement) {
      // get children.
      InstanceElementList childrenList = ((InstanceElement) obj).getChildren();
      // convert to List.
      children = DiffUtils.asList (childrenList);
    }

    return children;
  }

  //
  // static accessors
  //
  static InnerInformation getInnerInformation (InstanceElementDiffInfoImpl instance) {
    return instance.m_inInfo;
  }

  static DiffOption getDiffOption (InstanceElementDiffInfoImpl instance) {
    return instance.m_option;
  }
}
