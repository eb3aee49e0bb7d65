/*
 * Pairs a command with the things to select once it has run, plus a flag for expanding the tree
 * path. Selection targets are stored as argument providers and resolved only when
 * getSelectionTargetObjects is called, so callers should ask for them after the command has
 * executed and its model exists.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;

import java.util.ArrayList;
import java.util.List;

public class FormulaCommandHolder
{


    private Command command;
    /**
     * Created on the first add; holds only CommandArgumentProvider instances, which the cast in
     * getSelectionTargetObjects relies on.
     */
    private List selectionTargets;
    private boolean expandTreePath;


    public FormulaCommandHolder(Command command)
    {
        this.command = command;
    }


    public Command getCommand()
    {
        return command;
    }
    
    public void addSelectionTarget(CommandArgumentProvider provider)
    {
        if (selectionTargets == null)
            selectionTargets = new ArrayList(3);

        selectionTargets.add(provider);
    }

    /**
     * Wraps the command so that the target resolves to the anchor of the resource this command
     * creates.
     */
    public void addSelectionTargetForResourceCreationCommand(Command command)
    {
        if (selectionTargets == null)
            selectionTargets = new ArrayList(3);

        FormulaResourceAddCommandArgumentProvider provider;
        provider = new FormulaResourceAddCommandArgumentProvider(command);

        selectionTargets.add(provider);

    }
    
    public Object[] getSelectionTargetObjects()
    {
        // No target was ever added, so one shared empty array is returned instead of a new one.
        if(selectionTargets == null)
	        return EMPTY;

        Object[] ret;
        ret = new Object[selectionTargets.size()];

        int len = selectionTargets.size();
        for(int i = 0; i < len; i++)
        {
            // Each provider is asked now, in insertion order, so the result reflects the current
            // state of its command.
            ret[i] = ((CommandArgumentProvider)selectionTargets.get(i)).getArgument();
        }
        return ret;
    }




    public boolean isExpandTreePath()
    {
        return expandTreePath;
    }

    public void setExpandTreePath(boolean expandTreePath)
    {
        this.expandTreePath = expandTreePath;
    }

    private static final Object[] EMPTY = {};
}
