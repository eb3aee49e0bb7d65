/*
 * Base for project member providers. The context-taking resolve call drops its context and
 * delegates to the two-argument form, which throws unless a subclass overrides one of them.
 */
package com.belnonex.xml.xbrl.xwexplorer.function;

import com.belnonex.xml.xbrl.framework.common.function.FunctionProvider;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;

import java.io.IOException;

import org.xml.sax.SAXException;

public abstract class AbstractProjectMemberProvideFunction implements ProjectMemberProvideFunction, FunctionProvider {
	public ProjectMemberResult resolveProjectMember(Object context, String systemId, boolean isExploring)
			throws SAXException, IOException {
		return resolveProjectMember(systemId, isExploring);
	}

	/**
	 * Throws UnsupportedOperationException by default, so a subclass must override either this
	 * method or the three-argument version.
	 */
	public ProjectMemberResult resolveProjectMember(String systemId, boolean isExploring)
			throws SAXException, IOException {
		throw new UnsupportedOperationException("implement #resolveProjectMember(Object, String, boolean)");
	}
	
	public Object getFunction(FunctionType FUNCTION_TYPE) {
		return isFunctionTypeSupported(FUNCTION_TYPE) ? this : null;
	}
	
	public boolean isFunctionTypeSupported(FunctionType FUNCTION_TYPE) {
		return FUNCTION_TYPE == ProjectMemberProvideFunction.TYPE;
	}

	/**
	 * The description and the message both default to null.
	 */
	public String getDescription() {
		return null;
	}

	public String getMessage() {
		return null;
	}

}
