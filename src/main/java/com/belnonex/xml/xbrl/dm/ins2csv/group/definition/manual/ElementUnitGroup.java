/*
 * Parses a unitGroup element into an NCName id and exactly one child, which must be a unitRef, and
 * or or element. On request it builds a UnitGroup holding the units that child selects from an
 * instance. Attribute and child checks raise group-definition errors through GDUtils: 8195 for a
 * missing id, 8197 for a non-NCName id, 8194 for an unexpected or second child and 8193 for none.
 * getUnitGroup depends on that validation having left m_child set.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.manual;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.ins2csv.group.UnitGroup;
import com.belnonex.xml.xbrl.dm.ins2csv.group.definition.AbstractElement;
import com.belnonex.xml.xbrl.dm.ins2csv.group.impl.UnitGroupImpl;
import com.belnonex.xml.xbrl.dm.util.GDUtils;
import com.belnonex.xml.xbrl.dm.util.XMLStringCheckUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;

import org.w3c.dom.Element;

/**
 * unitGroupエレメントのクラス。<BR>
 * unitGroupDefinitionの子要素として、ユニットの論理（Logic）を表す。<BR>
 * （例）<BR>
 * 　　&lt;unitGroupDefinition&gt;<BR>
 * 　　　　&lt;unitGroup id="ALL"&gt; <BR>
 * 　　　　　　&lt;unitRef name="Measure" type="ANY" value="iso4217:JPY"/&gt;<BR>
 * 　　　　&lt;/unitGroup&gt;<BR>
 * 　　&lt;/unitGroupDefinition&gt;<BR>
 */
public final class ElementUnitGroup
extends
AbstractElement
{
    /**
     * Compares the full node name, so a prefixed unitGroup element is not matched.
     */
    public static boolean accept(Element element)
    {
        return "unitGroup".equals(element.getNodeName());
    }

    /** id属性。*/
    private String m_id;
    /** 子要素。*/
    private ChildElementUG m_child;

    /**
     * コンストラクタ。<BR>
     * @param element unitGroup要素
     * @exception MappingProcessorException MappingProcessor例外
     */
    public ElementUnitGroup(Element element)
    throws
    MappingProcessorException
    {
        super(element);
    }

    public String getId()
    {
        return m_id;
    }

    protected void processAttributes(Element element)
    throws
    MappingProcessorException
    {
        checkAttributes(element, new String[] { "id" });

        // @id
        String id = element.getAttribute("id");

        if(id == null || id.length() == 0){
            GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(8195,
                    new String[] { element.getNodeName(), "id" });
        }
        // An id such as ALL passes the NCName test, while one starting with a digit or containing
        // a colon, such as 1A or a:b, fails with 8197.
        if(!XMLStringCheckUtils.isNCName(id)){
            GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(8197,
                    new String[] { element.getNodeName(), "id", id, "xs:NCName" });
        }
        m_id = id;
    }

    protected void processChildren(Element element)
    throws
    MappingProcessorException
    {
        // The emptiness check comes after super.processChildren, so m_child reflects every child
        // already handled; a group with no accepted child fails with 8193.
        super.processChildren(element);

        if(m_child == null){
            GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(8193,
                    new String[] { element.getNodeName(), "unitRef|and|or" });
        }
    }

    protected void processChild(Element element)
    throws
    MappingProcessorException
    {
        // (1) unitRef要素
        if(ElementUnitRef.accept(element)){
            // Each branch refuses a second child with 8194, so a group holds exactly one top-level
            // selector; several selectors must be combined under and or or.
            if(m_child != null){
                GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(8194,
                        new String[] { element.getNodeName() });
            }
            m_child = new ElementUnitRef(element);
        // (2) and要素
        }else if(ElementAndUG.accept(element)){
            if(m_child != null){
                GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(8194,
                        new String[] { element.getNodeName() });
            }
            m_child = new ElementAndUG(element);
        // (3) or要素
        }else if(ElementOrUG.accept(element)){
            if(m_child != null){
                GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(8194,
                        new String[] { element.getNodeName() });
            }
            m_child = new ElementOrUG(element);
        }else{
            // Any other element name, such as contextRef, is rejected with 8194 and the child's
            // node name in the message.
            GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(8194,
                    new String[] { element.getNodeName() });
        }
    }


    public UnitGroup getUnitGroup(Instance instance)
    {
        // A fresh group is built on each call, copying units in the order the child returns them;
        // an empty child result gives a group with the id and no units.
        UnitGroupImpl result = new UnitGroupImpl(m_id);

        UnitList unitList = m_child.getUnits(instance);

        int len = unitList.size();
        for(int i=0; i<len; i++){
            Unit unit = unitList.get(i);
            result.addUnit(unit);
        }
        return result;
    }

}
