package com.belnonex.xml.xbrl.validation.gfm.impl;

import com.belnonex.xml.parser.FjParseException;
import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContextList;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.util.DimensionalInstanceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.gfm.GFMValidationOption;
import com.belnonex.xml.xbrl.validation.gfm.GFMValidator;
import com.belnonex.xml.xbrl.validation.gfm.TextBlockValidationException;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class GFMValidatorImpl
  implements GFMValidator
{
  private GFMValidationOption option;

  private InstanceAccessUtility instanceUtil = null;

  private SQLXBRLQuery        query        = null;

  private Context             requiredContext = null;
  
  private DimensionalInstance dimInstance  = null;

  private boolean checkGM_1_2_5(Instance instance)
  {
    if (this.dimInstance == null) return true;
    boolean returnValue = true;
    DimensionalContextList dlist = this.dimInstance.getDimensionalContexts();
    int size = dlist.size();
    for (int i = 0; i < size; ++i)
    {
      DimensionalContext dcon = dlist.get(i);
      if (!checkGM_1_2_5_sub(dcon, dcon.getSegmentElements()))
      {
        returnValue = false;
      }
      else
      {
        if (!checkGM_1_2_5_sub(dcon, dcon.getScenarioElements()))
          returnValue = false;
      }
    }
    return returnValue;
  }
  
  private boolean checkGM_1_2_5_sub(DimensionalContext dcon, ContextSubElementList list)
  {
    int size = list.size();
    for (int i = 0; i < size; ++i)
    {
      ContextSubElement av = list.get(i);
      if (av.getType() == ContextSubElementType.TYPED_MEMBER || av.getType() == ContextSubElementType.OTHER)
      {
        Context con = dcon.getContext();
        String msg = MessageCreator.createMessage("gfm.err1_2_5",
                new String[]
                {
                  con.getId()
                });

        reportError("1.2.5", msg, new Context[]
                {
                  con
                }, 1);

        return false;
      }
    }
    return true;
  }

  private boolean checkGM_1_2_6(Instance instance)
  {
    reportError("1.2.6", 
            MessageCreator.createMessage("gfm.msgDoneByDimensionValidation"), null, 
            3);
    return true;
  }

  private boolean checkGM_1_2_7(Instance instance)
  {
    HashSet addedContext = new HashSet();

    boolean returnValue = true;

    ContextList contexts = instance.getContexts();
    List sameContext = new ArrayList();
    Context orgCxt;
    Context cmpCxt;

    int size = contexts.size();
    for (int i = 0; i < size; ++i)
    {
      orgCxt = contexts.get(i);
      if (addedContext.contains(orgCxt)) continue;

      addedContext.add(orgCxt);

      sameContext.clear();

      if (dimInstance == null)
      {
        if (this.instanceUtil.isOtherSEqualContexts(orgCxt))
        {
          sameContext.addAll(this.instanceUtil.getSEqualContexts(orgCxt));
        }
      }
      else
      {
        DimensionalContext orgDimCxt = dimInstance.getDimensionalContext(orgCxt);
        for (int j = i + 1; j < size; ++j)
        {
          cmpCxt = contexts.get(j);
          if (addedContext.contains(cmpCxt)) continue;
          DimensionalContext cmpDimCxt = dimInstance.getDimensionalContext(cmpCxt);

          if (DimensionalInstanceUtils.equalsExceptOneDimension(orgDimCxt, cmpDimCxt, null)) sameContext.add(cmpCxt);
        }
      }

      if (sameContext.size() > 0)
      {
        String errportion = MessageCreator.createMessage("gfm.err1_2_7_detail");
        String ids = errportion + " : '" + orgCxt.getId() + "'";

        int sciSize = sameContext.size();
        for (int j = 0; j < sciSize; ++j)
        {
          cmpCxt = (Context) sameContext.get(j);
          if (orgCxt != cmpCxt)
          {
            addedContext.add(cmpCxt);
            ids += ", '" + cmpCxt.getId() + '\'';
          }
        }
        sameContext.add(orgCxt);
        Context[] objcontext = new Context[sameContext.size()];
        sameContext.toArray(objcontext);

        returnValue = false;

        String msg = MessageCreator.createMessage("gfm.err1_2_7",
                new String[]
                {
                  ids
                });

        reportError("1.2.7", msg, objcontext, 1);
      }
    }
    return returnValue;
  }

  private boolean checkGM_1_2_8(Instance instance)
  {
    boolean returnValue = true;

    ContextList contexts = instance.getContexts();
    Context context;

    int size = contexts.size();
    for (int i = 0; i < size; ++i)
    {
      context = contexts.get(i);

      if (this.instanceUtil.isUnsedContext(context))
      {
        returnValue = false;

        String msg = MessageCreator.createMessage("gfm.err1_2_8",
                new String[]
                {
                  context.getId()
                });

        reportError("1.2.8", msg, new Context[]
                {
                  context
                }, 1);
      }
    }
    return returnValue;
  }

  private boolean checkGM_1_2_9(Instance instance)
  {

    ArrayList startDates = new ArrayList();
    ArrayList endDates = new ArrayList();
    ArrayList instantDates = new ArrayList();

    Hashtable endHashtable = new Hashtable();
    Hashtable startHashtable = new Hashtable();
    Hashtable instantHashtable = new Hashtable();

    boolean returnValue = true;

    ContextList contexts = instance.getContexts();
    Context context;
    Period period;

    String date;
    int size = contexts.size();
    for (int i = 0; i < size; ++i)
    {
      context = contexts.get(i);
      period = context.getPeriod();

      // 1: instant period, 3: duration period
      switch (period.getPeriodType())
      {
        case 3:
          Duration dura = (Duration) period;
          date = dura.getStartDate();
          if (!noTimeForPeriodDate(date)) date = date.substring(0, 10);
          updateList(date, context, startDates, startHashtable);
          date = dura.getEndDate();
          if (!noTimeForPeriodDate(date)) date = date.substring(0, 10);

          updateList(date, context, endDates, endHashtable);

          break;
        case 1:
          Instant dura2 = (Instant) period;

          date = dura2.getDate();
          if (!noTimeForPeriodDate(date)) date = date.substring(0, 10);
          updateList(date, context, instantDates, instantHashtable);

          break;
      }
    }

    String date1;
    int dSize = endDates.size();
    List sameEndDateContexts;
    for (int i = 0; i < dSize; ++i)
    {
      date1 = (String) endDates.get(i);
      if (startDates.contains(date1))
      {
        returnValue = false;
        String detail = MessageCreator.createMessage("gfm.err1_2_9_detail1") + " : '" + date1 + "', "
          + MessageCreator.createMessage("gfm.err1_2_9_detail2") + " : ";

        sameEndDateContexts = (List) endHashtable.get(date1);

        List checkingList = new ArrayList(sameEndDateContexts);
        checkingList.addAll((List) startHashtable.get(date1));

        int cSize = checkingList.size();
        for (int j = 0; j < cSize; ++j)
        {
          context = (Context) checkingList.get(j);
          detail += " '" + context.getId() + "'";
        }

        Context[] contextArray = (Context[]) checkingList.toArray(new Context[checkingList.size()]);

        String msg = MessageCreator.createMessage("gfm.err1_2_9",
                new String[]
                {
                  detail
                });
        reportError("1.2.9", msg, contextArray, 1);
      }
    }

    return returnValue;
  }

  private void updateList(String date, Context context, ArrayList list, Hashtable table)
  {

    if (!list.contains(date)) list.add(date);

    List periodByDate = (List) table.get(date);
    if (periodByDate == null)
    {
      periodByDate = new ArrayList();
      table.put(date, periodByDate);
    }
    if (!periodByDate.contains(context)) periodByDate.add(context);
  }

  private boolean noTimeForPeriodDate(String date)
  {
    return (date.length() == 10);
  }

  private boolean checkGM_1_2_10(Instance instance)
  {

    HashSet addedUnit = new HashSet();

    boolean returnValue = true;

    List sameUnit;

    UnitList units = instance.getUnits();
    Unit orgUnit;
    Unit cmpUnit;

    int size = units.size();
    for (int i = 0; i < size; i++)
    {
      orgUnit = units.get(i);

      if (addedUnit.contains(orgUnit)) continue;

      addedUnit.add(orgUnit);
      if (this.instanceUtil.isOtherSEqualUnits(orgUnit))
      {

        String errportion = MessageCreator.createMessage("gfm.err1_2_10_detail");
        String ids = errportion + " : '" + orgUnit.getId() + "'";

        sameUnit = this.instanceUtil.getSequalUnits(orgUnit);
        int cSize = sameUnit.size();
        for (int j = 0; j < cSize; j++)
        {
          cmpUnit = (Unit) sameUnit.get(j);
          if (orgUnit != cmpUnit)
          {
            addedUnit.add(cmpUnit);
            ids += ", '" + cmpUnit.getId() + '\'';
          }
        }
        Unit[] objContext = new Unit[sameUnit.size()];
        sameUnit.toArray(objContext);

        returnValue = false;

        String msg = MessageCreator.createMessage("gfm.err1_2_10",
                new String[]
                {
                  ids
                });

        reportError("1.2.10", msg, objContext, 1);
      }
    }
    return returnValue;
  }

  private boolean checkGM_1_2_11(Instance instance)
  {
    boolean returnValue = true;

    final String factView = "fact";

    Set addedElement = new HashSet();

    String sql1 = "select elementuri, elementname, tuple, language, contextid, unitid from fact except all select distinct elementuri, elementname, tuple, language, contextid, unitid from fact";

    
    StringBuffer valueBuff;
    XBRLResultSet result = executeQuery(sql1);
    if (result != null) {
      XBRLResultSet rsValue;

      while (result.next()) {

        rsValue = executeQueryWithWhere("select value from " + factView, result);
        List items = new ArrayList(2);
        valueBuff = new StringBuffer();
        boolean checked = false;
        while (rsValue.next()) {
          Item item = (Item) rsValue.getObject(0);
          
          if (item.getContext() == null || addedElement.contains(item)) {
            checked = true;
            break;
          }

          addedElement.add(item);

          if (items.isEmpty()) {
            valueBuff.append(MessageCreator.createMessage("gfm.labelElement")
                    + " : " + '\'').append(this.getElementDeclQName(item.getElementDecl()));
            valueBuff.append("', " + MessageCreator.createMessage("gfm.labelContextID") + " : '").append(
                    item.getContext().getId()).append('\'');

            if (item.getElementDecl().isNumericItemDecl()) {
              NumericItem ni = (NumericItem) item;
              if (ni.getUnit() != null) {
                valueBuff.append(", "
                        + MessageCreator.createMessage("gfm.labelUnitID") + " : " + '\'').append(ni.getUnit().getId())
                        .append('\'');
              }
            } else {
              NonNumericItem nsi = (NonNumericItem) item;
              if (nsi.getLanguage() != null) {
                valueBuff.append(", "
                        + MessageCreator.createMessage("gfm.labelLanguage")
                        + " : " + '\'').append(nsi.getLanguage()).append('\'');
              }
            }

            valueBuff.append(", "+ MessageCreator.createMessage("gfm.labelValues") + " : ");
          } else {
            valueBuff.append(", ");
          }
          items.add(item);

          valueBuff.append('\'');
          if (item.isNil()) {
            valueBuff.append("nil");
          } else {
            valueBuff.append(item.getSpecifiedValue());
          }
          valueBuff.append('\'');
        }

        if (!checked) {
          returnValue = false;

          String msg = MessageCreator.createMessage("gfm.err1_2_11",
                  new String[]
                  {
                    valueBuff.toString()
                  });

          Item[] objItem = new Item[items.size()];
          items.toArray(objItem);

          reportError("1.2.11", msg, objItem, 1);
        }
      }
    }

    if (this.option.getDefaultLanguage() != null) {

      String checkLang = option.getDefaultLanguage();

      Set addedDefaultElement = new HashSet();

      String sql2 = "select elementuri, elementname, tuple, contextid, unitid"
              + " from " + factView + " where language = '' or language = '"
              + checkLang + "'"
              + " except all ";
      sql2 += "select distinct elementuri, elementname, tuple, contextid, unitid"
              + " from "
              + factView
              + " where language = '' or language = '"
              + checkLang + "'";
      result = executeQuery(sql2);
      if (result != null) {
        XBRLResultSet rsValue;

        while (result.next()) {

          rsValue = executeQueryWithWhere("select value from " + factView, result);
          List items = new ArrayList(2);
          valueBuff = new StringBuffer();
          boolean checked = false;
          boolean tagedValueUsed = false;
          boolean nonTagedValueUsed = false;
          while (rsValue.next()) {
            Item item = (Item) rsValue.getObject(0);

            if (item.getContext() == null || addedDefaultElement.contains(item)) {
              checked = true;
              break;
            }

            if (item.getElementDecl().isNumericItemDecl()) {
              checked = true;
              break;
            }

            NonNumericItem nsi = (NonNumericItem) item;

            String lang = nsi.getLanguage();

            if (lang == null || checkLang.equals(lang)) {

              if (lang == null)
                nonTagedValueUsed = true;
              else
                tagedValueUsed = true;
            } else {
              continue;
            }

            addedDefaultElement.add(item);

            if (items.isEmpty()) {
              valueBuff.append(MessageCreator.createMessage("gfm.labelElement")
                      + " : " + '\'').append(this.getElementDeclQName(item.getElementDecl()));
              valueBuff.append("', " + MessageCreator.createMessage("gfm.labelContextID")
                      + " : " + '\'').append(item.getContext().getId()).append(
                      '\'');

              if (item.getElementDecl().isNumericItemDecl()) {
                NumericItem ni = (NumericItem) item;
                if (ni.getUnit() != null) {
                  valueBuff.append(", "
                          + MessageCreator.createMessage("gfm.labelUnitID") + " : " + 
                          '\'').append(ni.getUnit().getId()).append(
                          '\'');
                }
              }

              valueBuff.append(", "
                      + MessageCreator.createMessage("gfm.labelValues") + " : ");
            } else {
              valueBuff.append(", ");
            }
            items.add(item);

            valueBuff.append('\'');
            if (item.isNil()) {
              valueBuff.append("nil");
            } else {
              valueBuff.append(item.getSpecifiedValue());
            }
            valueBuff.append('\'');
          }

          if (!checked && items.size() > 0 && nonTagedValueUsed && tagedValueUsed) {
            returnValue = false;

            String msg = MessageCreator.createMessage("gfm.err1_2_11_defaultlang",
                    new String[]
                    {
                      valueBuff.toString(), checkLang
                    });

            Item[] objItem = new Item[items.size()];
            items.toArray(objItem);

            reportError("1.2.11", msg, objItem, 1);
          }
        }
      }
    }
    return returnValue;
  }

  private boolean checkGM_1_2_13(Instance instance)
  {
    if (this.option.getDefaultLanguage() == null) return true;

    String checkLang = this.option.getDefaultLanguage();

    final String factView = "factWithLang";

    this.createView(factView,
            "select elementuri, elementname, value, tuple, contextid, language from fact where language != '' and nil = 'false'");
 
    String sql = "select elementuri, elementname, value, tuple, contextid from " + factView
      + " where language != '" + checkLang + "'";
	  
   XBRLResultSet factTable = executeQuery(sql);
      
    boolean returnValue = true;
   
   
    if (factTable != null)
    {
      Set duplication = new HashSet();
      
      Set columns = new HashSet(1);
      columns.add("value");
      while (factTable.next())
      {
        Item item = (Item) factTable.getObject("value");

        if (item.getContext() == null) continue;

        String perEa = ((Object) item.getElementDecl()).toString() + " " + item.getContext().getId();

        XBRLResultSet resultSet2;
        if (duplication.contains(perEa)) continue;
        sql = "select value from " + factView;
        String where = "language = '"+ checkLang + "'";

        resultSet2 = this.executeQueryWithWhere(sql, where, factTable, columns);

        if (resultSet2.next()) continue;

        returnValue = false;
        duplication.add(perEa);

        String msg = MessageCreator.createMessage("gfm.err1_2_13",
                new String[]
                {
                  getElementDeclQName(item.getElementDecl()), item.getContext().getId(), checkLang
                });

        this.reportError("1.2.13", msg, new Item[]
                {
                  item
                }, 1);
      }

    }
    
  
    this.query.dropView(factView);
    return returnValue;
  }

  
  private boolean checkGM_1_2_14__15(Instance instance, boolean checkStructure, boolean checkContent)
  {

    if (!checkStructure && !checkContent) return true;

    boolean returnValue = true;

    InstanceElementFilter filter = new InstanceElementFilter()
    {

      public boolean accept(InstanceElement element)
      {

        if (element.getElementType() == 3)
        {
          ElementDecl elementDecl;
          elementDecl = ((Item) element).getElementDecl();
          return GFMValidatorImpl.this.isRestrictedItemType(elementDecl,
                  "http://www.xbrl.org/dtr/type/non-numeric", "textBlockItemType");
        }

        return false;
      }
    };

    InstanceElementList iList;
    iList = instance.getDescendantsAndSelf(filter);

    DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
    documentBuilderFactory.setNamespaceAware(true);
    documentBuilderFactory.setValidating(true);

    DocumentBuilder xmlDocBuilder = null;
    try {
      xmlDocBuilder = documentBuilderFactory.newDocumentBuilder();
    } catch (ParserConfigurationException e) {
    }

    int iSize = iList.size();
    for (int i = 0; i < iSize; ++i) {
      Item item = (Item) iList.get(i);

      String textBlockContent = item.getSpecifiedValue();

      if (textBlockContent == null || item.getContext() == null)
        continue;
      if (!GFMHTMLUtils.containsTag(textBlockContent)) continue;

      if (item.getElementType() != 3) continue;

      if (checkContent && this.option.getTextBlockValidator() != null) {
        try {
          this.option.getTextBlockValidator().validateTextBlockContent((NonNumericItem) item);
        } catch (TextBlockValidationException ex) {

          this.reportError("1.2.15", ex.getMessage(), new Item[]
          {
            item
          }, 1);
        }
      }
      
      
      if (checkStructure ) {

        // The content is wrapped in a <body> element so it can be parsed as one XML document;
        // the added first line is subtracted from reported line numbers.
        StringBuffer htmlBuff = new StringBuffer();
        htmlBuff.append("<body>\n");
        final int headerLineCount = 1;
        htmlBuff.append(textBlockContent);
        htmlBuff.append("</body>");
        try {
          xmlDocBuilder.parse(new InputSource(new StringReader(htmlBuff.toString())));
        } catch (Exception e) {

          Exception detail = e;
          if(checkStructure){
          	
          	returnValue = false;
            if (detail instanceof SAXException && ((SAXException) detail).getException() != null) {
              detail = ((SAXException) detail).getException();
            }

            if (detail instanceof FjParseException) {
              FjParseException parseException = (FjParseException) detail;
              parseException.setLineNumber(parseException.getLineNumber() - headerLineCount);
            }

            String msg = MessageCreator.createMessage("gfm.err1_2_14",
                    new String[]
                    {
                      getElementDeclQName(item.getElementDecl()), item.getContext().getId(), detail.getMessage()
                    });

            reportError("1.2.14", msg, new Item[]
            {
              item
            }, 1);
          }
        }
       
      }

    }

    return returnValue;
  }

  private boolean checkGM_1_2_16(Instance instance)
  {
    return checkGM_1_2_16_Sub(instance.getChildren());
  }

  private boolean checkGM_1_2_16_Sub(InstanceElementList elements)
  {

    boolean returnValue = true;

    int size = elements.size();
    for (int i = 0; i < size; ++i)
    {
      InstanceElement element = elements.get(i);
      switch (element.getElementType())
      {
        case 2:
          NumericItem nItem = (NumericItem) element;

          String decimals = nItem.getDecimals();

          if (nItem.getContext() != null && nItem.isNil() == false)
          {
            if (decimals == null)
            {

              ElementDecl elementDecl = nItem.getElementDecl();

              String msg = MessageCreator.createMessage("gfm.err1_2_16",
                      new String[]
                      {
                        getElementDeclQName(elementDecl), nItem.getContext().getId()
                      });

              reportError("1.2.16", msg, new NumericItem[]
              {
                nItem
              }, 1);
            }
          }
          break;
        case 3:
          break;

        default:
          if (!checkGM_1_2_16_Sub(element.getChildren())) returnValue = false;
      }
    }

    return returnValue;
  }

  private boolean checkGM_1_2_18(Instance instance)
  {
    if (this.option.getReportingPeriodStart() != null && this.option.getReportingPeriodEnd() != null)
    {
      if (this.requiredContext == null)
      {
        String msg = MessageCreator.createMessage("gfm.err1_2_18");
        reportError("1.2.18", msg, null, 1);
        return false;
      }
    }
    return true;
  }

}
