/*
 * Declares the instance document as both an XBRLDocument and an InstanceElement, with accessors
 * for root relation links, contexts, units, schemas and linkbases, and factory methods for its
 * parts. Contexts and units follow one pattern: list, add, insert-before, remove, look-up by id,
 * unused and duplicated queries, and equivalence maps with or without a ComparisonOption.
 * Relation-link methods are keyed by a short linkType and can be narrowed by role, arc role and an
 * optional RelationLinkFilter.
 */
package com.belnonex.xml.xbrl.xwand.instance;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.SimpleLinkProps;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

public interface Instance extends XBRLDocument, InstanceElement {
    /**
     * Footnote relation links have their own typed add, insert and remove methods, alongside the
     * generic linkType-keyed RelationLink methods below.
     */
    public LinkList getRootFootnoteRelationLinks();

    public void addRootFootnoteRelationLink(FootnoteRelationLink footnoteRelationLink);

    /**
     * Insert variants take the existing element that the new one goes before; remove variants
     * return a boolean.
     */
    public void insertRootFootnoteRelationLink(FootnoteRelationLink footnoteRelationLink, FootnoteRelationLink beforeLink);

    public boolean removeRootFootnoteRelationLink(FootnoteRelationLink footnoteRelationLink);

    public LinkList getRootFootnoteRelationLinks(String xLinkRole, String xLinkArcRole);

    /**
     * Overloads narrow the result by xLinkRole and xLinkArcRole, and the longest one also takes a
     * RelationLinkFilter.
     */
    public LinkList getRootFootnoteRelationLinks(RelationLinkFilter relationLinkFilter, String xLinkRole, String xLinkArcRole);

    public LinkList getRootRelationLinks(short linkType);

    public void addRootRelationLink(short linkType, RelationLink relationLink);

    public void insertRootRelationLink(short linkType, RelationLink relationLink, RelationLink beforeLink);

    public boolean removeRootRelationLink(short linkType, RelationLink relationLink);

    public LinkList getRootRelationLinks(short linkType, String xLinkRole, String xLinkArcRole);

    public LinkList getRootRelationLinks(short linkType, RelationLinkFilter relationLinkFilter, String xLinkRole, String xLinkArcRole);

    /**
     * Looks up a relation link by its Anchor for one link type; the longer overload adds the same
     * filter, role and arc role arguments as the list queries.
     */
    public RelationLink getRelationLinkByAnchor(short linkType, Anchor anchor);

    public RelationLink getRelationLinkByAnchor(short linkType, Anchor anchor, RelationLinkFilter relationLinkFilter, String xLinkRole, String xLinkArcRole);

    public FootnoteLink getFootnoteLink();

    public ResourceLink getResourceLink(short linkType);

    public InstanceElementList getUserElementsByElementDecl(ElementDecl elementDecl);

    public InstanceElementList getUserElementsByElementDecl(String namespace, String name);

    /**
     * Each equivalence map has a no-argument form and a form taking a ComparisonOption, the same
     * option type used by the duplicate-removal overloads.
     */
    public EquivalentUserElementMap getEquivalentUserElementMap();

    public EquivalentUserElementMap getEquivalentUserElementMap(ComparisonOption comparisonOption);

    public ContextList getContexts();

    public void addContext(Context context);

    public void insertContext(Context context, Context beforeContext);

    public boolean removeContext(Context context);

    public Context getContextById(String id);

    public ContextList getUnusedContexts();

    public EquivalentContextMap getEquivalentContextMap();

    public EquivalentContextMap getEquivalentContextMap(ComparisonOption comparisonOption);

    /**
     * Unused and duplicated contexts can be removed through these methods, each of which returns a
     * ContextList; duplicate removal also has a ComparisonOption overload.
     */
    public ContextList removeUnusedContexts();

    public ContextList removeDuplicatedContexts();

    public ContextList removeDuplicatedContexts(ComparisonOption comparisonOption);

    /**
     * Units repeat the context pattern: list, add, insert-before, remove, id look-up, unused and
     * duplicate handling, and equivalence maps.
     */
    public UnitList getUnits();

    public void addUnit(Unit unit);

    public void insertUnit(Unit unit, Unit beforeUnit);

    public boolean removeUnit(Unit unit);

    public Unit getUnitById(String id);

    public UnitList getUnusedUnits();

    public EquivalentUnitMap getEquivalentUnitMap();

    public EquivalentUnitMap getEquivalentUnitMap(ComparisonOption comparisonOption);

    public UnitList removeUnusedUnits();

    public UnitList removeDuplicatedUnits();

    public UnitList removeDuplicatedUnits(ComparisonOption comparisonOption);

    public XBRLDocumentList getSchemas();

    public XBRLDocumentList getLinkbases(short linkType);

    /**
     * Returns the SimpleLinkProps for a given XMLSchema, next to the schema list that getSchemas
     * returns.
     */
    public SimpleLinkProps getSchemaRefProps(XMLSchema xMLSchema);

    public TaxonomySet getTaxonomySet();

    /**
     * Factory methods for periods, links, footnotes, resources, identifiers, measures, unit parts,
     * contexts, items, tuples and context parts; many have a no-argument form and a form taking
     * initial values such as dates, ids, namespaces or a value string.
     */
    public Duration createDuration();

    public Duration createDuration(String startDate, String endDate);

    public Instant createInstant();

    public Instant createInstant(String instant);

    public Forever createForever();

    public FootnoteRelationLink createFootnoteRelationLink();

    public FootnoteRelationLink createFootnoteRelationLink(UserElement userElement);

    public RelationLink createRelationLink(short linkType);

    public RelationLink createRelationLink(short linkType, Anchor anchor);

    public Footnote createFootnote();

    public Resource createResource(short linkType);

    public Identifier createIdentifier();

    public Identifier createIdentifier(String scheme, String value);

    public Measure createMeasure();

    public Measure createMeasure(String namespace, String localName);

    public Multiply createMultiply();

    public Multiply createMultiply(String id);

    public Divide createDivide();

    public Divide createDivide(String id);

    public Context createContext();

    public Context createContext(String id, ContextEntity contextEntity, Period period);

    /**
     * Item factories always take the ElementDecl; the longer forms also take the Context, a Unit
     * for numeric items, and the value as a String.
     */
    public NonNumericItem createNonNumericItem(ElementDecl elementDecl);

    public NonNumericItem createNonNumericItem(ElementDecl elementDecl, Context context, String value);

    public NumericItem createNumericItem(ElementDecl elementDecl);

    public NumericItem createNumericItem(ElementDecl elementDecl, Context context, Unit unit, String value);

    public Tuple createTuple(ElementDecl elementDecl);

    public Scenario createScenario();

    public Segment createSegment();

    public ContextEntity createContextEntity();
}
