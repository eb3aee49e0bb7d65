/*
 * Resolves the ELEMENT argument to an element declaration in the taxonomy set, looks in the
 * instance for a matching user element, and evaluates the RESULT argument on what it finds. User
 * elements of that declaration are filtered by the context and unit groups, and the INDEX argument
 * picks one of those that remain. If no user element matches, RESULT is evaluated on the
 * declaration itself, and if there is no declaration it is evaluated on null. For wildcard
 * expansion the class lists item declarations, either in schema order or, for a "-presentation"
 * wildcard, in depth-first parent-child presentation order under a role.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.column.impl;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.ins2csv.column.Column;
import com.belnonex.xml.xbrl.dm.ins2csv.group.ContextGroup;
import com.belnonex.xml.xbrl.dm.ins2csv.group.UnitGroup;
import com.belnonex.xml.xbrl.dm.util.DMUtils;
import com.belnonex.xml.xbrl.dm.util.EmptyInstanceElementListImpl;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * REFカラムの実装クラスです。
 */
public final class ColumnRef extends AbstractWildCardColumn
{
  //空のリスト
  private static final InstanceElementList EMPTY_INSTANCE_ELEMENT_LIST
    = new EmptyInstanceElementListImpl();
  
  /** ELEMENT引数 */
  private Column m_element;
  /** RESULT引数 */
  private Column m_result;
  /** CONTEXT引数 */
  private Column m_context;
  /** UNIT引数 */
  private Column m_unit;
  /** INDEX引数 */
  private Column m_index;
  
  //----------------------------------------------------------------------------
  //
  //コンストラクタ
  
  /**
   * @param element ELEMENT引数
   * @param result RESULT引数
   */
  public ColumnRef(Column element, Column result)
  {
    // Each shorter constructor passes null for the optional CONTEXT, UNIT and INDEX arguments, so
    // a missing INDEX later means index 0 in getIndex.
    this(element, null, null, null, result);
  }
  
  /**
   * @param element ELEMENT引数
   * @param context CONTEXT引数
   * @param result RESULT引数
   */
  public ColumnRef(Column element, Column context, Column result)
  {
    this(element, context, null, null, result);
  }
  
  /**
   * @param element ELEMENT引数
   * @param context CONTEXT引数
   * @param unit UNIT引数
   * @param result RESULT引数
   */
  public ColumnRef(Column element, Column context, Column unit,  Column result)
  {
    this(element, context, unit, null, result);
  }
  
  /**
   * @param element ELEMENT引数
   * @param context CONTEXT引数
   * @param unit UNIT引数
   * @param index INDEX引数
   * @param result RESULT引数
   */
  public ColumnRef(Column element, Column context, Column unit, Column index,
                    Column result)
  {
    // ELEMENT and RESULT are required. The other three may stay null, and getIndex and the context
    // and unit id lookups have to allow for that.
    if(element == null || result == null) throw new NullPointerException();
    
    m_element = element;
    m_context = context;
    m_unit    = unit;
    m_index   = index;
    m_result  = result;
  }
  
  //----------------------------------------------------------------------------
  //
  //抽象メソッドの実装
  
  /**
   * {@inheritDoc}
   */
  public String getString(Object obj) throws MappingProcessorException
  {
    // The declaration and both groups are resolved from obj here. The overload below can also be
    // called directly with values the wildcard expansion has already worked out.
    ElementDecl      elemDecl     = getElementDecl(obj);
    ContextGroup     contextGroup = getContextGroup(obj);
    UnitGroup        unitGroup    = getUnitGroup(obj);
    
    return getString(obj, elemDecl, contextGroup, unitGroup);
  }
  
  /**
   * {@inheritDoc}
   */
  protected String getString(Object obj, ElementDecl elemDecl,
                             ContextGroup contextGroup, UnitGroup unitGroup)
    throws MappingProcessorException
  {
    // There are three fallbacks in turn: the matched user element, then the declaration when no
    // element matched, then null when ELEMENT did not resolve to a declaration.
    if(elemDecl != null)
    {
      Instance instance  = getInstance(obj);
      if(instance != null)
      {
        // getIndex is evaluated against obj at this point, so INDEX can change from row to row.
        UserElement userElement
          = getFirstUserElement(instance, elemDecl, contextGroup, unitGroup,
                                getIndex(obj));
        if(userElement != null)
        {
          return m_result.getString(userElement);
        }
      }
      // This line is also reached when the instance is null, so RESULT then sees the declaration
      // rather than a fact.
      return m_result.getString(elemDecl);
    }
    else
    {
      return m_result.getString(null);
    }
  }
  
  /**
   * {@inheritDoc}
   */
  protected ElementDecl[] getElementDecls(Object obj, String elemWildCard)
  {
    List itemDeclList;
    // Any other wildcard text, including null, selects schema order.
    if(isElemPresWildCard(elemWildCard))
    {
      //ロールをキーにしたリンク関係の頂点となるアークの子ノードをリストアップ。
      //FILTER_RESOLVING_AND_ORDERINGを使っているので、
      //リゾルブ済みのリンクのみが出力される。
      itemDeclList = getElementDeclsByPresentationOrder(obj,
                                                        getRole(elemWildCard));
    }
    else
    {
      itemDeclList = getElementDeclsBySchemaOrder(obj);
    }
    
    //要素宣言がない場合でも要素数1の配列を返す。
    ElementDecl[] elemDecls =
        new ElementDecl[Math.max(itemDeclList.size(), 1)];
    // The array has at least one slot. If the list is empty, toArray writes null into slot 0 of
    // the one-element array, so the result is {null} and the caller still gets one pass, with no
    // declaration.
    itemDeclList.toArray(elemDecls);
    return elemDecls;
  }
  
  /**
   * {@inheritDoc}
   */
  protected List getArguments()
  {
    // Optional arguments that were not given appear here as null entries in fixed positions.
    return toList(new Column[]{m_element, m_context, m_unit, m_index, m_result});
  }
  
  //----------------------------------------------------------------------------
  //
  //ワイルドカード拡張のための契約
  
  /**
   * @param obj コンテキストオブジェクト
   * @return ELEMENT引数の値から取得された名前空間URI
   * @throws MappingProcessorException 変換エラーが発生した場合
   */
  private String getNamespaceURI(Object obj) throws MappingProcessorException
  {
    return DMUtils.getNamespaceURI(m_element.getString(obj));
  }
  
  /**
   * @param obj コンテキストオブジェクト
   * @return ELEMENT引数の値から取得されたローカル名
   * @throws MappingProcessorException 変換エラーが発生した場合
   */
  private String getLocalName(Object obj) throws MappingProcessorException
  {
    return DMUtils.getLocalName(m_element.getString(obj));
  }
  
  // AbstractWildCardColumn
  protected String getElementId(Object obj) throws MappingProcessorException
  {
    // The raw ELEMENT string is returned without splitting it into namespace and local name.
    return m_element.getString(obj);
  }
  
  // AbstractWildCardColumn
  protected String getContextId(Object obj) throws MappingProcessorException
  {
    return getString(obj, m_context);
  }
  
  // AbstractWildCardColumn
  protected String getUnitId(Object obj) throws MappingProcessorException
  {
    return getString(obj, m_unit);
  }

  /**
   * INDEX引数から取得された値を返します。
   * <ul>
   * <li> INDEX引数が存在しない場合、<i>0</i>
   * <li> INDEX引数の値がnullの場合、<i>-1</i>
   * <li> INDEX引数の値が数値に変換できない場合、<i>-1</i>
   * <li> INDEX引数の値が数値に変換できる場合、変換された値
   * </ul>
   * @param obj コンテキストオブジェクト
   * @return INDEX引数から取得された値
   * @throws MappingProcessorException 変換エラーが発生した場合
   */
  private int getIndex(Object obj) throws MappingProcessorException
  {
    // Examples: no INDEX argument gives 0, "2" gives 2, and "x" or a null value gives -1. Any
    // exception from parseInt maps to -1, so text with spaces such as " 2" also gives -1.
    if(m_index != null)
    {
      String index = m_index.getString(obj);
      if(index != null)
      {
        try
        {
          return Integer.parseInt(index);
        }
        catch(Exception e)
        {
          // A negative index never equals the match counter, which starts at 0 and only grows, so
          // getFirstUserElement returns null and RESULT falls back to the declaration.
          return -1;
        }
      }
      else
      {
        return -1;
      }
    }
    return 0;
  }
  
  //----------------------------------------------------------------------------
  //
  //共通処理

  // AbstractWildCardColumn
  protected ElementDecl getElementDecl(Object obj)
    throws MappingProcessorException
  {
    // ELEMENT is evaluated twice here, once for the namespace and once for the local name.
    TaxonomySet     taxonomySet  = getTaxonomySet(obj);
    final String    namespaceURI = getNamespaceURI(obj);
    final String    localName    = getLocalName(obj);

    // A null namespace URI is allowed and triggers a scan of the schemas. A null local name or a
    // null taxonomy set gives no declaration.
    if(taxonomySet != null && localName != null)
    {
      return getElementDecl(taxonomySet, namespaceURI, localName);
    }
    return null;
  }

  /**
   * コンテキストグループ、ユニットグループに適合する最初のユーザ要素を返します。
   * @param instance インスタンス
   * @param elemDecl ELEMENT引数から取得された要素宣言
   * @param contextGroup コンテキストグループ
   * @param unitGroup ユニットグループ
   * @param index INDEX引数から取得された番号
   * @return ユーザ要素
   */
  private UserElement getFirstUserElement(Instance instance, ElementDecl elemDecl,
                                  ContextGroup contextGroup, UnitGroup unitGroup, int index)
  {
    // matched counts the elements that have passed both filters so far. It is compared with index
    // before it is incremented, so index 0 returns the first match.
    int matched = 0;
    
    //この要素宣言に相当する全てのユーザ要素を取得
    InstanceElementList elemList = getUserElements(instance, elemDecl);
    int size = elemList.size();
    
    //ユーザ要素の数に及ぶまで繰り返し
    for(int i = 0; i < size; i++)
    {
      //ユーザー要素を取得
      UserElement userElement = (UserElement)elemList.get(i);

      // ユーザーエレメントに関連するコンテキストおよびユニットを取得
      Item item = DMUtils.getItem(userElement);
      NumericItem numericItem = DMUtils.getNumericItem(userElement);
      // Elements that are not items have no context, and elements that are not numeric items have
      // no unit. They are skipped whenever the matching group is given.
      Context   context = item != null ? item.getContext() : null;
      Unit      unit = numericItem != null ? numericItem.getUnit() : null;
      
      //コンテキストが適合しない場合、次のユーザー要素を試行する。
      if(contextGroup != null &&
         (context == null || !contextGroup.getContexts().contains(context)))
      {
        continue;
      }
      
      //ユニットが適合しない場合、次のユーザー要素を試行する。
      if(unitGroup != null &&
         (unit == null || !unitGroup.getUnits().contains(unit)))
      {
        continue;
      }
      
      //INDEX指定がある場合、その番号はまだかと繰り返す。
      if(index == matched)
      {
        return userElement;
      }
      else
      {
        matched++;
      }
    }

    // Returned when there are fewer matches than index+1, or when index is negative.
    return null;
  }
  
  /**
   * この要素宣言に相当する全てのユーザ要素を返します。
   * @param elemDecl ELEMENT引数から取得された要素宣言
   * @return ユーザ要素
   */
  private InstanceElementList getUserElements(Instance instance,
                                              ElementDecl elemDecl)
  {
    if(elemDecl != null)
    {
      return instance.getUserElementsByElementDecl(elemDecl);
    }
    
    // With a null declaration the loop in getFirstUserElement runs zero times.
    return EMPTY_INSTANCE_ELEMENT_LIST;
  }

  /**
   * タクソノミセットから要素宣言を返します。
   * @param taxonomySet タクソノミセット
   * @param namespaceURI 名前空間URI
   * @param localName ローカル名
   * @return 要素宣言。要素宣言が取得できない場合、<i>null</i>
   */
  private ElementDecl getElementDecl(TaxonomySet taxonomySet,
    String namespaceURI, String localName)
  {
    // With a namespace the lookup is direct. Without one, the first schema in getAllSchemas order
    // that declares the local name wins, so the same local name in two schemas resolves to the
    // earlier one.
    if(namespaceURI != null)
    {
      return taxonomySet.getElementDecl(namespaceURI, localName);
    }
    else
    {
      //名前空間URIがnullの場合、スキーマを走査。
      XBRLDocumentList schemas = taxonomySet.getAllSchemas();
      int size = schemas.size();
      for(int i = 0; i < size; i++)
      {
        ElementDecl elemDecl
          = ((XMLSchema)schemas.get(i)).getElementDeclByName(localName);
        
        if(elemDecl != null) return elemDecl;
      }
    }
    
    return null;
  }
  
  /**
   * 表示リンクベースに従った全アイテム要素宣言。
   * @param obj コンテキストオブジェクト
   * @param role ロール
   * @return アイテム要素宣言の順序付きリスト
   */
  private List getElementDeclsByPresentationOrder(Object obj, String role)
  {
    List itemDecls = new ArrayList();
    
    final String              ARCROLE =
        "http://www.xbrl.org/2003/arcrole/parent-child";
    TaxonomySet               taxonomySet = getTaxonomySet(obj);
    // With no taxonomy set the list stays empty, and getElementDecls then returns a single null
    // slot.
    if(taxonomySet == null) return itemDecls;
    LinkList rootRelationLinks
        = taxonomySet.getRootPresentationLinks(RelationLink.FILTER_RESOLVING_AND_ORDERING,
                                               role, ARCROLE);
    // This set is shared by every root traversal, so a relation link already reached under one
    // root is not walked again under a later root.
    Set           processedRelationLinks = new HashSet();
    int rootRelationLinksSize = rootRelationLinks.size();
    for(int i = 0; i < rootRelationLinksSize; i++)
    {
      RelationLink rootRelationLink = (RelationLink)rootRelationLinks.get(i);
      
      //表示リンクベースのトレースによる再帰的アイテム要素定義の収集
      embedElementDecl(role, rootRelationLink, itemDecls,
                  processedRelationLinks);
    }
    
    return itemDecls;
  }

  /**
   * @param role ロール 
   * @param relationLink リレーションリンク
   * @param itemDecls アイテム要素宣言順序付きリスト
   * @param processedRelationLinks 処理済みリレーションリンクのセット
   */
  private void embedElementDecl(String role, RelationLink relationLink,
                                List itemDecls, Set processedRelationLinks)
  {
    // The link is marked before its children are visited, so a parent-child cycle that leads back
    // here stops. Duplicates are detected by relation link, not by declaration, so one declaration
    // anchored by two different links can be added twice.
    if(!processedRelationLinks.contains(relationLink))
    {
      final String ARCROLE =
          "http://www.xbrl.org/2003/arcrole/parent-child";
    
      //すでに処理済みのリレーションリンクにマークする。
      processedRelationLinks.add(relationLink);
      
      //自ロケータのアイテム要素を出力する
      Anchor anchor = relationLink.getAnchor();
      // Anchors that are not valid item declarations are left out of the list, but their children
      // are still traversed below.
      if(anchor != null && anchor.getAnchorType()==Anchor.ANCHOR_TYPE_ELEMENT_DECL)
      {
        ElementDecl  elemDecl  = (ElementDecl)anchor;
        if(DMUtils.isValidItemDecl(elemDecl))
        {
          itemDecls.add(elemDecl);
        }
      }

      LinkModelList childRelationLinkModels
          = relationLink.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING,
                                        role, ARCROLE);
      int childRelationLinkModelsSize = childRelationLinkModels.size();
      // Children are visited in the order that the resolving and ordering filter returns them,
      // which gives a pre-order list: parent first, then each subtree.
      for(int j = 0; j < childRelationLinkModelsSize; j++)
      {
        RelationLinkModel childRelationLinkModel
          = (RelationLinkModel)childRelationLinkModels.get(j);
        
        //再帰的アイテム要素収集
        embedElementDecl(role,
                         childRelationLinkModel.getChildRelationLink(),
                         itemDecls,
                         processedRelationLinks);
      }
    }
  }
  
  /**
   * スキーマ順序に従った全アイテム要素宣言
   * @param obj コンテキストオブジェクト
   * @return アイテム要素宣言のリスト
   */
  private List getElementDeclsBySchemaOrder(Object obj)
  {
    TaxonomySet taxonomySet = getTaxonomySet(obj);
    // A missing taxonomy set gives an empty list instead of null.
    return taxonomySet != null ? DMUtils.getAllItemDecls(taxonomySet)
                               : new ArrayList();
  }

  /**
   * @param elemWildCard 要素ワイルドカード
   * @return 表示リンクベース順のワイルドカードの場合、<i>true</i>
   */
  private boolean isElemPresWildCard(String elemWildCard)
  {
    // Only the prefix is tested, so "-presentation" with any suffix counts as a presentation
    // wildcard.
    return elemWildCard != null &&
           elemWildCard.startsWith("-presentation");
  }

  /**
   * @param elemWildCard 要素ワイルドカード
   * @return 括弧内に指定されたロール。指定がない場合、標準リンクロール
   */
  private String getRole(String elemWildCard)
  {
    String role = "http://www.xbrl.org/2003/role/link";
    if(isElemPresWildCard(elemWildCard))
    {
      // Example: "-presentation(R)" gives the role "R". The text between the first '(' and the
      // last ')' is used. If either bracket is missing, or ')' comes before '(', the standard link
      // role is kept.
      int open  = elemWildCard.indexOf('(');
      int close = elemWildCard.lastIndexOf(')');
      if(open >= 0 && close >= 0 && close > open)
      {
        role = elemWildCard.substring(open + 1, close);
      }
    }
    return role;
  }
}
