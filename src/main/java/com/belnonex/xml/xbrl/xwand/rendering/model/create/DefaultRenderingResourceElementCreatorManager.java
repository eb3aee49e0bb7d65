/*
 * Holds one shared DOM document and an ordered list of element creators, and finds the creator for
 * a given rendering model object. Creators call getDocument to build their nodes in this shared
 * document. getRenderingResourceElementCreator asks each creator in registration order whether it
 * supports the object and returns the first one that does. When more than one creator would accept
 * the same object, list order decides which one is used.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.create;

import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

public class DefaultRenderingResourceElementCreatorManager
    implements RenderingResourceElementCreatorManager
{
    /**
     * Created once in the constructor and never replaced, so every call to getDocument on this
     * manager returns the same document.
     */
    private Document document;
    /**
     * Raw list of RenderingResourceElementCreator instances, filled only in the constructor and
     * then only read.
     */
    private List creators;
    
    public DefaultRenderingResourceElementCreatorManager()
    {
        document = XMLUtils.createDocumentBuilder().newDocument();
        
        // Registration order is also lookup order; the groups run from document structure to
        // values, axes, rules and conditions, with filters last.
        creators = new ArrayList();
        creators.add(new DocumentRootElementCreator());
        creators.add(new ContainerElementCreator());
        creators.add(new TitleElementCreator());
        creators.add(new ParagraphElementCreator());
        creators.add(new ListElementCreator());
        creators.add(new Table1DElementCreator());
        creators.add(new Table2DElementCreator());
        creators.add(new FixedTableElementCreator());
        creators.add(new ComponentTableElementCreator());
        
        creators.add(new AxisValueElementCreator());
        creators.add(new ConditionalValueElementCreator());
        creators.add(new ContextValueElementCreator());
        creators.add(new DimensionLabelValueElementCreator());
        creators.add(new FactValueElementCreator());
        creators.add(new FormatTitleValueElementCreator());
        creators.add(new ImageValueElementCreator());
        creators.add(new LabelValueElementCreator());
        creators.add(new PeriodValueElementCreator());
        creators.add(new StaticValueElementCreator());
        creators.add(new CounterValueElementCreator());
        creators.add(new DecoratedValueElementCreator());
        
        creators.add(new ContextAxisElementCreator());
        creators.add(new DimensionAxisElementCreator());
        creators.add(new IsolatedConceptAxisElementCreator());
        creators.add(new RelationshipAxisElementCreator());
        
        creators.add(new ContextFormatRuleElementCreator());
        creators.add(new UnitFormatRuleElementCreator());
        creators.add(new ContextGroupingRuleElementCreator());
        creators.add(new DateTimeFormatRuleElementCreator());
        creators.add(new LabelSelectionRuleElementCreator());
        creators.add(new NumberFormatRuleElementCreator());
        creators.add(new StringFormatRuleElementCreator());
        
        creators.add(new FactConditionElementCreator());
        creators.add(new RelationshipExistenceConditionElementCreator());
        creators.add(new ConceptConditionElementCreator());
        creators.add(new DimensionMemberConditionElementCreator());
        creators.add(new NotConditionElementCreator());
        creators.add(new AndConditionElementCreator());
        creators.add(new OrConditionElementCreator());
        
        // The filter creator accepts any Filter by class alone, so a Filter that an earlier
        // creator also accepts is handled by that earlier creator instead.
        creators.add(new FilterElementCreator());
    }
    
    public Document getDocument(){ return document; }
    
    public RenderingResourceElementCreator getRenderingResourceElementCreator(Object source)
    {
        // Linear scan: isSupportedObject is called on one creator after another until the first
        // match.
        int count = creators.size();
        for(int i = 0; i < count; i++){
            RenderingResourceElementCreator creator = (RenderingResourceElementCreator)creators.get(i);
            if(creator.isSupportedObject(source)){
                return creator;
            }
        }
        // Null is returned when no registered creator accepts the object, so callers get null
        // rather than an exception.
        return null;
    }
}
