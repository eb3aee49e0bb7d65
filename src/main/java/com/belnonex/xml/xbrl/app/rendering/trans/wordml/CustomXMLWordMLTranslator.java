/*
 * Converts a rendering tree into a Word package, starting from a template loaded from the class
 * path, and turns each non-nil XBRL fact field into a content control bound by XPath to that fact
 * in its source instance. outputMappedWordFile resets per-run state, builds the main document part
 * and writes the package. outputField overrides the inherited field handler: for a fact field it
 * records the fact's instance and the store item id, then emits an sdt element whose namespace
 * map, XPath and alias come from the create* helpers. When a fact was bound, the instance is
 * afterwards embedded as a custom XML part with a properties part, relationships and content-type
 * entries. usedTags keeps each control's tag unique within one run.
 */
package com.belnonex.xml.xbrl.app.rendering.trans.wordml;

import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticField;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.FactField;
import com.belnonex.xml.xbrl.ooxml.embed.DefaultOOXMLFile;
import com.belnonex.xml.xbrl.ooxml.embed.OOXMLContent;
import com.belnonex.xml.xbrl.ooxml.embed.OOXMLContentTypeFile;
import com.belnonex.xml.xbrl.ooxml.embed.OOXMLDatastoreItemFile;
import com.belnonex.xml.xbrl.ooxml.embed.OOXMLFile;
import com.belnonex.xml.xbrl.ooxml.embed.OOXMLPart;
import com.belnonex.xml.xbrl.ooxml.embed.OOXMLRelationship;
import com.belnonex.xml.xbrl.ooxml.embed.OOXMLRelationshipFile;
import com.belnonex.xml.xbrl.rendering.wordmapping.WordMLTranslator;
import com.belnonex.xml.xbrl.rendering.wordmapping.WordMLUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * The conversion destination is Word file with the CustomXML tag.
 */
public class CustomXMLWordMLTranslator extends WordMLTranslator {
    /**
     * Tags already given to content controls in the current run. The set is created at the start
     * of outputMappedWordFile and set to null after writing, and outputField uses it without a
     * null check.
     */
    private Set usedTags;
    /**
     * Instance owning the most recently bound fact; it stays null when no fact field was bound,
     * and embedding is then skipped.
     */
    private Instance sourceInstance;
    /**
     * Id written into every dataBinding and into the datastore properties part, which ties the
     * bindings to the embedded data.
     */
    private String storeItemId;
    
    /** Constructor */
    public CustomXMLWordMLTranslator() {
    }
    
    /**
     * Get the word template file from the jar, then add the rendering html result as the main word document.
     */
    public void outputMappedWordFile(StaticElement root, OutputStream out) throws IOException, SAXException,
            TransformerException, XBRLProcessorException {
        // Resetting here lets a translator be reused, starting each run with no tags and no
        // instance.
        usedTags = new HashSet();
        sourceInstance = null;
        
        InputStream is = WordMLTranslator.class.getResourceAsStream("template.docx");
        OOXMLContent target = new OOXMLContent(is);

        Document mainDoc = createWordDocument(root);
        // The generated document is added under the same part name as the template's main document
        // part.
        OOXMLPart mainPart = target.getPartByContentType("application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml");
        OOXMLPart mainXMLfile = new DefaultOOXMLFile(mainPart.getPartName(), new DOMSource(mainDoc));
        target.addPart(mainXMLfile);
        
        // Reached only when outputField bound at least one fact.
        if(sourceInstance != null) {
            // Embed the XBRL info into the word file
            String sourceSystemID = sourceInstance.getSystemId();
            try {
                // The system id is switched to its .xml form while the instance is embedded. The
                // finally block restores it even if embedding throws, so the caller's instance
                // keeps its name.
                sourceInstance.setSystemId(toXmlFileName(sourceSystemID));
                OOXMLXBRLEmbedder embedder = new OOXMLXBRLEmbedder();
                embedder.embedXBRLIntoOOXML(sourceInstance, target);
                
                // Modify the information like the below
                // <Default Extension="xml" ContentType="application/xml" />
                // <Override PartName="/customXml/item1.xml" ContentType="application/vnd.openxmlformats-officedocument.custom-.xml" />
                OOXMLFile instXMLFile = embedder.getOOXMLFileByXBRLDocument(sourceInstance);
                OOXMLContentTypeFile ctFile = target.getContentTypeFile();
                // Drops the instance part's override entry, so its content type falls to the
                // default xml entry shown in the comment above.
                ctFile.removeOverrideContentType(instXMLFile.getPartName());
                
                String instXMLPartName = instXMLFile.getPartName();
                
                // prop part
                String propPartName = getInstancePropertyPartName(instXMLFile);
                // The properties part sits next to the instance part; for example,
                // "customXml/item1.xml" gets "customXml/propitem1.xml".
                OOXMLDatastoreItemFile itemFile = new OOXMLDatastoreItemFile(propPartName, storeItemId);
                itemFile.addSchemaRefURI("http://www.xbrl.org/2003/instance");
                target.addPart(itemFile);
                
                OOXMLRelationshipFile instRelationshipFile = new OOXMLRelationshipFile(instXMLPartName);
                // The instance part links to its properties part by file name only, that is,
                // relative to the instance part.
                instRelationshipFile.addRelationship(new OOXMLRelationship("rId1",
                        "http://schemas.openxmlformats.org/officeDocument/2006/relationships/customXmlProps",
                        URIUtils.getFileName(propPartName), false));
                target.addRelationship(instRelationshipFile);
                
                ctFile.addOverrideContentType(propPartName,
                        "application/vnd.openxmlformats-officedocument.customXmlProperties+xml");
                // <Relationship Id="customXmlId1" Type="http://schemas.openxmlformats.org/officeDocument/2006/relationships/customXml" Target="/customXml/item1.xml" TargetMode="Internal"/>
                target.getRelationshipForPart(mainXMLfile.getPartName())
                        .addRelationship(new OOXMLRelationship("customXmlId1",
                        "http://schemas.openxmlformats.org/officeDocument/2006/relationships/customXml",
                        new StringBuffer().append("/").append(instXMLPartName).toString(), false));
            } finally {
                sourceInstance.setSystemId(sourceSystemID);
            }
        }
                
        // write out
        target.write(out);
        usedTags = null;
    }
    
    /**
     * Inserts "prop" in front of the part's file name: "customXml/item1.xml" gives
     * "customXml/propitem1.xml", and "item1.xml", which has no slash, gives "propitem1.xml".
     */
    protected String getInstancePropertyPartName(OOXMLPart instancePart) {
        String instPartName = instancePart.getPartName();
        int n = instPartName.lastIndexOf('/');
        if(n == -1) {
            return new StringBuffer().append("prop").append(instPartName).toString();
        } else {
            return new StringBuffer().append(instPartName.substring(0, n+1)).append("prop").append(instPartName.substring(n+1)).toString();
        }
    }
    
    /**
     * Replaces the text after the last dot with .xml, or appends .xml when there is no dot:
     * "inst.xbrl" gives "inst.xml", and "inst" gives "inst.xml".
     */
    private String toXmlFileName(String sysId) {
        int index = sysId.lastIndexOf('.');
        if(index == -1) {
            return new StringBuffer().append(sysId).append(".xml").toString();
        } else {
            return new StringBuffer().append(sysId.substring(0, index)).append(".xml").toString();
        }
    }
    
    protected void outputField(Element wmlParent, StaticField field) {
        // Non-fact fields, facts without info or item, and nil items fall back to the inherited
        // plain output.
        if(! (field instanceof FactField)) {
            super.outputField(wmlParent, field);
            return;
        }
        FactField factField = (FactField)field;
        if(factField.getFactInfo() == null || factField.getFactInfo().getItem() == null ||
                factField.getFactInfo().getItem().isNil()) {
            super.outputField(wmlParent, field);
            return;
        }
        
        Document document = wmlParent.getOwnerDocument();
        Item item = factField.getFactInfo().getItem();
        // Overwritten by every bound fact, so embedding uses the instance of the last one. It must
        // be set before createXPathAttr, which reads it.
        sourceInstance = item.getOwnerInstance();
        storeItemId = createStoreItemId();
        String prefixMapping = createNSMapAttr(item);        
        String xpath = createXPathAttr(item);
        String alias = createAlias(item);
        
        Element sdt = WordMLUtils.createWordMLElement(document, "sdt");
        wmlParent.appendChild(sdt);
        Element sdtPr = WordMLUtils.createWordMLElement(document, "sdtPr");
        sdt.appendChild(sdtPr);

        Element dataBinding = WordMLUtils.createWordMLElement(document, "dataBinding");
        sdtPr.appendChild(dataBinding);
        WordMLUtils.setWordMLAttr(dataBinding, "prefixMapping", prefixMapping);
        WordMLUtils.setWordMLAttr(dataBinding, "xpath", xpath);
        WordMLUtils.setWordMLAttr(dataBinding, "storeItemID", storeItemId);
        String tag;
        // The tag is the element's local name plus the first unused counter; for example, the
        // first Sales fact gets "Sales0" and the second gets "Sales1".
        for(int tagIndex=0; true; tagIndex++) {
            tag = new StringBuffer().append(item.getElementDecl().getName()).append(tagIndex).toString();
            if(! usedTags.contains(tag)) {
                usedTags.add(tag);
                break;
            }
        }

        Element aliasElement = WordMLUtils.createWordMLElement(document, "alias");
        sdtPr.appendChild(aliasElement);
        WordMLUtils.setValAttr(aliasElement, alias);
        Element tagElement = WordMLUtils.createWordMLElement(document, "tag");
        sdtPr.appendChild(tagElement);
        WordMLUtils.setValAttr(tagElement, tag);
        // An empty text element in the properties marks the control as plain text under
        // WordprocessingML.
        Element textElement = WordMLUtils.createWordMLElement(document, "text");
        sdtPr.appendChild(textElement);

        Element sdtContent = WordMLUtils.createWordMLElement(document, "sdtContent");
        sdt.appendChild(sdtContent);
        Element run = WordMLUtils.createRunElement(document);
        sdtContent.appendChild(run);
        // The fact's value as given becomes the control's initial content.
        run.appendChild(WordMLUtils.createTextElement(document, item.getSpecifiedValue()));
    }

    /**
     * xmlns:xbrli='http://www.xbrl.org/2003/instance' xmlns:t='http://sample/2003-10-01'
     */
    protected String createNSMapAttr(Item item) {
        Instance instance = item.getOwnerInstance();
        // Keyed by prefix, so namespaces sharing a prefix collapse to one entry. The instance
        // namespace is always included, and the loop adds the namespace of the item and of each
        // UserElement ancestor.
        Map map = new HashMap(3);
        map.put(instance.getNamespacePrefix("http://www.xbrl.org/2003/instance"), "http://www.xbrl.org/2003/instance");
        InstanceElement e = item;
        while(e instanceof UserElement) {
            ElementDecl decl = ((UserElement)e).getElementDecl();
            map.put(instance.getNamespacePrefix(decl.getNamespace()), decl.getNamespace());
            e = e.getParent();
        }
        
        // output
        StringBuffer sb = new StringBuffer();
        // Entries come out in HashMap order, so the attribute order can vary; an empty prefix is
        // written as a default xmlns declaration.
        Iterator iter = map.entrySet().iterator();
        while(iter.hasNext()) {
            Map.Entry entry = (Map.Entry)iter.next();
            String prefix = (String)entry.getKey();
            String namespace = (String)entry.getValue();
            if(sb.length() > 0) {
                sb.append(' ');
            }
            if(prefix.length() > 0) {
                sb.append(new StringBuffer().append("xmlns:").append(prefix).append("='").append(namespace).append("'").toString());
            } else {
                sb.append(new StringBuffer().append("xmlns='").append(namespace).append("'").toString());
            }
        }
        return sb.toString();
    }

    /**
     * /xbrli:xbrl/t:ItemName[@contextRef='ContextID']
     */
    protected String createXPathAttr(Item item) {
        String prefix;
        String name;
        // One step is collected per element, from the item up to the root, and non-user elements
        // are written as "xbrl" with the instance namespace prefix. The steps are then joined
        // root-first and a contextRef predicate is added. For example, item t:Sales in context C1
        // directly under the root gives /xbrli:xbrl/t:Sales[@contextRef='C1'].
        List nodeNames = new ArrayList();
        InstanceElement e = item;
        while(e != null) {
            StringBuffer nodeName = new StringBuffer();
            nodeName.append('/');
            if(e instanceof UserElement) {
                ElementDecl decl = ((UserElement)e).getElementDecl();
                prefix = sourceInstance.getNamespacePrefix(decl.getNamespace());
                name = decl.getName();
            } else {
                prefix = sourceInstance.getNamespacePrefix("http://www.xbrl.org/2003/instance");
                name = "xbrl"; // the root node name
            }
            if(prefix.length() > 0) {
                nodeName.append(prefix);
                nodeName.append(':');
            }
            nodeName.append(name);
            nodeNames.add(nodeName.toString());
            // The walk ends at the root element or when getParent returns null.
            if(e.getElementType() == InstanceElement.ELEMENT_TYPE_ROOT) {
                break;
            }
            e = e.getParent();
        }
        // output
        StringBuffer sb = new StringBuffer();
        int size = nodeNames.size();
        for(int i=0; i<size; i++) {
            sb.append((String)nodeNames.get(size-i-1));
        }
        sb.append(new StringBuffer().append("[@contextRef='").append(item.getContext().getId()).append("']").toString());
        return sb.toString();
    }
    
    protected String createAlias(Item item) {
        // Tries the standard label in the default locale's language first, then the first label
        // found through the label link. If neither exists it uses prefix:name, such as "t:Sales".
        ElementDecl decl = item.getElementDecl();
        Label label = decl.getStandardLabel(Locale.getDefault().getLanguage());
        if(label == null) {
            LinkModelList models = decl.getResourceLinkModels((short) 4, 
                    ResourceLink.FILTER_RESOLVING_AND_ORDERING, "http://www.xbrl.org/2003/role/link",
                    "http://www.xbrl.org/2003/role/label");
            if(models.size() > 0) {
                label = (Label)((ResourceLinkModel)models.get(0)).getResource();
            }
        }
        return label != null ? label.getLabelElementsAsString() : new StringBuffer().append(decl.getPrefix()).append(":").append(decl.getName()).toString(); 
    }


    protected String createStoreItemId() {
        // A fixed value, so every run and every control share the same store item id.
        return "{A5566E5B-6220-4F8C-BB50-CB2E486681CB}";
    }

}
