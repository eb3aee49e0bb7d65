/*
 * Holds the shared vocabulary of the diff report: the report namespace and prefix, the element and
 * attribute words, parallel key and raw-word tables indexed by document, diff and link type codes,
 * the public option names, separator strings and three shared comparators. Each comparator extends
 * ComparatorBase, which turns a precedence array into a name-to-rank map in its constructor and
 * afterwards only reads it. Each subclass supplies how a name is taken from the compared object.
 * Two of them first check locator or measure type codes before falling back to the ranked
 * comparison.
 */
package com.belnonex.xml.xbrl.diff.util;

import com.belnonex.xml.xbrl.diff.common.ArcroleRefDiffInfo;
import com.belnonex.xml.xbrl.diff.common.DTSPartModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.DocumentationDiffInfo;
import com.belnonex.xml.xbrl.diff.common.LocatorDiffInfo;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.NamespaceDeclarationDiffInfo;
import com.belnonex.xml.xbrl.diff.common.RoleRefDiffInfo;
import com.belnonex.xml.xbrl.diff.common.UserAttrDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XLinkDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.ContextDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.MeasureDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.NonNumericItemDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.NumericItemDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.TupleDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.UnitDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.impl.FootnoteLinkModelDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.instance.impl.FootnoteRelationLinkModelDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.ArcroleTypeDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.AttrDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.AttrGroupDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.ElementDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.GroupDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.LinkbaseDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.RoleTypeDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.SimpleTypeDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.CalculationLinkModelDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.ComplexContentDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.DefinitionLinkModelDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.LabelLinkModelDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.PresentationLinkModelDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.ReferenceLinkModelDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.SimpleContentDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.user.impl.UserRelationLinkModelDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.user.impl.UserResourceLinkModelDiffInfoImpl;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Constants for diff reporting.
 */
public interface DiffReporterConstants {

  // diff report xml vocabulary
  public static final String REPORT_NS_URI = "http://xbrl.example/diffreport";
  public static final String REPORT_PREFIX = "dr";
  /**
   * The parent-child arcrole is REPORT_NS_URI with an arcrole path appended.
   */
  public static final String REPORT_ARCROLE_PARENT_CHILD = "http://xbrl.example/diffreport/arcrole/parent-child";
  
  // word keys
  public static final String W_DIFF_REPORT = "diffReport";
  public static final String W_DOC_INFO = "docInfo";
  public static final String W_DOC_FROM = "docFrom";
  public static final String W_DOC_TO = "docTo";
  public static final String W_DOC = "doc";
  public static final String W_SETTINGS = "settings";
  public static final String W_OPTIONS = "options";
  public static final String W_OPTION = "option";
  public static final String W_MAPPINGS = "mappings";
  public static final String W_NS_URI_MAPPINGS = "nsURIMappings";
  public static final String W_SYS_ID_MAPPINGS = "sysIdMappings";
  public static final String W_XLINK_ROLE_MAPPINGS = "xlinkRoleMappings";
  public static final String W_ARCROLE_MAPPINGS = "arcroleMappings";
  public static final String W_RESROLE_MAPPINGS = "resroleMappings";
  public static final String W_MAPPING = "mapping";
  public static final String W_DIFF = "diff";
  public static final String W_SUMMARIES = "summaries";
  public static final String W_SUMMARY = "summary";
  public static final String W_DOC_TYPE = "docType";
  public static final String W_DOC_NS_URI = "docNsURI";
  public static final String W_DOC_PREFIX = "docPrefix";
  public static final String W_DOC_NAME = "docName";
  public static final String W_DOC_SYS_ID = "docSysId";
  public static final String W_NUMBER = "number";
  public static final String W_DIFF_TYPE = "diffType";
  public static final String W_NAME = "name";
  public static final String W_IDENTIFIER_TYPE = "identifierType";
  public static final String W_IDENTIFIER = "identifier";
  public static final String W_VALUE = "value";
  public static final String W_VALUE_FROM = "valueFrom";
  public static final String W_VALUE_TO = "valueTo";
  public static final String W_DESC = "desc";
  public static final String W_LINK_TYPE = "linkType";
  public static final String W_RAW_NAME = "rawName";
  public static final String W_TYPE = "type";
  public static final String W_CATEGORY = "category";
  /**
   * These three words equal entries 1 to 3 of DIFF_TYPES_RAW, so both spell the diff types the
   * same way.
   */
  public static final String W_ADDED = "added";
  public static final String W_REMOVED = "removed";
  public static final String W_MODIFIED = "modified";
  public static final String W_TOTAL = "total";
  public static final String W_ESPAN = "espan";
  public static final String W_STRING = "string";
  public static final String W_BOOLEAN = "boolean";
  public static final String W_DATE_TIME = "dateTime";
  
  /**
   * Index 0 is null in both document-type tables, so codes 1 to 3 select instance, schema and
   * linkbase; the KEY and RAW entries at the same index belong together.
   */
  public static final String[] DOC_TYPES_KEY =
      { null, "com.belnonex.xml.xbrl.diff.word.instance",
        "com.belnonex.xml.xbrl.diff.word.schema",
        "com.belnonex.xml.xbrl.diff.word.linkbase" };

  public static final String[] DOC_TYPES_RAW =
      { null, "instance", "schema", "linkbase" };

  /**
   * Indexed by diff type code 0 to 4, in the same order as DIFF_TYPES_RAW; each key is the raw
   * word behind a common qualified prefix.
   */
  public static final String[] DIFF_TYPES_KEY =
      { "com.belnonex.xml.xbrl.diff.word.identical",
        "com.belnonex.xml.xbrl.diff.word.added",
        "com.belnonex.xml.xbrl.diff.word.removed",
        "com.belnonex.xml.xbrl.diff.word.modified",
        "com.belnonex.xml.xbrl.diff.word.skipped" };

  public static final String[] DIFF_TYPES_RAW =
      { "identical", "added", "removed", "modified", "skipped" };

  /**
   * Six link type codes, 0 for unspecified through 5 for reference, parallel to LINK_TYPES_RAW by
   * index.
   */
  public static final String[] LINK_TYPES_KEY =
      { "com.belnonex.xml.xbrl.diff.word.unspecifiedLink",
        "com.belnonex.xml.xbrl.diff.word.presentationLink",
        "com.belnonex.xml.xbrl.diff.word.calculationLink",
        "com.belnonex.xml.xbrl.diff.word.definitionLink",
        "com.belnonex.xml.xbrl.diff.word.labelLink",
        "com.belnonex.xml.xbrl.diff.word.referenceLink" };

  public static final String[] LINK_TYPES_RAW =
      { "unspecified", "presentation", "calculation", "definition", "label",
        "reference" };


  /**
   * Eleven option names; the trailing comma after the last one adds no element.
   */
  public static final String[] PUBLIC_OPTIONS = {
      "ProcTaxonomySetOfInstance",
      "ProcOrderAttrsOfLink", "ProcTitleAttrsOfLink", "ProcLabelAttrsOfLink",
      "ProcIdAttrsOfLink", "ProcSystemIdOfLink", 
      "ProcContextRefAttrsOfItem", "ProcUnitRefAttrsOfItem",
      "ResolveLinks",
      "UseContextSEquality", "UseUnitSEquality", };

  /**
   * Each pair gives an opening and a closing string; the joiners below are plain separators with
   * their spacing built in.
   */
  public static final String S_SUP_START = "[", S_SUP_END = "]";
  public static final String S_ALT_START = "(", S_ALT_END = ")";
  public static final String S_PARENT_CHILD = " -- ";
  public static final String S_FROM_TO = " -> ";
  public static final String S_OR = " / ";

  /**
   * With empty precedence arrays every name is unranked, so these two order purely alphabetically
   * by raw label or by derived class name; an object whose name is null ties with every unranked
   * object.
   */
  public static final Comparator MODIFIED_INFO_COMPARATOR = new ModifiedInfoComparator(new String[0]);
  public static final Comparator DIFF_INFO_COMPARATOR = new DiffInfoComparator(new Class[0]);
  // lists are ordered by the type of their first element, earlier types first
  public static final Comparator DIFF_INFO_LIST_COMPARATOR = new DiffInfoListComparator(new Class[] {
      DTSPartModelDiffInfo.class,
      XMLSchemaDiffInfo.class,
      LinkbaseDiffInfo.class,
      PresentationLinkModelDiffInfoImpl.class,
      CalculationLinkModelDiffInfoImpl.class,
      DefinitionLinkModelDiffInfoImpl.class,
      LabelLinkModelDiffInfoImpl.class,
      ReferenceLinkModelDiffInfoImpl.class,
      FootnoteLinkModelDiffInfoImpl.class,
      FootnoteRelationLinkModelDiffInfoImpl.class,
      UserRelationLinkModelDiffInfoImpl.class,
      UserResourceLinkModelDiffInfoImpl.class,
      NamespaceDeclarationDiffInfo.class,
      UserAttrDiffInfo.class,
      RoleTypeDiffInfo.class,
      ArcroleTypeDiffInfo.class,
      DocumentationDiffInfo.class,
      RoleRefDiffInfo.class,
      ArcroleRefDiffInfo.class,
      XLinkDeclDiffInfo.class,
      ElementDeclDiffInfo.class,
      GroupDeclDiffInfo.class,
      AttrDeclDiffInfo.class,
      AttrGroupDeclDiffInfo.class,
      SimpleTypeDiffInfo.class,
      SimpleContentDiffInfoImpl.class,
      ComplexContentDiffInfoImpl.class,
      ContextDiffInfo.class,
      UnitDiffInfo.class,
      NumericItemDiffInfo.class,
      NonNumericItemDiffInfo.class,
      TupleDiffInfo.class });

  //------------------------------

  final class ModifiedInfoComparator extends ComparatorBase {
    public ModifiedInfoComparator(String[] names) { super(names); }
    /**
     * Throws ClassCastException for anything that is not a ModifiedInfo; a null raw label leaves
     * the object unranked.
     */
    protected String getName(Object obj) { return ((ModifiedInfo)obj).getRawLabel(); }
  }

  final class DiffInfoComparator extends ComparatorBase {
    public DiffInfoComparator(Class[] types) { super(getNames(types)); }
    /**
     * The argument is a Class, so this resolves to the static getName(Class) overload rather than
     * recursing into this method.
     */
    protected String getName(Object obj) { return getName(((DiffInfo)obj).getClass()); }
    public int compare(Object o1, Object o2) {
      // locators of type 1 come before locators of type 2
      if ((o1 instanceof LocatorDiffInfo) && (o2 instanceof LocatorDiffInfo)) {
        // Only the pairing of types 1 and 2 is decided here; equal types or any other codes fall
        // through to the class-name comparison.
        short t1 = ((LocatorDiffInfo)o1).getLocatorType();
        short t2 = ((LocatorDiffInfo)o2).getLocatorType();
        if ((t1 == 1) && (t2 == 2)) return -1;
        else if ((t1 == 2) && (t2 == 1)) return 1;
      }
      return super.compare(o1, o2);
    }
  }

  final class DiffInfoListComparator extends ComparatorBase {
    public DiffInfoListComparator(Class[] types) { super(getNames(types)); }
    /**
     * An empty list yields a null name, which sorts after every listed type and ties with unranked
     * lists.
     */
    protected String getName(Object obj) {
      String cls = null;
      DiffInfoList dil = (DiffInfoList)obj;
      // Only the first element's runtime class decides the rank; later elements are never looked
      // at.
      if (dil.size() > 0) cls = getName(dil.get(0).getClass());
      return cls;
    }
    public int compare(Object o1, Object o2) {
      // measure lists of type 2 come before measure lists of type 3
      if (isMeasureList(o1) && isMeasureList(o2)) {
        // get(0) is reached only after isMeasureList has confirmed a non-empty list whose first
        // element is a MeasureDiffInfo. MeasureDiffInfo is not among the listed types, so other
        // measure-type pairings fall back to comparing class names alphabetically.
        short m1 = ((MeasureDiffInfo)((DiffInfoList)o1).get(0)).getMeasureType();
        short m2 = ((MeasureDiffInfo)((DiffInfoList)o2).get(0)).getMeasureType();
        if ((m1 == 2) && (m2 == 3)) return -1;
        else if ((m1 == 3) && (m2 == 2)) return 1;
      }
      return super.compare(o1, o2);
    }
    /**
     * The size check makes an empty list count as not a measure list instead of failing on get(0).
     */
    private boolean isMeasureList(Object obj) {
      DiffInfoList dil = (DiffInfoList)obj;
      if (dil.size() > 0) {
        return dil.get(0) instanceof MeasureDiffInfo;
      } else return false;
    }
  }

  /**
   * A comparator for nodes and list of nodes.
   *   Node names are compared using a ranking established in a precedence list.
   *   If both node names are unranked and not null, compares alphabetically.
   */
  abstract class ComparatorBase implements Comparator {

    /**
     * A shared sentinel that compare tests by identity. rankOf returns this exact object for any
     * missing or null name, and every real rank is at least 1, so a ranked name can never be taken
     * for it.
     */
    private static Integer unranked = new Integer(0);

    // name:Integer rank map
    private Map ranks = new HashMap();

    public ComparatorBase(String[] names) {
      int len = names.length;
      // The first name gets rank len and the last gets rank 1. For example, with the 32 classes of
      // DIFF_INFO_LIST_COMPARATOR, DTSPartModelDiffInfo gets 32 and TupleDiffInfo gets 1. A name
      // that is repeated later is overwritten with the lower rank.
      for (int i = 0; i < len; i++) ranks.put(names[i], new Integer(len - i));
    }

    /**
     * Keeps the array order, so the class order passed in becomes the precedence order.
     */
    protected static String[] getNames(Class[] classes) {
      String[] names = new String[classes.length];
      int len = classes.length;
      for (int i = 0; i < len; i++) names[i] = getName(classes[i]);
      return names;
    }

    protected static String getName(Class cls) {
      // A listed class counts only when the name built here for it equals the name built from the
      // compared object's runtime class.
      return DiffReporterUtils.getClassName(cls.getName());
    }

    protected abstract String getName(Object obj);

    /**
     * Higher ranks sort first, because the result is rank2.compareTo(rank1). Any ranked name precedes
     * every unranked or null one. Two unranked non-null names compare alphabetically. A null name
     * compares equal to any unranked name.
     */
    public int compare(Object o1, Object o2) {
      String name1 = getName(o1);
      String name2 = getName(o2);
      Integer rank1 = rankOf(name1);
      Integer rank2 = rankOf(name2);
      // Trace with names {A, B, C}: the ranks are A=3, B=2, C=1. compare(A, C) gives
      // 1.compareTo(3) = -1, so A sorts first. compare(Z, C) for an unranked Z gives
      // 1.compareTo(0) = 1, so Z sorts after C.
      if (rank1 == unranked && rank2 == unranked && name1 != null && name2 != null)
        return name1.compareTo(name2);
      // else honour precedence
      else return rank2.compareTo(rank1);
    }

    private Integer rankOf(String name) {
      Integer rank = null;
      // The null check keeps null names out of the map lookup, so they always map to the unranked
      // sentinel.
      if (name != null) rank = (Integer) ranks.get(name);
      return rank != null ? rank : unranked;
    }

  }

}
