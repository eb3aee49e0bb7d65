package com.belnonex.xml.xbrl.datamodel.common;

/**
 * Describes one XBRL document and its linkbases, held in five separate lists: presentation,
 * calculation, definition, label and reference.
 */
public interface DocumentInformation {

  /**
   * Values returned by getDocumentType. They overlap numerically with the LinkData and XBRLArc
   * type codes, so compare them only with getDocumentType results.
   */
  short DOCUMENT_TYPE_INSTANCE     = 1;
  short DOCUMENT_TYPE_TAXONOMY     = 2;
  short DOCUMENT_TYPE_LINKBASE     = 3;

  String getSystemId();
  void setSystemId(String systemId);

  String getSchemaLocation();
  void setSchemaLocation(String schemaLocation);

  /**
   * Get LinkbaseInformation which type is presentation.
   * @param index The index of LinkbaseInformation you want.
   * @return LinkbaseInformation
   */
  LinkbaseInformation getPresentationLinkbaseInformation(int index);
  /**
   * Get the count of LinkbaseInformation which type is presentation.
   * @return length of LinkbaseInformation
   */
  int getPresentationLinkbaseInformationCount();
  /**
   * Add LinkbaseInformation which type is presentation to DocumentInformation at last.
   */
  void addPresentationLinkbaseInformation(LinkbaseInformation linkbase);
  /**
   * Insert LinkbaseInformation which type is presentation before the target.
   */
  void insertPresentationLinkbaseInformation(LinkbaseInformation linkbase, LinkbaseInformation target);
  /**
   * Remove LinkbaseInformation which type is presentation from DocumentInformation.
   */
  boolean removePresentationLinkbaseInformation(LinkbaseInformation linkbase);
  /**
   * Check whether DocumentInformation contains LinkbaseInformation which type is presentation or not.
   * if contains, return true.
   */
  boolean containsPresentationLinkbaseInformation(LinkbaseInformation linkbase);

  /**
   * The calculation, definition, label and reference lists have the same six operations as the
   * presentation list, and each list has its own count and index range.
   */
  LinkbaseInformation getCalculationLinkbaseInformation(int index);
  int getCalculationLinkbaseInformationCount();
  void addCalculationLinkbaseInformation(LinkbaseInformation linkbase);
  void insertCalculationLinkbaseInformation(LinkbaseInformation linkbase, LinkbaseInformation target);
  boolean removeCalculationLinkbaseInformation(LinkbaseInformation linkbase);
  boolean containsCalculationLinkbaseInformation(LinkbaseInformation linkbase);

  LinkbaseInformation getDefinitionLinkbaseInformation(int index);
  int getDefinitionLinkbaseInformationCount();
  void addDefinitionLinkbaseInformation(LinkbaseInformation linkbase);
  void insertDefinitionLinkbaseInformation(LinkbaseInformation linkbase, LinkbaseInformation target);
  boolean removeDefinitionLinkbaseInformation(LinkbaseInformation linkbase);
  boolean containsDefinitionLinkbaseInformation(LinkbaseInformation linkbase);

  LinkbaseInformation getLabelLinkbaseInformation(int index);
  int getLabelLinkbaseInformationCount();
  void addLabelLinkbaseInformation(LinkbaseInformation linkbase);
  void insertLabelLinkbaseInformation(LinkbaseInformation linkbase, LinkbaseInformation target);
  boolean removeLabelLinkbaseInformation(LinkbaseInformation linkbase);
  boolean containsLabelLinkbaseInformation(LinkbaseInformation linkbase);

  LinkbaseInformation getReferenceLinkbaseInformation(int index);
  int getReferenceLinkbaseInformationCount();
  void addReferenceLinkbaseInformation(LinkbaseInformation linkbase);
  void insertReferenceLinkbaseInformation(LinkbaseInformation linkbase, LinkbaseInformation target);
  boolean removeReferenceLinkbaseInformation(LinkbaseInformation linkbase);
  boolean containsReferenceLinkbaseInformation(LinkbaseInformation linkbase);

  /**
   * A LinkbaseInformation is itself a DocumentInformation, so a created linkbase can hold
   * linkbases of every type.
   */
  LinkbaseInformation createLinkbaseInformation();

  XBRLXLinkDecl createXLinkDecl();

  short getDocumentType();

}
