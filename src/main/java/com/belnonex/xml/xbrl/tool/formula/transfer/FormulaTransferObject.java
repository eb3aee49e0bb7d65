/*
 * Holds the payload of a formula drag: the source, a formula link, an array of formula objects,
 * optional node objects and optional text. The arrays are cloned when they come in, and node
 * objects are cloned again when read, so later changes to a caller's array do not reach the
 * payload. Only the arrays are copied, so their elements stay shared.
 */
package com.belnonex.xml.xbrl.tool.formula.transfer;

import com.belnonex.xml.xbrl.formula.model.FLFormulaLink;

public class FormulaTransferObject
    {
    private Object source;
    private Object[] formulaObjects;
    private Object[] nodeObjects;
    private String textValue;
    private FLFormulaLink formulaLink;

    public FormulaTransferObject(Object source,
                                 FLFormulaLink formulaLink,
                                 Object[] objects,
                                 String textValue)
        {
        // This form leaves the node objects null.
        this(source, formulaLink, objects, null, textValue);
        }

    public FormulaTransferObject(Object source,
                                 FLFormulaLink formulaLink,
                                 Object[] formulaObjects,
                                 Object[] nodeObjects,
                                 String textValue)
        {
        this.source = source;
        this.formulaLink = formulaLink;
        if (formulaObjects != null)
            {
            this.formulaObjects = formulaObjects.clone();
            }
        if (nodeObjects != null)
            {
            this.nodeObjects = nodeObjects.clone();
            }
        this.textValue = textValue;
        }

    public Object getSource()
        {
        return source;
        }

    public int getFormulaObjectCount()
        {
        // A null array counts as zero, so callers can loop up to this count without checking for
        // null.
        return formulaObjects == null ? 0 : formulaObjects.length;
        }

    public Object getFormulaObject(int index)
        {
        // The index must be below getFormulaObjectCount(), or array access throws.
        return formulaObjects[index];
        }

    public Object[] getNodeObjects()
        {
        // A null array is returned as null; otherwise the caller gets a copy.
        return nodeObjects == null ? nodeObjects : nodeObjects.clone();
        }

    /**
     * Callers must catch or declare CloneNotSupportedException because of the throws clause,
     * although cloning an array does not raise it.
     */
    public void setNodeObjects(Object[] nodeObjects)
        throws CloneNotSupportedException
        {
        if (nodeObjects == null)
            {
            this.nodeObjects = nodeObjects;
            }
        else
            {
            this.nodeObjects = nodeObjects.clone();
            }
        }

    public String getTextValue()
        {
        return textValue;
        }

    public FLFormulaLink getFormulaLink()
        {
        return formulaLink;
        }
    }
