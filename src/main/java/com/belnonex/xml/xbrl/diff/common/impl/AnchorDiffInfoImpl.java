/*
 * Base class for anchor diffs, and home of the factory that picks the concrete anchor diff for a
 * pair of anchors. The constructor passes every argument on to the XBRL diff base. The static
 * factory tests the anchor's type in a fixed order: resource anchor, then user node, then
 * unresolved anchor.
 */
package com.belnonex.xml.xbrl.diff.common.impl;

import com.belnonex.xml.xbrl.diff.common.AnchorDiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.diff.user.impl.UnresolvedAnchorDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.user.impl.UserNodeDiffInfoImpl;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.user.UnresolvedAnchor;
import com.belnonex.xml.xbrl.xwand.user.UserNode;

/**
 * アンカーの差分情報の実装のための抽象クラス。
 */
public abstract class AnchorDiffInfoImpl extends XBRLDiffInfoImpl implements AnchorDiffInfo {

  public AnchorDiffInfoImpl(XBRLRootDiffInfo rootDiffInfo, DiffInfo parent,
                            Object first, Object second,
                            InnerInformation inInfo, DiffOption option) {
    super(rootDiffInfo, parent, first, second, inInfo, option);
  }

  /**
   * アンカーの種類に応じた AnchorDiffInfo を作成する。種類は first (null なら second) で決まる。
   * 要素宣言やインスタンスの要素は、それぞれのスキーマ、インスタンスの差分として報告されるので
   * ここでは null を返す。
   */
  public static AnchorDiffInfo createAnchorDiffInfo(XBRLRootDiffInfo rootDiff,
                                                    DiffInfo parent,
                                                    Anchor first,
                                                    Anchor second,
                                                    InnerInformation inInfo,
                                                    DiffOption option) {
    // The kind is taken from first unless first is null, so a pair with only a second anchor still
    // gets a diff; when both are null, no instanceof test matches and null is returned.
    Anchor anchor = first != null ? first : second;
    if (anchor instanceof ResourceAnchor) {
      // Each cast assumes second is of the same kind as first; a non-null second anchor of another
      // kind throws ClassCastException.
      return new ResourceAnchorDiffInfoImpl(rootDiff, parent, (ResourceAnchor)first, (ResourceAnchor)second, inInfo, option);
    } else if (anchor instanceof UserNode) {
      return new UserNodeDiffInfoImpl(rootDiff, parent, (UserNode)first, (UserNode)second, inInfo, option);
    } else if (anchor instanceof UnresolvedAnchor) {
      return new UnresolvedAnchorDiffInfoImpl(rootDiff, parent, (UnresolvedAnchor)first, (UnresolvedAnchor)second, inInfo, option);
    }
    return null;
  }
}
