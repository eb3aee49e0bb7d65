/*
 * Contract for a pluggable report that writes into a spreadsheet book for the active instance and
 * gives a name identifying its report type.
 */
package com.belnonex.xml.xbrl.integratedview.function;

import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.util.csv.Book;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.util.Map;

public interface IntegratedViewReportFunction {

  public static final FunctionType TYPE = new FunctionType();


  public String getReportTypeName();

  public void createReport(Instance activeInstance, Book excelBook,
                           String instanceName, Map createdDocuments);

}
