/*
 * Reads a query validation settings file into a QueryOption: init statements and named queries are
 * registered, then the enable flag is derived from them. The document comes from the
 * XMLConfigReader base class at construction, and loadConfiguration must then be called with the
 * QueryOption to fill. QueryValidationConfigWriter writes the same element names.
 */
package com.belnonex.xml.xbrl.service.validation.util;

import com.belnonex.xml.xbrl.service.conf.reader.XMLConfigReader;
import com.belnonex.xml.xbrl.service.validation.query.QueryOption;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.io.IOException;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class QueryValidationConfigReader 
    extends XMLConfigReader 
{
    private QueryOption queryOption;
    /**
     * Taken once in the constructor; when null, loadConfiguration leaves the QueryOption
     * untouched.
     */
    private Document document2;

    public QueryValidationConfigReader(
        String configFileName)
        throws FactoryConfigurationError,
               ParserConfigurationException,
               SAXException,
               IOException
    {
        super(configFileName);
        this.document2 = this.getDocument();
    }

    public void loadConfiguration(
        QueryOption queryOption)
    {
        // Kept in a field because loadQueries fills it.
        this.queryOption = queryOption;        
        
        if (document2 != null) {
            Element documentElement = document2.getDocumentElement();           
            loadQueries(documentElement);
            // Validation turns on exactly when the option reports at least one query after
            // loading.
            this.queryOption.setProcessQueryValidation(this.queryOption.size() > 0);
            
            // Checked after the count so disabled="true" wins even when queries exist; any other
            // value, or a missing attribute (getAttribute gives ""), keeps the count's decision.
            if ("true".equals(documentElement.getAttribute("disabled"))) {
                this.queryOption.setProcessQueryValidation(false);
            }
        }
    }
               
    private void loadQueries(
        Element parent)
    {
        // getElementsByTagName matches descendants at any depth in document order, so these
        // elements need not be direct children of the root.
        NodeList initStatements = parent.getElementsByTagName("initStatement");
        int nLoop = initStatements.getLength();
        for (int i = 0; i < nLoop; i++) {
            Element initStatementElem = (Element) initStatements.item(i);
            String initStatement = XMLUtils.getElementContent(initStatementElem);
            queryOption.addInitializeStatement(initStatement);
        }
        
        NodeList queryInfoList = parent.getElementsByTagName("queryInfo");
        nLoop = queryInfoList.getLength();
        for (int i = 0; i < nLoop; i++) {
            Element queryInfoElem = (Element) queryInfoList.item(i);
            // A missing child leaves its value as an empty string; when several match, only the
            // first in document order is read.
            String name = "";
            NodeList nameList = queryInfoElem.getElementsByTagName("name");
            if (nameList.getLength() > 0) {
                Element nameElem = (Element) nameList.item(0);
                name = getText(nameElem);
            }
            String description = "";            
            NodeList descList = queryInfoElem.getElementsByTagName("description");            
            if (descList.getLength() > 0) {
                Element descElem = (Element) descList.item(0);
                description = getText(descElem);
            }            
            String query = "";            
            NodeList queryList = queryInfoElem.getElementsByTagName("query");            
            if (queryList.getLength() > 0) {
                Element queryElem = (Element) queryList.item(0);
                query = getText(queryElem);
            }
            // 0: empty, 1: exist, 2: manual
            int type = 0;
            NodeList typeList = queryInfoElem.getElementsByTagName("type");
            if (typeList.getLength() > 0) {
                Element typeElem = (Element) typeList.item(0);
                String typeString = getText(typeElem);
                // A missing type element or any other text, such as "Exist", leaves type 0, the
                // same as "empty".
                if ("empty".equals(typeString)) {
                    type = 0;
                }
                else if ("exist".equals(typeString)) {
                    type = 1;
                }                
                else if ("manual".equals(typeString)) {
                    type = 2;
                }                
            }
            // Every queryInfo is registered, even one with no name or query.
            queryOption.registerQuery(name, description, query, type);
        }
    }
}
