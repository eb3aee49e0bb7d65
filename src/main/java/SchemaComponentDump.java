/*
 * Walks a parsed XML Schema component tree and writes an indented plain-text dump of it to a
 * FileWriter, one line per component or property. main loads a schema file through the schema
 * pool, fetches its root XSCSchema and passes it with an open writer to Traverse. Traverse stores
 * both in the two shared fields and then dumps each kind of top-level component in turn. Each
 * write method prints its own line at the indent it receives and passes that indent plus one tab
 * to the writers for nested parts, so nesting in the output mirrors the component tree. Small
 * helpers turn the library's integer codes and bit flags into names, with "????" for unknown
 * codes, and two utilities render binary enumeration values as hex or Base64 text.
 */
import com.belnonex.xml.xbrl.xwand.xmlschema.XMLSchemaPool;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.FacetCollection;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XMLSchemaComponent;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XMLSchemaException;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCAnnotation;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCAttributeDeclaration;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCAttributeGroupDefinition;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCAttributeUse;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCBounded;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCCardinality;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCComplexTypeDefinition;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCConstraintFacet;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCDataTypeDefinition;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCElementDeclaration;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCEnumeration;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCFractionDigits;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCFundamentalFacet;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCIdentityConstraintDefinition;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCLength;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCListSimpleTypeDefinition;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCMaxExclusive;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCMaxInclusive;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCMaxLength;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCMinExclusive;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCMinInclusive;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCMinLength;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCModelGroup;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCModelGroupDefinition;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCNotationDeclaration;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCNumeric;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCOrdered;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCParticle;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCPattern;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCSchema;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCSimpleTypeDefinition;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCTotalDigits;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCUnionSimpleTypeDefinition;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCWhiteSpace;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCWildcard;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDateTime;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDuration;

import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class SchemaComponentDump
{
    /**
     * Root of the schema being dumped. Traverse sets it, and writeElementDeclaration reads it to
     * tell whether a complex type is a global definition of this schema, so no write method may
     * run before Traverse has assigned it.
     */
    public XSCSchema m_schemaRoot = null;
    /**
     * Destination of every dump line written by writeLine. The caller opens and closes it;
     * Traverse only stores it.
     */
    public FileWriter SchemaFile;
    
    
    /**
     * Does no setup; both fields stay null until Traverse assigns them.
     */
    public SchemaComponentDump()
    {
    }

    /**
     * Entry point of the dump. Sets both shared fields, then writes the schema's top-level
     * components in a fixed order of kinds: type definitions, attribute declarations, element
     * declarations, attribute groups, model groups, notations and finally the schema's own
     * annotations. Each starts at an empty indent.
     */
    public void Traverse(XSCSchema schemaRoot,FileWriter file)
    {
    	m_schemaRoot = schemaRoot;
        SchemaFile = file;

		// One loop index, reused by every section below.
		int ii=0;
        
        /* DataTypeDefinition (simple and complex types) */
		XSCDataTypeDefinition[] typedefs = m_schemaRoot.getTypeDefinitions();
        
		// A null array means the schema has none of this kind, and the section writes nothing.
		if (typedefs != null)
		{
            // Collecting by name means that when two definitions share a name, only the later one
            // is kept. The output then follows the Hashtable's hash order rather than the array
            // order. Hashtable rejects null keys, so every definition reaching put must have a
            // name.
            Hashtable hashdef = new Hashtable(typedefs.length);
            
			for (ii = 0; ii < typedefs.length; ii++)
            {
                // Both branches store the entry under its name in the same way. The casts only
                // confirm that the object is the kind its flag claims; a mismatch would throw
                // ClassCastException.
                if(typedefs[ii].isSimpleTypeDefinition())
                {
                    XSCSimpleTypeDefinition temp = (XSCSimpleTypeDefinition)typedefs[ii];
                    hashdef.put(temp.getName(),typedefs[ii]);
                }
                else
                {
                    XSCComplexTypeDefinition temp = (XSCComplexTypeDefinition)typedefs[ii];
                    hashdef.put(temp.getName(),typedefs[ii]);
                }
            }
            // elements() enumerates the stored values, so each distinct name is dumped once.
            // writeDataTypeDefinition chooses simple or complex output by itself.
            Enumeration enumdef = hashdef.elements();
            while(enumdef.hasMoreElements())
            {
                // Top-level entries start with an empty indent; nested parts add one tab per
                // level.
                writeDataTypeDefinition((XSCDataTypeDefinition)enumdef.nextElement(),"");
            }
        }

        /* AttributeDeclaration */
		XSCAttributeDeclaration[] attdecls = m_schemaRoot.getAttributeDeclarations();
		// Same pattern as the type section: deduplicate by name in a Hashtable, then dump each
		// value at the top indent.
		if (attdecls != null)
		{
            Hashtable hashdef = new Hashtable(attdecls.length);
            
			for (ii = 0; ii < attdecls.length; ii++)
            {
                hashdef.put(attdecls[ii].getName(),attdecls[ii]);
            }
            Enumeration enumdef = hashdef.elements();
            while(enumdef.hasMoreElements())
            {
                // Global attributes are written in full here, with their simple type and
                // annotation nested below.
                writeAttributeDeclaration((XSCAttributeDeclaration)enumdef.nextElement(), "");
            }
        }

        /* ElementDeclaration */
		XSCElementDeclaration[] elemdecls = m_schemaRoot.getElementDeclarations();
		// Top-level elements are each dumped in full. An element whose type is a global complex
		// type shows that type only as a short summary, because the type section above already
		// wrote it in full.
		if (elemdecls != null)
		{
            Hashtable hashdef = new Hashtable(elemdecls.length);
            
			for (ii = 0; ii < elemdecls.length; ii++)
            {
                hashdef.put(elemdecls[ii].getName(),elemdecls[ii]);
            }
            Enumeration enumdef = hashdef.elements();
            while(enumdef.hasMoreElements())
            {
                writeElementDeclaration((XSCElementDeclaration)enumdef.nextElement(),"");
            }
        }

        /* AttributeGroupDefinition */
		XSCAttributeGroupDefinition[] attGroups = m_schemaRoot.getAttributeGroupDefinitions();
		// Attribute groups, keyed by name like the other sections.
		if (attGroups != null)
		{
            Hashtable hashdef = new Hashtable(attGroups.length);
            
			for (ii = 0; ii < attGroups.length; ii++)
            {
                hashdef.put(attGroups[ii].getName(),attGroups[ii]);
            }
            Enumeration enumdef = hashdef.elements();
            while(enumdef.hasMoreElements())
            {
                writeAttributeGroup((XSCAttributeGroupDefinition)enumdef.nextElement(),"");
            }
		}
        
        /* ModelGroupDefinition */
		XSCModelGroupDefinition[] modelGroups = m_schemaRoot.getModelGroupDefinitions();
		// Named model groups, each dumped with its compositor and particles.
		if (modelGroups != null)
		{
            Hashtable hashdef = new Hashtable(modelGroups.length);
            
			for (ii = 0; ii < modelGroups.length; ii++)
            {
                hashdef.put(modelGroups[ii].getName(),modelGroups[ii]);
            }
            Enumeration enumdef = hashdef.elements();
            while(enumdef.hasMoreElements())
            {
                writeModelGroupDefinition((XSCModelGroupDefinition)enumdef.nextElement(),"");
            }
		}
      
        /* NotationDeclaration */
		XSCNotationDeclaration[] notationdecls = m_schemaRoot.getNotationDeclarations();
		// Notation declarations: one line each, plus any annotation.
		if (notationdecls != null)
		{
            Hashtable hashdef = new Hashtable(notationdecls.length);
            
			for (ii = 0; ii < notationdecls.length; ii++)
            {
                hashdef.put(notationdecls[ii].getName(),notationdecls[ii]);
            }
            Enumeration enumdef = hashdef.elements();
            while(enumdef.hasMoreElements())
            {
                writeNotationDeclaration((XSCNotationDeclaration)enumdef.nextElement(),"");
            }
        }
      
        /* Annotations */
		XSCAnnotation[] annotations = m_schemaRoot.getAnnotations();
		// Schema-level annotations have no name to key on, so they are written in array order
		// without deduplication.
		if (annotations != null)
		{
			for (ii=0; ii<annotations.length; ii++)
			{
				// Annotations at the schema level get an empty indent, like the other top-level
				// components.
				writeAnnotation(annotations[ii], "");
			}
		}
    }


    /**
     * Appends a CR LF pair, so the dump has the same line ends on every platform.
     */
    void writeLine(String s)
    {
    	try{
            SchemaFile.write(s + "\r\n");
    	}catch(IOException e){
    		// A failed write prints the exception message to standard error and returns normally.
    		// The traversal therefore carries on, and later lines may still reach the file.
    		System.err.println(e.getMessage());
    	}
    }
    
    /**
     * Wraps a value in double quotes but renders null as the bare word null. This keeps an absent
     * value constraint distinguishable from an empty one, which prints as a pair of quotes.
     */
    String quote(String s) 
    {
    	if (s == null)
    		return "null";
    	else
			return "\"" + s + "\"";
    }
        
    /**
     * Maps a declaration's scope to a word. Null gives "absent", the schema root gives "global",
     * and any other enclosing component, such as a complex type, gives "local".
     */
    String describeScope(XMLSchemaComponent scope) 
    {
    	if (scope == null) 
    		return "absent";
    	else if (scope instanceof XSCSchema)
    		return "global";
    	else
    		return "local";
    }    
    
    /*
     *    XSCAttributeUse
     */

	void writeAttributeUse(XSCAttributeUse attuse, String top)
	{
        // A null use writes nothing, so callers can pass list entries without checking them.
        if(attuse == null)
            return;

		// The use line carries the required flag and the value constraint. The declaration it
		// refers to follows one tab deeper, so it reads as a child of the use.
		writeLine(new String(top
			+ "#AttributeUsePair: " + "Required=" + ((attuse.isRequired()) ? "true" : "false") + ", " + "Constraint=" + quote(attuse.getValueConstraintString()) + ", " + "ConstraintType=" + valueConstraintTypeName(attuse.getValueConstraintType())
		));

		// writeAttributeDeclaration returns on null, so a use without a declaration leaves just
		// its own line.
		writeAttributeDeclaration(attuse.getAttributeDeclaration(), top + "	");
	}

	/*
     *    XSCAttributeDeclaration
     */
	void writeAttributeDeclaration(XSCAttributeDeclaration attdecl, String top)
	{
		if (attdecl == null)
			return;

		// One summary line for the declaration; its simple type and annotation follow one tab
		// deeper.
		writeLine(new String(top
			+ "#AttributeDeclaration: " + "Name=" + attdecl.getName() + ", " + "TargetNamespace=" + attdecl.getTargetNamespace() + ", " + "Scope=" + describeScope(attdecl.getScope()) + ", " + "Constraint=" + quote(attdecl.getValueConstraintString()) + ", " + "ConstraintType=" + valueConstraintTypeName(attdecl.getValueConstraintType())
		));


		// Attribute types are always simple, so the type goes straight to
		// writeSimpleTypeDefinition instead of writeDataTypeDefinition. No "#DataTypeDefinition"
		// header line is written for it.
		XSCSimpleTypeDefinition typedefs = attdecl.getTypeDefinition();
        if(typedefs != null)
            writeSimpleTypeDefinition(typedefs,top+"	");
		XSCAnnotation annotation = attdecl.getAnnotation();
		if (annotation != null)
		{
			writeAnnotation(annotation, top + "	");
		}

	}

	/**
	 * Codes 1 to 3 name the kind of value constraint. Any other code prints "????" rather than
	 * failing, the same fallback every name mapper below uses.
	 */
	String valueConstraintTypeName(int typ)
	{
		switch(typ)
		{
			case 1 : return "DEFAULT";
			case 2 : return "FIXED";
			case 3 : return "NONE";
		}
		return "????";
	}

	/*
	 *    XSCElementDeclaration
	 */
	void writeElementDeclaration(XSCElementDeclaration elmdecl, String top)
	{
        if(elmdecl == null)
            return;
	
        XSCElementDeclaration substitutiongroups = elmdecl.getSubstitutionGroupAffiliation();
        if(substitutiongroups != null)
            elementDeclarationLabel(substitutiongroups);
		// All the element's properties go on one line. The substitution-group head is shown by its
		// label from elementDeclarationLabel, and the disallowed and excluded derivations by their
		// flag words.
		writeLine(new String(top
			+ "#ElementDeclaration: " + "Name=" + elmdecl.getName() + ", " + "TargetNamespace=" + elmdecl.getTargetNamespace() + ", " + "Scope=" + describeScope(elmdecl.getScope()) + ", " + "Constraint=" + quote(elmdecl.getValueConstraintString()) + ", " + "ConstraintType=" + valueConstraintTypeName(elmdecl.getValueConstraintType()) + ", " + "Nullable=" + ((elmdecl.isNullable()) ? "true" : "false") + ", " + "SubstitutionGroupAffiliation=" + elementDeclarationLabel(elmdecl.getSubstitutionGroupAffiliation()) + ", " + "DisallowSubstitution=" + formatSubstitutionFlags( elmdecl.getDisallowedSubstitutions()) + ", " + "SubstitutionGroupExclusions=" + formatSubstitutionExclusions(elmdecl.getSubstitutionGroupExclusions()) + ", " + "Abstract=" + ((elmdecl.isAbstract()) ? "true" : "false")
		));
		
		// The type definition is used without a null check, so every element reaching here must
		// carry a type.
		XSCDataTypeDefinition dtdecl = elmdecl.getTypeDefinition();
		// Simple types are always written in full.
		if(dtdecl.isSimpleTypeDefinition())
		{
			writeDataTypeDefinition(dtdecl,top+"\t");
		}
		else
		{
			XSCComplexTypeDefinition complexType = (XSCComplexTypeDefinition)dtdecl;
			// A complex type is written in full when it is anyType, or when the root's type
			// definitions hold no type with its namespace and name, which covers anonymous local
			// types. A type that is found is global and Traverse has already written it, so only a
			// header and one property line appear here. This also stops a global type whose
			// content declares a local element of that same type from being dumped again and
			// again.
			if (("anyType".equals(complexType.getName()))
					|| m_schemaRoot.getTypeDefinition(complexType.getTargetNamespace(),complexType.getName()) == null)
				writeDataTypeDefinition(dtdecl, top + "\t");
			else
			{
				// Matches the header writeDataTypeDefinition would print, marked ":global" to show
				// that the full dump is elsewhere.
				writeLine(new String(top
					+ "	#DataTypeDefinition: ComplexType(:global)"
				));
				// The same property line that writeComplexType starts with, two tabs in. The base
				// type, attributes and content are left out.
				writeLine(new String(top
					+ "		#ComplexDataTypeDefinition: Name=" + complexType.getName() + ", " + "TargetNamespace=" + complexType.getTargetNamespace() + ", " + "DerivationMethod=" + derivationMethodName(complexType.getDerivationMethod()) + ", " + "Final=" + formatComplexFinal(complexType.getFinal()) + ", " + "Abstract=" + ((complexType.isAbstract()) ? "true" : "false") + ", " + "ContentType=" + contentTypeName(complexType.getContentType()) + ", " + "Prohibited=" + formatProhibitedSubstitutions(complexType.getProhibitedSubstitutions())
				));
			}
		}
										   
		// Identity constraints attached to this element, each one tab deeper.
		XSCIdentityConstraintDefinition[] identityConstraintDefinitions = elmdecl.getIdentityConstraintDefinitions();
		if (identityConstraintDefinitions != null)
		{
			for (int ii = 0; ii < identityConstraintDefinitions.length; ii++)
				writeIdentityConstraint(identityConstraintDefinitions[ii], top + "	");
		}

		// The substitution-group head gets a single summary line one tab deeper rather than a full
		// recursive dump, so a chain of heads is not unfolded here.
		XSCElementDeclaration substitutionGroupAffiliation = elmdecl.getSubstitutionGroupAffiliation();
		if (substitutionGroupAffiliation != null)
		{
		    writeLine(new String(top
		    	+ "	#ElementDeclaration: " + "Name=" + substitutionGroupAffiliation.getName() + ", " + "TargetNamespace=" + substitutionGroupAffiliation.getTargetNamespace() + ", " + "Scope=" + describeScope(substitutionGroupAffiliation.getScope()) + ", " + "Constraint=" + quote(substitutionGroupAffiliation.getValueConstraintString()) + ", " + "ConstraintType=" + valueConstraintTypeName(substitutionGroupAffiliation.getValueConstraintType()) + ", " + "Nullable=" + ((substitutionGroupAffiliation.isNullable()) ? "true" : "false") + ", " + "SubstitutionGroupAffiliation=" + elementDeclarationLabel(substitutionGroupAffiliation.getSubstitutionGroupAffiliation()) + ", " + "DisallowSubstitution=" + formatSubstitutionFlags( substitutionGroupAffiliation.getDisallowedSubstitutions()) + ", " + "SubstitutionGroupExclusions=" + formatSubstitutionExclusions(substitutionGroupAffiliation.getSubstitutionGroupExclusions()) + ", " + "Abstract=" + ((substitutionGroupAffiliation.isAbstract()) ? "true" : "false")
		    ));
		}
										   
		// The element's annotation comes last, after its type, constraints and head.
		XSCAnnotation annotation = elmdecl.getAnnotation();
		if (annotation != null)
			writeAnnotation(annotation, top + "	");
	}
	/**
	 * Builds "namespace : name" for a declaration with a target namespace, and the bare name
	 * otherwise. For example, namespace ns and name price give "ns : price". Null gives "absent",
	 * matching describeScope.
	 */
	String elementDeclarationLabel(XSCElementDeclaration element)
    {
        if(element == null)
            return "absent";
		StringBuffer name;
		if (element.getTargetNamespace() == null)
			name = new StringBuffer(element.getName());
		else
		{
			name = new StringBuffer(element.getTargetNamespace());
			name.append(" : ");
			name.append(element.getName());
		}
		return name.toString();
    }
	

	/**
	 * Turns a derivation bit set into quoted words in a fixed order: 1 SUBSTITUTION, 2 EXTENSION,
	 * 4 RESTRICTION, 8 LIST, 16 UNION. Zero gives NONE without quotes.
	 */
	String formatSubstitutionFlags(int flags)
	{
		if (flags == 0)
			return "NONE";

		// The buffer starts with the opening quote, so its length stays 1 until a word is added.
		StringBuffer buff = new StringBuffer("\"");
		if ((flags & 1) == 1)
			buff.append("SUBSTITUTION ");
		if ((flags & 2) == 2)
			buff.append("EXTENSION ");
		if ((flags & 4) == 4)
			buff.append("RESTRICTION ");
		if ((flags & 8) == 8)
			buff.append("LIST ");
		if ((flags & 16) == 16)
			buff.append("UNION ");
		// Drops the space after the last word. For flags 6 the buffer holds a quote, "EXTENSION "
		// and "RESTRICTION "; trimming and closing gives EXTENSION RESTRICTION in quotes. With
		// only unknown bits, such as 32, no word was added and the length stays 1, so the result
		// is an empty pair of quotes.
		if (buff.length() > 1)
			buff.setLength(buff.length() - 1);
		buff.append("\"");
		return buff.toString();
	}
	/**
	 * Exclusions use the same bit layout, so they share the formatter.
	 */
	String formatSubstitutionExclusions(int flags) { return formatSubstitutionFlags(flags); }

	/*
	 *    XSIdentityConstraintDefinition
	 */
	void writeIdentityConstraint(XSCIdentityConstraintDefinition idcon, String top)
	{
        if(idcon == null)
            return;
    
        // Category codes 1, 2 and 3 are UNIQUE, KEY and KEYREF; anything else prints "???".
        String idconstype = null;
		if(idcon.getIdentityConstraintCategory() == 1)
            idconstype = "UNIQUE";
      else if(idcon.getIdentityConstraintCategory() == 2)
            idconstype = "KEY";
      else if(idcon.getIdentityConstraintCategory() == 3)
            idconstype = "KEYREF";
		else
            idconstype = "???";

      writeLine(top
			+ "#IdentityConstraintDefinition: " + "Name=" + idcon.getName() + ", " + "TargetNamespace=" + idcon.getTargetNamespace() + ", " + "Identity-ConstraintCategory=" + idconstype
      );

		// Each selector path goes on its own indexed, quoted line. The arrays are read without
		// null checks, so the constraint must return arrays, though they may be empty.
		String[] selstrings = idcon.getSelector();
		for(int qq = 0; qq<selstrings.length; qq++)
			writeLine(top + "	Selector[" + qq + "]=\"" + selstrings[qq] + "\"");

        String[][] fieldstrings = idcon.getFields();
		// Each field entry is itself an array of paths. The paths are joined as quoted strings,
		// each followed by a space, so Fields[0] for paths @a and @b reads "@a" "@b" with a
		// trailing space.
		for(int ww = 0; ww<fieldstrings.length ; ww++) {
			StringBuffer buff = new StringBuffer();
			for(int tt = 0; tt<fieldstrings[ww].length ; tt++) {
				String temp = new String("\"" + fieldstrings[ww][tt] + "\" ");
				buff.append(temp);
			}
			writeLine(top + "	Fields[" + ww + "]=" + buff.toString());
		}
																	   
        // A referenced key is present for a keyref pointing at its key; otherwise the line says
        // none.
        XSCIdentityConstraintDefinition idrefcons = idcon.getReferencedKey();
		if(idrefcons != null)
		{
			// Whether to show the bare name or "namespace,name" is decided by this constraint's
			// own target namespace, not by that of the referenced key.
			if(idcon.getTargetNamespace() == null) {
				writeLine(top + "	ReferencedKey: " +
				          idcon.getReferencedKey().getName());
			} else {
				writeLine(top + "	#eferencedKey: " +
				          idcon.getReferencedKey().getTargetNamespace() 
				          + "," + idcon.getReferencedKey().getName());
			}
			// The referenced key is dumped in full two tabs deeper. The recursion ends at a
			// constraint with no referenced key, which prints "none".
			writeIdentityConstraint(idrefcons,top + "		");
		}
		else
		{
			writeLine(top + "	ReferencedKey: none");
		}
		// Unlike most annotations, this one is written at the constraint's own indent.
		// writeAnnotation returns on null, so no check is needed here.
		writeAnnotation( idcon.getAnnotation(), top );
	}

    /*
     *    XSCComplexTypeDefinition
     */

     void writeComplexType(XSCComplexTypeDefinition cmplxtype, String top) 
     {

     	// The header line comes first, then four labelled sections in a fixed order: base type,
     	// attribute uses, attribute wildcard and content. Each label is written even when its
     	// section is empty, so every complex type produces the same output shape.
     	writeLine(new String(top
     		+ "#ComplexDataTypeDefinition: " + "Name=" + cmplxtype.getName() + ", " + "TargetNamespace=" + cmplxtype.getTargetNamespace() + ", " + "DerivationMethod=" + derivationMethodName(cmplxtype.getDerivationMethod()) + ", " + "Final=" + formatComplexFinal(cmplxtype.getFinal()) + ", " + "Abstract=" + ((cmplxtype.isAbstract()) ? "true" : "false") + ", " + "ContentType=" + contentTypeName(cmplxtype.getContentType()) + ", " + "Prohibited=" + formatProhibitedSubstitutions(cmplxtype.getProhibitedSubstitutions())
     	));

		writeLine(new String(top + "Base Type Definition:"));
		// The base type is dumped in full and recursively, so each complex type's output contains
		// its whole derivation chain.
		XSCDataTypeDefinition dataTypeDef = cmplxtype.getBaseTypeDefinition();
		// The identity check stops the recursion at a type that is its own base, as anyType is in
		// the schema model. Without it, the dump would never end.
		if(dataTypeDef != null && cmplxtype != dataTypeDef)
		{
			writeDataTypeDefinition(dataTypeDef,top + "	");
		}
     	
		writeLine(new String(top + "Attribute Use:"));
		// The raw ArrayList must hold only XSCAttributeUse objects, or the cast below fails.
		ArrayList attribUse = cmplxtype.getAttributeUse();
		if(attribUse != null) 
		{
			for(int cc = 0; cc < attribUse.size(); cc++) 
			{
				writeAttributeUse((XSCAttributeUse)attribUse.get(cc),top + "	");
			}
		}
     	
		writeLine(new String(top + "Attribute Wildcard:"));
		// A wildcard appears only when the type accepts attributes beyond its declared uses;
		// otherwise the label stands alone.
		XSCWildcard wc = cmplxtype.getAttributeWildcard();
		if(wc != null) 
		{
			writeWildcard(wc,top + "	");
		}

		// The content model is cast according to the content type: a simple type for SIMPLETYPE,
		// and a particle for ELEMENT_ONLY and MIXED. EMPTY has nothing further to write.
		XMLSchemaComponent contentModel = cmplxtype.getContentModel();
		switch(cmplxtype.getContentType())
		{
	     	case XSCComplexTypeDefinition.EMPTY:
     			writeLine(new String(top + "ContentType: EMPTY"));
     			break;
	     	case XSCComplexTypeDefinition.SIMPLETYPE:
     		{
     			writeLine(new String(top + "ContentType: SIMPLETYPE"));
     			// Simple content has no particle, so the simple type is written directly, one tab
     			// deeper.
     			XSCSimpleTypeDefinition simpletype = (XSCSimpleTypeDefinition)contentModel;
			      writeSimpleTypeDefinition(simpletype,top + "	");
     		}
     			break;
	     	case XSCComplexTypeDefinition.ELEMENT_ONLY:
     		{
     			writeLine(new String(top + "ContentType: ELEMENTONLY"));
     			XSCParticle particle = (XSCParticle)contentModel;
     			writeParticle(particle,top + "	");
     		}
     			break;
	     	case XSCComplexTypeDefinition.MIXED:
     		{
     			writeLine(new String(top + "ContentType: MIXED"));
     			// Mixed content has the same particle shape as element-only content; only the
     			// label differs.
     			XSCParticle particle = (XSCParticle)contentModel;
     			writeParticle(particle,top + "	");
     		}
     			break;
			default:
				writeLine(new String(top + "ContentType: ????"));
		}     	
     	// All annotations of the type are written at the type's own indent, after the content.
     	XSCAnnotation[] annotations = cmplxtype.getAnnotations();
     	if (annotations != null)
     		for(int qq = 0; qq<annotations.length; qq++)
     			writeAnnotation(annotations[qq], top);
       
     }
        
     /**
      * 1 is EXTENSION and 2 is RESTRICTION; the same codes are used for the derivation method in
      * the header line.
      */
     String derivationMethodName(int kind)
     {
     	switch(kind)
     	{
     		case 1:
     			return "EXTENSION";
     		case 2:
     			return "RESTRICTION";
     	}
     	return "????";
     }
        
     /**
      * Bit 1 is EXTENSION and bit 2 is RESTRICTION, so 3 gives "EXTENSION | RESTRICTION". Zero
      * prints as "0", and values above 3 print "????".
      */
     String formatComplexFinal(int fi)
     {
        if(fi == 0) return "0";
        if(fi == 3)
        	return "EXTENSION | RESTRICTION";
        if(fi == 1) return "EXTENSION";
        if(fi == 2) return "RESTRICTION";
        return "????";
     }
        
     /**
      * The prohibited substitutions use the same two-bit layout as the final set.
      */
     String formatProhibitedSubstitutions(int pro)
     {
        if(pro == 0) return "0";
        if(pro == 3)
        	return "EXTENSION | RESTRICTION";
        if(pro == 1) return "EXTENSION";
        if(pro == 2) return "RESTRICTION";
        return "????";
     }
        
     /**
      * Codes 1 to 4 match the content-type cases that writeComplexType handles.
      */
     String contentTypeName(int cotent)
     {
     	switch(cotent)
     	{
     		case 1:
     			return "EMPTY";
	     	case 2:
     			return "SIMPLETYPE";
	     	case 3:
     			return "ELEMENT_ONLY";
	     	case 4:
     			return "MIXED";
     	}
     	return "????";
     }
        
     /*
     *    XSCAttributeGroupDefinition
     */
    
     void writeAttributeGroup(XSCAttributeGroupDefinition attributegroup, String top) 
     {
        if(attributegroup == null)
        	return;
        	
		// The group header line; the group's attribute uses and wildcard follow one tab deeper,
		// then its annotation.
		writeLine(new String(top
			+ "#AttributeGroupDefinition: " + "Name=" + attributegroup.getName()  + ", " + "TargetNamespace=" + attributegroup.getTargetNamespace()
		));
        		
		// The group's uses get the same per-use output as those of a complex type.
		ArrayList attribUse = attributegroup.getAttributeUse();
		if(attribUse != null) 
		{
			for(int cc = 0; cc < attribUse.size(); cc++) 
			{
				writeAttributeUse((XSCAttributeUse)attribUse.get(cc),top + "	");
			}
		}
        
		XSCWildcard wc = attributegroup.getAttributeWildcard();
		if(wc != null)
		{
			writeWildcard(wc,top + "	");
		}
         
		XSCAnnotation annotation = attributegroup.getAnnotation();
		if (annotation != null)
			writeAnnotation(annotation, top + "	");
     }

     /*
     *    XSCModelGroupDefinition
     */
    void writeModelGroupDefinition(XSCModelGroupDefinition modelgroup, String top)
    {
    	if (modelgroup == null)
    		return;
    	// A named group's line carries only name and namespace; the group itself follows one tab
    	// deeper.
    	writeLine(new String(top
			+ "#ModelGroupDefinition: " + "Name=" + modelgroup.getName() + ", " + "TargetNamespace=" + modelgroup.getTargetNamespace()
		));
        XSCModelGroup modeldef = modelgroup.getModelGroup();
        if(modeldef != null)
		  writeModelGroup(modeldef, top + "	");
		XSCAnnotation annotation = modelgroup.getAnnotation();
		if (annotation != null)
			writeAnnotation(annotation, top + "	");
	}
    
	/*
     *    XSCModelGroup
     */
    void writeModelGroup(XSCModelGroup modelgroup, String top)
    {
    	if (modelgroup == null)
    		return;
    	// The compositor line comes before the group's particles, which are written one tab deeper
    	// in array order.
    	writeLine(new String(top
			+ "#ModelGroup: " + "Compositor=" + compositorName(modelgroup.getCompositor())
		));
		XSCParticle[] particles = modelgroup.getParticles();
		if (particles != null)
		{
			for (int qq = 0; qq<particles.length; qq++)
				writeParticle(particles[qq], top + "	");
		}
		XSCAnnotation annotation = modelgroup.getAnnotation();
		if (annotation != null)
			writeAnnotation(annotation, top + "	");
	}
    
    /**
     * 1 is ALL, 2 is CHOICE and 3 is SEQUENCE.
     */
    String compositorName(int comp)
    {
    	switch(comp)
    	{
    		case 1: 
    			return "ALL";
    		case 2:
    			return "CHOICE";
    		case 3:
    			return "SEQUENCE";
    	}
    	return "????";
    }

    /*
     *    XSCParticle
     */
     void writeParticle(XSCParticle particle, String top)
     {
     	if (particle == null)
    		return;

		// Occurrence bounds come first; formatOccurs prints -1 as UNBOUNDED.
		writeLine(new String(top
			+ "#Particle: " + "MinOccurs=" + formatOccurs(particle.getMinOccurs()) + ", " + "MaxOccurs=" + formatOccurs(particle.getMaxOccurs())
		));

		// The term is one of three kinds. Any other object, including null, writes nothing beyond
		// the particle line.
		XMLSchemaComponent term = particle.getTerm();
        if(term instanceof XSCModelGroup)
        {
            XSCModelGroup modelgroup = (XSCModelGroup)term;
			writeModelGroup(modelgroup, top + "	");
        }
		else if(term instanceof XSCWildcard)
		{
			XSCWildcard wc = (XSCWildcard)term;
			writeWildcard(wc,top + "	");
		}
		else if(term instanceof XSCElementDeclaration)
		{
	    	XSCElementDeclaration elementDeclaration = (XSCElementDeclaration)term;
			// Local elements are written in full. An element whose scope is the schema root is a
			// reference to a global declaration that Traverse dumps at top level, so only its
			// name, namespace and scope appear here. This also keeps a content model that refers
			// back to its own global element from looping.
			if (!(elementDeclaration.getScope() instanceof XSCSchema))
			{
				writeElementDeclaration((XSCElementDeclaration)term, top + "	");
			}
			else
			{
				writeLine(new String(top
					+ "	#ElementDeclaration: Name=" + elementDeclaration.getName() + ", " + "TargetNamespace=" + elementDeclaration.getTargetNamespace() + ", " + "Scope=" + describeScope(elementDeclaration.getScope())
				));
			}
		}
	}
    	
    /**
     * -1 is the unbounded marker; every other value is printed as a decimal number, so 0 gives
     * "0".
     */
    String formatOccurs(int occ)
    {
    	if(occ == -1)
    		return "UNBOUNDED";
    	return Integer.toString(occ);
    }
        
	/*
     *    XSCNotationDeclaration
     */
    void writeNotationDeclaration(XSCNotationDeclaration notationdecl, String top)
    {
    	if (notationdecl == null)
    		return;
    	// The system and public identifiers are printed as they are, so a missing one shows as
    	// null.
    	writeLine(new String(top
			+ "#NotationDeclaration: " + "Name=" + notationdecl.getName() + ", " + "TargetNamespace=" + notationdecl.getTargetNamespace()
            + ", " + "SystemId=" + notationdecl.getSystemIdentifier() 
            + ", " + "PublicId=" + notationdecl.getPublicIdentifier()
		));
        
		XSCAnnotation annotation = notationdecl.getAnnotation();
		if (annotation != null)
			writeAnnotation(annotation, top + "	");
	}
    
    /*
     *    XSCWildcard
     */
    void writeWildcard(XSCWildcard wc,String top)
    {
    	if (wc == null)
    		return;

		// For a wildcard listing namespaces (type 3), all entries are joined with single spaces,
		// so ["a","b"] gives "a b". For the other types only the first entry is shown. A null or
		// empty array leaves the value null, which the concatenation below prints as null.
		String[] namespaceConstraints = wc.getNamespaceConstraint();
		String namespaceconstraints = new String();
		String namespaceConstraint = null;

		if (wc.getNamespaceConstraintType() == 3)
		{
			if(namespaceConstraints == null)
				namespaceConstraint = null;
			else if(namespaceConstraints.length < 1)
				namespaceConstraint = null;
			else
			{
				// The first entry gets no leading space and each later one gets one, so no
				// separator trails.
				namespaceconstraints = namespaceconstraints + namespaceConstraints[0];
				for(int i=1 ; i< namespaceConstraints.length ; i++)
				{
					namespaceconstraints = namespaceconstraints + " " + namespaceConstraints[i];
				}
				namespaceConstraint = namespaceconstraints;
		   	}
		}
		else
		{
			if (namespaceConstraints == null || namespaceConstraints.length <= 0)
				namespaceConstraint = null;
			else
				namespaceConstraint = namespaceConstraints[0];
		}
    		
    	writeLine(new String(top
			+ "#Wildcard: " + "NamespaceConstraint=" + namespaceConstraintName(wc.getNamespaceConstraintType()) + ", " + "constraint=" + namespaceConstraint + ", " + "ProcessContents=" + processContentsName(wc.getProcessContents())
		));

		XSCAnnotation annotation = wc.getAnnotation();
		if (annotation != null)
			writeAnnotation(annotation, top + "	");
	}
    
    /**
     * 1 is ANY, 2 is NOT and 3 is NAMESPACES; the last is the only type that shows every listed
     * namespace.
     */
    String namespaceConstraintName(int cons)
    {
    	switch(cons)
    	{
    		case 1:
    			return "ANY";
   			case 2:
    			return "NOT";
    		case 3:
    			return "NAMESPACES";
    	}
    	return "????";
    }
        
    /**
     * 1 is SKIP, 2 is LAX and 3 is STRICT.
     */
    String processContentsName(int proc)
    {
    	switch(proc)
    	{
    		case 1:
    			return "SKIP";
   			case 2:
    			return "LAX";
    		case 3:
    			return "STRICT";
    	}
    	return "????";
    }
        
    /*
     *    XSCAnnotation
     */
    void writeAnnotation(XSCAnnotation annotation, String top)
    {
    	if(annotation == null)
    		return;

		// The header is followed by three fixed parts, each with a placeholder when missing, so
		// every annotation produces at least four lines.
		writeLine(new String(top + "#Annotation: "));
    		
    	// Present information is quoted; absent information prints the word
    	// no-ApplicationInformation instead.
    	String appinfo = annotation.getApplicationInformation();
    	if(appinfo != null)
    	{
    		writeLine(new String(top + "	" + "ApplicationInformation= " + "\"" + appinfo + "\""));
    	}
    	else {
			writeLine(new String(top + "	" + "ApplicationInformation= " + "no-ApplicationInformation"));
    	}
    		
    	// User information follows the same present-or-placeholder rule as the application
    	// information.
    	String userinfo = annotation.getUserInformation();
    	if(userinfo != null)
    	{
		    writeLine(new String(top + "	" + "UserInformation= " + "\"" + userinfo + "\""));
    	}
    	else {
    		writeLine(new String(top + "	" + "UserInformation= " + "no-UserInformation"));
    	}
    		
    	// These are the SAX attributes of the annotation element. Each one is listed by index with
    	// its namespace URI, local name, qualified name, type and value.
    	Attributes atts = annotation.getAttributes();
		if(atts == null)
		{
			writeLine(new String(top + "	" + "Attributes: no-Attributes"));
		}
		else
		{
			writeLine(new String(top + "	" + "Attributes: "));
			// The count comes from the SAX Attributes object, and indexes run from 0 to one less
			// than that count.
			int len = atts.getLength(); 
			for(int l = 0; l < len; l++)
			{
				writeLine(top + "		[" + l + "]= URI: " + atts.getURI(l) + ",	localName: " + atts.getLocalName(l) + ", QName: " + atts.getQName(l) + ", type: " + atts.getType(l) + ", value: " + atts.getValue(l));
			}
		}			
    }
    
    /*
	 *   Data Type Definition  (SimpleType or ComplexType)
     */
    void writeDataTypeDefinition(XSCDataTypeDefinition datatype,String top) 
    {
		// The header names the kind, and the definition itself follows one tab deeper from the
		// simple or complex writer. A null argument is not allowed, because isSimpleTypeDefinition
		// is called on it directly.
		writeLine(new String(top + "#DataTypeDefinition: " + (datatype.isSimpleTypeDefinition() ? "SimpleType" : "ComplexType")));
		if(datatype.isSimpleTypeDefinition())
		{
			writeSimpleTypeDefinition((XSCSimpleTypeDefinition)datatype,top + "	");
		}
		else
		{
			writeComplexType((XSCComplexTypeDefinition)datatype,top + "	");
		}
		
	}

	/*
	 *   Simple Type Definition (atomic, list or union)
	 */
	void writeSimpleTypeDefinition(XSCSimpleTypeDefinition simpletype,String top) 
	{
		// Variety 2 (atomic) falls through to the code below. List (3) and union (4) have their
		// own writers and return here. An unknown variety writes a "????" line and is then dumped
		// as if it were atomic.
		switch(simpletype.getVariety())
		{
			case 2:
				break;
			case 3:
				writeListSimpleTypeDefinition(simpletype,top);
				return;
			case 4:
				writeUnionSimpleTypeDefinition(simpletype,top);
				return;
			default:
				writeLine(new String(top + "#BaseTypeDefinition: ????"));
				break;
		}

		{
			// Takes the text before the first '@' in toString, which for the default
			// Object.toString is the class name. An '@' must be present: without one, indexOf
			// returns -1 and substring throws.
			String temp =  simpletype.toString();
			String value = temp.substring(0,temp.indexOf('@'));
			writeLine(new String(top + "#SimpleDataTypeDefinition: " + primitiveTypeName(simpletype.getBasePrimitiveType()) + "=" + value));
		}
		// Name, namespace, variety and final set go on one line, one tab deeper than the header.
		writeLine(new String(top
			+ "	" + "Name=" + simpletype.getName() + ", " + "TargetNamespace=" + simpletype.getTargetNamespace() + ", " + "Variety=" + varietyName(simpletype.getVariety()) + ", " + "Final=" + formatSimpleFinal(simpletype.getFinal())
		));
		// Fundamental facets land two tabs deeper, because writeFundamentalFacets adds its own
		// tab.
		writeFundamentalFacets(simpletype.getFundamentalFacets(),top + "	");
		// Each constraining facet is dispatched on its facet code by writeAtomicFacet. The type is
		// passed along so binary enumerations can choose between hex and Base64.
		FacetCollection facets = simpletype.getFacets();
		for(int aa = 0; aa < facets.size(); aa++)
			writeAtomicFacet((XSCConstraintFacet)facets.elementAt(aa),top + "	",simpletype);

		{
			XSCAnnotation annotation = simpletype.getAnnotation();
			if (annotation != null)
				writeAnnotation(annotation, top + "	");
		}

		// atomic types also list their base and primitive type definitions
		if(simpletype.getVariety() == 2) {
			// The base and primitive definitions are written as summary lines only, not dumped
			// recursively.
			writeBaseAndPrimitiveTypes(simpletype, top + "	");
		}
	}
	
	String varietyName(int var)
	{
		switch(var)
		{
			case 2 : 
    			return "ATOMIC_SIMPLE_TYPE";
   			case 3 : 
    			return "LIST_SIMPLE_TYPE";
   			case 4 : 
    			return "UNION_SIMPLE_TYPE";
    	}
    	return "????";
	}

	/**
	 * Bit 1 is RESTRICTION, 2 is LIST, 4 is UNION and 8 is EXTENSION, listed in the order LIST,
	 * UNION, RESTRICTION, EXTENSION. Every value from 0 to 15 has its own branch: for example 7 =
	 * 1 + 2 + 4 gives "LIST | UNION | RESTRICTION", and 10 = 2 + 8 gives "LIST | EXTENSION".
	 * Values above 15 print "????".
	 */
	String formatSimpleFinal(int fi)
	{
		if(fi == 0) return "0";
		if(fi == 15)
			return "LIST | UNION | RESTRICTION | EXTENSION";
		if(fi == 7)
			return "LIST | UNION | RESTRICTION";
		if(fi == 14)
			return "LIST | UNION | EXTENSION";
		if(fi == 6)
			return "LIST | UNION";
		if(fi == 11)
			return "LIST | RESTRICTION | EXTENSION";
		if(fi == 3)
			return "LIST | RESTRICTION";
		if(fi == 13)
			return "UNION | RESTRICTION | EXTENSION";
		if(fi == 5)
			return "UNION | RESTRICTION";
		if(fi == 10)
			return "LIST | EXTENSION";
		if(fi == 12)
			return "UNION | EXTENSION";
		if(fi == 9)
			return "RESTRICTION | EXTENSION";
		if(fi == 2) return "LIST";
		if(fi == 4) return "UNION";
		if(fi == 1) return "RESTRICTION";
		if(fi == 8) return "EXTENSION";
		return "????";
	}


	/**
	 * Codes 1 to 21 map to the primitive kinds. Codes 16 (hexBinary) and 17 (base64Binary) are
	 * also the values the binary enumeration writers test to choose hex or Base64 output.
	 */
	String primitiveTypeName(int prim)
	{
		switch(prim)
		{
			case 1:
				return "BASE_PRIMITIVE_TYPE_NONE";
			case 2:
				return "STRING_PRIMITIVE_TYPE";
			case 3:
				return "BOOLEAN_PRIMITIVE_TYPE";
			case 4:
				return "DECIMAL_PRIMITIVE_TYPE";
			case 5:
				return "FLOAT_PRIMITIVE_TYPE";
			case 6:
				return "DOUBLE_PRIMITIVE_TYPE";
			case 7:
				return "DURATION_PRIMITIVE_TYPE";
			case 8:
				return "DATETIME_PRIMITIVE_TYPE";
			case 9:
				return "TIME_PRIMITIVE_TYPE";
			case 10:
				return "DATE_PRIMITIVE_TYPE";
			case 11:
				return "GYEARMONTH_PRIMITIVE_TYPE";
			case 12:
				return "GYEAR_PRIMITIVE_TYPE";
			case 13:
				return "GMONTHDAY_PRIMITIVE_TYPE";
			case 14:
				return "GDAY_PRIMITIVE_TYPE";
			case 15:
				return "GMONTH_PRIMITIVE_TYPE";
			case 16:
				return "HEXBINARY_PRIMITIVE_TYPE";
			case 17:
				return "BASE64BINARY_PRIMITIVE_TYPE";
			case 18:
				return "ANYURI_PRIMITIVE_TYPE";
			case 19:
				return "QNAME_PRIMITIVE_TYPE";
			case 20:
				return "NOTATION_PRIMITIVE_TYPE";
			case 21:
				return "UR_PRIMITIVE_TYPE";
		}
		return "????";
	}

	/**
	 * Date-time values are shown through their toString, so a null value would throw here.
	 */
	String formatDateTime(XSDateTime date) {
		return(date.toString());
	}

	/**
	 * Every entry is cast to XSCFundamentalFacet and written one tab deeper than the given indent.
	 */
	void writeFundamentalFacets(FacetCollection fundamentalfacets, String top)
	{
		int ii;
		for(ii=0 ; ii<fundamentalfacets.size() ; ii++)
		{
			XSCFundamentalFacet fundamentalfacet = (XSCFundamentalFacet)fundamentalfacets.elementAt(ii);
			writeFundamentalFacet(fundamentalfacet,top + "	");
		}
	}

	/**
	 * The facet code picks both the label and the class to cast to: 1 ordered, 2 bounded, 3
	 * cardinality, 4 numeric. Any other code prints a fixed unknown-facet line.
	 */
	void writeFundamentalFacet(XSCFundamentalFacet fundamentalfacet,String top) 
	{
    		switch(fundamentalfacet.getFacetType())
		{
			case 1:
				writeLine(new String(top + "#FundamentalFacets: " + "Ordered=" + orderedName(((XSCOrdered)fundamentalfacet).getValue())));
				break;
			case 2:
				writeLine(new String(top + "#FundamentalFacets: " + "Bounded=" + ((((XSCBounded)fundamentalfacet).getValue()) ? "true" : "false")));
				break;
			case 3:
				writeLine(new String(top + "#FundamentalFacets: " + "Cardinality=" + cardinalityName(((XSCCardinality)fundamentalfacet).getValue())));
				break;
			case 4:
				writeLine(new String(top + "#FundamentalFacets: " + "Numeric=" + (((XSCNumeric)fundamentalfacet).getValue() ? "true" : "false")));
				break;
			default:
				writeLine(new String(top + "#FundamentalFacets: UnknownFacet Type"));		       //Unknown Facet
				break;
		}
	}
	
	/**
	 * 1 is TOTAL, 2 is PARTIAL and 3 is FALSE for the ordered facet.
	 */
	String orderedName(int type)
	{
		switch(type)
		{
			case 1:
				return "TOTAL";
			case 2:
				return "PARTIAL";
			case 3:
				return "FALSE";
		}
		return "????";
	}
	/**
	 * 1 is COUNTABLY_INFINITE and 2 is FINITE for the cardinality facet.
	 */
	String cardinalityName(int type)
	{
		switch(type)
		{
			case 1:
				return "COUNTABLY_INFINITE";
			case 2:
				return "FINITE";
		}
		return "????";
	}

	/**
	 * Writes summary lines for an atomic type's base and primitive definitions. Each line shows
	 * the name plus the toString text before '@', or null when the definition is absent.
	 */
	void writeBaseAndPrimitiveTypes(XSCSimpleTypeDefinition type,
									String top)
	{
		XSCSimpleTypeDefinition baseType = type.getBaseTypeDefinition();
		if(baseType != null) {
			String temp =  baseType.toString();
    	 	String value = temp.substring(0,temp.indexOf('@'));
    	 	writeLine(new String(top + "#BaseTypeDefinition: Name=" + baseType.getName() + ", " + value));
		} else {
    	 	writeLine(new String(top + "#BaseTypeDefinition: null"));
		}

		// If getPrimitiveTypeDefinition or the formatting throws, a message goes to standard error
		// and the primitive line is left out; the rest of the dump continues.
		try {
			XSCSimpleTypeDefinition prim = type.getPrimitiveTypeDefinition();
			if(prim != null) {
				String temp =  prim.toString();
    	 		String value = temp.substring(0,temp.indexOf('@'));
    	 		writeLine(new String(top + "#PrimitiveTypeDefinition: Name=" + prim.getName() + ", " + value));
			} else {
    			writeLine(new String(top + "#PrimitiveTypeDefinition: null"));
			}
		} catch (Exception e) {
			System.err.println("Error is occured in getPrimitiveTypeDefinition.");
		}
	}

	/**
	 * Dispatches on facet codes 1 to 12, the full set allowed for atomic types. Every case
	 * returns, so the "????" line is written only for codes outside that range.
	 */
	void writeAtomicFacet(XSCConstraintFacet atomicfacet,String top,XSCSimpleTypeDefinition simpletype) 
	{
		switch(atomicfacet.getFacetType())
		{
			case 1:
				writeLength((XSCLength)atomicfacet,top);
				return;
			case 2:
				writeMinLength((XSCMinLength)atomicfacet,top);
				return;
			case 3:
				writeMaxLength((XSCMaxLength)atomicfacet,top);
				return;
			case 4:
				writePattern((XSCPattern)atomicfacet,top);
				return;
			case 5:
				// Only the enumeration case needs the simple type, to choose the text form of
				// binary values.
				writeEnumeration((XSCEnumeration)atomicfacet,top,simpletype);
				return;
			case 6:
				writeWhiteSpace((XSCWhiteSpace)atomicfacet,top);
				return;
			case 7:
				writeMaxInclusive((XSCMaxInclusive)atomicfacet,top);
				return;
			case 8:
				writeMaxExclusive((XSCMaxExclusive)atomicfacet,top);
				return;
			case 9:
				writeMinExclusive((XSCMinExclusive)atomicfacet,top);
				return;
			case 10:
				writeMinInclusive((XSCMinInclusive)atomicfacet,top);
				return;
			case 11:
				writeTotalDigits((XSCTotalDigits)atomicfacet,top);
				return;
			case 12:
				writeFractionDigits((XSCFractionDigits)atomicfacet,top);
				return;
		}
		writeLine(new String(top + "#FacetType: ????"));
	}


	/*
	**	 Write List data type
	 */
	void writeListSimpleTypeDefinition(XSCSimpleTypeDefinition listsimpletype,String top)
	{
		// The list header uses the same class-name extraction as the atomic writer, then the same
		// property and fundamental-facet lines.
		String temp =  listsimpletype.toString();
    	String value = temp.substring(0,temp.indexOf('@'));
    	writeLine(new String(top + "#ListSimpleDataTypeDefinition: " + primitiveTypeName(listsimpletype.getBasePrimitiveType()) + "=" + value));
		writeLine(new String(top
			+ "	" + "Name=" + listsimpletype.getName() + ", " + "TargetNamespace=" + listsimpletype.getTargetNamespace() + ", " + "Variety=" + varietyName(listsimpletype.getVariety()) + ", " + "Final=" + formatSimpleFinal(listsimpletype.getFinal())
		));
		writeFundamentalFacets(listsimpletype.getFundamentalFacets(),top + "	");
		FacetCollection facets = listsimpletype.getFacets();

		try {
			XSCSimpleTypeDefinition itemtypes = ((XSCListSimpleTypeDefinition)listsimpletype).getItemTypeDefinition();
			primitiveTypeName(itemtypes.getBasePrimitiveType());
		} catch (Exception e) {
		}

		// Only facets valid for list types are dispatched, by writeListFacet. The type is passed
		// along so binary enumerations can find their item type.
		for(int aa = 0; aa < facets.size(); aa++)
			writeListFacet((XSCConstraintFacet)facets.elementAt(aa),top + "	",listsimpletype);

		XSCAnnotation annotation = listsimpletype.getAnnotation();
		if (annotation != null)
			writeAnnotation(annotation, top + "	");

		// A summary line for the list's base type, one tab deeper.
		XSCSimpleTypeDefinition baseType = listsimpletype.getBaseTypeDefinition();
		
		if(baseType != null) {
			String temp3 =  baseType.toString();
   	 	    String value2 = temp3.substring(0,temp3.indexOf('@'));
    		writeLine(new String(top + "	" + "#BaseTypeDefinition: Name=" + baseType.getName() + ", " + value2));
		} else {
    		writeLine(new String(top + "	" + "#BaseTypeDefinition: null"));
		}

		// The item type gets a summary line and then a full recursive dump two tabs deeper. A
		// failed cast to the list definition class, or any other exception, is reported on
		// standard error.
		try {
			XSCSimpleTypeDefinition itemType = ((XSCListSimpleTypeDefinition)listsimpletype).getItemTypeDefinition();
			if(itemType != null) {
				String temp4 =  itemType.toString();
	 	    	String value3 = temp4.substring(0,temp4.indexOf('@'));
    			writeLine(new String(top + "	" + "#ItemTypeDefinition: Name=" + itemType.getName() + ", " + value3));
				writeSimpleTypeDefinition(itemType,top + "		");
			} else {
				writeLine(new String(top + "	" + "#ItemTypeDefinition: null"));
			}
		} catch (Exception e) {
			System.err.println("Error is occured in getItemTypeDefinition.");
		}
	}

	/**
	 * Handles facet codes 1 to 6 only, length through whiteSpace; range and digit facets on a list
	 * print "????". Enumerations go to writeEnumerationList, because list values are arrays.
	 */
	void writeListFacet(XSCConstraintFacet listfacet,String top,XSCSimpleTypeDefinition simpletype) 
	{
		switch(listfacet.getFacetType())
		{
			case 1:
				writeLength((XSCLength)listfacet,top);
				return;
			case 2:
				writeMinLength((XSCMinLength)listfacet,top);
				return;
			case 3:
				writeMaxLength((XSCMaxLength)listfacet,top);
				return;
			case 4:
				writePattern((XSCPattern)listfacet,top);
				return;
			case 5:
				writeEnumerationList((XSCEnumeration)listfacet,top,simpletype);
				return;
			case 6:
				writeWhiteSpace((XSCWhiteSpace)listfacet,top);
				return;
		}
		writeLine(new String(top + "#FacetType: ????"));
	}

	/*
	**
	**	 Write Union data type
	**
	*/
	
	void writeUnionSimpleTypeDefinition(XSCSimpleTypeDefinition unionsimpletype,String top) 
	{
		// The union header uses the same layout as the list header, with a union label.
		String temp =  unionsimpletype.toString();
    	String value = temp.substring(0,temp.indexOf('@'));
    	writeLine(new String(top + "#UnionSimpleDataTypeDefinition: " + primitiveTypeName(unionsimpletype.getBasePrimitiveType()) + "=" + value));
		writeLine(new String(top
			+ "	" + "Name=" + unionsimpletype.getName() + ", " + "TargetNamespace=" + unionsimpletype.getTargetNamespace() + ", " + "Variety=" + varietyName(unionsimpletype.getVariety()) + ", " + "Final=" + formatSimpleFinal(unionsimpletype.getFinal())
		));
		writeFundamentalFacets(unionsimpletype.getFundamentalFacets(),top + "	");
		FacetCollection facets = unionsimpletype.getFacets();
		try {
			XSCSimpleTypeDefinition[] memberTypeDefinitions = ((XSCUnionSimpleTypeDefinition)unionsimpletype).getMemberTypeDefinitions();
			for(int ww=0 ; ww<memberTypeDefinitions.length ; ww++) {
				primitiveTypeName(memberTypeDefinitions[ww].getBasePrimitiveType());
			}
		} catch (Exception e) {
			System.err.println("Error is occured in getMemberTypeDefinitions.");
		}

		for(int aa = 0; aa < facets.size(); aa++)
			writeUnionFacet((XSCConstraintFacet)facets.elementAt(aa),top + "	",unionsimpletype);

		XSCAnnotation annotation = unionsimpletype.getAnnotation();
		if (annotation != null)
			writeAnnotation(annotation, top + "	");

		// A summary line for the union's base type, one tab deeper.
		XSCSimpleTypeDefinition baseType = unionsimpletype.getBaseTypeDefinition();

		if(baseType != null) {
			String temp4 =  baseType.toString();
    	        String value4 = temp4.substring(0,temp4.indexOf('@'));
    		writeLine(new String(top + "	" + "#BaseTypeDefinition: Name=" + baseType.getName() + ", " + value4));
		} else {
    		writeLine(new String(top + "	" + "#BaseTypeDefinition: null"));
		}
            
		// Each member type gets a summary line and then a full dump two tabs deeper, in member
		// order; a null member array writes a null line. Any exception, including a failed cast,
		// is reported on standard error and ends the member listing.
		try {
			XSCSimpleTypeDefinition[] memberTypeDefinitions = ((XSCUnionSimpleTypeDefinition)unionsimpletype).getMemberTypeDefinitions();

			if(memberTypeDefinitions != null) {
				String[] memberStrings = new String[memberTypeDefinitions.length];
				for(int ctr = 0 ; ctr < memberTypeDefinitions.length ; ctr++) {
					memberStrings[ctr] = memberTypeDefinitions[ctr].toString();
					int lastIdx = memberStrings[ctr].indexOf('@');
					memberStrings[ctr] = memberStrings[ctr].substring(0,lastIdx);

					writeLine(new String(top + "	" + "#memberTypeDefinitions: " + memberStrings[ctr]));
					writeSimpleTypeDefinition(memberTypeDefinitions[ctr],top + "		");
				}
			} else {
				writeLine(new String(top + "	" + "#memberTypeDefinitions: null"));
			}
		} catch (Exception e) {
			System.err.println("Error is occured in getMemberTypeDefinitions.");
		}
	}
	
	/**
	 * Only pattern (4) and enumeration (5) are dispatched for unions; every other facet code
	 * prints "????".
	 */
	void writeUnionFacet(XSCConstraintFacet unionfacet,String top,XSCSimpleTypeDefinition simpletype) 
	{
		switch(unionfacet.getFacetType())
		{
			case 4:
				writePattern((XSCPattern)unionfacet,top);
				return;
			case 5:
				writeUnionEnumeration((XSCEnumeration)unionfacet,top,simpletype);
				return;
		}
		writeLine(new String(top + "#FacetType: ????"));
	}

	/**
	 * Codes 1 to 12, the same numbering writeAtomicFacet dispatches on.
	 */
	String facetTypeName(int type)
	{
		switch(type)
		{
			case 1:
				return "LENGTH_FACET";
			case 2:
				return "MINLENGTH_FACET";
			case 3:
				return "MAXLENGTH_FACET";
			case 4:
				return "PATTERN_FACET";
			case 5:
				return "ENUMERATION_FACET";
			case 6:
				return "WHITESPACE_FACET";
			case 7:
				return "MAXINCLUSIVE_FACET";
			case 8:
				return "MAXEXCLUSIVE_FACET";
			case 9:
				return "MINEXCLUSIVE_FACET";
			case 10:
				return "MININCLUSIVE_FACET";
			case 11:
				return "TOTALDIGITS_FACET";
			case 12:
				return "FRACTIONDIGITS_FACET";
		}
		return "????";
	}
	
	/**
	 * Value-kind codes shared by the enumeration and range-facet writers. Code 8 has no entry and,
	 * like any unknown code, prints "????".
	 */
	String valueTypeName(int type)
	{
		switch(type)
		{
			case 0:
				return "ANYSIMPLETYPE";
			case 1:
				return "STRING_TYPE";
			case 2:
				return "FLOAT_TYPE";
			case 3:
				return "DOUBLE_TYPE";
			case 4:
				return "DECIMAL_TYPE";
			case 5:
				return "INT_TYPE";
			case 6:
				return "LONG_TYPE";
			case 7:
				return "DATETIME_TYPE";
			case 9:
				return "DURATION_TYPE";
			case 10:
				return "BYTE_TYPE";
			case 11:
				return "BOOLEAN_TYPE";
		}
		return "????";
	}
				
	/**
	 * The length facet: label, value and fixed flag on one line, then the annotation one tab
	 * deeper. The min-length, max-length, pattern, whitespace and digit writers below follow this
	 * same shape.
	 */
	void writeLength(XSCLength length,String top) 
	{
		writeLine(new String(top
			+ "#Length: " + facetTypeName(length.getFacetType()) + ", " + "value=" + length.getValue() + ", " + "fixed=" + ((length.isFixed()) ? "true" : "false")
		));
		XSCAnnotation annotation = length.getAnnotation();
		if (annotation != null)
			writeAnnotation(annotation, top + "	");
	}

	void writeMinLength(XSCMinLength minlength,String top) 
	{
		writeLine(new String(top
			+ "#MinLength: " + facetTypeName(minlength.getFacetType()) + ", " + "value=" + minlength.getValue() + ", " + "fixed=" + ((minlength.isFixed()) ? "true" : "false")
		));
		XSCAnnotation annotation = minlength.getAnnotation();
		if (annotation != null)
			writeAnnotation(annotation, top + "	");
	}

	void writeMaxLength(XSCMaxLength maxlength,String top) 
	{
		writeLine(new String(top
			+ "#MaxLength: " + facetTypeName(maxlength.getFacetType()) + ", " + "value=" + maxlength.getValue() + ", " + "fixed=" + ((maxlength.isFixed()) ? "true" : "false")
		));
		XSCAnnotation annotation = maxlength.getAnnotation();
		if (annotation != null)
			writeAnnotation(annotation, top + "	");
	}

	/**
	 * The pattern text is printed inside quotes exactly as stored.
	 */
	void writePattern(XSCPattern pattern,String top) 
	{
		
		writeLine(new String(top
			+ "#Pattern: " + facetTypeName(pattern.getFacetType()) + ", " + "value="  + "\"" + pattern.getValue() + "\""
		));
		XSCAnnotation annotation = pattern.getAnnotation();
		if (annotation != null)
			writeAnnotation(annotation, top + "	");
	}

	void writeWhiteSpace(XSCWhiteSpace whitespace,String top) 
	{
		writeLine(new String(top
			+ "#WhiteSpace: " + facetTypeName(whitespace.getFacetType()) + ", " + "value=" + whiteSpaceName(whitespace.getValue()) + ", " + "fixed=" + ((whitespace.isFixed()) ? "true" : "false")
		));
		XSCAnnotation annotation = whitespace.getAnnotation();
		if (annotation != null)
			writeAnnotation(annotation, top + "	");
	}

	/**
	 * Codes 1 to 4 name how whitespace is handled: not specified, preserve, replace or collapse.
	 */
	String whiteSpaceName(int type)
	{
		switch(type)
		{
			case 1:
				return "WHITESPACE_NOT_SPECIFIED";
			case 2 :
				return "WHITESPACE_PRESERVE";
			case 3:
				return "WHITESPACE_REPLACE";
			case 4:
				return "WHITESPACE_COLLAPSE";
		}
		return "????";
	}

	/**
	 * Chooses the value getter by the facet's value kind. Kind 0 (any simple type) and kinds with
	 * no case, such as 11, print only the type name. The chosen writer then switches on the facet
	 * code, which is 7 for this facet.
	 */
	void writeMaxInclusive(XSCMaxInclusive maxinclusive,String top) {
	
		switch(maxinclusive.getValueType())
		{
			case 0:
				writeLine(top + "#MaxInclusive: " + "type=" + valueTypeName(maxinclusive.getValueType()));
				break;
			case 1:
				writeRangeFacetsAsString(maxinclusive,top);
				break;
			case 2:
				writeRangeFacetsAsFloat(maxinclusive,top);
				break;
			case 3:
				writeRangeFacetsAsDouble(maxinclusive,top);
				break;
			case 4:
				writeRangeFacetsAsDecimal(maxinclusive,top);
				break;
			case 5:
				writeRangeFacetsAsInt(maxinclusive,top);
				break;
			case 6:
				writeRangeFacetsAsLong(maxinclusive,top);
				break;
			case 7:
				writeRangeFacetsAsDateTime(maxinclusive,top);
				break;
			case 9:
				writeRangeFacetsAsDuration(maxinclusive,top);
				break;
			case 10:
				writeRangeFacetsAsByte(maxinclusive,top);
				break;
			default:
				writeLine(top + "#MaxInclusive: " + "type=" + valueTypeName(maxinclusive.getValueType()));
				break;
		}
	}	
		
	/**
	 * Same dispatch as writeMaxInclusive; each writer then takes its facet-code 8 branch.
	 */
	void writeMaxExclusive(XSCMaxExclusive maxexclusive,String top) {
		
		switch(maxexclusive.getValueType())
		{
			case 0:
				writeLine(top + "#MaxExclusive: " + "type=" + valueTypeName(maxexclusive.getValueType()));
				break;
			case 1:
				writeRangeFacetsAsString(maxexclusive,top);
				break;
			case 2:
				writeRangeFacetsAsFloat(maxexclusive,top);
				break;
			case 3:
				writeRangeFacetsAsDouble(maxexclusive,top);
				break;
			case 4:
				writeRangeFacetsAsDecimal(maxexclusive,top);
				break;
			case 5:
				writeRangeFacetsAsInt(maxexclusive,top);
				break;
			case 6:
				writeRangeFacetsAsLong(maxexclusive,top);
				break;
			case 7:
				writeRangeFacetsAsDateTime(maxexclusive,top);
				break;
			case 9:
				writeRangeFacetsAsDuration(maxexclusive,top);
				break;
			case 10:
				writeRangeFacetsAsByte(maxexclusive,top);
				break;
			default:
				writeLine(top + "#MaxExclusive: " + "type=" + valueTypeName(maxexclusive.getValueType()));
				break;
		}
	}	
		
	/**
	 * Same dispatch, taking the facet-code 10 branch of each writer.
	 */
	void writeMinInclusive(XSCMinInclusive mininclusive,String top) {

		switch(mininclusive.getValueType())
		{
			case 0:
				writeLine(top + "#MinInclusive: " + "type=" + valueTypeName(mininclusive.getValueType()));
				break;
			case 1:
				writeRangeFacetsAsString(mininclusive,top);
				break;
			case 2:
				writeRangeFacetsAsFloat(mininclusive,top);
				break;
			case 3:
				writeRangeFacetsAsDouble(mininclusive,top);
				break;
			case 4:
				writeRangeFacetsAsDecimal(mininclusive,top);
				break;
			case 5:
				writeRangeFacetsAsInt(mininclusive,top);
				break;
			case 6:
				writeRangeFacetsAsLong(mininclusive,top);
				break;
			case 7:
				writeRangeFacetsAsDateTime(mininclusive,top);
				break;
			case 9:
				writeRangeFacetsAsDuration(mininclusive,top);
				break;
			case 10:
				writeRangeFacetsAsByte(mininclusive,top);
				break;
			default:
				writeLine(top + "#MinInclusive: " + "type=" + valueTypeName(mininclusive.getValueType()));
				break;
		}
	}	
		
	/**
	 * Same dispatch, taking the facet-code 9 branch of each writer.
	 */
	void writeMinExclusive(XSCMinExclusive minexclusive,String top) {

		switch(minexclusive.getValueType())
		{
			case 0:
				writeLine(top + "#MinExclusive: " + "type=" + valueTypeName(minexclusive.getValueType()));
				break;
			case 1:
				writeRangeFacetsAsString(minexclusive,top);
				break;
			case 2:
				writeRangeFacetsAsFloat(minexclusive,top);
				break;
			case 3:
				writeRangeFacetsAsDouble(minexclusive,top);
				break;
			case 4:
				writeRangeFacetsAsDecimal(minexclusive,top);
				break;
			case 5:
				writeRangeFacetsAsInt(minexclusive,top);
				break;
			case 6:
				writeRangeFacetsAsLong(minexclusive,top);
				break;
			case 7:
				writeRangeFacetsAsDateTime(minexclusive,top);
				break;
			case 9:
				writeRangeFacetsAsDuration(minexclusive,top);
				break;
			case 10:
				writeRangeFacetsAsByte(minexclusive,top);
				break;
			default:
				writeLine(top + "#MinExclusive: " + "type=" + valueTypeName(minexclusive.getValueType()));
				break;
		}
	}	
		
	/*
	 * writeEnumeration
	 */
	void writeEnumeration(XSCEnumeration enumeration,String top,XSCSimpleTypeDefinition simpletype) {
		// Writes one line per atomic enumeration facet, formatted by its value kind, then its
		// annotation. Kind 11 has no case here, so, like 0 and unknown kinds, it prints only the
		// type name.
		switch(enumeration.getValueType())
		{
			case 0:
				writeLine(new String(top + "#Enumeration: " + "type=" + valueTypeName(enumeration.getValueType())));
				break;
			case 1:
				writeStringEnumeration(enumeration,top);
				break;
			case 2:
				writeFloatEnumeration(enumeration,top);
				break;
			case 3:
				writeDoubleEnumeration(enumeration,top);
				break;
			case 4:
				writeDecimalEnumeration(enumeration,top);
				break;
			case 5:
				writeIntEnumeration(enumeration,top);
				break;
			case 6:
				writeLongEnumeration(enumeration,top);
				break;
			case 7:
				writeDateTimeEnumeration(enumeration,top);
				break;
			case 9:
				writeDurationEnumeration(enumeration,top);
				break;
			case 10:
				// Binary values need the simple type to decide between hex and Base64.
				writeByteEnumeration(enumeration,top,simpletype);
				break;
			default:
				writeLine(new String(top + "#Enumeration: " + "type=" + valueTypeName(enumeration.getValueType())));
				break;
		}
		
		XSCAnnotation annotation = enumeration.getAnnotation();
		if (annotation != null)
			writeAnnotation(annotation, top + "	");

	}



	void writeEnumerationList(XSCEnumeration listenumeration,
							  String top,
							  XSCSimpleTypeDefinition simpletype) {

		// A null array means every list item has one value kind, handled by the per-kind list
		// writers below. Otherwise the array holds one kind code per item, and the items are
		// formatted one by one.
		int[] enumList = listenumeration.getListUnionValueType();

		if(enumList == null) {
			// single item type
			switch(listenumeration.getValueType())
			{
				case 0:
					writeLine(new String(top + "#Enumeration: " + "type=" + valueTypeName(listenumeration.getValueType())));
					break;
				case 1:
					writeStringListEnumeration(listenumeration,top);
					break;
				case 2:
					writeFloatListEnumeration(listenumeration,top);
					break;
				case 3:
					writeDoubleListEnumeration(listenumeration,top);
					break;
				case 4:
					writeDecimalListEnumeration(listenumeration,top);
					break;
				case 5:
					writeIntListEnumeration(listenumeration,top);
					break;
				case 6:
					writeLongListEnumeration(listenumeration,top);
					break;
				case 7:
					writeDateTimeListEnumeration(listenumeration,top);
					break;
				case 9:
					writeDurationListEnumeration(listenumeration,top);
					break;
				case 10:
					writeBinaryListEnumeration(listenumeration,top,simpletype);
					break;
				case 11:
					writeBooleanListEnumeration(listenumeration,top);
					break;
				default:
					writeLine(new String(top + "#Enumeration: " + "type=" + valueTypeName(listenumeration.getValueType())));
					break;
			}
		} else {
			// list of mixed item types: write one facet line
			
			int listNum = enumList.length;
			// Values and kind codes run in parallel: item i has kind enumList[i] and value
			// valObj[i]. For kinds [5, 1] and values [3, "x"], the line reads value="3 x",
			// type="INT_TYPE STRING_TYPE".
			Object[] valObj = (Object[])listenumeration.getListValueEnumeration();
			
			Integer tmpInt;
			Float tmpFloat;
			Double tmpDouble;
			BigDecimal tmpDecimal;
			Long tmpLong;
			Boolean tmpBoolean;
			String tmpString;
			XSDateTime tmpDate;
			byte[] tmpByte;

			String writeString = new String();
			String typeName = new String();

			writeString = writeString + "\"";
			typeName = typeName + "\"";

			for(int i = 0; i < listNum ; i++) {
				switch(enumList[i])
				{
					case 1:
						tmpString = (String)valObj[i];
						writeString = writeString + tmpString;
						break;
					case 2:
						tmpFloat = (Float)valObj[i];
						writeString = writeString + tmpFloat;
						break;
					case 3:
						tmpDouble = (Double)valObj[i];
						writeString = writeString + tmpDouble;
						break;
					case 4:
						tmpDecimal = (BigDecimal)valObj[i];
						writeString = writeString + tmpDecimal;
						break;
					case 5:
						tmpInt = (Integer)valObj[i];
						writeString = writeString + tmpInt;
						break;
					case 6:
						tmpLong = (Long)valObj[i];
						writeString = writeString + tmpLong;
						break;
					case 7:
						tmpDate = (XSDateTime)valObj[i];
						writeString = writeString + formatDateTime(tmpDate);
						break;
					case 9:
						XSDuration duration = (XSDuration)valObj[i];
						writeString = writeString + duration.getValue();
						break;
					// For binary items, the item type's member types are scanned, and the first
					// whose base primitive is 16 gives hex text, or 17 Base64 text. If none
					// matches, or the lookup throws XMLSchemaException, no value text is added for
					// the item, though its type name still is.
					case 10:
						try {
							XSCSimpleTypeDefinition[] memberTypeDefinitions =
								simpletype.getItemTypeDefinition().getMemberTypeDefinitions();
							int memberTypeNum = memberTypeDefinitions.length;
							for(int memIdx = 0 ; memIdx < memberTypeNum ; memIdx++) {
								if(memberTypeDefinitions[memIdx].getBasePrimitiveType() == 16) {
									tmpByte = (byte[])valObj[i];
									writeString = writeString + hexString(tmpByte);
									break;
								}
								if(memberTypeDefinitions[memIdx].getBasePrimitiveType() == 17) {
									tmpByte = (byte[])valObj[i];
									writeString = writeString + base64String(tmpByte);
									break;
								}
							}
						} catch (XMLSchemaException e) {
						}
						break;
					case 11:
						tmpBoolean = (Boolean)valObj[i];
						writeString = writeString + tmpBoolean;
						break;
				}

				// The type name is added for every item, even for kinds with no case above, which
				// add no value text.
				typeName = typeName + valueTypeName(enumList[i]);
				// The separator goes only between items, so neither string ends with a space.
				if(i != (listNum -1) ) {
					writeString = writeString + " ";
					typeName = typeName + " ";
				}
			}
			
			writeString = writeString + "\"";
			typeName = typeName + "\"";
			// One line covers the whole list value, with the quoted value string and the quoted
			// type-name string side by side.
			writeLine(new String(top + "#Enumeration: " +
								 facetTypeName(listenumeration.getFacetType()) + ", " +
								 "value=" + writeString + ", " + 
								 "type=" + typeName));
		}

		XSCAnnotation annotation = listenumeration.getAnnotation(); if (annotation != null) writeAnnotation(annotation, top + "	");
	}

	void writeUnionEnumeration(XSCEnumeration unionenumeration,
							   String top,
							   XSCSimpleTypeDefinition simpletype) {
		int tmpEnumType = unionenumeration.getValueType();
		int enumType = tmpEnumType;

		// Depending on the value, this holds a single boxed value or an array of one primitive or
		// object type, and each case tells them apart with instanceof. For kind 5, an Integer 4
		// gives "4" in quotes and an int array {1, 2} gives "1 2".
		Object  valObj = unionenumeration.getUnionValueEnumeration();

		String unionAttribute = new String();

		switch(tmpEnumType)
			{
			case 1:
				String[] stringEnum = null;
				if(valObj instanceof java.lang.String) {
					stringEnum = new String[1];
					stringEnum[0] = ((String)valObj);
					unionAttribute = unionAttribute + "\"" + stringEnum[0] + "\"";
				} else {
					stringEnum = ((String[])valObj);
					unionAttribute = unionAttribute + "\"";
					for(int i = 0; i < stringEnum.length; i++) {
						if(i != 0) unionAttribute = unionAttribute + " ";
						unionAttribute = unionAttribute + stringEnum[i];
					}
					unionAttribute = unionAttribute + "\"";
				}
				break;
			case 2:
				float[] floatEnum = null;
				if(valObj instanceof java.lang.Float) {
					floatEnum = new float[1];
					floatEnum[0] = ((Float)valObj).floatValue();
					unionAttribute = unionAttribute + "\"" + floatEnum[0] + "\"";
				} else {
					floatEnum = ((float[])valObj);
					unionAttribute = unionAttribute + "\"";
					for(int i = 0; i < floatEnum.length; i++) {
						if(i != 0) unionAttribute = unionAttribute + " ";
						unionAttribute = unionAttribute + floatEnum[i];
					}
					unionAttribute = unionAttribute + "\"";
				}
				break;
			case 3:
				double[] doubleEnum = null;
				if(valObj instanceof java.lang.Double) {
					doubleEnum = new double[1];
					doubleEnum[0] = ((Double)valObj).doubleValue();
					unionAttribute = unionAttribute + "\"" + doubleEnum[0] + "\"";
				} else {
					doubleEnum = ((double[])valObj);
					unionAttribute = unionAttribute + "\"";
					for(int i = 0; i < doubleEnum.length; i++) {
						if(i != 0) unionAttribute = unionAttribute + " ";
						unionAttribute = unionAttribute + doubleEnum[i];
					}
					unionAttribute = unionAttribute + "\"";
				}
				break;
			case 4:
				BigDecimal[] decimalEnum = null;
				if(valObj instanceof BigDecimal) {
					decimalEnum = new BigDecimal[1];
					decimalEnum[0] = ((BigDecimal)valObj);
					unionAttribute = unionAttribute + "\"" +decimalEnum[0] + "\"";
				} else {
					decimalEnum = ((BigDecimal[])valObj);
					unionAttribute = unionAttribute + "\"";
					for(int i = 0; i < decimalEnum.length; i++) {
						if(i != 0) unionAttribute = unionAttribute + " ";
						unionAttribute = unionAttribute + decimalEnum[i];
					}
					unionAttribute = unionAttribute + "\"";
				}
				break;
			case 5:
				int[] intEnum = null;
				if(valObj instanceof java.lang.Integer) {
					intEnum = new int[1];
					intEnum[0] = ((Integer)valObj).intValue();
					unionAttribute = unionAttribute + "\"" + intEnum[0] + "\"";
				} else {
					intEnum = ((int[])valObj);
					unionAttribute = unionAttribute + "\"";
					for(int i = 0; i < intEnum.length; i++) {
						if(i != 0) unionAttribute = unionAttribute + " ";
						unionAttribute = unionAttribute + intEnum[i];
					}
					unionAttribute = unionAttribute + "\"";
				}
				break;
			case 6:
				long[] longEnum  = null;
				if(valObj instanceof java.lang.Long) {
					longEnum = new long[1];
					longEnum[0] = ((Long)valObj).longValue();
					unionAttribute = unionAttribute + "\"" + longEnum[0] + "\"";
				} else {
					longEnum = ((long[])valObj);
					unionAttribute = unionAttribute + "\"";
					for(int i = 0; i < longEnum.length; i++) {
						if(i != 0) unionAttribute = unionAttribute + " ";
						unionAttribute = unionAttribute + longEnum[i];
					}
					unionAttribute = unionAttribute + "\"";
				}
				break;
			case 7:
				XSDateTime[] dateEnum = null;
				if(valObj instanceof XSDateTime) {
					dateEnum = new XSDateTime[1];
					dateEnum[0] = ((XSDateTime)valObj);
					unionAttribute = unionAttribute + "\"" + formatDateTime(dateEnum[0]) +  "\"";
				} else {
					dateEnum = ((XSDateTime[])valObj);
					unionAttribute = unionAttribute + "\"";
					for(int i = 0; i < dateEnum.length; i++) {
						if(i != 0) unionAttribute = unionAttribute + " ";
						unionAttribute = unionAttribute + formatDateTime(dateEnum[i]);
					}
					unionAttribute = unionAttribute + "\"";
				}
				break;
			case 9:
				XSDuration[] durationEnum = null;
				if(valObj instanceof XSDuration) {
					durationEnum = new XSDuration[1];
					durationEnum[0] = ((XSDuration)valObj);
					unionAttribute += "\"" + durationEnum[0].getValue() + "\"";
				} else {
					durationEnum = ((XSDuration[])valObj);
					unionAttribute += "\"";
					for(int i = 0; i < durationEnum.length; i++) {
						if(i != 0) unionAttribute += " ";
						unionAttribute += durationEnum[i].getValue();
					}
					unionAttribute += "\"";
				}
				break;
			// A single byte array is encoded by the first direct member type whose base primitive
			// is 16 (hex) or 17 (Base64). An array of byte arrays comes from a list member, so for
			// each entry the members' item types are checked in order and the first with base
			// primitive 16 or 17 decides.
			case 10:				
				byte[][] binaryEnums = null;
				if(valObj instanceof byte[]) {
					binaryEnums = new byte[1][];
					binaryEnums[0] = (byte[])valObj;
					unionAttribute += "\"";
					try {
						XSCSimpleTypeDefinition[] memberTypeDefinitions =
							simpletype.getMemberTypeDefinitions();
						int memberTypeNum = memberTypeDefinitions.length;
						for(int memIdx = 0 ; memIdx < memberTypeNum ; memIdx++) {
							int baseprim = memberTypeDefinitions[memIdx].getBasePrimitiveType();
							if(baseprim == 16) {
								unionAttribute += hexString(binaryEnums[0]);
								break;
							}
							if(baseprim == 17) {
								unionAttribute += base64String(binaryEnums[0]);
								break;
							}
						}							
					} catch (XMLSchemaException e) {
					}
					unionAttribute += "\"";
				} else if(valObj instanceof byte[][]) {
					binaryEnums = new byte[((byte[][])valObj).length][];
					binaryEnums = (byte[][])valObj;
					unionAttribute += "\"";
					for(int i = 0; i < binaryEnums.length; i++) {
						if(i != 0) unionAttribute += " ";
						try {
							XSCSimpleTypeDefinition[] memberTypeDefinitions =
								simpletype.getMemberTypeDefinitions();
							for(XSCSimpleTypeDefinition memberType : memberTypeDefinitions) {
								XSCSimpleTypeDefinition basetype = memberType.getItemTypeDefinition();
								int baseprim = basetype.getBasePrimitiveType();
								if(baseprim == 16) {
									unionAttribute += hexString(binaryEnums[i]);
									break;
								}
								if(baseprim == 17) {
									unionAttribute += base64String(binaryEnums[i]);
									break;
								}
							}
						} catch (XMLSchemaException e) {
						}
					}
					unionAttribute += "\"";
				}
				break;
			case 11:
				boolean[] booleanEnum = null;
				if(valObj instanceof java.lang.Boolean) {
					booleanEnum = new boolean[1];
					booleanEnum[0] = ((java.lang.Boolean)valObj).booleanValue();
					unionAttribute = unionAttribute + "\"" + booleanEnum[0] + "\"";
				} else {
					booleanEnum = ((boolean[])valObj);
					unionAttribute = unionAttribute + "\"";
					for(int i = 0; i < booleanEnum.length; i++) {
						if(i != 0) unionAttribute = unionAttribute + " ";
						unionAttribute = unionAttribute + booleanEnum[i];
					}
					unionAttribute = unionAttribute + "\"";
				}
				break;

			default:
				writeLine(new String(top + "#Enumeration: " + "type=" + valueTypeName(unionenumeration.getValueType())));
				break;
		}
		// Written after the switch for every kind, so each union enumeration facet produces this
		// line.
		writeLine(new String(top + "#Enumeration: " + facetTypeName(unionenumeration.getFacetType()) + ", " + "value=" + unionAttribute + ", " + "type=" + valueTypeName(enumType)));
		XSCAnnotation annotation = unionenumeration.getAnnotation(); if (annotation != null) writeAnnotation(annotation, top + "	");
	}


	/*
	 * Value type String
	 *
	 */
	void writeStringEnumeration(XSCEnumeration string,String top) {
		// A value getter that throws XMLSchemaException causes the line to be left out silently.
		// The same holds for every single-value enumeration writer below.
		try {
			writeLine(new String(top
				+ "#Enumeration: " + facetTypeName(string.getFacetType()) + ", " + "value=" + "\"" + string.getStringValueEnumeration() + "\"" + ", " + "type=" + valueTypeName(string.getValueType())
				));
		} catch (XMLSchemaException e) {
		}
	}
	/**
	 * The list value is cast to the exact array class for its kind, as in every list writer below.
	 * Items are joined with single spaces inside one pair of quotes, so items a and b give "a b".
	 */
	void writeStringListEnumeration(XSCEnumeration string,String top) {
		String[] stringEnum = (String[])string.getListValueEnumeration();
		int enumN = stringEnum.length;

		String attribute = new String();
		attribute = attribute + "\"";

		for(int i = 0; i < enumN; i++) {
			if(i != 0) attribute = attribute + " ";
			attribute = attribute + stringEnum[i];
		}
		attribute = attribute + "\"";
		writeLine(new String(top
			+ "#Enumeration: " + facetTypeName(string.getFacetType()) + ", " + "value=" + attribute + ", " + "type=" + valueTypeName(string.getValueType())
			));
	}


	/**
	 * Value type Boolean
	 * 
	 */
	void writeBooleanListEnumeration(XSCEnumeration bool,String top) {
		// Boolean items print as true or false, joined the same way as the string items.
		boolean[] boolEnum = (boolean[])bool.getListValueEnumeration();
		int enumN = boolEnum.length;
		
		String attribute = new String();
		attribute = attribute + "\"";
		
		for(int i = 0; i < enumN; i++) {
			if(i > 0) attribute = attribute + " ";
			attribute = attribute + boolEnum[i];
		}
		attribute = attribute + "\"";
		writeLine(new String(top
							 + "#Enumeration: " + facetTypeName(bool.getFacetType()) + ", " + "value=" + attribute + ", " + "type=" + valueTypeName(bool.getValueType())
						   )); 
	}
	
	/*
	 * Value Type Float
	 *
	 */
	void writeFloatEnumeration(XSCEnumeration floats,String top) {
		try {
			writeLine(new String(top
				+ "#Enumeration: " + facetTypeName(floats.getFacetType()) + ", " + "value=" + "\"" + floats.getFloatValueEnumeration() + "\"" + ", " + "type=" + valueTypeName(floats.getValueType())
				));
		} catch (XMLSchemaException e) {
		}
	}
	void writeFloatListEnumeration(XSCEnumeration floats,String top) {
		// Float items use Java's float-to-text form, so 1 prints as 1.0.
		float[] floatEnum = (float[])floats.getListValueEnumeration();
		int enumN = floatEnum.length;
		
		String attribute = new String();
		attribute = attribute + "\"";
		
		for(int i = 0; i < enumN; i++) {
			if(i > 0) attribute = attribute + " ";
			attribute = attribute + floatEnum[i];
		}
		attribute = attribute + "\"";
		writeLine(new String(top
			+ "#Enumeration: " + facetTypeName(floats.getFacetType()) + ", " + "value=" + attribute + ", " + "type=" + valueTypeName(floats.getValueType())
			));
		
		
	}


	/*
	 * Value Type Double
	 *
	 */
	void writeDoubleEnumeration(XSCEnumeration doubles,String top) {
		try {
			writeLine(new String(top
				+ "#Enumeration: " + facetTypeName(doubles.getFacetType()) + ", " + "value=" + "\"" + doubles.getDoubleValueEnumeration() + "\"" + ", " + "type=" + valueTypeName(doubles.getValueType())
				));
		} catch (XMLSchemaException e) {
		}
	}
	void writeDoubleListEnumeration(XSCEnumeration doubles,String top) {
		// Double items use Java's double-to-text form, joined with spaces.
		double[] doubleEnum = (double[])doubles.getListValueEnumeration();
		int enumN = doubleEnum.length;
		
		String attribute = new String();
		attribute = attribute + "\"";
		
		for(int i = 0; i < enumN; i++) {
			if(i > 0) attribute = attribute + " ";
			attribute = attribute + doubleEnum[i];
		}
		attribute = attribute + "\"";
		writeLine(new String(top
			+ "#Enumeration: " + facetTypeName(doubles.getFacetType()) + ", " + "value=" + attribute + ", " + "type=" + valueTypeName(doubles.getValueType())
			));
		
	}


	/*
	 * Value Type Decimal
	 *
	 */
	void writeDecimalEnumeration(XSCEnumeration decimal,String top) {
		try {
			writeLine(new String(top
				+ "#Enumeration: " + facetTypeName(decimal.getFacetType()) + ", " + "value=" + "\"" + decimal.getDecimalValueEnumeration() + "\"" + ", " + "type=" + valueTypeName(decimal.getValueType())
				));
		} catch (XMLSchemaException e) {
		}
	}
	void writeDecimalListEnumeration(XSCEnumeration decimals,String top) {
		// Decimal items are printed through BigDecimal's toString.
		BigDecimal[] decimalEnum = (BigDecimal[])decimals.getListValueEnumeration();
		int enumN = decimalEnum.length;
		
		String attribute = new String();
		attribute = attribute + "\"";

        for(int i = 0; i < enumN; i++) {
			if(i > 0) attribute = attribute + " ";
			attribute = attribute + decimalEnum[i];
		}
		attribute = attribute + "\"";
		writeLine(new String(top
			+ "#Enumeration: " + facetTypeName(decimals.getFacetType()) + ", " + "value=" + attribute + ", " + "type=" + valueTypeName(decimals.getValueType())
			));
		
	}


	/*
	 * Value Type Int
	 *
	 */
	void writeIntEnumeration(XSCEnumeration ints,String top) {
		try {
			writeLine(new String(top
				+ "#Enumeration: " + facetTypeName(ints.getFacetType()) + ", " + "value=" + "\"" + ints.getIntValueEnumeration() + "\"" + ", " + "type=" + valueTypeName(ints.getValueType())
				));
		} catch (XMLSchemaException e) {
		}
	}
    void writeIntListEnumeration(XSCEnumeration ints,String top) {
        // Integer items are printed in decimal, joined with spaces inside one pair of quotes.
        int[] intEnum = (int[])ints.getListValueEnumeration();
        int enumN = intEnum.length;
        
        String attribute = new String();
        attribute = attribute + "\"";
        
        for(int i = 0; i < enumN; i++) {
			if(i > 0) attribute = attribute + " ";
			attribute = attribute + intEnum[i];
		}
		attribute = attribute + "\"";
		writeLine(new String(top
			+ "#Enumeration: " + facetTypeName(ints.getFacetType()) + ", " + "value=" + attribute + ", " + "type=" + valueTypeName(ints.getValueType())
			));
    }


	/*
	 * Value Type Long
	 *
	 */
	void writeLongEnumeration(XSCEnumeration longs,String top) {
		try {
			writeLine(new String(top
				+ "#Enumeration: " + facetTypeName(longs.getFacetType()) + ", " + "value=" + "\"" + longs.getLongValueEnumeration() + "\"" + ", " + "type=" + valueTypeName(longs.getValueType())
				));
		} catch (XMLSchemaException e) {
		}
	}
	void writeLongListEnumeration(XSCEnumeration longs,String top) {
		long[] longEnum = (long[])longs.getListValueEnumeration();
		int enumN = longEnum.length;
		
		String attribute = new String();
		attribute = attribute + "\"";
		
		for(int i = 0; i < enumN; i++) {
			if(i > 0) attribute = attribute + " ";
			attribute = attribute + longEnum[i];
		}
		attribute = attribute + "\"";
		writeLine(new String(top
			+ "#Enumeration: " + facetTypeName(longs.getFacetType()) + ", " + "value=" + attribute + ", " + "type=" + valueTypeName(longs.getValueType())
			));
	}


	/*
	 * Value Type DateTime
	 *
	 */	
	void writeDateTimeEnumeration(XSCEnumeration datetime,String top) {
		try {
			writeLine(new String(top
				+ "#Enumeration: " + facetTypeName(datetime.getFacetType()) + ", " + "value=" + "\"" + formatDateTime(datetime.getDateTimeValueEnumeration()) + "\"" + ", " + "type=" + valueTypeName(datetime.getValueType())
				));
		} catch (XMLSchemaException e) {
		}
	}
	void writeDateTimeListEnumeration(XSCEnumeration datetimes,String top) {
		// Each date-time item goes through formatDateTime, so a null item would throw.
		XSDateTime[] dateEnums = (XSDateTime[])datetimes.getListValueEnumeration();
		int enumN = dateEnums.length;
		
		String attribute = new String();
		attribute = attribute + "\"";
		
		for(int i = 0; i < enumN; i++) {
			if(i > 0) attribute += " ";
			attribute += formatDateTime(dateEnums[i]);
		}
		attribute = attribute + "\"";
		writeLine(new String(top
			+ "#Enumeration: " + facetTypeName(datetimes.getFacetType()) + ", " + "value=" + attribute + ", " + "type=" + valueTypeName(datetimes.getValueType())
			));
		
	}

	/*
	 * Value Type Duration
	 *
	 */
	void writeDurationEnumeration(XSCEnumeration duration,String top) {
		try {
			// Durations are shown through the XSDuration getValue text.
			writeLine(new String(top
				+ "#Enumeration: " + facetTypeName(duration.getFacetType()) + ", " + "value=" + "\"" + duration.getDurationValueEnumeration().getValue() + "\"" + ", " + "type=" + valueTypeName(duration.getValueType())
				));
		} catch (XMLSchemaException e) {
		}
	}
	void writeDurationListEnumeration(XSCEnumeration durations,String top) {
		// Each duration item goes through getValue, joined with spaces.
		XSDuration[] durationEnums = (XSDuration[])durations.getListValueEnumeration();
		int enumN = durationEnums.length;
		
		String attribute = new String();
		attribute = attribute + "\"";
		
		for(int i = 0; i < enumN; i++) {
			if(i > 0) attribute += " ";
			attribute += durationEnums[i].getValue();
		}
		attribute = attribute + "\"";
		writeLine(new String(top
			+ "#Enumeration: " + facetTypeName(durations.getFacetType()) + ", " + "value=" + attribute + ", " + "type=" + valueTypeName(durations.getValueType())
			));
		
	}


	/*
	 * Value Type Bytes
	 *
	 */
	void writeByteEnumeration(XSCEnumeration bytes,String top,XSCSimpleTypeDefinition simpletype) {
		// The encoding follows the simple type's own base primitive: 16 gives lower-case hex and
		// 17 gives Base64. Any other type leaves the value as empty quotes.
		try {
			byte[] byteEnum = bytes.getByteValueEnumeration();
			String value = new String();
			if(simpletype.getBasePrimitiveType() == 16) {
				value = hexString(byteEnum);
			} else if(simpletype.getBasePrimitiveType() == 17) {
				value =  base64String(byteEnum);
			}
			writeLine(new String(top
				+ "#Enumeration: " + facetTypeName(bytes.getFacetType()) + ", " + "value=" + "\"" + value + "\"" + ", " + "type=" + valueTypeName(bytes.getValueType())
				));
		} catch (XMLSchemaException e) {
		}
	}
	
	void writeBinaryListEnumeration(XSCEnumeration bytes,String top,XSCSimpleTypeDefinition simpletype) {
		// Each byte array is encoded according to the list item type's base primitive, which is
		// looked up again for every item. A lookup failure leaves that item's text out, but its
		// separator stays.
		byte [][] byteEnums = (byte[][])bytes.getListValueEnumeration();
		String attribute = new String();
		attribute = attribute + "\"";
		
		
		for(int i = 0; i < byteEnums.length; i++) {
			if(i != 0) attribute += " ";
			try {
				XSCSimpleTypeDefinition basetype = simpletype.getItemTypeDefinition();
				int baseprim = basetype.getBasePrimitiveType();
				if(baseprim == 16) {
					attribute += hexString(byteEnums[i]);
				} else if(baseprim == 17) {
					attribute += base64String(byteEnums[i]);
				}
				
			} catch (XMLSchemaException e) {
			}
		}
		attribute += "\"";
		writeLine(new String(top
			+ "#Enumeration: " + facetTypeName(bytes.getFacetType()) + ", " + "value=" + attribute + ", " + "type=" + valueTypeName(bytes.getValueType())
			));
		
	}


	/*
	 * Value Type String
	 */
	void writeRangeFacetsAsString(XSCConstraintFacet string,String top) {
		// Switches on facet codes 7 to 10 to choose the label and the class to cast to, and
		// fetches the value with getStringValue. A throwing getter drops the value line, but the
		// annotation is still written. Codes outside 7 to 10 write nothing. The other
		// writeRangeFacetsAs methods follow this layout and differ only in the getter.
		switch(string.getFacetType())
			{
			case 7:
				try {
					writeLine(new String(top + "#MaxInclusive: " + facetTypeName(string.getFacetType()) + ", " + "type=" + valueTypeName(((XSCMaxInclusive)string).getValueType()) + ", " + "value=" + ((XSCMaxInclusive)string).getStringValue() + ", " + "fixed=" + ((((XSCMaxInclusive)string).isFixed()) ? "true" : "false")
						));
				} catch (XMLSchemaException e) {
				}
				{
					XSCAnnotation annotation = ((XSCMaxInclusive)string).getAnnotation();
					if (annotation != null)
						writeAnnotation(annotation, top + "	");
				}
				break;
			case 8:
				try {
					writeLine(new String(top + "#MaxExclusive: " + facetTypeName(string.getFacetType()) + ", " + "type=" + valueTypeName(((XSCMaxExclusive)string).getValueType()) + ", " + "value=" + ((XSCMaxExclusive)string).getStringValue() + ", " + "fixed=" + ((((XSCMaxExclusive)string).isFixed()) ? "true" : "false")
						));
				} catch (XMLSchemaException e) {
				}
				{
					XSCAnnotation annotation = ((XSCMaxExclusive)string).getAnnotation();
					if (annotation != null)
						writeAnnotation(annotation, top + "	");
				}
				break;
			case 9:
				try {
					writeLine(new String(top + "#MinExclusive: " + facetTypeName(string.getFacetType()) + ", " + "type=" + valueTypeName(((XSCMinExclusive)string).getValueType()) + ", " + "value=" + ((XSCMinExclusive)string).getStringValue() + ", " + "fixed=" + ((((XSCMinExclusive)string).isFixed()) ? "true" : "false")
						));
				} catch (XMLSchemaException e) {
				}
				{
					XSCAnnotation annotation = ((XSCMinExclusive)string).getAnnotation();
					if (annotation != null)
						writeAnnotation(annotation, top + "	");
				}
				break;
			case 10:
				try {
					writeLine(new String(top + "#MinInclusive: " + facetTypeName(string.getFacetType()) + ", " + "type=" + valueTypeName(((XSCMinInclusive)string).getValueType()) + ", " + "value=" + ((XSCMinInclusive)string).getStringValue() + ", " + "fixed=" + ((((XSCMinInclusive)string).isFixed()) ? "true" : "false")
						));
				} catch (XMLSchemaException e) {
				}
				{
					XSCAnnotation annotation = ((XSCMinInclusive)string).getAnnotation();
					if (annotation != null)
						writeAnnotation(annotation, top + "	");
				}
				break;
			}
	}


	/*
	 * Value Type Float
	 */
	void writeRangeFacetsAsFloat(XSCConstraintFacet floats,String top) {
		// Float range values come from getFloatValue and are printed in Java's float form.
		switch(floats.getFacetType())
			{
			case 7:
				try {
					writeLine(new String(top + "#MaxInclusive: " + facetTypeName(floats.getFacetType()) + ", " + "type=" + valueTypeName(((XSCMaxInclusive)floats).getValueType()) + ", " + "value=" + ((XSCMaxInclusive)floats).getFloatValue() + ", " + "fixed=" + ((((XSCMaxInclusive)floats).isFixed()) ? "true" : "false")
						));
				} catch (XMLSchemaException e) {
				}
				{
					XSCAnnotation annotation = ((XSCMaxInclusive)floats).getAnnotation();
					if (annotation != null)
						writeAnnotation(annotation, top + "	");
				}
				break;
			case 8:
				try {
					writeLine(new String(top + "#MaxExclusive: " + facetTypeName(floats.getFacetType()) + ", " + "type=" + valueTypeName(((XSCMaxExclusive)floats).getValueType()) + ", " + "value=" + ((XSCMaxExclusive)floats).getFloatValue() + ", " + "fixed=" + ((((XSCMaxExclusive)floats).isFixed()) ? "true" : "false")
						));
				} catch (XMLSchemaException e) {
				}
				{
					XSCAnnotation annotation = ((XSCMaxExclusive)floats).getAnnotation();
					if (annotation != null)
						writeAnnotation(annotation, top + "	");
				}
				break;
			case 9:
				try {
					writeLine(new String(top + "#MinExclusive: " + facetTypeName(floats.getFacetType()) + ", " + "type=" + valueTypeName(((XSCMinExclusive)floats).getValueType()) + ", " + "value=" + ((XSCMinExclusive)floats).getFloatValue() + ", " + "fixed=" + ((((XSCMinExclusive)floats).isFixed()) ? "true" : "false")
						));
				} catch (XMLSchemaException e) {
				}
				{
					XSCAnnotation annotation = ((XSCMinExclusive)floats).getAnnotation();
					if (annotation != null)
						writeAnnotation(annotation, top + "	");
				}
				break;
			case 10:
				try {
					writeLine(new String(top + "#MinInclusive: " + facetTypeName(floats.getFacetType()) + ", " + "type=" + valueTypeName(((XSCMinInclusive)floats).getValueType()) + ", " + "value=" + ((XSCMinInclusive)floats).getFloatValue() + ", " + "fixed=" + ((((XSCMinInclusive)floats).isFixed()) ? "true" : "false")
						));
				} catch (XMLSchemaException e) {
				}
				{
					XSCAnnotation annotation = ((XSCMinInclusive)floats).getAnnotation();
					if (annotation != null)
						writeAnnotation(annotation, top + "	");
				}
				break;
			}
	}


	/*
	 * Value Type Double
	 */
	void writeRangeFacetsAsDouble(XSCConstraintFacet dobles,String top) {
		// Double range values come from getDoubleValue.
		switch(dobles.getFacetType())
			{
			case 7:
				try {
					writeLine(new String(top + "#MaxInclusive: " + facetTypeName(dobles.getFacetType()) + ", " + "type=" + valueTypeName(((XSCMaxInclusive)dobles).getValueType()) + ", " + "value=" + ((XSCMaxInclusive)dobles).getDoubleValue() + ", " + "fixed=" + ((((XSCMaxInclusive)dobles).isFixed()) ? "true" : "false")
						));
				} catch (XMLSchemaException e) {
				}
				{
					XSCAnnotation annotation = ((XSCMaxInclusive)dobles).getAnnotation();
					if (annotation != null)
						writeAnnotation(annotation, top + "	");
				}
				break;
			case 8:
				try {
					writeLine(new String(top + "#MaxExclusive: " + facetTypeName(dobles.getFacetType()) + ", " + "type=" + valueTypeName(((XSCMaxExclusive)dobles).getValueType()) + ", " + "value=" + ((XSCMaxExclusive)dobles).getDoubleValue() + ", " + "fixed=" + ((((XSCMaxExclusive)dobles).isFixed()) ? "true" : "false")
						));
				} catch (XMLSchemaException e) {
				}
				{
					XSCAnnotation annotation = ((XSCMaxExclusive)dobles).getAnnotation();
					if (annotation != null)
						writeAnnotation(annotation, top + "	");
				}
				break;
			case 9:
				try {
					writeLine(new String(top + "#MinExclusive: " + facetTypeName(dobles.getFacetType()) + ", " + "type=" + valueTypeName(((XSCMinExclusive)dobles).getValueType()) + ", " + "value=" + ((XSCMinExclusive)dobles).getDoubleValue() + ", " + "fixed=" + ((((XSCMinExclusive)dobles).isFixed()) ? "true" : "false")
						));
				} catch (XMLSchemaException e) {
				}
				{
					XSCAnnotation annotation = ((XSCMinExclusive)dobles).getAnnotation();
					if (annotation != null)
						writeAnnotation(annotation, top + "	");
				}
				break;
			case 10:
				try {
					writeLine(new String(top + "#MinInclusive: " + facetTypeName(dobles.getFacetType()) + ", " + "type=" + valueTypeName(((XSCMinInclusive)dobles).getValueType()) + ", " + "value=" + ((XSCMinInclusive)dobles).getDoubleValue() + ", " + "fixed=" + ((((XSCMinInclusive)dobles).isFixed()) ? "true" : "false")
						));
				} catch (XMLSchemaException e) {
				}
				{
					XSCAnnotation annotation = ((XSCMinInclusive)dobles).getAnnotation();
					if (annotation != null)
						writeAnnotation(annotation, top + "	");
				}
				break;
			}
	}


	/*
	 *  Value Type Decimal
	 */
	void writeRangeFacetsAsDecimal(XSCConstraintFacet decimal,String top) {
		// Decimal range values come from getDecimalValue and are printed through the returned
		// object's toString.
		switch(decimal.getFacetType())
			{
			case 7:
				try {
					writeLine(new String(top + "#MaxInclusive: " + facetTypeName(decimal.getFacetType()) + ", " + "type=" + valueTypeName(((XSCMaxInclusive)decimal).getValueType()) + ", " + "value=" + ((XSCMaxInclusive)decimal).getDecimalValue() + ", " + "fixed=" + ((((XSCMaxInclusive)decimal).isFixed()) ? "true" : "false")
						));
				} catch (XMLSchemaException e) {
				}
				{
					XSCAnnotation annotation = ((XSCMaxInclusive)decimal).getAnnotation();
					if (annotation != null)
						writeAnnotation(annotation, top + "	");
				}
				break;
			case 8:
				try {
					writeLine(new String(top + "#MaxExclusive: " + facetTypeName(decimal.getFacetType()) + ", " + "type=" + valueTypeName(((XSCMaxExclusive)decimal).getValueType()) + ", " + "value=" + ((XSCMaxExclusive)decimal).getDecimalValue() + ", " + "fixed=" + ((((XSCMaxExclusive)decimal).isFixed()) ? "true" : "false")
						));
				} catch (XMLSchemaException e) {
				}
				{
					XSCAnnotation annotation = ((XSCMaxExclusive)decimal).getAnnotation();
					if (annotation != null)
						writeAnnotation(annotation, top + "	");
				}
				break;
			case 9:
				try {
					writeLine(new String(top + "#MinExclusive: " + facetTypeName(decimal.getFacetType()) + ", " + "type=" + valueTypeName(((XSCMinExclusive)decimal).getValueType()) + ", " + "value=" + ((XSCMinExclusive)decimal).getDecimalValue() + ", " + "fixed=" + ((((XSCMinExclusive)decimal).isFixed()) ? "true" : "false")
						));
				} catch (XMLSchemaException e) {
				}
				{
					XSCAnnotation annotation = ((XSCMinExclusive)decimal).getAnnotation();
					if (annotation != null)
						writeAnnotation(annotation, top + "	");
				}
				break;
			case 10:
				try {
					writeLine(new String(top + "#MinInclusive: " + facetTypeName(decimal.getFacetType()) + ", " + "type=" + valueTypeName(((XSCMinInclusive)decimal).getValueType()) + ", " + "value=" + ((XSCMinInclusive)decimal).getDecimalValue() + ", " + "fixed=" + ((((XSCMinInclusive)decimal).isFixed()) ? "true" : "false")
						));
				} catch (XMLSchemaException e) {
				}
				{
					XSCAnnotation annotation = ((XSCMinInclusive)decimal).getAnnotation();
					if (annotation != null)
						writeAnnotation(annotation, top + "	");
				}
				break;
			}
	}


	/*
	 * Value Type Int
	 */
	void writeRangeFacetsAsInt(XSCConstraintFacet ints,String top) {
		// Int range values come from getIntValue.
		switch(ints.getFacetType())
			{
			case 7:
				try {
					writeLine(new String(top + "#MaxInclusive: " + facetTypeName(ints.getFacetType()) + ", " + "type=" + valueTypeName(((XSCMaxInclusive)ints).getValueType()) + ", " + "value=" + ((XSCMaxInclusive)ints).getIntValue() + ", " + "fixed=" + ((((XSCMaxInclusive)ints).isFixed()) ? "true" : "false")
						));
				} catch (XMLSchemaException e) {
				}
				{
					XSCAnnotation annotation = ((XSCMaxInclusive)ints).getAnnotation();
					if (annotation != null)
						writeAnnotation(annotation, top + "	");
				}
				break;
			case 8:
				try {
					writeLine(new String(top + "#MaxExclusive: " + facetTypeName(ints.getFacetType()) + ", " + "type=" + valueTypeName(((XSCMaxExclusive)ints).getValueType()) + ", " + "value=" + ((XSCMaxExclusive)ints).getIntValue() + ", " + "fixed=" + ((((XSCMaxExclusive)ints).isFixed()) ? "true" : "false")
						));
				} catch (XMLSchemaException e) {
				}
				{
					XSCAnnotation annotation = ((XSCMaxExclusive)ints).getAnnotation();
					if (annotation != null)
						writeAnnotation(annotation, top + "	");
				}
				break;
			case 9:
				try {
					writeLine(new String(top + "#MinExclusive: " + facetTypeName(ints.getFacetType()) + ", " + "type=" + valueTypeName(((XSCMinExclusive)ints).getValueType()) + ", " + "value=" + ((XSCMinExclusive)ints).getIntValue() + ", " + "fixed=" + ((((XSCMinExclusive)ints).isFixed()) ? "true" : "false")
						));
				} catch (XMLSchemaException e) {
				}
				{
					XSCAnnotation annotation = ((XSCMinExclusive)ints).getAnnotation();
					if (annotation != null)
						writeAnnotation(annotation, top + "	");
				}
				break;
			case 10:
				try {
					writeLine(new String(top + "#MinInclusive: " + facetTypeName(ints.getFacetType()) + ", " + "type=" + valueTypeName(((XSCMinInclusive)ints).getValueType()) + ", " + "value=" + ((XSCMinInclusive)ints).getIntValue() + ", " + "fixed=" + ((((XSCMinInclusive)ints).isFixed()) ? "true" : "false")
						));
				} catch (XMLSchemaException e) {
				}
				{
					XSCAnnotation annotation = ((XSCMinInclusive)ints).getAnnotation();
					if (annotation != null)
						writeAnnotation(annotation, top + "	");
				}
				break;
			}
	}


	/*
	 * Value Type Long
	 */
	void writeRangeFacetsAsLong(XSCConstraintFacet longs,String top) {
		// Long range values come from getLongValue.
		switch(longs.getFacetType())
			{
			case 7:
				try {
					writeLine(new String(top + "#MaxInclusive: " + facetTypeName(longs.getFacetType()) + ", " + "type=" + valueTypeName(((XSCMaxInclusive)longs).getValueType()) + ", " + "value=" + ((XSCMaxInclusive)longs).getLongValue() + ", " + "fixed=" + ((((XSCMaxInclusive)longs).isFixed()) ? "true" : "false")
						));
				} catch (XMLSchemaException e) {
				}
				{
					XSCAnnotation annotation = ((XSCMaxInclusive)longs).getAnnotation();
					if (annotation != null)
						writeAnnotation(annotation, top + "	");
				}
				break;
			case 8:
				try {
					writeLine(new String(top + "#MaxExclusive: " + facetTypeName(longs.getFacetType()) + ", " + "type=" + valueTypeName(((XSCMaxExclusive)longs).getValueType()) + ", " + "value=" + ((XSCMaxExclusive)longs).getLongValue() + ", " + "fixed=" + ((((XSCMaxExclusive)longs).isFixed()) ? "true" : "false")
						));
				} catch (XMLSchemaException e) {
				}
				{
					XSCAnnotation annotation = ((XSCMaxExclusive)longs).getAnnotation();
					if (annotation != null)
						writeAnnotation(annotation, top + "	");
				}
				break;
			case 9:
				try {
					writeLine(new String(top + "#MinExclusive: " + facetTypeName(longs.getFacetType()) + ", " + "type=" + valueTypeName(((XSCMinExclusive)longs).getValueType()) + ", " + "value=" + ((XSCMinExclusive)longs).getLongValue() + ", " + "fixed=" + ((((XSCMinExclusive)longs).isFixed()) ? "true" : "false")
						));
				} catch (XMLSchemaException e) {
				}
				{
					XSCAnnotation annotation = ((XSCMinExclusive)longs).getAnnotation();
					if (annotation != null)
						writeAnnotation(annotation, top + "	");
				}
				break;
			case 10:
				try {
					writeLine(new String(top + "#MinInclusive: " + facetTypeName(longs.getFacetType()) + ", " + "type=" + valueTypeName(((XSCMinInclusive)longs).getValueType()) + ", " + "value=" + ((XSCMinInclusive)longs).getLongValue() + ", " + "fixed=" + ((((XSCMinInclusive)longs).isFixed()) ? "true" : "false")
						));
				} catch (XMLSchemaException e) {
				}
				{
					XSCAnnotation annotation = ((XSCMinInclusive)longs).getAnnotation();
					if (annotation != null)
						writeAnnotation(annotation, top + "	");
				}
				break;
			}
	}


	/*
	 * Value Type DateTime
	 */
	void writeRangeFacetsAsDateTime(XSCConstraintFacet datetime,String top) {

		// Date-time range values go through formatDateTime, so the value's toString is what
		// appears.
		switch(datetime.getFacetType())
			{
			case 7:
				try {
					writeLine(new String(top + "#MaxInclusive: " + facetTypeName(datetime.getFacetType()) + ", " + "type=" + valueTypeName(((XSCMaxInclusive)datetime).getValueType()) + ", " + "value=" + formatDateTime(((XSCMaxInclusive)datetime).getDateTimeValue()) + ", " + "fixed=" + ((((XSCMaxInclusive)datetime).isFixed()) ? "true" : "false")
						));
				} catch (XMLSchemaException e) {
				}
				{
					XSCAnnotation annotation = ((XSCMaxInclusive)datetime).getAnnotation();
					if (annotation != null)
						writeAnnotation(annotation, top + "	");
				}
				break;
			case 8:
				try {
					writeLine(new String(top + "#MaxExclusive: " + facetTypeName(datetime.getFacetType()) + ", " + "type=" + valueTypeName(((XSCMaxExclusive)datetime).getValueType()) + ", " + "value=" + formatDateTime(((XSCMaxExclusive)datetime).getDateTimeValue()) + ", " + "fixed=" + ((((XSCMaxExclusive)datetime).isFixed()) ? "true" : "false")
						));
				} catch (XMLSchemaException e) {
				}
				{
					XSCAnnotation annotation = ((XSCMaxExclusive)datetime).getAnnotation();
					if (annotation != null)
						writeAnnotation(annotation, top + "	");
				}
				break;
			case 9:
				try {
					writeLine(new String(top + "#MinExclusive: " + facetTypeName(datetime.getFacetType()) + ", " + "type=" + valueTypeName(((XSCMinExclusive)datetime).getValueType()) + ", " + "value=" + formatDateTime(((XSCMinExclusive)datetime).getDateTimeValue()) + ", " + "fixed=" + ((((XSCMinExclusive)datetime).isFixed()) ? "true" : "false")
						));
				} catch (XMLSchemaException e) {
				}
				{
					XSCAnnotation annotation = ((XSCMinExclusive)datetime).getAnnotation();
					if (annotation != null)
						writeAnnotation(annotation, top + "	");
				}
				break;
			case 10:
				try {
					writeLine(new String(top + "#MinInclusive: " + facetTypeName(datetime.getFacetType()) + ", " + "type=" + valueTypeName(((XSCMinInclusive)datetime).getValueType()) + ", " + "value=" + formatDateTime(((XSCMinInclusive)datetime).getDateTimeValue()) + ", " + "fixed=" + ((((XSCMinInclusive)datetime).isFixed()) ? "true" : "false")
						));
				} catch (XMLSchemaException e) {
				}
				{
					XSCAnnotation annotation = ((XSCMinInclusive)datetime).getAnnotation();
					if (annotation != null)
						writeAnnotation(annotation, top + "	");
				}
				break;
			}
	}


	/*
	 * Value Type Duration
	 */
	void writeRangeFacetsAsDuration(XSCConstraintFacet duration,String top) {

		// Durations are fetched first and then shown through their getValue text; a failed fetch
		// skips the line but not the annotation.
		switch(duration.getFacetType())
			{
			case 7:
				try {
					XSDuration temp = ((XSCMaxInclusive)duration).getDurationValue();
					writeLine(new String(top + "#MaxInclusive: " + facetTypeName(duration.getFacetType()) + ", " + "type=" + valueTypeName(((XSCMaxInclusive)duration).getValueType()) + ", " + "value=" + temp.getValue() + ", " + "fixed=" + ((((XSCMaxInclusive)duration).isFixed()) ? "true" : "false")
						));
				} catch (XMLSchemaException e) {
				}
				{
					XSCAnnotation annotation = ((XSCMaxInclusive)duration).getAnnotation();
					if (annotation != null)
						writeAnnotation(annotation, top + "	");
				}
				break;
			case 8:
				try {
					XSDuration temp = ((XSCMaxExclusive)duration).getDurationValue();
					writeLine(new String(top + "#MaxExclusive: " + facetTypeName(duration.getFacetType()) + ", " + "type=" + valueTypeName(((XSCMaxExclusive)duration).getValueType()) + ", " + "value=" + temp.getValue() + ", " + "fixed=" + ((((XSCMaxExclusive)duration).isFixed()) ? "true" : "false")
						));
				} catch (XMLSchemaException e) {
				}
				{
					XSCAnnotation annotation = ((XSCMaxExclusive)duration).getAnnotation();
					if (annotation != null)
						writeAnnotation(annotation, top + "	");
				}
				break;
			case 9:
				try {
					XSDuration temp = ((XSCMinExclusive)duration).getDurationValue();
					writeLine(new String(top + "#MinExclusive: " + facetTypeName(duration.getFacetType()) + ", " + "type=" + valueTypeName(((XSCMinExclusive)duration).getValueType()) + ", " + "value=" + temp.getValue() + ", " + "fixed=" + ((((XSCMinExclusive)duration).isFixed()) ? "true" : "false")
						));
				} catch (XMLSchemaException e) {
				}
				{
					XSCAnnotation annotation = ((XSCMinExclusive)duration).getAnnotation();
					if (annotation != null)
						writeAnnotation(annotation, top + "	");
				}
				break;
			case 10:
				try {
					XSDuration temp = ((XSCMinInclusive)duration).getDurationValue();
					writeLine(new String(top + "#MinInclusive: " + facetTypeName(duration.getFacetType()) + ", " + "type=" + valueTypeName(((XSCMinInclusive)duration).getValueType()) + ", " + "value=" + temp.getValue() + ", " + "fixed=" + ((((XSCMinInclusive)duration).isFixed()) ? "true" : "false")
						));
				} catch (XMLSchemaException e) {
				}
				{
					XSCAnnotation annotation = ((XSCMinInclusive)duration).getAnnotation();
					if (annotation != null)
						writeAnnotation(annotation, top + "	");
				}
				break;
			}
	}

	/*
	 * Value Type Byte
	 */
	void writeRangeFacetsAsByte(XSCConstraintFacet bytes,String top) {
		// Byte range values come from getByteValue and are concatenated as returned.
		switch(bytes.getFacetType())
			{
			case 7:
				try {
					writeLine(new String(top + "#MaxInclusive: " + facetTypeName(bytes.getFacetType()) + ", " + "type=" + valueTypeName(((XSCMaxInclusive)bytes).getValueType()) + ", " + "value=" + ((XSCMaxInclusive)bytes).getByteValue() + ", " + "fixed=" + ((((XSCMaxInclusive)bytes).isFixed()) ? "true" : "false")
						));
				} catch (XMLSchemaException e) {
				}
				{
					XSCAnnotation annotation = ((XSCMaxInclusive)bytes).getAnnotation();
					if (annotation != null)
						writeAnnotation(annotation, top + "	");
				}
				break;
			case 8:
				try {
					writeLine(new String(top + "#MaxExclusive: " + facetTypeName(bytes.getFacetType()) + ", " + "type=" + valueTypeName(((XSCMaxExclusive)bytes).getValueType()) + ", " + "value=" + ((XSCMaxExclusive)bytes).getByteValue() + ", " + "fixed=" + ((((XSCMaxExclusive)bytes).isFixed()) ? "true" : "false")
						));
				} catch (XMLSchemaException e) {
				}
				{
					XSCAnnotation annotation = ((XSCMaxExclusive)bytes).getAnnotation();
					if (annotation != null)
						writeAnnotation(annotation, top + "	");
				}
				break;
			case 9:
				try {
					writeLine(new String(top + "#MinExclusive: " + facetTypeName(bytes.getFacetType()) + ", " + "type=" + valueTypeName(((XSCMinExclusive)bytes).getValueType()) + ", " + "value=" + ((XSCMinExclusive)bytes).getByteValue() + ", " + "fixed=" + ((((XSCMinExclusive)bytes).isFixed()) ? "true" : "false")
						));
				} catch (XMLSchemaException e) {
				}
				{
					XSCAnnotation annotation = ((XSCMinExclusive)bytes).getAnnotation();
					if (annotation != null)
						writeAnnotation(annotation, top + "	");
				}
				break;
			case 10:
				try {
					writeLine(new String(top + "#MinInclusive: " + facetTypeName(bytes.getFacetType()) + ", " + "type=" + valueTypeName(((XSCMinInclusive)bytes).getValueType()) + ", " + "value=" + ((XSCMinInclusive)bytes).getByteValue() + ", " + "fixed=" + ((((XSCMinInclusive)bytes).isFixed()) ? "true" : "false")
						));
				} catch (XMLSchemaException e) {
				}
				{
					XSCAnnotation annotation = ((XSCMinInclusive)bytes).getAnnotation();
					if (annotation != null)
						writeAnnotation(annotation, top + "	");
				}
				break;
			}
	}


	/*
	 * TotalDigits
	 */
	void writeTotalDigits(XSCTotalDigits totaldigits,String top) {
		// The digit facets print their integer value and fixed flag, followed by any annotation.
		writeLine(new String(top
			+ "#TotalDigits: " + facetTypeName(totaldigits.getFacetType()) + ", " + "value=" + totaldigits.getValue() + ", " + "fixed=" + ((totaldigits.isFixed()) ? "true" : "false")
		));
		XSCAnnotation annotation = totaldigits.getAnnotation();
		if (annotation != null)
			writeAnnotation(annotation, top + "	");
	}

	/*
	 * FractionDigits
	 */
	void writeFractionDigits(XSCFractionDigits fracdigits,String top) {
		writeLine(new String(top
			+ "#FractionDigits: " + facetTypeName(fracdigits.getFacetType()) + ", " + "value=" + fracdigits.getValue() + ", " + "fixed=" + ((fracdigits.isFixed()) ? "true" : "false")
		));
		XSCAnnotation annotation = fracdigits.getAnnotation();
		if (annotation != null)
			writeAnnotation(annotation, top + "	");
	}




	//-----------------------------------
	// Utility
	//-----------------------------------

    // Lower-case hexadecimal text of the bytes
    String hexString(byte[] bytes)
    {
        // Each byte becomes two characters, high nibble first. The byte is widened to a
        // sign-extended int; shifting it left 24 moves its 8 bits to the top, and the unsigned
        // shift right by 28 keeps the high four. Shifting left 28 and then right 28 keeps the low
        // four. For byte 0xAB: 0xAB000000 >>> 28 = 10 gives "a", and 0xB0000000 >>> 28 = 11 gives
        // "b", so the result is "ab".
        String hexdigit[]={"0","1","2","3","4","5","6","7","8","9","a","b","c","d","e","f"};
        StringBuffer buffer = new StringBuffer();
        
        for(int i=0 ; i<bytes.length ; i++) {
			buffer.append(hexdigit[(bytes[i] << 24) >>> 28]);
			buffer.append(hexdigit[(bytes[i] << 28) >>> 28]);
        }
        return buffer.toString();
    }
    

    // Base64 text of the bytes, padded with '='
    String base64String(byte[] input)
    {
        // The table is the standard Base64 alphabet: A to Z for indexes 0 to 25, a to z for 26 to
        // 51, the digits for 52 to 61, then + and /.
        byte[] uutab = new byte[64];
    	boolean lastIO = false;
    	boolean running = true;
    	int inputpt = 0;
    	String output = new String();
    	int len = input.length;
        
        if (false==lastIO)  {
			lastIO = true;
            for(int i=0;i<26;i++){
				uutab[i]=(byte)('A'+i);
				uutab[i+26]=(byte)('a'+i);
            }
            for(int i=0;i<10;i++) {
				uutab[i+52]=(byte)('0'+i);
            }
			uutab[62]='+';
			uutab[63]='/';
        }
        
        // Each pass reads up to three input bytes into a fresh zero-filled work1 and produces four
        // output characters. Reaching the end of the input stops the loop after the current pass.
        // A pass that read nothing writes nothing, so empty input returns empty text, and an input
        // whose length is a multiple of 3 adds no padding group.
        while (true==running) {
			byte[] work1 = new byte[3];
            byte[] work2 = new byte[4];
			int len2 = 0;
			while (len2 < 3) {
				if (inputpt==len) {
					running = false;
					break;
				}
				work1[len2] = (input[inputpt]);
				len2++;
				inputpt++;
			}
			if (len2>0) {
				// Splits 24 bits into four 6-bit indexes: the top six bits of byte 0; its low two
				// bits with the top four of byte 1; the low four of byte 1 with the top two of
				// byte 2; and the low six of byte 2. Each left shift by 24 clears the
				// sign-extension bits before the unsigned shift. For "Man" (77, 97, 110) the
				// indexes are 19, 22, 5 and 46, giving "TWFu".
				work2[0] = uutab[work1[0] << 24 >>> 26];
				work2[1] = uutab[(work1[0]& 0x3) << 4 | (work1[1]<< 24) >>> 28] ;
				work2[2] = uutab[(work1[1]& 0xf) << 2 | (work1[2]<< 24) >>> 30];
				work2[3] = uutab[(work1[2]& 0x3f)];
				// Bytes that were not read stay zero, and their output positions are replaced by
				// '='. One remaining byte gives two pads, so "M" becomes "TQ=="; two remaining
				// bytes give one pad.
				if (len2<3) {
					work2[3] = (byte)'=';
					if (len2<2) { 
						work2[2] = (byte)'=';
					}
				}
                
                String pstr = new String(work2);
				output = output + pstr;
            }
        }
        return output;
    } // base64String
      
	/**
	 * Command-line entry point. The single argument is a schema path without its .xsd extension.
	 * The base name plus ".xsd" is used both to load the schema and to look it up again, and the
	 * dump goes to the base name plus "_xsd.txt".
	 */
	public static void main(String[] args) throws Exception
    {
		// With no argument, a usage message is printed and the process exits with status -1.
		if (args.length == 0) {
			System.out.println("usage: schema_parser スキーマファイル名(URI指定で拡張子指定なし)");
            System.exit(-1);
		}

        try {
            // The pool parses the schema and keeps it, so it can be fetched back by the same URI
            // string.
            XMLSchemaPool psool = new XMLSchemaPool();
            System.out.println("スキーマファイルの解析処理");
            System.out.print(" args:" + args[0]);
			psool.loadSchema(new InputSource(args[0] + ".xsd"));
            System.out.println(" ---> OK");

            System.out.println("スキーマファイル情報の取り出し処理");
            System.out.print(" args:" + args[0]);
			XSCSchema schemaRoot = psool.getSchemaByURI(args[0] + ".xsd");
            // A null root means the pool holds nothing under that string. NG is printed and no
            // output file is created.
            if (schemaRoot == null) {
                System.out.println(" ---> NG");
            } else {
            	System.out.println(" ---> OK");
                SchemaComponentDump s = new SchemaComponentDump();
                // Traverse writes through this writer, and main closes it once the dump returns.
                FileWriter SchemaFile = new FileWriter(args[0] + "_xsd.txt");
                s.Traverse(schemaRoot,SchemaFile);
                SchemaFile.close();
            }
            
        } catch(XMLSchemaException ex) {
            // Schema and SAX failures are reported with their message and a stack trace. A
            // NullPointerException, which null parts of the component tree can raise inside the
            // write methods, gets its own label, and any other exception is caught last. "End" is
            // printed afterwards in every case.
            System.out.println(" ---> XMLSchemaException : " + ex.getMessage());
            ex.printStackTrace();
		} catch(SAXException ex){
            System.out.println(" ---> SAXException : " + ex.getMessage());
            ex.printStackTrace();
        } catch(NullPointerException ex) {
            System.out.println(" ---> NullPointerException : ");
            ex.printStackTrace();
        } catch (Exception ex) {
            System.out.println(" ---> Exception : ");
            ex.printStackTrace();
        }
		System.out.println("End");
    }


}
