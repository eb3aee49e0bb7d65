package com.belnonex.xml.xbrl.xwand.xpath2;

import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.xpath2.instance.XPath2ContextElemNodeImpl;
import com.belnonex.xml.xbrl.xwand.xpath2.instance.XPath2DocNodeImpl;
import com.belnonex.xml.xbrl.xwand.xpath2.instance.XPath2InstanceNodeBase;
import com.belnonex.xml.xbrl.xwand.xpath2.instance.XPath2ItemElemNodeImpl;
import com.belnonex.xml.xbrl.xwand.xpath2.instance.XPath2UnitElemNodeImpl;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.RootNode;
import com.belnonex.xml.xpath2.dm.SafeItemIterator;
import com.belnonex.xml.xsc.SchemaCorpus;

import java.util.HashMap;
import java.util.Map;

/**
 *  指定した Instance に対応する XPath2 データモデルを管理します。
 */
public class XPath2DataModelManager {
  
  /**
   * コンストラクターです。
   * @param instance データモデルに対応する Instance
   * @exception NullPointerException instance が null の場合
   */
  public XPath2DataModelManager(Instance instance) {
    // Passes a null corpus; the instance's corpus is then resolved later from the root node.
    this(instance, null);
  }

  /**
   * コンストラクターです。
   * @param instance データモデルに対応する Instance
   * @param corpus 使用される SchemaCorpus
   * @exception NullPointerException instance が null の場合
   */
  public XPath2DataModelManager(Instance instance, SchemaCorpus corpus) {
    if (instance == null) {
      throw new NullPointerException();
    }
    this.instance = instance;
    this.schemaCorpus = corpus;
    this.nodeCache = new HashMap();
    // All settings must be set before rebuild(), because registerNodes reads
    // getUnregistUserElementCount() while it fills the cache.
    setInternAtomicValueEnabled(internAtomicValueDefault);
    setKeepNameEnabled(keepNameDefault);
    setKeepChildTextEnabled(keepChildTextDefault);
    setKeepAttributeEnabled(keepAttributeDefault);
    setUnregistUserElementCount(unregistUserElemCountDefault);
    setMaxStringLengthForInterning(maxStrLenForInternDefault);
    // Builds the whole node tree eagerly, so construction costs a full walk of the instance.
    this.rebuild();
  }

  /**
   * ルート Node を返します。
   */
  public Node getRootXPath2DataModel() {
    return this.getXPath2DataModel(this.instance);
  }

  /**
   * Instance に対応する Node を返します。
   * @param instance Node が対応する Instance
   * @return 対応する Node 。instance が null または対応がない場合は null
   */
  public Node getXPath2DataModel(Instance instance) {
    return this.lookupNode(instance);
  }

  /**
   * UserElement に対応する Node を返します。
   * @param elem Node が対応する UserElement
   * @return 対応する Node 。elem が null または対応がない場合は null
   */
  public Node getXPath2DataModel(UserElement elem) {
    return this.lookupNode(elem);
  }

  /**
   * Context に対応する Node を返します。
   * @param context Node が対応する Context
   * @return 対応する Node 。context が null または対応がない場合は null
   */
  public Node getXPath2DataModel(Context context) {
    return this.lookupNode(context);
  }

  /**
   * Unit に対応する Node を返します。
   * @param unit Node が対応する Unit
   * @return 対応する Node 。unit が null または対応がない場合は null
   */
  public Node getXPath2DataModel(Unit unit) {
    return this.lookupNode(unit);
  }

  /**
   * 指定したインスタンスオブジェクトに対応する Node を返します
   */
  private Node lookupNode(Object instanceObj) {
    if (instanceObj == null) {
      return null;
    }
    Node node = (Node)this.nodeCache.get(instanceObj);
    // 登録されていない UserElement は、親 Node の先頭の子から探す
    if (node == null && instanceObj instanceof UserElement) {
      UserElement uElem = (UserElement)instanceObj;
      Node parent = this.lookupNode(uElem.getParent());
      if (parent != null && parent.getType() == 3) {
        // Document の場合
        parent = ((RootNode)parent).getRootElem();
      }
      if (parent instanceof XPath2InstanceNodeBase) {
        Item[] children = ((XPath2InstanceNodeBase)parent).getChildren_int();
        // The scan is bounded by both the child count and the setting. With a count of 0 it never
        // runs, so uncached elements give null.
        int len = Math.min(children.length, this.getUnregistUserElementCount());
        for (int i = 0; i < len; i++) {
          if (children[i] instanceof XPath2InstanceNodeBase) {
            // Matches by identity, not equals(), against the object each node wraps.
            if (((XPath2InstanceNodeBase)children[i]).getXWandDataModel() == instanceObj) {
              node = (Node)children[i];
              break;
            }
          }
        }
      }
    }
    return node;
  }

  /**
   * データモデル構造を作成しなおします。
   * 前回のデータモデルは破棄されます。
   */
  public synchronized void updateXPath2DataModel() {
    this.rebuild();
  }

  private void rebuild() {
    // The cache is cleared first so that no entry points into the discarded tree.
    this.nodeCache.clear();
    Node doc = new XPath2DocNodeImpl(this.instance, this, this.schemaCorpus);
    this.registerNodes(doc);
  }

  private void registerNodes(Node n) {
    if (!(n instanceof XPath2InstanceNodeBase)) {
      return;
    }
    // Every XPath2InstanceNodeBase must also implement XWandDataModelHolder, or this cast throws
    // ClassCastException.
    Object o = ((XWandDataModelHolder)n).getXWandDataModel();
    if (o != null) {
      // 登録済みならデータモデルの登録は不要
      if (!this.nodeCache.containsKey(o)) {
        if (n instanceof XPath2ItemElemNodeImpl) {
          // 先頭から getUnregistUserElementCount() 個の要素は登録しない
          int idx = ((XPath2InstanceNodeBase)n).getIndex();
          // With the default count of 40, items at index 0 to 39 stay out of the cache and index
          // 40 onward are stored. Skipped items must be the ones lookupNode can reach by scanning
          // the first count children of their parent.
          if (idx >= this.getUnregistUserElementCount()) {
            this.nodeCache.put(o, n);
          }
        }
        else {
          this.nodeCache.put(o, n);
        }
      }
    }
    // Descendants of item, context and unit elements never get cache entries and are not reachable
    // through the lookups.
    if ((n instanceof XPath2ItemElemNodeImpl) 
      || (n instanceof XPath2ContextElemNodeImpl) 
      || (n instanceof XPath2UnitElemNodeImpl)) {
      // Item, Context, Unit の子ノードは走査しない
      return;
    }
    // 子ノードを再帰的に登録する
    SafeItemIterator children = n.getChildren();
    // The iterator signals its end by returning null.
    for (Item child; (child=children.next()) != null;) {
      if (child.isNode()) {
        this.registerNodes((Node)child);
      }
    }
  }
  
  /**
   * 対応する Instance を返します。  
   */
  public Instance getInstance() {
    return this.instance;
  }

  /**
   * 使用している SchemaCorpus を返します。
   * @return  ルート Node の SchemaCorpus
   */
  public SchemaCorpus getSchemaCorpus() {
    // Comes from the root node, not from the constructor argument, which may be null.
    return this.getRootXPath2DataModel().getSchemaCorpus();
  }

  /**
   * AtomicValue を interning するかどうかを返します。  
   * @return 真なら interning を行う
   */
  public boolean isInternAtomicValueEnabled() {
    return this.internAtomicValueEnabled;
  }

  /**
   * AtomicValue を interning するかどうかを設定します。  
   * @param internEnabled 真なら interning を行う
   */
  public void setInternAtomicValueEnabled(boolean internEnabled) {
    this.internAtomicValueEnabled = internEnabled;
  }

  /**
   * Name を保持するかどうかを返します。
   * @return name を保持する場合は真
   */
  public boolean isKeepNameEnabled() {
    return this.keepNameEnabled;
  }

  /**
   * Name を保持するかどうかを設定します。
   * @param keepName 真なら name を保持する
   */
  public void setKeepNameEnabled(boolean keepName) {
    this.keepNameEnabled = keepName;
  }

  /**
   * 子テキストを保持するかどうかを返します。
   * @return 子テキストを保持する場合は真
   */
  public boolean isKeepChildTextEnabled() {
    return this.keepChildTextEnabled;
  }

  /**
   * 子テキストを保持するかどうかを設定します。
   * @param keep 真なら子テキストを保持する
   */
  public void setKeepChildTextEnabled(boolean keep) {
    this.keepChildTextEnabled = keep;
  }

  /**
   * 属性を保持するかどうかを返します。
   * @return 属性を保持する場合は真
   */
  public boolean isKeepAttributeEnabled() {
    return this.keepAttributeEnabled;
  }

  /**
   * 属性を保持するかどうかを設定します。
   * @param keep 真なら属性を保持する 
   */
  public void setKeepAttributeEnabled(boolean keep) {
    this.keepAttributeEnabled = keep;
  }

  /**
   * 対応付けを登録しない先頭の UserElement の数を返します。
   * これらの UserElement に対応する Node は
   * {@link #getXPath2DataModel(UserElement) getXPath2DataModel(UserElement)}
   * の呼び出し時に親 Node の子から探されます。
   * @return 対応付けを登録しない UserElement の数
   */
  public int getUnregistUserElementCount() {
    return this.unregistUserElementCount;
  }

  /**
   * 対応付けを登録しない先頭の UserElement の数を設定します。
   * 負の値は 0 として扱われます。
   * @param count 対応付けを登録しない UserElement の数
   */
  public void setUnregistUserElementCount(int count) {
    // A negative count becomes 0, which stores every item and disables the fallback scan.
    if (count < 0) {
      count = 0;
    }
    this.unregistUserElementCount = count;
  }

  /**
   * interning を行う文字列の最大長を返します。
   * @return max 文字数, -1 なら制限なし
   */
  public int getMaxStringLengthForInterning() {
    return this.maxStringLengthForInterning;
  }

  /**
   * interning を行う文字列の最大長を設定します。
   * @param maxStringLength max 文字数, 負なら制限なし
   */
  public void setMaxStringLengthForInterning(int maxStringLength) {
    // Every negative value is normalised to -1, meaning no limit. For example, -5 is stored as -1.
    if (maxStringLength < 0) {
      maxStringLength = -1;
    }
    this.maxStringLengthForInterning = maxStringLength;
  }

  private final Instance instance;
  private final Map nodeCache;
  private final SchemaCorpus schemaCorpus;
  private boolean internAtomicValueEnabled;
  private boolean keepNameEnabled;
  private boolean keepChildTextEnabled;
  private boolean keepAttributeEnabled;
  private int unregistUserElementCount;
  private int maxStringLengthForInterning;

  /**
   * Any property value other than "yes" disables the option, so "true" yields false. If the
   * property is absent, the option is on.
   */
  private static final boolean internAtomicValueDefault = (System.getProperty("com.belnonex.xml.xbrl.xwand.xpath2.internAtomicValue") != null) ? "yes".equals(System.getProperty("com.belnonex.xml.xbrl.xwand.xpath2.internAtomicValue")) : true;
  private static final boolean keepNameDefault = (System.getProperty("com.belnonex.xml.xbrl.xwand.xpath2.keepName") != null) ? "yes".equals(System.getProperty("com.belnonex.xml.xbrl.xwand.xpath2.keepName")) : true;
  private static final boolean keepChildTextDefault = (System.getProperty("com.belnonex.xml.xbrl.xwand.xpath2.keepChildText") != null) ? "yes".equals(System.getProperty("com.belnonex.xml.xbrl.xwand.xpath2.keepChildText")) : true;
  private static final boolean keepAttributeDefault = (System.getProperty("com.belnonex.xml.xbrl.xwand.xpath2.keepAttribute") != null) ? "yes".equals(System.getProperty("com.belnonex.xml.xbrl.xwand.xpath2.keepAttribute")) : true;
  /**
   * A non-numeric property makes parseInt throw during class initialisation. Negative values are
   * clamped later by the setters.
   */
  private static final int unregistUserElemCountDefault = (System.getProperty("com.belnonex.xml.xbrl.xwand.xpath2.unregistUserElemCount") != null) ? Integer.parseInt(System.getProperty("com.belnonex.xml.xbrl.xwand.xpath2.unregistUserElemCount")) : 40;
  private static final int maxStrLenForInternDefault = (System.getProperty("com.belnonex.xml.xbrl.xwand.xpath2.maxStrLenForIntern") != null) ? Integer.parseInt(System.getProperty("com.belnonex.xml.xbrl.xwand.xpath2.maxStrLenForIntern")) : 10;
}
