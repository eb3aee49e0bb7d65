/*
 * Maps the element declarations, namespaces, system ids and role URIs of a "from" taxonomy set
 * onto a "to" taxonomy set. The constructor fills a fixed set of untouchable namespaces and then
 * builds a by-name index (prepareSimpleMap). That index links each from-schema element declaration
 * to the same-named declarations in to-schemas, and it records from-schemas that have declarations
 * but no name match. getMappedElementDecl picks one target declaration and a status code. It
 * prefers user mapping from the model's ElementDeclComparator, then namespace or system-id auto
 * mapping, and falls back to the name index. addExtensionSchema extends the index and update
 * rebuilds it, while URI and role lookups delegate to the maps held by the
 * TaxonomyMappingInfoModel.
 */
package com.belnonex.xml.xbrl.versioning;

import com.belnonex.xml.xbrl.diff.common.SystemIdMap;
import com.belnonex.xml.xbrl.diff.common.URIMap;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.versioning.processor.util.DTSUpdaterConstants;
import com.belnonex.xml.xbrl.versioning.processor.util.DTSUpdaterUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwexplorer.model.ElementDeclComparator;
import com.belnonex.xml.xbrl.xwexplorer.model.TaxonomyMappingInfoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MappedTaxonomyVersioningReport implements TaxonomyVersioningReport,
    DTSUpdaterConstants {

  private final TaxonomySet m_fromTaxonomySet;

  private final TaxonomySet m_toTaxonomySet;

  private final TaxonomyMappingInfoModel m_taxMapModel;

  private final TaxonomyEditability m_editability;

  /**
   * Target namespaces whose schemas are skipped, on both sides, by the index build and by
   * addExtensionSchema; it is filled once in the constructor and not changed afterwards.
   */
  private final Set m_unTouchableSchemaURISet = new HashSet();

  /**
   * Name index from a from-side ElementDecl to a List of to-side ElementDecls with the same name,
   * with one entry added per matching schema, so a name present in two to-schemas yields a list of
   * two.
   */
  private final Map m_fromElemDeclToToElemDeclMap = new HashMap();

  /**
   * From-schemas none of whose ElementDecls are found by name in the m_toTaxonomySet.
   */
  private final Set m_unmappedFromSchemaSet = new HashSet();

  public MappedTaxonomyVersioningReport(TaxonomySet fromTaxonomySet,
      TaxonomySet toTaxonomySet) {
    this(fromTaxonomySet, toTaxonomySet, null, null);
  }

  public MappedTaxonomyVersioningReport(TaxonomySet fromTaxonomySet,
      TaxonomySet toTaxonomySet, TaxonomyMappingInfoModel taxMapModel,
      TaxonomyEditability fromEditability) {
    // The mapping model is required because every lookup reads its maps; fromEditability may be
    // null here and is only passed on to DTSUpdaterUtils.getExtensionSchemas.
    if (fromTaxonomySet == null || toTaxonomySet == null || taxMapModel == null) {
      throw new NullPointerException();
    }

    m_fromTaxonomySet = fromTaxonomySet;
    m_toTaxonomySet = toTaxonomySet;
    m_taxMapModel = taxMapModel;
    m_editability = fromEditability;

    // These are the base XML Schema, XLink and XBRL specification namespaces, whose schemas are
    // shared rather than mapped.
    m_unTouchableSchemaURISet.add("http://www.w3.org/2001/XMLSchema");
    m_unTouchableSchemaURISet.add("http://www.xbrl.org/2003/instance");
    m_unTouchableSchemaURISet.add("http://www.xbrl.org/2003/linkbase");
    m_unTouchableSchemaURISet.add("http://www.xbrl.org/2003/XLink");
    m_unTouchableSchemaURISet.add("http://www.w3.org/1999/xlink");
    m_unTouchableSchemaURISet.add("http://xbrl.org/2006/xbrldi");
    m_unTouchableSchemaURISet.add("http://xbrl.org/2005/xbrldt");
    m_unTouchableSchemaURISet.add("http://www.xbrl.org/2004/ref");
    m_unTouchableSchemaURISet.add("http://www.xbrl.org/2006/ref");

    // Must run after the untouchable set is filled, since the index build consults it for every
    // schema.
    prepareSimpleMap(fromTaxonomySet, toTaxonomySet);
  }

  private void prepareSimpleMap(TaxonomySet fromTaxonomySet,
      TaxonomySet toTaxonomySet) {
    XBRLDocumentList fromSchemas = fromTaxonomySet.getAllSchemas();
    XBRLDocumentList toSchemas = toTaxonomySet.getAllSchemas();

    for (int i = 0; i < fromSchemas.size(); i++) {
      XMLSchema fromSchema = (XMLSchema) fromSchemas.get(i);
      if (isUntouchableSchema(fromSchema)) {
        continue;
      }

      // Set when any declaration of this from-schema matches a name in any non-untouchable
      // to-schema.
      boolean hadMapping = false;

      ElementDeclList elementDecls = fromSchema.getElementDecls();
      for (int j = 0; j < elementDecls.size(); j++) {
        ElementDecl fromElementDecl = elementDecls.get(j);

        // Every to-schema is probed for every from declaration, so the work grows as declarations
        // times to-schemas.
        for (int k = 0; k < toSchemas.size(); k++) {
          XMLSchema toSchema = (XMLSchema) toSchemas.get(k);
          if (isUntouchableSchema(toSchema)) {
            continue;
          }

          ElementDecl toElementDecl = toSchema.getElementDeclByName(fromElementDecl.getName());
          if (toElementDecl != null) {
            hadMapping = true;
            List toElementDecls = (List) m_fromElemDeclToToElemDeclMap.get(fromElementDecl);
            if (toElementDecls == null) {
              toElementDecls = new ArrayList();
              m_fromElemDeclToToElemDeclMap.put(fromElementDecl, toElementDecls);
            }
            toElementDecls.add(toElementDecl);
          }
        }
      }

      // A from-schema with no declarations is never marked unmapped; one whose declarations all
      // failed to match is.
      if (!hadMapping && elementDecls.size() > 0) {
        m_unmappedFromSchemaSet.add(fromSchema);
      }
    }
  }

  /**
   * Treats extensionSchema as one more to-side schema: its same-named declarations are appended to
   * the index, and any from-schema that now matches loses its unmapped mark; nothing is ever added
   * to the unmapped set here.
   */
  public void addExtensionSchema(XMLSchema extensionSchema) {
    XBRLDocumentList fromSchemas = m_fromTaxonomySet.getAllSchemas();

    if (isUntouchableSchema(extensionSchema)) {
      return;
    }

    for (int i = 0; i < fromSchemas.size(); i++) {
      XMLSchema fromSchema = (XMLSchema) fromSchemas.get(i);
      if (isUntouchableSchema(fromSchema)) {
        continue;
      }

      boolean hadMapping = false;

      ElementDeclList elementDecls = fromSchema.getElementDecls();
      for (int j = 0; j < elementDecls.size(); j++) {
        ElementDecl fromElementDecl = elementDecls.get(j);
        ElementDecl toElementDecl = extensionSchema.getElementDeclByName(fromElementDecl.getName());

        if (toElementDecl != null) {
          hadMapping = true;
          List toElementDecls = (List) m_fromElemDeclToToElemDeclMap.get(fromElementDecl);
          if (toElementDecls == null) {
            toElementDecls = new ArrayList();
            m_fromElemDeclToToElemDeclMap.put(fromElementDecl, toElementDecls);
          }
          toElementDecls.add(toElementDecl);
        }
      }

      if (hadMapping || elementDecls.size() == 0) {
        m_unmappedFromSchemaSet.remove(fromSchema);
      }
    }
  }

  public boolean isUntouchableSchema(XMLSchema schema) {
    return isUntouchableSchema(schema.getTargetNamespace());
  }

  public boolean isUntouchableSchema(String nsURI) {
    return m_unTouchableSchemaURISet.contains(nsURI);
  }

  /**
   * A from-schema counts as unmapped only when all three tests fail: its namespace is not a first
   * URI in the namespace map, its system id is not a first id in the system-id map, and the name
   * index found no match for it.
   */
  public boolean isUnmappedFromSchema(XMLSchema fromSchema) {
    URIMap nsMap = m_taxMapModel.getNamespaceURIMap();
    SystemIdMap sidMap = m_taxMapModel.getSystemIdMap();

    return (!nsMap.containsFirstURI(fromSchema.getTargetNamespace())
        && !sidMap.containsFirstSystemId(fromSchema.getSystemId()) && m_unmappedFromSchemaSet.contains(fromSchema));
  }

  /**
   * Returns the fromTaxonomySet.
   *
   * @return The fromTaxonomySet
   */
  public TaxonomySet getFromTaxononomySet() {
    return m_fromTaxonomySet;
  }

  /**
   * Returns the toTaxonomySet.
   *
   * @return The toTaxonomySet
   */
  public TaxonomySet getToTaxononomySet() {
    return m_toTaxonomySet;
  }

  /**
   * Linkbases are judged by the system-id map alone; the name index plays no part.
   */
  public boolean isUnmappedFromLinkbase(Linkbase fromLinkbase) {
    SystemIdMap sidMap = m_taxMapModel.getSystemIdMap();
    return (!sidMap.containsFirstSystemId(fromLinkbase.getSystemId()));
  }

  public XBRLDocumentList getFromExtensionSchemas() {
    return DTSUpdaterUtils.getExtensionSchemas(getFromTaxononomySet(),
        m_editability);
  }

  /**
   * With exactly one user/auto candidate the result is that candidate with status 1, and with none
   * of those but one name-index candidate the result has status 6. With several candidates and
   * checkEquivalence false, the result is null with status 3. For example, with two mapped
   * candidates where neither is equivalent and the second is in a primary schema, the second is
   * returned with status 4.
   */
  public MappedElementDecl getMappedElementDecl(ElementDecl fromElementDecl,
      boolean checkEquivalence) {
    ElementDecl mappedElemDecl = null;
    // status codes: 1 mapped, 2 none exists, 3 undecidable,
    // 4 mapped in primary schema, 5 mapped in other schema, 6 found by name only
    short mappedStatus = 1;

    ElementDecl[] mappedElemDecls = getMappedElementDecls(fromElementDecl);
    ElementDecl[] unmappedElemDecls = getUnmappedElementDecls(fromElementDecl);

    if (mappedElemDecls.length == 1) {
      mappedElemDecl = mappedElemDecls[0];
    } else if (mappedElemDecls.length == 0 && unmappedElemDecls.length == 1) {
      mappedElemDecl = unmappedElemDecls[0];
      mappedStatus = 6;
    } else if (mappedElemDecls.length == 0 && unmappedElemDecls.length == 0) {
      mappedStatus = 2;
    } else {
      // When there are two or more mapped candidates, the first-entry fallback below always picks
      // one, so the name-index searches only run when there are no mapped candidates and at least
      // two name-index candidates.
      if (checkEquivalence) {
        // find from equivalent elements
        for (int i = 0, n = mappedElemDecls.length; i < n; i++) {
          // An equivalent mapped candidate keeps the initial status 1.
          if (isEquivalent(fromElementDecl, mappedElemDecls[i])) {
            mappedElemDecl = mappedElemDecls[i];
            break;
          }
        }

        // find from primary schema
        if (mappedElemDecl == null) {
          for (int i = 0, n = mappedElemDecls.length; i < n; i++) {
            if (isPrimarySchemaElementDecl(mappedElemDecls[i])) {
              mappedElemDecl = mappedElemDecls[i];
              mappedStatus = 4;
              break;
            }
          }
        }

        // select one in non-primary schema
        if (mappedElemDecl == null && mappedElemDecls.length > 0) {
          mappedElemDecl = mappedElemDecls[0];
          mappedStatus = 5;
        }

        // find from equivalent elements
        if (mappedElemDecl == null) {
          for (int i = 0, n = unmappedElemDecls.length; i < n; i++) {
            // An equivalent name-index candidate is returned with the initial status 1, whereas
            // the primary-schema and first-entry picks below set 6.
            if (isEquivalent(fromElementDecl, unmappedElemDecls[i])) {
              mappedElemDecl = unmappedElemDecls[i];
              break;
            }
          }
        }

        // find from primary schema
        if (mappedElemDecl == null) {
          for (int i = 0, n = unmappedElemDecls.length; i < n; i++) {
            if (isPrimarySchemaElementDecl(unmappedElemDecls[i])) {
              mappedElemDecl = unmappedElemDecls[i];
              mappedStatus = 6;
              break;
            }
          }
        }

        // select one in non-primary schema
        if (mappedElemDecl == null && unmappedElemDecls.length > 0) {
          mappedElemDecl = unmappedElemDecls[0];
          mappedStatus = 6;
        }
      }
      // Reached with a null choice only when checkEquivalence is false, because with it true and
      // at least two candidates one of the fallbacks always chooses.
      if (mappedElemDecl == null) {
        mappedStatus = 3;
      }
    }

    return new MappedElementDecl(mappedElemDecl, mappedStatus);
  }

  /**
   * Primary is judged against the owner taxonomy set of the declaration's own schema, not against
   * m_toTaxonomySet.
   */
  private boolean isPrimarySchemaElementDecl(ElementDecl elemDecl) {
    XMLSchema schema = elemDecl.getOwnerXMLSchema();
    TaxonomySet taxSet = schema.getOwnerTaxonomySet();
    return taxSet.getPrimarySchemas().contains(schema);
  }

  /**
   * User mapping wins outright; auto mapping is consulted only when the comparator yields no
   * non-null declarations.
   */
  protected ElementDecl[] getMappedElementDecls(ElementDecl fromElementDecl) {
    // first try to search with User Mapping
    ElementDecl[] mappedElemDecls = getMappedElemendDecls_userMap(fromElementDecl);
    // if nothing found, try auto mapping
    if (mappedElemDecls.length == 0) {
      mappedElemDecls = getMappedElemendDecls_autoMap(fromElementDecl);
    }

    return mappedElemDecls;
  }

  protected ElementDecl[] getUnmappedElementDecls(ElementDecl fromElementDecl) {
    return getMappedElemendDecls_simpleMap(fromElementDecl);
  }

  private ElementDecl[] getMappedElemendDecls_userMap(ElementDecl fromElementDecl) {
    List mappedElemDecls = new ArrayList();

    // The model may have no comparator, in which case user mapping gives an empty array.
    ElementDeclComparator elemDeclComparator = m_taxMapModel.getElementDeclComparator();
    if (elemDeclComparator != null) {
      Iterator mappedElemDeclsIter = elemDeclComparator.getSecondElementDecls(fromElementDecl);
      while (mappedElemDeclsIter.hasNext()) {
        ElementDecl mappedElemDecl = (ElementDecl) mappedElemDeclsIter.next();
        if (mappedElemDecl != null) {
          mappedElemDecls.add(mappedElemDecl);
        }
      }
    }

    return toElementDecls(mappedElemDecls);
  }

  /**
   * Yields at most one declaration: it finds the target schema by the mapped namespace, or by the
   * mapped system id of the owning schema, and then looks up the same local name there. Example:
   * if namespace A maps to B and the to set holds a schema for B declaring the same name, that
   * declaration is returned.
   */
  private ElementDecl[] getMappedElemendDecls_autoMap(ElementDecl fromElementDecl) {
    List mappedElemDecls = new ArrayList();

    URIMap nsMap = m_taxMapModel.getNamespaceURIMap();
    SystemIdMap sidMap = m_taxMapModel.getSystemIdMap();
    TaxonomySet toTaxonomySet = getToTaxononomySet();

    String fromElemDeclNS = fromElementDecl.getNamespace();
    String fromElemDeclSchemaSid = fromElementDecl.getOwnerXMLSchema().getSystemId();
    String fromElemDeclName = fromElementDecl.getName();

    String toNS = nsMap.getSecondURI(fromElemDeclNS);
    String toSID = sidMap.getSecondSystemId(fromElemDeclSchemaSid);
    String toElemDeclName = fromElemDeclName;

    XMLSchema toSchema = null;
    if (toNS != null) {
      toSchema = toTaxonomySet.getXMLSchema(toNS);
    }
    // The system-id route is used when the namespace is unmapped or the to set has no schema for
    // the mapped namespace.
    if (toSchema == null) {
      toSchema = (toSID != null) ? DTSUpdaterUtils.getXMLSchemaBySystemId(toTaxonomySet,
          toSID) : null;
    }

    if (toSchema != null) {
      ElementDecl toElementDecl = (toElemDeclName != null) ? toSchema.getElementDeclByName(toElemDeclName)
          : null;
      if (toElementDecl != null) {
        mappedElemDecls.add(toElementDecl);
      }
    }
    return toElementDecls(mappedElemDecls);
  }

  private ElementDecl[] getMappedElemendDecls_simpleMap(ElementDecl fromElementDecl) {
    List mappedElemDecls = (List) m_fromElemDeclToToElemDeclMap.get(fromElementDecl);
    if (mappedElemDecls == null) {
      return new ElementDecl[0];
    }
    return toElementDecls(mappedElemDecls);
  }

  /**
   * Copies into a new array, so callers cannot alter the index lists through the result.
   */
  private ElementDecl[] toElementDecls(List mappedElemDecls) {
    ElementDecl[] mappedElemDeclArray = new ElementDecl[mappedElemDecls.size()];
    mappedElemDecls.toArray(mappedElemDeclArray);
    return mappedElemDeclArray;
  }

  /**
   * @see com.belnonex.xml.xbrl.diff.common.SystemIdMap#getSecondSystemId(java.lang.String)
   */
  public String getMappedSystemId(String fromSystemId) {
    return m_taxMapModel.getSystemIdMap().getSecondSystemId(fromSystemId);
  }

  /**
   * @see com.belnonex.xml.xbrl.diff.common.URIMap#getSecondURI(java.lang.String)
   */
  public String getMappedNsURI(String fromNS) {
    return m_taxMapModel.getNamespaceURIMap().getSecondURI(fromNS);
  }

  public String getMappedXLinkRole(String fromXLinkRole) {
    return m_taxMapModel.getXLinkRoleMap().getSecondURI(fromXLinkRole);
  }

  public String getMappedArcrole(String fromArcroleUri) {
    return m_taxMapModel.getArcroleMap().getSecondURI(fromArcroleUri);
  }

  public String getMappedResourceRole(String fromResourceRole) {
    return m_taxMapModel.getResourceRoleMap().getSecondURI(fromResourceRole);
  }

  /**
   * With revalidate true a new report is built from the same sets and model and this one is left
   * untouched; otherwise this index is cleared and rebuilt in place. In both cases only the
   * current schemas of the to set are used, so declarations added earlier by addExtensionSchema
   * are not replayed.
   */
  public TaxonomyVersioningReport update(boolean revalidate) {
    if (revalidate) {
      return new MappedTaxonomyVersioningReport(m_fromTaxonomySet,
          m_toTaxonomySet, m_taxMapModel, m_editability);
    } else {
      m_fromElemDeclToToElemDeclMap.clear();
      m_unmappedFromSchemaSet.clear();
      prepareSimpleMap(m_fromTaxonomySet, m_toTaxonomySet);
      return this;
    }
  }

  /**
   * Identical references, including two nulls, are equivalent, and null against non-null is not. A
   * non-null verdict from the comparator decides the result. Otherwise the names must match, and
   * the from namespace, translated through the namespace map, must equal the to namespace.
   */
  public boolean isEquivalent(ElementDecl fromElementDecl,
      ElementDecl toElementDecl) {
    if (fromElementDecl == toElementDecl) {
      return true;
    } else if (fromElementDecl != null && toElementDecl != null) {
      ElementDeclComparator elemDeclComparator = m_taxMapModel.getElementDeclComparator();
      if (elemDeclComparator != null) {
        Boolean isEquivalent = elemDeclComparator.isEquivalent(
            fromElementDecl, toElementDecl, m_taxMapModel);
        if (isEquivalent != null) {
          return isEquivalent.booleanValue();
        }
      }

      URIMap nsMap = m_taxMapModel.getNamespaceURIMap();

      return (XWandUtils.s_equals(fromElementDecl.getName(),
          toElementDecl.getName()) && XWandUtils.s_equals(
          nsMap.getSecondURI(fromElementDecl.getNamespace()),
          toElementDecl.getNamespace()));
    } else {
      return false;
    }
  }
}
