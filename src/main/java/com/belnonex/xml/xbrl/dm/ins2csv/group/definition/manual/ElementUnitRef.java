/*
 * Parses a unitRef element, a leaf selector with required name, type and value attributes and no
 * children, and selects matching units from an instance. getUnits finds a UnitFilter by reflection
 * in the filter subpackage, with the class named after the name attribute, caches it per name and
 * type, and returns the units it accepts in the instance's order. If no filter can be built, the
 * shared empty unit list is returned.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.manual;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.util.GDUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.instance.impl.UnitListImpl;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * unitRefエレメントのクラス。<BR>
 * unitRefは評価対象とするユニットを選択するために使用される。<BR>
 * （例）<BR>
 * 　　<BR>
 * &lt;unitRef <BR>
 * 　name="Measure"<BR>
 * 　type="ANY"<BR>
 * 　value="iso4217:JPY"/&gt; <BR>
 * 
 */
public final class ElementUnitRef
extends
ChildElementUG
{
    public static boolean accept(Element element)
    {
        return "unitRef".equals(element.getNodeName());
    }

    /** 名前。*/
    private String m_name;

    /** 型。*/
    private String m_type;

    /** 値。*/
    private String m_value;

    /**
     * コンストラクタ。<BR>
     * 
     * @param element unitRef要素
     * @exception MappingProcessorException MappingProcessor例外
     */
    public ElementUnitRef(Element element)
    throws
    MappingProcessorException
    {
        super(element);
    }


    // フィルタのキャッシュ
    private Map m_nameTypeToFilterMap;

    /**
     * Because the cache field has no initializer, a map assigned here, even from within
     * super(element), is not reset afterwards.
     */
    protected void initialize(Element element)
    throws
    MappingProcessorException
    {
        super.initialize(element);
        m_nameTypeToFilterMap = new HashMap();
    }

    protected void processAttributes(Element element)
    throws
    MappingProcessorException
    {
        checkAttributes(element, new String[] { "name", "type", "value" });

        // Unlike contextRef, no name or type lets any of these three attributes be empty.
        String nameValue = element.getAttribute("name");
        String typeValue = element.getAttribute("type");
        String valueValue = element.getAttribute("value");

        // (1) nameの値は必須
        if(nameValue == null || nameValue.length() == 0){
            GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(8195,
                    new String[] { element.getNodeName(), "name" });
        }
        // (2) nameの値は定義された値であること
        if(!UNIT_REF_NAME_SET.contains(nameValue)){
            GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(8198,
                    new String[] { element.getNodeName(), "name", nameValue });
        }
        // (3) typeの値は必須
        if(typeValue == null || typeValue.length() == 0){
            GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(8195,
                    new String[] { element.getNodeName(), "type" });
        }
        // (4) typeの値は定義された値であること
        if(!UNIT_REF_TYPE_SET.contains(typeValue)){
            GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(8198,
                    new String[] { element.getNodeName(), "type", typeValue });
        }
        // (5) valueの値は必須
        if(valueValue == null || valueValue.length() == 0){
            GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(8195,
                    new String[] { element.getNodeName(), "value" });
        }

        m_name = nameValue;
        m_type = typeValue;
        m_value = valueValue;
    }

    /**
     * Any child element fails with 8194, using the child's node name in the message.
     */
    protected void processChild(Element element)
    throws
    MappingProcessorException
    {
        // 子要素を持つことはできない。
        GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(8194,
                new String[] { element.getNodeName() });
    }

    public UnitList getUnits(Instance instance)
    {
        // A null filter means the reflective lookup failed; the result is then EMPTY_UNIT_LIST,
        // not null.
        UnitFilter filter = getFilter(m_name, m_type, m_value);
        if(filter != null){
            UnitListImpl result = new UnitListImpl();
            UnitList unitList = instance.getUnits();
            // initialize precedes every accept call, and dispose runs in finally even if accept
            // throws, which matters because the same cached filter object serves later calls.
            filter.initialize(instance);
            try{
                int len = unitList.size();
                for(int i=0; i<len; i++){
                    Unit unit = unitList.get(i);
                    if(filter.accept(unit)){
                        result.add(unit);
                    }
                }   
            }finally{
                filter.dispose();
            }
            return result;
        }
        return EMPTY_UNIT_LIST;
    }

    private UnitFilter getFilter(String name, String type, String value)
    {
        // The key is name:type, for example Measure:ANY; value is left out of it, which holds
        // because it is fixed for this element. A stored null does not stop a retry, since get
        // returns null for it as for a missing key.
        if(type == null){
            type = "";
        }
        // name:typeが同じなら同じフィルタを返す（キャッシュ）。
        String key = name + ":" + type;
        UnitFilter filter = (UnitFilter)m_nameTypeToFilterMap.get(key);
        if(filter == null){
            filter = getFilter_int(name, type, value);
            m_nameTypeToFilterMap.put(key, filter);
        }
        return filter;
    }

    private UnitFilter getFilter_int(String name, String type, String value)
    {
        try{
            // Name Measure loads <this package>.filter.FilterMeasure, which needs a public
            // constructor taking type and value as strings. Any Exception, including a
            // ClassCastException when the class is not a UnitFilter, yields null; Errors are not
            // caught.
            Class cls = Class.forName(getClass().getPackage().getName() + ".filter." + "Filter" + name);
            Constructor ctor = cls.getConstructor(new Class[] { String.class, String.class });
            return (UnitFilter)ctor.newInstance(new Object[] { type, value });
        }catch(Exception e){
            // すべての例外をキャッチして、「フィルタは無い」ことを表すnullを返す。
            return null;
        }
    }
}
