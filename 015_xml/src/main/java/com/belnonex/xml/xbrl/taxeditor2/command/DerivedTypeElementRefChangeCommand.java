/*
 * Retargets element references inside a derived type's content model from one element declaration
 * to another, and undo runs the same walk with the two declarations swapped. Only complex content
 * is searched. replaceInDerivedType passes it to replaceInComplexContent, which passes its model
 * group to replaceInModelGroup, and that method walks the particles and descends into nested model
 * groups. execute and undo report the same event type, DERIVED_TYPE_CHANGED, against the stored
 * model.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.DerivedTypeModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ElementRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ParticleList;

/**
 * Implements Command directly instead of extending a base class, so it keeps its own source and
 * model and supplies getSource and getModel itself.
 */
public class DerivedTypeElementRefChangeCommand implements Command
{
    private Object source;
    private DerivedTypeModel model;
    private ElementDecl fromDecl;
    private ElementDecl toDecl;

    public DerivedTypeElementRefChangeCommand(Object source, DerivedTypeModel model,
                                              ElementDecl fromDecl, ElementDecl toDecl)
    {
        this.source = source;
        this.model = model;
        this.fromDecl = fromDecl;
        this.toDecl = toDecl;
    }
    
    public void execute() throws CommandExecutionException
    {
        replaceInDerivedType(model.getDerivedType(), fromDecl, toDecl);
    }

    public void undo() throws CommandExecutionException
    {
        replaceInDerivedType(model.getDerivedType(), toDecl, fromDecl);
    }
    
    private void replaceInDerivedType(DerivedType derivedType,
                                      ElementDecl fromDecl, ElementDecl toDecl)
    {
        // A null derived type, or any derived type that is not ComplexContent, leaves the model
        // unchanged.
        if ((derivedType != null) && (derivedType instanceof ComplexContent))
        {
            replaceInComplexContent((ComplexContent) derivedType, fromDecl, toDecl);
        }
    }
    
    private void replaceInComplexContent(ComplexContent complexContent, ElementDecl fromDecl,
                                         ElementDecl toDecl)
    {
        ModelGroup modelGroup = complexContent.getModelGroup();
        // A complex content with no model group has no references to replace.
        if (modelGroup != null)
        {
            replaceInModelGroup(modelGroup, fromDecl, toDecl);
        }
    }
    
    private void replaceInModelGroup(ModelGroup modelGroup,
                                     ElementDecl fromDecl, ElementDecl toDecl)
    {
        ParticleList particleList = modelGroup.getParticlesEx();

        for(int i = 0, size = particleList.size(); i < size; i++)
        {
            Particle particle = particleList.get(i);
            // particle type 4: element reference
            if (particle.getParticleType() == 4)
            {
                ElementRef elementRef = (ElementRef) particle;
                // Compares by object identity, not by name, so only references to this exact
                // declaration object change; undo can swap them back because toDecl is the very
                // object set here.
                if (elementRef.getElementDecl() == fromDecl)
                {
                    elementRef.setElementDecl(toDecl);
                }
            }
            else if (particle instanceof ModelGroup)
            {
                // Recursion reaches references at any nesting depth of model groups.
                this.replaceInModelGroup((ModelGroup) particle, fromDecl, toDecl);
            }
        }
    }
    
    /**
     * Returns fixed text instead of a message from the resource bundle.
     */
    public String getDescription()
    {
        return "DUMMY";
    }
    
    public Object getSource()
	{
		return this.source;
	}
    
    public ModelEventType getExecuteEventType()
	{
		return DerivedTypeModel.DERIVED_TYPE_CHANGED;
	}

	public ModelEventType getUndoEventType()
	{
		return DerivedTypeModel.DERIVED_TYPE_CHANGED;
	}

	public Model getModel()
	{
		return this.model;
	}
}
