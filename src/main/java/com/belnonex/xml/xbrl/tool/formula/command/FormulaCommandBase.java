/*
 * Base for the formula editor's commands: it keeps the object a command came from, and when the
 * class loads it registers the editor's message bundle with MessageCreator so that subclass
 * descriptions can resolve their keys.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

public abstract class FormulaCommandBase implements Command
{


    /**
     * The object the command came from, given at construction and returned by getSource.
     */
    protected Object source;


    static
    {
        MessageCreator.addResourceBundle(
                FormulaEditorResourceKeys.RESOURCE_NAME,
                FormulaCommandBase.class.getClassLoader());
    }


    protected FormulaCommandBase(Object source)
    {
        this.source = source;
    }


    public Object getSource()
    {
        return source;
    }


    /**
     * The default does nothing; subclasses may override it.
     */
    protected void checkRootRelationLinks(TaxonomySet linkbase)
    {
    }
    
    /**
     * Maps an element local name to an integer code by exact, case-sensitive match, e.g. "label"
     * gives 10; any other name, null included, gives -1.
     */
    protected int getResourceType(String name)
    {
        if ("formula".equals(name))
            return 2;
        else if ("existenceAssertion".equals(name))
            return 4;
        else if ("valueAssertion".equals(name))
            return 5;
        else if ("factVariable".equals(name))
            return 6;
        else if ("generalVariable".equals(name))
            return 7;
        else if ("label".equals(name))
            return 10;

        return -1;
    }

}
