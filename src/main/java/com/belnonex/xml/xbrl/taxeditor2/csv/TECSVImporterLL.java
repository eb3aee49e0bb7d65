/*
 * Imports label-link rows, building one Label per record from its language and label-text columns,
 * attached to the element and extended link role that the record names. A LinkInformation is
 * created through LinkbaseUtils using the superclass's option flags and the optional locator role.
 * When override is enabled and an equal label with equal link information already exists, only a
 * message is sent. Otherwise the label is added, link information is fixed against the element's
 * existing labels, and the new link is registered with its XLink declaration and with the label
 * link. Names for the label link, arc and locators, and the "label" file suffix, are handed to the
 * superclass.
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
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.File;
import java.util.Properties;

public class TECSVImporterLL extends TECSVImporterLink {

  private static final String PKEY_ENABLED = "TECSVImporterLL.enabled";
  private static final String PKEY_OVERRIDE_ENABLED = "TECSVImporterLL.overrideEnabled";

  private TECSVColumnsLL _columns = new TECSVColumnsLL();

  public TECSVImporterLL(
      TaxonomySetModel taxSetModel,
      TaxonomyEditabilityModel editabilityModel,
      File schemaFile) {
    super((short) 4, taxSetModel, editabilityModel, schemaFile);
  }

  public void saveProperties(Properties p) {
    saveProperties(p, PKEY_ENABLED, PKEY_OVERRIDE_ENABLED);
  }

  public void loadProperties(Properties p) {
    loadProperties(p, PKEY_ENABLED, PKEY_OVERRIDE_ENABLED);
  }

  /**
   * Gives the superclass the same column set that this class reads its label columns from.
   */
  protected TECSVColumnsLink getTECSVColumnsLink() {
    return _columns;
  }

  public String getImporterTitle() {
    return _columns.getTitle();
  }

  public CSVColumn[] getAllCSVColumns() {
    return _columns.getAllColumns();
  }

  public void importCSVRecord(CSVToolHandler handler, CSVRecord record)
  throws CSVToolException {
    // Both come from superclass helpers. If either throws CSVToolException, the record ends before
    // any label is created.
    String extendedLinkRole = getExtendedLinkRole(record);
    ElementDecl anchor = getElementDecl(record);

    TaxonomySet taxonomySet = m_taxSetModel.getTaxonomySet();
    LabelLink ll = taxonomySet.getLabelLink();
    // The new Label is not attached to the link until addLabel further down, and the duplicate
    // branch never attaches it.
    Label resource = taxonomySet.createLabel();

    CSVColumn labelLangColumn = _columns.getLabelLang();
    // A bad language is only a warning, and the label is left without one. A null or empty cell
    // also leaves the language unset.
    try {
      String labelLang = record.getValue(labelLangColumn);
      if (labelLang != null && labelLang.length() > 0) {
        resource.setLanguage(labelLang);
      }
    } catch (XBRLDataException e) {
      CSVToolException ex = new CSVToolException(e, record);
      ex.addCSVColumn(labelLangColumn);
      handler.warning(ex);
    }

    CSVColumn labelValueColumn = _columns.getLabelValue();
    // A bad label text is sent to handler.error, but this method continues. Whether the run stops
    // is up to the handler.
    try {
      resource.setLabelElementsAsString(record.getValue(labelValueColumn));
    } catch (XBRLDataException e) {
      CSVToolException ex = new CSVToolException(e, record);
      ex.addCSVColumn(labelValueColumn);
      handler.error(ex);
    }

    TaxonomyEditability editability = m_editabilityModel.getTaxonomyEditability();

    // Stays null when the locator-role column is absent or its value is rejected.
    String _linkRole = null;
    CSVColumn csvColumn = _columns.getLocatorRole();
    if (record.containsCSVColumn(csvColumn)) {
      try {
        _linkRole = getLocatorRoleValue(record, csvColumn);
      } catch (CSVToolException e) {
        // An invalid locator role is ignored and no role is used.
      }
    }
    LinkInformation linkInformation = LinkbaseUtils.createLinkInformation(
        extendedLinkRole,
        null,
        ll,
        anchor,
        resource,
        _linkRole,
        editability,
        null,
        isDivLbByLang(),
        isDefLangToDefLb(),
        isReuseArc(),
        getDefaultValueResolver());

    // This runs before the duplicate check, so whatever it sets on linkInformation takes part in
    // that comparison.
    importLinkInformation(handler, record, linkInformation);

    LinkInformation same = null;
    // Without override, an equal label is added again. With it, a match such as an existing "en"
    // label "Cash" on the same element and link only produces the update message below.
    if (isOverrideEnabled() && (same = getDuplicate(ll, anchor, resource, linkInformation)) != null) {
      // The element is shown as "{namespace}localName", followed by the label text.
      String namespaceURI = anchor.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
      String localName = anchor.getName();
      handler.message(new CSVToolException(
          MessageCreator.createMessage(
              "RBKEY_MESSAGE_LABEL_LINK_UPDATED",
              new Object[] { "{" + namespaceURI + "}" + localName, resource.getLabelElementsAsString() })));

    } else {
      ll.addLabel(anchor, resource);

      // Collected after addLabel, so the new label is among the resources. They are gathered from
      // last to first.
      ResourceList resources = ll.getResources(anchor);
      LinkInformationListImpl linkInformations = new LinkInformationListImpl();
      for (int i = resources.size() - 1; i >= 0; -- i) {
        linkInformations.add(ll.getLinkInformationList(anchor, resources.get(i)));
      }
      fixLinkInformation(linkInformations, linkInformation);

      XLinkDecl linkDecl = linkInformation.getArc().getOwnerXLinkDecl();
      // Checked first so that a declaration already holding this link information, for example
      // through a reused arc, does not get it twice.
      if (! linkDecl.getLinkInformationList().contains(linkInformation)) {
        linkDecl.addLinkInformation(linkInformation);
      }

      ll.addLinkInformation(anchor, resource, linkInformation);
    }
  }

  protected String getLinkbaseSuffix() {
    return "label"; //$NON-NLS-1$
  }

  protected String getXLinkName() {
    return "{http://www.xbrl.org/2003/linkbase}labelLink"; //$NON-NLS-1$
  }

  protected String getArcName() {
    return "{http://www.xbrl.org/2003/linkbase}labelArc"; //$NON-NLS-1$
  }

  protected String getParentLocatorName() {
    return "{http://www.xbrl.org/2003/linkbase}loc"; //$NON-NLS-1$
  }

  protected String getChildLocatorName() {
    return "{http://www.xbrl.org/2003/linkbase}label"; //$NON-NLS-1$
  }

  /**
   * Returns the first existing link information that sits on an equal label (by isSame) and is
   * itself equal to the given one. It returns null when none is found, including when the element
   * has no labels yet.
   */
  private LinkInformation getDuplicate(
      LabelLink ll,
      ElementDecl anchor,
      Label resource,
      LinkInformation linkInformation) {
    ResourceList resources = ll.getResources(anchor);
    int resourceCount = resources.size();
    for (int i = 0; i < resourceCount; ++ i) {
      Label r = (Label) resources.get(i);
      if (isSame(resource, r)) {
        LinkInformationList linkInformations = ll.getLinkInformationList(anchor, r);
        int linkInformationCount = linkInformations.size();
        for (int j = 0; j < linkInformationCount; ++ j) {
          LinkInformation anotherLinkInformation = linkInformations.get(j);
          if (isSame(linkInformation, anotherLinkInformation)) {
            return anotherLinkInformation;
          }
        }
      }
    }
    return null;
  }

  /**
   * The same object, or equal language and equal text as compared by s_equals. For example, two
   * separate "en" labels reading "Cash" count as the same, while "en" and "fr" labels do not.
   */
  private boolean isSame(Label label, Label another) {
    if (label == another) {
      return true;
    } else {
      return XWandUtils.s_equals(label.getLanguage(), another.getLanguage())
          && XWandUtils.s_equals(label.getLabelElementsAsString(), another.getLabelElementsAsString());
    }
  }

}
