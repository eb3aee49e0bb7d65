/*
 * Keeps several category selector lists consistent as one layout. The constructor registers the
 * manager as move and iterator-change listener on every list, so drag-and-drop moves and swaps of
 * categories, within one list or across lists, arrive in categoryMoved and categoryReplaced. Each
 * of these finds the list that currently holds the dragged category and asks the optional
 * constraint whether the operation is allowed. It then rewrites the lists' contents and notifies
 * registered ChangeListeners through fireChanged. Iterator changes reported by any list are
 * forwarded as the same kind of ChangeEvent, so listeners need to watch only this manager.
 */
package com.belnonex.xml.xbrl.tool.dimension.swing.layout;

import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentIterator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 複数のDimensionComponentCategorySelectorListを管理するマネージャー。<br>
 * <p>
 * このマネージャーを使う事により、DimensionComponentCategorySelectorList間のカテゴリ移動と、
 * カテゴリの入れ替えの両方を実現できる。
 * </p>
 * 
 */
public class DimensionComponentCategorySelectorListManager
  implements DimensionComponentCategoryMoveListener, DimensionComponentIteratorChangeListener
{
  /**
   * Fixed-size view of the constructor's array, in the same order; getContainingSelectorList
   * searches it front to back.
   */
  private List selectorLists;
  /**
   * ChangeListeners called by fireChanged in the order they were added.
   */
  private List changeListeners;
  
  /**
   * Optional veto for moves and swaps; while it is null, every operation is carried out.
   */
  private DimensionComponentCategorySelectorListConstraint constraint;
  
  /** 
   * コンストラクタ。<br>
   * 
   * @param categorySelectorLists 対象となるDimensionComponentCategorySelectorList
   */
  public DimensionComponentCategorySelectorListManager(DimensionComponentCategorySelectorList[] categorySelectorLists)
  {
    // Arrays.asList wraps the array without copying, so the set of managed lists cannot grow or
    // shrink after construction.
    this.selectorLists = Arrays.asList(categorySelectorLists);
    changeListeners = new ArrayList(2);
    
    // Registering on every list is what routes drops and iterator changes from the lists back into
    // this manager.
    for (int i = 0; i < categorySelectorLists.length; i++) {
      DimensionComponentCategorySelectorList selectorList = categorySelectorLists[i];
      selectorList.addCategoryMoveListener(this);
      selectorList.addDimensionComponentIteratorChangeListener(this);
    }
  }
  
  /** カテゴリが移動された際の処理。<br> */
  public void categoryMoved(DimensionComponentCategory category, DimensionComponentCategorySelectorList selectorList, int toIndex)
  {
    // The origin list is found by membership, since the event names only the drop target list and
    // index.
    DimensionComponentCategorySelectorList fromSelectorList = getContainingSelectorList(category);
    
    if (constraint != null && !constraint.acceptMove(fromSelectorList, category, selectorList, toIndex)) {
      return;
    }
    
    // Read before removal, so this is the category's position in the original order.
    int fromIndex = fromSelectorList.indexOfCategory(category);
    
    if ((fromSelectorList == selectorList) && (fromIndex == toIndex)) { // 動かしていない場合
      return;
    }
    
    fromSelectorList.removeCategory(category);
    
    // Removing first shifts later items in the same list up by one, so a forward move inside one
    // list inserts at toIndex - 1. In [A, B, C, D], moving A (index 0) to toIndex 3 leaves [B, C,
    // D] after removal, and A is inserted at 2, giving [B, C, A, D], just before D where it was
    // dropped. A move into another list or toward the front needs no shift.
    if ((fromSelectorList != selectorList) || (fromIndex > toIndex)) {
      selectorList.addCategory(toIndex, category);
    }
    else {
      // 同一リスト内で後方へ移動する場合は削除分だけ位置をずらす
      selectorList.addCategory(toIndex - 1, category);
    }
    
    /* ChangeEvent発行 */
    fireChanged();
  }
  

  /** カテゴリの入れ替え 
   * 
   * @param sourceCategory DnDされる側のカテゴリ
   * @param targetSelectorList DnD先のDimensionComponentCategorySelectorList
   * @param targetCategory DnD先のカテゴリ
   */
  public void categoryReplaced(DimensionComponentCategory sourceCategory, DimensionComponentCategorySelectorList targetSelectorList,
    DimensionComponentCategory targetCategory)
  {
    DimensionComponentCategorySelectorList sourceSelectorList = getContainingSelectorList(sourceCategory);
    
    if (constraint != null && !constraint.acceptReplace(sourceSelectorList, sourceCategory, targetSelectorList, targetCategory)) {
      return;
    }
    
    // Both indices are read before any list changes, so the inserts below use the original
    // positions.
    int sourceIndex = sourceSelectorList.indexOfCategory(sourceCategory);
    int targetIndex = targetSelectorList.indexOfCategory(targetCategory);
    
    sourceSelectorList.getSelector(sourceCategory);
    targetSelectorList.getSelector(targetCategory);
    
    sourceSelectorList.getDimensionComponentIterator(sourceCategory);
    targetSelectorList.getDimensionComponentIterator(targetCategory);
    
    // Within one list the two positions are overwritten crosswise, so the list length does not
    // change.
    if (sourceSelectorList == targetSelectorList) {  // 同一Panel内の移動
      sourceSelectorList.setCategory(sourceIndex, targetCategory);
      sourceSelectorList.setCategory(targetIndex, sourceCategory);
    }
    else {
      // Across lists, inserting before removing keeps the index valid. For source [A, B] with A at
      // 0 and target category X, adding X at 0 gives [X, A, B], and removing A leaves [X, B]; the
      // target list is rewritten the same way.
      sourceSelectorList.addCategory(sourceIndex, targetCategory);
      sourceSelectorList.removeCategory(sourceCategory);
      targetSelectorList.addCategory(targetIndex, sourceCategory);
      targetSelectorList.removeCategory(targetCategory);
    }
    
    /* ChangeEvent発行 */
    fireChanged();
  }
  
  /**
   * Swaps in a new category object for the one with the same id, searching lists in order and
   * positions from the front. Only the first match is replaced, at its old index, and false is
   * returned when no id matches.
   */
  public boolean replaceDimensionCategory(DimensionComponentCategory category)
  {
    int selectorListCount = getDimensionComponentCategorySelectorListCount();
    for (int j = 0; j < selectorListCount; j++) {
      DimensionComponentCategorySelectorList selectorList = getDimensionComponentCategorySelector(j);
      
      int categoryCount = selectorList.getCategoryCount();
      for (int i = 0; i < categoryCount; i++) {
        DimensionComponentCategory tmp = selectorList.getCategory(i);
        if (tmp.getId().equals(category.getId())) {
          selectorList.removeCategory(i);
          selectorList.addCategory(i, category);
          return true;
        }
      }
    }
    
    return false;
  }
  
  private DimensionComponentCategorySelectorList getContainingSelectorList(DimensionComponentCategory category)
  {
    /* 所属するテーブルをチェック */
    int selectorListCount = selectorLists.size();
    for (int i = 0; i < selectorListCount; i++) {
      DimensionComponentCategorySelectorList selectorList = (DimensionComponentCategorySelectorList) selectorLists.get(i);
      if (selectorList.containsCategory(category))
        return selectorList;
    }
    // Reached when no managed list contains the category.
    return null;
  }
  

  public void dimensionComponentIteratorChanged(Object source, DimensionComponentCategory category,
    DimensionComponentIterator iterator)
  {
    // The arguments are ignored; any iterator change in a managed list counts as a layout change.
    fireChanged();
  }
  
  public int getDimensionComponentCategorySelectorListCount()
  {
    return selectorLists.size();
  }
  
  public DimensionComponentCategorySelectorList getDimensionComponentCategorySelector(int index)
  {
    return (DimensionComponentCategorySelectorList) selectorLists.get(index);
  }
  
  public void addChangeListener(ChangeListener listener)
  {
    changeListeners.add(listener);
  }
  
  public void removeChangeListener(ChangeListener listener)
  {
    changeListeners.remove(listener);
  }
  
  /**
   * Builds one ChangeEvent with this manager as its source and hands it to each listener in turn.
   */
  protected void fireChanged()
  {
    ChangeEvent event = new ChangeEvent(this);
    for (int i = 0; i < changeListeners.size(); i++) {
      ((ChangeListener) changeListeners.get(i)).stateChanged(event);
    }
  }
  
  public DimensionComponentCategorySelectorListConstraint getConstraint()
  {
    return constraint;
  }
  
  public void setConstraint(DimensionComponentCategorySelectorListConstraint constraint)
  {
    this.constraint = constraint;
  }
  
}
