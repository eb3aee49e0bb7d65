package com.belnonex.xml.xbrl.xwand.processor.instance.subproc;

import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.instance.ProcessInformationSax;
import com.belnonex.xml.xbrl.xwand.processor.instance.SubProcessorBaseSax;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.ArcroleTypeInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.RoleTypeInt;

/**
 * A super class of the processors dealing with linkbases.
 */
public abstract class SPLinkBase
	extends SubProcessorBaseSax
{
	/**
	 * Checks the availability of the role $rt, reporting an error
	 * if it is neither built in nor referenced by the document.
	 *
	 * @param xbrlDoc    the context document
	 * @param rt     the role type to check
	 * @param info       the process information
	 */
	protected void checkRoleRefAvailability(XBRLDocument xbrlDoc, RoleTypeInt rt,
		ProcessInformationSax info)
		throws XBRLProcessorException
	{
		// Built-in roles need no roleRef. Any other role must be among the role types the document
		// references, or an error is reported and processing continues.
		if (!rt.isBuiltin() && !xbrlDoc.getReferencedRoleTypes().contains(rt)) {
			// No arc is passed, so the reported error carries a null object.
			reportError_ERROR_ROLEREF_NOT_FOUND(
				xbrlDoc, null, rt.getRoleURI(), info);
		}
	}

	/**
	 * Checks the availability of the arcrole $at, reporting an error
	 * if it is neither built in nor referenced by the document.
	 *
	 * @param xbrlDoc    the context document
	 * @param at     the arcrole type to check
	 * @param info       the process information
	 */
	protected void checkArcroleRefAvailability(XBRLDocument xbrlDoc, ArcroleTypeInt at,
		ProcessInformationSax info)
		throws XBRLProcessorException
	{
		// Built-in arcroles need no arcroleRef. Any other arcrole must be among the arcrole types
		// the document references, or an error is reported and processing continues.
		if (!at.isBuiltin() && !xbrlDoc.getReferencedArcroleTypes().contains(at)) {
			// No arc is passed, so the reported error carries a null object.
			reportError_ERROR_ARCROLEREF_NOT_FOUND(
				xbrlDoc, null, at.getArcroleURI(), info);
		}
	}




////////////////////////////////////////////////////////////////////////////
//	E13057
////////////////////////////////////////////////////////////////////////////
	protected void reportError_ERROR_ROLEREF_NOT_FOUND(XBRLDocument xbrlDoc,
		Object arc, String roleURI, ProcessInformationSax info)
		throws XBRLProcessorException
	{
		XBRLErrorHandler eh = info.getErrorHandler();
		String systemId = xbrlDoc.getSystemId();
		// The position is the parser's current one, that is, the element being processed when the
		// check runs.
		int lineNumber = getLineNumber(info);
		int columnNumber = getColumnNumber(info);
		String[] params = new String[] { roleURI, };
		Object[] objects = new Object[] { arc, };
		XBRLProcessorException exception = new XBRLProcessorException(
			XBRLProcessorException.ERROR_ROLEREF_NOT_FOUND, params, objects, null,
			systemId, lineNumber, columnNumber);
		// This reports through error rather than fatalError, so parsing goes on unless the handler
		// throws.
		eh.error(exception);
	}

////////////////////////////////////////////////////////////////////////////
//	/link/E13059
////////////////////////////////////////////////////////////////////////////
	protected void reportError_ERROR_ARCROLEREF_NOT_FOUND(XBRLDocument xbrlDoc,
		Object arc, String arcroleURI, ProcessInformationSax info)
		throws XBRLProcessorException
	{
		XBRLErrorHandler eh = info.getErrorHandler();
		String systemId = xbrlDoc.getSystemId();
		// The position is the parser's current one, that is, the element being processed when the
		// check runs.
		int lineNumber = getLineNumber(info);
		int columnNumber = getColumnNumber(info);
		String[] params = new String[] { arcroleURI, };
		Object[] objects = new Object[] { arc, };
		XBRLProcessorException exception = new XBRLProcessorException(
			XBRLProcessorException.ERROR_ARCROLEREF_NOT_FOUND, params, objects,
			null, systemId, lineNumber, columnNumber);
		// This reports through error rather than fatalError, so parsing goes on unless the handler
		// throws.
		eh.error(exception);
	}
}
