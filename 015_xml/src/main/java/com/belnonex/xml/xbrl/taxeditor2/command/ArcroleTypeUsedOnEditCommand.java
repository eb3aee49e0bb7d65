/*
 * Replaces the usedOn entries of an arcrole type with a given list of qualified names, and undo
 * restores the list held before execute. execute first records the current entries as namespace
 * URI and local name pairs, so undo depends on execute having run on the same instance. Both
 * directions go through applyUsedOnNames. It first removes entries whose names are not in the
 * target list, then looks up or creates an entry for each target name and adds it to the arcrole
 * type.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcroleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOnList;

public class ArcroleTypeUsedOnEditCommand extends ArcroleTypeEditCommandBase
{
    /**
     * Filled only by execute from the arcrole type's current entries, and used by undo as the list
     * to restore.
     */
    private QName[] previousUsedOnNames;
    private QName[] newUsedOnNames;

    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    public ArcroleTypeUsedOnEditCommand(Object source, ArcroleTypeModel model,
                                 QName[] newUsedOnNames)
    {
        super(source, model);

        this.newUsedOnNames = newUsedOnNames;
    }

    public void execute() throws CommandExecutionException
    {
        UsedOnList usedOnList = m_model.getArcroleType().getUsedOns();
        previousUsedOnNames = new QName[usedOnList.size()];
        for(int i = 0, size = usedOnList.size(); i < size; i++)
        {
            UsedOn usedOn = usedOnList.get(i);
            previousUsedOnNames[i] = new QName(usedOn.getNamespaceURI(), usedOn.getLocalName());
        }
        applyUsedOnNames(newUsedOnNames);
    }

    public void undo() throws CommandExecutionException
    {
        applyUsedOnNames(previousUsedOnNames);
    }

    private void applyUsedOnNames(QName[] usedOnNames)
    {
        ArcroleType arcroleType = m_model.getArcroleType();

        UsedOnList usedOnList = arcroleType.getUsedOns();
        // Walks from the end so that, if the list reflects each removal, entries not yet visited
        // keep their indexes.
        for(int i = (usedOnList.size()-1); i >= 0 ; i--)
        {
            if (!this.matchesUsedOn(usedOnNames, usedOnList.get(i)))
            {
                arcroleType.removeUsedOn(usedOnList.get(i));
            }
        }

        for(int i = 0; i < usedOnNames.length; i++)
        {
            // Looks up an existing entry by the QName's string form and reuses it, so a new entry
            // is created from the schema only when that lookup returns null.
            UsedOn usedOn = arcroleType.getUsedOnByExpandedName(usedOnNames[i].toString());
            if (usedOn == null)
            {
                usedOn = m_model.getXMLSchema().createUsedOn();
                usedOn.setValue(usedOnNames[i].getNamespaceURI(), usedOnNames[i].getLocalName());
            }
            arcroleType.addUsedOn(usedOn);
        }
    }

    private boolean matchesUsedOn(QName[] usedOnNames, UsedOn usedOn)
    {
        // Linear scan; an entry matches when both its local name and its namespace URI equal those
        // of some name in the array, compared with XWandUtils.s_equals.
        for(int i = 0; i < usedOnNames.length; i++)
        {
            QName usedOnName = usedOnNames[i];
            if (XWandUtils.s_equals(usedOnName.getLocalName(), usedOn.getLocalName()) &&
                XWandUtils.s_equals(usedOnName.getNamespaceURI(), usedOn.getNamespaceURI()))
            {
                return true;
            }
        }
        return false;
    }

    public String getDescription()
    {
        return MessageCreator.createMessage("taxeditor.command.editArcroleTypeUsedOn");
    }
}
