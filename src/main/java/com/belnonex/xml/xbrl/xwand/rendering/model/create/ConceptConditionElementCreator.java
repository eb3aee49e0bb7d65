/*
 * Turns a concept condition into rendering XML. appendChildElements writes the condition's
 * concepts as child elements built in the manager's document. isSupportedObject decides by
 * condition type code which objects this creator handles.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.create;

import com.belnonex.xml.xbrl.xwand.rendering.model.ConceptCondition;
import com.belnonex.xml.xbrl.xwand.rendering.model.Condition;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ConceptConditionElementCreator extends
        RenderingResourceElementCreatorBase {

    /**
     * Each concept becomes its own concept element holding the concept's QName as text. A count of
     * zero adds nothing.
     */
    protected void appendChildElements(
            RenderingResourceElementCreatorManager manager,
            Linkbase linkbase, Object resource, Element element) {
        ConceptCondition cond = (ConceptCondition) resource;
        // Nodes must come from the same document that owns element, or appendChild throws a DOM
        // WRONG_DOCUMENT_ERR.
        Document doc = manager.getDocument();

        int max = cond.getConceptCount();
        // Concepts are written in index order, so the child order matches getConcept indexes.
        for (int i =0 ; i < max; i++) {
            ElementDecl e = cond.getConcept(i);

            Element concept = createRenderingElement(doc, linkbase, "concept");
            element.appendChild(concept);

            Node txtNode = doc.createTextNode(getQName(linkbase,e));
            concept.appendChild(txtNode);
            
        }
    }

    protected String getResourceLocalName() {
        return "conceptCondition";
    }

    /**
     * Accepts only Condition objects whose type code is 2.
     */
    public boolean isSupportedObject(Object resource) {
        if (!(resource instanceof Condition)) {
            return false;
        }
        // The cast cannot fail because the instanceof test above has already returned false for
        // non-Condition objects.
        Condition c = (Condition) resource;
        return (c.getConditionType() == Condition.CONDITION_TYPE_CONCEPT);
    }

}
