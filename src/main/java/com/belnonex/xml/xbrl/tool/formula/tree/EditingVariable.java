/*
 * Holds a variable-set link model while its variable name, and for a general variable an
 * expression, are edited outside the model. The name starts out as the model's name, and
 * isVariableNameChaned compares the edited name with the model's current name. toString shows the
 * name as prefix and local name, taking the prefix from the owner document's namespace mappings.
 */
package com.belnonex.xml.xbrl.tool.formula.tree;

import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkModelImpl;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.model.FLGeneralVariable;
import com.belnonex.xml.xbrl.variable.model.FLVariableSetLinkModel;

public class EditingVariable
    {
    private FLVariableSetLinkModel linkModel;
    private QName variableName;
    private String editedGeneralVariableExpr;

    public EditingVariable(FLVariableSetLinkModel linkModel)
        {
        this.linkModel = linkModel;
        // The link model must not be null, since its name is read here.
        this.variableName = linkModel.getName();
        }

    public FLVariableSetLinkModel getLinkModel()
        {
        return linkModel;
        }

    public QName getName()
        {
        return variableName;
        }

    public void setName(QName name)
        {
        this.variableName = name;
        }

    public boolean isVariableNameChaned()
        {
        // A null name set through setName makes this call throw.
        return ! variableName.equals(linkModel.getName());
        }

    public String toString()
        {
        return toString(variableName);
        }

    /**
     * Worked example: a name whose URI maps to prefix ex gives ex:total. A URI with no mapping
     * gives the URI in braces, then a colon and the local name. A name with no URI gives just the
     * local name. The link model must be a GNLLinkModelImpl for the cast to work.
     */
    public String toString(QName variableName)
        {
        if (variableName == null)
            {
            return "";
            }
        String prefix = null;
        if (variableName.getNamespaceURI() != null)
            {
            prefix = ((GNLLinkModelImpl)linkModel).getXWandRelLinkModel()
                          .getLinkInformation()
                          .getOwnerDocument()
                          .getNamespacePrefix(variableName.getNamespaceURI());
            if (prefix == null)
                {
                prefix = "{" + variableName.getNamespaceURI() + "}";
                }
            }
        // An empty prefix, for example a default-namespace mapping, gives the bare local name.
        if (prefix != null && prefix.length() > 0)
            {
            return prefix + ":" + variableName.getLocalName();
            }
        return variableName.getLocalName();
        }

    public boolean isGeneralVariable()
        {
        return (linkModel.getDestinationLinkObject() instanceof FLGeneralVariable);
        }

    public FLGeneralVariable getGeneralVariable()
        {
        // Returns null when the destination object is not a general variable.
        return (isGeneralVariable()) ?
               (FLGeneralVariable)linkModel.getDestinationLinkObject() : null;
        }

    public String getEditedGeneralVariableExpr()
        {
        // Stays null until setEditedGeneralVariableExpr is called; nothing here writes it back to
        // the model.
        return editedGeneralVariableExpr;
        }

    public void setEditedGeneralVariableExpr(String expr)
        {
        this.editedGeneralVariableExpr = expr;
        }
    }
