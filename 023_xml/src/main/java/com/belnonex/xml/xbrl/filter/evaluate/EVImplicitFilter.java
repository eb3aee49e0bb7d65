/*
 * Narrows a sequence of candidate facts so that only those agreeing with facts bound to preceding
 * variables on their uncovered aspects remain. implicitFiltering is the entry point. It may first
 * cut the sequence by tuple location or by one typed dimension, then passes the running sequence
 * through each matched variable in turn, each filter feeding the next. Matched variables with
 * aspect code 8 go to dimensionAspectFilteringImpl and all others go to
 * nonDimensionAspectFiltering. In implicit mode the dimension filter writes the evaluation states
 * that supplied its base facts back onto the MatchedVariable. DimensionalBaseFact carries each
 * per-dimension base fact and its default-member information between these steps.
 */
package com.belnonex.xml.xbrl.filter.evaluate;

import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.evaluate.FLXWandUtils;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaUtils;
import com.belnonex.xml.xbrl.formula.evaluate.VariableMap;
import com.belnonex.xml.xbrl.formula.evaluate.XPath2Utils;
import com.belnonex.xml.xbrl.formula.evaluate.instance.ContextInfo;
import com.belnonex.xml.xbrl.formula.evaluate.instance.HeadDimMapper;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InstanceAccessor;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.evaluate.FactEvaluationResult;
import com.belnonex.xml.xbrl.variable.evaluate.VariableBinder;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xpath2.dm.XPathException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds only static methods, so all state comes in through parameters, chiefly the
 * FormulaEvalContext and the MatchedVariable array.
 */
public class EVImplicitFilter
{
   /**
    * Applies implicit filtering of the fact evaluation result against the preceding variables.
    *
    * @param frame
    * @throws XPathException
    * @throws FormulaLinkEvaluateException
    */
   static public UserElement[] implicitFiltering(FactEvaluationResult frame,
      VariableBinder.MatchedVariable[] matchedVariables,
      VariableMap varMap,
      FormulaEvalContext context)
      throws XPathException, FormulaLinkEvaluateException
   {
      UserElement[] resultSequence = frame.getResultSequenceAsUserElements();
      // A null matchedVariables array means no filtering, and the frame's sequence is returned as
      // is.
      if(matchedVariables == null) return resultSequence;

      // IS_CONSISTENT becomes true only when the sequence is longer than four, slot 0 is non-null
      // and the context is in single-instance mode. While it is false, the final loop filters on
      // every non-null matched variable, even those whose uncoverAspect is 0.
      boolean IS_CONSISTENT = false;
      boolean isOnLocationAspect = false;

      // Short sequences skip both pre-filters. For example, a sequence of three facts leaves
      // IS_CONSISTENT false and typedDimAxes null.
      if( resultSequence.length > 4 )
      {
         // Only slot 0 is consulted here, and the current value of its base variable supplies the
         // base fact.
         VariableBinder.MatchedVariable M = matchedVariables[0];
         if(M != null)
         {
            if( context.singleInstanceMode() )
            {
               if(context.getStdInputInstance().hasTuples())
               {
                  // A null result from variant2fact means the base variable holds no fact, and the
                  // sequence is left untouched.
                  UserElement baseFact = XPath2Utils.variant2fact( varMap.getValue( M.getBaseVariableEvalState().targetVariable.getName() ) );
                  if( baseFact != null )
                  {
                     boolean targetIsTopTuple = false ;

                     // When the frame reports a common parent, the sequence is kept whole only if
                     // the base fact's parent is that very object, which is a reference
                     // comparison. Otherwise the sequence is emptied.
                     InstanceElement pTuple = frame.getCommonParents();
                     if( pTuple != null )
                     {
                        if(  (InstanceElement)baseFact.getParent() == pTuple ) targetIsTopTuple = true;
                        // An empty sequence makes the final loop break on its first pass, so the
                        // method returns an empty array.
                        if(!targetIsTopTuple) resultSequence = new UserElement[0];
                     }
                     else
                     {
                        // With no common parent, acceptLocation picks from the per-location
                        // grouping. Setting isOnLocationAspect then skips the typed-dimension
                        // pre-filter below.
                        resultSequence = EVFLMatchFilter.acceptLocation( frame.getResultsPerLocationAspect(), baseFact, context );
                        isOnLocationAspect = true;
                     }
                  }
               }

               IS_CONSISTENT = true;
            }
         }
      }

      // typedDimAxes stays null unless the typed pre-filter records an axis. It is later passed as
      // coveredBySequence, so the dimension filter skips these axes.
      ElementDecl[] typedDimAxes = null;

      if( !isOnLocationAspect )
      {
         if( resultSequence.length > 4 )
         {
            // Slot 8 is read here, so this branch needs at least nine entries in matchedVariables.
            // Its getEtcInfo is cast to QName[].
            VariableBinder.MatchedVariable M = matchedVariables[8];
            if(M != null)
            {
               // IS_CONSISTENT2 is true only in single-instance mode with a cachable frame, and
               // then only if the input instance has no tuples or the frame itself has none.
               boolean IS_CONSISTENT2 = false;
               if( !context.singleInstanceMode() )
               {
               }
               else
               {
                  if( frame.cachable() )
                  {
                     if( context.getStdInputInstance().hasTuples() )
                     {
                        if( !frame.hasTuples() ) IS_CONSISTENT2 = true;
                     }
                     else
                     {
                        IS_CONSISTENT2 = true;
                     }
                  }
               }

               if(IS_CONSISTENT2)
               {
                  // Collects ElementDecl axes for which a base fact was found, whether or not they
                  // narrowed the sequence.
                  List QNameListOfTypedDimensions = new ArrayList();
                  ElementDecl boundedTypedDimension = null;
                  ElementDecl[] inputTypedDimAxes =
                     context.singleInstanceMode() ?
                     context.getStdInputInstance().getTypedDimAxesInInstance() : null;

                  if( inputTypedDimAxes != null )
                  {
                     // Dimensions listed in M's etc info are already covered, so they are excluded
                     // from the scan.
                     QName[] dims = (QName[])M.getEtcInfo();
                     for(int i=0; i<inputTypedDimAxes.length; i++)
                     {
                        //TypedDimension ですでに Covered されているものはベースに無いので除外
                        if( !FLXWandUtils.isIncluded( inputTypedDimAxes[i], dims ) )
                        {
                           QName qn = context.getTypedDomainQName( inputTypedDimAxes[i] );
                           // Only typed domains without an equality definition are handled here.
                           // Others are left to the dimension filter.
                           if( (qn != null) && (context.getStaticContext().getEqualityDefinition(qn) == null) )
                           {
                              // The base fact comes from the first preceding fact variable that
                              // has a value, used no fallback and leaves this dimension uncovered.
                              DimensionalBaseFact dimBaseFact = getDimensionalBaseFact(inputTypedDimAxes[i], M.getPrecedingVariableEvalStates(), M.getPrecedingVariableResourceNum(), context);
                              UserElement baseFact = (dimBaseFact != null) ? dimBaseFact.getFact() : null;
                              // Base facts of element type 4 are skipped, matching
                              // DimensionalBaseFact.create, which reads no context for that type.
                              if(baseFact != null && baseFact.getElementType() != 4)
                              {
                                 Map resultsPerTypedDim = frame.getResultsPerTypedDimensionAspect(inputTypedDimAxes[i], context);
                                 // An empty grouping only records the axis and the scan moves on.
                                 // The first non-empty grouping replaces the sequence through
                                 // acceptTypedDim and stops the scan.
                                 if (resultsPerTypedDim.size() != 0) {
                                     resultSequence = EVFLMatchFilter.acceptTypedDim(
                                       resultsPerTypedDim,
                                       baseFact,
                                       inputTypedDimAxes[i],
                                       context);
                                     boundedTypedDimension = inputTypedDimAxes[i];
                                     break;
                                 }
                                 QNameListOfTypedDimensions.add(inputTypedDimAxes[i]);
                              }
                           }
                        }
                     }
                  }
                  // Example: typed axes A, B, C where A's grouping is empty and B's is not. A is
                  // recorded, B narrows the sequence and is appended, and C is never examined,
                  // giving [A, B].
                  if( boundedTypedDimension != null ) QNameListOfTypedDimensions.add( boundedTypedDimension );
                  // The axis list is converted to an array only if it is non-empty; otherwise
                  // typedDimAxes stays null.
                  if(QNameListOfTypedDimensions.size() > 0) typedDimAxes = (ElementDecl[])QNameListOfTypedDimensions.toArray( new ElementDecl[QNameListOfTypedDimensions.size()]);
               }
            }
         }
      }
      UserElement[] resultSequenceTmp = resultSequence;

      // Variables are applied in array order, and each filter receives the output of the previous
      // one.
      int nVar = matchedVariables.length;
      for( int v = 0 ; v < nVar ; v++ )
      {
         // Once the sequence is empty no further filter can change it, so the loop stops.
         if(resultSequenceTmp.length == 0 ) break;

         VariableBinder.MatchedVariable  M = matchedVariables[v];
         if(M==null) continue;
         int uncoverAspect = M.getUncoverAspect();

         // A variable is skipped only when its uncoverAspect is 0 and IS_CONSISTENT is true.
         if( (uncoverAspect != 0) || (IS_CONSISTENT==false) )
         {
            // Aspect 8 goes to the dimension filter, which also stores on M the evaluation states
            // that supplied its base facts.
            if( uncoverAspect == 8 )
            {
               resultSequenceTmp = dimensionAspectImplicitFiltering(
                  resultSequenceTmp,
                  (QName[])M.getEtcInfo(),
                  M,
                  typedDimAxes,
                  context);
            }
            else
            {
               // Other aspects compare against the base variable's current value. A base variable
               // with no fact applies no filtering.
               UserElement baseFact = XPath2Utils.variant2fact( varMap.getValue( M.getBaseVariableEvalState().targetVariable.getName() ) );
               if(baseFact != null)
               {
                  resultSequenceTmp =
                     nonDimensionAspectFiltering( resultSequenceTmp, baseFact, uncoverAspect, context );
               }
            }
         }
      }

      resultSequence = resultSequenceTmp;

      return resultSequence;
   }

   /**
    * Keeps each candidate for which aspectTest matches it against baseFact on uncoverAspect. A
    * candidate is also kept without testing when both it and the base fact are of an element type
    * that is excluded for this aspect.
    */
   static public UserElement[] nonDimensionAspectFiltering( UserElement[] resultSequence,
      UserElement baseFact,
      int uncoverAspect,
      FormulaEvalContext context)
      throws FormulaLinkEvaluateException
   {
      // A null base fact yields an empty array. dimensionAspectFiltering instead returns its input
      // unchanged in that case.
      if( baseFact == null ) return new UserElement[0];

      // Element type 3 is excluded only for aspect 9. Element type 4 is excluded for every aspect
      // except 0 and 1.
      boolean tupleNotComparable =
         ( uncoverAspect == 9 );
      boolean relationNotComparable = (
            ( uncoverAspect != 1 ) &&
            ( uncoverAspect != 0 )
         );

      // bool_p becomes false for a type 3 base fact with aspect 9, or for a type 4 base fact with
      // any aspect other than 0 or 1.
      boolean bool_p = true;
      switch(baseFact.getElementType())
      {
         case 3 : if (tupleNotComparable   ) bool_p = false; break;
         case 4 : if (relationNotComparable) bool_p = false; break;
      }

      boolean bool_1 = bool_p;
      boolean bool_2 = false;

      List resultSequenceList = new ArrayList( resultSequence.length );

      for( int j=0; j<resultSequence.length; j++)
      {
         // Example with aspect 9: a type 3 base fact and a type 3 candidate are both false, so the
         // candidate is kept untested. If only the candidate is type 3, aspectTest decides.
         bool_2 = true;
         switch(resultSequence[j].getElementType())
         {
            case 3 : if (tupleNotComparable   ) bool_2 = false; break;
            case 4 : if (relationNotComparable) bool_2 = false; break;
         }

         // neither side carries the aspect: kept without testing
         if( (!bool_1 && !bool_2) || EVFLMatchFilter.aspectTest( resultSequence[j],
               baseFact, uncoverAspect, null, true, context ) )
         {
            resultSequenceList.add( resultSequence[j] );
         }
      }

      // When nothing was removed, the same array instance is returned rather than a copy.
      UserElement[] ret = resultSequence;
      if( resultSequence.length != resultSequenceList.size() )
         ret = (UserElement[]) resultSequenceList.toArray(
            new UserElement[resultSequenceList.size()] );

      return ret;
   }

   ////////////////////////

   static public UserElement[] dimensionAspectFiltering( UserElement[] resultSequence,
      UserElement baseFact,
      QName[] targets,
      FormulaEvalContext context)
      throws FormulaLinkEvaluateException
   {
      // Explicit mode: with no MatchedVariable, each dimension that is neither targeted nor
      // covered gets a base fact built from baseFact, and no evaluation states are written back.
      return dimensionAspectFilteringImpl(resultSequence, targets, null, null, baseFact, context);
   }


   /**
    * First builds a base fact per dimension that is neither targeted nor covered. In
    * single-instance mode without tuples, it next narrows by context groups where possible. It
    * then tests each remaining candidate against every dimension left over.
    */
   static private UserElement[] dimensionAspectFilteringImpl(
      UserElement[] resultSequence,
      QName[] targets,
      VariableBinder.MatchedVariable matchedVariables,
      ElementDecl[] coveredBySequence,
      UserElement baseFact,
      FormulaEvalContext context)
      throws FormulaLinkEvaluateException
   {
      // A non-null MatchedVariable selects implicit mode. In that mode base facts come from
      // preceding variable states and baseFact is ignored.
      boolean calledByImplicitFilter = (matchedVariables != null);

      if(calledByImplicitFilter)
      {
         // With no preceding variables there is nothing to compare against.
         if( matchedVariables.getPrecedingVariableResourceNum() == 0 ) return resultSequence;

      } else if( baseFact == null ) return resultSequence;

      // In single-instance mode every dimension axis of the standard input is checked. Otherwise
      // the union of head axes over the candidates' owner instances is checked.
      ElementDecl[] allDimensionQNameList =
         context.singleInstanceMode() ?
         context.getStdInputInstance().getDimAxesInInstance() :
         getDimHeadAxesInInstances( resultSequence, context );

      if( (allDimensionQNameList == null) || (allDimensionQNameList.length == 0)) return resultSequence;

      // The LinkedHashSet keeps the order of allDimensionQNameList. This sets the order in which
      // dimensions are tested per candidate.
      Map /* < ElementDecl , DimensionalBaseFact > */ filteredDimQNamePerBaseFact =
         new HashMap();
      Set  /*<ElementDecl>*/ filteredDimQNameList =
         new LinkedHashSet();

      OUTER:
      for(int i=0; i<allDimensionQNameList.length; i++)
      {
         // Dimensions in targets are covered by the variable itself and are never filtered.
         if( FLXWandUtils.isIncluded(allDimensionQNameList[i], targets) ) {
            continue;
         }

         // Axes already resolved by the typed pre-filter in implicitFiltering are skipped,
         // compared by equalsElementDecl.
         if(coveredBySequence != null)
         {
            for(int j=0; j<coveredBySequence.length; j++)
            {
               if( FLXWandUtils.equalsElementDecl(allDimensionQNameList[i], coveredBySequence[j]) ) continue OUTER;
            }
         }

         DimensionalBaseFact dbaseFact = null;
         if(calledByImplicitFilter)
         {
            VariableBinder.VariableEvalState[] precedingVariableEvalStates = matchedVariables.getPrecedingVariableEvalStates();
            int precedingVariableResourceNum = matchedVariables.getPrecedingVariableResourceNum();

            // The single-instance lookup returns the first qualifying variable. The multi-instance
            // lookup may continue scanning to gather default members.
            dbaseFact =  (context.singleInstanceMode()) ?
               getDimensionalBaseFact( allDimensionQNameList[i], precedingVariableEvalStates, precedingVariableResourceNum, context )
               : getDimensionalBaseFactMulti( allDimensionQNameList[i], precedingVariableEvalStates, precedingVariableResourceNum, context );

         } else {
            // create never returns null, so in explicit mode every remaining dimension gets an
            // entry.
            dbaseFact = DimensionalBaseFact.create(allDimensionQNameList[i], baseFact, context);
         }

         if( dbaseFact != null )
         {
            filteredDimQNamePerBaseFact.put(allDimensionQNameList[i], dbaseFact );
            filteredDimQNameList.add(allDimensionQNameList[i]);
         }
      }

      if( filteredDimQNameList.size() == 0) return resultSequence;

      boolean IS_CONSISTENT = false;
      ElementDecl[] typedDimAxesInstance;
      InstanceAccessor instanceAccessor;

      ContextInfo contextInfo;

      if( !context.singleInstanceMode() ){
         // multi-instance mode
      } else {
         // Group-based narrowing is allowed only in single-instance mode, and only when the input
         // instance has no tuples or the sequence holds none.
         if( (!context.getStdInputInstance().hasTuples()) || (!FormulaUtils.hasTuples(resultSequence)) )
         {
            IS_CONSISTENT = true;  //topTuples combination
         }
      }

      if(IS_CONSISTENT)
      {
         typedDimAxesInstance = context.getStdInputInstance().getTypedDimAxesInInstance();
         instanceAccessor = context.getStdInputInstance().getFixedInstanceAccessor();
         boolean hasExpDimCache = (instanceAccessor != null) && instanceAccessor.hasExpDimCache();

         // With an explicit-dimension cache all axes can be grouped; without it only typed axes
         // are tried.
         ElementDecl[] axesA =
                 hasExpDimCache ? context.getStdInputInstance().getDimAxesInInstance() : typedDimAxesInstance;

         // dimensions that can be resolved by context groups are filtered here and removed from the set
         OUTER:
         for (int i = 0; i < axesA.length; i++) {
            // Only dimensions still pending filtering are handled by group lookup.
            if( filteredDimQNameList.contains(axesA[i]) )
            {
               QName typedDomainQName = context.getTypedDomainQName(axesA[i]);
               // Typed axes qualify when their domain has no equality definition. Explicit axes
               // qualify only when the accessor has the cache.
               if( (typedDomainQName != null) ? (context.getStaticContext().getEqualityDefinition(typedDomainQName) == null) : hasExpDimCache )
               {
                  DimensionalBaseFact bf = (DimensionalBaseFact) filteredDimQNamePerBaseFact.get(axesA[i]);
                  if(bf != null)
                  {
                     baseFact = bf.getFact();
                     // Type 4 base facts have no context to group by, so their dimension stays
                     // pending for the per-candidate loop.
                     if( baseFact.getElementType() == 4 ) continue OUTER;

                     Context baseContext = ((Item)baseFact).getContext();
                     Set targetC = null;

                     // The accessor supplies the contexts matching the base context on this axis;
                     // otherwise the context-info group for the axis is used.
                     if(instanceAccessor != null)
                     {
                        if(typedDomainQName != null)
                                 targetC = instanceAccessor.getContextsByTypedDimension(axesA[i], baseContext);
                        else     targetC = instanceAccessor.getContextsByExplicitDimension(axesA[i], baseContext);
                     }
                     else
                     {
                        contextInfo = context.getContextInfoAll(baseContext);
                        targetC = contextInfo.getDimSameGroup(axesA[i]);
                     }

                     List targetItems = new ArrayList( resultSequence.length);
                     for(int j=0, len = resultSequence.length; j<len; j++)
                     {
                        // Without a target set, a candidate passes only if its context is the very
                        // same object as the base context.
                        boolean test = (targetC == null) ?
                              (((Item)resultSequence[j]).getContext() == baseContext) :
                               targetC.contains(((Item)resultSequence[j]).getContext());

                        if(test)  targetItems.add( resultSequence[j]);
                     }

                     if(resultSequence.length != targetItems.size())
                     {
                        resultSequence = (UserElement[]) targetItems.toArray(
                           new UserElement[targetItems.size()]);
                     }

                     // Like every earlier return, this exit skips the write-back of evaluation
                     // states at the end.
                     if(resultSequence.length == 0) return resultSequence;
                     // A resolved dimension is removed so the per-candidate loop does not test it
                     // again.
                     filteredDimQNameList.remove(axesA[i]);
                  }
               }
            }
         }

         if( filteredDimQNameList.size() == 0 ) return resultSequence;
      }

      List resultSequenceList = new ArrayList( resultSequence.length );

      for( int j=0; j<resultSequence.length; j++) //dimension    or
      {                                           //uncover spec on dimension aspects
         // groupableInfo stays null for type 4 candidates, since they are not cast to Item.
         ElementDecl[] groupableInfo = null;
         if( ((UserElement)resultSequence[j]).getElementType() != 4 )
         {
            contextInfo = context.getContextInfo( ((Item)resultSequence[j]).getContext() );
            groupableInfo = contextInfo.getDimensionsWithDefaults();
         }

         boolean accept = true;

         OUTER:
         for(Iterator itr = filteredDimQNameList.iterator(); itr.hasNext();)
         {
            ElementDecl targetDim = (ElementDecl)itr.next();

            Object factObj = filteredDimQNamePerBaseFact.get(targetDim);
            DimensionalBaseFact baseDimloc = (DimensionalBaseFact)factObj;

            // A null entry is skipped, although each dimension in the set was added together with
            // a non-null base fact.
            if( baseDimloc == null ) continue;

            baseFact = baseDimloc.getFact();

            // True when the candidate's context lists targetDim among its dimensions with
            // defaults, matched by object identity.
            boolean hasDefaultMember = FLXWandUtils.isIncludedAsSameObject(targetDim, groupableInfo);
            // When neither the base fact nor the candidate carries the dimension, this dimension
            // passes.
            if( !baseDimloc.hasDimValue() && !hasDefaultMember ) continue OUTER;

            // When only one side carries the dimension, control falls through to rejection. For
            // example, a base fact with the dimension and a candidate without it is rejected.
            if( baseDimloc.hasDimValue() && hasDefaultMember )
            {
               // In multi-instance mode with recorded defaults, a candidate passes if it has no
               // explicit member. It also passes if its member equals the single shared default.
               if( !context.singleInstanceMode() && baseDimloc.hasOnlyMultiDimensionDefaults() )
               {
                  ElementDecl e = context.getContextInfoAll(((Item)resultSequence[j]).getContext()).getExplicitMember(targetDim);
                  if(e == null) continue OUTER;

                  ElementDecl uniqMultiDimension_default = baseDimloc.getUniqMultiDimensionDefault();
                  if( uniqMultiDimension_default != null &&
                          FLXWandUtils.equalsElementDecl(e,uniqMultiDimension_default) )
                     continue OUTER;

               } else {
                  // Otherwise the candidate passes this dimension only if aspectTest matches it on
                  // aspect 8 for targetDim.
                  if( EVFLMatchFilter.aspectTest( resultSequence[j], baseFact, 8,
                     targetDim, true, context ) ) continue OUTER;
               }
            }
            // Any failing dimension rejects the candidate, and the remaining dimensions are not
            // checked.
            accept = false;
            break;
         }

         if(accept) resultSequenceList.add( resultSequence[j] );
      }

      // The map is never pruned, so states for dimensions resolved in the group pass are written
      // back too. HashMap iteration leaves their order unspecified.
      if(calledByImplicitFilter)
      {
         List baseVEStateList = new ArrayList( filteredDimQNamePerBaseFact.entrySet().size() );
         for(Iterator i = filteredDimQNamePerBaseFact.entrySet().iterator();i.hasNext();)
         {
            VariableBinder.VariableEvalState vstate =
                  (VariableBinder.VariableEvalState) ((DimensionalBaseFact)((Map.Entry) i.next()).getValue()).getBaseVariableEvalState();
            if(vstate != null) baseVEStateList.add( vstate );
         }

         matchedVariables.setBaseVariableEvalStates(
            (VariableBinder.VariableEvalState[])baseVEStateList.toArray( new VariableBinder.VariableEvalState[baseVEStateList.size()]) );
      }

      // The input array is returned as is when no candidate was dropped.
      return ( resultSequence.length == resultSequenceList.size() ) ?
                  resultSequence : (UserElement[]) resultSequenceList.toArray(new UserElement[resultSequenceList.size()]);
   }

   /**
    *  for Implicit Filter of factVariable
    */
   static private UserElement[] dimensionAspectImplicitFiltering( UserElement[] resultSequence,
      QName[] targets,
      VariableBinder.MatchedVariable  matchedVariable,
      ElementDecl[] coveredBySequence,
      FormulaEvalContext context )
      throws FormulaLinkEvaluateException
   {
      // Passes null as baseFact because implicit mode draws base facts from the preceding
      // variables.
      return dimensionAspectFilteringImpl(resultSequence, targets, matchedVariable, coveredBySequence, null, context);
   }


   /**
    * Scans the first precedingVariableResourceNum states in order and returns a base fact for the
    * first fact variable that has a fact, used no fallback and leaves this dimension uncovered.
    * Returns null when no state qualifies.
    */
   static private DimensionalBaseFact getDimensionalBaseFact( ElementDecl dimensionQName, VariableBinder.VariableEvalState[] precedingVariableEvalStates, int precedingVariableResourceNum, FormulaEvalContext context)
      throws FormulaLinkEvaluateException
   {
      DimensionalBaseFact baseBim = null;
      for( int i = 0 ; i < precedingVariableResourceNum ; i++ )
      {
         if(precedingVariableEvalStates[i].isFactVariable())
         {
            if( !precedingVariableEvalStates[i].isAppliedFallback() )
            {
               UserElement baseFact = XPath2Utils.variant2fact(precedingVariableEvalStates[i].getCurrentValue());
               if(baseFact != null)
               {
                  if( !precedingVariableEvalStates[i].targetVariable.getAspectInfo().isCovered(8, dimensionQName) )
                  {
                     baseBim = DimensionalBaseFact.create(dimensionQName, baseFact, context);
                     // Records the supplying state so that implicit mode can write it back onto
                     // the MatchedVariable.
                     baseBim.setBaseVariableEvalState(precedingVariableEvalStates[i]);
                     return baseBim;
                  }
               }
            }
         }
      }

      return null;
   }

   /**
    * Collects the distinct owner instances in order of first appearance, then unions their
    * dimension axes, mapped to head axes when a HeadDimMapper exists. The LinkedHashSet drops
    * duplicates and keeps the first-seen order; an empty input yields an empty array.
    */
   static private ElementDecl[] getDimHeadAxesInInstances(UserElement[] frames, FormulaEvalContext context) {

      List instanceList = new ArrayList();
      for( int i=0; i<frames.length; i++ ) {
         Instance instance = frames[i].getOwnerInstance();
         if( !instanceList.contains(instance) ) {
            instanceList.add(instance);
         }
      }

      Set set = new LinkedHashSet();
      HeadDimMapper dMapper = context.getHeadDimMapper();
      for( int i=0, len=instanceList.size(); i<len; i++ )
      {
         ElementDecl[] dimaxes = context.getInputInstance((Instance)instanceList.get(i)).getDimAxesInInstanceMulti();
         if(dMapper != null) dimaxes = dMapper.getHeadDimAxis(dimaxes);
         if( dimaxes != null) {
            for(int j=0; j<dimaxes.length; j++) {
               set.add(dimaxes[j]);
            }
          }
      }
      return (ElementDecl[]) set.toArray( new ElementDecl[set.size()] );
   }

   /**
    * Works like getDimensionalBaseFact, except that a qualifying fact whose explicit dimension
    * resolves only to a default member is recorded and the scan continues. The first qualifying
    * fact without such a default is returned at once.
    */
   static private DimensionalBaseFact getDimensionalBaseFactMulti( ElementDecl dimensionQName, VariableBinder.VariableEvalState[] precedingVariableEvalStates, int precedingVariableResourceNum, FormulaEvalContext context)
       throws FormulaLinkEvaluateException
   {
      DimensionalBaseFact baseBim = null;
       Set explicitDefaultMemberList = null;

      for( int i = 0 ; i < precedingVariableResourceNum ; i++ )
      {
         if(precedingVariableEvalStates[i].isFactVariable())
         {
            if( !precedingVariableEvalStates[i].isAppliedFallback() )
            {
               UserElement baseFact = XPath2Utils.variant2fact(precedingVariableEvalStates[i].getCurrentValue());
               if(baseFact != null)
               {
                  if( !precedingVariableEvalStates[i].targetVariable.getAspectInfo().isCovered(8, dimensionQName) )
                  {
                      baseBim = DimensionalBaseFact.create(dimensionQName, baseFact, context);
                      baseBim.setBaseVariableEvalState(precedingVariableEvalStates[i]);
                      ElementDecl explicitDefaultMember = null;
                      // Only explicit dimensions present in the base fact's dimensions with
                      // defaults can have a default member.
                      if(baseBim.hasDimValue() && (null == context.getTypedDomainQName(dimensionQName)))
                      {
                         ContextInfo contextInfo = context.getContextInfo( ((Item)baseFact).getContext() );
                         if( null == contextInfo.getExplicitMember(dimensionQName) )
                         {
                             explicitDefaultMember = contextInfo.getExplicitDefaultMember(dimensionQName);
                         }
                      }
                      if(null != explicitDefaultMember)
                      {
                          if(null == explicitDefaultMemberList)
                          {
                              explicitDefaultMemberList = new HashSet();
                          }
                          explicitDefaultMemberList.add(explicitDefaultMember);
                      }
                      else
                      {
                          // Returned without defaults, so hasOnlyMultiDimensionDefaults reports
                          // false for it.
                          return baseBim;
                      }
                  }
               }
            }
          }
      }

      // baseBim is the last one created, so its evaluation state belongs to the last qualifying
      // variable.
      if(null != baseBim) {
          // A set holding a single member leaves uniqueMultiDefault null, because
          // setMultiDimensionDefaults acts only on more than one member.
          baseBim.setMultiDimensionDefaults(explicitDefaultMemberList);
          return baseBim;
      }

      return null;
   }

   /**
    * Pairs a base fact with one dimension and records whether that dimension appears in the fact's
    * context, defaults included.
    */
   static class DimensionalBaseFact
   {
      final private ElementDecl   uncoveredDimQName;
      final private UserElement   fact;
      final private boolean       hasDimValue;

      private VariableBinder.VariableEvalState baseVariableEvalState = null;
      /**
       * Holds null, the shared default member, or MULTIPLE_DEFAULT_MEMBERS_OBJECT when the members
       * differ.
       */
      private Object uniqueMultiDefault = null;
      private final static Object MULTIPLE_DEFAULT_MEMBERS_OBJECT = new Object();

      private DimensionalBaseFact( ElementDecl uncoveredQName, UserElement fact, boolean hasDimValue)
      {
         this.uncoveredDimQName = uncoveredQName;
         this.fact = fact;
         this.hasDimValue = hasDimValue;
      }

      /**
       * static factory method
       */
      public static DimensionalBaseFact create(ElementDecl dimUncovered, UserElement fact, FormulaEvalContext context)
         throws FormulaLinkEvaluateException
      {
         boolean isDefault = false;

         // Type 4 facts are not read as Item, so hasDimValue is false for them.
         if( fact.getElementType() != 4 )
         {
            isDefault = ( FLXWandUtils.isIncludedAsSameObject(dimUncovered,
               context.getContextInfo( ((Item)fact).getContext() ) .getDimensionsWithDefaults()) );
         }

         return new DimensionalBaseFact( dimUncovered, fact, isDefault);
      }

      public UserElement getFact()
      {
         return fact;
      }

      public boolean hasDimValue()
      {
         return hasDimValue;
      }

      public void setBaseVariableEvalState( VariableBinder.VariableEvalState baseVariableEvalState )
      {
         this.baseVariableEvalState = baseVariableEvalState;
      }

      public VariableBinder.VariableEvalState getBaseVariableEvalState()
      {
         return baseVariableEvalState;
      }

     // records the common default member, or a marker when the members differ
     private void setMultiDimensionDefaults(final Set explicitDefaultMembers)
     {
         // Example: members {X, Y} set the marker, then compare Y with X; a mismatch returns with
         // the marker kept. If all members equal the first, that member is stored instead.
         if((null != explicitDefaultMembers) && (explicitDefaultMembers.size() > 1))
         {
             uniqueMultiDefault = MULTIPLE_DEFAULT_MEMBERS_OBJECT;
             final Iterator itr = explicitDefaultMembers.iterator();
             ElementDecl explicitDefaultMember = (ElementDecl)itr.next();
             while(itr.hasNext())
             {
                 if(!FLXWandUtils.equalsElementDecl(explicitDefaultMember, (ElementDecl)itr.next()))
                 {
                     return;
                 }
             }

             uniqueMultiDefault = explicitDefaultMember;
         }
     }

     public boolean hasOnlyMultiDimensionDefaults()
     {
         // True both for the marker and for a shared member.
         return (null != uniqueMultiDefault);
     }

     public ElementDecl getUniqMultiDimensionDefault()
     {
         // The marker maps to null, so callers receive only a real shared default.
         return (MULTIPLE_DEFAULT_MEMBERS_OBJECT == uniqueMultiDefault)? null:((ElementDecl)uniqueMultiDefault);
     }
   }
}
