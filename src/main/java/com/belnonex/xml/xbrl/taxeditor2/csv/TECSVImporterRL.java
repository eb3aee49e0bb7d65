/*
 * Imports CSV rows into the reference linkbase, where each row adds one part, given by namespace,
 * local name and value, to a reference resource attached to an element declaration. Rows are
 * grouped by a key built from the element's namespace and name, the extended link role and the
 * reference identifier. The first row for a key builds the Reference and its link information and
 * caches it in _hashReference, and later rows with the same key add parts to the cached Reference.
 * startImport and endImport clear the cache, so this grouping lasts only for one import run. When
 * override is enabled and a matching link already exists for the element, the handler gets a
 * message and the row is skipped.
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
 * It defines specific parts of importing a reference relationship link.
 */
public class TECSVImporterRL extends TECSVImporterLink {

    private static final String PKEY_ENABLED =
        "TECSVImporterRL.enabled";

    private static final String PKEY_OVERRIDE_ENABLED =
        "TECSVImporterRL.overrideEnabled";

    private TECSVColumnsRL _columns = new TECSVColumnsRL();

    /**
     * Maps each reference key string to the Reference created for it during the current import.
     */
    private Hashtable _hashReference = new Hashtable();

    public TECSVImporterRL(TaxonomySetModel tsm, TaxonomyEditabilityModel tem,
                           File baseDir) {
        super((short) 5, tsm, tem, baseDir);
    }

    /**
     *  {@inheritDoc}
     */
    public void startImport() {
        // Starts each run with an empty cache, so References from an earlier import are never
        // reused.
        _hashReference = new Hashtable();
    }

    /**
     *  {@inheritDoc}
     */
    public void endImport() {
        _hashReference = new Hashtable();
    }

    /**
     *  {@inheritDoc}
     */
    public void saveProperties(Properties props) {
        saveProperties(props, PKEY_ENABLED, PKEY_OVERRIDE_ENABLED);
    }

    /**
     *  {@inheritDoc}
     */
    public void loadProperties(Properties props) {
        loadProperties(props, PKEY_ENABLED, PKEY_OVERRIDE_ENABLED);
    }

    /**
     *  {@inheritDoc}
     */
    protected TECSVColumnsLink getTECSVColumnsLink() {
        return _columns;
    }

    /**
     *  {@inheritDoc}
     */
    public String getImporterTitle() {
        return _columns.getTitle();
    }

    /**
     *  {@inheritDoc}
     */
    public CSVColumn[] getAllCSVColumns() {
        return _columns.getAllColumns();
    }

    /**
     *  {@inheritDoc}
     */
    public void importCSVRecord(CSVToolHandler handler, CSVRecord csvRecord)
        throws CSVToolException
    {
        TaxonomySet taxonomySet = m_taxSetModel.getTaxonomySet();

        // check or add Reference
        Reference reference = getReference(handler, csvRecord);
        // A null result means a duplicate was found with override enabled, so this row adds
        // nothing.
        if (reference == null) {
            return;
        }

        // Part
        Part part = taxonomySet.createPart();
        CSVColumn columnNS = _columns.getPartNamespace(); //namespace
        CSVColumn columnLN = _columns.getPartLocalName(); //local name
        // A bad name or value is reported through handler.error without stopping, and the part is
        // still added to the reference afterwards.
        try {
            part.setName(csvRecord.getValue(columnNS),
                         csvRecord.getValue(columnLN));
        } catch (XBRLDataException ex) {
            CSVToolException ex2 = new CSVToolException(ex, csvRecord);
            ex2.addCSVColumn(columnNS);
            ex2.addCSVColumn(columnLN);
            handler.error(ex2);
        }
        CSVColumn columnDV = _columns.getPartValue(); //value
        try {
            part.setValue(csvRecord.getValue(columnDV));
        } catch (XBRLDataException ex) {
            CSVToolException ex2 = new CSVToolException(ex, csvRecord);
            ex2.addCSVColumn(_columns.getPartValue());
            handler.error(ex2);
        }
        reference.addPart(part);
        XWandUtils.registPrefixToPartRefDocument(taxonomySet,
            getElementDecl(csvRecord), reference, part);
    }

    /**
     *  It reads information about a reference.
     *  If the reference has been added already, it will be returned.
     *  Otherwise, a new reference will be created and added.
     */
    private Reference getReference(CSVToolHandler handler, CSVRecord csvRecord)
        throws CSVToolException
    {
        String exLinkRole = getExtendedLinkRole(csvRecord);
        ElementDecl elementDecl = getElementDecl(csvRecord);

        // Reference
        String refIdentifier = getCSVColumnValue(
            csvRecord, _columns.getReferenceIdentifier(),
            true); //mandatory
        Reference reference = getReference(handler, csvRecord, refIdentifier,
            elementDecl, exLinkRole);
        if (reference == null) {
            return null;
        }
        return reference;
    }

    /**
     *  gets a reference based on a reference identifier
     *  for the element declaration specified with csvRecord.<br/>
     *  If the reference has been added already, it will be returned.
     *  Otherwise, a new reference will be created and added.
     */
    private Reference getReference(CSVToolHandler handler, CSVRecord csvRecord,
        String refIdentifier, ElementDecl elementDecl, String exLinkRole)
            throws CSVToolException
    {
        // A cache hit returns the Reference built by an earlier row, so that row's link setup is
        // not repeated.
        String refKey = getReferenceKey(refIdentifier, elementDecl, exLinkRole);
        if (_hashReference.containsKey(refKey)) {
            return (Reference) _hashReference.get(refKey);
        }
        TaxonomySet taxonomySet = m_taxSetModel.getTaxonomySet();
        ReferenceLink refLink = taxonomySet.getReferenceLink();
        Reference ret = taxonomySet.createReference();
        TaxonomyEditability tee = m_editabilityModel.getTaxonomyEditability();

        String locatorRole = null;
        CSVColumn columnRole = _columns.getLocatorRole();
        // The locator role is optional; if the column is absent or its value cannot be read,
        // locatorRole stays null.
        if (csvRecord.containsCSVColumn(columnRole)) {
            try{
                locatorRole = getLocatorRoleValue(csvRecord, columnRole);
            } catch (CSVToolException ex) {
                // ignored
            }

        }
        LinkInformation linkInfo = LinkbaseUtils.createLinkInformation(
            exLinkRole, null, refLink, elementDecl, ret, locatorRole,
            tee, null, isDivLbByLang(), isDefLangToDefLb(),
            isReuseArc(), getDefaultValueResolver());

        // Fills the link information from the row before the duplicate check, so the comparison
        // uses this row's values.
        importLinkInformation(handler, csvRecord, linkInfo);

        // The check runs before ret is added to refLink, so a skipped row never attaches the new
        // Reference to the linkbase.
        if (isOverrideEnabled()) {
            // get duplicate
            LinkInformation dup = getDuplicate(refLink, elementDecl,
                ret, linkInfo);
            if (dup != null) {
                String tns = elementDecl.getOwnerXMLSchema()
                    .getTargetNamespaceOfIncludingSchema();
                String elem = elementDecl.getName();
                CSVToolException msg = new CSVToolException(
                    MessageCreator.createMessage(
                        "RBKEY_MESSAGE_REFERENCE_LINK_UPDATED",
                        new Object[]{"{"+tns+"}"+elem}));
                handler.message(msg);
                return null;
            }
        }

        // Add LinkInformation
        refLink.addReference(elementDecl, ret);
        ResourceList rrList = refLink.getResources(elementDecl);
        LinkInformationListImpl liListImpl = new LinkInformationListImpl();
        // Gathers the link-information lists of every reference resource of the element, from last
        // to first, and passes them with the new link information to fixLinkInformation.
        for (int i = rrList.size() - 1; i >= 0; i--) {
            liListImpl.add(refLink.getLinkInformationList(elementDecl,
                rrList.get(i)));
        }
        fixLinkInformation(liListImpl, linkInfo);

        XLinkDecl xLinkDecl = linkInfo.getArc().getOwnerXLinkDecl();
        LinkInformationList list = xLinkDecl.getLinkInformationList();
        // Adds the link information to its owning extended link only when it is not already listed
        // there, so it is never listed twice.
        if (!list.contains(linkInfo)) {
            xLinkDecl.addLinkInformation(linkInfo);
        }
        refLink.addLinkInformation(elementDecl, ret, linkInfo);

        // The key is cached only after the Reference is fully attached, so duplicate-skipped keys
        // are checked again on every row.
        _hashReference.put(refKey, ret);

        return ret;
    }

    /**
     *  It gets a key to record a reference,
     *  when the link information is created.
     */
    private String getReferenceKey(String refIdentifier,
                                   ElementDecl ed, String role)
    {
        StringBuffer sb = new StringBuffer();
        sb.append(getKeyItem(ed.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema()));
        sb.append(getKeyItem(ed.getName()));
        sb.append(getKeyItem(role));
        sb.append(getKeyItem(refIdentifier));
        return sb.toString();
    }

    /**
     *  It gets an item in a reference key.
     */
    private String getKeyItem(String item) {
        // A null item still takes a slot as "[]", so the other items stay in their positions.
        if (item == null) {
            return "[]";
        }
        StringBuffer sb = new StringBuffer("[");
        sb.append(item).append("]");
        return sb.toString();
    }

    /**
     *  {@inheritDoc}
     */
    protected String getLinkbaseSuffix() {
        return "reference";
    }

    /**
     *  {@inheritDoc}
     */
    protected String getXLinkName() {
        return "{http://www.xbrl.org/2003/linkbase}referenceLink";
    }

    /**
     *  {@inheritDoc}
     */
    protected String getArcName() {
        return "{http://www.xbrl.org/2003/linkbase}referenceArc";
    }

    /**
     *  {@inheritDoc}
     */
    protected String getParentLocatorName() {
        return "{http://www.xbrl.org/2003/linkbase}loc";
    }

    /**
     *  {@inheritDoc}
     */
    protected String getChildLocatorName() {
        // Reference arcs go from a concept locator to a reference resource, so the child end is a
        // reference element and not a loc.
        return "{http://www.xbrl.org/2003/linkbase}reference";
    }

    /**
     *  It finds the link information of a duplicated reference.
     */
    private LinkInformation getDuplicate(ReferenceLink refLink,
        ElementDecl elementDecl, Reference reference,
        LinkInformation linkInfo)
    {
        // Returns the first existing link information that matches linkInfo under a matching
        // reference of the element, or null if there is none. Since isSame for references returns
        // true for every pair, the link information of each reference of the element is checked.
        ResourceList rrList = refLink.getResources(elementDecl);
        for (int i = 0, size = rrList.size(); i < size; i++) {
            Reference cmp = (Reference) rrList.get(i);
            if (isSame(reference, cmp)) {
                LinkInformationList liList = refLink
                    .getLinkInformationList(elementDecl, cmp);
                for (int j = 0, lsize = liList.size(); j < lsize; j++) {
                    LinkInformation lm = liList.get(j);
                    if (isSame(linkInfo, lm)) {
                        return lm;
                    }
                }
            }
        }
        return null;
    }

    /**
     *  It indicates whether references match in duplicate determination.
     *  Any two references are currently treated as matching.
     *
     *  @param r1  A Reference to determine
     *  @param r2  A Reference to compare with
     *  @return  <code>true</code> if duplicate is determined,
     *          <code>false</code> otherwise
     */
    private boolean isSame(Reference r1, Reference r2) {
        if (r1 == r2) {
            return true;
        }
        return true;
    }
}
