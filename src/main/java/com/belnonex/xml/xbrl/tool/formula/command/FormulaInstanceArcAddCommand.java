/*
 * Arc-adding command for links from a formula to an instance resource. Its four constructors cover
 * each mix of a resource given directly or through a CommandArgumentProvider at either end. The
 * provider form lets an end come from a command that has not run yet. All four pass their
 * arguments unchanged to FormulaArcAddCommandBase. This class supplies the arc's local name,
 * namespace and arcrole through three hooks, a description from the editor bundle, and a model
 * built from the link model that owns the added link information.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaRelationLinkModelModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.variable.instance.model.FLInstance;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

public class FormulaInstanceArcAddCommand extends FormulaArcAddCommandBase
{
    public FormulaInstanceArcAddCommand(Object source, FLFormula fromResource,
                                    FLInstance toResource,
                                    Linkbase targetLinkbase, String xlinkRole)
    {
        super(source, fromResource, toResource, targetLinkbase, xlinkRole);
    }

    public FormulaInstanceArcAddCommand(Object source, FLFormula fromResource,
                                    CommandArgumentProvider toResourceProvider,
                                    Linkbase targetLinkbase, String xlinkRole)
    {
        super(source, fromResource, toResourceProvider, targetLinkbase, xlinkRole);
    }

    public FormulaInstanceArcAddCommand(Object source, CommandArgumentProvider fromResourceProvider,
                                    FLInstance toResource,
                                    Linkbase targetLinkbase, String xlinkRole)
    {
        super(source, fromResourceProvider, toResource, targetLinkbase, xlinkRole);
    }

    public FormulaInstanceArcAddCommand(Object source, CommandArgumentProvider fromResourceProvider,
                                    CommandArgumentProvider toResourceProvider,
                                    Linkbase targetLinkbase, String xlinkRole)
    {
        super(source, fromResourceProvider, toResourceProvider, targetLinkbase, xlinkRole);
    }


    /**
     * Adds no behaviour of its own; the base class does the work.
     */
    public void execute() throws CommandExecutionException
    {
        super.execute();
    }

    public String getDescription()
    {
        return MessageCreator.createMessage(
                "formulaEditor.menuEdit");
    }

    /**
     * Reads the inherited addedLinkInformation, so it depends on that field having been filled;
     * the owner link model is cast to RelationLinkModel and wrapped together with the fixed code
     * 12.
     */
    public Model getModel()
    {
        return new FormulaRelationLinkModelModel((RelationLinkModel)addedLinkInformation.
                                                                    getOwnerLinkModel(), 
                                                 12);
    }


    /**
     * This method and the next two describe the arc element: its local name, its namespace URI and
     * its arcrole.
     */
    protected String getArcLocalName()
    {
        return "arc";
    }

    protected String getArcNamespaceURI()
    {
        return "http://xbrl.org/2008/generic";
    }

    protected String getArcrole()
    {
        return "http://xbrl.org/arcrole/2010/formula-instance";
    }

}
