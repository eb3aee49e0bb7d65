package com.belnonex.xml.xpath2.dm;

import com.belnonex.xml.xsc.AtomicTypedValue;
import com.belnonex.xml.xsc.QName;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.SchemaValidatorException;
import com.belnonex.xml.xsc.SimpleTypeValidationInfo;
import com.belnonex.xml.xsc.SimpleTypeValidator;

import java.util.HashMap;

/**
 * A representation of an XPath QName value.
 */
public class AtomicQNameValue extends AtomicValue {

  public static final short QNAME_QNAME       = 19;
  public static final short QNAME_NOTATION    = 20;


  /**
   * Vérifie que le type primitif donné est un type de nom qualifié.
   */
  private static int toQNameType(int prim) {
    // Only the two QName subtype codes pass. Any other primitive type throws, which makes
    // construction of a non-QName value fail while the field initializer runs, after the
    // superclass constructor has set m_xpathPrimTypeId.
    switch (prim) {
    case QNAME_QNAME:
    case QNAME_NOTATION:
      return prim;                      
    }
    throw new XPathRuntimeException("The primitive type of id " + prim +
				    " is not a qualified name type.");
  }


  /**
   * The QName type identifier.
   */
  protected final int m_qnameType = toQNameType(m_xpathPrimTypeId);
  private final Name m_qname;        


  /** 
   * Construit avec un nom donné, un <code>SchemaCorpus</code> et un
   * type donnés, sans validation.
   */
  AtomicQNameValue(Name name, SchemaCorpus sc, int type) {
    // The name is stored as given and is not validated. The type must still be QName or NOTATION,
    // or the field check throws.
    super(sc, type);
    m_qname = name;
  }


  /** 
   * Construit avec un nom donné, représenté par un objet
   * <code>Name</code>, et en utilisant des types primitifs standard
   * inclus dans un <code>SchemaCorpus</code> vide.
   */
  public AtomicQNameValue(Name name) {
    // This uses the vanilla corpus's QName type, so the subtype is always the one that type maps
    // to.
    this(name, m_vanillaCorpus, VANILLA_QNAME_TYPE);
  }


  /** 
   * Construit avec type primitif et nom donnés ; le nom est validé
   * par le schéma donné.
   */
  public AtomicQNameValue(SchemaCorpus schema,
			  int primitive,
			  Name qname)
    throws XPathException
  {
    // The superclass receives the QName form of the name for validation against the schema. The
    // original Name object is what gets kept.
    super(schema, primitive, qname.toQName());
    m_qname = qname;
  }


  /**
   * Utilisé par le constructeur à partir d'une chaîne.
   */
  private static class XSCNamespacePrefixMap implements com.belnonex.xml.xsc.NamespacePrefixMap {

    private String m_defaultNamespace = null;
    private HashMap m_bindings = new HashMap();


    XSCNamespacePrefixMap() {}


    public String getDefaultNamespace() {
      return m_defaultNamespace;
    }


    /** 
     * @param prefix possiblement <code>null</code> auquel cas
     * <code>null</code> est aussi retourné.
     */
    public String getNamespace(String prefix) {
      // A null prefix does not fall back to the default namespace; the caller handles unprefixed
      // names through getDefaultNamespace.
      return prefix != null ? (String)m_bindings.get(prefix) : null;
    }


    void bindDefault(String namespace) {
      m_defaultNamespace = namespace;
    }


    void bind(String prefix, String namespace) {
      // A null prefix is ignored, so at most one explicit binding exists when this is called from
      // the string constructor.
      if (prefix != null) {
	m_bindings.put(prefix, namespace);
      }
    }

  } // class XSCNamespacePrefixMap


  /**
   * Construit à partir d'une chaîne, sans espace de nom.
   *
   * @param context une chaîne de la forme "{préfixe}:{nom}" ou "{nom}"
   */
  public AtomicQNameValue(String context)
    throws XPathException
  {
    this(context, (String) null);
  }


  /**
   * Construit à partir d'une chaîne et d'un espace de nom.
   * <ul>
   * <li>Si <code>context</code> a un préfixe, celui-ci est lié à
   * <code>defaultNamespace</code> ; sinon <code>defaultNamespace</code>
   * devient l'espace de nom implicite.</li>
   * </ul>
   *
   * @see #getName
   * @see #getNamespace
   * @see #getPrefix
   * @see #getLocalPart
   *
   * @param context une chaîne de la forme "{préfixe}:{nom}"
   * @param defaultNamespace espace de nom lié au préfixe ou espace de
   *        nom implicite
   * @exception XPathException si <code>context</code> n'est pas
   *            conforme au type simple "xs:QName".
   */
  public AtomicQNameValue(String context, String defaultNamespace)
    throws XPathException
  {
    super(m_vanillaCorpus, VANILLA_QNAME_TYPE);

    XSCNamespacePrefixMap prefMap = new XSCNamespacePrefixMap();
    int prefixSeparator = context.indexOf(':');
		
    // A string with no colon, a leading colon or a trailing colon counts as unprefixed, and the
    // namespace becomes the default. For "a:b" the separator is at 1, so "a" is bound; for ":b" it
    // is at 0, and for "b:" it is at length-1, so both fall to the default case. Only the text
    // before the first colon is bound.
    if (prefixSeparator <= 0 || prefixSeparator >= context.length() - 1) {
      prefMap.bindDefault(defaultNamespace);
    } else {
      prefMap.bind(context.substring(0, prefixSeparator), defaultNamespace);
    }

    // Validating as xs:QName resolves the prefix through prefMap, so the binding must be in place
    // before this call.
    SimpleTypeValidator stv = m_vanillaCorpus.getSimpleTypeValidator();
    SimpleTypeValidationInfo vi = new SimpleTypeValidationInfo();

    try {
      stv.validate(context, VANILLA_QNAME_TYPE, vi, prefMap);
    } catch (SchemaValidatorException e) {
      // The validator failure becomes data model error 4, with the input string as its argument
      // and the original exception as its cause.
      throw new XPathDataModelException(XPathDataModelException.DATATYPE_VALIDATION_ERROR, 
					new String[] {context},
					(ItemIterator) null,
					e);
    }

    // A successful QName validation is relied on to yield an AtomicTypedValue that wraps a QName.
    m_qname = new QualifiedName
      ((QName)((AtomicTypedValue)vi.getTypedValue()).getValue());
  }


  /**
   * @return the string value of the value.
   */
  public final String getStringValue() {
    return m_qname.getQName();
  }


  public final String toString() {
    // Example output: "p:x:" followed by the superclass's own text.
    return getStringValue() + ":" + super.toString();
  }


  final Object getValue () {
    return m_qname;
  }


  protected final AtomicValue _makeGeneralized(SchemaCorpus schema, 
					       int primitive) {
    // The Name is reused without revalidation. The new primitive must be a QName subtype, or the
    // field check throws.
    return new AtomicQNameValue(m_qname, schema, primitive);
  }


  /** 
   * Retourne le nom sous la forme d'un objet validable.
   */
  @Override
  final Object getValidatableObject() {
    return m_qname.toQName();
  }



  ///////////////////////////////////////////////////////////////////////////
  // Public interface
  ///////////////////////////////////////////////////////////////////////////

  /**
   * Retourne le sous-type <code>QNAME_QNAME</code> ou
   * <code>QNAME_NOTATION</code> selon le type donné à la
   * construction.
   *
   * @see #QNAME_QNAME
   * @see #QNAME_NOTATION
   */
  public int getQNameType() {
    return m_qnameType;
  }



  /**
   * @return the URI part of the object's name, possibly
   *         <code>null</code>.
   */
  public String getNamespace() {
    return m_qname.getNamespace();
  }


  
  /**
   * @return the local part of the object's name.
   */
  public String getLocalPart() {
    return m_qname.getLocalPart();
  }


  /**
   * @return The prefix of the lexical representation of the object's name. 
   */
  public String getPrefix() {
    return m_qname.getPrefix();
  }


  /**
   * @return a representation of the atomic value's qualified name
   *         object.
   */
  public Name getName() {
    return m_qname;
  }


  ///////////////////////////////////////////////////////////////////////////
  // Implementation of the methods from java.lang.Object
  ///////////////////////////////////////////////////////////////////////////

  public final boolean equals(Object other) {
    if (other instanceof AtomicQNameValue) {
      AtomicQNameValue anotherQName = (AtomicQNameValue)other;
      // A QName and a NOTATION with equal names are not equal.
      return !(m_qnameType != anotherQName.m_qnameType) && m_qname.equals(anotherQName.m_qname);
    }
    return false;
  }


  public int hashCode() {
    String namespace = m_qname.getNamespace();
    // Only the namespace (null counts as 0) and the local part feed the hash; prefix and subtype
    // do not. Start 17, then 17*31 = 527, giving (527 + nsHash) * 31 + localHash.
    final int HASH_MULT = 31;
    int result = 17;
    result = HASH_MULT * result + (namespace == null ? 0 : namespace.hashCode());
    return HASH_MULT * result + m_qname.getLocalPart().hashCode();
  }



  /**
   * Compare deux objets <code>AtomicQNameValue</code> suivant un
   * ordre alphabétique sur la partie locale puis sur l'URI d'espace
   * de nom. Un espace de nom <code>null</code> est traité comme la
   * chaîne vide.
   */
  public int compareTo(AtomicQNameValue other) {

    int r;
    // The prefix plays no part in the ordering. Local part comes first, and the namespace only
    // breaks ties.
    if ((r = this.getLocalPart().compareTo(other.getLocalPart())) != 0) {
      return r;
    }
    String ns1 = this.getNamespace();
    if (ns1 == null) ns1 = "";
    String ns2 = other.getNamespace();
    if (ns2 == null) ns2 = "";
    return ns1.compareTo(ns2);
  }



} // class AtomicQNameValue
