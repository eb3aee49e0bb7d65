/*
 * Serializes a number format rule into child elements and attributes of numberFormatRule. The
 * title is optional, and scale is written on every call. After that comes either a pattern element
 * alone, or the detailed settings percentage, negative, fraction, separator and decimalSeparator.
 * itemType, emptyString and nilString become attributes whichever branch was taken.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.create;

import com.belnonex.xml.xbrl.xwand.rendering.model.NumberFormatRule;
import com.belnonex.xml.xbrl.xwand.rendering.model.Rule;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Element;

public class NumberFormatRuleElementCreator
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
        return rule.getRuleType() == Rule.RULE_TYPE_NUMBER_FORMAT;
    }

    protected String getResourceLocalName()
    {
        return "numberFormatRule";
    }


    protected void appendChildElements(
        RenderingResourceElementCreatorManager manager,
        Linkbase base,
        Object object,
        Element parent
    )
    {
        NumberFormatRule rule = (NumberFormatRule) object;
        manager.getDocument();

        if ( rule.getTitle() != null )
        {
            outputRenderingElementWithText( base, parent, "title", rule.getTitle() );
        }

        // scale is turned into text with String.valueOf and written unconditionally, so a scale of
        // 0 still gives a scale element with text "0".
        outputRenderingElementWithText( base, parent, "scale", String.valueOf( rule.getScale() ) );

        // When a pattern is present, none of percentage, negative, fraction, separator or
        // decimalSeparator is written, even if those fields are set.
        if ( rule.getPattern() != null ) // an explicit pattern takes priority
        {
            outputRenderingElementWithText( base, parent, "pattern", rule.getPattern() );
        }
        else
        {
            outputRenderingElementWithText( base,
                                            parent,
                                            "percentage",
                                            String.valueOf( rule.isPercentage() ) );

            // Both stay null for an unrecognized sign type, and that suppresses the negative
            // element. Parenthesis and minus leave negativeText null, so only suffix and prefix
            // pass a string.
            String negativeType = null;
            String negativeText = null;
            switch ( rule.getNegativeSignType() )
            {
                case NumberFormatRule.NEGATIVE_SIGN_SUFFIX:
                    negativeType = "suffix";
                    negativeText = rule.getNegativeSignSuffixString();
                    break;
                case NumberFormatRule.NEGATIVE_SIGN_PREFIX:
                    negativeType = "prefix";
                    negativeText = rule.getNegativeSignPrefixString();
                    break;
                case NumberFormatRule.NEGATIVE_SIGN_PARENTHESIS:
                    negativeType = "parenthesis";
                    break;
                case NumberFormatRule.NEGATIVE_SIGN_MINUS:
                    negativeType = "minus";
                    break;
            }
            if ( negativeType != null )
            {
                Element negativeElem = outputRenderingElementWithText( base,
                    parent,
                    "negative",
                    negativeText );
                // The sign style goes into the type attribute. For example, a suffix rule with
                // suffix string ")" yields a negative element with type="suffix" and text ")".
                negativeElem.setAttributeNS( null, "type", negativeType );
            }

            // fraction is written on every call in this branch, like percentage; separator and
            // decimalSeparator appear only when non-null.
            outputRenderingElementWithText( base,
                                            parent,
                                            "fraction",
                                            String.valueOf( rule.getFractionSize() ) );

            if ( rule.getSeparator() != null )
            {
                outputRenderingElementWithText( base,
                                                parent,
                                                "separator",
                                                String.valueOf( rule.getSeparator() ) );
            }
            if ( rule.getDecimalSeparator() != null )
            {
                outputRenderingElementWithText( base,
                                                parent,
                                                "decimalSeparator",
                                                String.valueOf( rule.getDecimalSeparator() ) );
            }
        }

        // itemType needs both the namespace and the local name, and is omitted if either is null.
        // getQName builds the qualified name from the pair against base.
        if ( rule.getItemTypeNamespace() != null &&
             rule.getItemTypeLocal() != null )
        {
            parent.setAttributeNS( null, "itemType",
                getQName( base, rule.getItemTypeNamespace(), rule.getItemTypeLocal() ) );
        }

        if ( rule.getEmptyString() != null )
        {
            parent.setAttributeNS( null, "emptyString", rule.getEmptyString() );
        }

        if ( rule.getNilString() != null )
        {
            parent.setAttributeNS( null, "nilString", rule.getNilString() );
        }
    }
}
