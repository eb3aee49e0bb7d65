/*
 * Parses a contextRef element into a name, type, value, optional range and deep copies of its
 * child elements, checking the attribute rules and reporting breaches through GDUtils error codes.
 * getContexts later turns those settings into a ContextFilter, loaded by reflection from the
 * filter subpackage under a class name built from the name attribute. It returns the instance's
 * contexts that the filter accepts, in the instance's order. Filters are cached per name and type,
 * and each use is bracketed by initialize and dispose.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.manual;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.util.GDUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.impl.ContextListImpl;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * contextRefエレメントのクラス。<BR>
 * contextRefはcontextGroupDefinitionの子要素として、
 * 評価対象とするコンテキストを選択するために使用される。<BR>
 * （例）<BR>
 * 　　<BR>
 * &lt;contextRef <BR>
 * 　name="StartDateInstant"<BR>
 * 　type="XS:DATETIME"<BR>
 * 　value="2008-03-31"/&gt; <BR>
 */
public final class ElementContextRef
extends
ChildElementCG
{
    /**
     * Compares the full node name, so a prefixed element such as x:contextRef is not matched.
     */
    public static boolean accept(Element element)
    {
        return "contextRef".equals(element.getNodeName());
    }

    /** 名前。*/
    private String m_name;

    /** 型。*/
    private String m_type;

    /** 値。*/
    private String m_value;

    /** 範囲。*/
    private String m_range;

    /** 子要素のクローンを保持するDocumentFragment。*/
    private DocumentFragment m_docFrag;

    /**
     * コンストラクタ。<BR>
     * @param element contextRef要素
     * @exception MappingProcessorException MappingProcessor例外
     */
    public ElementContextRef(
            Element element
            )
    throws
    MappingProcessorException
    {
        super(element);
    }

    /**
     * Filter cache keyed by name:type. Because this field has an initializer, the map is assigned
     * only after super(element) returns, so nothing the superclass constructor runs may rely on
     * it.
     */
    private Map m_nameTypeToFilterMap = new HashMap();


    protected void processAttributes(Element element)
    throws
    MappingProcessorException
    {
        checkAttributes(element, new String[] { "name", "type", "value", "range" });

        String nameValue = element.getAttribute("name");
        String typeValue = element.getAttribute("type");
        String valueValue = element.getAttribute("value");
        String rangeValue = element.getAttribute("range");

        // (1) nameの値は必須
        if(nameValue == null || nameValue.length() == 0){
            GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(8195,
                    new String[] { element.getNodeName(), "name" });
        }
        // (2) nameの値は定義された値であること
        if(!CONTEXT_REF_NAME_SET.contains(nameValue)){
            GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(8198,
                    new String[] { element.getNodeName(), "name", nameValue });
        }
        // (3) name=Foreverの場合、typeの値は省略されるか無視される。
        // (4) name=Forever以外、typeの値は必須。
        if(typeValue == null || typeValue.length() == 0){
            // Forever is the only name allowed to omit type; for it both this presence check and
            // the set check below are skipped.
            if(!"Forever".equals(nameValue)){
                GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(8195,
                        new String[] { element.getNodeName(), "type" });
            }
        }
        // (5) typeの値は定義された値であること
        if(!CONTEXT_REF_TYPE_SET.contains(typeValue)){
            // (3) name=Foreverの場合、typeの値は無視される。
            if(!"Forever".equals(nameValue)){
                GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(8198,
                        new String[] { element.getNodeName(), "type", typeValue });
            }
        }
        // (6) valueの値は必須
        // (7) name=Forever以外で、type=XMLの場合、valueの値は省略されるか無視される。
        if(valueValue == null || valueValue.length() == 0){
            // Value may be empty only when name is Forever or type is XML; for example
            // name=StartDateInstant with type=XML and no value passes this check, while the same
            // name with any other type and no value fails with 8195.
            if(!"Forever".equals(nameValue)){
                if(!"XML".equals(typeValue)){
                    GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(8195,
                            new String[] { element.getNodeName(), "value" });
                }
            }
        }

        m_name = nameValue;
        m_type = typeValue;
        m_value = valueValue;
        // range gets no check and may be empty; it is only handed on to the filter constructor.
        m_range = rangeValue;
    }

    protected void processChild(Element element)
    throws
    MappingProcessorException
    {
        // 子要素のクローンをDocumentFragmentに保持する。
        if(m_docFrag == null){
            Document doc = element.getOwnerDocument();
            if(doc != null){
                m_docFrag = doc.createDocumentFragment();
            }
        }
        if(m_docFrag != null){
            m_docFrag.appendChild(element.cloneNode(true));
        }
    }

    public ContextList getContexts(Instance instance)
    {
        // A null filter means no filter object could be built for these settings; the method then
        // returns the shared empty list rather than null.
        ContextFilter filter = getFilter(m_name, m_type, m_value, m_range, m_docFrag);
        if(filter != null){
            ContextListImpl result = new ContextListImpl();
            ContextList contextList = instance.getContexts();
            // initialize runs before any accept call, and the finally block disposes the filter
            // even if accept throws, because the same cached filter object serves later calls.
            filter.initialize(instance);
            try{
                int len = contextList.size();
                for(int i=0; i<len; i++){
                    Context context = contextList.get(i);
                    if(filter.accept(context)){
                        result.add(context);
                    }
                }
            }finally{
                filter.dispose();
            }
            return result;
        }
        return EMPTY_CONTEXT_LIST;
    }

    private ContextFilter getFilter(String name, String type, String value, String range, DocumentFragment docFrag)
    {
        // Only the key is normalised here; value, range and docFrag are left out of it, which
        // holds because they are fixed for this element.
        if(type == null){
            type = "";
        }
        // name:typeが同じなら同じフィルタを返す（キャッシュ）。
        String key = name + ":" + type;
        ContextFilter filter = (ContextFilter)m_nameTypeToFilterMap.get(key);
        // A null from getFilter_int is stored too, but get returns null for it again, so a failed
        // lookup is retried on every call.
        if(filter == null){
            filter = getFilter_int(name, type, value, range, docFrag);
            m_nameTypeToFilterMap.put(key, filter);
        }
        return filter;
    }

    private ContextFilter getFilter_int(String name, String type, String value, String range, DocumentFragment docFrag)
    {
        try{
            // For name StartDateInstant this loads <this package>.filter.FilterStartDateInstant,
            // which needs a public constructor taking type, value, range and the fragment in that
            // order. Any Exception, including a ClassCastException when the class is not a
            // ContextFilter, yields null; Errors are not caught.
            Class cls = Class.forName(getClass().getPackage().getName() + ".filter." + "Filter" + name);
            Constructor ctor = cls.getConstructor(new Class[] { String.class, String.class, String.class, DocumentFragment.class });
            return (ContextFilter)ctor.newInstance(new Object[] { type, value, range, docFrag });
        }catch(Exception e){
            // すべての例外をキャッチして、「フィルタは無い」ことを表すnullを返す。
            return null;
        }
    }
}
