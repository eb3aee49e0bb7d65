/*
 * Holds a tree of configuration data: each node has named values (strings or string arrays) and
 * named child nodes, both in sorted maps, so keys iterate in alphabetical order. Typed setters
 * store numbers, booleans and dimensions as strings, and the typed getters parse them back.
 * JavaBeans objects are mapped to and from child nodes by reflection: simple-typed properties
 * become strings, and other property types recurse into further child nodes. copyProperties,
 * equals and hashCode all work over both maps.
 */
package com.belnonex.xml.xbrl.util.property;

import java.awt.Dimension;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class ConfigProperties {

    /**
     * Values are Strings, except entries stored through setProperty(String, String[]), which hold
     * the array itself.
     */
    private SortedMap values = new TreeMap();
    private SortedMap children = new TreeMap();
    
    /** simple type のタイプをセットに保持する */
    private static Set simpleTypes = new HashSet();

    static {
        // Types in simpleTypes are stored as a single string value; bean properties of any other
        // type become child nodes.
        simpleTypes.add(String.class);
        simpleTypes.add(Integer.class);
        simpleTypes.add(Double.class);
        simpleTypes.add(Short.class);
        simpleTypes.add(Boolean.class);

        // プリミティブ型もいれておく。
        simpleTypes.add(int.class);
        simpleTypes.add(double.class);
        simpleTypes.add(short.class);
        simpleTypes.add(boolean.class);
    }

    
    public ConfigProperties() {
    }

    public ConfigProperties(ConfigProperties src) {
        copyProperties(src);
    }

    /**
     * The value is cast to String, so a key holding a String[] must be read with
     * getPropertyAsStringArray instead; an absent key gives null.
     */
    public String getProperty(String key) {
        return (String)values.get(key);
    }

    public Object getPropertyObject(String key) {
        return values.get(key);
    }
    
    /**
     * property の文字列を Dimension 型に直して返す。
     * 数値の設定されていない文字列についてはnullを返す
     */
    public Dimension getPropertyAsDimension(String key) {
        String tmpDim = getProperty(key);
        if(tmpDim == null)
            return null;
        // Splits at the first space, the same format that setProperty(String, Dimension) writes.
        // "640 480" gives width 640 and height 480, while "640" (no space) or "640 x" (non-numeric
        // part) gives null.
        int flag = tmpDim.indexOf(' ');
        if(flag == -1)
            return null;
        try {

            int width = Integer.parseInt(tmpDim.substring(0, flag).trim());
            int height = Integer.parseInt(tmpDim.substring(flag+1).trim());
            return new Dimension(width, height);
        }
        catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * int型のgetter，propertyかintオブジェクト以外はNumberFormatExceptionが投げられる
     */
    public int getPropertyAsInt(String key) {
        // An absent key passes null to Integer.parseInt, which also throws NumberFormatException.
        return Integer.parseInt(getProperty(key));
    }

    /**
     * short型のgetter，propertyかshortオブジェクト以外はNumberFormatExceptionが投げられる
     */
    public short getPropertyAsShort(String key) {
        return Short.parseShort(getProperty(key));
    }

    /**
     * double型のgetter，propertyかdoubleオブジェクト以外はNumberFormatExceptionが投げられる
     */
    public double getPropertyAsDouble(String key) {
        return Double.parseDouble(getProperty(key));
    }

    /**
     * boolean型のgetter，getPropertyでtrueかfalseが帰って来たらそれをboolean型にして返す，
     * それ以外はfalseを返す．
     */
    public boolean getPropertyAsBoolean(String key) {
        // Boolean.valueOf yields true only for "true" in any letter case, so "yes" or "1" read as
        // false.
        if(getProperty(key) == null)
            return false;
        else
            return (Boolean.valueOf(getProperty(key))).booleanValue();
    }

    public String[] getPropertyAsStringArray(String key) {
        return (String[])values.get(key);
    }

    /**
     * JavaBeansオブジェクトのgetter，properyのgetterで得られたオブジェクトはnewしたものと同等ではない．
     * nameをキーとするコンフィグレーションデータから obj に値を設定して返す
     */
    public Object getPropertyAsObject(String name, Object obj) throws MarshalException {
        // Fills obj's bean properties from the child node called name, matching each property by
        // its name. Primitive properties are parsed directly, so an absent key throws and is
        // reported as a MarshalException. Wrapper types accept an absent key and receive null.
        try {
            ConfigProperties tmp = getChild(name);
            if(tmp == null)
                return null;
            if(obj == null)
                return null;
            List props = getBeanProperties(obj.getClass());
            for(int j=0; j < props.size(); j++) {
                PropertyDescriptor item = (PropertyDescriptor)props.get(j);
                String propName = item.getName();
                Class propType = item.getPropertyType();
                Method setMethod = item.getWriteMethod();
                Object setParam = null;
                if(isSimpleType(propType)) {
                    if(int.class.equals(propType)) {
                        setParam = new Integer(tmp.getPropertyAsInt(propName));
                    } else if(double.class.equals(propType)) {
                        setParam = new Double(tmp.getPropertyAsDouble(propName));
                    } else if(short.class.equals(propType)) {
                        setParam = new Short(tmp.getPropertyAsShort(propName));
                    } else if(boolean.class.equals(propType)) {
                        setParam = tmp.getPropertyAsBoolean(propName);
                    } else if(String.class.equals(propType)) {
                        setParam = tmp.getProperty(propName);
                    } else if(Integer.class.equals(propType)) {
                        String str = tmp.getProperty(propName);
                        setParam = (str == null) ? null : Integer.valueOf(str);
                    } else if(Double.class.equals(propType)) {
                        String str = tmp.getProperty(propName);
                        setParam = (str == null) ? null : Double.valueOf(str);
                    } else if(Short.class.equals(propType)) {
                        String str = tmp.getProperty(propName);
                        setParam = (str == null) ? null : Short.valueOf(str);
                    } else if(Boolean.class.equals(propType)) {
                        String str = tmp.getProperty(propName);
                        setParam = (str == null) ? null : Boolean.valueOf(str);
                    }
                }
                else { // simple type じゃない
                    // Recurses into the child node named after the property, using the object the
                    // getter currently returns as the target. If that getter returns null, the
                    // recursion returns null and the setter receives null.
                    setParam = tmp.getPropertyAsObject(propName, item.getReadMethod().invoke(obj, null));
                }
                // Read-only properties are still read from the configuration but are never
                // assigned.
                if(setMethod != null)
                    setMethod.invoke(obj, setParam);
            }

            return obj;

        } catch(Exception excpt) { // ぜんぶ
            // Every reflection, parsing or casting failure is wrapped, so callers only need to
            // handle MarshalException.
            throw new MarshalException(excpt);
        }
    }

    /** String */
    public void setProperty(String key, String value) {
        values.put(key, value);
    }

    /** int */
    public void setProperty(String key, int value) {
        values.put(key, String.valueOf(value));
    }

    /** short */
    public void setProperty(String key, short value) {
        values.put(key, String.valueOf(value));
    }

    /** double */
    public void setProperty(String key, double value) {
        values.put(key, String.valueOf(value));
    }

    public void setProperty(String key, String[] value) {
        values.put(key, value);
    }
    
    /** boolean */
    public void setProperty(String key, boolean value) {
        values.put(key, String.valueOf(value));
    }


    /** Dimension型を直す */
    public void setProperty(String key, Dimension dim) {
        StringBuffer stb = new StringBuffer();
        stb.append(String.valueOf(dim.width));
        stb.append(' ');
        stb.append(String.valueOf(dim.height));

        // A 640 by 480 dimension is stored as "640 480", the form getPropertyAsDimension parses.
        setProperty(key, stb.toString());
    }
    
    /**
     * JavaBeansオブジェクトのsetter，properyのgetterで得られたオブジェクトはnewしたものと同等ではない．
     * obj は JavaBeans オブジェクトに限る
     */
    public void setProperty(String name, Object obj) throws MarshalException {
        try {
            ConfigProperties tmp = new ConfigProperties();
            // The child node is attached before any properties are read, so it exists even when
            // obj has no qualifying properties.
            addChild(name, tmp);

            List props = getBeanProperties(obj.getClass());
            for(int j=0; j < props.size(); j++) {
                PropertyDescriptor item = (PropertyDescriptor)props.get(j);
                Class propType = item.getPropertyType();
                Method readMethod = item.getReadMethod();
                Object getParam;

                getParam = readMethod.invoke(obj, null);
                // Properties whose getter returns null are not stored at all; when read back,
                // String and wrapper properties therefore become null.
                if(getParam != null) {
                    if(isSimpleType(propType)) {

                        if(getParam != null)
                            tmp.setProperty(item.getName(), getParam.toString());
                    }
                    else { // simple type じゃない
                        // Non-simple values, such as nested beans, become a grandchild node
                        // through a recursive call to this method.
                        tmp.setProperty(item.getName(), getParam);
                    }
                }
            }

        } catch(Exception excpt) { // ぜんぶ
            throw new MarshalException(excpt);
        }

    }


    /**
     * このコンフィグレーションデータ内のプロパティをすべて列挙する
     */
    public Iterator getPropertyNames() {
        return values.keySet().iterator();
    }

    /**
     * このコンフィグレーションデータに子供の名前とコンフィグレーションデータを登録する
     */
    public void addChild(String name, ConfigProperties child) {
        children.put(name, child);
    }

    /**
     * 配列の子供を登録する
     * そのためには子供の配列の長さを登録しなければならないが、
     * モデル利用者が気にする必要はないのでこのメソッド内で実行される
     */
    public void addChildArray(String name, ConfigProperties[] childArray) {
        ConfigProperties tmp = new ConfigProperties();
        addChild(name, tmp);
        // Stores the element count as "size" inside a new child node and each element as "child0",
        // "child1" and so on. For three elements that gives size "3" and children child0 to
        // child2.
        tmp.setProperty("size", childArray.length);

        for(int i = 0, size = childArray.length; i < size; i++) {
            ConfigProperties item = childArray[i];
            tmp.addChild("child" + i, item);
        }
    }

    /**
     * 子供を削除する
     */
    public void removeChild(String name) {
        children.remove(name);
    }

    /**
     * 子供を取り出す
     */
    public ConfigProperties getChild(String name) {
        return (ConfigProperties)children.get(name);
    }

    /**
     * 子供が配列であれば取り出す
     */
    public ConfigProperties[] getChildArray(String name) {
        ConfigProperties item = getChild(name);
        if(item == null)
            return null;
        try {
            // A missing or non-numeric "size" yields null; a missing "childN" entry leaves a null
            // element in the array.
            int arraySize = item.getPropertyAsInt("size");
            ConfigProperties[] result = new ConfigProperties[arraySize];

            for(int i = 0, size = arraySize; i < size; i++) {
                ConfigProperties tmp = item.getChild("child" + i);
                result[i] = tmp;
            }
            return result;
        } catch(NumberFormatException e) {
            return null;
        }
    }

    /**
     * 子供の名前をIteratorとして得る
     */
    public Iterator getChildNames() {
        return children.keySet().iterator();
    }

    /**
     * このConfrigPropertiesに保存してあるデータが、プロパティも子もなければtrueを返す
     */
    public boolean isEmpty() {
        return children.isEmpty() && values.isEmpty();
    }

    private boolean isSimpleType(Class type) {
        return simpleTypes.contains(type);
    }

    /*
      名前がフィールド名と同じで、readやwriteメソッドが存在し、かつクラス変数でも
      transient でもないフィールドが対象となる
    */
    private List getBeanProperties(Class type) throws IntrospectionException {

        List results = new ArrayList(5);
        // Passing Object.class as the stop class leaves out properties inherited from Object, such
        // as getClass.
        BeanInfo info = Introspector.getBeanInfo(type,
                                                 Object.class );
        PropertyDescriptor[] descs = info.getPropertyDescriptors();
        for(int i = 0; i < descs.length; i++) {
            PropertyDescriptor item = descs[i];
            if((item.getReadMethod() != null) || (item.getWriteMethod() != null)) {
                String itemName = item.getName();
                try {
                    // Only fields declared in type itself are found, so a property backed by a
                    // superclass field throws NoSuchFieldException and is skipped. For example,
                    // getWidth and setWidth with a private int width field in the same class are
                    // kept, unless width is static or transient.
                    Field field = type.getDeclaredField(itemName);
                    if((field != null)
                       && (field.getModifiers() & Modifier.STATIC) == 0
                       && (field.getModifiers() & Modifier.TRANSIENT) == 0)
                        results.add(item);
                } catch(NoSuchFieldException nsfe) {
                }
            }
        }
        return results;
    }

    /**
     * ConfigPropertiesのコピーを生成する。
     * データごとコピーされたものであり、参照されているものは違うオブジェクトになっている。
     */
    public void copyProperties(ConfigProperties src) {
        // Merges into this node: keys present in src overwrite existing ones, and other existing
        // keys stay. Children are copied recursively into new nodes, so later changes to src's
        // child nodes do not reach this copy.
        values.putAll(src.values);

        SortedMap addChildren = new TreeMap();
        for(Iterator ite = src.children.keySet().iterator(); ite.hasNext(); ) {
            String key = (String)ite.next();
            ConfigProperties props = (ConfigProperties)src.children.get(key);
            ConfigProperties newChild = new ConfigProperties();
            newChild.copyProperties(props);
            addChildren.put(key, newChild);
        }

        children.putAll(addChildren);
    }

    /**
     * ConfigPropertiesのhashCodeを算出する。
     * values と children のハッシュコードの合計。
     */
    public int hashCode() {
        // Built from the same two maps that equals compares, so equal nodes have equal hash codes.
        return values.hashCode() + children.hashCode();
    }

	public boolean equals(Object o)
	{
		if(!(o instanceof ConfigProperties))
			return false;
		else 
		{
			ConfigProperties objProp = (ConfigProperties)o;
			if(values.equals(objProp.values) && children.equals(objProp.children))
			{
				return true;
			}
		}
			
		return false;
	}

}
