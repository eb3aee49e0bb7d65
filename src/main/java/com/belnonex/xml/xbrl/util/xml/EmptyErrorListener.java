/*
 * Transformer ErrorListener whose three callbacks all return without throwing, so problems are
 * dropped and the transformer decides whether to go on. XMLUtils installs it on its copy
 * transformers.
 */
package com.belnonex.xml.xbrl.util.xml;

import javax.xml.transform.ErrorListener;
import javax.xml.transform.TransformerException;

/**
 * 何も報告しない Transformer のエラーリスナ。
 */
public class EmptyErrorListener implements ErrorListener {
	public void warning(TransformerException exception) throws TransformerException {
	}

	public void error(TransformerException exception) throws TransformerException {
	}

	public void fatalError(TransformerException exception) throws TransformerException {
	}
}
