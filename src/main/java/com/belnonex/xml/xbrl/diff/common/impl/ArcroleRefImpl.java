/*
 * Binds an arcrole type to the document that references it, and derives the arcrole URI and href
 * from that type. The setters do not store strings: each looks up another arcrole type matching
 * the value and replaces the bound type. They throw IllegalArgumentException when no type is
 * found, and a null argument changes nothing. Equality is identity of both the document and the
 * type.
 */
package com.belnonex.xml.xbrl.diff.common.impl;

import com.belnonex.xml.xbrl.diff.common.ArcroleRef;
import com.belnonex.xml.xbrl.diff.util.StringUtils;
import com.belnonex.xml.xbrl.diff.util.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;

/**
 * ArcroleRef implementation.
 */
public final class ArcroleRefImpl implements ArcroleRef
{
  private ArcroleType           arcroleType;
  private XBRLDocument ownerDocument;

  /**
   * Creates a new instance of ArcroleRefImpl.
   *
   * @param ownerDocument owner document.
   * @param arcroleType ArcroleType.
   * @exception NullPointerException if ownerDocument is null or arcroleType is null.
   */
  public ArcroleRefImpl(XBRLDocument ownerDocument, ArcroleType arcroleType)
  {
    if (ownerDocument == null || arcroleType == null)
    {
      throw new NullPointerException();
    }

    this.ownerDocument = ownerDocument;
    this.arcroleType = arcroleType;
  }

  /**
   * @see ArcroleRef
   */
  public ArcroleType getArcroleType()
  {
    return arcroleType;
  }

  /**
   * @see ArcroleRef
   */
  public XBRLDocument getOwnerDocument()
  {
    return ownerDocument;
  }

  /**
   * @see ArcroleRef
   */
  public String getArcroleURI()
  {
    return arcroleType.getArcroleURI();
  }

  /**
   * @see ArcroleRef
   */
  public void setArcroleURI(String arcroleURI)
  {
    if (arcroleURI != null)
    {
      XMLSchema ownerXMLSchema = arcroleType.getOwnerXMLSchema();
      // The lookup starts in the schema that owns the currently bound type.
      ArcroleType arcroleType = ownerXMLSchema.getArcroleTypeByArcroleURI(arcroleURI);

      // If there isn't the arcrole type with same arcroleURI in the
      // owner XML schema, the search is done within the owner taxonomy set.
      if (arcroleType == null)
      {
        ArcroleTypeList arcroleTypeList =
          ownerXMLSchema.getOwnerTaxonomySet().getArcroleTypesByArcroleURI(arcroleURI);
        if (arcroleTypeList.size() > 0)
        {
          // When several types in the taxonomy set share the URI, the first one in the list is
          // taken.
          arcroleType = arcroleTypeList.get(0);
        }
      }

      if (arcroleType != null)
      {
        this.arcroleType = arcroleType;
      }
      else
      {
        throw new IllegalArgumentException();
      }
    }
  }

  /**
   * @see ArcroleRef
   */
  public String
  getHref()
  {
    String documentSystemId = ownerDocument.getSystemId();
    String schemaSystemId   = arcroleType.getOwnerXMLSchema().getSystemId();
    String id               = arcroleType.getId();
    String href             = null;

    if (schemaSystemId != null)
    {
      if (documentSystemId != null)
      {
        // With a document location, the href is relative to it; without one, the schema location
        // is given as an absolute URI.
        href = StringUtils.toEscapedRelativeURIString(documentSystemId, schemaSystemId);
        href = StringUtils.toUnescapedURIString(href);
      }
      else
      {
        href = StringUtils.toUnescapedAbsoluteURIString(schemaSystemId);
      }
    }

    // Example: schema path P and type id t1 give P#t1. A null id leaves just P, and a null schema
    // location gives null even when an id exists.
    if (href != null &&
        id != null)
    {
      href += "#" + id;
    }
    return href;
  }

  /**
   * @see ArcroleRef
   */
  public void
  setHref(String href)
  {
    if (href != null)
    {
      String documentSystemId = ownerDocument.getSystemId();
      String xmlSchemaSystemId = null;
      String fragmentId = null;
      // Example: s.xsd#t1 gives path s.xsd and fragment t1; when split yields no second part,
      // fragmentId stays null and the setter throws.
      String[] parts = StringUtils.split(href, "#");

      if (parts.length > 0)
      {
        xmlSchemaSystemId = parts[0];
      }

      if (parts.length > 1)
      {
        fragmentId = parts[1];
      }

      ArcroleType arcroleType = null;

      // The document location, the path and the fragment are all required; the path is resolved
      // against the document location and looked up in the taxonomy set of the bound type's
      // schema.
      if (documentSystemId != null &&
          xmlSchemaSystemId != null &&
          fragmentId != null)
      {
        XMLSchema xmlSchema =
          XWandUtils.getXMLSchemaBySystemId(this.arcroleType.getOwnerXMLSchema().getOwnerTaxonomySet(),
                                            StringUtils.toAbsoluteURIString(documentSystemId, xmlSchemaSystemId));

        if (xmlSchema != null)
        {
          arcroleType = XWandUtils.getArcroleTypeById(xmlSchema, fragmentId);
        }
      }

      if (arcroleType != null)
      {
        this.arcroleType = arcroleType;
      }
      else
      {
        throw new IllegalArgumentException();
      }
    }
  }

  public boolean
  equals(Object o)
  {
    boolean equal;

    if (o instanceof ArcroleRef)
    {
      ArcroleRef arcroleRef = (ArcroleRef)o;
      XBRLDocument ownerDocument = arcroleRef.getOwnerDocument();
      ArcroleType arcroleType  = arcroleRef.getArcroleType();
      // Uses == on both document and type, so references to equal but distinct objects are not
      // equal.
      equal = ownerDocument == getOwnerDocument() && arcroleType == getArcroleType();
    }
    else
    {
      equal = super.equals(o);
    }
    return equal;
  }

  public int hashCode()
  {
    // Built from the same two objects that equals compares, so equal references share a hash code.
    return ArcroleRef.class.hashCode() + ownerDocument.hashCode() + arcroleType.hashCode();
  }
}
