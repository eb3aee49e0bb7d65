/*
 * Registry used during a diff. It maps keys to DiffInfoLists and records equivalences from a key
 * to one or more objects. It can also keep a reverse index from each equivalent back to the keys
 * that registered it. putDiffInfo and registEquivalent do nothing while registEnabled is false,
 * and the reverse index grows only while registSecondEnabled is also true. A null key in
 * getDiffInfoList returns a new merge of all the lists.
 */
package com.belnonex.xml.xbrl.diff.common.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * DiffInfoに対する情報を保持する。
 */
public final class DiffInfoMap {
  /**
   * One shared empty list returned for unknown keys; anything added to it would show up in later
   * lookups for every unknown key.
   */
  private static final DiffInfoList emptyList = new DiffInfoListImpl(1);
  /**
   * Insertion order is kept, so the merged list for a null key follows the order in which keys
   * were first registered.
   */
  private Map diffInfoListsByKey = new LinkedHashMap();
  /**
   * Each value is either a single object or, once a second distinct equivalent is registered, a
   * HashSet of them.
   */
  private Map equivalents = new HashMap();
  private boolean registEnabled = true;
  /** 第２の比較対象(equivalent)から、それを登録したkeyの集合へのマップ。 */
  private Map equivalentsForSecond = new HashMap();
  private boolean registSecondEnabled = false;

  /**
   * 指定されたkeyに対するDiffInfoListを取得する。
   * @param key 
   * @return DiffInfoList keyに対するDiffInfoの配列（DiffInfoList）
   */
  public DiffInfoList getDiffInfoList(Object key) {
    if (key == null) return getAllDiffInfoLists();
    // keyがLinkInformationの場合は、所属するリンクモデルで再度、検索する。
    DiffInfoList diffInfoList = (DiffInfoList)diffInfoListsByKey.get(key);
    // A LinkInformation key with no list of its own falls back to the list stored under its owner
    // link model.
    if (diffInfoList == null && key instanceof LinkInformation) {
      LinkInformation li = (LinkInformation)key;
      diffInfoList = (DiffInfoList)diffInfoListsByKey.get(li.getOwnerLinkModel());
    }
    return diffInfoList != null ? diffInfoList : emptyList;
  }

  /**
   * すべてのkeyに対するDiffInfoListを取得する。
   * @return DiffInfoList keyに対するDiffInfoの配列（DiffInfoList）
   */
  private DiffInfoList getAllDiffInfoLists() {
    // A new list is built on each call; a DiffInfo stored under several keys appears once, at its
    // first position.
    DiffInfoListImpl result = new DiffInfoListImpl();
    for (Iterator it = diffInfoListsByKey.values().iterator(); it.hasNext();) {
      DiffInfoList next = (DiffInfoList)it.next();
      result.addAllNoDup(next);
    }
    return result;
  }

  /**
   * 指定されたkeyに対するDiffInfoを登録する。
   * @param key 
   * @param diffInfo keyに対するDiffInfo
   */
  public void putDiffInfo(Object key, DiffInfo diffInfo) {
    if (registEnabled) {
      // While registration is disabled the call is ignored. The same DiffInfo put twice under one
      // key is stored once.
      DiffInfoListImpl list = (DiffInfoListImpl)diffInfoListsByKey.get(key);
      if (list == null) {
        list = new DiffInfoListImpl();
        diffInfoListsByKey.put(key, list);
      }
      if (!list.contains(diffInfo)) {
        list.add(diffInfo);
      }
    }
  }

  /**
   * equivalent情報が存在するkeyのIteratorを返す。
   * @return Iterator equivalent情報が存在するkeyのIteratorを返す。
   */
  public Iterator getEquivalentKeys() {
    return equivalents.keySet().iterator();
  }

  /**
   * 指定されたkeyに対するequivalentが保持されているかを返す。
   * @param key 
   * @return boolean keyに対するequivalentが保持されていればtrue。
   */
  public boolean containsEquivalent(Object key) {
    return equivalents.containsKey(key);
  }

  /**
   * 指定されたkeyに対するequivalentを返す。
   * @param key 
   * @return Object[] keyに対するequivalentの配列。
   */
  public Object[] getEquivalents(Object key) {
    List result = new ArrayList();
    Object value = equivalents.get(key);
    // A Set value is copied element by element, a single value gives a one-element array, and an
    // unknown key gives an empty array.
    if (value instanceof Set) {
        result.addAll((Set)value);
    } else if (value != null) {
        result.add(value);
    }
    Object[] resultArray = new Object[result.size()];
    result.toArray(resultArray);
    return resultArray;
  }

  /**
   * 第１引数と第２引数がequivalentかどうかの判定をする
   * @return 同一、または第２引数が第１引数のequivalentとして登録されている場合true。
   */
  public boolean isEquivalent(Object first, Object second) {
    // Identical references match, even when both are null. Otherwise the match is directed: it is
    // true only if second is registered under first, not the reverse.
    if (first == second) return true;
    if (first == null || second == null) return false;
    Object value = equivalents.get(first);
    if (value instanceof Set) {
      return ((Set)value).contains(second);
    } else  {
      return value != null && value.equals(second);
    }
  }

  /**
   * 指定されたkeyに対するequivalentを登録する。equivalentがnullの場合は登録を削除する。
   * @param key 
   * @param equivalent 
   */
  public void registEquivalent(Object key, Object equivalent) {
    if (registEnabled && key != null) {
      if (equivalent == null) {
        // Before the key is removed, it is dropped from the reverse set of each old equivalent,
        // and any set that becomes empty is removed as well.
        Object[] olds = getEquivalents(key);
        for (int i = 0; i < olds.length; i++) {
          Set keys = (Set)equivalentsForSecond.get(olds[i]);
          if (keys != null && keys.remove(key) && keys.isEmpty()) equivalentsForSecond.remove(olds[i]);
        }
        equivalents.remove(key);
      } else {
        Object value = equivalents.get(key);
        if (value == null) {
          equivalents.put(key, equivalent);
        } else if (value != equivalent) {
          if (value instanceof Set) {
            ((Set)value).add(equivalent);
          } else {
            Set set = new HashSet();
            equivalents.put(key, set);
            set.add(value);
            set.add(equivalent);
          }
        }
        // Only equivalents registered while this flag is on appear in the reverse index; earlier
        // registrations have no reverse entry.
        if (registSecondEnabled) {
          Set keys = (Set)equivalentsForSecond.get(equivalent);
          if (keys == null) equivalentsForSecond.put(equivalent, keys = new HashSet());
          keys.add(key);
        }
      }
    }
  }

  /**
   * put可能かどうかを返す。
   * @return put可能ならtrue。
   */
  public boolean isRegistEnabled() {
    return registEnabled;
  }

  /**
   * put可能かどうかを指定する。
   * @param registEnabled put可能ならtrue。
   */
  public void setRegistEnabled(boolean registEnabled) {
    this.registEnabled = registEnabled;
  }

  /**
   * 第２の比較対象に対するequivalent(それを登録したkey)が保持されているかを返す。
   */
  public boolean containsEquivalentForSecond(Object second) {
    return equivalentsForSecond.containsKey(second);
  }

  /**
   * 第２の比較対象に対するequivalent(それを登録したkey)を返す。
   */
  public Object[] getEquivalentsForSecond(Object second) {
    Set keys = (Set)equivalentsForSecond.get(second);
    return keys == null ? new Object[0] : keys.toArray();
  }

  /**
   * 第２の比較対象も登録するかどうかを返す。
   */
  public boolean isRegistSecondEnabled() {
    return registSecondEnabled;
  }

  /**
   * 第２の比較対象も登録するかどうかを指定する。
   */
  public void setRegistSecondEnabled(boolean registSecondEnabled) {
    this.registSecondEnabled = registSecondEnabled;
  }

  /**
   * 登録されたDiffInfoと同値関係をすべて削除する。
   */
  public void clear() {
    // Only the stored data is cleared; the two enable flags keep their current values.
    diffInfoListsByKey.clear();
    equivalents.clear();
    equivalentsForSecond.clear();
  }
}
