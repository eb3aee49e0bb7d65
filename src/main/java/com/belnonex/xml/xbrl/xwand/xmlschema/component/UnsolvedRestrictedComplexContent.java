/*
 * Resolves a complex type whose complex content is a restriction, once the base type it names can
 * be found. The constructor stores the parsed parts of the restriction. resolve later looks up the
 * base and rejects a base that is missing, simple, of simple content, or the type itself outside a
 * redefine. It then sets the base, content model, attribute uses and attribute wildcard on the
 * target complex type. Progress is kept in the inherited m_resolved flag: resolve returns false
 * with the flag reset to 0 when the base or copied attribute uses are not ready, so it can be
 * called again, and otherwise marks the type done.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParser;

import java.util.ArrayList;
import java.util.Vector;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;

public class UnsolvedRestrictedComplexContent extends UnsolvedComplexType
{
    /**
     * The restriction's content particle; null, a null term or an empty group gives the type empty
     * content.
     */
    private XSCParticle particle;
    /**
     * Attribute uses declared directly in the restriction; resolve inserts the uses taken from
     * referenced attribute groups at its front, so this vector grows during resolution.
     */
    private Vector attributeUses;
    /**
     * Each entry is a String array holding the namespace and local name of a referenced attribute
     * group.
     */
    private Vector attributeGroupRefs;
    /**
     * Entries use the same namespace and local-name String arrays, naming attributes whose uses
     * are removed after the restricting uses are merged.
     */
    private Vector prohibitedAttributes;
    private XSCWildcard attributeWildcard;
    private XSCAnnotation annotation;

    /**
     * qName holds the base type's namespace at index 0 and its local name at index 1; the
     * namespace is interned through namespaceNameList, and resolve reads the stored key back into
     * a string.
     */
    public UnsolvedRestrictedComplexContent(XSCComplexTypeDefinition complex, String qName[], XSCParticle particle, Vector attributeUses, Vector attributeGroupRefs, Vector prohibitedAttributes, XSCWildcard attributeWildcard, 
            XSCAnnotation annotation, boolean isRedefineBase, boolean isRedefined, Locator locator)
    {
        super(complex.namespaceNameList);
        this.particle = null;
        this.attributeUses = null;
        this.attributeGroupRefs = null;
        this.prohibitedAttributes = null;
        this.attributeWildcard = null;
        this.annotation = null;
        m_complex = complex;
        m_namespaceURI = namespaceNameList.intern(qName[0]);
        m_localName = qName[1];
        this.particle = particle;
        this.attributeUses = attributeUses;
        this.attributeGroupRefs = attributeGroupRefs;
        this.prohibitedAttributes = prohibitedAttributes;
        this.attributeWildcard = attributeWildcard;
        this.annotation = annotation;
        m_isRedefineBase = isRedefineBase;
        m_isRedefined = isRedefined;
        m_locator = locator;
    }

    /**
     * Returns true once the type is finished, including every error path. Those paths substitute
     * anyType or unknown content. Returns false only when the base type or the copied attribute
     * uses are not ready yet.
     */
    public final boolean resolve(XSCSchema schema, XMLSchemaParser parser)
        throws SAXException
    {
        String namespaceURI = (String)namespaceNameList.get(m_namespaceURI);
        if(m_resolved == 2)
            return true;
        // Marks resolution as in progress; every return below sets it to 0 (deferred) or 2 (done).
        m_resolved = 1;
        XSCSchema baseSchema = null;
        // Bases outside the XML Schema namespace come from a referenced schema; built-in ones are
        // looked up in this component's own schema.
        if(!"http://www.w3.org/2001/XMLSchema".equals(namespaceURI))
        {
            baseSchema = super.getReferencedSchema();
            if(baseSchema == null)
            {
                // No schema is referenced for that namespace, so the base cannot be found: report
                // it and give the type unknown content.
                parser.OnError((short)5937, m_locator);
                super.setUnknownComplexContent(null, parser);
                m_resolved = 2;
                return true;
            }
        } else
        {
            baseSchema = m_schema;
        }
        // a type restricting itself is only allowed inside a redefine
        if(m_complex.getName() != null && m_localName.equals(m_complex.getName()) && (namespaceURI == null && namespaceURI == m_complex.getTargetNamespace() || namespaceURI != null && namespaceURI.equals(m_complex.getTargetNamespace())) && !m_isRedefined)
        {
            parser.OnError((short)5934, m_locator);
            m_complex.setBaseTypeDefinition(new AnyTypeDefinition(parser.namespaceNameList));
            super.setDummyParticle(m_complex, baseSchema);
            super.replaceComplexType(null, null, parser);
            m_resolved = 2;
            return true;
        }
        XSCDataTypeDefinition dataType;
        // The schema's own table is tried first, then the superclass lookup. The XML Schema
        // anyType is then always replaced by a fresh AnyTypeDefinition, whatever the lookups
        // returned.
        dataType = baseSchema.findTypeDefinition(namespaceURI, m_localName);
        if(dataType == null)
            dataType = super.getTypeDefinition(baseSchema);
        if("http://www.w3.org/2001/XMLSchema".equals(namespaceURI) && "anyType".equals(m_localName))
            dataType = new AnyTypeDefinition(parser.namespaceNameList);
        if(dataType == null)
        {
            parser.OnError((short)5937, m_locator);
            super.setUnknownComplexContent(null, parser);
            m_resolved = 2;
            return true;
        }
        if(dataType.isSimpleTypeDefinition())
        {
            parser.OnError((short)5935, m_locator);
            m_complex.setBaseTypeDefinition(new AnyTypeDefinition(parser.namespaceNameList));
            super.setDummyParticle(m_complex, baseSchema);
            super.replaceComplexType(null, null, parser);
            m_resolved = 2;
            return true;
        }
        // In a redefine the base's flags must equal 1. A mismatch is only reported, with a message
        // that includes the namespace when there is one, and resolution goes on.
        if(m_isRedefined && ((XSCComplexTypeDefinition)dataType).getFlags() != 1)
            if(((XSCComplexTypeDefinition)dataType).getTargetNamespace() == null)
                parser.OnError((short)6095, new String[] {
                    ((XSCComplexTypeDefinition)dataType).getName()
                }, m_locator);
            else
                parser.OnError((short)6096, new String[] {
                    ((XSCComplexTypeDefinition)dataType).getTargetNamespace(), ((XSCComplexTypeDefinition)dataType).getName()
                }, m_locator);
        // A base whose own base is not set yet is resolved first. Outside a redefine a failure
        // falls back to anyType; inside one the exception is dropped and the null check below
        // handles it.
        if(((XSCComplexTypeDefinition)dataType).getBaseTypeDefinition() == null)
            try
            {
                super.resolveBaseType(((XSCComplexTypeDefinition)dataType).getTargetNamespace(), ((XSCComplexTypeDefinition)dataType).getName(), baseSchema, parser);
            }
            catch(XMLSchemaException ex)
            {
                if(!m_isRedefined)
                {
                    parser.OnError(ex.getErrorCode(), ex.getMessage(), m_locator);
                    m_complex.setBaseTypeDefinition(new AnyTypeDefinition(parser.namespaceNameList));
                    super.setDummyParticle(m_complex, baseSchema);
                    super.replaceComplexType(null, null, parser);
                    m_resolved = 2;
                    return true;
                }
            }
        XSCDataTypeDefinition baseType = ((XSCComplexTypeDefinition)dataType).getBaseTypeDefinition();
        // Still no base of the base: the type gets an UnknownComplexTypeDefinition as its base
        // instead of anyType.
        if(baseType == null)
        {
            parser.OnError((short)5937, m_locator);
            UnknownComplexTypeDefinition baseTypeDef = new UnknownComplexTypeDefinition(baseSchema, parser.namespaceNameList);
            m_complex.setBaseTypeDefinition(baseTypeDef);
            super.setDummyParticle(m_complex, baseSchema);
            super.replaceComplexType(null, null, parser);
            m_resolved = 2;
            return true;
        }
        // Restricting complex content needs a base with complex content; a simple-content base, or
        // one whose own base is a simple type, is error 5936.
        if(((XSCComplexTypeDefinition)dataType).getContentType() == XSCComplexTypeDefinition.SIMPLETYPE || baseType.isSimpleTypeDefinition())
        {
            parser.OnError((short)5936, m_locator);
            m_complex.setBaseTypeDefinition(new AnyTypeDefinition(parser.namespaceNameList));
            super.setDummyParticle(m_complex, baseSchema);
            super.replaceComplexType(null, null, parser);
            m_resolved = 2;
            return true;
        }
        // Bit 2 of the base's final value is only reported; derivation continues.
        if((((XSCComplexTypeDefinition)dataType).getFinal() & 2) == 2)
            parser.OnError((short)5957, m_locator);
        try
        {
            // the base type is not complete yet; try again later
            if(super.checkCompleteComplex((XSCComplexTypeDefinition)dataType, parser))
            {
                m_resolved = 0;
                return false;
            }
            // copyAttributeUses copies the base's attribute uses into m_complex, and the
            // restriction loop below matches against that list. A false result defers in the same
            // way as the check above.
            if(!XSCComplexTypeDefinitionFactory.copyAttributeUses((XSCComplexTypeDefinition)dataType, m_complex, parser.m_context.m_root))
            {
                m_resolved = 0;
                return false;
            }
        }
        catch(XMLSchemaException ex)
        {
            parser.OnError(ex.getErrorCode(), ex.getMessage(), m_locator);
        }
        m_complex.setBaseTypeDefinition(dataType);
        // The base accepts empty content when its content type is EMPTY or its content model is an
        // emptiable particle; this decides whether an empty restriction is error 5966.
        boolean baseIsEmptiable = false;
        XSCComplexTypeDefinition base = (XSCComplexTypeDefinition)dataType;
        if(base.getContentType() == XSCComplexTypeDefinition.EMPTY)
        {
            baseIsEmptiable = true;
        } else
        {
            XMLSchemaComponent baseContent = base.getContentModel();
            if(baseContent instanceof XSCParticle && ((XSCParticle)baseContent).isEmptiable())
                baseIsEmptiable = true;
        }
        // No particle means empty content, which restricts only an emptiable base without error.
        if(particle == null)
        {
            if(!baseIsEmptiable)
                parser.OnError((short)5966, m_locator);
            setEmptyContent(baseSchema);
        } else
        {
            XMLSchemaComponent term = particle.getTerm();
            if(term == null)
            {
                if(!baseIsEmptiable)
                    parser.OnError((short)5966, m_locator);
                setEmptyContent(baseSchema);
            } else
            if(term instanceof XSCModelGroup)
            {
                // A group counts as empty when compositor 1 or 3 has no particles, or when
                // compositor 2 has no particles and minOccurs 0. For example, compositor 2 with
                // minOccurs 1 and no particles is kept as content.
                int compositor = ((XSCModelGroup)term).getCompositor();
                if((compositor == 1 || compositor == 3) && ((XSCModelGroup)term).getParticleVector().isEmpty() || compositor == 2 && particle.getMinOccurs() == 0 && ((XSCModelGroup)term).getParticleVector().isEmpty())
                {
                    if(!baseIsEmptiable)
                        parser.OnError((short)5966, m_locator);
                    setEmptyContent(baseSchema);
                } else
                {
                    // Non-empty content is set now and queued with its locator in the context's
                    // m_restrictedComplex list; a term that is not a model group changes nothing
                    // here.
                    m_complex.setContentModel(particle);
                    parser.m_context.m_restrictedComplex.addElement(new Object[] {
                        m_complex, m_locator
                    });
                }
            }
        }
        // wildcard collected from the referenced attribute groups
        XSCWildcard groupWildcard = null;
        // Size before any group uses are added. Because new uses are inserted at index 0,
        // everything beyond this count sits at the front.
        int usesBefore = attributeUses.size();
        for(int i = attributeGroupRefs.size(); --i >= 0;)
        {
            String attrGroupRef[] = (String[])attributeGroupRefs.elementAt(i);
            XSCSchema attributeGroupSchema = super.getReferencedSchema(attrGroupRef[0]);
            XSCAttributeGroupDefinition attributeGroup = null;
            if(attributeGroupSchema != null)
                attributeGroup = attributeGroupSchema.findAttributeGroupDefinition(attrGroupRef[0], attrGroupRef[1]);
            if(attributeGroup == null)
                attributeGroup = super.getAttributeGroupDefinition(attrGroupRef[0], attrGroupRef[1], attributeGroupSchema);
            if(attributeGroup == null)
            {
                if(attrGroupRef[0] == null)
                    parser.OnError((short)5925, new String[] {
                        attrGroupRef[1]
                    }, m_locator);
                else
                    parser.OnError((short)5926, attrGroupRef, m_locator);
                continue;
            }
            // A group with no uses skips the copy, and the loop below then does nothing.
            ArrayList useList = attributeGroup.getAttributeUse();
            int size = useList.size();
            XSCAttributeUse newUses[] = new XSCAttributeUse[size];
            if(size > 0)
                try
                {
                    // A false result defers the whole resolve, not just this group. Uses inserted
                    // from groups already handled are taken out of attributeUses first.
                    if(!XSCComplexTypeDefinitionFactory.copyAttributeUseList(m_complex, useList, newUses, attributeGroupSchema))
                    {
                        // Removing from index 0 undoes exactly the front insertions: with
                        // usesBefore 2 and three uses added, size 5 drops back to the original 2.
                        while(attributeUses.size() > usesBefore)
                            attributeUses.removeElementAt(0);
                        m_resolved = 0;
                        return false;
                    }
                }
                catch(XMLSchemaException ex)
                {
                    parser.OnError(ex.getErrorCode(), ex.getMessage(), m_locator);
                }
            for(int j = 0; j < size; j++)
            {
                // Each copied use is compared by name and namespace with every use gathered so
                // far. This includes uses inserted from this same group, because useSize is reread
                // for each j. A duplicate is reported and dropped.
                String attrLocalName = newUses[j].getAttributeDeclaration().getName();
                String attrNamespaceURI = newUses[j].getAttributeDeclaration().getTargetNamespace();
                int useSize = attributeUses.size();
                for(int k = 0; k < useSize; k++)
                {
                    XSCAttributeDeclaration attrDecl = ((XSCAttributeUse)attributeUses.elementAt(k)).getAttributeDeclaration();
                    if(attrDecl != null && attrLocalName.equals(attrDecl.getName()) && (attrNamespaceURI == null && attrNamespaceURI == attrDecl.getTargetNamespace() || attrNamespaceURI != null && attrNamespaceURI.equals(attrDecl.getTargetNamespace())))
                    {
                        if(attrNamespaceURI == null)
                            parser.OnError((short)5904, new String[] {
                                attrLocalName
                            }, m_locator);
                        else
                            parser.OnError((short)5908, new String[] {
                                attrNamespaceURI, attrLocalName
                            }, m_locator);
                        newUses[j] = null;
                        break;
                    }
                }

                if(newUses[j] != null)
                    attributeUses.insertElementAt(newUses[j], 0);
            }

            // The first group wildcard is copied and each later one is intersected with that copy;
            // a failed intersection is reported as 5968.
            XSCWildcard tmpWildcard = attributeGroup.getAttributeWildcard();
            if(tmpWildcard != null)
                if(groupWildcard != null)
                {
                    try
                    {
                        groupWildcard.intersectWith(tmpWildcard);
                    }
                    catch(XMLSchemaException ex)
                    {
                        parser.OnError((short)5968, m_locator);
                    }
                } else
                {
                    groupWildcard = XSCWildcardFactory.copy(tmpWildcard, baseSchema);
                }
        }
        m_complex.addAnnotation(annotation);

        // Each restricting use is matched with the same-named use in m_complex's list, which holds
        // the uses copied from the base. On a match, checkRestrictedAttrDecl checks the pair and
        // the base entry is removed from that list. If j ends equal to size there was no match,
        // which is an error unless the base attribute wildcard admits the use. The use is then
        // added to the type.
        for(int i = attributeUses.size(); --i >= 0;)
        {
            XSCAttributeUse use = (XSCAttributeUse)attributeUses.elementAt(i);
            XSCAttributeDeclaration attrDecl = use.getAttributeDeclaration();
            String attrLocalName = attrDecl.getName();
            String attrNamespaceURI = attrDecl.getTargetNamespace();
            ArrayList useList = m_complex.getAttributeUse();
            int size = useList.size();
            int j = 0;
            while(j < size) 
            {
                XSCAttributeUse baseUse = (XSCAttributeUse)useList.get(j);
                XSCAttributeDeclaration baseAttrDecl = baseUse.getAttributeDeclaration();
                if(baseAttrDecl != null && attrLocalName.equals(baseAttrDecl.getName()) && (attrNamespaceURI == null && attrNamespaceURI == baseAttrDecl.getTargetNamespace() || attrNamespaceURI != null && attrNamespaceURI.equals(baseAttrDecl.getTargetNamespace())))
                {
                    parser.m_context.checkRestrictedAttrDecl(use, baseUse, m_locator);
                    useList.remove(j);
                    break;
                }
                j++;
            }
            if(j == size && !super.isAttrIncludeWildcard(use, ((XSCComplexTypeDefinition)dataType).getAttributeWildcard()))
                if(attrNamespaceURI == null)
                    parser.OnError((short)5961, new String[] {
                        attrLocalName
                    }, m_locator);
                else
                    parser.OnError((short)5962, new String[] {
                        attrNamespaceURI, attrLocalName
                    }, m_locator);
            if(use != null)
                m_complex.addAttributeUse(use);
        }

        if(!prohibitedAttributes.isEmpty())
        {
            // Prohibitions work on a clone, and the type's uses are rebuilt from it afterwards.
            // Each prohibition removes at most one use, the last match when scanning from the end;
            // uses without a declaration are skipped.
            ArrayList list = (ArrayList)m_complex.getAttributeUse().clone();
            for(int k = prohibitedAttributes.size(); --k >= 0;)
            {
                String attr[] = (String[])prohibitedAttributes.elementAt(k);
                int size = list.size();
                do
                {
                    if(--size < 0)
                        break;
                    XSCAttributeDeclaration attrDecl = ((XSCAttributeUse)list.get(size)).getAttributeDeclaration();
                    if(attrDecl == null)
                        continue;
                    String attrNamespaceURI = attrDecl.getTargetNamespace();
                    if(attr[1].equals(attrDecl.getName()) && (attr[0] == null && attr[0] == attrNamespaceURI || attr[0] != null && attr[0].equals(attrNamespaceURI)))
                    {
                        list.remove(size);
                        break;
                    }
                } while(true);
            }

            // Clearing and re-adding keeps the surviving uses in the clone's order.
            m_complex.setAttributeUses(new XSCAttributeUse[0]);
            int newSize = list.size();
            for(int seq = 0; seq < newSize; seq++)
                m_complex.addAttributeUse((XSCAttributeUse)list.get(seq));

        }
        // Every required base attribute must still appear, by name and namespace, among the final
        // uses; a missing one is error 5946, naming only the local name.
        ArrayList baseAttrUses = ((XSCComplexTypeDefinition)dataType).getAttributeUse();
        ArrayList attrUses = m_complex.getAttributeUse();
        for(int i = baseAttrUses.size(); --i >= 0;)
        {
            XSCAttributeUse baseUse = (XSCAttributeUse)baseAttrUses.get(i);
            if(!baseUse.isRequired())
                continue;
            String attrLocalName = baseUse.getAttributeDeclaration().getName();
            String attrNamespaceURI = baseUse.getAttributeDeclaration().getTargetNamespace();
            int attrUsesSize = attrUses.size();
            int j;
            for(j = attrUsesSize; --j >= 0;)
            {
                XSCAttributeDeclaration decl = ((XSCAttributeUse)attrUses.get(j)).getAttributeDeclaration();
                if(attrLocalName.equals(decl.getName()) && (attrNamespaceURI == null && attrNamespaceURI == decl.getTargetNamespace() || attrNamespaceURI != null && attrNamespaceURI.equals(decl.getTargetNamespace())))
                    break;
            }

            if(j < 0)
                parser.OnError((short)5946, new String[] {
                    attrLocalName
                }, m_locator);
        }

        // The local wildcard is set first. A group wildcard then either takes its place, with its
        // annotation cleared, or is intersected into it.
        m_complex.setAttributeWildcard(attributeWildcard);
        if(groupWildcard != null)
            if(attributeWildcard == null)
            {
                groupWildcard.setAnnotation((XSCAnnotation)null);
                m_complex.setAttributeWildcard(groupWildcard);
            } else
            {
                try
                {
                    m_complex.getAttributeWildcard().intersectWith(groupWildcard);
                }
                catch(XMLSchemaException ex)
                {
                    parser.OnError((short)5968, m_locator);
                }
            }
        XSCWildcard baseAttrWildcard = ((XSCComplexTypeDefinition)dataType).getAttributeWildcard();
        // A derived wildcard with no base wildcard is error 5943 and is removed. When both exist,
        // the pair goes through isValidRestrictionOf, and a failure is error 5967. A base wildcard
        // with no derived one needs no check.
        if(baseAttrWildcard == null)
        {
            if(m_complex.getAttributeWildcard() != null)
            {
                parser.OnError((short)5943, m_locator);
                m_complex.setAttributeWildcard((XSCWildcard)null);
            }
        } else
        {
            XSCWildcard attrWildcard;
            if((attrWildcard = m_complex.getAttributeWildcard()) != null)
                try
                {
                    if(!baseAttrWildcard.isValidRestrictionOf(m_complex.getAttributeWildcard()))
                        parser.OnError((short)5967, m_locator);
                }
                catch(XMLSchemaException ex)
                {
                    parser.OnError(ex.getErrorCode(), ex.getMessage(), m_locator);
                }
        }
        // Only this path passes the real base schema and type to replaceComplexType; the earlier
        // fallback paths that call it pass nulls.
        super.replaceComplexType(baseSchema, dataType, parser);
        m_resolved = 2;
        return true;
    }

    /**
     * A mixed type gets a particle with minOccurs and maxOccurs 0, whose term is a new
     * compositor-3 model group; any exception from the occurs setters is ignored. Any other type
     * gets setContent(1, null).
     */
    private final void setEmptyContent(XSCSchema baseSchema)
    {
        if(m_complex.getContentType() == XSCComplexTypeDefinition.MIXED)
        {
            XSCParticle emptyParticle = new XSCParticle(baseSchema, m_complex, namespaceNameList);
            try
            {
                emptyParticle.setMinOccurs(0);
                emptyParticle.setMaxOccurs(0);
            }
            catch(XMLSchemaException ignored) { }
            XSCModelGroup emptyGroup = new XSCModelGroup(baseSchema, emptyParticle, namespaceNameList);
            emptyGroup.setCompositor(3);
            emptyParticle.setTerm(emptyGroup);
            m_complex.setContentModel(emptyParticle);
        } else
        {
            m_complex.setContent(1, null);
        }
    }
}
