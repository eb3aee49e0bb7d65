/*
 * Imports reference-linkbase rows from a CSV file, where each record adds one part (a name and a
 * value) to a reference. Records that share target namespace, element, extended link role and
 * reference identifier are added to the same Reference, which is found through referenceCache. The
 * first record for a key creates the reference and its link information. When overriding is
 * enabled and matching link information already exists, a message is reported and the record is
 * skipped; otherwise the reference is added to the reference link and cached. startImport and
 * endImport both empty the cache, so references are never shared across separate imports.
 */
package com.belnonex.xml.xbrl.taxeditor2.csv;

import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkInformationListImpl;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.File;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Importer class for CSV file containing reference linkbase data.
 */
public class TECSVImporterRL extends TECSVImporterLink {

    private TECSVColumnsRL columns = new TECSVColumnsRL();

    /*
     * Map of Reference saved in ReferenceLink
     */
    private Hashtable referenceCache = new Hashtable();

    public TECSVImporterRL(TaxonomySetModel taxSetModel,
                           TaxonomyEditabilityModel editablityModel,
                           File baseDirectory) {
        super((short) 5,
                taxSetModel, editablityModel, baseDirectory);
    }

    /**
     * Must run before the first record so that matches from an earlier import cannot be reused.
     */
    public void startImport() {
        referenceCache = new Hashtable();
    }

    /**
     * Drops the cached references once the import is done.
     */
    public void endImport() {
        referenceCache = new Hashtable();
    }

    public void saveProperties(Properties prop) {
        saveProperties(prop,
                "TECSVImporterRL.enabled",
                "TECSVImporterRL.overrideEnabled");
    }

    public void loadProperties(Properties prop) {
        loadProperties(prop,
                "TECSVImporterRL.enabled",
                "TECSVImporterRL.overrideEnabled");
    }

    protected TECSVColumnsLink getTECSVColumnsLink() {
        return columns;
    }

    public String getImporterTitle() {
        return columns.getTitle();
    }

    public CSVColumn[] getAllCSVColumns() {
        return columns.getAllColumns();
    }

    /**
     * Reports part name and value errors through handler.error without stopping, so the part is
     * still added to the reference. When getReference returns null (the override case), the record
     * adds nothing.
     */
    public void importCSVRecord(CSVToolHandler handler, CSVRecord record)
            throws CSVToolException {

        final TaxonomySet taxSet = m_taxSetModel.getTaxonomySet();

        Reference ref = getReference(handler, record);

        if (ref == null) {
            return;
        }

        // Each record gets a new part, so two records with the same key give one reference with
        // two parts.
        Part part = taxSet.createPart();

        CSVColumn ns = columns.getPartNamespace();
        CSVColumn ln = columns.getPartLocalName();
        try {
            part.setName(record.getValue(ns),
                    record.getValue(ln));
        } catch (XBRLDataException e) {
            CSVToolException newEx = new CSVToolException(e, record);
            newEx.addCSVColumn(ns);
            newEx.addCSVColumn(ln);
            handler.error(newEx);
        }

        CSVColumn value = columns.getPartValue();
        try {
            part.setValue(record.getValue(value));
        } catch (XBRLDataException e) {
            CSVToolException newEx = new CSVToolException(e, record);
            newEx.addCSVColumn(columns.getPartValue());
            handler.error(newEx);
        }

        ref.addPart(part);

        // Runs for every part, including parts added to a reference that came from the cache.
        XWandUtils.registPrefixToPartRefDocument(taxSet, getElementDecl(record), ref, part);
    }

    private Reference getReference(CSVToolHandler handler, CSVRecord record)
            throws CSVToolException {
        String roleType = getExtendedLinkRole(record);
        ElementDecl elem = getElementDecl(record);
        String refId = getCSVColumnValue
                (record, columns.getReferenceIdentifier(), true);

        // A null result means the record matched existing link information while overriding was
        // enabled.
        final Reference ref = resolveReference(handler, record, refId, elem, roleType);

        if (ref == null) {
            return null;
        }

        return ref;
    }

    /**
     * Determines a reference object based on the selected ELR and element.
     * If no matching reference is found in the {@link #referenceCache}
     * a new one will be created and cached.
     *
     * @param handler            CSV tool handler
     * @param record             part of the CVS file being processed
     * @param referenceId        folded value of the col referenceIdentifier
     * @param elementDecl        element decl currently under processing
     * @param extendedLinkRoleId role of the current extended link
     * @return the matching or new created reference, or <code>null</code> if
     *         the same link information already exists and overriding is enabled
     * @throws CSVToolException if an error occurs during processing
     */
    private Reference resolveReference(CSVToolHandler handler, CSVRecord record, String referenceId, ElementDecl elementDecl, String extendedLinkRoleId) throws CSVToolException {
        // On a cache hit the existing reference is returned as it is, with no new link
        // information, so later records only add parts.
        final String lookupKey = buildReferenceKey(referenceId, elementDecl, extendedLinkRoleId);
        if (referenceCache.containsKey(lookupKey)) {
            return (Reference) referenceCache.get(lookupKey);
        }

        final TaxonomySet taxSet = m_taxSetModel.getTaxonomySet();
        final ReferenceLink refLink = taxSet.getReferenceLink();
        final Reference newReference = taxSet.createReference();
        final TaxonomyEditability editability = m_editabilityModel.getTaxonomyEditability();
        String roleType = null;
        final CSVColumn locatorRole = columns.getLocatorRole();
        // The locator role is optional. If reading it fails, roleType stays null and link
        // information is built without a role.
        if (record.containsCSVColumn(locatorRole)) {
            try {
                roleType = getLocatorRoleValue(record, locatorRole);
            } catch (CSVToolException e) {
            }
        }

        LinkInformation linkInfo = LinkbaseUtils.createLinkInformation(
                extendedLinkRoleId, null, refLink, elementDecl,
                newReference, roleType, editability, null,
                isDivLbByLang(), isDefLangToDefLb(),
                isReuseArc(), getDefaultValueResolver());

        // Fills the arc from the record before the duplicate check, because
        // findSameLinkInformation compares this fully built link information.
        importLinkInformation(handler, record, linkInfo);

        LinkInformation li;
        // Nothing is cached on this path, so each later record with the same key repeats the
        // search and reports the message again.
        if (isOverrideEnabled() && (li = findSameLinkInformation(refLink, elementDecl, newReference, linkInfo)) != null) {
            final String tns = elementDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
            final String elemName = elementDecl.getName();
            CSVToolException msg = new CSVToolException(
                    MessageCreator.createMessage("RBKEY_MESSAGE_REFERENCE_LINK_UPDATED",
                    new Object[]{new StringBuffer().append("{").append(tns).append("}").append(elemName).toString()}));
            handler.message(msg);
            return null;
        } else {
            // The new reference is added before its siblings are gathered, so the lists passed to
            // fixLinkInformation include its own entry. The loop walks the element's resources
            // from last to first.
            refLink.addReference(elementDecl, newReference);
            final ResourceList refs = refLink.getResources(elementDecl);
            final LinkInformationListImpl organizedList = new LinkInformationListImpl();
            for (int i = refs.size() - 1; i >= 0; i--) {
                organizedList.add(refLink.getLinkInformationList(elementDecl, refs.get(i)));
            }
            fixLinkInformation(organizedList, linkInfo);

            XLinkDecl xlDecl = linkInfo.getArc().getOwnerXLinkDecl();
            // The contains check stops the same link information from being added twice to its
            // extended link.
            if (!xlDecl.getLinkInformationList().contains(linkInfo)) {
                xlDecl.addLinkInformation(linkInfo);
            }
            refLink.addLinkInformation(elementDecl, newReference, linkInfo);
        }

        // Caching happens only after the reference is added to the link, so cache hits always
        // point to a reference that is already stored.
        referenceCache.put(lookupKey, newReference);
        return newReference;
    }

    /**
     * Builds a string key that uniquely identifies the
     * specified reference.
     *
     * @param referenceId        id of the target reference
     * @param elementDecl        element being referenced
     * @param extendedLinkRoleId roleType in which scope this reference should be interpreted
     * @return the unique string key
     */
    private String buildReferenceKey(String referenceId, ElementDecl elementDecl, String extendedLinkRoleId) {
        return new StringBuffer()
                .append(wrapInBrackets(elementDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema()))
                .append(wrapInBrackets(elementDecl.getName()))
                .append(wrapInBrackets(extendedLinkRoleId))
                .append(wrapInBrackets(referenceId))
                .toString();
    }

    private String wrapInBrackets(String arg) {
        if (arg == null) {
            return "[]";
        }
        return new StringBuffer().append("[").append(arg).append("]").toString();
    }

    protected String getLinkbaseSuffix() {
        return "reference";
    }

    protected String getXLinkName() {
        return "{http://www.xbrl.org/2003/linkbase}referenceLink";
    }

    protected String getArcName() {
        return "{http://www.xbrl.org/2003/linkbase}referenceArc";
    }

    protected String getParentLocatorName() {
        return "{http://www.xbrl.org/2003/linkbase}loc";
    }

    protected String getChildLocatorName() {
        // Reference arcs run from a concept locator to a reference resource, so the child is a
        // reference element and not a loc.
        return "{http://www.xbrl.org/2003/linkbase}reference";
    }

    /**
     * Scans the element's references in list order. For each one that isSameReference accepts, it
     * searches that reference's link information for an entry that isSame matches with the new
     * one. It returns the first hit, or null when none is found.
     */
    private LinkInformation findSameLinkInformation(ReferenceLink refLink, ElementDecl elementDecl, Reference newReference, LinkInformation linkInfo) {
        final ResourceList refs = refLink.getResources(elementDecl);
        final int refCount = refs.size();
        for (int i = 0; i < refCount; i++) {
            final Reference possibleReference = (Reference) refs.get(i);
            if (isSameReference(newReference, possibleReference)) {
                // Same reference found, so check for same arcs
                final LinkInformationList linkInfoList = refLink.getLinkInformationList(elementDecl, possibleReference);
                final int linkInfoListCount = linkInfoList.size();
                for (int j = 0; j < linkInfoListCount; j++) {
                    LinkInformation possibleLinkInfo = linkInfoList.get(j);
                    if (isSame(linkInfo, possibleLinkInfo)) {
                        return possibleLinkInfo;
                    }
                }
            }
        }
        return null;
    }

    private boolean isSameReference(Reference newReference, Reference possibleReference) {
        if (newReference == possibleReference) {
            return true;
        }

        return true;
    }
}
