/*
 * Contract for relating a from taxonomy set to a to taxonomy set. It covers untouchable and
 * unmapped checks for schemas and linkbases, the choice of one target declaration with a status,
 * an equivalence test, and translation of system ids, namespaces and role URIs. It also covers
 * extension schemas and refreshing the mapping.
 */
package com.belnonex.xml.xbrl.versioning;

import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

public interface TaxonomyVersioningReport {

  public TaxonomySet getFromTaxononomySet();

  public TaxonomySet getToTaxononomySet();

  public void addExtensionSchema(XMLSchema extensionSchema);

  public boolean isUntouchableSchema(XMLSchema fromDocument);

  public boolean isUntouchableSchema(String fromDocumentTargetNS);

  public boolean isUnmappedFromSchema(XMLSchema fromDocument);

  public boolean isUnmappedFromLinkbase(Linkbase fromDocument);

  public XBRLDocumentList getFromExtensionSchemas();

  public MappedElementDecl getMappedElementDecl(ElementDecl fromElementDecl,
      boolean checkEquivalence);

  public String getMappedSystemId(String fromSystemId);

  public String getMappedNsURI(String fromNS);

  public String getMappedXLinkRole(String fromXLinkRole);

  public String getMappedArcrole(String fromArcroleURI);

  public String getMappedResourceRole(String fromResourceRole);

  /**
   * Implementations may return this report or a new one, so callers should continue with the
   * returned object.
   */
  public TaxonomyVersioningReport update(boolean revalidate);

  public boolean isEquivalent(ElementDecl fromElementDecl,
      ElementDecl toElementDecl);
}
