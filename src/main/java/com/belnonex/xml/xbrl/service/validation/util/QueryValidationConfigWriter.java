/*
 * Serializes a QueryOption in the layout QueryValidationConfigReader reads: a queryList root, one
 * initStatement per init statement, then one queryInfo per query with name, description, query and
 * type children. The DOM is built in memory and copied to the given Result by an indenting
 * transformer.
 */
package com.belnonex.xml.xbrl.service.validation.util;

import com.belnonex.xml.xbrl.service.validation.query.QueryOption;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class QueryValidationConfigWriter {
    public void saveConfiguration(
        Result result,
        QueryOption queryOption)
            throws TransformerException
    {    	
        Document document = XMLUtils.createDocumentBuilder().newDocument();        
        Element queryListElement = document.createElementNS(null, "queryList");
        // Written only when validation is off; the reader treats a missing attribute as not
        // disabled.
        if (!queryOption.processQueryValidation()) {        	
        	queryListElement.setAttribute("disabled", "true");
        }
        
        document.appendChild(queryListElement);
        
        // Init statements come before every queryInfo element, in index order.
        int nLoop = queryOption.getInitializeStatementCount();
        for (int i = 0; i < nLoop; i++) {        	
            String initStatement = queryOption.getInitializeStatement(i);        
            Element initStatementElem = document.createElementNS(null, "initStatement");
            queryListElement.appendChild(initStatementElem);
            Text txtNode = document.createTextNode(initStatement);
            initStatementElem.appendChild(txtNode);

        }
        
        nLoop = queryOption.size();        
        for (int i = 0; i < nLoop; i++) {  
            Element queryInfoElement = document.createElementNS(null, "queryInfo");
            queryListElement.appendChild(queryInfoElement);
            
            appendTextElement(queryInfoElement, "name", 
                queryOption.getName(i));
            appendTextElement(queryInfoElement, "description", 
                queryOption.getDescription(i));            
            appendTextElement(queryInfoElement, "query",
                queryOption.getQuery(i));
            String queryOptionString;
			// Any evaluation type other than the empty and exist constants is saved as "manual",
			// which the reader maps to 2.
			if (queryOption.getQueryEvalType(i) == QueryOption.QUERY_EVAL_TYPE_EMPTY) {
            	queryOptionString = "empty";
            }
            else if (queryOption.getQueryEvalType(i) == QueryOption.QUERY_EVAL_TYPE_EXIST) {
            	queryOptionString = "exist";
            }
            else {
                queryOptionString = "manual";
            }
            appendTextElement(queryInfoElement, "type", queryOptionString);
        }
                
        Transformer trf = XMLUtils.createCopyTransformer();
        trf.setOutputProperty("indent", "yes");
        trf.transform(new DOMSource(document), result);
    }
    
    private void appendTextElement(
    	Element parent,
        String name,
        String text)
    {
        // Created through the parent's owner document so it can be appended there, with no
        // namespace like the root element.
        Element elem = parent.getOwnerDocument().createElementNS(null, name);
        parent.appendChild(elem);        
    	Text txtNode = parent.getOwnerDocument().createTextNode(text);
    	elem.appendChild(txtNode);
    }
}
