/*
 * Records error and warning callbacks from an href extractor, keyed by the DOM node each came
 * from, so later code can ask whether a node had a problem and fetch its exception. Fatal errors,
 * information and messages are ignored.
 */
package com.belnonex.xml.xbrl.validation.custom.hmrcixbrl.impl;

import com.belnonex.xml.xbrl.validation.util.HrefExtractorException;
import com.belnonex.xml.xbrl.validation.util.HrefExtractorHandler;

import java.util.HashMap;
import java.util.Set;

import org.w3c.dom.Node;

/**
 *
 * This is example implementation of HrefExtractorHandler
 *
 */
public class HrefExtractorValidationHandler implements HrefExtractorHandler{

	private HashMap errorNodeMap = new HashMap();

	/**
	 * Only the first source object is used, and it must be a Node. With no source objects, or a
	 * null first one, the exception is dropped. A later report for the same node replaces the
	 * earlier one.
	 */
	public void collectErrors(HrefExtractorException e){
		Object[] sourceObject = e.getSourceObject();
		if(null != sourceObject && sourceObject.length > 0){
			Node node = (Node)sourceObject[0];
			if(null != node){
				this.errorNodeMap.put(node, e);
			}
		}
	}

	public boolean isErrorNode(Node node){
		Set keySet = this.errorNodeMap.keySet();
		if(keySet.contains(node)){
			return true;
		}else{
			return false;
		}
	}

	public HrefExtractorException getException(Node node){
		return (HrefExtractorException)this.errorNodeMap.get(node);
	}

	public void error(HrefExtractorException e) {
		collectErrors(e);
	}

	public void fatalError(HrefExtractorException e) {}

	public void information(HrefExtractorException e) {}

	public void message(String message) {}

	public void warning(HrefExtractorException e) {
		collectErrors(e);
	}
}
