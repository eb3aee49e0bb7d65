/*
 * Converts a ConfigProperties tree to and from XML, leaving subclasses to supply the streams and
 * to say whether they are closed afterwards. marshal builds a DOM rooted at a properties element,
 * adds property, arrayProperty and nested properties elements for each node, and serializes the
 * DOM with the transformer from XMLUtils.createCopyTransformer. unmarshal parses the stream and
 * rebuilds the tree from the same element names. Each call fetches its stream once; when
 * closeStreamAutomatically returns true, a finally block closes it whether or not the conversion
 * succeeded.
 */
package com.belnonex.xml.xbrl.util.property;

import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public abstract class XMLConfigPropertiesMarshaler implements ConfigPropertiesMarshaler {

    public void marshal(ConfigProperties props) throws MarshalException {
        OutputStream out;
        try {
            out = getOutputStream();
        } catch (IOException e) {
            throw new MarshalException(e);
        }
        // Fails before any XML is built when the subclass has no output stream, for example a
        // stream marshaler created with only an input.
        if(out == null)
            throw new MarshalException("OutputStream is null");

        Document document = XMLUtils.createDocumentBuilder().newDocument();
        Element rootElement = document.createElement("properties");
        document.appendChild(rootElement);
        
        writeProperties(props, document, rootElement);
        
        Transformer transformer = XMLUtils.createCopyTransformer();
        try {
            transformer.transform(new DOMSource(document), new StreamResult(out));
        } catch (TransformerException e) { 
            // 変換の失敗は MarshalException として通知する
            throw new MarshalException(e);
        } finally {
            // Close errors are swallowed so that they cannot replace a transformation failure or
            // spoil a successful write.
            if(closeStreamAutomatically()) {
                try {
                    out.close();
                } catch (IOException e) {
                    // do nothing
                }
            }
        }
    }

    /**
     * property を element へ変換し、appendChild する。
     * ConfigProperty の子に対して再帰的に呼び出される。
     */
    private void writeProperties(ConfigProperties props, Document document, Element parentElement) {
        // property の name キーからオブジェクトを探し、String を想定している。
        for(Iterator keys = props.getPropertyNames(); keys.hasNext(); ) {
            // Keys come from a TreeMap, so properties are written in sorted name order, and all
            // values of a node come before its child nodes.
            String name = (String)keys.next();
            Object propertyValue = props.getPropertyObject(name);
            if(propertyValue instanceof String[]) {
                // String[] のときは、arrayProperty とする
                Element arrayElement = document.createElement("arrayProperty");
                parentElement.appendChild(arrayElement);
                arrayElement.setAttribute("name", name);
                String[] value = (String[])propertyValue;
                int size = value.length;
                for (int i = 0; i < size; i++) {
                    // A null array element is written as an empty value element. readProperties
                    // turns empty content back into null, so an empty-string element also reads
                    // back as null.
                    String tmp = "";
                    if(value[i] != null) {
                        tmp = value[i];
                    }
                    Element valElement = document.createElement("value");
                    arrayElement.appendChild(valElement);
                    valElement.appendChild(document.createTextNode(tmp));
                }
            } else { // String の property
                // A null value is written as an empty value attribute, which readProperties skips,
                // so that key is absent after a round trip.
                String value = "";
                if(props.getProperty(name) != null)
                    value = props.getProperty(name);

                Element nodeElement = document.createElement("property");
                parentElement.appendChild(nodeElement);
                nodeElement.setAttribute("name", name);
                nodeElement.setAttribute("value", value);
            }
        }

        // 子供は properties 要素として再帰的に出力する
        for(Iterator chNames = props.getChildNames(); chNames.hasNext(); ) {
            String name = (String)chNames.next();
            ConfigProperties child = props.getChild(name);
            Element chElement = document.createElement("properties");
            // The child's key is kept in the name attribute; the root element has no name, because
            // the top node's data is written directly beneath it.
            chElement.setAttribute("name", name);
            parentElement.appendChild(chElement);
            writeProperties(child, document, chElement);
        }
    }

    public ConfigProperties unmarshal() throws MarshalException {
        InputStream in;
        try {
            in = getInputStream();
        } catch (IOException e) {
            throw new MarshalException(e);
        }
        if(in == null)
            throw new MarshalException("InputStream is null");

        DocumentBuilder builder = XMLUtils.createDocumentBuilder();
        try {
            Document document = builder.parse(in);
            Element rootElement = document.getDocumentElement();

            ConfigProperties props = new ConfigProperties();
            
            // The root element's own attributes are ignored; its children fill the returned
            // top-level node.
            readProperties(rootElement, props);

            return props;
        } catch (SAXException e) {
            throw new MarshalException(e);
        } catch (IOException e) {
            throw new MarshalException(e);
        } finally {
            // The input is closed here on parse failures as well as on success.
            if(closeStreamAutomatically()) {
                try {
                    in.close();
                } catch (IOException e) {
                    // do nothing
                }
            }
        }
    }

    private void readProperties(Element parentElement, ConfigProperties props) {
        // node が property タイプの element であれば、ConfigProperties に値として保存
        // arrayProperty は配列として保存し、properties は子供として再帰的に読み込む
        NodeList chList = parentElement.getChildNodes();
        for(int i = 0, size = chList.getLength(); i < size; i++) {
            Node chNode = chList.item(i);
            // Skips text, comment and other non-element nodes, such as the whitespace between
            // elements.
            if(chNode.getNodeType() != Node.ELEMENT_NODE)
                continue;
            if(chNode.getLocalName().equals("property")) {
                Element event = (Element)chNode;
                String name = event.getAttribute("name");
                String value = event.getAttribute("value");
                // getAttribute returns an empty string for a missing attribute, so a property
                // without a name or with an empty value is dropped.
                if(name == null || name.length() == 0 || value == null || value.length() == 0)
                    continue;
                props.setProperty(name, value);
            } else if(chNode.getLocalName().equals("arrayProperty")) {
                Element arrayElement = (Element)chNode;
                String name = arrayElement.getAttribute("name");
                // getElementsByTagName collects value elements at any depth below arrayProperty,
                // in document order.
                NodeList valueNode = arrayElement.getElementsByTagName("value");
                List values = new ArrayList();
                String currentValue;
                for(int j = 0, size2 = valueNode.getLength(); j < size2; j++) {
                    currentValue = XMLUtils.getElementContent((Element)valueNode.item(j));
                    if(currentValue.length() > 0)
                        values.add(currentValue);
                    else
                        values.add(null);
                }
                // Stored as a String[], so it has to be read back with getPropertyAsStringArray.
                props.setProperty(name, (String[])values.toArray(new String[values.size()]));
            } else if(chNode.getLocalName().equals("properties")) {
                Element event = (Element)chNode;
                // A nested properties element without a name attribute is stored under the
                // empty-string key.
                String name = event.getAttribute("name");
                ConfigProperties prop = new ConfigProperties();
                props.addChild(name, prop);
                readProperties(event, prop);
            }
        }
    }

    /**
     * 出力ストリームを取得する。
     * 外から呼んではならない。
     * @return 出力ストリーム
     */
    protected abstract OutputStream getOutputStream() throws IOException;

    /**
     * 入力ストリームを取得する。
     * 外から呼んではならない。
     * @return 入力ストリーム
     */
    protected abstract InputStream getInputStream() throws IOException;

    /**
     * このクラスがこのクラス自身のunmarshalまたはmarshal時にストリームを自動でclose
     * するかどうか調べる。
     * @return  ストリームを自動でclose するならtrue
     */
    protected abstract boolean closeStreamAutomatically();
}
