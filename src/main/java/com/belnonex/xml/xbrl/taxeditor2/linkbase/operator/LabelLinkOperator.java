/*
 * Adds to the resource-link operator one label-specific operation: building a command that changes
 * the text of a label attached to an element declaration under a link role.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.operator;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;

public interface LabelLinkOperator extends ResourceLinkOperator
{
  Command editLabelText(String       targetRole,
                        ElementDecl  targetElem,
                        Label      targetResource,
                        String       text);

}
