/*
 * Compares two Title objects, each passed to the superclass through createObjectDFH together with
 * the XBRL document it came from. It checks the element name (local name plus mapped namespace),
 * the language and the title content, caching each result in a Boolean field that the constructor
 * fills at once. It also repairs differences. updateAddedRemoved copies a title into the parent
 * TitleHolder on one side or removes it from the other, depending on getType and the target side.
 * update_sub rewrites the name or the content of an existing title on the chosen side.
 */
package com.belnonex.xml.xbrl.diff.common.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.TitleDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLDocumentDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.xwand.common.Title;
import com.belnonex.xml.xbrl.xwand.common.TitleHolder;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.impl.DocumentFragmentHolder;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.common.ImporterBase;

import java.util.List;

import org.w3c.dom.DocumentFragment;

/**
 * <p><code>TitleDiffInfo</code>クラスの実装クラスです。
 * <code>XBRLDiffInfo</code>の機能を実装しています。
 */
public final class TitleDiffInfoImpl
  extends XBRLDiffInfoImpl
  implements TitleDiffInfo
{
  /**
   * Cache for isModified; like the three fields below, null means the check has not run yet.
   */
  private Boolean m_modified;			//変更フラグ
  private Boolean m_nameModified;		//title名変更フラグ
  private Boolean m_langModified;		//language変更フラグ
  private Boolean m_valueModified;	//title値変更フラグ

  /**
   * <p><code>Title</code>の比較結果を管理するクラスを構築します。
   * ただし、このクラスを直接構築するメソッドはないので、他の<code>DiffInfo</code>
   * クラスの<code>createDiffInfo()</code>メソッドを通してインスタンスを取得してください。
   * @param rootDiffInfo ルートとなる<code>XBRLRootDiffInfo</code>クラス
   * @param parentDiffInfo 親となる<code>DiffInfo</code>クラス
   * @param firstTitle 比較元<code>Title</code>クラス
   * @param secondTitle 比較先<code>Title</code>クラス
   * @param firstXbrlDoc 比較元XBRL文書 (<code>Title</code>クラスの存在した文書)
   * @param secondXbrlDoc 比較先XBRL文書 (他方の<code>Title</code>クラスの存在した文書)
   * @param inInfo 内部情報
   * @param option 比較指定クラス
   */
  public TitleDiffInfoImpl(
    XBRLRootDiffInfo rootDiffInfo,
    DiffInfo parentDiffInfo,
    Title firstTitle,
    Title secondTitle,
    XBRLDocument firstXbrlDoc,
    XBRLDocument secondXbrlDoc,
    InnerInformation inInfo,
    DiffOption option)
  {
    // Each title is handed to createObjectDFH together with its own document, before the
    // superclass stores the pair.
    super(rootDiffInfo, parentDiffInfo,
          createObjectDFH(firstTitle,  firstXbrlDoc),
          createObjectDFH(secondTitle, secondXbrlDoc),
          inInfo, option);

    //各属性・値の比較：title名・language・title値
    isNameModified();
    // Called only to fill the caches; later reads return these construction-time results.
    isLanguageModified();
    isValueModified();
  }


  /**
   * <p>比較元の<code>Title</code>を返します。
   * <code>refresh()</code>メソッドが呼び出された後は、再構築された
   * <code>Title</code>クラスを返します。
   * @see XBRLDiffInfo#refresh()
   */
  public Title getFirstTitle()
  {
    return (Title)getFirstObject();
  }


  /**
   * <p>比較先の<code>Title</code>を返します。
   * <code>refresh()</code>メソッドが呼び出された後は、再構築された
   * <code>Title</code>クラスを返します。
   * @see XBRLDiffInfo#refresh()
   */
  public Title getSecondTitle()
  {
    return (Title)getSecondObject();
  }


  /**
   * <p>変更を遂げたかどうか返します。
   * title名・language・title値のいずれかの比較結果が異なった場合に、
   * 変更があったものとします。
   * @see XBRLDiffInfo#isModified()
   */
  protected boolean isModified()
  {
    if(m_modified == null)
    {
      // Any one of the three flags being true marks the title as modified.
      m_modified = (isNameModified() ||     //title名
                    isLanguageModified() ||				//language
                    isValueModified());					//title値
    }
    return m_modified.booleanValue();
  }


  /**
   * <p>title名が変更されたかどうか返します。
   * <code>Title</code>オブジェクトが変更されたかどうかではなく、
   * オブジェクトのtitle要素名が変更されたかを返します。
   * 例えば、比較双方の<code>Title</code>オブジェクトが存在しなかったり、title名を
   * 所持していなかった場合、<code>false</code>を返します。
   */
  public boolean isNameModified()
  {
    if(m_nameModified == null)
    {
      //名前比較
      Title ref1 = getFirstTitle();
      Title ref2 = getSecondTitle();
      if(isTargetClass(ref1, ref2, "isNameModified"))
      {
        String ns1    = ref1.getNamespaceURI();
        String ns2    = ref2.getNamespaceURI();
        // Modified if the local names differ or the mapped namespace differs; for example, the
        // same local name with ns1 mapped to exactly ns2 gives false.
        m_nameModified = Boolean.valueOf(
             !DiffUtils.equals(ref1.getLocalName(), ref2.getLocalName()) ||
             !DiffUtils.equals(m_inInfo.getNamespaceURIMap().getSecondURI(ns1), ns2));
      }
      else
      {
        m_nameModified = Boolean.FALSE;
      }
    }
    return m_nameModified.booleanValue();
  }


  /**
   * <p>language属性値が変更されたかどうか返します。
   * <code>Title</code>オブジェクトが変更されたかどうかではなく、
   * オブジェクトのlanguage属性値が変更されたかを返します。
   * 例えば、比較双方の<code>Title</code>オブジェクトが存在しなかったり、
   * language属性値を所持していなかった場合、<code>false</code>を返します。
   */
  public boolean isLanguageModified()
  {
    if(m_langModified == null)
    {
      Title ref1 = getFirstTitle();
      Title ref2 = getSecondTitle();
      if(isTargetClass(ref1, ref2, "isLanguageModified"))
      {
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
   * <p>要素値が変更されたかどうか返します。
   * <code>Title</code>オブジェクトが変更されたかどうかではなく、
   * オブジェクトの要素値が変更されたかを返します。
   * 例えば、比較双方の<code>Title</code>オブジェクトが存在しなかったり、
   * 要素値を所持していなかった場合、<code>false</code>を返します。
   */
  public boolean isValueModified()
  {
    if(m_valueModified == null)
    {
      Title ref1 = getFirstTitle();
      Title ref2 = getSecondTitle();
      if(isTargetClass(ref1, ref2, "isValueModified"))
      {
        // The content comparison receives both owner documents and both titles' element names
        // along with the two fragments, and the flag is its negation.
        m_valueModified = Boolean.valueOf(
                    !s_equals(getFirstOwnerDocument(), getSecondOwnerDocument(),
                              ref1.getTitleElements(), ref2.getTitleElements(),
                              ref1.getNamespaceURI(),  ref1.getLocalName(),
                              ref2.getNamespaceURI(),  ref2.getLocalName()));
      }
      else
      {
        m_valueModified = Boolean.FALSE;
      }
    }
    return m_valueModified.booleanValue();
  }


  /**
   * <p><code>Title</code>には、追加／削除の概念があるため、常に<code>true</code>
   * を返します。
   */
  protected boolean canUpdateAddedRemoved()
  {
    // True lets the superclass route add/remove repairs to updateAddedRemoved.
    return true;
  }


  /**
   * <p>比較指摘事項に対して、削除／追加の修正を実行します。
   * @param isFirstTarget 修正の対象が比較元の場合は<code>true</code>、比較先の場合は<code>false</code>
   */
  protected boolean updateAddedRemoved(boolean isFirstTarget)
    throws XBRLProcessorException
  {
    Title title1 = getFirstTitle();
    Title title2 = getSecondTitle();

    //親XBRL文書・TitleHolder・被コピーTitleHolder
    //※文書間を跨る場合は、XBRL文書は、TitleとTitleHolderを構築した実際の文書を渡す。
    DiffInfo parInfo = DiffUtils.getDiffInfoFromDescendantsOrSelf(
                             getParentDiffInfo(), XBRLDocumentDiffInfo.class);
    // The lookup starts at the parent diff info and searches for a document-level diff info; when
    // none is found, both documents below stay null and every branch fails, returning false.
    XBRLDocumentDiffInfo xbrlDiffInfo = (parInfo != null)
                            ? (XBRLDocumentDiffInfo)parInfo : null;
    XBRLDocument xbrlDoc1 = (xbrlDiffInfo != null)
                            ? xbrlDiffInfo.getFirstXBRLDocument() : null;
    XBRLDocument xbrlDoc2 = (xbrlDiffInfo != null)
                            ? xbrlDiffInfo.getSecondXBRLDocument() : null;
    Object holder1 = null, holder2 = null;
    DiffInfo parDifInfo = getParentDiffInfo();
    if(parDifInfo != null)
    {
      holder1 = parDifInfo.getFirstObject();
      holder2 = parDifInfo.getSecondObject();
    }
    // The second holder is looked up only when the first parent object is a TitleHolder, so a
    // non-holder parent leaves both null.
    TitleHolder titlsHolder1 = getTitleHolder(holder1);
    TitleHolder titlsHolder2 = (titlsHolder1 != null)
                               ? getTitleHolder(holder2) : null;

    // Type 1 is the added case, where the title exists only on the second side: the first target
    // gets a copy of title2, and the second target has title2 removed.
    if(getType() == 1 && title2 != null)
    {
      //追加の場合
      if(isFirstTarget && xbrlDoc1 != null && titlsHolder1 != null)
      {
        //cmp2に存在,cmp1に対して追加
        return addTitle(xbrlDoc1, titlsHolder1, titlsHolder2, title2, isFirstTarget);
      }
      else if(!isFirstTarget && xbrlDoc2 != null && titlsHolder2 != null)
      {
        //cmp2に存在,cmp2から削除
        titlsHolder2.removeTitle(title2);
        return true;
      }
    }
    else if(getType() == 2 && title1 != null)
    {
      //削除の場合
      if(isFirstTarget && xbrlDoc1 != null && titlsHolder1 != null)
      {
        //cmp1に存在,cmp1から削除
        titlsHolder1.removeTitle(title1);
        // Type 2 is the removed case, where the title exists only on the first side: the first
        // target loses title1, and the second target gets a copy of title1 in its branch below.
        return true;
      }
      else if(!isFirstTarget && xbrlDoc2 != null && titlsHolder2 != null)
      {
        //cmp1に存在,cmp2に追加
        return addTitle(xbrlDoc2, titlsHolder2, titlsHolder1, title1, isFirstTarget);
      }
    }

    // Reached when the type is neither 1 nor 2, the relevant title is null, or the needed document
    // or holder is missing.
    return false;
  }


  //指定の文書のTitleHolder配下にTitleを追加
  private boolean addTitle(
    XBRLDocument targetXBRLDoc,  //追加対象XBRL文書
    TitleHolder   targetHolder,  //追加対象TitleHolder
    TitleHolder   copiedHolder,  //コピー元TitleHolder
    Title         copiedTitle,   //コピーするTitle
    boolean       isFirstTarget) //比較元のとき"true",比較先のとき"false"
  {
    //Title追加
    Title newTitle = targetXBRLDoc.createTitle();

    //コピー元のTitleHolderで直後となっている子要素を取得し、
    //TitleHolder#insertTitleに挿入位置のTitleとして渡す。
    Title nextTitle = (Title)getNextSibling(copiedHolder, copiedTitle, isFirstTarget);
    // The copied title's next sibling is kept as the insertion anchor only if the target holder
    // already contains it; otherwise null is passed instead.
    if(nextTitle != null && !targetHolder.getTitles().contains(nextTitle))
    {
      nextTitle = null;
    }
    // The new, still-empty title is placed before its content is imported, so a failed import
    // leaves it attached unless the removal option is on.
    targetHolder.insertTitle(newTitle, nextTitle);

    // The importer is chosen by target side; putValueIMP records the copied-to-new pairing before
    // the import runs.
    ImporterBase importer = getImporter(isFirstTarget);

    //PutValue記憶
    putValueIMP(copiedTitle, newTitle, isFirstTarget);

    //Title要素構築
    try
    {
      // Any XBRLDataException from the import turns into a false result instead of propagating.
      importer.importTitle(newTitle, copiedTitle);
      return true;
    }
    catch(XBRLDataException ex)
    {
      //Title構築失敗
      if(m_option.isRemoveErrorComponentEnabled())
      {
        targetHolder.removeTitle(newTitle);
      }
      return false;
    }

  }


  //TitleHolderの配下のTitleを取得して返す。
  protected final List getChildren(Object Holder)
  {
    // Returns null, not an empty list, when the object is not a TitleHolder.
    List rtnList = null;
    if(Holder instanceof TitleHolder)
    {
      rtnList = DiffUtils.asList(((TitleHolder)Holder).getTitles());
    }
    return rtnList;
  }


  /**
   * <p>指定の比較指摘事項に対して、修正が実行可能かを返します。
   * {@link ModifiedInfo#getRawLabel()}のメソッド呼び出しの結果が、
   * "Name"または"Value"の場合のみ、修正を可能とします。
   */
  public boolean canUpdate(ModifiedInfo modInfo)
  {
    String label = modInfo.getRawLabel();

    // Name and value repairs are handled here; other labels fall through to the superclass.
    if("Name".equals(label) ||
       "Value".equals(label))
    {
      return true;
    }

    return super.canUpdate(modInfo);
  }


  /**
   * <p>指定の比較指摘事項に対して、修正の前処理を行います。
   * @param modInfo 比較指摘事項を保持する<code>ModifiedInfo</code>オブジェクト
   * @param isFirstTarget 修正の対象が比較元の場合は<code>true</code>、比較先の場合は<code>false</code>
   */
  protected boolean init_sub(ModifiedInfo modInfo, boolean isFirstTarget)
  {
    String rawLabel = modInfo.getRawLabel();
    Title title1 = getFirstTitle();
    Title title2 = getSecondTitle();

    //Name 処理
    if("Name".equals(rawLabel) &&
       title1 != null && title2 != null)
    {
      // Name and value repairs need no preparation beyond both titles existing.
      return true;
    }
    //Value処理
    else if("Value".equals(rawLabel) &&
            title1 != null && title2 != null)
    {
      return true;    
    }

    return super.init_sub(modInfo, isFirstTarget);
  }


  /**
   * <p>指定の比較指摘事項に対して、修正不整合を解消する処理を行います。
   * @param modInfo 比較指摘事項を保持する<code>ModifiedInfo</code>オブジェクト
   * @param isFirstTarget 修正の対象が比較元の場合は<code>true</code>、比較先の場合は<code>false</code>
   */
  protected boolean update_sub(ModifiedInfo modInfo, boolean isFirstTarget)
  {
    String rawLabel = modInfo.getRawLabel();
    Title title1 = getFirstTitle();
    Title title2 = getSecondTitle();

    //Name 処理
    if("Name".equals(rawLabel) &&
       title1 != null && title2 != null)
    {
      String ns1  = title1.getNamespaceURI();
      String rel1 = title1.getLocalName();
      String ns2  = title2.getNamespaceURI();
      String rel2 = title2.getLocalName();
      // Uses the same test as isNameModified, so matching names write nothing and still return
      // true.
      if(!equals(rel1, rel2) ||
         !equals(m_inInfo.getNamespaceURIMap().getSecondURI(ns1), ns2))
      {
        //Nameの修正
        if(isFirstTarget)
        {
          // The first side takes the second's local name with its namespace mapped back by
          // getFirstURI, while the second side takes the first's name mapped forward.
          title1.setName(m_inInfo.getNamespaceURIMap().getFirstURI(ns2), rel2);
        }
        else
        {
          title2.setName(m_inInfo.getNamespaceURIMap().getSecondURI(ns1), rel1);
        }
      }
      return true;
    }
    //Value処理
    else if("Value".equals(rawLabel) &&
            title1 != null && title2 != null)
    {
      // Both titles are cast to DocumentFragmentHolder, and the string path is used only when both
      // report hasString.
      if(((DocumentFragmentHolder)title1).hasString() &&
         ((DocumentFragmentHolder)title2).hasString())
      {
        //文字列
        String str1 = title1.getTitleElementsAsString();
        String str2 = title2.getTitleElementsAsString();

        if(!equals(str1, str2))
        {
          //置換処理
          if(isFirstTarget)
          {
            title1.setTitleElementsAsString(str2);
          }
          else
          {
            title2.setTitleElementsAsString(str1);
          }
        }
        return true;
      }
      else
      {
        //DocumentFragment
        DocumentFragment element1 = title1.getTitleElements();
        DocumentFragment element2 = title2.getTitleElements();

        // Fragment path: the source fragment passes through copyNS on the target side's importer
        // before it replaces the target's elements.
        if(!equals(element1, element2))
        {
          //ImporterBase取得
          ImporterBase importer = getImporter(isFirstTarget);

          //置換処理
          if(isFirstTarget)
          {
            title1.setTitleElements(importer.copyNS(element2));
          }
          else
          {
            title2.setTitleElements(importer.copyNS(element1));
          }
        }
        return true;
      }
    }

    // Labels other than Name and Value, or a null title, are delegated to the superclass.
    return super.update_sub(modInfo, isFirstTarget);
  }


  //Object:TitleHolder
  private TitleHolder getTitleHolder(Object objHolder)
  {
    // Returns null for anything that is not a TitleHolder, including null.
    return (objHolder instanceof TitleHolder)
             ? (TitleHolder)objHolder : null;
  }
}
