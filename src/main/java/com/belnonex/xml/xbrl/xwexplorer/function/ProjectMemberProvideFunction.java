/*
 * Contract for a named provider with a description, a message and a URN, which resolves project
 * members into a ProjectMemberResult and may fail with SAX or I/O errors.
 */
package com.belnonex.xml.xbrl.xwexplorer.function;

import com.belnonex.xml.xbrl.framework.common.function.FunctionType;

import java.io.IOException;

import org.xml.sax.SAXException;

public interface ProjectMemberProvideFunction {

	static final FunctionType TYPE = new FunctionType();

	public String getName();

	public String getDescription();

	public String getMessage();
	
	public String getURN();

	public ProjectMemberResult resolveProjectMember(	Object component,
														String note,
														boolean exploredBy
													) throws SAXException, IOException;
}
