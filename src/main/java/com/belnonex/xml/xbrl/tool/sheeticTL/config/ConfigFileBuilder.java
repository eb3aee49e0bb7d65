/*
 * Builds a config document in memory and writes it to config.xml under the output directory.
 * createConfigFile adds one element per given file name through addFile, then a tables element
 * carrying the count, then a measure element taken from the ConfigFileHandler. It then serializes
 * the document and reports the path to the message handler. Both handlers can be replaced through
 * setters before the call; by default, messages go to standard output and the handler holds no
 * measure.
 */
package com.belnonex.xml.xbrl.tool.sheeticTL.config;

import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.io.File;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes the config file (config.xml in the output folder) that ties together the files made for
 * one template instance: the instance, the Excel book of its tables, the mapping and the manifest,
 * with the number of tables and the unit measure they were made with.
 */
public class ConfigFileBuilder {

    public static final String CONFIG_FILE_NAME = "config.xml";

    private ConfigFileMessageHandler messageHandler = new DefaultConfigFileMessageHandler();

    private ConfigFileHandler configFileHandler = new ConfigFileHandler();

    public void setMessageHandler(ConfigFileMessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public void setConfigFileHandler(ConfigFileHandler configFileHandler) {
        this.configFileHandler = configFileHandler;
    }

    /**
     * A null file name leaves its element out.
     */
    public void createConfigFile(Instance instance, String outputDirectory, String instanceFileName,
            String tableFileName, String mappingFileName, String manifestFileName,
            String formulaFileName, String renderingFileName, List tables) throws Exception {
        // A fresh document is built on each call, so repeated calls never carry elements over.
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = doc.createElement("config");
        doc.appendChild(root);
        // The order of these calls fixes the element order in the file: instance, table, mapping,
        // manifest, formula and rendering, followed by tables and measure.
        addFile(root, "instance", instanceFileName);
        addFile(root, "table", tableFileName);
        addFile(root, "mapping", mappingFileName);
        addFile(root, "manifest", manifestFileName);
        addFile(root, "formula", formulaFileName);
        addFile(root, "rendering", renderingFileName);
        Element tablesElem = doc.createElement("tables");
        // A null list is written as count 0. Only the number of tables is recorded, not their
        // contents.
        tablesElem.setAttribute("count", String.valueOf(tables == null ? 0 : tables.size()));
        root.appendChild(tablesElem);
        Measure measure = configFileHandler.getMeasure();
        // When the handler has no measure, the measure element is left out entirely rather than
        // written empty.
        if (measure != null) {
            Element measureElem = doc.createElement("measure");
            measureElem.setAttribute("namespace", measure.getNamespaceURI());
            measureElem.setAttribute("name", measure.getLocalName());
            root.appendChild(measureElem);
        }
        // Any config.xml already in that directory is overwritten, and the directory must already
        // exist for the write to succeed.
        File file = new File(outputDirectory, CONFIG_FILE_NAME);
        Transformer transformer = XMLUtils.createCopyTransformer();
        transformer.transform(new DOMSource(doc), new StreamResult(file));
        messageHandler.message("Config file written: " + file.getPath());
    }

    private void addFile(Element root, String name, String fileName) {
        if (fileName == null) {
            return;
        }
        Element elem = root.getOwnerDocument().createElement(name);
        // The file name is stored as element text; for example, a table name "book.xls" becomes
        // <table>book.xls</table>.
        elem.appendChild(root.getOwnerDocument().createTextNode(fileName));
        root.appendChild(elem);
    }
}
