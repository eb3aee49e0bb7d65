/*
 * Replaces one element declaration with another wherever a given element declaration points to it:
 * in its substitution group, and in element references in its complex content. undo calls the same
 * routine with the two declarations swapped. The substitution group is compared by namespace and
 * local name. Element references are compared by object identity, and the walk descends into
 * nested model groups.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ElementRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ParticleList;

/**
 * 要素参照変更に関するコマンド<p>
 */
public class ElementElementRefChangeCommand extends ElementEditCommandBase
{
    /**
     * Taken from the model once, at construction, so the command keeps editing this declaration
     * even if the model later holds another.
     */
    private ElementDecl elementDecl;
    private ElementDecl fromDecl;
    private ElementDecl toDecl;

    public ElementElementRefChangeCommand(Object source, ElementDeclModel model,
                                          ElementDecl fromDecl, ElementDecl toDecl)
    {
        super(source, model);
        this.elementDecl = model.getElementDecl();
        this.fromDecl = fromDecl;
        this.toDecl = toDecl;
    }
    
    public void execute() throws CommandExecutionException
    {
        this.replaceReferences(elementDecl, fromDecl, toDecl);
    }

    public void undo() throws CommandExecutionException
    {
        this.replaceReferences(elementDecl, toDecl, fromDecl);
    }
    
    private void replaceReferences(ElementDecl decl, ElementDecl fromDecl, ElementDecl toDecl)
    {
        // Both declarations must belong to a schema; the namespace used for each comes from
        // getTargetNamespaceOfIncludingSchema on its owner schema.
        String targetNamespace = fromDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
        String name = fromDecl.getName();
        String targetNamespace2 = toDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
        String name2 = toDecl.getName();
        
        // Example: a substitution group of namespace ns and name A, with fromDecl A in ns and
        // toDecl B in ns2, becomes ns2 and B; undo matches ns2 and B and sets ns and A back.
        if (XWandUtils.s_equals(decl.getSubstitutionGroupNamespaceURI(), targetNamespace) && 
            XWandUtils.s_equals(decl.getSubstitutionGroupLocalName(), name))
        {
            decl.setSubstitutionGroup(targetNamespace2, name2);
        }

        ContentType contentType = decl.getContentType();
        // content type 2: complex content
        if ((contentType != null) && (contentType.getContentType() == 2))
        {
            // The cast follows the type code check; any other content type leaves the element
            // references alone.
            replaceInComplexContent((ComplexContent) contentType, fromDecl, toDecl);
        }
    }
    
    private void replaceInComplexContent(ComplexContent complexContent, ElementDecl fromDecl,
                                         ElementDecl toDecl)
    {
        ModelGroup modelGroup = complexContent.getModelGroup();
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
                // Unlike the substitution group check above, this compares declaration objects,
                // not names.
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
}
