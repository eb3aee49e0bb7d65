/*
 * Indexes the direct children of one instance element by filter combination. For each combination
 * the dimensions produce, accepted items are stored under that NamedFilterSet, split into a
 * beginning map and a normal map, and keyed by ElementDecl. Child tuples get their own nested
 * ItemMapImpl, built from the iterator's dimensions. Nothing is indexed until setDimensions or
 * update runs. update empties all three maps and refills them only when dimensions is non-null.
 * getItem and getItemMapByTupleDecl return null when the filter set or declaration has no entry.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.dimension;

import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * ItemMapとして幾つかの標準メソッドを実装しているクラスです。
 */
public class ItemMapImpl
    implements ItemMap {

  /** 
   * ContextCondition = beginningのItemを格納するマップです。
   * NamedFilterSetをKeyとしてそれに対応するマップを返します。そのマップはDeclをKeyとして
   * Itemを返します。
   */
  protected Map beginningItemMap;
  
  /** 
   * ContextCondition = beginning以外のItemを格納するマップです。
   * NamedFilterSetをKeyとしてそれに対応するマップを返します。そのマップはDeclをKeyとして
   * Itemを返します。
   */
  protected Map normalItemMap;

  /**  タプルのItemMapを格納するマップです。
   *   NamedFilterSetをKeyにしてそれに対応するマップを返します。そのマップは
   *   ElementDeclをKeyにして、ItemMapの配列を返します。
   */
  protected Map tupleMap;
  
  /**
   * InstanceElementがタプルの場合、そのタプルのInputTableColumnSheetなどである場合、
   * そのNamedFilterがくくり出された後の次元を特定するDimensionの配列を保持します。
   */
  private Dimension[] dimensions;
  
  /**
   * InstanceElementです。
   */
  private InstanceElement elem;
  
  /**
   * 親のInputTableItemMapです。もしInstanceElementがタプルである場合、親のInputTableItemMap
   * を保持します。ない場合はnullです。
   */
  private ItemMap parent;
  
  /**
   * ItemMapがNonNumericItemsを取り扱う際に使う言語を設定します。
   */
  private String language;
  
  /**
   * ItemMapImplを構築します。
   */
  public ItemMapImpl(InstanceElement elem, String language) {
    this(null, elem, language);
  }

  /**
   * ItemMapImplを構築します。また親のInputTableItemMapを指定します。
   */
  public ItemMapImpl(ItemMap parent, InstanceElement elem, String language) {
    this.elem = elem;
    this.beginningItemMap = new HashMap();
    this.normalItemMap = new HashMap();
    this.tupleMap = new HashMap();
    this.parent = parent;
    this.language = language;
  }
  
  /**
   * ElementDeclをKeyにしてItemを返します。FilterとConditionを指定してこれに対応するItemMapから取得します。
   * @param decl ElementDecl
   * @param namedFilterSet Filter
   * @param condition Object
   * @return Item
   * @see com.belnonex.xml.xbrl.xwand.instance.InstanceElement
   */
  public Item getItem(ElementDecl decl, NamedFilterSet namedFilterSet,
                      Object condition) {
                        
    Map map;
    // Any condition other than CONDITION_BEGINNING, null included, reads the normal map. A null
    // result means nothing was stored for this filter set under that condition.
    map = (Map)getMapByCondition(condition).get(namedFilterSet);
    
    if(map != null) {
      return (Item)map.get(decl);
    } else {
      return null;
    }
    
  }
  
  /**
   * Conditionを指定して適切なマップを選択します。
   */
  private Map getMapByCondition(Object condition) {
    
    Map map;
    
    if(ItemMap.CONDITION_BEGINNING.equals(condition)) {
      map = beginningItemMap;
    } else {
      map = normalItemMap;
    }
    
    return map;
  }
  
  /** 
   * Conditionを指定して適切なマップを作成します。
   */
  private Map createMapByCondition(Object condition) {
    
    Map map;
    
    if(ItemMap.CONDITION_BEGINNING.equals(condition)) {
      // Replaces the field as well as returning the new map, so later reads through
      // getMapByCondition see the same map.
      map = beginningItemMap = new HashMap();
    } else {
      map = normalItemMap = new HashMap();
    }
    
    return map;
  }
  
  /**
   * タプルのElementDeclとFilterを指定して、それに対応するItemMapの配列を取得します。
   */
  public ItemMap[] getItemMapByTupleDecl(ElementDecl decl,
                                         NamedFilterSet namedFilterSet) {

    if(tupleMap == null) {
      return null;
    }

    Map map;
    
    map = (Map)tupleMap.get(namedFilterSet);
    
    if(map != null) {
      // For one filter set the array keeps the tuples in the order they appear among the children,
      // one ItemMap per tuple added.
      return (ItemMap[])map.get(decl);
    } else {
      return null;
    }
  }
  
  /**
   * NamedFilterSet、ConditionをKeyとしてアイテムを追加します。
   */
  private void addItem(Item item, NamedFilterSet namedFilterSet,
                       Object condition) {
    
    Map map;
    
    map = getMapByCondition(condition);

    if(map == null) {
      map = createMapByCondition(condition);
    }
    
    Map itemMap;
    itemMap = (Map)map.get(namedFilterSet);
    
    if(itemMap == null) {
      itemMap = new HashMap();
      map.put(namedFilterSet, itemMap);
    }
    
    // Entries are keyed by the item's declaration, so a later item with the same decl replaces the
    // earlier one. For numeric items, the last child in document order wins.
    itemMap.put(item.getElementDecl(), item);
  }
  
  /**
   * ItemMapを追加します。
   */
  private void addTupleItemMap(ItemMap itemMap,
                               ElementDecl decl, NamedFilterSet namedFilterSet) {
    
    if(tupleMap == null) {
      tupleMap = new HashMap(2);
    }
    
    Map map;
    
    map = (Map)tupleMap.get(namedFilterSet);
    
    if(map == null) {
      Map newMap = new HashMap(5);
      tupleMap.put(namedFilterSet, newMap);
      newMap.put(decl, new ItemMap[] {itemMap});
    } else {
      
      ItemMap[] itemMaps;
      itemMaps = (ItemMap[])map.get(decl);
      
      if(itemMaps == null) {
        map.put(decl, new ItemMap[] {itemMap});
      } else {
        // The array grows by one with a fresh copy on every add, so each tuple lands after those
        // added before it. The stored array is replaced, not changed in place.
        ItemMap[] newItemMaps;
        newItemMaps = new ItemMap[itemMaps.length + 1];
        
        System.arraycopy(itemMaps, 0, newItemMaps, 0, itemMaps.length);
        
        newItemMaps[itemMaps.length] = itemMap;
        
        map.put(decl, newItemMaps);
      }
    }
  }
  
  /**
   * InstanceElementを返します。
   */
  public InstanceElement getInstanceElement() {
    return elem;
  }
  
  /**
   * 渡されたNamedFilterSetに対応するデータがこのItemMapにないかどうかを調べます。
   */
  public boolean isEmpty(NamedFilterSet namedFilterSet) {

    // Returns true only when none of the three maps holds this filter set as a key.
    return ((beginningItemMap != null &&
             beginningItemMap.containsKey(namedFilterSet))
            ||
            (normalItemMap != null &&
             normalItemMap.containsKey(namedFilterSet))
            ||
            (tupleMap != null && tupleMap.containsKey(namedFilterSet)))
            ? false : true;
  }
  
  /**
   * DimensionをInputTableColumnSheetなどが持つ場合、この情報を返します。
   * @return Dimension[]
   */
  public Dimension[] getDimensions() {
    return dimensions;
  }
  
  /**
   * InputTableColumnSheetなどが自身のDimensionを空なったときに
   * setします。これにより、ItemMapの情報がすべて更新されます。従って
   * コストが大きいメソッドです。あまり位やらないようにしてください。
   */
  public void setDimensions(Dimension[] dimensions) {
    
    this.dimensions = dimensions;
    
    update();
  }
  
  /**
   * ItemMapを更新します。
   */
  public void update() {
    
    // All maps are cleared before the null check, so setting null dimensions leaves this map empty
    // rather than stale.
    if(beginningItemMap != null) {
      beginningItemMap.clear();
    }
    
    if(normalItemMap != null) {
      normalItemMap.clear();
    }
    
    if(tupleMap != null) {
      tupleMap.clear();
    }
    
    if(dimensions == null) {
      return;
    }
    
    updateImpl();
  }
  
  /**
   * 更新の実装です。このメソッドをオーバーライドすると更新方法を変えることができます。
   */
  protected void updateImpl() {
    
    DimensionFilterIterator filterIterator;
    filterIterator = new DimensionFilterIterator(dimensions);
    filterIterator.rewind();
    
    int counter = 0;

    // multi columnタプルのdeclセット
    Set tupleDeclSet =
      getMultiColumnTuples(filterIterator);
    
    // Makes one full pass over the children for each filter combination, so the work grows with
    // combinations times children.
    while(filterIterator.hasNext()) {
      
      filterIterator.next();
      
      // Each combination gets its own NamedFilterSet built from the iterator's current one, and
      // the maps use it as key. Keys compare by their set of filters, not by identity.
      createItemMapSub(filterIterator,
                       new NamedFilterSet(filterIterator.getNamedFilterSet()),
                       tupleDeclSet);
    }
  }
  
  /**
   * 複数列マッピングのタプルを取得します。
   */
  private Set getMultiColumnTuples(DimensionFilterIterator filterIterator) {
    
    // For each tuple child, counts the combinations whose filters match something inside it,
    // stopping at two. Example: a tuple matching three combinations breaks when counter reaches 2,
    // and its decl is added. A decl already in the set is skipped, but a decl counted only once is
    // checked again for its next tuple.
    filterIterator.rewind();
    
    InstanceElementList children = elem.getChildren();
    
    Set tupleDeclSet = new HashSet();
    
    for(int i = 0, n = children.size(); i < n; i++) {
      
      InstanceElement child = children.get(i);
      
      if(child instanceof Tuple) {
        
        Tuple tuple = (Tuple)child;
        if(tupleDeclSet.contains(tuple.getElementDecl())) {
          continue;
        }
        
        int counter = 0;
        
        filterIterator.rewind();
        
        while(filterIterator.hasNext()) {
          
          filterIterator.next();
          
          if(isTupleMatchedToFilter(tuple, filterIterator)) {
            counter++;
            
            if(counter > 1) {
              break;
            }
          }
          
        }
        
        if(counter > 1) {
          tupleDeclSet.add(tuple.getElementDecl());
        }
      }
    }
    
    // Leaves the iterator rewound for the caller.
    filterIterator.rewind();
    
    return tupleDeclSet;
  }
  
  /**
   * このメソッドがItemMap実装のキモです。
   */
  private void createItemMapSub(DimensionFilterIterator filterIterator,
                                NamedFilterSet namedFilterSet, Set tupleDeclSet) {
    
    InstanceElementList lst = elem.getChildren();
    
    for(int i = 0, n = lst.size(); i < n; i++) {
      
      InstanceElement inst = lst.get(i);
      
      if(inst instanceof Item) {
        
        Item item = (Item)inst;
        Object condition;
        
        // The normal condition is tried first, so an item accepted under both is stored only as
        // normal. Items accepted under neither are skipped.
        if(filterIterator.accepted(item, CONDITION_NORMAL)) {
          condition = CONDITION_NORMAL;
        } else if(filterIterator.accepted(item, CONDITION_BEGINNING)) {
          condition = CONDITION_BEGINNING;
        } else {
          continue;
        }
        
        // An item whose decl is not numeric is cast to NonNumericItem. When one with the same decl
        // is already stored, the new one replaces it only if isPreferredLanguage returns true;
        // otherwise the first one stays.
        if(!item.getElementDecl().isNumericItemDecl()) {
          
          NonNumericItem addItem = (NonNumericItem)item;
          
          NonNumericItem oldItem =
            (NonNumericItem)getItem(item.getElementDecl(), namedFilterSet, condition);
          
          if(oldItem != null) {

            if(isPreferredLanguage(addItem.getLanguage(),
                                   oldItem.getLanguage())) {
              addItem(item, namedFilterSet, condition);
            }
          } else {
            addItem(item, namedFilterSet, condition);
          }
          
        } else {
          addItem(item, namedFilterSet, condition);
        }
        
      } else if(inst instanceof Tuple) {
        
        Tuple tuple = (Tuple)inst;
        
        // Tuples whose decl spans several combinations are added under every combination, even
        // ones they do not match. Other tuples are added only where a descendant item matches.
        // Each gets a new ItemMapImpl with this as parent, filled at once by setDimensions.
        if(tupleDeclSet.contains(tuple.getElementDecl()) ||
           isTupleMatchedToFilter(tuple, filterIterator)) {
          
          ItemMapImpl itemMap = new ItemMapImpl(this, tuple, language);
          itemMap.setDimensions(filterIterator.getDimensions());
          
          addTupleItemMap(itemMap, tuple.getElementDecl(), namedFilterSet);
        }
      }
    }
  }
  
  /**
   * language項目を指定して優先すべき言語を選択します。
   */
  private boolean isPreferredLanguage(String addLanguage, String oldLanguage) {
    
    // Returns true when the new item should replace the old one. With no configured language the
    // old one is kept. An old item in the configured language is kept, and a new one in it wins.
    // Next, an old item without language is kept and a new one without language wins. Last,
    // English beats any other language. Example with language "ja": old "fr" and new "en" gives
    // true, old "en" and new "fr" gives false, old "fr" and new "de" gives false.
    if(language == null) {
      return false;
    }
    
    if(language.equals(oldLanguage)) {
      return false;
    }
    
    if(language.equals(addLanguage)) {
      return true;
    }
    
    if(oldLanguage == null) {
      return false;
    }

    if(addLanguage == null) {
      return true;
    }
    
    if("en".equals(oldLanguage)) {
      return false;
    }
    
    if("en".equals(addLanguage)) {
      return true;
    }
    
    return false;
  }
  
  /**
   * タプルの子孫にfilterIteratorの次元とマッチするアイテムがあるかどうかを返します。
   */
  private static boolean isTupleMatchedToFilter(
      Tuple tuple, DimensionFilterIterator filterIterator) {
    
    // Searches all descendants depth-first. Only the normal condition is tested, so a tuple whose
    // only accepted items are beginning items does not count as matched.
    InstanceElementList list = tuple.getChildren();
    
    for(int i = 0, n = list.size(); i < n; i++) {
      
      InstanceElement inst = list.get(i);
      
      if(inst instanceof Item) {
        
        if(filterIterator.accepted(inst, CONDITION_NORMAL)) {
          return true;
        }

      } else if(inst instanceof Tuple) {
        
        if(isTupleMatchedToFilter((Tuple)inst, filterIterator)) {
          return true;
        }
      }
    }
    
    return false;
  }
  
  /**
   * 親のItemMapを返します。
   */
  public ItemMap getParent() {
    return parent;
  }
}
