/*
 * Validates the gpl:preferredLabel attribute on arcs in schemas, linkbases and instances, as an
 * external validator that the XBRL processor calls through the validateXxx entry points. Each
 * entry point hands off to validateDocument. That method skips documents that lack the feature and
 * walks the XLink declarations of the checked link types. For each relationship that carries the
 * attribute, it looks for labels with a matching role and counts resolving siblings that share the
 * same target. Missing labels and duplicate relationships become GenPrefLabelValidatorException
 * instances passed to the processor's error handler. The processor given at construction is the
 * only per-instance state.
 */
package com.belnonex.xml.xbrl.gpl;

import com.belnonex.xml.xbrl.gpl.mes.GenPrefLabelResourceKeys;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkModelListImpl;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalSpecDescription;
import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalXBRLValidatorBase;
import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalXBRLValidatorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.user.UserArc;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.IOException;

import org.xml.sax.SAXException;

public class GenPrefLabelValidator extends ExternalXBRLValidatorBase
{
    /**
     * Shared result of getGenericLabelModels when nothing matches, so callers get an empty list
     * rather than null and no list is allocated per miss; the callers here only call size() on it.
     */
    private static final LinkModelList EMPTY_LINK_MODELS =
        new LinkModelListImpl(0);
    // indexed by link type; only the first four types are checked
    private static final boolean[] validLinkTypes = new boolean[]{
        true,
        true,
        true,
        true,
        false,
        false,
        false
    };

    /**
     * Source of the error handler used for every report; set once in the constructor and never
     * null.
     */
    private XBRLProcessor processor;

    /**
     * Fails fast with a NullPointerException on a null processor, so validateDocument can fetch
     * the error handler later without a check.
     */
    public GenPrefLabelValidator(XBRLProcessor processor)
    {
        if (processor == null)
            throw new NullPointerException();

        this.processor = processor;
    }

    public String getName()
    {
        return "Generic Preferred Label 1.0";
    }

    public String getDescription()
    {
        return "The preferred label feature of presentation relationships has been a key " +
               "feature in establishing networks of XBRL relationships that have multiple " +
               "relationships from a source concept to label in the same base set such a" +
               " concept appearing in a set of line items as each of a beginning and " +
               "ending balance. However this feature has only been available in " +
               "standard presentation relationships. Current use of XBRL makes " +
               "extensive use of other relationships instead, such as dimensional and" +
               " generic relationships, where the same semantic can not yet be expressed." +
               " This specification introduces the preferred label feature for all " +
               "relationships.";
    }


    /**
     * {@inheritDoc}
     */
    public void validateTaxonomySet(TaxonomySet taxonomySet)
             throws IOException, SAXException, XBRLProcessorException
    {
        // Every schema is checked first, then the linkbases of types 0 through 3, the same range
        // that validLinkTypes marks as checked; linkbases of other types are not visited here.
        XBRLDocumentList schemas = taxonomySet.getAllSchemas();
        int size = schemas.size();
        for (int i = 0; i < size; i++)
            validateDocument((XMLSchema)schemas.get(i));

        for (short type = 0;
             type <= 3;
             type++)
        {
            // getAllLinkbases returns the linkbases of one type only, so each type is queried in
            // turn; size is reused from the schema loop.
            XBRLDocumentList linkbases = taxonomySet.getAllLinkbases(type);
            size = linkbases.size();
            for (int i = 0; i < size; i++)
                validateDocument((Linkbase)linkbases.get(i));
        }
    }

    /**
     * {@inheritDoc}
     */
    public void validateXMLSchema(XMLSchema schema)
                throws IOException, SAXException, XBRLProcessorException
    {
        // The single-document entry points run the same check as validateTaxonomySet, but only on
        // the document given.
        validateDocument(schema);
    }

    /**
     * {@inheritDoc}
     */
    public void validateLinkbase(Linkbase linkbase)
                throws IOException, SAXException, XBRLProcessorException
    {
        validateDocument(linkbase);
    }

    /**
     * {@inheritDoc}
     */
    public void validateInstance(Instance instance)
                throws IOException, SAXException, XBRLProcessorException
    {
        validateDocument(instance);
    }

    /**
     * Checks one document and returns early when the document does not use the feature or has no
     * XLink declarations. For each relationship whose arc carries gpl:preferredLabel, it reports a
     * missing label and, unless the arc is prohibited, a duplicate. Arcs of link type 0 are
     * checked only when they are generic UserArcs, against generic element-label relationships of
     * the target. All other checked types use the taxonomy set's concept-label relationships.
     */
    private void validateDocument(XBRLDocument doc)
                throws IOException, SAXException, XBRLProcessorException
    {
        // Cheap gate before any link-model work: documents that do not use the feature are skipped
        // entirely.
        if (!GenPrefLabelUtils.hasGenPrefLabel(doc))
            return;

        XLinkDeclList xlinkDecls = doc.getXLinkDecls();
        int size = xlinkDecls.size();
        if (size == 0)
            return;

        // The label link comes from the whole related taxonomy set, so any label it holds can
        // satisfy the match, not only labels in this document.
        XBRLErrorHandler eh = processor.getErrorHandler();
        LabelLink labelLink =
            XBRLUtils.getRelatedTaxonomySet(doc).getLabelLink();

        for (int i = 0; i < size; i++)
        {
            XLinkDecl xlinkDecl = xlinkDecls.get(i);
            // The type is read from the declaration's link information; -1 means none could be
            // found, and such declarations are skipped along with unchecked types.
            short linkType = findLinkType(xlinkDecl);
            if (linkType < 0 ||
                !validLinkTypes[linkType])
                continue;

            LinkInformationList linkInfoList =
                xlinkDecl.getLinkInformationList();
            int linkInfoSize = linkInfoList.size();
            for (int j = 0; j < linkInfoSize; j++)
            {
                LinkInformation linkInfo = linkInfoList.get(j);
                // Entries without an owning relationship model are skipped, because both checks
                // need the parent and child relation links.
                RelationLinkModel linkModel =
                    (RelationLinkModel)linkInfo.getOwnerLinkModel();
                if (linkModel == null)
                    continue;

                Arc arc = linkInfo.getArc();
                // The attribute is looked up by namespace and local name; when it is absent there
                // is nothing to check for this arc.
                String preferredLabel =
                    arc.getUserAttrs().getValue(
                        "http://xbrl.org/2013/preferred-label",
                        "preferredLabel");
                if (preferredLabel == null)
                    continue;

                RelationLink rlParent = linkModel.getParentRelationLink();
                RelationLink rlChild = linkModel.getChildRelationLink();
                // The child anchor is the relationship target whose labels and sibling duplicates
                // are examined below.
                Anchor anchor = rlChild.getAnchor();

                // Link type 0 is checked through generic label relationships from the target; an
                // arc of this type that is not a generic UserArc is passed over without any
                // report.
                if (linkType == 0)
                {
                    if ((arc instanceof UserArc) &&
                        ((UserArc)arc).isGeneric())
                    {
                        // Labels are matched only on the arcrole and on a destination role equal
                        // to the preferredLabel value; filter, link role and language are passed
                        // as null, which getGenericLabelModels treats as match-anything.
                        LinkModelList labelModels =
                            getGenericLabelModels(rlChild,
                                                  null, null,
                                                  "http://xbrl.org/arcrole/2008/element-label",
                                                  preferredLabel, null);
                        if (labelModels.size() == 0)
                            reportMissingPreferredLabel(linkInfo, eh);

                        // Prohibited arcs still get the missing-label check but are left out of
                        // the duplicate check.
                        if (!"prohibited".equals(arc.getUse()))
                        {
                            // Resolving siblings under the parent with the same link role, arcrole
                            // and target are counted, whether or not they carry a preferredLabel. For
                            // example, two such arcs give a count of 2 and an error, and each of
                            // them that carries the attribute reports it separately.
                            LinkModelList others = rlParent.getChildModels(
                                RelationLink.FILTER_RESOLVING,
                                xlinkDecl.getRole(), arc.getArcrole());
                            if (countSameTarget(others, anchor) > 1)
                                reportDuplicatePreferredLabel(linkInfo, eh);
                        }
                    }
                }
                else
                {
                    // Concept-label resources of the target whose role equals the preferredLabel
                    // value, with no restriction on link role or language.
                    LinkModelList labelModels =
                        labelLink.getResourceModels(anchor, null, null,
                                             "http://www.xbrl.org/2003/arcrole/concept-label",
                                             preferredLabel, null);
                    if (labelModels.size() == 0)
                        reportMissingPreferredLabel(linkInfo, eh);

                    if (!"prohibited".equals(arc.getUse()))
                    {
                        // Same duplicate rule as in the generic branch: more than one resolving
                        // sibling with this link role, arcrole and target is an error.
                        LinkModelList others = rlParent.getChildModels(
                            RelationLink.FILTER_RESOLVING,
                            xlinkDecl.getRole(), arc.getArcrole());
                        if (countSameTarget(others, anchor) > 1)
                            reportDuplicatePreferredLabel(linkInfo, eh);
                    }
                }
            }
        }
    }

    /**
     * Reads the type from the first regular link information entry. It falls back to the first
     * isolated entry when the regular list is empty or yields a negative type, and returns -1 when
     * neither list gives one.
     */
    private short findLinkType(XLinkDecl xlinkDecl)
    {
        short linkType = -1;

        LinkInformationList linkInfoList =
            xlinkDecl.getLinkInformationList();
        if (linkInfoList.size() > 0)
            linkType = linkInfoList.get(0).getLinkType();

        if (linkType < 0)
        {
            IsolatedLinkInformationList linkInfoList2 =
                xlinkDecl.getIsolatedLinkInformationList();
            if (linkInfoList2.size() > 0)
                linkType = linkInfoList2.get(0).getLinkType();
        }

        return linkType;
    }

    /**
     * Counts the models whose child anchor is the same object as target or equal to it, so a null
     * target matches only null anchors. For example, siblings pointing at A, A and B with target A
     * give a count of 2.
     */
    private int countSameTarget(LinkModelList models, Anchor target)
    {
        int count = 0;
        int size = models.size();
        for (int i = 0; i < size; i++)
        {
            Anchor other = ((RelationLinkModel)models.get(i))
                .getChildRelationLink().getAnchor();
            if (other == target || (target != null && target.equals(other)))
                count++;
        }
        return count;
    }

    /**
     * Collects the generic-label children of anchorRelation, selected by filter, link role and
     * arcrole, whose destination role equals roleUri and whose label language equals language. A
     * null roleUri or language accepts any value. The result list is created on the first match
     * only, so a miss returns the shared EMPTY_LINK_MODELS.
     */
    private LinkModelList getGenericLabelModels(RelationLink anchorRelation,
                                                RelationLinkFilter filter, String extendedLinkRole,
                                                String arcRole, String roleUri, String language)
    {
        LinkModelListImpl ret = null;
        LinkModelList linkModels =
            anchorRelation.getChildModels(filter, extendedLinkRole, arcRole);
        int size = linkModels.size();
        for (int i = 0; i < size; i++)
        {
            RelationLinkModel linkModel =
                (RelationLinkModel)linkModels.get(i);
            if (GenPrefLabelUtils.isGenericLabel(linkModel))
            {
                Anchor anchor =
                    linkModel.getChildRelationLink().getAnchor();
                // The cast to ResourceAnchor relies on isGenericLabel having accepted this model.
                Resource label =
                    ((ResourceAnchor)anchor).getResource();
                // The role is taken from the arc's destination locator, while the language comes
                // from the label resource.
                String role =
                    linkModel.getLinkInformation().getDestLocator().getRole();
                String lang = label.getLanguage();

                if ((roleUri == null || Utils.equals(roleUri, role)) &&
                    (language == null || Utils.equals(language, lang)))
                {
                    if (ret == null)
                        ret = new LinkModelListImpl();
                    ret.add(linkModel);
                }
            }
        }

        return ret != null ? ret : EMPTY_LINK_MODELS;
    }

    /**
     * Names an anchor for messages: its QName, else its id, else an empty string, so message
     * parameters are never null.
     */
    private String getAnchorName(Anchor anchor)
    {
        String name = null;
        if (anchor != null)
        {
            name = XBRLUtils.getQName(anchor);
            if (name == null)
                name = XBRLUtils.getId(anchor);
        }

        return name != null ? name : "";
    }

    /**
     * Builds the missing-label error for one relationship. The parameters are the extended link
     * role, source name, target name and preferredLabel value, in the order of the $1 to $4
     * placeholders in the message resources. The error carries the system id of the owning
     * document.
     */
    private void reportMissingPreferredLabel(LinkInformation linkInfo,
                                             XBRLErrorHandler eh)
                throws XBRLProcessorException
    {
        RelationLinkModel linkModel =
            (RelationLinkModel)linkInfo.getOwnerLinkModel();
        String linkName = linkInfo.getOwnerXLinkDecl().getRole();
        String srName = getAnchorName(linkModel.getParentRelationLink()
                                               .getAnchor());
        String tgtName = getAnchorName(linkModel.getChildRelationLink()
                                                .getAnchor());
        // Read again from the arc; validateDocument calls this only after finding the attribute
        // present.
        String preferredLabel =
            linkInfo.getArc().getUserAttrs().getValue(
                "http://xbrl.org/2013/preferred-label",
                "preferredLabel");

        ExternalXBRLValidatorException.ExternalXBRLValidatorExceptionCode ecode =
            GenPrefLabelValidatorException.ERROR_GPL_MISSING_PREFERRED_LABEL;
        String[] params = new String[]{linkName, srName, tgtName,
                                       preferredLabel};
        String errMsg = GenPrefLabelResourceKeys.MESSAGE_CREATOR.createMessage(
            4097, params);
        // A single spec reference describing the rule is attached to the error.
        ExternalSpecDescription[] specs = new ExternalSpecDescription[]
        {
            new GenPrefLabelSpecDescription(
                "2.1",
                "The 'gpl:preferredLabel' attribute on arcs",
                "Error code gple:missingPreferredLabel must be raised when the relationship of a standard arc's source concept, or a relationship of a generic link arc's source element, does not have a corresponding label with a matching @xlink:role.",
                (short)1)
        };
        // The link information itself is attached as the error's related object.
        Object[] relatedObjs = new Object[]{linkInfo};
        String baseUri = linkInfo.getOwnerDocument().getSystemId();

        GenPrefLabelValidatorException ex =
            new GenPrefLabelValidatorException(
                ecode, errMsg, specs, relatedObjs,
                null, baseUri, -1, -1);
        reportError(ex, eh);
    }

    /**
     * Built the same way as reportMissingPreferredLabel, with the duplicate error code, message
     * and spec text. It is called once per offending arc, so three duplicate arcs that all carry
     * the attribute give three reports.
     */
    private void reportDuplicatePreferredLabel(LinkInformation linkInfo,
                                               XBRLErrorHandler eh)
                throws XBRLProcessorException
    {
        RelationLinkModel linkModel =
            (RelationLinkModel)linkInfo.getOwnerLinkModel();
        String linkName = linkInfo.getOwnerXLinkDecl().getRole();
        String srName = getAnchorName(linkModel.getParentRelationLink()
                                               .getAnchor());
        String tgtName = getAnchorName(linkModel.getChildRelationLink()
                                                .getAnchor());
        String preferredLabel =
            linkInfo.getArc().getUserAttrs().getValue(
                "http://xbrl.org/2013/preferred-label",
                "preferredLabel");

        ExternalXBRLValidatorException.ExternalXBRLValidatorExceptionCode ecode =
            GenPrefLabelValidatorException.ERROR_GPL_DUPLICATE_PREFERRED_LABEL;
        String[] params = new String[]{linkName, srName, tgtName,
                                       preferredLabel};
        String errMsg = GenPrefLabelResourceKeys.MESSAGE_CREATOR.createMessage(
            4098, params);
        ExternalSpecDescription[] specs = new ExternalSpecDescription[]
        {
            new GenPrefLabelSpecDescription(
                "2.1",
                "The 'gpl:preferredLabel' attribute on arcs",
                "Error code gple:duplicatePreferredLabel must be raised when the the same source concept or source element has multiple effective relationships in the same base set that are equivalent except for order and the target label resource. (This prevents an instance fact from appearing twice in the same set of line items, such as would be due to multiple beginning balance or total label roles).",
                (short)1)
        };
        Object[] relatedObjs = new Object[]{linkInfo};
        String baseUri = linkInfo.getOwnerDocument().getSystemId();

        GenPrefLabelValidatorException ex =
            new GenPrefLabelValidatorException(
                ecode, errMsg, specs, relatedObjs,
                null, baseUri, -1, -1);
        reportError(ex, eh);
    }

    /**
     * Wraps the validator exception in an XBRLProcessorException and passes it to the error
     * handler; whether validation continues depends on the handler, which may throw.
     */
    private void reportError(GenPrefLabelValidatorException ex,
        XBRLErrorHandler eh) throws XBRLProcessorException
    {
        eh.error(new XBRLProcessorException(ex));
    }
}
