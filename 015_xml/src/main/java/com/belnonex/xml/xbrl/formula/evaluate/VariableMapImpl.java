/*
 * Stores formula variable values under a string key that FLXWandUtils.qname2String builds from a
 * namespace and local name, so the QName, Name and namespace/local-name overloads all reach the
 * same entry. Each entry pairs the value with its evaluating resource and a fallback flag. A
 * separate list keeps the resources in the order they were registered, and index-based access and
 * getValueList run over that list. getValueList resolves each listed resource's value into an item
 * array once and caches the result.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.evaluate.EVVariableResource;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.Variant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * フォーミュラ変数名のマップを作成・管理するためのクラス
 *
 */
public class VariableMapImpl implements VariableMap {

    /**
     * Keyed by the qname2String form of the variable name; a later put for the same name replaces
     * the earlier pair.
     */
    private Map<String, VariableValuePair> pairs;
    /**
     * Appended on every put with a non-null resource and in add for newly merged names; entries
     * are never removed, and setting the same name twice with a resource appends it twice while
     * pairs keeps one entry.
     */
    private List<EVVariableResource> resources;

    /**
     * コンストラクタ
     */
    public VariableMapImpl() {
        this.pairs = new HashMap<String, VariableValuePair>();
        this.resources = new ArrayList<EVVariableResource>();;
    }

    public VariableMapImpl(VariableMapImpl another) {
        this(another, true);
    }

    /**
     * With create true the two collections are copied into new containers that hold the same pair
     * and resource objects; with false this map shares both collections with another, so writes
     * through either map show in both. A null source gives an empty map, and the valueList cache
     * always starts empty.
     */
    protected VariableMapImpl(VariableMapImpl another, boolean create) {
        if (another == null) {
            pairs = new HashMap<String, VariableValuePair>();
            resources = new ArrayList<EVVariableResource>();;
        } else if (create) {
            pairs = new HashMap<String, VariableValuePair>(another.pairs);
            resources = new ArrayList<EVVariableResource>(another.resources);
         } else {
            pairs = another.pairs;
            resources = another.resources;
        }
    }

    /**
     * 値を設定する
     *
     * @param name フォーミュラ変数名のQName
     * @param resource フォーミュラ変数を評価するためのリソースオブジェクト
     * @param variant 変数が持つ値
     */
    public void setValue(QName name, EVVariableResource resource, Variant variant) {
        setValue(name, resource, variant, false);
    }

    /**
     * 値を設定する
     *
     * @param name フォーミュラ変数名のQName
     * @param resource フォーミュラ変数を評価するためのリソースオブジェクト
     * @param variant 変数が持つ値
     * @param fallback フォールバック値かどうか
     */
    public void setValue(QName name, EVVariableResource resource, Variant variant, boolean fallback) {
        // The fallback flag is kept per entry and read back by hasFallbackValue.
        put2(FLXWandUtils.qname2String(name.getNamespaceURI(), name.getLocalName()), resource,variant, fallback);
    }

    /**
     * 値を設定する
     *
     * @param namespaceURI フォーミュラ変数名のネームスペース
     * @param localName フォーミュラ変数名のローカル名
     * @param resource フォーミュラ変数を評価するためのリソースオブジェクト
     * @param variant 変数が持つ値
     */
    public void setValue(String namespaceURI, String localName, EVVariableResource resource, Variant variant) {
        put2(FLXWandUtils.qname2String(namespaceURI, localName), resource, variant, false);
    }

    private void put2(String name, EVVariableResource resource, Variant variant, boolean fallback) {
        // Overwrites any existing pair for the name, but the old resource stays in the resources
        // list.
        pairs.put(name, new VariableValuePair(resource, variant,fallback));
        if (resource != null) {
            resources.add(resource);
        }
    }

    private Variant lookupValue(String namespaceURI, String localName) {
        return getValue(FLXWandUtils.qname2String(namespaceURI, localName));
    }

    /**
     * 値を取得する
     *
     * @param name 変数の修飾名
     * @return 取得した値
     */
    public Variant getValue(String name) {
        // Expects a key already in qname2String form; returns null both for an unknown name and
        // for a name stored with a null variant.
        VariableValuePair pair = pairs.get(name);
        if (pair != null) {
            return pair.getVariant();
        }
        return null;
    }

    /**
     * フォールバック値かどうかを調べる
     *
     * @param namespaceURI
     * @param localName
     * @return true ... フォールバック値
     */
    public boolean hasFallbackValue(String namespaceURI, String localName) {
        return hasFallbackValue(FLXWandUtils.qname2String(namespaceURI, localName));
    }

    /**
     * フォールバック値かどうかを調べる
     *
     * @param qName
     * @return true ... フォールバック値
     */
    public boolean hasFallbackValue(String qName) {
        // Unknown names report false rather than failing.
        VariableValuePair pair = pairs.get(qName);
        if (pair != null) {
            return pair.isFallback();
        }
        return false;
    }

    /**
     * マップに含まれるか調べる
     *
     * @param namespaceURI
     * @param localName
     * @return true ... 含まれる
     */
    private boolean containsName(String namespaceURI, String localName) {
        String qName = FLXWandUtils.qname2String(namespaceURI, localName);
        return pairs.containsKey(qName);
    }

    /**
     * 他のマップを追加する
     *
     * @param another
     */
    public void add(VariableMapImpl another) {
        // Merges without overriding: names already present here keep their pairs, and only absent
        // names are copied together with their resources.
        if (another == null){
            return;
        }
        for (Map.Entry<String, VariableValuePair> entry: another.pairs.entrySet()) {
            String name = entry.getKey();
            if (! pairs.containsKey(name)) {
                VariableValuePair pair = entry.getValue();
                EVVariableResource resource = pair.getResource();
                if (resource!= null) {
                    resources.add(resource);
                }
                // Pair objects are shared with another; their fields are final, so neither map can
                // change them.
                pairs.put(name, pair);
            }
        }
    }

    /**
     * 指定したオブジェクトが変数マップで管理されているかチェックする
     */
    public boolean contains(Name variable) {
        return containsName(variable.getNamespace(), variable.getLocalPart());
    }

    /**
     * Name で指定した変数の値を返す。
     *
     * @param variable the name of a variable to be resolved to a value
     * @param document the context item (not used)
     * @return the value of the variable, or null if it is not in the map
     */
    public Variant getValue(Name variable, Item document, ExprContext ec) throws XPathException {
        // The document item and expression context are ignored; resolution depends only on the
        // variable's name.
        return lookupValue(variable.getNamespace(), variable.getLocalPart());
    }

    /**
     * QName を指定して、マップの値を取得する。
     *
     * @param qName
     * @return マップの値
     */
    public Variant getValue(QName qName) {
        return lookupValue(qName.getNamespaceURI(), qName.getLocalName());
    }

    /**
     * 引数で指定された変数名をキーとして値を検索し、その値があれば true を返す。
     *
     * @param qName 変数名
     * @return 値があれば true
     */
    public boolean contains(QName qName) {
        return containsName(qName.getNamespaceURI(), qName.getLocalName());
    }

    /**
     * マップに含まれるvariable set に対応した EVVariableResource を返す
     *
     * @param qName　取得したいEVVariableResourceを指示する変数名
     * @return EVVariableResource セットにこの変数が含まれなければnullを返す
     */
    public EVVariableResource getVariable(QName qName) {
        // Null both when the name is absent and when it was stored with a null resource.
        String qName2 = FLXWandUtils.qname2String(qName.getNamespaceURI(), qName.getLocalName());
        VariableValuePair pair = pairs.get(qName2);
        if (pair != null) {
            return pair.getResource();
        }
        return null;
    }

    /**
     * マップに登録されたEVVariableResourceをすべて返す
     *
     * @return EVVariableResourceの配列、登録された変数がない場合は空の配列
     */
    public EVVariableResource[] getVariables() {
		return resources.toArray(new EVVariableResource[resources.size()]);
    }

    /**
     * マップに登録されたEVVariableResource数を返す
     *
     * @return 登録されたEVVariableResource数
     */
    public int getVariableLength() {
    	return resources.size();
    }

    /**
     * マップから位置indexで指示されるEVVariableResourceを返す
     */
    public EVVariableResource getVariable(int index) {
    	// Uses registration order; an index outside 0..getVariableLength()-1 throws
    	// IndexOutOfBoundsException.
    	return resources.get(index);
    }

    /**
     * Built on the first getValueList call and never cleared, so later setValue or add calls do
     * not change the list already returned.
     */
    ValueList valueList = null;

    /**
     * マップに登録された変数と値を取り出した値リストを返す
     *
     * @return マップに登録された変数と値(Item[])の組のリスト
     *
     * @throws XPathException
     */
    public ValueList getValueList() throws XPathException {

    	if (valueList == null) {
    		int n = getVariableLength();
    		List<Item[]> list = new ArrayList<Item[]>(n);
    		// Row i holds the items of the value of resource i, looked up by that resource's name;
    		// for example, a single-item value and a three-item sequence give size 2 with row
    		// lengths 1 and 3.
    		for (int i = 0; i < n; ++ i) {
    			EVVariableResource r = getVariable(i);
    			QName name = r.getName();
    			Variant value = getValue(name);
    			ItemIterator iterator = value.convertToItemIterator();
    			// The iterator signals its end by returning null, so an empty sequence produces a
    			// zero-length row.
    			Item item = iterator.next();
    			List<Item> itemList = new ArrayList<Item>(5);
    			while (item != null) {
    				itemList.add(item);
    				item = iterator.next();
    			}
    			list.add(itemList.toArray(new Item[itemList.size()]));
    		}
    		// The Item[][0] argument only fixes the array type; each row keeps its own length.
    		valueList = new ValueList(list.toArray(new Item[list.size()][0]));
    	}
    	return valueList;
    }

    public static class ValueList {

    	/**
    	 * Rows may differ in length; get returns the stored row itself.
    	 */
    	private final Item[][] items;

    	public ValueList(Item[][] items) {
			this.items = items;
		}

    	public Item[] get(int i) {
    		return items[i];
    	}

    	public int size() {
    		return items.length;
    	}
    }

    /**
     * 変数と値の組
     */
    private static class VariableValuePair {

    	/**
    	 * All three fields are final, so pairs can be shared between maps by the copy constructor
    	 * and add.
    	 */
    	private final EVVariableResource resource;
    	private final Variant variant;
    	private final boolean fallback;

    	VariableValuePair(EVVariableResource resource, Variant variant, boolean fallback) {
    		this.resource = resource;
    		this.variant = variant;
    		this.fallback = fallback;
     	}

    	protected EVVariableResource getResource() {
    		return resource;
    	}

    	protected Variant getVariant() {
    		return variant;
    	}

    	protected boolean isFallback() {
    		return fallback;
    	}
    }
}
