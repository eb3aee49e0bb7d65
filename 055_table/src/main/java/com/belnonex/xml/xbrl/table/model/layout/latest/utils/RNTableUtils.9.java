package com.belnonex.xml.xbrl.table.model.layout.latest.utils;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContextList;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameExpression;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameType;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectDimension;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.TLTableImpl;
import com.belnonex.xml.xbrl.table.model.definition.latest.utils.DimensionMemberInfo;
import com.belnonex.xml.xbrl.table.model.layout.AspectExplicitDimension;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformation;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformationList;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.AspectTypedDimension;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;
import com.belnonex.xml.xbrl.table.model.layout.TableCellList;
import com.belnonex.xml.xbrl.table.model.layout.ValueCell;
import com.belnonex.xml.xbrl.table.model.layout.ZAxisHeader;
import com.belnonex.xml.xbrl.table.model.layout.ZAxisHeaderList;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectDetailInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectDetailInformationList;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.HeaderCellImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.UserElementFilter;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.ValueCellImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.FilterResultInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.FilterResultInfoList;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.FilteredElemsInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelTableInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.ResolvedElemsInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.list.AspectDetailInformationListImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.valset.LayoutModelVariableSet;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.evaluate.AspectInfo;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.instance.impl.InstanceImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

// Static helpers that test elements against contexts and dimensions, resolve instance elements
// for table cells, filter user elements, and compare aspect and dimension information.
public class RNTableUtils
{
  // element type 2 is a numeric item, 3 a non-numeric item
  public static boolean hasElemWithContextList(UserElement elem, Set<Context> sContext)
  {
    if(elem != null)
    {
      switch(elem.getElementType())
      {
        case 2:
          Context context;
          context = ((NumericItem)elem).getContext();
          // A null context set never matches. Elements of any other type return false.
          if(sContext != null && sContext.contains(context))
          {
            return true;
          }
          break;
        case 3:
          context = ((NonNumericItem)elem).getContext();
          if(sContext != null && sContext.contains(context))
          {
            return true;
          }
      }
    }
    return false;
  }
  
  public static boolean hasElemWithExpDim(UserElement elem, ElementDecl ded, ElementDecl ed, LayoutModelInformation li)
  {
    if(elem != null)
    {
      // The dimensional instance is read only when an element is given. Element types other than 2
      // and 3 never match.
      DimensionalInstance dimIns = li.getDimIns();
      switch(elem.getElementType())
      {
        case 2:
          return hasContextWithExpDim(dimIns.getDimensionalContext(((NumericItem)elem).getContext()), ded, ed, li);
        case 3:
          return hasContextWithExpDim(dimIns.getDimensionalContext(((NonNumericItem)elem).getContext()), ded, ed, li);
      }
    }
    return false;
  }
  
  public static boolean hasContextWithExpDim(DimensionalContext ctx, ElementDecl ded, ElementDecl ed, LayoutModelInformation li)
  {
    if(ded != null)
    {
      if(ed != null)
      {
        // Only this branch reads ctx, so a null ctx is tolerated when ded or ed is null. When ed
        // is null, any non-null dimension matches.
        if(ctx.containsDomainMemberDecl(ded, ed))
        {
          return true;
        }
      }
      // a missing member or the dimension's default member also matches
      ElementDecl defaultDomainMemberDecl = li.getDimTax().getDimensionItemSet().getDefaultDomainMemberDecl(ded);
      if(ed != null && defaultDomainMemberDecl != ed)
      {
        return false;
      }
      return true;
    }
    return false;
  }
  
  public static boolean hasSameContext(DimensionalContextList dcl, Context context)
  {
    for(int i=0, len = dcl.size(); i<len; i++)
    {
      DimensionalContext dc = dcl.get(i);
      // Contexts are compared by identity, not by equals.
      if(dc.getContext() == context)
      {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Collects the filter results of this header cell and then of each ancestor up to the root.
   * Entries already present, by equals, are skipped, so the list keeps first-seen order without
   * duplicates.
   */
  public static void getFilterAspect(HeaderCell hc, List<FilterResultInfo> filterInfo, LayoutModelInformation layoutInfo)
  {
    HeaderCellImpl headerCellImpl = (HeaderCellImpl)hc;
    FilterResultInfoList infoList = headerCellImpl.getFilterResultInfo();
    for(int i=0, len=infoList.size(); i<len; i++)
    {
      // The duplicate check is linear, so the cost grows with the square of the collected size.
      if(!contains(filterInfo, infoList.get(i)))
      {
        filterInfo.add(infoList.get(i));
      }
    }
    HeaderCell par = hc.getParent();
    if(par != null)
    {
      getFilterAspect(par, filterInfo, layoutInfo);
    }
    
  }

  
  private static boolean contains(List<FilterResultInfo> filterInfo, FilterResultInfo filterResultInfo)
  {
    for(int i=0, len=filterInfo.size(); i<len; i++)
    {
      if(filterInfo.get(i).equals(filterResultInfo))
      {
        return true;
      }
    }
    return false;
  }
  
  
  public static ResolvedElemsInfo getInstanceElements(ValueCellImpl cell, TLTable table, LayoutModelTableInformation mti, LayoutModelInformation layoutModelInfo)
  {
    return getInstanceElements(cell, table, false, mti, layoutModelInfo);
  }
  
  public static ResolvedElemsInfo getInstanceElements(ValueCellImpl cell, TLTable table, boolean filterFlask
                    , LayoutModelTableInformation mti, LayoutModelInformation layoutModelInfo)
  {
    ZAxisHeaderList zAxisHeaderList = cell.getZAxisHeaderList();

    // Any z-axis header with no rows means nothing can be resolved for this cell.
    for(int i=0; i<zAxisHeaderList.size(); i++)
    {
      ZAxisHeader zAxisHeader = (ZAxisHeader)zAxisHeaderList.get(i);
      if(zAxisHeader.getRowCount() == 0)
      {
        return null;
      }
    }
    if(cell.isAbstract())
    {
      return null;
    }
    DimensionalInstance dimIns = layoutModelInfo.getDimIns();
    UserElement[] elems = cell.getUserElems();
    
    AspectDetailInformationList aspectInfoList = cell.getAllAspects();
    
    // Unresolved aspects, and resolved ones with no resolved aspect, are dropped here as well, not
    // only concept and unit.
    if(filterFlask)
    {
      AspectDetailInformationListImpl filteredAspectInfo = new AspectDetailInformationListImpl();
      // concept,unitを除外する
      for(int i=0, len = aspectInfoList.size(); i<len; i++)
      {
        AspectDetailInformation adi = aspectInfoList.get(i);
        if(adi.isResolved())
        {
          AspectInformation ai = adi.getResolvedAspect();
          if(ai != null)
          {
            if(!ai.getType().equals(AspectType.CONCEPT)
            && !ai.getType().equals(AspectType.UNIT))
            {
              filteredAspectInfo.add(adi);
            }
          }
        }
      }
      aspectInfoList = filteredAspectInfo;
    }
    
    List<FilterResultInfo> filtered = getAllFilterAspect(cell, table, layoutModelInfo);
    return resolveInstanceElements(dimIns, elems, aspectInfoList, filtered, table, false, true, true, mti, layoutModelInfo);
  }
  
  
  public static AspectInformation[] getOrderedDimensionAspectInformation(AspectInformationList aspectInformationList
      , List<ElementDecl> dimensions)
  {
    // The result is indexed by position in dimensions, and slots with no matching aspect stay
    // null. For example, dimensions [A, B, C] with aspects for C and A gives [aiA, null, aiC].
    AspectInformation[] infos = new AspectInformation[dimensions.size()];
    for(int i=0, len=aspectInformationList.size(); i<len; i++)
    {
      AspectInformation ai = aspectInformationList.get(i);
      if(ai.getType().equals(AspectType.EXPLICIT_DIMENSION))
      {
        ElementDecl ed = ((AspectExplicitDimension)ai).getExplicitDimensionItemDecl();
        int idx = dimensions.indexOf(ed);
        // Aspects whose dimension is not listed are dropped. A later aspect for the same dimension
        // replaces an earlier one.
        if(idx >= 0)
        {
          infos[idx] = ai;
        }
      }
      else if(ai.getType().equals(AspectType.TYPED_DIMENSION))
      {
        ElementDecl ed = ((AspectTypedDimension)ai).getTypedDimensionItemDecl();
        int idx = dimensions.indexOf(ed);
        if(idx >= 0)
        {
          infos[idx] = ai;
        }
      }
    }
    return infos;
  }
  
  
  public static ResolvedElemsInfo getInstanceElements(HeaderCellImpl cell, TLTable table
      , LayoutModelTableInformation mti, LayoutModelInformation layoutModelInfo)
  {
    if(cell.isAbstract())
    {
      return null;
    }
    DimensionalInstance dimIns = layoutModelInfo.getDimIns();
    // The table filters are evaluated again over all user elements on every call.
    FilteredElemsInfo filteredElemsInfo = filteringTableFilter(dimIns, table, layoutModelInfo.getUserElementList(), layoutModelInfo);
    UserElement[] elems = filteredElemsInfo.getUserElements();

    AspectDetailInformationList all = cell.getAllAspects(cell.getAllSelectTags());
    List<FilterResultInfo> filtered = new ArrayList<FilterResultInfo>();
    getFilterAspect(cell, filtered, layoutModelInfo);
    return resolveInstanceElements(dimIns, elems, all, filtered, table, false, true, mti, layoutModelInfo);
  }
  
  public static ResolvedElemsInfo getInstanceElements(UserElement[] elems, HeaderCellImpl cell, TLTable table
      , LayoutModelTableInformation mti, LayoutModelInformation layoutModelInfo)
  {
    if(cell.isAbstract())
    {
      return null;
    }
    DimensionalInstance dimIns = layoutModelInfo.getDimIns();
    UserElement[] allUserElems = null;
    // A null elems means the whole instance is used after the table filters. A given array is used
    // as is, without the table filters.
    if(elems == null)
    {
      FilteredElemsInfo filteredElemsInfo = filteringTableFilter(dimIns, table, layoutModelInfo.getUserElementList(), layoutModelInfo);
      allUserElems = filteredElemsInfo.getUserElements();
    }
    else
    {
      allUserElems = elems;
    }

    AspectDetailInformationList all = cell.getAllAspectsWithoutTaggedSet();
    List<FilterResultInfo> filtered = new ArrayList<FilterResultInfo>();
    getFilterAspect(cell, filtered, layoutModelInfo);
    return resolveInstanceElements(dimIns, allUserElems, all, filtered, table, false, false, mti, layoutModelInfo);
  }
  
  public static ResolvedElemsInfo getInstanceElement(ValueCellImpl cell
      , TLTable table, LayoutModelTableInformation mti, LayoutModelInformation layoutModelInfo)
  {
    // Without extra elements, this overload passes true for noPaging. The overload that takes
    // extra elements passes false.
    return getInstanceElement(cell, null, true, table, mti, layoutModelInfo);
  }
  
  public static ResolvedElemsInfo getInstanceElement(ValueCellImpl cell, UserElement[] addUserElems
      , TLTable table, LayoutModelTableInformation mti, LayoutModelInformation layoutModelInfo)
  {
    return getInstanceElement(cell, addUserElems, false, table, mti, layoutModelInfo);
  }
  
  public static ResolvedElemsInfo getInstanceElement(ValueCellImpl cell, UserElement[] addUserElems, boolean noPaging
      , TLTable table, LayoutModelTableInformation mti, LayoutModelInformation layoutModelInfo)
  {
    ZAxisHeaderList zAxisHeaderList = cell.getZAxisHeaderList();

    for(int i=0; i<zAxisHeaderList.size(); i++)
    {
      ZAxisHeader zAxisHeader = (ZAxisHeader)zAxisHeaderList.get(i);
      if(zAxisHeader.getRowCount() == 0)
      {
        return null;
      }
    }
    if(cell.isAbstract())
    {
      return null;
    }
    // Empty cells resolve to null, in addition to the checks shared with getInstanceElements.
    if(cell.isEmptyCell())
    {
      return null;
    }
    DimensionalInstance dimIns = layoutModelInfo.getDimIns();
    UserElement[] elems = cell.getUserElems();
    UserElement[] allUserElems = null;
    // Extra elements are merged with the cell's own elements and passed first.
    if(addUserElems != null)
    {
      allUserElems = merge(addUserElems, elems);
    }
    else
    {
      allUserElems = elems;
    }
    List<FilterResultInfo> filtered = getAllFilterAspect(cell, table, layoutModelInfo);
    return resolveInstanceElements(dimIns, allUserElems, cell.getAllAspects(), filtered, table, true, true, mti, layoutModelInfo);
  }

  
  public static UserElement[] getAllUserElements(DimensionalInstance dimIns)
  {
    // The instance must be an InstanceImpl. The array keeps the descendant order of the list.
    InstanceElementList elementList = ((InstanceImpl)dimIns.getInstance())
        .getDescendantsAndSelf(new UserElementFilter());
    UserElement[] elements = new UserElement[elementList.size()];
    for(int i=0,len=elementList.size();i<len;i++)
    {
      elements[i] = (UserElement)elementList.get(i);
    }
    return elements;
  }
 
  public static FilteredElemsInfo filteringTableFilter(DimensionalInstance dimIns, TLTable table
                                                    , UserElement[] elems, LayoutModelInformation layoutModelInfo)
  {
    List filterList = ((TLTableImpl)table).getFilterInfos();
    List resolvedFilterInfos = new ArrayList();
    DefaultFormulaErrorHandler eh = new DefaultFormulaErrorHandler();
    FormulaEvalContext evalContext = getEvalContext(dimIns, eh, layoutModelInfo, false);
    UserElement[] filtered = null;
    if(filterList != null && filterList.size() > 0)
    {
      AspectInfo aspectInfo = new AspectInfo(table.getAspectModel());
      
      //Variableを設定する
      if(evalContext != null)
      {
        List parameterList = layoutModelInfo.getXPathParamInfoList().getParameterList(null);
        LayoutModelVariableSet variableSet = new LayoutModelVariableSet(parameterList, table, null, layoutModelInfo);
        // The variable set is overridden before any filter runs, so every filter sees the table's
        // parameters.
        evalContext.overrideVariableSet(variableSet);
  
        for(int i=0,len=filterList.size(); i<len;i++)
        {
          List singleFilterList = new ArrayList();
          singleFilterList.add(filterList.get(i));
          // Each filter is applied alone to the output of the previous one, so the result holds
          // only elements that pass every filter. For example, filters F1 and F2 over 10 elements,
          // with F1 keeping 6 and F2 keeping 4 of those, leave 4.
          if(i == 0)
          {
            // 一度もfilterされていない状況ではinstance要素と各FilterInfoの条件でfilteringする
            filtered = filtering(elems, aspectInfo, dimIns, eh, singleFilterList, table, evalContext, layoutModelInfo);
          }
          else
          {
            // 既にfilterされている状況ではfilterされた後のelementと次のFilterInfoの条件でfilteringする
            filtered = filtering(filtered, aspectInfo, dimIns, eh, singleFilterList, table, evalContext, layoutModelInfo);
          }
          resolvedFilterInfos.addAll(getFilteredAspectInfo(filtered, aspectInfo, layoutModelInfo.getDimIns(), eh, singleFilterList));
        }
        return new FilteredElemsInfo(filtered, evalContext, resolvedFilterInfos);
      }
    }
    // With no table filters, or with no evaluation context, the input elements come back
    // unfiltered. The evaluation context may then be null.
    return new FilteredElemsInfo(elems, evalContext, resolvedFilterInfos);
  }

  
  public static List<FilterResultInfo> getAllFilterAspect(ValueCell cell, TLTable table, LayoutModelInformation layoutModelInfo)
  {
    // Column, row and then z-axis headers are collected into one list, with duplicates dropped
    // across all of them.
    List<FilterResultInfo> filterInfo = new ArrayList<FilterResultInfo>();
    TableCellList hcs = cell.getHeaderCells(HeaderType.COLUMN);
    for(int i=0, len=hcs.size(); i<len; i++)
    {
      HeaderCell hc = (HeaderCell) hcs.get(i);
      getFilterAspect(hc, filterInfo, layoutModelInfo);
    }
    hcs = cell.getHeaderCells(HeaderType.ROW);
    for(int i=0, len=hcs.size(); i<len; i++)
    {
      HeaderCell hc = (HeaderCell) hcs.get(i);
      getFilterAspect(hc, filterInfo, layoutModelInfo);
    }
    hcs = cell.getHeaderCells(HeaderType.Z);
    // A cell may have no z-axis headers. Column and row header lists are used without a null
    // check.
    if(hcs != null)
    {
      for(int i=0, len=hcs.size(); i<len; i++)
      {
        HeaderCell hc = (HeaderCell) hcs.get(i);
        getFilterAspect(hc, filterInfo, layoutModelInfo);
      }
    }
    return filterInfo;
  }
  
  
  // info type 1 is a QName expression, 0 a literal QName
  public static ElementDecl resolvedQNameInfo(TaxonomySet taxSet, FLQNameInfo qname, TLDefinitionNode dn, TLTable table
                                              , LayoutModelTableInformation mti, LayoutModelInformation layoutModelInfo )
  {
    if(qname != null)
    {
      short infoType = qname.getInfoType();
      if(infoType == 1)
      {
        QName resolvedQName = RNEditableTableUtils.resolveQName(table
            , ((FLQNameExpression)qname).getExpression(), dn, mti, layoutModelInfo);
        if(resolvedQName != null)
        {
          // An expression that resolves to no QName yields null. So does any info type other than
          // 0 or 1.
          return resolvedElementDecl(taxSet, resolvedQName.getNamespaceURI(), resolvedQName.getLocalName());
        }
      }
      else if(infoType == 0)
      {
        QNameValue qNameVal = ((FLQNameType)qname).getQNameValue();
        if(qNameVal != null)
        {
          String namespaceURI = qNameVal.getNamespaceURI();
          // A QName literal with no namespace is looked up with an empty namespace URI.
          return resolvedElementDecl(taxSet, (namespaceURI != null)?namespaceURI:"", qNameVal.getLocalName());
        }
      }
    }
    return null;
  }
  
  
  public static ElementDecl resolvedElementDecl(TaxonomySet taxSet, String namespace, String localName)
  {
    return taxSet.getElementDecl(namespace, localName);
  }
  
  /**
   * When b is true, both lists must first name the same set of distinct dimensions. In every case,
   * each entry of li2 must equal some entry of li1, with the primary item ignored. With b false,
   * li1 may hold extra entries. For example, li1 on dimensions {X, Y} and li2 on {X} fails with b
   * true but can pass with b false.
   */
  public static boolean containsAll(List<DimensionMemberInfo> li1, List<DimensionMemberInfo> li2, boolean b)
  {
    if(b)
    { 
      List<String> li1Str = createStrList(li1);
      List<String> li2Str = createStrList(li2);
      // The name lists are already free of duplicates, so equal sizes plus containment below means
      // equal sets.
      if(li1Str.size() != li2Str.size())
      {
        return false;
      }
      
      for(int j=0,len2=li2Str.size();j<len2;j++)
      {
        if(!containString(li1Str, li2Str.get(j)))
        {
          return false;
        }
      }
    }
    for(int j=0,len2=li2.size();j<len2;j++)
    {
      boolean same = false;
      DimensionMemberInfo dim2 = li2.get(j);
      for(int k=0,len3=li1.size();k<len3;k++)
      {
        DimensionMemberInfo dim1 = li1.get(k);
        if(dim2.equalsWithoutPrimaryItem(dim1))
        {
          same = true;
        }
      }
      if(!same)
      {
        return false;
      }
    }
    return true;
  }
  private static List<String> createStrList(List<DimensionMemberInfo> li)
  {
    List<String> nsList = new ArrayList<String>();
    for(int j=0,len2=li.size();j<len2;j++)
    {
      // Namespace and local name are joined, and the joined string is the dimension's key. Only
      // the first occurrence of each key is kept.
      String name = li.get(j).getDimNS() + li.get(j).getDimName();
      if(!containString(nsList,name))
      {
        nsList.add(name);
      }
    }
    return nsList;
  }
  
  private static boolean containString(List<String> nsList, String name)
  {
    for(int k=0,len3=nsList.size();k<len3;k++)
    {
      if(nsList.get(k).equals(name))
      {
        return true;
      }
    }
    return false;
  }

  
  // aspect rule type 5 is a dimension rule
  public static boolean compareDimension(FLAspect da, FLAspect temp)
  {
    // Two aspects match only if both are dimension rules of the same dimension type and both
    // QNames are present with equal namespace and local name. Any other case, including a null
    // QName, gives false.
    if(da.getAspectRuleType() == temp.getAspectRuleType())
    {
      if(da.getAspectRuleType() == 5)
      {
        FLAspectDimension daDimension = (FLAspectDimension)da;
        FLAspectDimension tempDimension = (FLAspectDimension)temp;
        if(daDimension.getDimensionType() == tempDimension.getDimensionType())
        {
          QName daQName = daDimension.getDimension();
          QName tempQName = tempDimension.getDimension();
          if(daQName != null && tempQName != null)
          {
            String daNS = daQName.getNamespaceURI();
            String daLocalName = daQName.getLocalName();
            
            String tempNS = tempQName.getNamespaceURI();
            String tempLocalName = tempQName.getLocalName();
            if(daNS.equals(tempNS) && daLocalName.equals(tempLocalName))
            {
              return true;
            }
            else 
            {
              return false;
            }
          }
        }
      }
    }
    return false;
  }

  
  /**
   * Returns true at the first entry that compareAspectInfo matches. An empty list gives false.
   */
  public static boolean compare(AspectDetailInformationList aspectList, AspectDetailInformation ai)
  {
    for(int j=0, len3=aspectList.size(); j<len3; j++)
    {
      if(compareAspectInfo(aspectList.get(j), ai))
      {
        return true;
      }
    }
    return false;
  }
  
}
