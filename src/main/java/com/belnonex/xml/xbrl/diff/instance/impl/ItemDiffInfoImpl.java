/*
 * Extends the element diff with two item-level checks, the context reference and the specified
 * value, each computed once in the constructor, cached, and folded into isModified. For the update
 * machinery it handles the labels "ContextRef" and "Value". init_sub clears a differing value on
 * the side being changed. update_sub copies the value, or an equivalent context, from the opposite
 * item onto the side chosen by isFirst. Other labels, and pairs with a missing item, go to the
 * superclass.
 */
package com.belnonex.xml.xbrl.diff.instance.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.ItemDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.diff.util.StringUtils;
import com.belnonex.xml.xbrl.diff.util.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Item;

public abstract class ItemDiffInfoImpl extends UserElementDiffInfoImpl implements ItemDiffInfo {

  private Boolean modified;
  private Boolean contextRefModified;
  private Boolean valueModified;

  //
  // constructor/destructors
  //
  public ItemDiffInfoImpl (InstanceDiffInfo parentInstanceDiffInfo, DiffInfo parentDiffInfo, Item firstItem, Item secondItem, InnerInformation inInfo, DiffOption option) {
    super(parentInstanceDiffInfo, parentDiffInfo, firstItem, secondItem, inInfo, option);

    // call initialize methods.
    this.isContextRefModified();
    this.isValueModified();
  }

  //
  // getter
  //


  public Item getFirstItem () {
    return (Item) this.getFirstObject();
  }

  public Item getSecondItem () {
    return (Item) this.getSecondObject();
  }

  //
  // to override
  //
  protected boolean isModified () {


    if (this.modified == null) {
      // Short-circuits once the superclass reports a change, though the constructor has already
      // cached both item checks.
      this.modified = Boolean.valueOf (super.isModified() || this.isContextRefModified() || this.isValueModified());
    }

    return this.modified.booleanValue();
  }

  public boolean isContextRefModified () {
    if (this.contextRefModified == null) {

      Item firstItem = this.getFirstItem();
      Item secondItem = this.getSecondItem();

      // contextRef is compared only when enabled by the option.
      if (m_option.isProcContextRefAttrsOfItemEnabled() && this.isTargetClass(firstItem, secondItem)) {
        String firstContextRef = null;
        Context firstContext = firstItem.getContext();
        // An item without a context gives a null id; contexts are compared by id only, not by
        // content.
        if (firstContext != null) firstContextRef = firstContext.getId();

        String secondContextRef = null;
        Context secondContext = secondItem.getContext();
        if (secondContext != null) secondContextRef = secondContext.getId();

        this.contextRefModified = !DiffUtils.equals(firstContextRef, secondContextRef);
      }
      else {
        this.contextRefModified = Boolean.FALSE;
      }

    }

    return this.contextRefModified.booleanValue();
  }

  public boolean isValueModified () {
    if (this.valueModified == null) {

      Item firstItem = this.getFirstItem();
      Item secondItem = this.getSecondItem();

      if (this.isTargetClass(firstItem, secondItem)) {
        String firstValue = firstItem.getSpecifiedValue();
        // Both values are made non-null so a missing specified value never reaches the comparison
        // as null.
        firstValue = StringUtils.getNonNullString(firstValue);

        String secondValue = secondItem.getSpecifiedValue();
        secondValue = StringUtils.getNonNullString(secondValue);

        short firstItemType = XWandUtils.getPrimitiveType(firstItem.getElementDecl());
        short secondItemType = XWandUtils.getPrimitiveType(secondItem.getElementDecl());

        // The typed comparison runs only when both declarations resolve to the same known
        // primitive type. If either side gives -1, or the types differ, the plain strings are
        // compared instead.
        if ((firstItemType != -1) &&
            (firstItemType == secondItemType)) {
          this.valueModified = ! (DiffUtils.x_equals(
            firstItem.getOwnerInstance(),
            secondItem.getOwnerInstance(),
            firstValue,
            secondValue,
            firstItemType,
            m_inInfo.getNamespaceURIMap()
          )
        );
      }
      else {
        this.valueModified = !DiffUtils.equals(firstValue, secondValue);
      }
    }
    else {
      // A pair rejected by isTargetClass is never value-modified.
      this.valueModified = Boolean.FALSE;
    }
  }

  return this.valueModified.booleanValue();
}

//
// to override (Differ)
//
public boolean canUpdate (ModifiedInfo modInfo) {
  String rawLabel = modInfo.getRawLabel();
  // Both item labels are updatable here; any other label is decided by the superclass.
  if ("ContextRef".equals(rawLabel) ||
      "Value".equals(rawLabel)) {
    return true;
  }

  return super.canUpdate(modInfo);
}

//
// to override (XBRLDiffer)
//
protected boolean init_sub (ModifiedInfo modInfo, boolean isFirst) {
  String rawLabel = modInfo.getRawLabel();
  Item firstItem = this.getFirstItem();
  Item secondItem = this.getSecondItem();

  // A context change needs no preparation, so init succeeds without touching either item.
  if ("ContextRef".equals(rawLabel) &&
      firstItem != null && secondItem != null) {
    // Do Nothing.
    return true;
  }

  else if ("Value".equals(rawLabel) &&
      firstItem != null && secondItem != null) {

    String firstValue = firstItem.getSpecifiedValue();
    String secondValue = secondItem.getSpecifiedValue();

    // When the values differ, init clears the specified value of the side named by isFirst; equal
    // values are left alone.
    if (!this.equals(firstValue, secondValue)) {
      // clear the value
      if (isFirst) firstItem.setSpecifiedValue (null);
      else secondItem.setSpecifiedValue (null);
    }
    return true;
  }

  return super.init_sub(modInfo, isFirst);
}

protected boolean update_sub (ModifiedInfo modInfo, boolean isFirst) {
  String rawLabel = modInfo.getRawLabel();
  Item firstItem = this.getFirstItem();
  Item secondItem = this.getSecondItem();

  if ("ContextRef".equals(rawLabel) &&
      firstItem != null && secondItem != null) {

    String firstId = null;
    Context firstContext = firstItem.getContext();
    if (firstContext != null) firstId = firstContext.getId();

    String secondId = null;
    Context secondContext = secondItem.getContext();
    if (secondContext != null) secondId = secondContext.getId();

    // Only differing context ids need work; equal ids return true at once.
    if (!this.equals(firstId, secondId)) {
      Context equivalentContext;
      boolean canUpdate = false;

      // set equivalent Context
      if (isFirst) {
        // Looks up the first-side context that corresponds to the second item's context.
        equivalentContext = (Context)getEquivalentIMP(secondContext, isFirst);

        // cannot update when second Context is specified and has no equivalent.
        if ((secondContext == null) ||
            (equivalentContext != null)) {
          canUpdate = true;
          firstItem.setContext (equivalentContext);
        }
      }
      else {
        // Mirrors the first-side case: the second item takes the equivalent of the first item's
        // context.
        equivalentContext = (Context)getEquivalentIMP(firstContext, isFirst);


        // cannot update when first Context is specified and has no equivalent.
        if ((firstContext == null) ||
            (equivalentContext != null)) {
          canUpdate = true;
          secondItem.setContext (equivalentContext);
        }
      }

      return canUpdate;
    }
    return true;
  }

  else if ("Value".equals(rawLabel) &&
           firstItem != null && secondItem != null) {

    String firstValue = firstItem.getSpecifiedValue();
    String secondValue = secondItem.getSpecifiedValue();

    // Copies the opposite side's raw specified value, not the non-null form used in
    // isValueModified.
    if (!this.equals(firstValue, secondValue)) {
      if (isFirst)
        firstItem.setSpecifiedValue (secondValue);
      else
        secondItem.setSpecifiedValue (firstValue);
    }
    return true;
  }

  return super.update_sub(modInfo, isFirst);
}
}
