/*
 * Turns an aspect cover filter's aspect keywords, dimension list and exclude-dimension list into
 * flags and QName arrays, then answers which aspects of a fact the filter covers. setUp parses the
 * filter once into an AspectCoverFilterInfo and stores it as the only entry of the
 * ParsedResourceInfo's infos array. The element-array accept reads that entry back and, the first
 * time it runs, evaluates the dimension QName expressions against the target instance root,
 * caching the results in an AspectCoverFilterEvalInfo. isSpecified and hasDuplicateAspect read
 * both the parse-time flags and those cached results, so their dimension answers depend on accept
 * having run first.
 */
package com.belnonex.xml.xbrl.filter.evaluate;

import com.belnonex.xml.xbrl.filter.model.aspectcover.FLACFAspectList;
import com.belnonex.xml.xbrl.filter.model.aspectcover.FLACFDimensionList;
import com.belnonex.xml.xbrl.filter.model.aspectcover.FLACFExcludeDimensionList;
import com.belnonex.xml.xbrl.filter.model.aspectcover.FLAspectCoverFilter;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.evaluate.FLResourceBase;
import com.belnonex.xml.xbrl.formula.evaluate.FLXWandUtils;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaStaticContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaUtils;
import com.belnonex.xml.xbrl.formula.evaluate.ParsedResourceInfo;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameExpression;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EVFLAspectCoverFilter {

  // ------------------------------- setUp --------------------------------

  public static QName[] getEmbeddedRefVarNames (FLAspectCoverFilter flFilter, FormulaStaticContext context) {
    return null;
  }

  public static void setUp (FLAspectCoverFilter flFilter, ParsedResourceInfo parsedInfo, 
      FormulaStaticContext context) throws FormulaLinkEvaluateException {

    // One info object per filter collects all parse-time state; accept later retrieves it from
    // infos[0], so it must stay the first element.
    AspectCoverFilterInfo acfi = new AspectCoverFilterInfo ();

    //parse aspectElementList
    FLACFAspectList aspects = flFilter.getAspectList ();
    final int elemCnt1 = aspects.size ();
    for (int ac = 0; ac < elemCnt1; ac++) {
      String aspect = aspects.get (ac).getAspect ();
      // Each keyword sets one flag, so repeated keywords are harmless and unrecognised keywords
      // are ignored. For example, the aspects "period" and "unit" set only coverPeriod and
      // coverUnit.
      if ("all".equals (aspect))
        acfi.coverAll = true;
      else if ("concept".equals (aspect))
        acfi.coverConcept = true;
      else if ("entity-identifier".equals (aspect))
        acfi.coverEntityIdentifier = true;
      else if ("location".equals (aspect))
        acfi.coverLocation = true;
      else if ("period".equals (aspect))
        acfi.coverPeriod = true;
      else if ("unit".equals (aspect))
        acfi.coverUnit = true;
      else if ("complete-segment".equals (aspect))
        acfi.coverCompleteSegment = true;
      else if ("complete-scenario".equals (aspect))
        acfi.coverCompleteScenario = true;
      else if ("non-XDT-segment".equals (aspect))
        acfi.coverNonXDTSegment = true;
      else if ("non-XDT-scenario".equals (aspect))
        acfi.coverNonXDTScenario = true;
      else if ("dimensions".equals (aspect))
        acfi.coverDimensions = true;
    }//end for aspects


    //parse aspectDimensionElementList
    List<ItemIteratorExpr> dimQNameExprList = new ArrayList<ItemIteratorExpr> ();
    // Kept index-aligned with dimQNameExprList, so that setEvalContext can quote dimQNameXPaths[i]
    // when evaluating dimQNameExprs[i] fails.
    List<String> dimQNameXPathList = new ArrayList<String> ();
    List<QName> dimFixedQNameList = new ArrayList<QName> ();
    FLACFDimensionList dimensions = flFilter.getDimensionList ();
    final int elemCnt2 = dimensions.size ();
    for (int ac = 0; ac < elemCnt2; ac++) {
      // makeQNameExpr yields either a fixed QName, usable as is, or an ItemIteratorExpr that can
      // only be resolved against an instance at evaluation time, so the two kinds are kept in
      // separate lists.
      FLQNameInfo dimInfo = FormulaUtils.getQNameInfo (flFilter, dimensions.get (ac).getDimension ());
      Object qName = FLResourceBase.makeQNameExpr (flFilter, dimInfo, context);
      if (qName instanceof ItemIteratorExpr) {
        dimQNameExprList.add ((ItemIteratorExpr)qName);
        dimQNameXPathList.add (((FLQNameExpression) dimInfo).getExpression ());
      }
      else
        dimFixedQNameList.add ((QName)qName);
    }//end for aspectsDimensionElementList
    // Empty lists become zero-length arrays, so a filter without dimension entries reaches
    // setEvalContext with empty arrays rather than null.
    acfi.dimQNameExprs = dimQNameExprList.toArray (new ItemIteratorExpr[0]);
    acfi.dimFixedQNames = dimFixedQNameList.toArray (new QName[0]);
    acfi.dimQNameXPaths = dimQNameXPathList.toArray (new String[0]);

    //parse excludeDimensionList
    List<ItemIteratorExpr> exDimQNameExprList = new ArrayList<ItemIteratorExpr> ();
    List<String> exDimQNameXPathList = new ArrayList<String> ();
    List<QName> exDimFixedQNameList = new ArrayList<QName> ();
    FLACFExcludeDimensionList exDimensions = flFilter.getExcludeDimensionList ();
    final int elemCnt3 = exDimensions.size ();
    // Excluded dimensions get the same fixed-versus-expression split as covered dimensions, with
    // their own index-aligned XPath list.
    for (int ac = 0; ac < elemCnt3; ac++) {
      FLQNameInfo exDimInfo = FormulaUtils.getQNameInfo (flFilter, exDimensions.get (ac).getExcludeDimension ());
      Object exDimQName = FLResourceBase.makeQNameExpr (flFilter, exDimInfo, context);
      if (exDimQName instanceof ItemIteratorExpr) {
        exDimQNameExprList.add ((ItemIteratorExpr)exDimQName);
        exDimQNameXPathList.add (((FLQNameExpression) exDimInfo).getExpression ());
      }
      else
        exDimFixedQNameList.add ((QName)exDimQName);
    }//end for excludeDimensionList
    acfi.exDimQNameExprs = exDimQNameExprList.toArray (new ItemIteratorExpr[0]);
    acfi.exDimFixedQNames = exDimFixedQNameList.toArray (new QName[0]);
    acfi.exDimQNameXPaths = exDimQNameXPathList.toArray (new String[0]);

    acfi.flFilter = flFilter;

    // The infos array is replaced outright and holds this one object.
    parsedInfo.infos = (new Object[] {acfi});
  }



  // ------------------------------- evaluate --------------------------------

  public static boolean accept (FLAspectCoverFilter flFilter, UserElement element, FormulaEvalContext context) 
      throws FormulaLinkEvaluateException {
    return false;
  }


  /**
   * Elements come back unchanged. The call resolves the dimension expressions into the info's eval
   * state so that later isSpecified calls see them.
   */
  public static UserElement[] accept (FLAspectCoverFilter flFilter, UserElement[] elements, 
      boolean shouldNullElementBeUsed, FormulaEvalContext context) throws FormulaLinkEvaluateException {
    //elements are returned unchanged; only the covered dimensions are resolved here
    ParsedResourceInfo parsedInfo = context.getStaticContext ().getParsedResourceInfo (flFilter);
    AspectCoverFilterInfo acfi = (AspectCoverFilterInfo) parsedInfo.infos[0];
    // setEvalContext returns early once acfei differs from DEFAULT_ACFEI. Locking on parsedInfo
    // means concurrent evaluations do not both run the resolution, and later callers find it
    // already done.
    synchronized (parsedInfo) {
      acfi.setEvalContext (context);
    }

    return elements;
  }






  // ------------------------------- inner class (AspectCoverFilterInfo) --------------------------------

  public static class AspectCoverFilterInfo {

    private FLAspectCoverFilter flFilter;
    private boolean coverAll;
    private boolean coverDimensions;//dimension aspect all, qname unknown
    private boolean coverConcept;
    private boolean coverEntityIdentifier;
    private boolean coverLocation;
    private boolean coverPeriod;
    private boolean coverUnit;
    private boolean coverCompleteSegment;
    private boolean coverCompleteScenario;
    private boolean coverNonXDTSegment;
    private boolean coverNonXDTScenario;

    private ItemIteratorExpr[] dimQNameExprs;
    private QName[] dimFixedQNames;
    private String[] dimQNameXPaths;
    private ItemIteratorExpr[] exDimQNameExprs;
    private QName[] exDimFixedQNames;
    private String[] exDimQNameXPaths;

    /**
     * Starts as the shared DEFAULT_ACFEI, whose arrays are null and flags false; setEvalContext
     * compares against it by identity to tell whether resolution has happened yet.
     */
    private AspectCoverFilterEvalInfo acfei = DEFAULT_ACFEI;

    public FLAspectCoverFilter getFilter () {
      return flFilter;
    }

    /**
     * aspectCode selects the aspect: 0 location, 1 concept, 2 entity identifier, 3 period, 4 and 5
     * complete and non-XDT segment, 6 and 7 complete and non-XDT scenario, 8 one dimension named
     * by dimTarget, 9 unit. Any other code gives false unless coverAll is set. With coverAll or
     * coverDimensions, code 8 means covered unless excluded. For example, with excludeDimension
     * d1, isSpecified(8, d1) is false and isSpecified(8, d2) is true.
     */
    public boolean isSpecified (int aspectCode, Object dimTarget) {

      if (coverAll) {
        if (aspectCode == 8)
          return isCoverDimensionWhenAll (dimTarget);
        // Under coverAll every code other than 8 counts as covered, including codes the switch
        // does not list.
        return true;
      }
      else if (coverDimensions) {
        // coverDimensions changes only the dimension answer; for other codes execution falls
        // through to the switch and its individual flags.
        if (aspectCode == 8)
          return isCoverDimensionWhenAll (dimTarget);
      }

      switch (aspectCode) {
      case 0:
        return coverLocation;
      case 1:
        return coverConcept;
      case 2:
        return coverEntityIdentifier;
      case 3:
        return coverPeriod;
      case 4:
        return coverCompleteSegment;
      case 5:
        return coverNonXDTSegment;
      case 6:
        return coverCompleteScenario;
      case 7:
        return coverNonXDTScenario;
      case 8:
        return isCoverDimensionInElement (dimTarget);
      case 9:
        return coverUnit;
      }

      return false;
    }//end isSpecified

    /**
     * A null dimTarget asks whether any dimension declared in the DTSs is among the explicitly
     * covered ones, which setEvalContext precomputes.
     */
    private boolean isCoverDimensionInElement (Object dimTarget) {
      if (dimTarget == null)
        return acfei.hasCoveredDimensionInElement;

      return hasDimension (dimTarget, acfei.resolvedCoverDimQNames);
    }
    /**
     * A null dimTarget asks whether some DTS dimension remains outside the exclude list.
     */
    private boolean isCoverDimensionWhenAll (Object dimTarget) {
      if (dimTarget == null)
        return acfei.hasCoveredDimensionWhenAll;

      return (! hasDimension (dimTarget, acfei.resolvedCoverExDimQNames));
    }
    /**
     * An ElementDecl is matched against each QName by local name and namespace; any other object
     * is matched with QName.equals. A null list, as in DEFAULT_ACFEI before resolution, matches
     * nothing.
     */
    private boolean hasDimension (Object dim, QName[] searchList) {
      ElementDecl edim = null;
      if (dim instanceof ElementDecl)
        edim = (ElementDecl) dim;

      if (searchList == null)
        return false;
      for (QName qn : searchList) {
        if (edim != null) {
          if (FLXWandUtils.equals (edim.getName (), qn.getLocalName ()) &&
              FLXWandUtils.equals (edim.getNamespace (), qn.getNamespaceURI ()))
            return true;
        }
        else if (qn.equals (dim))
          return true;
      }
      return false;
    }

    /**
     * Explicitly listed dimensions count only through the resolved array, so before setEvalContext
     * runs only the keyword flags can make this true.
     */
    private boolean coverAnyAspect () {
      if (coverAll)
        return true;
      if (coverConcept || coverEntityIdentifier || coverLocation || coverPeriod || coverUnit ||
          coverCompleteSegment || coverCompleteScenario || coverNonXDTSegment || coverNonXDTScenario)
        return true;
      if (coverAnyDimensionAspect ())
        return true;

      return false;
    }
    private boolean coverAnyDimensionAspect () {
      return (coverAll || coverDimensions || (acfei.resolvedCoverDimQNames != null && acfei.resolvedCoverDimQNames.length > 0));
    }

    /**
     * Two cover filters clash when they cover any aspect in common. coverAll clashes with any
     * coverage on the other side, coverDimensions with any dimension coverage, and each keyword
     * flag with the same flag on the other filter.
     */
    public boolean hasDuplicateAspect (AspectCoverFilterInfo otherCoverFilter) {

      if ((coverAll && otherCoverFilter.coverAnyAspect ()) || (otherCoverFilter.coverAll && coverAnyAspect ()))
        return true;

      if ((coverDimensions && otherCoverFilter.coverAnyDimensionAspect ()) || (otherCoverFilter.coverDimensions && coverAnyDimensionAspect ()))
        return true;

      if (coverConcept && otherCoverFilter.coverConcept)
        return true;

      if (coverEntityIdentifier && otherCoverFilter.coverEntityIdentifier)
        return true;

      if (coverLocation && otherCoverFilter.coverLocation)
        return true;

      if (coverPeriod && otherCoverFilter.coverPeriod)
        return true;

      if (coverUnit && otherCoverFilter.coverUnit)
        return true;

      if (coverCompleteSegment && otherCoverFilter.coverCompleteSegment)
        return true;

      if (coverCompleteScenario && otherCoverFilter.coverCompleteScenario)
        return true;

      if (coverNonXDTSegment && otherCoverFilter.coverNonXDTSegment)
        return true;

      if (coverNonXDTScenario && otherCoverFilter.coverNonXDTScenario)
        return true;


      // Finally, each of this filter's resolved covered dimensions is looked up in the other
      // filter's resolved covered list.
      if (acfei.resolvedCoverDimQNames != null) {
        final int len = acfei.resolvedCoverDimQNames.length;
        for (int i = 0; i < len; i++) {
          if (otherCoverFilter.acfei != null && 
              FLXWandUtils.isIncluded (acfei.resolvedCoverDimQNames[i], otherCoverFilter.acfei.resolvedCoverDimQNames))
            return true;
        }
      }

      return false;
    }//end hasDuplicateAspect


    /**
     * Builds the eval info once. Fixed QNames are added first; then each expression is evaluated
     * and must yield exactly one QName. Excluded QNames are added to their own set and removed
     * from the covered set. acfei is assigned only at the end, so an exception leaves
     * DEFAULT_ACFEI in place and a later call tries again.
     */
    private void setEvalContext (FormulaEvalContext context) throws FormulaLinkEvaluateException {
      if (acfei != DEFAULT_ACFEI)
        return;//already executed

      final FLAspectCoverFilter flFilter = this.flFilter;
      AspectCoverFilterEvalInfo newAcfei = new AspectCoverFilterEvalInfo ();


      // Expressions are evaluated with the target instance root as their context node.
      Node root = context.getStdInputInstance ().getTargetInstanceRoot ();

      //process dimQNameExprs
      Set<QName> resolvedDims = new HashSet<QName> ();
      if (dimFixedQNames != null) {
        final int len = dimFixedQNames.length;
        for (int i = 0; i < len; i++)
          resolvedDims.add (dimFixedQNames[i]);
      }
      if (dimQNameExprs != null) {
        final int len = dimQNameExprs.length;
        for (int i = 0; i < len; i++) {
          ItemIteratorExpr dimQNameExpr = dimQNameExprs[i];
          QName dimQName = null;
          try {
            QName[] qNames = FLResourceBase.resolveQNamesExpr (flFilter, dimQNameExpr, root, context);
            // An empty result and a multi-QName result are both reported as errors, each quoting
            // the expression's XPath text.
            if (qNames == null || qNames.length == 0)
              throw FormulaUtils.createXPathFailToGetQNameError (flFilter, dimQNameXPaths[i]);
            else if (qNames.length > 1)
              throw FormulaUtils.createXPathFailToGetSingleQNameError (flFilter, dimQNameXPaths[i]);
            dimQName = qNames[0];
          } catch (XPathException e) {
            // XPath failures are rethrown as formula errors that carry the failing expression's
            // text.
            throw FormulaUtils.createXPathErrorInFLResource (e, flFilter, dimQNameXPaths[i], null, context);
          }
          resolvedDims.add (dimQName);
        }
      }//end for dimQNameExprs

      //process exDimQNameExprs
      Set<QName> resolvedExDims = new HashSet<QName> ();
      if (exDimFixedQNames != null) {
        final int len = exDimFixedQNames.length;
        for (int i = 0; i < len; i++)  {
          resolvedExDims.add (exDimFixedQNames[i]);
          // Exclusions are applied after every covered dimension has been added, so exclusion
          // wins. For example, dimension d1 together with excludeDimension d1 leaves the covered
          // set empty and the excluded set {d1}.
          resolvedDims.remove (exDimFixedQNames[i]);
        }
      }
      if (exDimQNameExprs != null) {
        final int len = exDimQNameExprs.length;
        for (int i = 0; i < len; i++) {
          ItemIteratorExpr exDimQNameExpr = exDimQNameExprs[i];
          QName exDimQName = null;
          try {
            QName[] qNames = FLResourceBase.resolveQNamesExpr (flFilter, exDimQNameExpr, root, context);
            if (qNames == null || qNames.length == 0)
              throw FormulaUtils.createXPathFailToGetQNameError (flFilter, exDimQNameXPaths[i]);
            else if (qNames.length > 1)
              throw FormulaUtils.createXPathFailToGetSingleQNameError (flFilter, exDimQNameXPaths[i]);
            exDimQName = qNames[0];
          } catch (XPathException e) {
            throw FormulaUtils.createXPathErrorInFLResource (e, flFilter, exDimQNameXPaths[i], null, context);
          }
          resolvedExDims.add (exDimQName);
          resolvedDims.remove (exDimQName);
        }
      }//end for exDimQNameExprs

      // Arrays built from hash sets have no defined order; callers only test membership.
      newAcfei.resolvedCoverExDimQNames = resolvedExDims.toArray (new QName[0]);
      newAcfei.resolvedCoverDimQNames = resolvedDims.toArray (new QName[0]);


      //determine hasCoveredDimensionWhenAll
      // true if it has additional dimensions other than those given by excludeDimension.
      ElementDecl[] allDims = context.getDimHeadAxesInDTSs ();
      // If the DTSs declare no dimensions, or getDimHeadAxesInDTSs returns null, both flags stay
      // false.
      boolean hasCoveredDimensions = false;
      if (allDims != null) {
        for (ElementDecl dim : allDims) {
          if (! FLXWandUtils.isIncluded (dim, newAcfei.resolvedCoverExDimQNames)) {
            hasCoveredDimensions = true;
            break;
          }
        }
      }
      newAcfei.hasCoveredDimensionWhenAll = hasCoveredDimensions;

      //determine hasCoveredDimensionInElement
      hasCoveredDimensions = false;
      if (allDims != null) {
        for (ElementDecl dim : allDims) {
          if (FLXWandUtils.isIncluded (dim, newAcfei.resolvedCoverDimQNames)) {
            hasCoveredDimensions = true;
            break;
          }
        }
      }
      newAcfei.hasCoveredDimensionInElement = hasCoveredDimensions;

      // Assigned last, so a reader never sees a half-filled eval info.
      acfei = newAcfei;
    }//end setEvalContext


    /**
     * These getters return the internal arrays directly, not copies.
     */
    public ItemIteratorExpr[] getDimNameExprs () {
      return dimQNameExprs;
    }
    public String[] getDimNameXPaths () {
      return dimQNameXPaths;
    }
    public ItemIteratorExpr[] getExcludeDimNameExprs ()  {
      return exDimQNameExprs;
    }
    public String[] getExcludeDimNameXPaths () {
      return exDimQNameXPaths;
    }

    /**
     * One sentinel shared by every info object; setEvalContext fills a fresh object instead of
     * writing into this one.
     */
    private static final AspectCoverFilterEvalInfo DEFAULT_ACFEI = new AspectCoverFilterEvalInfo ();

  }//end class AspectCoverFilterInfo


  // ------------------------------- inner class (AspectCoverFilterEvalInfo) --------------------------------

  public static class AspectCoverFilterEvalInfo {
    //resolved dimensions
    private QName[] resolvedCoverDimQNames;//dimensions without resolvedCoverExDimQNames
    /**
     * Every excluded dimension after resolution, whether given as a fixed QName or by an
     * expression.
     */
    private QName[] resolvedCoverExDimQNames;//exclude dimensions

    /**
     * True if some DTS dimension is not excluded; answers the null-target dimension case under
     * coverAll or coverDimensions.
     */
    private boolean hasCoveredDimensionWhenAll;
    /**
     * True if some DTS dimension is in resolvedCoverDimQNames; answers the null-target dimension
     * case otherwise.
     */
    private boolean hasCoveredDimensionInElement;
  }



}//end class EVFLAspectCoverFilter
