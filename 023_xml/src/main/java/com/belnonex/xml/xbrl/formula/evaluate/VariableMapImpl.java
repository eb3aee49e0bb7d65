/*
 * Stores the values bound to formula variables, keyed by one string built from each name's
 * namespace and local part. It also keeps the bound variables in the order they were added. Every
 * setValue overload, and the lookups for QName, Name and uri/local-name pairs, turn the name into
 * that same key before using valueMap. getValueList turns the ordered variables into one item
 * array per variable and caches the result.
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
import java.util.Iterator;
import java.util.Map;

public class VariableMapImpl implements VariableMap{
    
    private HashMap valueMap;
    /**
     * Variables in the order they were bound. Setting a name again replaces its map entry but
     * appends the variable once more.
     */
    private ArrayList varList;
    /**
     * Filled by the first getValueList call. Later setValue or add calls do not rebuild it.
     */
    ValueList valueList = null;

    public VariableMapImpl(){
        valueMap = new HashMap();
        varList = new ArrayList();
    }
    
    public VariableMapImpl(VariableMapImpl map){

        this(map,true);
    }
    
    /**
     * When isClone is false, the new map shares both collections with map, so a write through
     * either object shows in both. When it is true, both collections are copied, but the pair
     * objects stay shared. A null map gives empty collections.
     */
    protected VariableMapImpl(VariableMapImpl map,boolean isClone){
        if(map == null){
            valueMap = new HashMap();
            varList = new ArrayList();
        }else{
            if(isClone){
                valueMap = new HashMap(map.valueMap);
                varList = new ArrayList(map.varList);
            }else{
                valueMap = map.valueMap;
                varList = map.varList;
            }
        }
    }
    
    public void setValue(QName qName,EVVariableResource var,Variant variant){
        setValue(qName,var,variant,false);
    }

    /**
     * iftv is stored as the pair's fallback flag, which hasFallbackValue reads back. The overloads
     * without it store false.
     */
    public void setValue(QName qName,EVVariableResource var,Variant variant,boolean iftv){
        String name = FLXWandUtils.qname2String(qName.getNamespaceURI(),qName.getLocalName());
        setValue(name,var,variant,iftv);
    }
    
    public void setValue(String uri,String localName,EVVariableResource var,Variant variant){
        setValue(FLXWandUtils.qname2String(uri,localName),var,variant,false);
    }
    
    /**
     * 引数nameは、(uri,name)でないことに注意してください！
     */
    private void setValue(String name,EVVariableResource var,Variant variant,boolean iftv){
        // A null variable still binds the name but is not appended to varList, so getVariables and
        // getValueList leave it out.
        valueMap.put(name,new VariableValuePair(var,variant,iftv));
        if(var != null){
            varList.add(var);
        }
    }
    
    private Variant getValue(String uri,String localName){
        String name = FLXWandUtils.qname2String(uri,localName);
        return getValue(name);
    }
    
    public Variant getValue(String qname){
        VariableValuePair pair = (VariableValuePair)valueMap.get(qname);
        if(pair != null){
            return pair.getValue();
        }
        return null;
    }
    
    public boolean hasFallbackValue(String uri,String localName){
        return hasFallbackValue(FLXWandUtils.qname2String(uri,localName));
    }

    /**
     * An unbound name gives false rather than an error.
     */
    public boolean hasFallbackValue(String qname){
        VariableValuePair pair = (VariableValuePair)valueMap.get(qname);
        if(pair != null){
            return pair.isFallbackValue();
        }
        return false;
    }
    
    private boolean contains(String uri,String localName){
        String key = FLXWandUtils.qname2String(uri,localName);
        return valueMap.containsKey(key);
    }

    /**
     * Merges without overriding: a key already bound here keeps its current value. Example: this
     * map holds a=1 and vmap holds a=2 and b=3. Afterwards a=1 and b=3, and only b's variable is
     * appended. A null vmap changes nothing.
     */
    public void add(VariableMapImpl vmap){
        if(vmap == null){
            return;
        }
        Iterator ite = vmap.valueMap.entrySet().iterator();
        while(ite.hasNext()){
            Map.Entry entry = (Map.Entry)ite.next();
            
            Object key = entry.getKey();
            if(valueMap.containsKey(key)){
                continue;
            }
            VariableValuePair pair = (VariableValuePair)entry.getValue();
            EVVariableResource var = pair.getVariable();
            if(var != null){
                varList.add(var);
            }
            valueMap.put(key,pair);
        }
    }
    
    public boolean contains(Name name){
        return contains(name.getNamespace(),name.getLocalPart());
    }
    
    /**
     * The lookup uses only the name's namespace and local part.
     */
    public Variant getValue(Name name,Item item, ExprContext context) throws XPathException{
        return getValue(name.getNamespace(),name.getLocalPart());
    }

    public Variant getValue(QName qname){
        return getValue(qname.getNamespaceURI(),qname.getLocalName());
    }

    public boolean contains(QName qName){
        return contains(qName.getNamespaceURI(),qName.getLocalName());
    }
    
    public EVVariableResource getVariable(QName qName){
        String key = FLXWandUtils.qname2String(qName.getNamespaceURI(),qName.getLocalName());
        VariableValuePair pair = (VariableValuePair)valueMap.get(key);
        if(pair != null){
            return pair.getVariable();
        }
        
        return null;
    }
    
    public EVVariableResource [] getVariables(){
        return (EVVariableResource [])(EVVariableResource [])varList.toArray(
                new EVVariableResource[varList.size()]);
    }
    
    public int getVariableLength(){
        return varList.size();
    }

    public EVVariableResource getVariable(int index){
        return (EVVariableResource)varList.get(index);
    }

    /**
     * Builds one Item array for each variable, in varList order, by reading its value's iterator
     * until next returns null. Example: x bound to three items and y to an empty sequence give
     * [[i1,i2,i3],[]].
     */
    public ValueList getValueList() throws XPathException {
        if(valueList != null) return valueList;
        int size = getVariableLength();
        ArrayList values = new ArrayList(size);
        for(int i=0; i<size; i++){
            ItemIterator ite = getValue(getVariable(i).getName()).convertToItemIterator();
            Item item = ite.next();
            ArrayList eachValues = new ArrayList(5);
            while(item != null){
                eachValues.add(item);
                item = ite.next();
            }
            Item[] v = (Item[])eachValues.toArray(new Item[eachValues.size()]);
            values.add(v);
        }
        valueList = new ValueList((Item[][])values.toArray(new Item[values.size()][0]));
        return valueList;
    }

    /**
     * Indexed like varList was when it was built, so get(i) holds the items of the i-th bound
     * variable.
     */
    public static class ValueList {
        private final Item[][] items;
        public ValueList(Item[][] items){
            this.items = items;
        }
        public Item[] get(int index){
            return items[index];
        }
        public int size(){
            return items.length;
        }
    }

    /**
     * The fixed variable, value and fallback-flag triple stored under each key.
     */
    private static class VariableValuePair {
        
        private final EVVariableResource variable;
        
        private final Variant value;

		private final boolean isFallbackValue;
        
        VariableValuePair(EVVariableResource variable,Variant value,boolean isFallbackValue){
            this.variable = variable;
            this.value = value;
            this.isFallbackValue = isFallbackValue;
        }

        protected EVVariableResource getVariable(){
            return variable;
        }
        
        protected Variant getValue(){
            return value;
        }

        protected boolean isFallbackValue(){
            return isFallbackValue;
        }
    }    

}
