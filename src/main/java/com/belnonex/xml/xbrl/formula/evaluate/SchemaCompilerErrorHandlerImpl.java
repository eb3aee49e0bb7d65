/*
 * Collects schema compiler diagnostics instead of acting on them, keeping warnings, errors and
 * fatal errors in separate lists. The callbacks never throw, so compilation continues past each
 * problem. reportSchemaCompilerErrors later turns every stored entry into a
 * FormulaLinkEvaluateException attributed to a given resource and hands it to an ErrorReporter.
 * clearDocCompilerExceptions empties the lists between compilations.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.InvalidFormulaException;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xsc.SchemaCompilerErrorHandler;
import com.belnonex.xml.xsc.SchemaCompilerException;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Locator;

public class SchemaCompilerErrorHandlerImpl implements SchemaCompilerErrorHandler {
	/**
	 * Internal severity codes that reportSchemaCompilerError uses to choose the reporter method.
	 */
	private static final int SCHEMA_ERROR_TYPE_WARNING = 0;
	private static final int SCHEMA_ERROR_TYPE_ERROR = 1;
	private static final int SCHEMA_ERROR_TYPE_FATAL = 2;

	private List schemaErrorList = new ArrayList();
	private List schemaWarningList = new ArrayList();
	private List schemaFatalErrorList = new ArrayList();
	public void warning(SchemaCompilerException sce) throws SchemaCompilerException{
		schemaWarningList.add(sce);
	}
	public void error(SchemaCompilerException sce) throws SchemaCompilerException{
		schemaErrorList.add(sce);
	}
	public void fatalError(SchemaCompilerException sce) throws SchemaCompilerException{
		schemaFatalErrorList.add(sce);
	}
	/**
	 * Reporting does not clear the lists, so without this call a later report repeats earlier
	 * entries.
	 */
	public void clearDocCompilerExceptions(){
		schemaErrorList.clear();
		schemaWarningList.clear();
		schemaFatalErrorList.clear();
	}
	/**
	 * Reports all warnings first, then errors, then fatal errors, each in arrival order; if the
	 * reporter throws, the remaining entries are not reported.
	 */
	public void reportSchemaCompilerErrors(GNLResource resource,ErrorReporter reporter) throws FormulaLinkEvaluateException{
		for(int i=0,c=schemaWarningList.size();i<c;i++){
			reportSchemaCompilerError(resource,(SchemaCompilerException)schemaWarningList.get(i),SCHEMA_ERROR_TYPE_WARNING,reporter);
		}
		for(int i=0,c=schemaErrorList.size();i<c;i++){
			reportSchemaCompilerError(resource,(SchemaCompilerException)schemaErrorList.get(i),SCHEMA_ERROR_TYPE_ERROR,reporter);
		}
		for(int i=0,c=schemaFatalErrorList.size();i<c;i++){
			reportSchemaCompilerError(resource,(SchemaCompilerException)schemaFatalErrorList.get(i),SCHEMA_ERROR_TYPE_FATAL,reporter);
		}
	}

	/**
	 * The ids stay null and the line and column stay -1 when the exception has no locator. The
	 * compiler message plus the resource's locator label form the description, and the
	 * InvalidFormulaException is wrapped as the argument of a FormulaLinkEvaluateException with
	 * code 1005.
	 */
	private void reportSchemaCompilerError(GNLResource resource,SchemaCompilerException sce,int severityType,ErrorReporter reporter) throws FormulaLinkEvaluateException{
		String publicId = null;
		String systemId = null;
		Integer lineNumber = new Integer(-1);
		Integer columnNumber = new Integer(-1);
		Locator locator = sce.getLocator();
		if(locator != null){
			publicId = locator.getPublicId();
			systemId = locator.getSystemId();
			lineNumber = locator.getLineNumber();
			columnNumber = locator.getColumnNumber();
		}
		String objectDesc = sce.getMessage() + "," + FormulaUtils.getResourceLocLabel(resource);
		InvalidFormulaException ife =
			new InvalidFormulaException(
				InvalidFormulaException.FJE_XPATH_DOC_FUNC_XML_SCHEMA_COMPILATION_ERROR,
				new Object[]{objectDesc},
				new Object[]{publicId,systemId,lineNumber,columnNumber,resource.getDefinitionLocatorId(),resource.getOwnerLinkbase().getSystemId()}
			);
		FormulaLinkEvaluateException flee = new FormulaLinkEvaluateException(
				1005,
				new Object[]{ife.getDescription()},
				new Object[]{ife});
		// Fatal errors go to reporter.error just like errors, so the reporter sees only two
		// severities.
		if(severityType == SCHEMA_ERROR_TYPE_WARNING ){
			reporter.warning(flee);
		}else if(severityType == SCHEMA_ERROR_TYPE_ERROR){
			reporter.error(flee);
		}else{
			reporter.error(flee);
		}	
	}
}
