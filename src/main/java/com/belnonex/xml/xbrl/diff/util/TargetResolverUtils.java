/*
 * Builds two registries while the class loads: one maps names to classes found in the diff
 * packages, the other maps each most-derived of those classes to the method names to examine on
 * it. For each entry in PACKAGE_NAMES it scans a directory or jar, loads each class that
 * DiffUtils.isDiffInfo accepts, and keys it by DiffUtils.getName. Each loaded class then gathers
 * the names from every TARGET_METHODS row whose class it extends or implements, and keys that are
 * supertypes of other keys are dropped. Because this all runs in static initializers, the public
 * getters only read finished maps. A separate lookup redirects some Instance child labels to
 * TaxonomySet.
 */
package com.belnonex.xml.xbrl.diff.util;

import com.belnonex.xml.xbrl.diff.common.ArcDiffInfo;
import com.belnonex.xml.xbrl.diff.common.ArcroleRefDiffInfo;
import com.belnonex.xml.xbrl.diff.common.DTSPartModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DocumentationDiffInfo;
import com.belnonex.xml.xbrl.diff.common.IsolatedLinkInformationDiffInfo;
import com.belnonex.xml.xbrl.diff.common.LinkModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.LocatorDiffInfo;
import com.belnonex.xml.xbrl.diff.common.NamespaceDeclarationDiffInfo;
import com.belnonex.xml.xbrl.diff.common.RelationLinkModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.ResourceAnchorDiffInfo;
import com.belnonex.xml.xbrl.diff.common.ResourceDiffInfo;
import com.belnonex.xml.xbrl.diff.common.ResourceLinkModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.RoleRefDiffInfo;
import com.belnonex.xml.xbrl.diff.common.SimpleLinkPropsDiffInfo;
import com.belnonex.xml.xbrl.diff.common.TitleDiffInfo;
import com.belnonex.xml.xbrl.diff.common.UserAttrDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLDocumentDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XLinkDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionDefaultRelationshipDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionDomainRelationshipDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionRelationshipDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionalTaxonomyDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DomainMemberRelationshipDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.HasHypercubeRelationshipDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.HypercubeDimensionRelationshipDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.ContextDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.ContextEntityDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.FootnoteDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.IdentifierDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.InstanceElementDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.ItemDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.MeasureDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.NonNumericItemDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.NumericItemDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.NumericValueDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.PeriodDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.ScenarioDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.SegmentDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.TupleDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.UnitDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.UserElementDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.AnyAttrDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.AnyDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.ArcroleTypeDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.AttrDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.AttrGroupDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.AttrGroupRefDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.ContentTypeDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.DerivedTypeDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.ElementDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.ElementRefDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.FacetDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.GroupDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.GroupRefDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.LabelDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.LinkbaseDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.ModelGroupDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.PartDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.ParticleDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.ReferenceDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.RoleTypeDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.SimpleTypeDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.UsedOnDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.XSDocumentationDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.CalculationLinkModelDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.ComplexContentDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.DefinitionLinkModelDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.LabelLinkModelDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.PresentationLinkModelDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.ReferenceLinkModelDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.SimpleContentDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.user.UnresolvedAnchorDiffInfo;
import com.belnonex.xml.xbrl.diff.user.UserNodeDiffInfo;
import com.belnonex.xml.xbrl.diff.user.UserResourceDiffInfo;
import com.belnonex.xml.xbrl.diff.user.impl.UserRelationLinkModelDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.user.impl.UserResourceLinkModelDiffInfoImpl;
import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Abstract with only static members, so it is never instantiated and serves as a holder for the
 * registries and their getters.
 */
public abstract class TargetResolverUtils
{

   /**
    * Packages are scanned in this order. Because the first class to register a name keeps it, a
    * class found under an earlier package wins over a later one with the same name. This order
    * also sets the iteration order of both maps.
    */
   public static final String[] PACKAGE_NAMES =
   {"com.belnonex.xml.xbrl.diff.common",
    "com.belnonex.xml.xbrl.diff.common.impl",
    "com.belnonex.xml.xbrl.diff.instance",
    "com.belnonex.xml.xbrl.diff.instance.impl",
    "com.belnonex.xml.xbrl.diff.taxonomy",
    "com.belnonex.xml.xbrl.diff.taxonomy.impl",
    "com.belnonex.xml.xbrl.diff.dimension.common",
    "com.belnonex.xml.xbrl.diff.dimension.common.impl",
    "com.belnonex.xml.xbrl.diff.dimension.instance",
    "com.belnonex.xml.xbrl.diff.dimension.instance.impl",
    "com.belnonex.xml.xbrl.diff.dimension.taxonomy",
    "com.belnonex.xml.xbrl.diff.dimension.taxonomy.impl",
    "com.belnonex.xml.xbrl.diff.user",
    "com.belnonex.xml.xbrl.diff.user.impl"};

   /**
    * Each row is a class followed by the method names to examine on it. Names may carry a
    * parenthesized index, such as "getLinkbaseDiffInfoList(3)", and are kept as plain strings.
    * This array is built before the try in the static block, so a missing class is not caught
    * there and initialization of TargetResolverUtils fails as a whole.
    */
   private static final Object[][] TARGET_METHODS =
   {
    {ArcDiffInfo.class,
     "isArcroleModified",
     "isActuateModified",
     "isShowModified",
     "isTitleModified",
     "isUseModified",
     "isPriorityModified",
     "isOrderModified",
     "isPreferredLabelModified",
     "isWeightModified",
     "getTitleDiffInfoList",
     "getUserAttrDiffInfoList"},
    {ArcroleRefDiffInfo.class,
     "isArcroleURIModified",
     "isHrefModified"},
    {DocumentationDiffInfo.class,
     "isLanguageModified",
     "isValueModified",
     "getUserAttrDiffInfoList"},
    {DTSPartModelDiffInfo.class,
     "getSimpleLinkPropsDiffInfo"},
    {IsolatedLinkInformationDiffInfo.class,
     "getLocatorDiffInfo",
     "getAnchorDiffInfo"},
    {LinkModelDiffInfo.class,
     "getSrcLocatorDiffInfo",
     "getDestLocatorDiffInfo",
     "getArcDiffInfo"},
    {LocatorDiffInfo.class,
     "isIdModified",
     "isTitleModified",
     "isRoleModified",
     "isLabelModified",
     "getTitleDiffInfoList"},
    {NamespaceDeclarationDiffInfo.class,
     "isPrefixModified",
     "isNamespaceURIModified"},
    {RelationLinkModelDiffInfo.class,
     "isPositionModified"},
    {ResourceAnchorDiffInfo.class,
     "getResourceDiffInfo"},
    {ResourceDiffInfo.class,
     "isLanguageModified"},
    {ResourceLinkModelDiffInfo.class,
     "getResourceDiffInfo"},
    {RoleRefDiffInfo.class,
     "isRoleURIModified",
     "isHrefModified"},
    {SimpleLinkPropsDiffInfo.class,
     "isLanguageModified",
     "isTitleModified",
     "isRoleModified",
     "isArcroleModified",
     "isShowModified",
     "isActuateModified",
     "isFragmentIdentifierModified"},
    {TitleDiffInfo.class,
     "isNameModified",
     "isLanguageModified",
     "isValueModified"},
    {UserAttrDiffInfo.class,
     "isNameModified",
     "isValueModified"},
    {XBRLDocumentDiffInfo.class,
     "isSystemIdModified",
     "isSchemaLocationModified",
     "isBaseURIModified",
     "isIdModified",
     "isLanguageModified",
     "getArcroleRefDiffInfoList",
     "getRoleRefDiffInfoList",
     "getNamespaceDeclarationDiffInfoList",
     "getXLinkDeclDiffInfoList"},
    {XBRLRootDiffInfo.class},
    {XLinkDeclDiffInfo.class,
     "isIdModified",
     "isLanguageModified",
     "isRoleModified",
     "isTitleModified",
     "getTitleDiffInfoList",
     "getDocumentationDiffInfoList",
     "getLinkModelDiffInfoList",
     "getIsolatedLinkInformationDiffInfoList"},
    {ContextDiffInfo.class,
     "isIdModified",
     "getEntityDiffInfo",
     "getPeriodDiffInfo",
     "getScenarioDiffInfo"},
    {ContextEntityDiffInfo.class,
     "getIdentifierDiffInfo",
     "getSegmentDiffInfo"},
    {FootnoteDiffInfo.class,
     "isValueModified"},
    {IdentifierDiffInfo.class,
     "isSchemeModified",
     "isValueModified"},
    {InstanceDiffInfo.class,
     "getContextDiffInfoList",
     "getUnitDiffInfoList",
     "getChildDiffInfoList",
     "getLinkModelDiffInfoList(6)"},
    {InstanceElementDiffInfo.class},
    {ItemDiffInfo.class,
     "isContextRefModified",
     "isValueModified"},
    {MeasureDiffInfo.class,
     "isValueModified"},
    {NonNumericItemDiffInfo.class,
     "isLanguageModified"},
    {NumericItemDiffInfo.class,
     "isDenominatorModified",
     "isNumeratorModified",
     "isUnitRefModified",
     "getCalculatedValueDiffInfo",
     "isDecimalsModified",
     "isPrecisionModified"},
    {NumericValueDiffInfo.class,
     "isDecimalsModified",
     "isPrecisionModified",
     "isValueModified"},
    {PeriodDiffInfo.class,
     "isDateModified",
     "isStartDateModified",
     "isEndDateModified",
     "isPeriodTypeModified"},
    {ScenarioDiffInfo.class,
     "isValueModified"},
    {SegmentDiffInfo.class,
     "isValueModified"},
    {TupleDiffInfo.class,
     "getChildDiffInfoList"},
    {UnitDiffInfo.class,
     "isIdModified",
     "isUnitTypeModified",
     "getMeasureDiffInfoList",
     "getNumeratorMeasureDiffInfoList",
     "getDenominatorMeasureDiffInfoList"},
    {UserElementDiffInfo.class,
     "isIdModified",
     "isNameModified",
     "isNilModified",
     "getUserAttrDiffInfoList"},
    {AnyAttrDiffInfo.class,
     "isNamespaceModified",
     "isProcessContentsModified"},
    {AnyDiffInfo.class,
     "isNamespaceModified",
     "isProcessContentsModified"},
    {ArcroleTypeDiffInfo.class,
     "isArcroleURIModified",
     "isCyclesAllowedModified",
     "isIdModified",
     "isDefinitionModified",
     "getUsedOnDiffInfoList"},
    {AttrDeclDiffInfo.class,
     "isDefaultModified",
     "isFixedModified",
     "isFormModified",
     "isNameModified",
     "isIdModified",
     "isRefModified",
     "isTypeModified",
     "isUseModified",
     "getSimpleTypeDiffInfo"},
    {AttrGroupDeclDiffInfo.class,
     "isNameModified",
     "getAttrDeclDiffInfoList",
     "getAttrGroupRefDiffInfoList",
     "getAnyAttrDiffInfo"},
    {AttrGroupRefDiffInfo.class,
     "isAttrGroupDeclModified"},
    {CalculationLinkModelDiffInfoImpl.class,
     "isSystemIdModified"},
    {ComplexContentDiffInfoImpl.class,
     "getGroupRefDiffInfo",
     "getModelGroupDiffInfo"},
    {ContentTypeDiffInfo.class,
     "getAttrDeclDiffInfoList",
     "getAttrGroupRefDiffInfoList",
     "getAnyAttrDiffInfo",
     "isExtensionModified",
     "isContentTypeModified"},
    {DefinitionLinkModelDiffInfoImpl.class,
     "isSystemIdModified"},
    {DerivedTypeDiffInfo.class,
     "isNameModified",
     "isBaseModified",
     "getUserAttrDiffInfoList"},
    {ElementDeclDiffInfo.class,
     "isNameModified",
     "isIdModified",
     "isTypeModified",
     "isSubstitutionGroupModified",
     "isAbstractModified",
     "isBalanceModified",
     "isNillableModified",
     "isPeriodTypeModified",
     "isBlockModified",
     "isDefaultModified",
     "isFinalModified",
     "isFixedModified",
     "isFormModified",
     "isSystemIdModified",
     "getSimpleTypeDiffInfo",
     "getContentTypeDiffInfo",
     "getUserAttrDiffInfoList",
     "getDocumentationDiffInfoList"},
    {ElementRefDiffInfo.class,
     "isElementDeclModified"},
    {FacetDiffInfo.class,
     "isValueModified",
     "isFixedModified",
     "isIdModified"},
    {GroupDeclDiffInfo.class,
     "isNameModified",
     "getModelGroupDiffInfo"},
    {GroupRefDiffInfo.class,
     "isGroupDeclModified"},
    {LabelDiffInfo.class,
     "isValueModified"},
    {LabelLinkModelDiffInfoImpl.class,
     "isSystemIdModified"},
    {LinkbaseDiffInfo.class,
     "getDocumentationDiffInfoList"},
    {ModelGroupDiffInfo.class,
     "getParticleDiffInfoList"},
    {PartDiffInfo.class,
     "isNameModified",
     "isValueModified"},
    {ParticleDiffInfo.class,
     "isMinOccursModified",
     "isMaxOccursModified",
     "isParticleTypeModified"},
    {PresentationLinkModelDiffInfoImpl.class,
     "isSystemIdModified"},
    {ReferenceDiffInfo.class,
     "getPartDiffInfoList"},
    {ReferenceLinkModelDiffInfoImpl.class,
     "isSystemIdModified"},
    {RoleTypeDiffInfo.class,
     "isRoleURIModified",
     "isIdModified",
     "isDefinitionModified",
     "getUsedOnDiffInfoList"},
    {SimpleContentDiffInfoImpl.class,
     "getSimpleTypeDiffInfo",
     "getFacetDiffInfoList"},
    {SimpleTypeDiffInfo.class,
     "getSimpleTypeDiffInfo",
     "getFacetDiffInfoList"},
    {TaxonomySetDiffInfo.class,
     "getDTSPartModelDiffInfoList",
     "getXMLSchemaDiffInfoList",
     "getLinkbaseDiffInfoList(0)",
     "getLinkbaseDiffInfoList(1)",
     "getLinkbaseDiffInfoList(2)",
     "getLinkbaseDiffInfoList(3)",
     "getLinkbaseDiffInfoList(4)",
     "getLinkbaseDiffInfoList(5)",
     "getLinkModelDiffInfoList(0)",
     "getLinkModelDiffInfoList(1)",
     "getLinkModelDiffInfoList(2)",
     "getLinkModelDiffInfoList(3)",
     "getLinkModelDiffInfoList(4)",
     "getLinkModelDiffInfoList(5)"},
    {UsedOnDiffInfo.class,
     "isValueModified"},
    {XMLSchemaDiffInfo.class,
     "isTargetNamespaceModified",
     "getElementDeclDiffInfoList",
     "getAttrDeclDiffInfoList",
     "getGroupDeclDiffInfoList",
     "getAttrGroupDeclDiffInfoList",
     "getContentTypeDiffInfoList",
     "getSimpleTypeDiffInfoList",
     "getRoleTypeDiffInfoList",
     "getArcroleTypeDiffInfoList",
     "getUserAttrDiffInfoList",
     "isAttributeFormDefaultModified",
     "isBlockDefaultModified",
     "isElementFormDefaultModified",
     "isFinalDefaultModified",
     "isVersionModified"},
    {XSDocumentationDiffInfo.class,
     "isLanguageModified",
     "isSourceModified",
     "isValueModified"},
    {DimensionalTaxonomyDiffInfo.class,
     "getHasHypercubeRelationshipDiffInfoList",
     "getHypercubeDimensionRelationshipDiffInfoList",
     "getDimensionDomainRelationshipDiffInfoList",
     "getDimensionDefaultRelationshipDiffInfoList",
     "getDomainMemberRelationshipDiffInfoList"},
    {DimensionDefaultRelationshipDiffInfo.class,
     "isDefaultDomainMemberDeclModified"},
    {DimensionDomainRelationshipDiffInfo.class,
     "isTargetRoleModified",
     "isUsableModified"},
    {DimensionRelationshipDiffInfo.class,
     "isUserAttrListModified",
     "isArcroleModified",
     "isXLinkRoleModified"},
    {DomainMemberRelationshipDiffInfo.class,
     "isTargetRoleModified",
     "isUsableModified"},
    {HasHypercubeRelationshipDiffInfo.class,
     "isContextElementTypeModified",
     "isTargetRoleModified",
     "isTypeModified",
     "isClosedModified"},
    {HypercubeDimensionRelationshipDiffInfo.class,
     "isTargetRoleModified",
     "isTypeModified",
     "isDomainElementDeclModified"},
    {UnresolvedAnchorDiffInfo.class,
     "isSystemIdModified",
     "isFragmentIdentifierModified"},
    {UserNodeDiffInfo.class,
     "isSystemIdModified",
     "isFragmentIdentifierModified"},
    {UserRelationLinkModelDiffInfoImpl.class,
     "isSystemIdModified",
     "getParentAnchorDiffInfo",
     "getChildAnchorDiffInfo"},
    {UserResourceDiffInfo.class,
     "isNameModified",
     "isBaseURIModified",
     "isValueModified"},
    {UserResourceLinkModelDiffInfoImpl.class,
     "isSystemIdModified"}
   };

   /**
    * Maps a Class to a List of method-name Strings, including any "(n)" suffixes. After the
    * pruning pass, it holds only classes that are not a supertype of another key. Insertion
    * follows the order of NAME_TO_CLASS_MAP.
    */
   private static final Map TARGET_METHOD_MAP;
   /**
    * Java runs static initializers in textual order, so this map must be created before the
    * scanning block below fills it. Moving it after that block would leave it null when the block
    * runs.
    */
   static
   {
      TARGET_METHOD_MAP = new LinkedHashMap();
   }

   /**
    * Maps the non-empty name from DiffUtils.getName to the loaded class, in discovery order. When
    * two classes share a name, the first one registered keeps the name and the later one is
    * skipped.
    */
   private static final Map NAME_TO_CLASS_MAP;
   static
   {
      NAME_TO_CLASS_MAP = new LinkedHashMap();
   }

   /**
    * Runs after both maps exist. It fills NAME_TO_CLASS_MAP by scanning, assigns target methods to
    * each registered class, and then prunes supertype keys. The last two passes sit outside the
    * try, so they still run on whatever the scan registered before a failure.
    */
   static
   {
      try
      {
         // Scanning goes through the loader of DiffInfo, while TARGET_METHODS classes are resolved
         // through this class's own loader. If the two loaders
         // differ, the check at 425 never matches and no class gets any target methods.
         Class sampleClass = DiffInfo.class;
         // getClassLoader returns null for a class loaded by the bootstrap loader. In that case
         // nothing is scanned, both maps stay empty, and getTargetMethodNames returns an empty
         // array for every class.
         ClassLoader classLoader = sampleClass.getClassLoader();
         if (classLoader != null)
         {
            // 全ての関連パッケージ
            for (int i = 0; i < PACKAGE_NAMES.length; i++)
            {
               String packageName = PACKAGE_NAMES[i];
               // パッケージのURL
               Enumeration urls = classLoader.getResources(packageName.replace('.', '/'));
               // getResources can return several URLs when a package is spread over several
               // classpath entries, for example a build directory and a jar. Each URL is scanned,
               // and the containsKey check in regist stops a repeated name from replacing the
               // first class.
               while (urls.hasMoreElements())
               {
                  // URLs with any protocol other than file or jar are skipped without notice.
                  URL url = (URL)urls.nextElement();
                  // ファイル
                  if ("file".equals(url.getProtocol()))
                  {
                     // new File(URI) takes the decoded path from the URI, so escaped characters
                     // such as %20 in a directory name become real characters before listing.
                     regist(new File(url.toURI()), packageName, classLoader);
                  }
                  // JAR
                  else if ("jar".equals(url.getProtocol()))
                  {
                     // getJarFile opens the whole archive, so regist walks every entry in the jar
                     // and filters by the package prefix.
                     regist(((JarURLConnection)url.openConnection()).getJarFile(), packageName, classLoader);
                  }
               }
            }
         }
      }
      catch (Throwable t)
      {
         // A Throwable anywhere in the scan ends it for all remaining packages and URLs. Classes
         // already registered stay, and the passes below work on that partial set.
         t.printStackTrace();
      }
      // クラスごとにターゲットメソッドをセット
      for (Iterator i = getAllClassNames(); i.hasNext(); )
      {
         // getClass cannot return null here, because every name in NAME_TO_CLASS_MAP was stored
         // with a loaded class.
         Class cls = getClass((String)i.next());
         for (int j = 0; j < TARGET_METHODS.length; j++)
         {
            Object[] objs = TARGET_METHODS[j];
            // isAssignableFrom is true when the row's class is cls itself or one of its
            // supertypes, so a class collects the rows of all its interfaces and superclasses.
            if (((Class)objs[0]).isAssignableFrom(cls))
            {
               // The list is created even for rows with no method names, such as the
               // XBRLRootDiffInfo row. A matching class therefore becomes a key with an empty list
               // and is still returned by getTargetClasses.
               List list = (List)TARGET_METHOD_MAP.get(cls);
               if (list == null)
               {
                  list = new ArrayList();
                  TARGET_METHOD_MAP.put(cls, list);
               }
               for (int k = 1; k < objs.length; k++)
               {
                  String s = (String)objs[k];
                  // Names appear in row order, and a repeated name keeps its first position. If a
                  // class matched both the ArcDiffInfo and LocatorDiffInfo rows, isTitleModified
                  // and getTitleDiffInfoList would appear once, at their ArcDiffInfo place.
                  if (!list.contains(s))
                  {
                     list.add(s);
                  }
               }
            }
         }
      }
      // 他のエントリのスーパータイプとなるクラスのエントリを削除
      Set superEntries = new HashSet();
      // Any key that is a supertype of another key is marked for removal. The break stops the
      // inner scan as soon as one subtype is found.
      for (Iterator iter = TARGET_METHOD_MAP.keySet().iterator(); iter.hasNext(); )
      {
         Class cls = (Class)iter.next();
         for (Iterator childIter = TARGET_METHOD_MAP.keySet().iterator(); childIter.hasNext(); )
         {
            Class childClass = (Class)childIter.next();
            // Dropping a supertype loses no method names. Any row that matched the supertype also
            // matches its subtype, because assignability carries through, so the subtype's list
            // already holds them.
            if (childClass != cls && cls.isAssignableFrom(childClass))
            {
               superEntries.add(cls);
               break;
            }
         }
      }
      // Removal happens after the nested iteration is complete. Removing keys from the key set
      // during that iteration would throw ConcurrentModificationException.
      for (Iterator iter = superEntries.iterator(); iter.hasNext(); )
      {
         TARGET_METHOD_MAP.remove(iter.next());
      }
   }

   /**
    * Registers the classes stored directly in one directory that belongs to the given package.
    */
   @SuppressWarnings("unchecked")
   private static void regist(File dir, String packageName, ClassLoader loader)
   {
      // listFiles returns null when dir is not a directory or cannot be read; in that case nothing
      // is registered. The listing is not recursive, so subpackage directories are not entered
      // here.
      File[] files = dir.listFiles();
      if (files != null)
      {
         for (int i = 0; i < files.length; i++)
         {
            String fileName = files[i].getName();
            // The suffix check ignores case, and ".CLASS" has the same length as ".class", so
            // trimming by ".class".length() stays correct.
            if (fileName != null && fileName.toLowerCase().endsWith(".class"))
            {
               // ".class" is six characters, so "X.class" in package
               // "com.belnonex.xml.xbrl.diff.user" gives "com.belnonex.xml.xbrl.diff.user.X".
               String className = packageName + "." + fileName.substring(0, fileName.length() - ".class".length());
               if (DiffUtils.isDiffInfo(className))
               {
                  try
                  {
                     // Passing true runs each class's static initializers as soon as it is loaded.
                     Class cls = Class.forName(className, true, loader);
                     String name = DiffUtils.getName(cls);
                     // A null or empty name leaves the class unregistered. A name that is already
                     // present keeps its first class, so discovery order decides which class is
                     // stored.
                     if (name != null && name.length() > 0 && !NAME_TO_CLASS_MAP.containsKey(name))
                     {
                        NAME_TO_CLASS_MAP.put(name, cls);
                     }
                  }
                  catch (ClassNotFoundException e)
                  {
                     // Only ClassNotFoundException is caught here, and that class is skipped.
                     // Linkage or initializer errors propagate to the Throwable handler in the
                     // static block and end the whole scan.
                     e.printStackTrace();
                  }
               }
            }
         }
      }
   }

   /**
    * Registers classes from a jar whose entry paths start with the package path.
    */
   @SuppressWarnings("unchecked")
   private static void regist(JarFile jarFile, String packageName, ClassLoader loader)
   {
      // The prefix has no trailing slash. It therefore also matches entries in nested packages:
      // "com/belnonex/xml/xbrl/diff/common" matches ".../common/impl/X.class". Such a class gets
      // its full name here, and a later scan of its own package finds the name already present.
      String prefix = packageName.replace('.', '/');
      for (Enumeration i = jarFile.entries(); i.hasMoreElements(); )
      {
         String name = ((JarEntry)i.nextElement()).getName();
         if (name.startsWith(prefix) && name.toLowerCase().endsWith(".class"))
         {
            // The entry path becomes a class name: "com/belnonex/xml/xbrl/diff/common/X.class"
            // gives "com.belnonex.xml.xbrl.diff.common.X".
            String className = name.substring(0, name.length() - ".class".length()).replace('/', '.');
            // The class name is tested before loading, so rejected entries are never loaded or
            // initialized.
            if (DiffUtils.isDiffInfo(className))
            {
               try
               {
                  Class cls = Class.forName(className, true, loader);
                  String name1 = DiffUtils.getName(cls);
                  // This uses the same rule as the directory version: non-empty names only, and
                  // the first class found keeps the name.
                  if (name1 != null && name1.length() > 0 && !NAME_TO_CLASS_MAP.containsKey(name1))
                  {
                     NAME_TO_CLASS_MAP.put(name1, cls);
                  }
               }
               catch (ClassNotFoundException e)
               {
                  e.printStackTrace();
               }
            }
         }
      }
   }

   /**
    * The iterator walks the live key set in discovery order. Calling its remove() would delete
    * that name from the registry.
    */
   public static final Iterator getAllClassNames()
   {
      return NAME_TO_CLASS_MAP.keySet().iterator();
   }

   /**
    * Returns null for a name that was never registered, including any name skipped because another
    * class had already taken it.
    */
   public static final Class getClass(String name)
   {
      return (Class)NAME_TO_CLASS_MAP.get(name);
   }

   /**
    * Lists only the most-derived registered classes that matched at least one row in
    * TARGET_METHODS, in discovery order.
    */
   public static final Iterator getTargetClasses()
   {
      return TARGET_METHOD_MAP.keySet().iterator();
   }

   /**
    * The list is copied into a new array, so callers cannot change the registry through the
    * result. A supertype dropped during pruning, an unregistered class, or null all give an empty
    * array. Entries such as "getLinkbaseDiffInfoList(3)" come back as they are written, and the
    * caller must split off the "(n)" part.
    */
   public static final String[] getTargetMethodNames(Class cls)
   {
      List list = (List)TARGET_METHOD_MAP.get(cls);
      if (list != null)
      {
         String[] a = new String[list.size()];
         list.toArray(a);
         return a;
      }
      else
      {
         return new String[0];
      }
   }

   /**
    * Each entry is a TaxonomySetDiffInfo row name with "get" and "DiffInfoList" removed; for
    * example, "getLinkbaseDiffInfoList(3)" becomes "Linkbase(3)". InstanceDiffInfo's
    * "getLinkModelDiffInfoList(6)" would give "LinkModel(6)", which is not in the set.
    */
   private static final Set INS_TO_TAX_DEL_SET;
   static
   {
      INS_TO_TAX_DEL_SET = new HashSet();
      INS_TO_TAX_DEL_SET.add("DTSPartModel");
      INS_TO_TAX_DEL_SET.add("XMLSchema");
      INS_TO_TAX_DEL_SET.add("Linkbase(0)");
      INS_TO_TAX_DEL_SET.add("Linkbase(1)");
      INS_TO_TAX_DEL_SET.add("Linkbase(2)");
      INS_TO_TAX_DEL_SET.add("Linkbase(3)");
      INS_TO_TAX_DEL_SET.add("Linkbase(4)");
      INS_TO_TAX_DEL_SET.add("Linkbase(5)");
      INS_TO_TAX_DEL_SET.add("LinkModel(0)");
      INS_TO_TAX_DEL_SET.add("LinkModel(1)");
      INS_TO_TAX_DEL_SET.add("LinkModel(2)");
      INS_TO_TAX_DEL_SET.add("LinkModel(3)");
      INS_TO_TAX_DEL_SET.add("LinkModel(4)");
      INS_TO_TAX_DEL_SET.add("LinkModel(5)");
   }

   /**
    * Returns "TaxonomySet" only when mainModel is exactly "Instance" and childRawLabel is in the
    * set; every other call returns mainModel unchanged, even when it is null. So ("Instance",
    * "Linkbase(2)") gives "TaxonomySet", ("Instance", "LinkModel(6)") gives "Instance", and
    * ("TaxonomySet", "XMLSchema") gives "TaxonomySet".
    */
   public static final String getDelegatedClassRawLabel(String mainModel, String childRawLabel)
   {
      if (mainModel != null && childRawLabel != null && "Instance".equals(mainModel) && INS_TO_TAX_DEL_SET.contains(childRawLabel))
      {
         return "TaxonomySet";
      }
      else
      {
         return mainModel;
      }
   }

}
