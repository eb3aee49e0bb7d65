/*
 * Resource bundle of specification text for data error codes, keyed by short string codes. Each
 * value is the packed form SpecDescriptionImpl parses: section numbers, section titles, a
 * requirement word and descriptions, joined by "<,>", with parallel list items joined by "</>".
 * SpecDescriptionImpl builds its data MessageCreator with this class's fully qualified name.
 */
package com.belnonex.xml.xbrl.xwand.util.impl.mes;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * ListResourceBundle provides key lookup over the pairs returned by getContents, so only that
 * method is defined here.
 */
public final class XBRLDataSpecResource
 extends ListResourceBundle
 implements Serializable{
  private static final long serialVersionUID = -5693215260456374067L;

  /**
   * Every value must split into exactly four "<,>" fields whose number, title and description
   * lists are equally long, or parsing throws an XBRLDataException. The third field must be MUST,
   * SHOULD or MAY to set a type, and every entry here uses MUST. For example "106a" holds two
   * section numbers, two titles and two descriptions, so it becomes two SpecDescription objects,
   * one for the segment and one for the scenario element. Single-section entries such as "1055" or
   * "1056" become one object each. The "1050", "1051" and "1052" entries share the same
   * description text, and only "1052" names a different section.
   */
  static final Object[][] contents =
  {
    {"106a", "4.7.3.2</>4.7.4"
     + "<,>"
     + "The segment element (optional)</>"
     + "The scenario element (optional)"
     + "<,>"
     + "MUST"
     + "<,>"
     + "The segment element MUST NOT be empty."
     + "</>"
     + "The scenario element MUST NOT be empty."},
    {"106b", "4.7.3.2</>4.7.4"
     + "<,>"
     + "The segment element (optional)</>"
     + "The scenario element (optional)"
     + "<,>"
     + "MUST"
     + "<,>"
     + "The XML Schema restrictions on the segment element are shown below."
     + "</>"
     + "The XML Schema restrictions on the scenario element are shown below."},
    {"105d", "5.1.1.2"
     + "<,>"
     + "The balance attribute (optional)"
     + "<,>"
     + "MUST"
     + "<,>"
     + "In addition， the assignment of balance attributes constrains the legal weights in calculationArc elements."},
    {"105c", "5.2.5.2"
     + "<,>"
     + "The calculationArc element"
     + "<,>"
     + "MUST"
     + "<,>"
     + "Summation-item arcs MUST represent relationships only between concepts that are in the item substitution group and whose type is numeric (see section 5.1.1.3)."},
    {"1067", "5.1.3"
     + "<,>"
     + "Defining custom role types ? the roleType element"
     + "<,>"
     + "MUST"
     + "<,>"
     + "There MUST NOT be more than one roleType element with the same roleURI attribute value within a taxonomy schema. Within a DTS， there MAY be more than one roleType element with the same roleURI attribute value. However， all roleType elements with the same roleURI attribute value MUST be s-equal."},
    {"1068", "5.1.4"
     + "<,>"
     + "Defining custom arc role types ? the arcroleType element"
     + "<,>"
     + "MUST"
     + "<,>"
     + "There MUST NOT be more than one arcroleType element with the same arcroleURI attribute value within a taxonomy schema. Within a DTS， there MAY be more than one arcroleType element with the same arcroleURI attribute value. However， all arcroleType elements with the same arcroleURI attribute value MUST be s-equal."},
    {"106c", "5.1.3.4"
     + "<,>"
     + "The usedOn element in roleType elements"
     + "<,>"
     + "MUST"
     + "<,>"
     + "Within a roleType element there MUST NOT be s-equal usedOn elements."},
    {"1073", "5.1.3.4"
     + "<,>"
     + "The usedOn element in roleType elements"
     + "<,>"
     + "MUST"
     + "<,>"
     + "Elements that use the defined role type MUST be identified with a usedOn element in the roleType element."},
    {"1050", "1.1.1.1"
     + "<,>"
     + "The cyclesAllowed attribute"
     + "<,>"
     + "MUST"
     + "<,>"
     + "The cyclesAllowed attribute MUST have one of the following values:\nValue Meaning\nany: The graph MAY contain any number of directed cycles and any number of undirected cycles.\nundirected: The graph MAY contain any number of undirected cycles， but MUST NOT contain any directed cycles.\nnone: The graph MUST NOT contain directed or undirected cycles."},
    {"1051", "1.1.1.1"
     + "<,>"
     + "The cyclesAllowed attribute"
     + "<,>"
     + "MUST"
     + "<,>"
     + "The cyclesAllowed attribute MUST have one of the following values:\nValue Meaning\nany: The graph MAY contain any number of directed cycles and any number of undirected cycles.\nundirected: The graph MAY contain any number of undirected cycles， but MUST NOT contain any directed cycles.\nnone: The graph MUST NOT contain directed or undirected cycles."},
    {"1052", "5.2.6.2.3"
     + "<,>"
     + "The cyclesAllowed attribute"
     + "<,>"
     + "MUST"
     + "<,>"
     + "The cyclesAllowed attribute MUST have one of the following values:\nValue Meaning\nany: The graph MAY contain any number of directed cycles and any number of undirected cycles.\nundirected: The graph MAY contain any number of undirected cycles， but MUST NOT contain any directed cycles.\nnone: The graph MUST NOT contain directed or undirected cycles."},
    {"1055", "4.8.4"
     + "<,>"
     + "The unitNumerator and unitDenominator elements"
     + "<,>"
     + "MUST"
     + "<,>"
     + "Units MUST be expressed in their simplest possible form. The divide element MUST not contain any measure elements in its unitNumerator that are s-equal to measure elements in its unitDenominator."},
    {"1056", "4.7.2"
     + "<,>"
     + "The period element"
     + "<,>"
     + "MUST"
     + "<,>"
     + "If supplied， the endDate MUST specify or imply a point in time that is later than the specified or implied point in time of the corresponding startDate."},
  };

  /**
   * Returns the shared static array itself rather than a copy, so a caller that changes it changes
   * the bundle's data.
   */
  public Object[][] getContents(){
    return contents;
  }
}
