/*
 * Emits a label selection rule as up to four text child elements: linkrole, arcrole, labelRole and
 * language. Each element is written only when the matching property is non-null. The output order
 * is fixed by the order of the checks, not by which fields happen to be set.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.create;

import com.belnonex.xml.xbrl.xwand.rendering.model.LabelSelectionRule;
import com.belnonex.xml.xbrl.xwand.rendering.model.Rule;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Element;

public class LabelSelectionRuleElementCreator
    extends RenderingResourceElementCreatorBase
{
    public boolean isSupportedObject( Object object )
    {
        if ( !( object instanceof Rule ) )
        {
            return false;
        }
        Rule rule = (Rule) object;
        // Returns false for a Rule of any other rule type.
        return rule.getRuleType() == Rule.RULE_TYPE_LABEL_SELECTION;
    }

    protected String getResourceLocalName()
    {
        return "labelSelectionRule";
    }


    protected void appendChildElements(
        RenderingResourceElementCreatorManager manager,
        Linkbase base,
        Object object,
        Element parentParent
    )
    {
        // All four children go straight into parentParent through outputRenderingElementWithText,
        // which takes base and the parent element but not the document.
        LabelSelectionRule rule = (LabelSelectionRule) object;

        // A rule with only a language set yields a single language element; a rule with nothing
        // set leaves its element with no children.
        if ( rule.getExtendedLinkRole() != null )
        {
            outputRenderingElementWithText( base,
                                            parentParent,
                                            "linkrole",
                                            rule.getExtendedLinkRole() );
        }

        if ( rule.getArcrole() != null )
        {
            outputRenderingElementWithText( base,
                                            parentParent,
                                            "arcrole",
                                            rule.getArcrole() );
        }

        if ( rule.getLabelRole() != null )
        {
            outputRenderingElementWithText( base,
                                            parentParent,
                                            "labelRole",
                                            rule.getLabelRole() );
        }

        if ( rule.getLanguage() != null )
        {
            outputRenderingElementWithText( base,
                                            parentParent,
                                            "language",
                                            rule.getLanguage() );
        }
    }
}
