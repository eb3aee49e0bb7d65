/*
 * Represents a condition whose answer is fixed when the object is built, acting as both the
 * dynamic and the static form of itself. Resolving it against any document context, filter and
 * formatter returns the same object. Converting it to a static condition also returns itself, so
 * the answer never depends on the document. Shared true and false instances come from getInstance.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.impl;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.ConvertException;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicCondition;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;

/**
 * A condition with a fixed result that is both a {@link DynamicCondition} and a {@link StaticCondition}.
 */
public class StaticFixedCondition implements DynamicCondition, StaticCondition
{
    /**
     * Shared instances handed out by getInstance so constant conditions need no new allocation;
     * the public constructor can still create separate instances with the same result.
     */
    private static final StaticFixedCondition TRUE = new StaticFixedCondition(true);
    private static final StaticFixedCondition FALSE = new StaticFixedCondition(false);
    private boolean result;

    /**
     * @param result the static result value
     */
    public StaticFixedCondition(boolean result)
    {
        this.result = result;
    }

    public boolean satisfies()
    {
        return result;
    }

    public DynamicCondition resolve(DocumentContext context, CategorizedFilter categorizedFilter, FormatterManager manager)
    {
        return this;
    }

    public StaticCondition convertToStaticCondition() throws ConvertException
    {
        return this;
    }
    
    public boolean isFixed()
    {
        return true;
    }
    
    public boolean isStaticCondition()
    {
        return true;
    }
    
    public static StaticFixedCondition getInstance(boolean condition)
    {
        return condition ? TRUE : FALSE;
    }
}
