/*
 * Holds the top-level components of one XML Schema document and resolves qualified names against
 * it and against the schemas it imports, includes, redefines, is referred to by or lists as
 * chameleons. A schema has two phases. While compiled is false, the add methods append to Vectors
 * with duplicate checks, and the find methods search those Vectors and walk linked schemas,
 * guarded against cycles by the searching flag. compile() then copies each Vector into a fixed
 * array, empties the Vectors, resolves element declarations and freezes complex types and model
 * groups. After that the get methods answer from the arrays and the find methods hand off to them,
 * while the Visited methods walk included and referring schemas with a caller-supplied set.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.XMLSchemaPool;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSAbsolutePath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Vector;

/**
 * Extends XSCAbstractSchemaComponent; the namespaceNameList handed to its constructor is read here
 * as a field, both to intern namespace strings into integer ids and to reach the shared built-in
 * type instances.
 */
public class XSCSchema extends 
  XSCAbstractSchemaComponent {
  
  /**
   * Pool read only by findTypeDefinition, as the last resort for XML Schema namespace names; it
   * stays null until setSchemaPool or the copy constructor assigns it.
   */
  private XMLSchemaPool schemaPool;
  
  /**
   * Set through setOwner or the copy constructor; within this class only getOwnerSchema reads it.
   */
  private XSCSchema ownerSchema;
  
  /**
   * Set through setOwner or the copy constructor; within this class only getOwnerComponent reads
   * it.
   */
  private XMLSchemaComponent ownerComponent;
  
  /**
   * Selects the phase: false means Vectors, duplicate checks and find methods that walk linked
   * schemas; true means arrays and get methods. Only compile() sets it, and nothing clears it.
   */
  private boolean compiled = false;

  /**
   * Interned id of the target namespace; lookups intern the requested namespace and compare ids,
   * so equal strings match through the list instead of by string comparison. Stays 0 until
   * setTargetNamespace runs.
   */
  private int targetNamespaceId = 0;
  
  /**
   * Location string that getImportedSchema and getRedefinedSchema compare against an escaped URI,
   * and getIncludedSchema compares against the raw location.
   */
  private String systemId;

  /**
   * Schemas added by addImportedSchema; for names outside the target namespace, lookups try only
   * those whose target namespace equals the requested one.
   */
  private final Vector importedSchemas;
  
  /**
   * For target-namespace names, lookups search these after this schema's own components.
   */
  private final Vector includedSchemas;
  
  /**
   * Searched last for target-namespace names, and the schemas into which the replace methods push
   * a replacement.
   */
  private final Vector redefinedSchemas;
  
  /**
   * Building-phase store of type definitions, null slots allowed; compile() copies it into
   * typeDefinitionArray and empties it.
   */
  private final Vector typeDefinitions;
    
  private XSCDataTypeDefinition[] typeDefinitionArray;    
    
  /**
   * Slots appended to typeDefinitions, nulls included; after compile() it equals the array length
   * and bounds every array loop.
   */
  private int typeCount = 0;
  
  /**
   * Holds the 45 built-in instances loaded by initBuiltinTypes until compile() moves them into
   * builtinTypeArray.
   */
  private final Vector builtinTypes;
  
  private XSCDataTypeDefinition[] builtinTypeArray;
  
  private final Vector attributeDeclarations;
  
  private XSCAttributeDeclaration[] attributeDeclarationArray;
  
  private int attributeDeclarationCount = 0;
  
  /**
   * Local name to element declaration while building; put() doubles as the duplicate check and
   * findElementDeclaration reads it. compile() clears it.
   */
  private final HashMap elementDeclarationMap;
  
  /**
   * The same declarations in insertion order, which the map does not keep; compile() and
   * findElementDeclarationVisited read it.
   */
  private final LinkedHashSet elementDeclarationSet;
    
  private XSCElementDeclaration[] elementDeclarationArray;    
  
  /**
   * Raised only by a successful addElementDeclaration, so unlike the other counters it never
   * counts a null.
   */
  private int elementDeclarationCount = 0;
  
  private final Vector attributeGroupDefinitions;
    
  private XSCAttributeGroupDefinition[] attributeGroupDefinitionArray;
  
  private int attributeGroupDefinitionCount = 0;
  
  private final Vector modelGroupDefinitions;
    
  private XSCModelGroupDefinition[] modelGroupDefinitionArray;
  
  private int modelGroupDefinitionCount = 0;
  
  private final Vector notationDeclarations;
    
  private XSCNotationDeclaration[] notationDeclarationArray;
  
  private int notationDeclarationCount = 0;
  
  /**
   * Annotations in arrival order until compile() moves them to annotationArray.
   */
  private final Vector annotations;
    
  private XSCAnnotation[] annotationArray;
  
  private int annotationCount = 0;
  
  /**
   * Filled only through addImportedRecursiveSchema and returned by getImportedRecursive; no lookup
   * in this class reads it.
   */
  private final Vector importedRecursiveSchemas;
  
  /**
   * Filled only through addIncludedRecursiveSchema and returned by getIncludedRecursive; no lookup
   * here reads it.
   */
  private final Vector includedRecursiveSchemas;
  
  /**
   * Filled only through addRedefinedRecursiveSchema and returned by getRedefinedRecursive; no
   * lookup here reads it.
   */
  private final Vector redefinedRecursiveSchemas;
  
  /**
   * Schemas added by addReferringSchema. The type, attribute group and model group find methods
   * and all four Visited methods search them; the attribute, element and notation find methods do
   * not.
   */
  private final Vector referringSchemas;
  
  /**
   * Read only by findAttributeGroupDefinition and findModelGroupDefinition, which search these
   * before this schema's own definitions.
   */
  private final Vector chameleonSchemas;
  
  /**
   * Re-entrancy guard shared by all find and replace methods of this schema: while one runs, a
   * nested call that reaches this schema again returns null or does nothing. Example: A includes B
   * and B lists A as referring; A.findTypeDefinition raises A's flag and asks B, B asks A, and
   * that inner call returns null at once instead of recursing forever.
   */
  private boolean searching = false;
  
  /**
   * Starts an empty, uncompiled schema with no pool, owners or system id. Loading the built-ins
   * here lets findTypeDefinition answer XML Schema namespace names before any type is added.
   */
  XSCSchema(NamespaceNameList namespaceNameList) {
    super(namespaceNameList);
    importedSchemas = new Vector();
    includedSchemas = new Vector();
    redefinedSchemas = new Vector();
    typeDefinitions = new Vector();
    attributeDeclarations = new Vector();
    elementDeclarationMap = new HashMap();
    elementDeclarationSet = new LinkedHashSet();
    attributeGroupDefinitions = new Vector();
    modelGroupDefinitions = new Vector();
    notationDeclarations = new Vector();
    annotations = new Vector();
    importedRecursiveSchemas = new Vector();
    includedRecursiveSchemas = new Vector();
    redefinedRecursiveSchemas = new Vector();
    referringSchemas = new Vector();
    chameleonSchemas = new Vector();
    builtinTypes = new Vector();
    initBuiltinTypes();
  }
    
  /**
   * Builds a schema that mirrors ref but hangs under owner. Each Vector, the map and the set are
   * new containers holding the same component objects, while every array field is the very same
   * array object as in ref. A slot written after compile, as addTypeDefinition does, is therefore
   * seen through both schemas.
   */
  XSCSchema(XSCSchema ref, XSCSchema owner, XMLSchemaPool schemaPool) {
    super(ref.namespaceNameList);
    this.schemaPool = schemaPool;
    // The copy's owner schema is owner's own owner schema, while owner itself becomes the owner
    // component.
    this.ownerSchema = owner.ownerSchema;
    this.ownerComponent = owner;
    this.compiled = ref.compiled;
    this.targetNamespaceId = ref.targetNamespaceId;
    this.systemId = ref.systemId;
    this.importedSchemas = new Vector(ref.importedSchemas);
    this.redefinedSchemas = new Vector(ref.redefinedSchemas);
    this.includedSchemas = new Vector(ref.includedSchemas);
    this.typeDefinitions = new Vector(ref.typeDefinitions);
    this.typeDefinitionArray = ref.typeDefinitionArray;
    this.typeCount = ref.typeCount;
    this.builtinTypes = new Vector(ref.builtinTypes);
    this.builtinTypeArray = ref.builtinTypeArray;
    this.attributeDeclarations = new Vector(ref.attributeDeclarations);
    this.attributeDeclarationArray = ref.attributeDeclarationArray;
    this.attributeDeclarationCount = ref.attributeDeclarationCount;
    this.elementDeclarationMap = new HashMap(ref.elementDeclarationMap);
    this.elementDeclarationSet = new LinkedHashSet(ref.elementDeclarationSet);
    this.elementDeclarationArray = ref.elementDeclarationArray;
    this.elementDeclarationCount = ref.elementDeclarationCount;
    this.attributeGroupDefinitions = new Vector(ref.attributeGroupDefinitions);
    this.attributeGroupDefinitionArray = ref.attributeGroupDefinitionArray;
    this.attributeGroupDefinitionCount = ref.attributeGroupDefinitionCount;
    this.modelGroupDefinitions = new Vector(ref.modelGroupDefinitions);
    this.modelGroupDefinitionArray = ref.modelGroupDefinitionArray;
    this.modelGroupDefinitionCount = ref.modelGroupDefinitionCount;
    this.notationDeclarations = new Vector(ref.notationDeclarations);
    this.notationDeclarationArray = ref.notationDeclarationArray;
    this.notationDeclarationCount = ref.notationDeclarationCount;
    this.annotations = new Vector(ref.annotations);
    this.annotationArray = ref.annotationArray;
    this.annotationCount = ref.annotationCount;
    this.importedRecursiveSchemas = new Vector(ref.importedRecursiveSchemas);
    this.includedRecursiveSchemas = new Vector(ref.includedRecursiveSchemas);
    this.redefinedRecursiveSchemas = new Vector(ref.redefinedRecursiveSchemas);
    this.referringSchemas = new Vector(ref.referringSchemas);
    this.chameleonSchemas = new Vector(ref.chameleonSchemas);
    // The guard is copied as well, so a copy taken while ref is searching starts with its flag
    // raised.
    this.searching = ref.searching;
  }

  /**
   * Sets the target namespace.
   *
   * @param targetNamespace The target namespace
   */
  final void setTargetNamespace(String targetNamespace) {
    // Stores only the interned id; getTargetNamespace turns it back into the string through the
    // same list.
    targetNamespaceId = namespaceNameList.intern(targetNamespace);
  }

  /**
   * Returns the target namespace.
   *
   * @return The target namespace
   */
  public final String getTargetNamespace() {
    return (String) namespaceNameList.get(targetNamespaceId);
  }

  /**
   * Adds a type definition.
   *
   * @param typeDefinition Type definition
   * @throws XMLSchemaException An exception relating to the component model error
   */
  final void addTypeDefinition(XSCDataTypeDefinition typeDefinition) throws XMLSchemaException {
    // Once compiled, no slot can be added. The definition replaces the array entry with the same
    // target namespace (null matching null) and the same name, and if no entry matches it is
    // dropped without an error.
    if (compiled) {
      // The loop condition accepts a null array, which compile() leaves when no type was ever
      // added; then nothing is replaced.
      for (int t=0; typeDefinitionArray != null && t<typeDefinitionArray.length; t++) {
        XSCDataTypeDefinition type = typeDefinitionArray[t];
        if (type == null) {
          continue;
        }
        if ((((type.getTargetNamespace() == null) && (typeDefinition.getTargetNamespace() == null)) ||
            ((type.getTargetNamespace() != null) && (type.getTargetNamespace().equals(typeDefinition.getTargetNamespace())))) &&
            (type.getName().equals(typeDefinition.getName()))) {
          // Because copies made by the copy constructor share this array, the replacement is
          // visible through them too.
          typeDefinitionArray[t] = typeDefinition;
          return;
        }
      }
      return;
    }
    // A null still takes a slot and raises typeCount, so the count keeps matching the Vector size;
    // every search skips such slots.
    if (typeDefinition == null) {
      typeDefinitions.addElement(typeDefinition);
      typeCount++;
      return;
    }
    String name;
    String targetNamespace;
    // Name and namespace are read through the concrete class; anything that is not a simple type
    // definition is treated as a complex one.
    if (typeDefinition.isSimpleTypeDefinition()) {
      name = ((XSCSimpleTypeDefinition) typeDefinition).getName();
      targetNamespace = ((XSCSimpleTypeDefinition) typeDefinition).getTargetNamespace();
    }
    else {
      name = ((XSCComplexTypeDefinition) typeDefinition).getName();
      targetNamespace = ((XSCComplexTypeDefinition) typeDefinition).getTargetNamespace();
    }
    // Linear duplicate check over every earlier slot, using null-aware equality on name and
    // namespace.
    for (int t=0; t<typeCount; t++) {
      XSCDataTypeDefinition type = (XSCDataTypeDefinition) typeDefinitions.elementAt(t);
      if (type == null) {
        continue;
      }
      String _name;
      String _targetNamespace;
      if (type.isSimpleTypeDefinition()) {
        _name = ((XSCSimpleTypeDefinition) type).getName();
        _targetNamespace = ((XSCSimpleTypeDefinition) type).getTargetNamespace();
      }
      else {
        _name = ((XSCComplexTypeDefinition) type).getName();
        _targetNamespace = ((XSCComplexTypeDefinition) type).getTargetNamespace();
      }
      // Two nulls count as equal for both fields. Example: adding a complex type price in urn:a
      // when a simple type price in urn:a exists throws code 6116 with {urn:a, price}; with both
      // namespaces null it throws 6115 with {price}. The same name in another namespace is
      // accepted.
      if (((_name != null && _name.equals(name)) || (_name == null && _name == name)) && ((_targetNamespace != null && _targetNamespace.equals(targetNamespace)) || (_targetNamespace == null && _targetNamespace == targetNamespace))) {
        if (targetNamespace != null) {
          throw new XMLSchemaException((short) 6116, new String[] {targetNamespace, name});
        }
        else {
          throw new XMLSchemaException((short) 6115, new String[] {name});
        }
      }
    }
    typeDefinitions.addElement(typeDefinition);
    typeCount++;
  }
  
  /**
   * Replaces a type definition, also in the redefined schemas.
   *
   * @param typeDefinition Type definition
   * @throws XMLSchemaException An exception relating to the component model error
   */
  final void replaceTypeDefinition(XSCDataTypeDefinition typeDefinition) throws XMLSchemaException {
    // Swaps the first Vector slot whose name and namespace match, then pushes the same definition
    // into each redefined schema other than this one. If nothing matches, nothing changes and
    // nothing is pushed.
    if (typeDefinition == null) {
      return;
    }
    // Cycle guard: a schema already replacing or searching ignores the call, so two schemas that
    // redefine each other each replace once and stop.
    if (searching) {
      return;
    }
    searching = true;
    String name;
    String targetNamespace;
    if (typeDefinition.isSimpleTypeDefinition()) {
      name = ((XSCSimpleTypeDefinition) typeDefinition).getName();
      targetNamespace = ((XSCSimpleTypeDefinition) typeDefinition).getTargetNamespace();
    }
    else {
      name = ((XSCComplexTypeDefinition) typeDefinition).getName();
      targetNamespace = ((XSCComplexTypeDefinition) typeDefinition).getTargetNamespace();
    }
    for (int t=0; t<typeCount; t++) {
      XSCDataTypeDefinition type = (XSCDataTypeDefinition) typeDefinitions.elementAt(t);
      if (type == null) {
        continue;
      }
      String _name;
      String _targetNamespace;
      if (type.isSimpleTypeDefinition()) {
        _name = ((XSCSimpleTypeDefinition) type).getName();
        _targetNamespace = ((XSCSimpleTypeDefinition) type).getTargetNamespace();
      }
      else {
        _name = ((XSCComplexTypeDefinition) type).getName();
        _targetNamespace = ((XSCComplexTypeDefinition) type).getTargetNamespace();
      }
      if (((_name != null && _name.equals(name)) || (_name == null && _name == name)) && ((_targetNamespace != null && _targetNamespace.equals(targetNamespace)) || (_targetNamespace == null && _targetNamespace == targetNamespace))) {
        // The slot keeps its position, so typeCount and the order seen by later searches stay the
        // same.
        typeDefinitions.setElementAt(typeDefinition, t);
        int redefinedSchemasCount = redefinedSchemas.size();
        for (int s=0; s<redefinedSchemasCount; s++) {
          XSCSchema definedSchema = (XSCSchema) redefinedSchemas.elementAt(s);
          if (definedSchema.equals(this)) {
            continue;
          }
          definedSchema.replaceTypeDefinition(typeDefinition);
        }
        // Only the first match is replaced; a later slot with the same name is left as it is.
        break;
      }
    }
    searching = false;
  }
  
  /**
   * Returns the type definitions in the target namespace.
   *
   * @return An array of the type definitions
   */
  public final XSCDataTypeDefinition[] getTypeDefinitions() {
    // Null before compile(), and still null after it when no type was ever added; otherwise
    // typeCount entries, nulls included.
    return typeDefinitionArray;
  }
  
  /**
   * Returns the top-level type definition in the specified namespace.
   *
   * @param namespace The namespace name of the type definition
   * @param name The local name of the type definition
   * @return The type definition
   */
  public final XSCDataTypeDefinition getTypeDefinition(String namespace, String name) {
    // anyType in the XML Schema namespace comes from the shared namespaceNameList instance before
    // any array is read.
    if ("http://www.w3.org/2001/XMLSchema".equals(namespace) && "anyType".equals(name)) {
      return namespaceNameList.anyTypeInstance;
    }
    XSCDataTypeDefinition type = null;
    // Expects a compiled schema: the branches below index arrays that exist only after compile()
    // whenever the matching count is non-zero.
    int namespaceId = namespaceNameList.intern(namespace);
    //Built-in or target namespace type definitions.
    if ("http://www.w3.org/2001/XMLSchema".equals(namespace) || namespaceId == targetNamespaceId) {
      // Own array first, so a type this schema declares under the requested namespace wins over a
      // built-in of that name; included, referring and redefined schemas are not consulted on this
      // path.
      type = findTypeDefinitionInArray(namespace, name, typeDefinitionArray, typeCount);        
      if (type != null) {
        return type;
      }
      if ("http://www.w3.org/2001/XMLSchema".equals(namespace)) {
        // Built-ins are tried only for the XML Schema namespace; compile() always builds
        // builtinTypeArray, so only the compiled state is needed here.
        return findTypeDefinitionInArray(namespace, name, builtinTypeArray, builtinTypeArray.length);
      }
      return null;
    }
    else {
      // Other namespaces come only from direct imports whose target namespace equals the requested
      // one (null matching null). The first import that yields a result wins, and an uncompiled
      // import is asked through its find method.
      Vector schemas = getImportedSchemas();
      int schemasCount = schemas == null ? 0 : schemas.size();
      for (int s=0; s<schemasCount; s++) {
        XSCSchema schema = (XSCSchema) schemas.elementAt(s);
        String _targetNamespace = schema.getTargetNamespace();
        if (((_targetNamespace == null) && (_targetNamespace == namespace)) || ((_targetNamespace != null) && _targetNamespace.equals(namespace))) {
          XSCDataTypeDefinition _type = schema.isCompiled() ? 
            schema.getTypeDefinition(namespace, name) : schema.findTypeDefinition(namespace, name);
          if (_type != null) {
            type = _type;
            break;
          }
        }
      }
    }
    return type;
  }
  
  /**
   * Scans the first max entries, skipping nulls, and returns the first whose name and target
   * namespace both equal the arguments, two nulls counting as equal; max must not exceed the array
   * length.
   */
  private static XSCDataTypeDefinition findTypeDefinitionInArray(String namespace, String name, XSCDataTypeDefinition[] type_array, int max) {
    for (int t=0; t<max; t++) {
      if (type_array[t] == null) {
        continue;
      }
      String _name = type_array[t].getName();
      String _targetNamespace = type_array[t].getTargetNamespace();
      if (((_name != null && _name.equals(name)) || (_name == null && _name == name)) && ((_targetNamespace != null && _targetNamespace.equals(namespace)) || (_targetNamespace == null && _targetNamespace == namespace))) {
        return type_array[t];
      }
    }
    return null;
  }
  
  /**
   * Searches for a global type definition.
   *
   * @param namespace The namespace name of the type definition
   * @param name The local name of the type definition
   * @return The type definition
   */
  final XSCDataTypeDefinition findTypeDefinition(String namespace, String name) {
    // After compile() the Vectors are empty, so the lookup goes to the array-based
    // getTypeDefinition.
    if (compiled) {
      return getTypeDefinition(namespace, name);
    }
    if (searching) {
      return null;
    }
    // The finally block lowers the flag again on every exit, the anyType shortcut and exceptions
    // from nested lookups included.
    searching = true;
    try {
      // For the XML Schema namespace the local scan uses the built-in list; for any other
      // namespace it uses this schema's own definitions, bounded by typeCount.
      Vector type_vector = builtinTypes;
      int max = builtinTypes.size();
      if (!"http://www.w3.org/2001/XMLSchema".equals(namespace)) {
        type_vector = typeDefinitions;
        max = typeCount;
      }
      else if ("anyType".equals(name)) {
        return namespaceNameList.anyTypeInstance;
      }
      XSCDataTypeDefinition type = null;
      //Target namespace.
      int namespaceId = namespaceNameList.intern(namespace);
      //Built-in or target namespace type definitions.
      if ("http://www.w3.org/2001/XMLSchema".equals(namespace) || namespaceId == targetNamespaceId) {
        for (int t=0; t<max; t++) {
          XSCDataTypeDefinition _type = (XSCDataTypeDefinition) type_vector.elementAt(t);
          if (_type == null) {
            continue;
          }
          // Both branches compare name and namespace with null-aware equality; the split only
          // selects the class used to read them.
          if (_type.isSimpleTypeDefinition()) {
            String _name = ((XSCSimpleTypeDefinition) _type).getName();
            String _targetNamespace = ((XSCSimpleTypeDefinition) _type).getTargetNamespace();
            if (((_name != null && _name.equals(name)) || (_name == null && _name == name)) && ((_targetNamespace != null && _targetNamespace.equals(namespace)) || (_targetNamespace == null && _targetNamespace == namespace))) {
              return (XSCSimpleTypeDefinition) _type;
            }
          }
          else {
            String _name = ((XSCComplexTypeDefinition) _type).getName();
            String _targetNamespace = ((XSCComplexTypeDefinition) _type).getTargetNamespace();
            if (((_name != null && _name.equals(name)) || (_name == null && _name == name)) && ((_targetNamespace != null && _targetNamespace.equals(namespace)) || (_targetNamespace == null && _targetNamespace == namespace))) {
              return (XSCComplexTypeDefinition) _type;
            }
          }
        }
        Vector included = getIncludedSchemas();
        int schemasCount = included == null ? 0 : included.size();
        for (int s=0; s<schemasCount; s++) {
          XSCSchema schema = (XSCSchema) included.elementAt(s);
          if (schema.equals(this)) {
            continue;
          }
          XSCDataTypeDefinition _type = schema.isCompiled() ? 
            schema.getTypeDefinition(namespace, name) : schema.findTypeDefinition(namespace, name);
          if (_type != null) {
            type = _type;
            break;
          }
        }
        // Each later source is consulted only when every earlier one found nothing, so an included
        // schema shadows a referring one with the same type name.
        if (type == null) {
          schemasCount = referringSchemas == null ? 0 : referringSchemas.size();
          for (int s=0; s<schemasCount; s++) {
            XSCSchema schema = (XSCSchema) referringSchemas.elementAt(s);
            if (schema.equals(this)) {
              continue;
            }
            XSCDataTypeDefinition _type = schema.isCompiled() ? 
              schema.getTypeDefinition(namespace, name) : schema.findTypeDefinition(namespace, name);
            if (_type != null) {
              type = _type;
              break;
            }
          }
        }
        if (type == null) {
          Vector redefined = null;
          redefined = getRedefinedSchemas();
          schemasCount = redefined == null ? 0 : redefined.size();
          for (int s=0; s<schemasCount; s++) {
            XSCSchema schema = (XSCSchema) redefined.elementAt(s);
            if (schema.equals(this)) {
              continue;
            }
            XSCDataTypeDefinition _type = schema.isCompiled() ? 
              schema.getTypeDefinition(namespace, name) : schema.findTypeDefinition(namespace, name);
            if (_type != null) {
              type = _type;
              break;
            }
          }
        }
        // Pool fallback; it dereferences schemaPool, so the pool must be set before a built-in
        // name missing from the local list reaches this point.
        if (type == null && "http://www.w3.org/2001/XMLSchema".equals(namespace)) {
          ArrayList w3cSchemas = schemaPool.getSchemaByTargetNamespace("http://www.w3.org/2001/XMLSchema");
          for (int s=0; s<w3cSchemas.size(); s++) {
            XSCSchema schema = (XSCSchema) w3cSchemas.get(s);
            XSCDataTypeDefinition _type = schema.isCompiled() ? 
              schema.getTypeDefinition(namespace, name) : schema.findTypeDefinition(namespace, name);
            if (_type != null) {
              type = _type;
              break;
            }
          }
        }
      }
      else {
        // Names outside the target and XML Schema namespaces are resolved only through direct
        // imports with a matching target namespace.
        Vector imported = getImportedSchemas();
        int schemasCount = imported == null ? 0 : imported.size();
        for (int s=0; s<schemasCount; s++) {
          XSCSchema schema = (XSCSchema) imported.elementAt(s);
          String _targetNamespace = schema.getTargetNamespace();
          if (((_targetNamespace == null) && (_targetNamespace == namespace)) || ((_targetNamespace != null) && _targetNamespace.equals(namespace))) {
            XSCDataTypeDefinition _type = schema.isCompiled() ? 
              schema.getTypeDefinition(namespace, name) : schema.findTypeDefinition(namespace, name);
            if (_type != null) {
              type = _type;
              break;
            }
          }
        }
      }
      return type;
    }
    finally {
      searching = false;
    }
  }
  
  /**
   * Local-name search that ignores namespaces: this schema's types, then included schemas from
   * last added to first, then referring schemas likewise. Each schema reached goes into the
   * caller's set and stays there, which ends cycles and makes a reused set skip schemas already
   * visited; the searching flag plays no part.
   */
  final XSCDataTypeDefinition findTypeDefinitionVisited(String name, Set visited) {
    if (visited.contains(this)) {
      return null;
    }
    visited.add(this);
    XSCDataTypeDefinition result = null;
    // Reads the array once compiled and the Vector before, both bounded by typeCount.
    for (int t=0, top=this.typeCount; t<top; t++) {
      XSCDataTypeDefinition type = isCompiled() ? 
        typeDefinitionArray[t] : (XSCDataTypeDefinition) typeDefinitions.elementAt(t);
      if (type == null) {
        continue;
      }
      String _name = type.getName();
      if ((_name != null && _name.equals(name)) || (_name == null && _name == name)) {
        return type;
      }
    }
    for (int i=includedSchemas.size()-1; i>=0; i--) {
      result = ((XSCSchema) includedSchemas.get(i)).findTypeDefinitionVisited(name, visited);
      if (result != null) {
        return result;
      }
    }
    for (int i=referringSchemas.size()-1; i>=0; i--) {
      result = ((XSCSchema) referringSchemas.get(i)).findTypeDefinitionVisited(name, visited);
      if (result != null) {
        return result;
      }
    }
    return null;
  }
    
  /**
   * Adds an attribute declaration.
   *
   * @param attributeDeclaration Attribute declaration
   * @throws XMLSchemaException An exception relating to the component model error
   */
  final void addAttributeDeclaration(XSCAttributeDeclaration attributeDeclaration) throws XMLSchemaException {
    // After compile() the array cannot grow, so the declaration is not stored.
    if (compiled) {
      return;
    }
    // A null still takes a slot and raises the count, keeping the count equal to the Vector size;
    // searches skip it.
    if (attributeDeclaration == null) {
      attributeDeclarations.addElement(attributeDeclaration);
      attributeDeclarationCount++;
      return;
    }
    String name = attributeDeclaration.getName();
    String targetNamespace = attributeDeclaration.getTargetNamespace();
    for (int a=0; a<attributeDeclarationCount; a++) {
      XSCAttributeDeclaration _attribute = (XSCAttributeDeclaration) attributeDeclarations.elementAt(a);
      if (_attribute == null) {
        continue;
      }
      String _name = _attribute.getName();
      String _targetNamespace = _attribute.getTargetNamespace();
      // Name and namespace must both match, two nulls counting as equal; a duplicate throws code
      // 6110 with {namespace, name}, or 6109 with {name} when the namespace is null.
      if (((_name != null && _name.equals(name)) || (_name == null && _name == name)) && ((_targetNamespace != null && _targetNamespace.equals(targetNamespace)) || (_targetNamespace == null && _targetNamespace == targetNamespace))) {
        if (targetNamespace != null) {
          throw new XMLSchemaException((short) 6110, new String[] {targetNamespace, name});
        }
        else {
          throw new XMLSchemaException((short) 6109, new String[] {name});
        }
      }
    }
    attributeDeclarations.addElement(attributeDeclaration);
    attributeDeclarationCount++;
  }
  
  /**
   * Returns the top-level attribute declaration in the target namespace.
   *
   * @return An array of the attribute declarations
   */
  public final XSCAttributeDeclaration[] getAttributeDeclarations() {
    return attributeDeclarationArray;
  }
  
  /**
   * Returns the top-level attribute declaration in the specified namespace.
   *
   * @param namespace The namespace name of the attribute declaration
   * @param name The local name of the attribute declaration
   * @return The attribute declaration
   */
  public final XSCAttributeDeclaration getAttributeDeclaration(String namespace, String name) {
    XSCAttributeDeclaration attributeDeclaration = null;
    int namespaceId = namespaceNameList.intern(namespace);
    // Inside the target namespace only the local name is compared against the compiled array; the
    // entries' own namespaces are not checked.
    if (namespaceId == targetNamespaceId) {
      for (int a=0; a<attributeDeclarationCount; a++) {
        if (attributeDeclarationArray[a] == null) {
          continue;
        }
        String _name = attributeDeclarationArray[a].getName();
        if (((_name != null && _name.equals(name)) || (_name == null && _name == name))) {
          return attributeDeclarationArray[a];
        }
      }
      return null;
    }
    else {
      // Other namespaces go through direct imports with a matching target namespace, first result
      // winning, as in getTypeDefinition.
      Vector schemas = getImportedSchemas();
      int schemasCount = schemas == null ? 0 : schemas.size();
      for (int s=0; s<schemasCount; s++) {
        XSCSchema schema = (XSCSchema) schemas.elementAt(s);
        String _targetNamespace = schema.getTargetNamespace();
        if (((_targetNamespace == null) && (_targetNamespace == namespace)) || ((_targetNamespace != null) && _targetNamespace.equals(namespace))) {
          XSCAttributeDeclaration _attributeDeclaration = schema.isCompiled() ? 
            schema.getAttributeDeclaration(namespace, name) : schema.findAttributeDeclaration(namespace, name);
          if (_attributeDeclaration != null) {
            attributeDeclaration = _attributeDeclaration;
            break;
          }
        }
      }
    }
    return attributeDeclaration;
  }
    
  /**
   * Searches for a global attribute declaration.
   *
   * @param namespace The namespace name of the attribute declaration
   * @param name The local name of the attribute declaration
   * @return The attribute declaration
   */
  final XSCAttributeDeclaration findAttributeDeclaration(String namespace, String name) {
    // After compile() the lookup goes to the array-based getAttributeDeclaration.
    if (compiled) {
      return getAttributeDeclaration(namespace, name);
    }
    if (searching) {
      return null;
    }
    // Building-phase order for the target namespace: own declarations, then included, then
    // redefined schemas; referring schemas are not searched here. Each return lowers the flag by
    // hand before leaving.
    searching = true;
    int namespaceId = namespaceNameList.intern(namespace);
    if (namespaceId == targetNamespaceId) {
      for (int a=0; a<attributeDeclarationCount; a++) {
        XSCAttributeDeclaration _attributeDeclaration = (XSCAttributeDeclaration) attributeDeclarations.elementAt(a);
        if (_attributeDeclaration == null) {
          continue;
        }
        String _name = _attributeDeclaration.getName();
        if (((_name != null && _name.equals(name)) || (_name == null && _name == name))) {
          searching = false;
          return _attributeDeclaration;
        }
      }
      Vector included = getIncludedSchemas();
      int schemasCount = included == null ? 0 : included.size();
      for (int s=0; s<schemasCount; s++) {
        XSCSchema schema = (XSCSchema) included.elementAt(s);
        if (schema.equals(this)) {
          continue;
        }
        XSCAttributeDeclaration _attributeDeclaration = schema.isCompiled() ? 
          schema.getAttributeDeclaration(namespace, name) : schema.findAttributeDeclaration(namespace, name);
        if (_attributeDeclaration != null) {
          searching = false;
          return _attributeDeclaration;
        }
      }
      Vector redefined = null;
      redefined = getRedefinedSchemas();
      schemasCount = redefined == null ? 0 : redefined.size();
      for (int s=0; s<schemasCount; s++) {
        XSCSchema schema = (XSCSchema) redefined.elementAt(s);
        if (schema.equals(this)) {
          continue;
        }
        XSCAttributeDeclaration _attributeDeclaration = schema.isCompiled() ? 
          schema.getAttributeDeclaration(namespace, name) : schema.findAttributeDeclaration(namespace, name);
        if (_attributeDeclaration != null) {
          searching = false;
          return _attributeDeclaration;
        }
      }
    }
    else {
      Vector imported = getImportedSchemas();
      int schemasCount = imported == null ? 0 : imported.size();
      for (int s=0; s<schemasCount; s++) {
        XSCSchema schema = (XSCSchema) imported.elementAt(s);
        String _targetNamespace = schema.getTargetNamespace();
        if (((_targetNamespace == null) && (_targetNamespace == namespace)) || ((_targetNamespace != null) && _targetNamespace.equals(namespace))) {
          XSCAttributeDeclaration _attributeDeclaration = schema.isCompiled() ? 
            schema.getAttributeDeclaration(namespace, name) : schema.findAttributeDeclaration(namespace, name);
          if (_attributeDeclaration != null) {
            searching = false;
            return _attributeDeclaration;
          }
        }
      }
    }
    searching = false;
    return null;
  }
  
  /**
   * Local-name search with a caller-supplied visited set: own declarations, then included and then
   * referring schemas, each from last added to first.
   */
  final XSCAttributeDeclaration findAttributeDeclarationVisited(String name, Set visited) {
    if (visited.contains(this)) {
      return null;
    }
    visited.add(this);
    XSCAttributeDeclaration result = null;
    // Reads the array once compiled and the Vector before, both bounded by
    // attributeDeclarationCount.
    for (int a=0, top=this.attributeDeclarationCount; a<top; a++) {
      XSCAttributeDeclaration attributeDeclaration = isCompiled() ? 
        attributeDeclarationArray[a] : (XSCAttributeDeclaration) attributeDeclarations.elementAt(a);
      if (attributeDeclaration == null) {
        continue;
      }
      String _name = attributeDeclaration.getName();
      if ((_name != null && _name.equals(name)) || (_name == null && _name == name)) {
        return attributeDeclaration;
      }
    }
    for (int i=includedSchemas.size()-1; i>=0; i--) {
      result = ((XSCSchema) includedSchemas.get(i)).findAttributeDeclarationVisited(name, visited);
      if (result != null) {
        return result;
      }
    }
    for (int i=referringSchemas.size()-1; i>=0; i--) {
      result = ((XSCSchema) referringSchemas.get(i)).findAttributeDeclarationVisited(name, visited);
      if (result != null) {
        return result;
      }
    }
    return null;
  }
    
  /**
   * Adds an element declaration.
   *
   * @param elementDeclaration Element declaration
   * @throws XMLSchemaException An exception relating to the component model error
   */
  final void addElementDeclaration(XSCElementDeclaration elementDeclaration) throws XMLSchemaException {
    // Null is ignored here, unlike the other add methods, so no placeholder slot exists for
    // elements.
    if (elementDeclaration == null) {
      return;
    }
    // put() returns the declaration already stored under that local name, so a non-null result
    // marks a duplicate by name alone; code 6118 carries {namespace, name} and 6117 carries {name}
    // when the namespace is null.
    if (elementDeclarationMap.put(elementDeclaration.getName(), elementDeclaration) != null) {
      String targetNamespace = elementDeclaration.getTargetNamespace();
      String name = elementDeclaration.getName();
      if (targetNamespace != null) {
        throw new XMLSchemaException((short) 6118, new String[] {targetNamespace, name});
      }
      else {
        throw new XMLSchemaException((short) 6117, new String[] {name});
      }
    }
    // The set keeps declaration order for compile(); the counter moves only after the map accepted
    // the name.
    elementDeclarationSet.add(elementDeclaration);
    elementDeclarationCount++;
  }
  
  /**
   * Returns the top-level element declaration in the target namespace.
   *
   * @return An array of the element declarations
   */
  public final XSCElementDeclaration[] getElementDeclarations() {
    return elementDeclarationArray;
  }
  
  /**
   * Returns the top-level element declaration in the specified namespace.
   *
   * @param namespace The namespace name of the element declaration
   * @param name The local name of the element declaration
   * @return The element declaration
   */
  public final XSCElementDeclaration getElementDeclaration(String namespace, String name) {
    XSCElementDeclaration elementDeclaration = null;
    int namespaceId = namespaceNameList.intern(namespace);
    // Inside the target namespace only the local name is compared against the compiled array;
    // other namespaces go to matching imports, first result winning.
    if (namespaceId == targetNamespaceId) {
      for (int e=0; e<elementDeclarationCount; e++) {
        if (elementDeclarationArray[e] == null) {
          continue;
        }
        String _name = elementDeclarationArray[e].getName();
        if (((_name != null && _name.equals(name)) || (_name == null && _name == name))) {
          return elementDeclarationArray[e];
        }
      }
      return null;
    }
    else {
      Vector schemas = getImportedSchemas();
      int schemasCount = schemas == null ? 0 : schemas.size();
      for (int s=0; s<schemasCount; s++) {
        XSCSchema schema = (XSCSchema) schemas.elementAt(s);
        String _targetNamespace = schema.getTargetNamespace();
        if (((_targetNamespace == null) && (_targetNamespace == namespace)) || ((_targetNamespace != null) && _targetNamespace.equals(namespace))) {
          XSCElementDeclaration _elementDeclaration = schema.isCompiled() ? 
            schema.getElementDeclaration(namespace, name) : schema.findElementDeclaration(namespace, name);
          if (_elementDeclaration != null) {
            elementDeclaration = _elementDeclaration;
            break;
          }
        }
      }
    }
    return elementDeclaration;
  }
    
  /**
   * Searches for a global element declaration.
   *
   * @param namespace The namespace name of the element declaration
   * @param name The local name of the element declaration
   * @return The element declaration
   */
  final XSCElementDeclaration findElementDeclaration(String namespace, String name) {
    // A null name returns null at once without touching the searching flag.
    if (name != null) {
      if (compiled) {
        return getElementDeclaration(namespace, name);
      }
      if (searching) {
        return null;
      }
      searching = true;
      int namespaceId = namespaceNameList.intern(namespace);
      if (namespaceId == targetNamespaceId) {
        // Target-namespace names are looked up in the map by local name, then in included and then
        // redefined schemas; referring schemas are not searched.
        XSCElementDeclaration _elementDeclaration = (XSCElementDeclaration) elementDeclarationMap.get(name);
        if (_elementDeclaration != null) {
          searching = false;
          return _elementDeclaration;
        }
        else {
          Vector included = getIncludedSchemas();
          int schemasCount = included == null ? 0 : included.size();
          for (int s=0; s<schemasCount; s++) {
            XSCSchema schema = (XSCSchema) included.elementAt(s);
            if (schema.equals(this)) {
              continue;
            }
            _elementDeclaration = schema.isCompiled() ?
              schema.getElementDeclaration(namespace, name) : schema.findElementDeclaration(namespace, name);
            if (_elementDeclaration != null) {
              searching = false;
              return _elementDeclaration;
            }
          }
          Vector redefined = null;
          redefined = getRedefinedSchemas();
          schemasCount = redefined == null ? 0 : redefined.size();
          for (int s=0; s<schemasCount; s++) {
            XSCSchema schema = (XSCSchema) redefined.elementAt(s);
            if (schema.equals(this)) {
              continue;
            }
            _elementDeclaration = schema.isCompiled() ?
              schema.getElementDeclaration(namespace, name) : schema.findElementDeclaration(namespace, name);
            if (_elementDeclaration != null) {
              searching = false;
              return _elementDeclaration;
            }
          }
        }
      }
      else {
        // Other namespaces are resolved only through direct imports whose target namespace
        // matches.
        Vector imported = getImportedSchemas();
        int schemasCount = imported == null ? 0 : imported.size();
        for (int s=0; s<schemasCount; s++) {
          XSCSchema schema = (XSCSchema) imported.elementAt(s);
          String _targetNamespace = schema.getTargetNamespace();
          if (((_targetNamespace == null) && (_targetNamespace == namespace)) || ((_targetNamespace != null) && _targetNamespace.equals(namespace))) {
            XSCElementDeclaration _elementDeclaration = schema.isCompiled() ?
              schema.getElementDeclaration(namespace, name) : schema.findElementDeclaration(namespace, name);
            if (_elementDeclaration != null) {
              searching = false;
              return _elementDeclaration;
            }
          }
        }
      }
      searching = false;
    }
    return null;
  }
  
  /**
   * Local-name search with a caller-supplied visited set over own declarations, then included and
   * then referring schemas, each from last added to first.
   */
  final XSCElementDeclaration findElementDeclarationVisited(String name, Set visited) {
    if (visited.contains(this)) {
      return null;
    }
    visited.add(this);
    XSCElementDeclaration result = null;
    // Before compile() the set is copied into an array in insertion order; its size equals
    // elementDeclarationCount because both grow only together in addElementDeclaration.
    Object[] elements = isCompiled() ? elementDeclarationArray : elementDeclarationSet.toArray();
    for (int e=0, top=this.elementDeclarationCount; e<top; e++) {
      XSCElementDeclaration element = (XSCElementDeclaration) elements[e];
      if (element == null) {
        continue;
      }
      String _name = element.getName();
      if ((_name != null && _name.equals(name)) || (_name == null && _name == name)) {
        return element;
      }
    }
    for (int i=includedSchemas.size()-1; i>=0; i--) {
      result = ((XSCSchema) includedSchemas.get(i)).findElementDeclarationVisited(name, visited);
      if (result != null) {
        return result;
      }
    }
    for (int i=referringSchemas.size()-1; i>=0; i--) {
      result = ((XSCSchema) referringSchemas.get(i)).findElementDeclarationVisited(name, visited);
      if (result != null) {
        return result;
      }
    }
    return null;
  }
    
  /**
   * Adds an attribute group definition.
   *
   * @param attributeGroupDefinition Attribute group definition
   * @throws XMLSchemaException An exception relating to the component model error
   */
  final void addAttributeGroupDefinition(XSCAttributeGroupDefinition attributeGroupDefinition) throws XMLSchemaException {
    // A null still takes a slot and raises the count, keeping the count equal to the Vector size;
    // searches skip it.
    if (attributeGroupDefinition == null) {
      attributeGroupDefinitions.addElement(attributeGroupDefinition);
      attributeGroupDefinitionCount++;
      return;
    }
    String name = attributeGroupDefinition.getName();
    String targetNamespace = attributeGroupDefinition.getTargetNamespace();
    for (int a=0; a<attributeGroupDefinitionCount; a++) {
      XSCAttributeGroupDefinition _attributeGroup = (XSCAttributeGroupDefinition) attributeGroupDefinitions.elementAt(a);
      if (_attributeGroup == null) {
        continue;
      }
      String _name = _attributeGroup.getName();
      String _targetNamespace = _attributeGroup.getTargetNamespace();
      // Name and namespace must both match, two nulls counting as equal; a duplicate throws code
      // 6113 with {namespace, name}, or 6112 with {name} when the namespace is null.
      if (((_name != null && _name.equals(name)) || (_name == null && _name == name)) && ((_targetNamespace != null && _targetNamespace.equals(targetNamespace)) || (_targetNamespace == null && _targetNamespace == targetNamespace))) {
        if (targetNamespace != null) {
          throw new XMLSchemaException((short) 6113, new String[] {targetNamespace, name});
        }
        else {
          throw new XMLSchemaException((short) 6112, new String[] {name});
        }
      }
    }
    attributeGroupDefinitions.addElement(attributeGroupDefinition);
    attributeGroupDefinitionCount++;
  }
  
  /**
   * Replaces an attribute group definition, also in the redefined schemas.
   *
   * @param attributeGroupDefinition Attribute group definition
   */
  final void replaceAttributeGroupDefinition(XSCAttributeGroupDefinition attributeGroupDefinition) {
    // Swaps the first matching slot, then pushes the definition into each redefined schema other
    // than this one; the searching flag stops mutual redefinitions after one pass each.
    if (attributeGroupDefinition == null) {
      return;
    }
    if (searching) {
      return;
    }
    searching = true;
    String name = attributeGroupDefinition.getName();
    String targetNamespace = attributeGroupDefinition.getTargetNamespace();
    for (int a=0; a<attributeGroupDefinitionCount; a++) {
      XSCAttributeGroupDefinition _attributeGroup = (XSCAttributeGroupDefinition) attributeGroupDefinitions.elementAt(a);
      if (_attributeGroup == null) {
        continue;
      }
      String _name = _attributeGroup.getName();
      String _targetNamespace = _attributeGroup.getTargetNamespace();
      if (((_name != null && _name.equals(name)) || (_name == null && _name == name)) && ((_targetNamespace != null && _targetNamespace.equals(targetNamespace)) || (_targetNamespace == null && _targetNamespace == targetNamespace))) {
        // The slot keeps its position, so the count and search order stay the same.
        attributeGroupDefinitions.setElementAt(attributeGroupDefinition, a);
        int redefinedSchemasCount = redefinedSchemas.size();
        for (int s=0; s<redefinedSchemasCount; s++) {
          XSCSchema schema = (XSCSchema) redefinedSchemas.elementAt(s);
          if (schema.equals(this)) {
            continue;
          }
          schema.replaceAttributeGroupDefinition(attributeGroupDefinition);
        }
        break;
      }
    }
    searching = false;
  }
    
  /**
   * Returns the top-level attribute group definitions in the target namespace.
   *
   * @return An array of the attribute group definitions
   */
  public final XSCAttributeGroupDefinition[] getAttributeGroupDefinitions() {
    // Null before compile() and whenever no attribute group was added.
    return attributeGroupDefinitionArray;
  }
  
  /**
   * Returns the top-level attribute group definition in the specified namespace.
   *
   * @param namespace The namespace name of the attribute group definition
   * @param name The local name of the attribute group definition
   * @return The attribute group definition
   */
  public final XSCAttributeGroupDefinition getAttributeGroupDefinition(String namespace, String name) {
    XSCAttributeGroupDefinition attributeGroup = null;
    int namespaceId = namespaceNameList.intern(namespace);
    // Inside the target namespace only the local name is compared against the compiled array;
    // other namespaces go to matching imports.
    if (namespaceId == targetNamespaceId) {
      for (int g=0; g<attributeGroupDefinitionCount; g++) {
        if (attributeGroupDefinitionArray[g] == null) {
          continue;
        }
        String _name = attributeGroupDefinitionArray[g].getName();
        if ((_name != null && _name.equals(name)) || (_name == null && _name == name)) {
          return attributeGroupDefinitionArray[g];
        }
      }
      return null;
    }
    else {
      Vector schemas = getImportedSchemas();
      int schemasCount = schemas == null ? 0 : schemas.size();
      for (int s=0; s<schemasCount; s++) {
        XSCSchema schema = (XSCSchema) schemas.elementAt(s);
        String _targetNamespace = schema.getTargetNamespace();
        if (((_targetNamespace == null) && (_targetNamespace == namespace)) || ((_targetNamespace != null) && _targetNamespace.equals(namespace))) {
          XSCAttributeGroupDefinition _attributeGroup = schema.isCompiled() ? 
            schema.getAttributeGroupDefinition(namespace, name) : schema.findAttributeGroupDefinition(namespace, name);
          if (_attributeGroup != null) {
            attributeGroup = _attributeGroup;
            break;
          }
        }
      }
    }
    return attributeGroup;
  }
    
  /**
   * Searches for an attribute group definition.
   *
   * @param namespace The namespace name of the attribute group definition
   * @param name The local name of the attribute group definition
   * @return The attribute group definition
   */
  final XSCAttributeGroupDefinition findAttributeGroupDefinition(String namespace, String name) {
    // After compile() the lookup goes to the array-based getAttributeGroupDefinition.
    if (compiled) {
      return getAttributeGroupDefinition(namespace, name);
    }
    if (searching) {
      return null;
    }
    searching = true;
    try {
      XSCAttributeGroupDefinition attributeGroup = null;
      int namespaceId = namespaceNameList.intern(namespace);
      if (namespaceId == targetNamespaceId) {
        // Chameleon schemas are searched before this schema's own groups, so a group of the same
        // name there shadows the local one. Then come own groups, included, referring and
        // redefined schemas, in that order.
        Vector chameleons = chameleonSchemas;
        int chameleonCount = chameleons == null ? 0 : chameleons.size();
        for (int c=0; c<chameleonCount; c++) {
          XSCSchema schema = (XSCSchema) chameleons.elementAt(c);
          if (schema.equals(this)) {
            continue;
          }
          XSCAttributeGroupDefinition _attributeGroup = schema.isCompiled() ? 
            schema.getAttributeGroupDefinition(namespace, name) : schema.findAttributeGroupDefinition(namespace, name);
          if (_attributeGroup != null) {
            return _attributeGroup;
          }
        }
        for (int g=0; g<attributeGroupDefinitionCount; g++) {
          XSCAttributeGroupDefinition _attributeGroup = (XSCAttributeGroupDefinition) attributeGroupDefinitions.elementAt(g);
          if (_attributeGroup == null) {
            continue;
          }
          String _name = _attributeGroup.getName();
          if ((_name != null && _name.equals(name)) || (_name == null && _name == name)) {
            return _attributeGroup;
          }
        }
        Vector included = getIncludedSchemas();
        int schemasCount = included == null ? 0 : included.size();
        for (int s=0; s<schemasCount; s++) {
          XSCSchema schema = (XSCSchema) included.elementAt(s);
          if (schema.equals(this)) {
            continue;
          }
          XSCAttributeGroupDefinition _attributeGroup = schema.isCompiled() ? 
            schema.getAttributeGroupDefinition(namespace, name) : schema.findAttributeGroupDefinition(namespace, name);
          if (_attributeGroup != null) {
            return _attributeGroup;
          }
        }
        schemasCount = referringSchemas == null ? 0 : referringSchemas.size();
        for (int s=0; s<schemasCount; s++) {
          XSCSchema schema = (XSCSchema) referringSchemas.elementAt(s);
          if (schema.equals(this)) {
            continue;
          }
          XSCAttributeGroupDefinition _attributeGroup = schema.isCompiled() ? 
            schema.getAttributeGroupDefinition(namespace, name) : schema.findAttributeGroupDefinition(namespace, name);
          if (_attributeGroup != null) {
            return _attributeGroup;
          }
        }
        Vector redefined = null;
        redefined = getRedefinedSchemas();
        schemasCount = redefined == null ? 0 : redefined.size();
        for (int s=0; s<schemasCount; s++) {
          XSCSchema schema = (XSCSchema) redefined.elementAt(s);
          if (schema.equals(this)) {
            continue;
          }
          XSCAttributeGroupDefinition _attributeGroup = schema.isCompiled() ? 
            schema.getAttributeGroupDefinition(namespace, name) : schema.findAttributeGroupDefinition(namespace, name);
          if (_attributeGroup != null) {
            return _attributeGroup;
          }
        }
      }
      else {
        Vector imported = getImportedSchemas();
        int schemasCount = imported == null ? 0 : imported.size();
        for (int s=0; s<schemasCount; s++) {
          XSCSchema schema = (XSCSchema) imported.elementAt(s);
          String _targetNamespace = schema.getTargetNamespace();
          if (((_targetNamespace == null) && (_targetNamespace == namespace)) || ((_targetNamespace != null) && _targetNamespace.equals(namespace))) {
            XSCAttributeGroupDefinition _attributeGroup = schema.isCompiled() ? 
              schema.getAttributeGroupDefinition(namespace, name) : schema.findAttributeGroupDefinition(namespace, name);
            if (_attributeGroup != null) {
              return _attributeGroup;
            }
          }
        }
      }
      return attributeGroup;
    }
    finally {
      // The finally block lowers the flag on every return path, including those from inside the
      // loops.
      searching = false;
    }
  }
  
  /**
   * Local-name search with a caller-supplied visited set over own groups, then included and then
   * referring schemas, each from last added to first.
   */
  final XSCAttributeGroupDefinition findAttributeGroupDefinitionVisited(String name, Set visited) {
    if (visited.contains(this)) {
      return null;
    }
    visited.add(this);
    XSCAttributeGroupDefinition result = null;
    // Reads the array once compiled and the Vector before, both bounded by
    // attributeGroupDefinitionCount.
    for (int g=0, top=this.attributeGroupDefinitionCount; g<top; g++) {
      XSCAttributeGroupDefinition attributeGroup = isCompiled() ? 
        attributeGroupDefinitionArray[g] : (XSCAttributeGroupDefinition) attributeGroupDefinitions.elementAt(g);
      if (attributeGroup == null) {
        continue;
      }
      String _name = attributeGroup.getName();
      if ((_name != null && _name.equals(name)) || (_name == null && _name == name)) {
        return attributeGroup;
      }
    }
    for (int i=includedSchemas.size()-1; i>=0; i--) {
      result = ((XSCSchema) includedSchemas.get(i)).findAttributeGroupDefinitionVisited(name, visited);
      if (result != null) {
        return result;
      }
    }
    for (int i=referringSchemas.size()-1; i>=0; i--) {
      result = ((XSCSchema) referringSchemas.get(i)).findAttributeGroupDefinitionVisited(name, visited);
      if (result != null) {
        return result;
      }
    }
    return null;
  }
    
  /**
   * Adds a model group definition.
   *
   * @param modelGroupDefinition Model group definition
   * @throws XMLSchemaException An exception relating to the component model error
   */
  final void addModelGroupDefinition(XSCModelGroupDefinition modelGroupDefinition) throws XMLSchemaException {
    // A null still takes a slot and raises the count, keeping the count equal to the Vector size;
    // searches skip it.
    if (modelGroupDefinition == null) {
      modelGroupDefinitions.addElement(modelGroupDefinition);
      modelGroupDefinitionCount++;
      return;
    }
    String name = modelGroupDefinition.getName();
    String targetNamespace = modelGroupDefinition.getTargetNamespace();
    for (int g=0; g<modelGroupDefinitionCount; g++) {
      XSCModelGroupDefinition _modelGroup = (XSCModelGroupDefinition) modelGroupDefinitions.elementAt(g);
      if (_modelGroup == null) {
        continue;
      }
      String _name = _modelGroup.getName();
      String _targetNamespace = _modelGroup.getTargetNamespace();
      // Name and namespace must both match, two nulls counting as equal; a duplicate throws code
      // 6123 with {namespace, name}, or 6122 with {name} when the namespace is null.
      if (((_name != null && _name.equals(name)) || (_name == null && _name == name)) && ((_targetNamespace != null && _targetNamespace.equals(targetNamespace)) || (_targetNamespace == null && _targetNamespace == targetNamespace))) {
        if (targetNamespace != null) {
          throw new XMLSchemaException((short) 6123, new String[] {targetNamespace, name});
        }
        else {
          throw new XMLSchemaException((short) 6122, new String[] {name});
        }
      }
    }
    modelGroupDefinitions.addElement(modelGroupDefinition);
    modelGroupDefinitionCount++;
  }
  
  /**
   * Replaces a model group definition, also in the redefined schemas.
   *
   * @param modelGroupDefinition Model group definition
   */
  final void replaceModelGroupDefinition(XSCModelGroupDefinition modelGroupDefinition) {
    // Swaps the first matching slot, then pushes the definition into each redefined schema other
    // than this one; the searching flag stops mutual redefinitions after one pass each.
    if (modelGroupDefinition == null) {
      return;
    }
    if (searching) {
      return;
    }
    searching = true;
    String name = modelGroupDefinition.getName();
    String targetNamespace = modelGroupDefinition.getTargetNamespace();
    for (int g=0; g<modelGroupDefinitionCount; g++) {
      XSCModelGroupDefinition _modelGroup = (XSCModelGroupDefinition) modelGroupDefinitions.elementAt(g);
      if (_modelGroup == null) {
        continue;
      }
      String _name = _modelGroup.getName();
      String _targetNamespace = _modelGroup.getTargetNamespace();
      if (((_name != null && _name.equals(name)) || (_name == null && _name == name)) && ((_targetNamespace != null && _targetNamespace.equals(targetNamespace)) || (_targetNamespace == null && _targetNamespace == targetNamespace))) {
        // The slot keeps its position, so the count and search order stay the same.
        modelGroupDefinitions.setElementAt(modelGroupDefinition, g);
        int redefinedSchemasCount = redefinedSchemas.size();
        for (int s=0; s<redefinedSchemasCount; s++) {
          XSCSchema schema = (XSCSchema) redefinedSchemas.elementAt(s);
          if (schema.equals(this)) {
            continue;
          }
          schema.replaceModelGroupDefinition(modelGroupDefinition);
        }
        break;
      }
    }
    searching = false;
  }
    
  /**
   * Returns the top-level model group definitions in the target namespace.
   *
   * @return An array of the model group definitions
   */
  public final XSCModelGroupDefinition[] getModelGroupDefinitions() {
    // Null before compile() and whenever no model group was added.
    return modelGroupDefinitionArray;
  }
  
  /**
   * Returns the model group definitions in the specified namespace.
   *
   * @param namespace The namespace name of the model group definition
   * @param name The local name of the model group definition
   * @return The model group definition
   */
  public final XSCModelGroupDefinition getModelGroupDefinition(String namespace, String name) {
    XSCModelGroupDefinition modelGroup = null;
    //Target namespace.
    int namespaceId = namespaceNameList.intern(namespace);
    // Inside the target namespace only the local name is compared against the compiled array;
    // other namespaces go to matching imports.
    if (namespaceId == targetNamespaceId) {
      for (int g=0; g<modelGroupDefinitionCount; g++) {
        if (modelGroupDefinitionArray[g] == null) {
          continue;
        }
        String _name = modelGroupDefinitionArray[g].getName();
        if ((_name != null && _name.equals(name)) || (_name == null && _name == name)) {
          return modelGroupDefinitionArray[g];
        }
      }
      return null;
    }
    else {
      Vector schemas = getImportedSchemas();
      int schemasCount = schemas == null ? 0 : schemas.size();
      for (int s=0; s<schemasCount; s++) {
        XSCSchema schema = (XSCSchema) schemas.elementAt(s);
        String _targetNamespace = schema.getTargetNamespace();
        if (((_targetNamespace == null) && (_targetNamespace == namespace)) || ((_targetNamespace != null) && _targetNamespace.equals(namespace))) {
          XSCModelGroupDefinition _modelGroup = schema.isCompiled() ? 
            schema.getModelGroupDefinition(namespace, name) : schema.findModelGroupDefinition(namespace, name);
          if (_modelGroup != null) {
            modelGroup = _modelGroup;
            break;
          }
        }
      }
    }
    return modelGroup;
  }
    
  /**
   * Searches for a global model group definition.
   *
   * @param namespace The namespace name of the model group definition
   * @param name The local name of the model group definition
   * @return The model group definition
   */
  final XSCModelGroupDefinition findModelGroupDefinition(String namespace, String name) {
    // After compile() the lookup goes to the array-based getModelGroupDefinition.
    if (compiled) {
      return getModelGroupDefinition(namespace, name);
    }
    if (searching) {
      return null;
    }
    searching = true;
    //Target namespace.
    int namespaceId = namespaceNameList.intern(namespace);
    if (namespaceId == targetNamespaceId) {
      // Same order as for attribute groups: chameleon schemas first, then own definitions,
      // included, referring and redefined schemas. Each return lowers the flag by hand.
      Vector chameleons = chameleonSchemas;
      int chameleonCount = chameleons == null ? 0 : chameleons.size();
      for (int c=0; c<chameleonCount; c++) {
        XSCSchema schema = (XSCSchema) chameleons.elementAt(c);
        if (schema.equals(this)) {
          continue;
        }
        XSCModelGroupDefinition _modelGroup = schema.isCompiled() ? 
          schema.getModelGroupDefinition(namespace, name) : schema.findModelGroupDefinition(namespace, name);
        if (_modelGroup != null) {
          searching = false;
          return _modelGroup;
        }
      }
      for (int g=0; g<modelGroupDefinitionCount; g++) {
        XSCModelGroupDefinition _modelGroup = (XSCModelGroupDefinition) modelGroupDefinitions.elementAt(g);
        if (_modelGroup == null) {
          continue;
        }
        String _name = _modelGroup.getName();
        if ((_name != null && _name.equals(name)) || (_name == null && _name == name)) {
          searching = false;
          return _modelGroup;
        }
      }
      Vector included = getIncludedSchemas();
      int schemasCount = included == null ? 0 : included.size();
      for (int s=0; s<schemasCount; s++) {
        XSCSchema schema = (XSCSchema) included.elementAt(s);
        if (schema.equals(this)) {
          continue;
        }
        XSCModelGroupDefinition _modelGroup = schema.isCompiled() ? 
          schema.getModelGroupDefinition(namespace, name) : schema.findModelGroupDefinition(namespace, name);
        if (_modelGroup != null) {
          searching = false;
          return _modelGroup;
        }
      }
      schemasCount = referringSchemas == null ? 0 : referringSchemas.size();
      for (int s=0; s<schemasCount; s++) {
        XSCSchema schema = (XSCSchema) referringSchemas.elementAt(s);
        if (schema.equals(this)) {
          continue;
        }
        XSCModelGroupDefinition _modelGroup = schema.isCompiled() ? 
          schema.getModelGroupDefinition(namespace, name) : schema.findModelGroupDefinition(namespace, name);
        if (_modelGroup != null) {
          searching = false;
          return _modelGroup;
        }
      }
      Vector redefined = null;
      redefined = getRedefinedSchemas();
      schemasCount = redefined == null ? 0 : redefined.size();
      for (int s=0; s<schemasCount; s++) {
        XSCSchema schema = (XSCSchema) redefined.elementAt(s);
        if (schema.equals(this)) {
          continue;
        }
        XSCModelGroupDefinition _modelGroup = schema.isCompiled() ? 
          schema.getModelGroupDefinition(namespace, name) : schema.findModelGroupDefinition(namespace, name);
        if (_modelGroup != null) {
          searching = false;
          return _modelGroup;
        }
      }
    }
    else {
      Vector imported = getImportedSchemas();
      int schemasCount = imported == null ? 0 : imported.size();
      for (int s=0; s<schemasCount; s++) {
        XSCSchema schema = (XSCSchema) imported.elementAt(s);
        String _targetNamespace = schema.getTargetNamespace();
        if (((_targetNamespace == null) && (_targetNamespace == namespace)) || ((_targetNamespace != null) && _targetNamespace.equals(namespace))) {
          XSCModelGroupDefinition _modelGroup = schema.isCompiled() ? 
            schema.getModelGroupDefinition(namespace, name) : schema.findModelGroupDefinition(namespace, name);
          if (_modelGroup != null) {
            searching = false;
            return _modelGroup;
          }
        }
      }
    }
    searching = false;
    return null;
  }
  
  /**
   * Local-name search with a caller-supplied visited set over own groups, then included and then
   * referring schemas, each from last added to first.
   */
  final XSCModelGroupDefinition findModelGroupDefinitionVisited(String name, Set visited) {
    if (visited.contains(this)) {
      return null;
    }
    visited.add(this);
    XSCModelGroupDefinition result = null;
    // Reads the array once compiled and the Vector before, both bounded by
    // modelGroupDefinitionCount.
    for (int g=0, top=this.modelGroupDefinitionCount; g<top; g++) {
      XSCModelGroupDefinition modelGroup = isCompiled() ? 
        modelGroupDefinitionArray[g] : (XSCModelGroupDefinition) modelGroupDefinitions.elementAt(g);
      if (modelGroup == null) {
        continue;
      }
      String _name = modelGroup.getName();
      if ((_name != null && _name.equals(name)) || (_name == null && _name == name)) {
        return modelGroup;
      }
    }
    for (int i=includedSchemas.size()-1; i>=0; i--) {
      result = ((XSCSchema) includedSchemas.get(i)).findModelGroupDefinitionVisited(name, visited);
      if (result != null) {
        return result;
      }
    }
    for (int i=referringSchemas.size()-1; i>=0; i--) {
      result = ((XSCSchema) referringSchemas.get(i)).findModelGroupDefinitionVisited(name, visited);
      if (result != null) {
        return result;
      }
    }
    return null;
  }
    
  /**
   * Adds a notation declaration.
   *
   * @param notationDeclaration Notation declaration
   * @throws XMLSchemaException An exception relating to the component model error
   */
  final void addNotationDeclaration(XSCNotationDeclaration notationDeclaration) throws XMLSchemaException {
    // A null still takes a slot and raises the count, keeping the count equal to the Vector size;
    // searches skip it.
    if (notationDeclaration == null) {
      notationDeclarations.addElement(notationDeclaration);
      notationDeclarationCount++;
      return;
    }
    String name = notationDeclaration.getName();
    String targetNamespace = notationDeclaration.getTargetNamespace();
    for (int n=0; n<notationDeclarationCount; n++) {
      XSCNotationDeclaration _notation = (XSCNotationDeclaration) notationDeclarations.elementAt(n);
      if (_notation == null) {
        continue;
      }
      String _name = _notation.getName();
      String _targetNamespace = _notation.getTargetNamespace();
      // Name and namespace must both match, two nulls counting as equal; a duplicate throws code
      // 6125 with {namespace, name}, or 6124 with {name} when the namespace is null.
      if (((_name != null && _name.equals(name)) || (_name == null && _name == name)) && ((_targetNamespace != null && _targetNamespace.equals(targetNamespace)) || (_targetNamespace == null && _targetNamespace == targetNamespace))) {
        if (targetNamespace != null) {
          throw new XMLSchemaException((short) 6125, new String[] {targetNamespace, name});
        }
        else {
          throw new XMLSchemaException((short) 6124, new String[] {name});
        }
      }
    }
    notationDeclarations.addElement(notationDeclaration);
    notationDeclarationCount++;
  }
  
  /**
   * Returns the notation declarations in the target namespace.
   *
   * @return An array of the notation declarations
   */
  public final XSCNotationDeclaration[] getNotationDeclarations() {
    // Null before compile() and whenever no notation was added.
    return notationDeclarationArray;
  }

  /**
   * Local-name lookup over this schema's compiled array only, ignoring namespace and linked
   * schemas; two nulls count as equal. It needs a compiled schema whenever notations exist, since
   * the array is null before compile().
   */
  public final XSCNotationDeclaration getNotationDeclaration(String name) {
    for (int n=0; n<notationDeclarationCount; n++) {
      if (notationDeclarationArray[n] == null) {
        continue;
      }
      String _name = notationDeclarationArray[n].getName();
      if ((name != null && name.equals(_name)) || (name == null && name == _name)) {
        return notationDeclarationArray[n];
      }
    }
    return null;
  }
  
  /**
   * Returns the top-level notation declaration in the specified namespace.
   *
   * @param namespace The namespace name of the notation declaration
   * @param name The local name of the notation declaration
   * @return The notation declaration
   */
  public final XSCNotationDeclaration getNotationDeclaration(String namespace, String name) {
    int namespaceId = namespaceNameList.intern(namespace);
    // Inside the target namespace only the local name is compared against the compiled array.
    if (namespaceId == targetNamespaceId) {
      for (int n=0; n<notationDeclarationCount; n++) {
        if (notationDeclarationArray[n] == null) {
          continue;
        }
        String _name = notationDeclarationArray[n].getName();
        if (((_name != null && _name.equals(name)) || (_name == null && _name == name))) {
          return notationDeclarationArray[n];
        }
      }
      return null;
    }
    else {
      Vector schemas = getImportedSchemas();
      int schemasCount = schemas == null ? 0 : schemas.size();
      for (int s=0; s<schemasCount; s++) {
        XSCSchema schema = (XSCSchema) schemas.elementAt(s);
        String _targetNamespace = schema.getTargetNamespace();
        if (((_targetNamespace == null) && (_targetNamespace == namespace)) || ((_targetNamespace != null) && _targetNamespace.equals(namespace))) {
          // Unlike the other get methods, the first import with a matching namespace decides the
          // answer even when it finds nothing; later imports with the same namespace are not
          // tried.
          return schema.isCompiled() ?
            schema.getNotationDeclaration(namespace, name) : schema.findNotationDeclaration(namespace, name);
        }
      }
    }
    return null;
  }
  
  /**
   * After compile() the lookup goes to getNotationDeclaration; before it, the search covers own
   * declarations, then included and then redefined schemas for the target namespace, and matching
   * imports otherwise.
   */
  final XSCNotationDeclaration findNotationDeclaration(String namespace, String name) {
    if (compiled) {
      return getNotationDeclaration(namespace, name);
    }
    if (searching) {
      return null;
    }
    searching = true;
    int namespaceId = namespaceNameList.intern(namespace);
    if (namespaceId == targetNamespaceId) {
      for (int n=0; n<notationDeclarationCount; n++) {
        XSCNotationDeclaration notationDeclaration = (XSCNotationDeclaration) notationDeclarations.elementAt(n);
        if (notationDeclaration == null) {
          continue;
        }
        String _name = notationDeclaration.getName();
        if (((_name != null && _name.equals(name)) || (_name == null && _name == name))) {
          searching = false;
          return notationDeclaration;
        }
      }
      Vector included = getIncludedSchemas();
      int schemasCount = included == null ? 0 : included.size();
      for (int s=0; s<schemasCount; s++) {
        XSCSchema schema = (XSCSchema) included.elementAt(s);
        if (schema.equals(this)) {
          continue;
        }
        XSCNotationDeclaration notationDeclaration = schema.isCompiled() ? 
          schema.getNotationDeclaration(namespace, name) : schema.findNotationDeclaration(namespace, name);
        if (notationDeclaration != null) {
          searching = false;
          return notationDeclaration;
        }
      }
      Vector redefined = null;
      redefined = getRedefinedSchemas();
      schemasCount = redefined == null ? 0 : redefined.size();
      for (int s=0; s<schemasCount; s++) {
        XSCSchema schema = (XSCSchema) redefined.elementAt(s);
        if (schema.equals(this)) {
          continue;
        }
        XSCNotationDeclaration notationDeclaration = schema.isCompiled() ? 
          schema.getNotationDeclaration(namespace, name) : schema.findNotationDeclaration(namespace, name);
        if (notationDeclaration != null) {
          searching = false;
          return notationDeclaration;
        }
      }
    }
    else {
      Vector imported = getImportedSchemas();
      int schemasCount = imported == null ? 0 : imported.size();
      for (int s=0; s<schemasCount; s++) {
        XSCSchema schema = (XSCSchema) imported.elementAt(s);
        String _targetNamespace = schema.getTargetNamespace();
        if (((_targetNamespace == null) && (_targetNamespace == namespace)) || ((_targetNamespace != null) && _targetNamespace.equals(namespace))) {
          XSCNotationDeclaration notationDeclaration = schema.isCompiled() ? 
            schema.getNotationDeclaration(namespace, name) : schema.findNotationDeclaration(namespace, name);
          if (notationDeclaration != null) {
            searching = false;
            return notationDeclaration;
          }
        }
      }
    }
    searching = false;
    return null;
  }
  
  /**
   * Adds an annotation.
   *
   * @param annotation Annotation
   */
  final void addAnnotation(XSCAnnotation annotation) {
    // Appended with no duplicate or null check; the count tracks the Vector size for compile().
    annotations.addElement(annotation);
    annotationCount++;
  }
  
  /**
   * Returns the annotations in this schema
   *
   * @return An array of the annotations
   */
  public final XSCAnnotation[] getAnnotations() {
    // Null before compile() and whenever no annotation was added.
    return annotationArray;
  }
  
  /**
   * Must be called before findTypeDefinition can reach its pool fallback.
   */
  final void setSchemaPool(XMLSchemaPool schemaPool) {
    this.schemaPool = schemaPool;
  }

  public final XMLSchemaPool getSchemaPool() {
    return schemaPool;
  }
  
  final void setOwner(XSCSchema ownerSchema, XMLSchemaComponent ownerComponent) {
    this.ownerSchema = ownerSchema;
    this.ownerComponent = ownerComponent;
  }
  
  final XSCSchema getOwnerSchema() {
    return ownerSchema;
  }
  
  final XMLSchemaComponent getOwnerComponent() {
    return ownerComponent;
  }
  
  final void setSystemId(String systemId) {
    this.systemId = systemId;
  }
  
  public final String getSystemId() {
    return systemId;
  }
  
  /**
   * Appends without checking for repeats, so a schema added twice is searched twice.
   */
  final void addImportedSchema(XSCSchema schema) {
    importedSchemas.addElement(schema);
  }
  
  final void addIncludedSchema(XSCSchema schema) {
    includedSchemas.addElement(schema);
  }
  
  final void addRedefinedSchema(XSCSchema schema) {
    redefinedSchemas.addElement(schema);
  } 
  
  /**
   * Appends without checking for repeats; type, attribute group and model group searches and the
   * Visited methods read this list.
   */
  final void addReferringSchema(XSCSchema schema) {
    referringSchemas.addElement(schema);
  }
  
  /**
   * Appends without checking for repeats; only the attribute group and model group searches read
   * this list.
   */
  final void addChameleonSchema(XSCSchema chameleonSchema) {
    chameleonSchemas.addElement(chameleonSchema);
  }
  
  /**
   * Returns null instead of an empty Vector when there are no imports, which is why every caller
   * tests for null; otherwise it returns the field itself, so changes made through it alter this
   * schema.
   */
  public final Vector getImportedSchemas() {
    if (importedSchemas.size() == 0) {
      return null;
    }
    return importedSchemas;
  }
  
  /**
   * Null when empty, otherwise the field itself, as in getImportedSchemas.
   */
  public final Vector getIncludedSchemas() {
    if (includedSchemas.size() == 0) {
      return null;
    }
    return includedSchemas;
  }
  
  /**
   * Null when empty, otherwise the field itself, as in getImportedSchemas.
   */
  public final Vector getRedefinedSchemas() {
    if (redefinedSchemas.size() == 0) {
      return null;
    }
    return redefinedSchemas;
  }
  
  /**
   * Returns the Schema in the specified location that is imported by this Schema.
   *
   * @param schemaLocation The Schema location
   * @return The imported Schema
   */
  public final XSCSchema getImportedSchema(String schemaLocation) {
    if (schemaLocation == null) {
      return null;
    }
    // The location is passed through XSAbsolutePath.toEscapedUri first, so it matches only a
    // stored systemId already held in the form that method produces; a null location returns null
    // before that call.
    String schemaLocationId = XSAbsolutePath.toEscapedUri(schemaLocation);
    for (int s=0, smax=importedSchemas.size(); s<smax; s++) {
      XSCSchema schema = (XSCSchema) importedSchemas.elementAt(s);
      if (schemaLocationId.equals(schema.getSystemId())) {
        return schema;
      }
    }
    return null;
  }
  
  /**
   * Returns the Schema in the specified location that is included by this Schema.
   *
   * @param schemaLocation The Schema location
   * @return The included Schema
   */
  public final XSCSchema getIncludedSchema(String schemaLocation) {
    if (schemaLocation == null) {
      return null;
    }
    // Compares the location as given, without the escaping applied by getImportedSchema and
    // getRedefinedSchema.
    for (int s=0, smax=includedSchemas.size(); s<smax; s++) {
      XSCSchema schema = (XSCSchema) includedSchemas.elementAt(s);
      if (schemaLocation.equals(schema.getSystemId())) {
        return schema;
      }
    }
    return null;
  }
  
  /**
   * Returns the Schema in the specified location that is redefined by this Schema.
   *
   * @param schemaLocation The Schema location
   * @return The redefined Schema
   */
  public final XSCSchema getRedefinedSchema(String schemaLocation) {
    if (schemaLocation == null) {
      return null;
    }
    // Escaped with XSAbsolutePath.toEscapedUri before comparison, as in getImportedSchema.
    String schemaLocationId = XSAbsolutePath.toEscapedUri(schemaLocation);
    for (int s=0, smax=redefinedSchemas.size(); s<smax; s++) {
      XSCSchema schema = (XSCSchema) redefinedSchemas.elementAt(s);
      if (schemaLocationId.equals(schema.getSystemId())) {
        return schema;
      }
    }
    return null;
  }
  
  final void addImportedRecursiveSchema(XSCSchema importedSchema) {
    importedRecursiveSchemas.addElement(importedSchema);
  }
  
  final void addIncludedRecursiveSchema(XSCSchema includedSchema) {
    includedRecursiveSchemas.addElement(includedSchema);
  }
  
  final void addRedefinedRecursiveSchema(XSCSchema redefinedSchema) {
    redefinedRecursiveSchemas.addElement(redefinedSchema);
  }
  
  /**
   * Unlike getImportedSchemas, returns the field itself even when it is empty, never null.
   */
  public final Vector getImportedRecursive() {
    return importedRecursiveSchemas;
  }
  
  /**
   * Returns the field itself, never null.
   */
  public final Vector getIncludedRecursive() {
    return includedRecursiveSchemas;
  }
  
  /**
   * Returns the field itself, never null.
   */
  public final Vector getRedefinedRecursive() {
    return redefinedRecursiveSchemas;
  }
  
  /**
   * Initializes the built-in type definitions.
   */
  private final void initBuiltinTypes() {
    // Adds 45 built-in simple type instances from namespaceNameList, the same objects for every
    // schema that shares that list. anyType is not among them; the lookups answer it separately.
    builtinTypes.addElement(namespaceNameList.anySimpleTypeInstance);
    builtinTypes.addElement(namespaceNameList.stringTypeInstance);
    builtinTypes.addElement(namespaceNameList.booleanTypeInstance);
    builtinTypes.addElement(namespaceNameList.decimalTypeInstance);
    builtinTypes.addElement(namespaceNameList.floatTypeInstance);
    builtinTypes.addElement(namespaceNameList.doubleTypeInstance);
    builtinTypes.addElement(namespaceNameList.integerTypeInstance);
    builtinTypes.addElement(namespaceNameList.nonPositiveIntegerTypeInstance);
    builtinTypes.addElement(namespaceNameList.negativeIntegerTypeInstance);
    builtinTypes.addElement(namespaceNameList.longTypeInstance);
    builtinTypes.addElement(namespaceNameList.intTypeInstance);
    builtinTypes.addElement(namespaceNameList.shortTypeInstance);
    builtinTypes.addElement(namespaceNameList.byteTypeInstance);
    builtinTypes.addElement(namespaceNameList.nonNegativeIntegerTypeInstance);
    builtinTypes.addElement(namespaceNameList.unsignedLongTypeInstance);
    builtinTypes.addElement(namespaceNameList.unsignedIntTypeInstance);
    builtinTypes.addElement(namespaceNameList.unsignedShortTypeInstance);
    builtinTypes.addElement(namespaceNameList.unsignedByteTypeInstance);
    builtinTypes.addElement(namespaceNameList.positiveIntegerTypeInstance);
    builtinTypes.addElement(namespaceNameList.normalizedStringTypeInstance);
    builtinTypes.addElement(namespaceNameList.tokenTypeInstance);
    builtinTypes.addElement(namespaceNameList.languageTypeInstance);
    builtinTypes.addElement(namespaceNameList.nameTypeInstance);
    builtinTypes.addElement(namespaceNameList.ncnameTypeInstance);
    builtinTypes.addElement(namespaceNameList.nmtokenTypeInstance);
    builtinTypes.addElement(namespaceNameList.nmtokensTypeInstance);
    builtinTypes.addElement(namespaceNameList.idTypeInstance);
    builtinTypes.addElement(namespaceNameList.idrefTypeInstance);
    builtinTypes.addElement(namespaceNameList.idrefsTypeInstance);
    builtinTypes.addElement(namespaceNameList.anyUriTypeInstance);
    builtinTypes.addElement(namespaceNameList.qnameTypeInstance);
    builtinTypes.addElement(namespaceNameList.durationTypeInstance);
    builtinTypes.addElement(namespaceNameList.dateTimeTypeInstance);
    builtinTypes.addElement(namespaceNameList.timeTypeInstance);
    builtinTypes.addElement(namespaceNameList.dateTypeInstance);
    builtinTypes.addElement(namespaceNameList.gYearMonthTypeInstance);
    builtinTypes.addElement(namespaceNameList.gYearTypeInstance);
    builtinTypes.addElement(namespaceNameList.gMonthDayTypeInstance);
    builtinTypes.addElement(namespaceNameList.gDayTypeInstance);
    builtinTypes.addElement(namespaceNameList.gMonthTypeInstance);
    builtinTypes.addElement(namespaceNameList.hexBinaryTypeInstance);
    builtinTypes.addElement(namespaceNameList.base64BinaryTypeInstance);
    builtinTypes.addElement(namespaceNameList.notationTypeInstance);
    builtinTypes.addElement(namespaceNameList.entityTypeInstance);
    builtinTypes.addElement(namespaceNameList.entitiesTypeInstance);
  }
  
  final void compile() {
    // A second call returns at once, so compile() can be called more than once.
    if (compiled) {
      return;
    }
    // Set before any array is built, so any lookup on this schema made by the resolve() and
    // freeze() calls below already goes to the array-based get methods rather than the Vectors
    // being emptied.
    compiled = true;
    
    // Built-ins always get an array, while each other kind gets one only when its count is
    // non-zero; an empty kind keeps a null array, and its getter returns null.
    builtinTypeArray = new XSCDataTypeDefinition[builtinTypes.size()];
    builtinTypes.copyInto(builtinTypeArray);
    builtinTypes.removeAllElements();
    
    if (typeCount != 0) {
      typeDefinitionArray = new XSCDataTypeDefinition[typeCount];
      // copyInto copies every slot, nulls included, since the Vector holds exactly typeCount
      // elements.
      typeDefinitions.copyInto(typeDefinitionArray);
      typeDefinitions.removeAllElements();
    }
    
    if (attributeDeclarationCount != 0) {
      attributeDeclarationArray = new XSCAttributeDeclaration[attributeDeclarationCount];
      attributeDeclarations.copyInto(attributeDeclarationArray);
      attributeDeclarations.removeAllElements();
    }
    
    if (elementDeclarationCount != 0) {
      elementDeclarationArray = new XSCElementDeclaration[elementDeclarationCount];
      // Filled from the set's iterator so the array keeps declaration order. Clearing the map and
      // set afterwards is why findElementDeclaration must take the compiled path from now on.
      Iterator i = elementDeclarationSet.iterator();
      int e = 0;
      while (i.hasNext()) {
        elementDeclarationArray[e] = (XSCElementDeclaration) i.next();
        e++;
      }
      elementDeclarationMap.clear();
      elementDeclarationSet.clear();
    }
    
    if (attributeGroupDefinitionCount != 0) {
      attributeGroupDefinitionArray = new XSCAttributeGroupDefinition[attributeGroupDefinitionCount];
      attributeGroupDefinitions.copyInto(attributeGroupDefinitionArray);
      attributeGroupDefinitions.removeAllElements();
    }
    
    if (modelGroupDefinitionCount != 0) {
      modelGroupDefinitionArray = new XSCModelGroupDefinition[modelGroupDefinitionCount];
      modelGroupDefinitions.copyInto(modelGroupDefinitionArray);
      modelGroupDefinitions.removeAllElements();
    }
    
    if (notationDeclarationCount != 0) {
      notationDeclarationArray = new XSCNotationDeclaration[notationDeclarationCount];
      notationDeclarations.copyInto(notationDeclarationArray);
      notationDeclarations.removeAllElements();
    }
    
    if (annotationCount != 0) {
      annotationArray = new XSCAnnotation[annotationCount];
      annotations.copyInto(annotationArray);
      annotations.removeAllElements();
    }
    
    // Runs only after every array is filled, so any lookup these calls make into this schema sees
    // all its components.
    for (int e=0; e<elementDeclarationCount; e++) {
      if (elementDeclarationArray[e] != null) {
        elementDeclarationArray[e].resolve();
      }
    }
    
    for (int t=0; t<typeCount; t++) {
      // Only complex type definitions are frozen; simple types and null slots are left as they
      // are.
      if (typeDefinitionArray[t] != null && typeDefinitionArray[t] instanceof XSCComplexTypeDefinition) {
        ((XSCComplexTypeDefinition) typeDefinitionArray[t]).freeze();
      }
    }
    
    for (int g=0; g<modelGroupDefinitionCount; g++) {
      if (modelGroupDefinitionArray[g] != null) {
        // Freezes the model group that each definition holds, not the definition object itself.
        modelGroupDefinitionArray[g].getModelGroup().freeze();
      }
    }
    
  }
  
  /**
   * Linked schemas read this to choose between a get method and a find method.
   */
  boolean isCompiled() {
    return compiled;
  }
  
}
