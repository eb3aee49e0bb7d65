/*
 * Parses a "unitRef" definition element and uses it to select units from an instance.
 * processAttributes requires name and type to be non-empty members of UNIT_REF_NAME_SET and
 * UNIT_REF_TYPE_SET, and value to be non-empty. processChild rejects every child element. getUnits
 * gets a UnitFilter for the stored name, type and value, loading its class by reflection on first
 * use and caching it by name and type. It then runs the filter over all units of the instance
 * between initialize and dispose. When no filter can be built, it returns the shared empty list.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.manual;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.util.GDUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.instance.impl.UnitListImpl;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * unitRef要素
 */
public final class ElementUnitRef extends ChildElementUG {
    /**
     * Filter name; it also forms the class name suffix in createFilter.
     */
    private String m_name;
    private String m_type;
    /**
     * Pattern or literal passed to the filter constructor together with the type.
     */
    private String m_value;
    /**
     * Cache keyed "name:type". getFilter is only called with this object's own fields, so the map
     * holds at most one key.
     */
    private Map m_nameTypeToFilterMap;

    public static boolean accept(Element element) {
        return "unitRef".equals(element.getNodeName());
    }

    public ElementUnitRef(Element element) throws MappingProcessorException {
        super(element);
    }

    protected void initialize(Element element) throws MappingProcessorException {
        super.initialize(element);
        // getFilter reads this map, so initialize must have run before getUnits is called.
        m_nameTypeToFilterMap = new HashMap();
    }

    protected void processAttributes(Element element) throws MappingProcessorException {
        // name属性、type属性、value属性のチェック
        checkAttributes(element, new String[] { "name", "type", "value" });

        String name = element.getAttribute("name");
        String type = element.getAttribute("type");
        String value = element.getAttribute("value");

        if (name == null || name.length() == 0) {
            GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(
                    8195,
                    new String[] { element.getNodeName(), "name" });
        }

        // Names outside UNIT_REF_NAME_SET report error 8198 with the rejected value.
        if (!UNIT_REF_NAME_SET.contains(name)) {
            GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(
                    8198,
                    new String[] { element.getNodeName(), "name", name });
        }

        if (type == null || type.length() == 0) {
            GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(
                    8195,
                    new String[] { element.getNodeName(), "type" });
        }

        // Types outside UNIT_REF_TYPE_SET report error 8198 in the same way.
        if (!UNIT_REF_TYPE_SET.contains(type)) {
            GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(
                    8198,
                    new String[] { element.getNodeName(), "type", type });
        }

        // The value only needs to be non-empty here; checking its meaning is left to the filter
        // built from it.
        if (value == null || value.length() == 0) {
            GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(
                    8195,
                    new String[] { element.getNodeName(), "value" });
        }

        m_name  = name;
        m_type  = type;
        m_value = value;
    }

    /**
     * A unitRef must be empty; any child element reports error 8194.
     */
    protected void processChild(Element element) throws MappingProcessorException {
        GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(
                8194,
                new String[] { element.getNodeName() });
    }

    public UnitList getUnits(Instance ins) {
        // filter is null when createFilter could not load or construct the class.
        UnitFilter filter = getFilter(m_name, m_type, m_value);

        if (filter != null) {
            UnitListImpl units = new UnitListImpl();
            UnitList units2 = ins.getUnits();
            // The filter is initialized against this instance before scanning, and the finally
            // block disposes it even if accept throws.
            filter.initialize(ins);
            try {
                int size = units2.size();
                for(int i = 0; i < size; i++) {
                    Unit unit = units2.get(i);
                    if (filter.accept(unit)) {
                        units.add(unit);
                    }
                }
            }
            finally {
                filter.dispose();
            }

            return units;
        }
        else {
            // Shared constant from the superclass, returned as is rather than a fresh list.
            return EMPTY_UNIT_LIST;
        }
    }

    private UnitFilter getFilter(String name, String type, String value) {
        // A null type becomes "", so the key reads "Measure:" rather than "Measure:null" and
        // createFilter receives "".
        if (type == null) type = "";
        String key = name + ':' + type;
        UnitFilter retval = (UnitFilter)m_nameTypeToFilterMap.get(key);
        // A null result is stored too, but get then returns null again, so a failed class load is
        // retried on every call.
        if (retval == null) {
            retval = createFilter(name, type, value);
            m_nameTypeToFilterMap.put(key, retval);
        }

        return retval;
    }

    // フィルタクラスは "filter.Filter" + name の名前で動的に生成する
    private UnitFilter createFilter(String name, String type, String value) {
        // The class name is this class's package plus ".filter.Filter" plus name; for example,
        // name "Measure" loads manual.filter.FilterMeasure. The class needs a public (String,
        // String) constructor taking type and value. Any exception, whether a missing class,
        // missing constructor, constructor failure or failed cast, yields null.
        try {
            return (UnitFilter)Class.forName(this.getClass().getPackage().getName() + ".filter.Filter" + name)
                    .getConstructor(new Class[] { String.class, String.class }).newInstance(new Object[] { type, value });
        }
        catch(Exception e) {
            return null;
        }
    }
}
