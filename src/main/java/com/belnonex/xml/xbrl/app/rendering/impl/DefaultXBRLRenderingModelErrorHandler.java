/*
 * Ignores every rendering-model notification: all four callbacks have empty bodies, so installing
 * this handler silences messages, warnings, errors and fatal errors alike.
 */
package com.belnonex.xml.xbrl.app.rendering.impl;

import com.belnonex.xml.xbrl.app.rendering.XBRLRenderingModelErrorHandler;
import com.belnonex.xml.xbrl.app.rendering.XBRLRenderingModelException;

public class DefaultXBRLRenderingModelErrorHandler 
	implements XBRLRenderingModelErrorHandler {

	public void message(String message) {}

	public void warning(XBRLRenderingModelException e) {}

	public void error(XBRLRenderingModelException e) {}

	public void fatalError(XBRLRenderingModelException e) {}

}
