/*
 * Compares two simple-link property objects attribute by attribute (language, title, role,
 * arcrole, show, actuate and fragment identifier) and can repair role and arcrole mismatches on
 * either side. Each check stores its answer in its own Boolean field, where null means not yet
 * computed, and the constructor runs every check once right after the superclass has stored both
 * objects. isModified ORs the per-attribute flags. Role and arcrole values are first mapped from
 * the first side into the second side's URI space through m_inInfo before comparing, and
 * update_sub uses the same mapping to write the corrected value on the chosen side.
 */
package com.belnonex.xml.xbrl.diff.common.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.SimpleLinkPropsDiffInfo;
import com.belnonex.xml.xbrl.diff.common.URIMap;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.xwand.common.SimpleLinkProps;

/**
 * <p><code>SimpleLinkPropsDiffInfo</code>クラスの実装クラスです。
 * <code>XBRLDiffInfo</code>の機能を実装しています。
 */
public final class SimpleLinkPropsDiffInfoImpl
  extends XBRLDiffInfoImpl
  implements SimpleLinkPropsDiffInfo
{
  /**
   * Cache for the combined result of isModified; it stays null until that method first runs, and
   * every per-attribute field below follows the same null-means-unknown rule.
   */
  private Boolean m_modified;				//変更フラグ
  private Boolean m_langModified;			//language属性変更フラグ
  private Boolean m_titleModified;		//title属性変更フラグ
  private Boolean m_roleModified;			//role属性変更フラグ
  private Boolean m_arcroleModified;		//arcrole属性変更フラグ
  private Boolean m_showModified;			//show属性変更フラグ
  private Boolean m_actuateModified;		//actuate属性変更フラグ
  private Boolean m_fidModified;			//Fragment Identifier変更フラグ

  /**
   * <p><code>SimpleLinkProps</code>の比較結果を管理するクラスを構築します。
   * ただし、このクラスを直接構築するメソッドはないので、他の<code>DiffInfo</code>
   * クラスの<code>createDiffInfo()</code>メソッドを通してインスタンスを取得してください。
   * @param rootDiffInfo ルートとなる<code>XBRLRootDiffInfo</code>クラス
   * @param parentDiffInfo 親となる<code>DiffInfo</code>クラス
   * @param firstSimpleLinkProps 比較元<code>SimpleLinkProps</code>クラス
   * @param secondSimpleLinkProps 比較先<code>SimpleLinkProps</code>クラス
   * @param inInfo 内部情報
   * @param option 比較指定クラス
   */
  public SimpleLinkPropsDiffInfoImpl(
    XBRLRootDiffInfo rootDiffInfo,
    DiffInfo parentDiffInfo,
    SimpleLinkProps firstSimpleLinkProps,
    SimpleLinkProps secondSimpleLinkProps,
    InnerInformation inInfo,
    DiffOption option)
  {
    // The superclass must run first because every check reads the two objects through
    // getFirstObject and getSecondObject, which the superclass stores.
    super(rootDiffInfo, parentDiffInfo, firstSimpleLinkProps, secondSimpleLinkProps, inInfo, option);

    //各属性の比較
    isLanguageModified();
    // The results are discarded here; the calls only fill each cache, so later reads return the
    // values computed at construction.
    isTitleModified();
    isRoleModified();
    isArcroleModified();
    isShowModified();
    isActuateModified();
    isFragmentIdentifierModified();
  }


  /**
   * <p>比較元の<code>SimpleLinkProps</code>を返します。
   * <code>refresh()</code>メソッドが呼び出された後は、再構築された
   * <code>SimpleLinkProps</code>クラスを返します。
   * @see XBRLDiffInfo#refresh()
   */
  public SimpleLinkProps getFirstSimpleLinkProps()
  {
    return (SimpleLinkProps)getFirstObject();
  }


  /**
   * <p>比較先の<code>SimpleLinkProps</code>を返します。
   * <code>refresh()</code>メソッドが呼び出された後は、再構築された
   * <code>SimpleLinkProps</code>クラスを返します。
   * @see XBRLDiffInfo#refresh()
   */
  public SimpleLinkProps getSecondSimpleLinkProps()
  {
    return (SimpleLinkProps)getSecondObject();
  }


  /**
   * <p>変更を遂げたかどうか返します。
   * 以下のいずれかの属性の比較結果が異なった場合、変更があったものとします。
   * <UL>
   * <LI>language属性
   * <LI>title属性
   * <LI>role属性
   * <LI>arcrole属性
   * <LI>show属性
   * <LI>actuate属性
   * <LI>Fragment Identifier
   * </UL>
   * @see XBRLDiffInfo#isModified()
   */
  protected boolean isModified()
  {
    // The OR short-circuits at the first true flag, but each sub-check is already cached by the
    // constructor, so no comparison is repeated.
    if(m_modified == null)
    {
      m_modified = (isLanguageModified() ||			//language属性比較
              isTitleModified() ||			//title属性比較
              isRoleModified() ||				//role属性比較
              isArcroleModified() ||			//arcrole属性比較
              isShowModified() ||				//show属性比較
              isActuateModified() ||			//actuate属性比較
              isFragmentIdentifierModified());	//Fragment Identifier比較
    }
    return m_modified.booleanValue();
  }


  /**
   * <p>language属性値が変更されたかどうか返します。
   * <code>SimpleLinkProps</code>オブジェクトが変更されたかどうかではなく、
   * オブジェクトのlanguage属性値が変更されたかを返します。
   * 例えば、比較双方の<code>SimpleLinkProps</code>オブジェクトが存在しなかったり、
   * language属性値を所持していなかった場合、<code>false</code>を返します。
   */
  public boolean isLanguageModified()
  {
    if(m_langModified == null)
    {
      SimpleLinkProps ref1 = getFirstSimpleLinkProps();
      SimpleLinkProps ref2 = getSecondSimpleLinkProps();

      // When isTargetClass rejects the pair for this check, the flag is fixed at false rather than
      // treated as a change.
      if(isTargetClass(ref1, ref2, "isLanguageModified"))
      {
        // The flag is the negation of DiffUtils.equals on the two language values.
        m_langModified = Boolean.valueOf(!DiffUtils.equals(
                                 ref1.getLanguage(), ref2.getLanguage()));
      }
      else
      {
        m_langModified = Boolean.FALSE;
      }
    }
    return m_langModified.booleanValue();
  }


  /**
   * <p>title属性値が変更されたかどうか返します。
   * <code>SimpleLinkProps</code>オブジェクトが変更されたかどうかではなく、
   * オブジェクトのtitle属性値が変更されたかを返します。
   * 例えば、比較双方の<code>SimpleLinkProps</code>オブジェクトが存在しなかったり、
   * title属性値を所持していなかった場合、<code>false</code>を返します。
   */
  public boolean isTitleModified()
  {
    if(m_titleModified == null)
    {
      //オプションでTitle属性の検証が有効なときのみ検証する
      SimpleLinkProps ref1 = getFirstSimpleLinkProps();
      SimpleLinkProps ref2 = getSecondSimpleLinkProps();

      // Titles count only when the option for link title attributes is on; with it off, titles "a"
      // and "b" still give false.
      if(m_option.isProcTitleAttrsOfLinkEnabled() &&
         isTargetClass(ref1, ref2, "isTitleModified"))
      {
        m_titleModified = Boolean.valueOf(!DiffUtils.equals(
                                  ref1.getTitle(), ref2.getTitle()));
      }
      else
      {
        m_titleModified = Boolean.FALSE;
      }
    }
    return m_titleModified.booleanValue();
  }


  /**
   * <p>role属性値が変更されたかどうか返します。
   * <code>SimpleLinkProps</code>オブジェクトが変更されたかどうかではなく、
   * オブジェクトのrole属性値が変更されたかを返します。
   * 例えば、比較双方の<code>SimpleLinkProps</code>オブジェクトが存在しなかったり、
   * role属性値を所持していなかった場合、<code>false</code>を返します。
   */
  public boolean isRoleModified()
  {
    if(m_roleModified == null)
    {
      SimpleLinkProps ref1 = getFirstSimpleLinkProps();
      SimpleLinkProps ref2 = getSecondSimpleLinkProps();

      if(isTargetClass(ref1, ref2, "isRoleModified"))
      {
        String role1 = ref1.getRole();
        String role2 = ref2.getRole();
        // The first role is translated to its second-side counterpart before comparing, so a role
        // paired with role2 in m_inInfo is not a change even though the two strings differ.
        m_roleModified = Boolean.valueOf(!DiffUtils.equals(
                                 m_inInfo.getSecondRole(role1), role2));
      }
      else
      {
        m_roleModified = Boolean.FALSE;
      }
    }
    return m_roleModified.booleanValue();
  }


  /**
   * <p>arcrole属性値が変更されたかどうか返します。
   * <code>SimpleLinkProps</code>オブジェクトが変更されたかどうかではなく、
   * オブジェクトのarcrole属性値が変更されたかを返します。
   * 例えば、比較双方の<code>SimpleLinkProps</code>オブジェクトが存在しなかったり、
   * arcrole属性値を所持していなかった場合、<code>false</code>を返します。
   */
  public boolean isArcroleModified()
  {
    if(m_arcroleModified == null)
    {
      SimpleLinkProps ref1 = getFirstSimpleLinkProps();
      SimpleLinkProps ref2 = getSecondSimpleLinkProps();

      if(isTargetClass(ref1, ref2, "isArcroleModified"))
      {
        URIMap arcroleMap = m_inInfo.getArcroleMap();
        String arcrole1   = ref1.getArcrole();	
        String arcrole2   = ref2.getArcrole();
        // Same mapping idea as roles, but through the arcrole URIMap: arcrole1 is turned into its
        // second-side URI and only then compared with arcrole2.
        m_arcroleModified = Boolean.valueOf(!DiffUtils.equals(
                                    arcroleMap.getSecondURI(arcrole1), arcrole2));
      }
      else
      {
        m_arcroleModified = Boolean.FALSE;
      }
    }
    return m_arcroleModified.booleanValue();
  }


  /**
   * <p>show属性値が変更されたかどうか返します。
   * <code>SimpleLinkProps</code>オブジェクトが変更されたかどうかではなく、
   * オブジェクトのshow属性値が変更されたかを返します。
   * 例えば、比較双方の<code>SimpleLinkProps</code>オブジェクトが存在しなかったり、
   * show属性値を所持していなかった場合、<code>false</code>を返します。
   */
  public boolean isShowModified()
  {
    if(m_showModified == null)
    {
      SimpleLinkProps ref1 = getFirstSimpleLinkProps();
      SimpleLinkProps ref2 = getSecondSimpleLinkProps();

      if(isTargetClass(ref1, ref2, "isShowModified"))
      {
        m_showModified = Boolean.valueOf(!DiffUtils.equals(
                                 ref1.getShow(), ref2.getShow()));
      }
      else
      {
        m_showModified = Boolean.FALSE;
      }
    }
    return m_showModified.booleanValue();
  }


  /**
   * <p>actuate属性値が変更されたかどうか返します。
   * <code>SimpleLinkProps</code>オブジェクトが変更されたかどうかではなく、
   * オブジェクトのactuate属性値が変更されたかを返します。
   * 例えば、比較双方の<code>SimpleLinkProps</code>オブジェクトが存在しなかったり、
   * actuate属性値を所持していなかった場合、<code>false</code>を返します。
   */
  public boolean isActuateModified()
  {
    if(m_actuateModified == null)
    {
      SimpleLinkProps ref1 = getFirstSimpleLinkProps();
      SimpleLinkProps ref2 = getSecondSimpleLinkProps();

      if(isTargetClass(ref1, ref2, "isActuateModified"))
      {
        m_actuateModified = Boolean.valueOf(!DiffUtils.equals(
                                    ref1.getActuate(), ref2.getActuate()));
      }
      else
      {
        m_actuateModified = Boolean.FALSE;
      }
    }
    return m_actuateModified.booleanValue();
  }


  /**
   * <p>Fragment Identifier属性値が変更されたかどうか返します。
   * <code>SimpleLinkProps</code>オブジェクトが変更されたかどうかではなく、
   * オブジェクトのFragment Identifier属性値が変更されたかを返します。
   * 例えば、比較双方の<code>SimpleLinkProps</code>オブジェクトが存在しなかったり、
   * Fragment Identifier属性値を所持していなかった場合、<code>false</code>を返します。
   */
  public boolean isFragmentIdentifierModified()
  {
    if(m_fidModified == null)
    {
      SimpleLinkProps ref1 = getFirstSimpleLinkProps();
      SimpleLinkProps ref2 = getSecondSimpleLinkProps();

      if(isTargetClass(ref1, ref2, "isFragmentIdentifierModified"))
      {
        // The flag is the negation of DiffUtils.equals on the two fragment identifiers.
        m_fidModified = Boolean.valueOf(!DiffUtils.equals(
                                    ref1.getFragmentIdentifier(),
                                    ref2.getFragmentIdentifier()));
      }
      else
      {
        m_fidModified = Boolean.FALSE;
      }
    }
    return m_fidModified.booleanValue();
  }


  /**
   * <p>SimpleLinkPropsには、追加／削除の概念がないため、常に<code>false</code>
   * を返します。
   */
  protected boolean canUpdateAddedRemoved()
  {
    // With false here, a missing side is never repaired by adding or removing this object.
    return false;
  }


  /**
   * <p>指定の比較指摘事項に対して、修正が実行可能かを返します。
   * {@link ModifiedInfo#getRawLabel()}のメソッド呼び出しの結果が、
   * "Arcrole"または"Role"の場合のみ、修正可能とします。
   */
  public boolean canUpdate(ModifiedInfo modInfo)
  {
    String label = modInfo.getRawLabel();

    // Only these two labels are handled by this class; every other label falls through to the
    // superclass decision.
    if("Arcrole".equals(label) ||
       "Role".equals(label))
    {
      return true;
    }

    return super.canUpdate(modInfo);
  }


  /**
   * <p>指定の比較指摘事項に対して、修正不整合を解消する処理を行います。
   * @param modInfo 比較指摘事項を保持する<code>ModifiedInfo</code>オブジェクト
   * @param isFirstTarget 修正の対象が比較元の場合は<code>true</code>、比較先の場合は<code>false</code>
   */
  protected boolean update_sub(ModifiedInfo modInfo, boolean isFirstTarget)
  {
    String rawLabel = modInfo.getRawLabel();
    SimpleLinkProps simpLink1 = getFirstSimpleLinkProps();
    SimpleLinkProps simpLink2 = getSecondSimpleLinkProps();

    //Arcrole処理
    if("Arcrole".equals(rawLabel) &&
       simpLink1 != null && simpLink2 != null)
    {
      String arcRole1 = simpLink1.getArcrole();
      String arcRole2 = simpLink2.getArcrole();

      // Recomputes the same mapped comparison as isArcroleModified; when the values already match,
      // nothing is written but the method still reports success.
      if(!equals(m_inInfo.getArcroleMap().getSecondURI(arcRole1), arcRole2))
      {
        //Arcroleの修正
        if(isFirstTarget)
        {
          // Repairing the first side maps arcRole2 back into the first side's URI space with
          // getFirstURI, the reverse of the mapping used for comparison.
          simpLink1.setArcrole(
                    m_inInfo.getArcroleMap().getFirstURI(arcRole2));
        }
        else
        {
          // Repairing the second side writes the mapped form of arcRole1, which makes the next
          // mapped comparison equal.
          simpLink2.setArcrole(
                    m_inInfo.getArcroleMap().getSecondURI(arcRole1));
        }
      }
      // Returns true whenever the label matches and both objects exist, whether or not a value was
      // changed.
      return true;
    }
    //Role処理
    else if("Role".equals(rawLabel) &&
            simpLink1 != null && simpLink2 != null)
    {
      String role1 = simpLink1.getRole();
      String role2 = simpLink2.getRole();

      if(!equals(m_inInfo.getSecondRole(role1), role2))
      {
        //Roleの修正
        if(isFirstTarget)
        {
          // Role repair mirrors arcrole repair: getFirstRole maps role2 back for the first side,
          // and getSecondRole maps role1 forward for the second.
          simpLink1.setRole(m_inInfo.getFirstRole(role2));
        }
        else
        {
          simpLink2.setRole(m_inInfo.getSecondRole(role1));
        }
      }

      return true;
    }

    // Reached for labels other than the two above, or when either object is null.
    return super.update_sub(modInfo, isFirstTarget);
  }
}
