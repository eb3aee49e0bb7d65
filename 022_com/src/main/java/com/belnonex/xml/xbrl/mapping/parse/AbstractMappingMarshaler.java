/*
 * Converts a RootMapping to and from an XML document whose mappingRoot element holds two
 * data-information elements, a converterDefinition list and a recursive mappingDefinition tree.
 * Both directions first call initMapDataMarshaler with the from and to type ids, so
 * getFromDataMarshaler and getToDataMarshaler return the marshalers for those types. Each model
 * object is then written or read by the PartialMarshaler that the matching manager picks.
 * Converters are handled before mappings, because mappings point to converters through ids kept in
 * converterIds. That map is filled during one save or load and cleared at its start and end.
 */
package com.belnonex.xml.xbrl.mapping.parse;

import com.belnonex.xml.xbrl.mapping.model.DefaultRepeatMapping;
import com.belnonex.xml.xbrl.mapping.model.DefaultRootMapping;
import com.belnonex.xml.xbrl.mapping.model.DefaultSingleMapping;
import com.belnonex.xml.xbrl.mapping.model.MapDataInformation;
import com.belnonex.xml.xbrl.mapping.model.MapValueConverter;
import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.MappingContainer;
import com.belnonex.xml.xbrl.mapping.model.RepeatMapLocation;
import com.belnonex.xml.xbrl.mapping.model.RepeatMapping;
import com.belnonex.xml.xbrl.mapping.model.RootMapping;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.model.SingleMapping;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public abstract class AbstractMappingMarshaler implements MappingParser {
    public static final String ELEMENT_MAPPING_ROOT       = "mappingRoot";
    public static final String ELEMENT_MAPPING_DEFINITION = "mappingDefinition";
    public static final String ELEMENT_MAPPING            = "mapping";
    public static final String ELEMENT_REPEAT_MAPPING     = "repeatMapping";
    public static final String ELEMENT_CONVERTERS         = "converterDefinition";
    public static final String ATTR_FROM                  = "from";
    public static final String ATTR_TO                    = "to";
    public static final String ATTR_ID                    = "id";
    public static final String ATTR_CONVERTER             = "converter";


    // converter -> id while saving, id -> converter while loading
    private Map converterIds = new HashMap();


    /**
     * Fallback manager for single map locations, used when a location manager exists but finds no
     * marshaler of its own.
     */
    protected abstract PartialMarshalerManager getCommonMapLocationMarshalerManager();

    protected abstract PartialMarshalerManager getConverterMarshalerManager();

    /**
     * Only meaningful after initMapDataMarshaler has run for the current save or load.
     */
    protected abstract MapDataMarshaler getFromDataMarshaler();

    protected abstract MapDataMarshaler getToDataMarshaler();

    /**
     * Must pick the from and to data marshalers for the given type ids, or throw when an id is not
     * supported.
     */
    protected abstract void initMapDataMarshaler(final String fromType, final String toType)
        throws MappingParseException;


    /**
     * @see com.belnonex.xml.xbrl.mapping.parse.MappingParser#saveMappingDefinition(com.belnonex.xml.xbrl.mapping.model.RootMapping, javax.xml.transform.Result)
     */
    public void saveMappingDefinition(final RootMapping root,
        final Result output)
            throws MappingParseException {

        // Builds the whole DOM first, so a model error surfaces before anything is written to
        // output.
        Document doc = saveMappingDefinition(root);

        // A copy transformer serialises the DOM unchanged into whatever Result the caller
        // supplies.
        Transformer trans = XMLUtils.createCopyTransformer();

        try {
            trans.transform(new DOMSource(doc), output);

        } catch (TransformerException e) {
            // Wraps TransformerException so callers only deal with MappingParseException.
            throw new MappingParseException("Transform failed", e);
        }
    }

    /**
     * @see com.belnonex.xml.xbrl.mapping.parse.MappingParser#saveMappingDefinition(com.belnonex.xml.xbrl.mapping.model.RootMapping)
     */
    public Document saveMappingDefinition(final RootMapping root)
        throws MappingParseException {

        // Drops ids left over from an earlier call before new converter ids are assigned.
        converterIds.clear();
        // Selects the type-specific marshalers; an unsupported type id throws here, before any
        // document is built.
        initMapDataMarshaler(
            root.getFromMapDataInformation().getId(),
            root.getToMapDataInformation().getId());


        Document doc = XMLUtils.createDocumentBuilder().newDocument();
        Element rootElement = doc.createElement(ELEMENT_MAPPING_ROOT);
        doc.appendChild(rootElement);

        // add attributes
        rootElement.setAttribute(ATTR_FROM, root.getFromMapDataInformation().getId());
        // loadMappingDefinition reads these two attributes back to select the same data
        // marshalers.
        rootElement.setAttribute(ATTR_TO,   root.getToMapDataInformation().getId());


        // set data information elements
        marshalMapDataInformation(rootElement, root);

        // set converter elements
        Element converterElement =
                doc.createElement(ELEMENT_CONVERTERS);
        // The converter list is appended and filled before the mapping tree, because
        // marshalSingleMapping looks up converter ids that marshalConverters stores.
        rootElement.appendChild(converterElement);
        marshalConverters(converterElement, root);

        // set root mapping element
        Element mappingElement =
                doc.createElement(ELEMENT_MAPPING_DEFINITION);
        rootElement.appendChild(mappingElement);
        // Walks the root's children recursively and writes mapping and repeatMapping elements.
        marshalMappingContainer(mappingElement, root);


        // Clears the map again so it does not keep references to the model's converters after the
        // save.
        converterIds.clear();

        return doc;
    }

    /**
     * Appends the from information element before the to information element; unmarshalRootMapping
     * later takes the first two element children of mappingRoot in that order.
     */
    private void marshalMapDataInformation(final Element rootElement,
                                           final RootMapping root) {

        MapDataInformation fromInfo =
            root.getFromMapDataInformation();
        MapDataInformation toInfo =
            root.getToMapDataInformation();


        // set "from"
        PartialMarshalerManager fromManager =
            getFromDataMarshaler().getInformationMarshalerManager();
        // A null manager, or no marshaler for the object, means nothing is written for that side.
        PartialMarshaler fromMarshaler =
            fromManager != null ? fromManager.getMarshalerForObject(fromInfo) : null;
        if (fromMarshaler != null) {
            rootElement.appendChild(
                fromMarshaler.marshal(
                    fromManager, rootElement.getOwnerDocument(), fromInfo, null));
        }

        // set "to"
        PartialMarshalerManager toManager =
            getToDataMarshaler().getInformationMarshalerManager();
        PartialMarshaler toMarshaler =
            toManager != null ? toManager.getMarshalerForObject(toInfo) : null;
        if (toMarshaler != null) {
            rootElement.appendChild(
                toMarshaler.marshal(
                    toManager, rootElement.getOwnerDocument(), toInfo, null));
        }

    }

    protected void marshalMappingContainer(final Element containerElement,
                                           final MappingContainer container) {
        // Children that are neither SingleMapping nor RepeatMapping are skipped silently.
        for (int i = 0, len = container.getChildCount(); i < len; i++) {
            Mapping child = container.getChild(i);
            if (child instanceof SingleMapping) {
                marshalSingleMapping(containerElement, (SingleMapping)child);
            } else if (child instanceof RepeatMapping) {
                marshalRepeatMapping(containerElement, (RepeatMapping)child);
            }
        }


    }

    protected void marshalSingleMapping(final Element containerElement,
                                        final SingleMapping mapping) {
        RootMapping root = mapping.getRootMapping();
        Document doc     = containerElement.getOwnerDocument();

        Element mappingElement = doc.createElement(ELEMENT_MAPPING);
        containerElement.appendChild(mappingElement);

        // true selects the from side and false the to side, the same flag used by setMapLocation
        // when loading.
        SingleMapLocation fromLocation = mapping.getMapLocation(true);
        SingleMapLocation toLocation   = mapping.getMapLocation(false);


        PartialMarshalerManager commonManager =
            getCommonMapLocationMarshalerManager();

        // set "from"
        PartialMarshalerManager fromManager =
            getFromDataMarshaler().getMapLocationMarshalerManager();
        PartialMarshaler fromMarshaler =
            fromManager != null ?
                    fromManager.getMarshalerForObject(fromLocation) : null;
        // The common manager is tried only when the type-specific manager exists but returns no
        // marshaler; a null manager skips the side entirely.
        if (fromMarshaler == null && fromManager != null) {
            fromMarshaler = commonManager.getMarshalerForObject(fromLocation);
        }
        if (fromMarshaler != null) {
            // The type-specific manager is passed on even when the marshaler came from the common
            // manager, along with the side's data information as context.
            mappingElement.appendChild(
                fromMarshaler.marshal(
                    fromManager, doc, fromLocation, root.getFromMapDataInformation()));
        }

        // set "to"
        PartialMarshalerManager toManager =
            getToDataMarshaler().getMapLocationMarshalerManager();
        PartialMarshaler toMarshaler =
            toManager != null ? toManager.getMarshalerForObject(toLocation) : null;
        if (toMarshaler == null && toManager != null) {
            toMarshaler = commonManager.getMarshalerForObject(toLocation);
        }
        if (toMarshaler != null) {
            mappingElement.appendChild(
                toMarshaler.marshal(
                    toManager, doc, toLocation, root.getToMapDataInformation()));
        }

        // set converter id
        MapValueConverter converter = mapping.getConverter();
        if (converter != null) {
            // Only converters that marshalConverters wrote have an id; a converter with no entry
            // gets no converter attribute.
            String id = (String)converterIds.get(converter);
            if (id != null) {
                mappingElement.setAttribute(ATTR_CONVERTER, id);
            }
        }
    }



    protected void marshalRepeatMapping(final Element containerElement,
                                        final RepeatMapping mapping) {
        RootMapping root = mapping.getRootMapping();
        Document doc     = containerElement.getOwnerDocument();

        // Repeat mappings carry no converter attribute and have no fallback to the common location
        // manager, unlike single mappings.
        Element mappingElement = doc.createElement(ELEMENT_REPEAT_MAPPING);
        containerElement.appendChild(mappingElement);

        RepeatMapLocation fromLocation = mapping.getRepeatMapLocation(true);
        RepeatMapLocation toLocation   = mapping.getRepeatMapLocation(false);


        // set "from"
        PartialMarshalerManager fromManager =
            getFromDataMarshaler().getRepeatMapLocationMarshalerManager();
        PartialMarshaler fromMarshaler =
            fromManager != null ?
                    fromManager.getMarshalerForObject(fromLocation) : null;

        // The location elements are appended before the recursive call, so nested mapping elements
        // follow them inside repeatMapping.
        if (fromMarshaler != null) {
            mappingElement.appendChild(
                fromMarshaler.marshal(
                    fromManager, doc, fromLocation, root.getFromMapDataInformation()));
        }

        // set "to"
        PartialMarshalerManager toManager =
            getToDataMarshaler().getRepeatMapLocationMarshalerManager();
        PartialMarshaler toMarshaler =
            toManager != null ? toManager.getMarshalerForObject(toLocation) : null;

        if (toMarshaler != null) {
            mappingElement.appendChild(
                toMarshaler.marshal(
                    toManager, doc, toLocation, root.getToMapDataInformation()));
        }

        // marshal children recursively
        marshalMappingContainer(mappingElement, mapping);


    }

    protected void marshalConverters(final Element containerElement,
                                     final RootMapping root) {
        Document doc   = containerElement.getOwnerDocument();
        // Unlike the location managers, this manager is used without a null check, so
        // getConverterMarshalerManager must not return null.
        PartialMarshalerManager converterManager =
            getConverterMarshalerManager();


        // Converters are numbered by their index in the root's list, so the third converter gets
        // the id conv2; a converter with no marshaler is skipped and leaves a gap in the
        // numbering.
        for (int i = 0, len = root.getConverterCount(); i < len; i++) {
            MapValueConverter converter = root.getConverter(i);

            PartialMarshaler conMarshaler =
                converterManager.getMarshalerForObject(converter);

            if (conMarshaler != null) {
                Element converterElement =
                    conMarshaler.marshal(converterManager, doc, converter, null);
                containerElement.appendChild(converterElement);

                // set a converter id
                String conId = "conv" + i;
                converterElement.setAttribute(ATTR_ID, conId);
                // Keyed by the converter object, which marshalSingleMapping uses to find the id
                // for each mapping.
                converterIds.put(converter, conId);
            }
        }


    }


    /**
     * @see com.belnonex.xml.xbrl.mapping.parse.MappingParser#loadMappingDefinition(javax.xml.transform.Source)
     */
    public RootMapping loadMappingDefinition(final Source source)
        throws MappingParseException {


        // Stream sources are parsed straight into a DOM; the source's ids, byte stream and reader
        // are copied into a SAX InputSource.
        if (source instanceof StreamSource) {
            StreamSource stream    = (StreamSource)source;
            DocumentBuilder  build = XMLUtils.createDocumentBuilder();
            InputSource inputSource = new InputSource();
            inputSource.setSystemId(stream.getSystemId());
            inputSource.setPublicId(stream.getPublicId());
            inputSource.setByteStream(stream.getInputStream());
            inputSource.setCharacterStream(stream.getReader());

            try {
                Document doc = build.parse(inputSource);
                return loadMappingDefinition(doc);

            } catch (SAXException e) {
                // SAX and I/O errors are both wrapped so callers only see MappingParseException.
                throw new MappingParseException(e);
            } catch (IOException e) {
                throw new MappingParseException(e);
            }

        } else if (source instanceof DOMSource) {
            DOMSource domSource = (DOMSource)source;

            // A DOMSource must already hold a whole Document; a null node or a node of any other
            // type is rejected with the same message.
            if (domSource.getNode() == null) {
                throw new MappingParseException("DOMSource must have a document node");
            }

            if (domSource.getNode().getNodeType() != Node.DOCUMENT_NODE) {
                throw new MappingParseException("DOMSource must have a document node");
            }

            return loadMappingDefinition((Document)domSource.getNode());

        } else {
            // Any other Source kind is copied through a transformer into an empty DOMResult, and
            // the resulting node is used as the Document.
            Transformer trans = XMLUtils.createCopyTransformer();
            DOMResult result = new DOMResult();
            try {
                trans.transform(source, result);

                return loadMappingDefinition((Document)result.getNode());

            } catch (TransformerException e) {
                throw new MappingParseException(e);
            }
        }

    }

    /**
     * @see com.belnonex.xml.xbrl.mapping.parse.MappingParser#loadMappingDefinition(org.w3c.dom.Document)
     */
    public RootMapping loadMappingDefinition(final Document doc)
        throws MappingParseException {

        // Clears converters left over from an earlier call so ids are resolved only against this
        // document.
        converterIds.clear();

        Element rootElement = doc.getDocumentElement();
        if (rootElement == null) {
            throw new MappingParseException("Document node does have a root element");
        }

        // getLocalName is null for nodes built without namespace support; all later name checks
        // rely on local names.
        if (rootElement.getLocalName() == null) {
            throw new MappingParseException("XML nodes must be namespace-aware");
        }

        // Throws unless the document element's local name is mappingRoot.
        checkElementName(rootElement, ELEMENT_MAPPING_ROOT);

        // init marshaler by fromData and toData
        initMapDataMarshaler(
            rootElement.getAttribute(ATTR_FROM), rootElement.getAttribute(ATTR_TO));

        // A null result means the from or to information could not be read; the caller then gets
        // null, not an exception.
        RootMapping root = unmarshalRootMapping(rootElement);
        if (root == null) {
            return null;
        }

        // load child
        NodeList converterDef = XMLUtils.getChildElementsByTagNameNS(rootElement, null, ELEMENT_CONVERTERS);
        // Only the first converterDefinition child is read, and it is read before the mappings so
        // converter ids can be resolved.
        if (converterDef.getLength() > 0) {
            unmarshalConverters(root, (Element)converterDef.item(0));
        }

        NodeList mappingDef = XMLUtils.getChildElementsByTagNameNS(rootElement, null, ELEMENT_MAPPING_DEFINITION);
        // Only the first mappingDefinition child is read; its mappings are added directly under
        // the root mapping.
        if (mappingDef.getLength() > 0) {
            unmarshalMappingContainer(root, (Element)mappingDef.item(0));
        }

        // Clears the map so it holds no converters from this document after the load.
        converterIds.clear();


        return root;
    }

    private RootMapping unmarshalRootMapping(final Element rootElement)
        throws MappingParseException {


        NodeList children = rootElement.getChildNodes();
        Element fromElement = null;
        Element toElement   = null;
        // Takes the first two element children of mappingRoot as the from and to information, in
        // the order that marshalMapDataInformation writes them; text and other nodes are skipped.
        for (int i = 0, len = children.getLength(); i < len; i++) {
            Node child = children.item(i);

            if (child.getNodeType() == Node.ELEMENT_NODE) {
                if (fromElement == null) {
                    fromElement = (Element)child;
                } else if (toElement == null) {
                    toElement = (Element)child;
                    break;
                }
            }

        }

        // Fewer than two element children means the document has no usable data information.
        if ((fromElement == null) || (toElement == null)) {
            return null;
        }

        MapDataInformation fromInfo = null;
        MapDataInformation toInfo   = null;

        // unmarshal from information
        PartialMarshalerManager fromManager =
            getFromDataMarshaler().getInformationMarshalerManager();
        PartialMarshaler fromMarshaler =
            fromManager != null ?
                    fromManager.getMarshalerForElement(fromElement) : null;

        if (fromMarshaler != null) {
                fromInfo = (MapDataInformation)fromMarshaler.unmarshal(
                    fromManager, fromElement, null);
        }

        // unmarshal to information
        PartialMarshalerManager toManager =
            getToDataMarshaler().getInformationMarshalerManager();
        PartialMarshaler toMarshaler =
            toManager != null ? toManager.getMarshalerForElement(toElement) : null;

        if (toMarshaler != null) {
                toInfo = (MapDataInformation)toMarshaler.unmarshal(
                    toManager, toElement, null);
        }

        // Either side lacking a marshaler, or a marshaler returning null, makes the whole load
        // return null.
        if ((fromInfo == null) || (toInfo == null)) {
            return null;
        }

        return new DefaultRootMapping(fromInfo, toInfo);
    }

    protected void unmarshalConverters(final RootMapping root,
                                       final Element containerElement)
        throws MappingParseException {

        PartialMarshalerManager converterManager =
            getConverterMarshalerManager();

        NodeList children = containerElement.getChildNodes();

        // Non-element children such as whitespace text are skipped; elements with no matching
        // marshaler are ignored.
        for (int i = 0, len = children.getLength(); i < len; i++) {
            Node child = children.item(i);
            if (child.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Element element = (Element)child;


            PartialMarshaler conMarshaler =
                converterManager.getMarshalerForElement(element);

            if (conMarshaler != null) {
                MapValueConverter converter =
                    (MapValueConverter)conMarshaler.unmarshal(converterManager, element, null);

                // Converters are added to the root in document order.
                root.addConverter(converter);

                // get id and store
                String conId = element.getAttribute(ATTR_ID);
                // The id attribute maps back to the converter; unmarshalSingleMapping resolves
                // mapping converter attributes through this entry.
                converterIds.put(conId, converter);
            }
        }
    }



    protected void unmarshalMappingContainer(final MappingContainer container,
                                             final Element containerElement)
        throws MappingParseException {

        NodeList children = containerElement.getChildNodes();

        for (int i = 0, len = children.getLength(); i < len; i++) {
            Node child = children.item(i);
            if (child.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Element element = (Element)child;

            // Dispatch is by local name only, so elements with any other name are ignored.
            if (ELEMENT_MAPPING.equals(element.getLocalName())) {
                unmarshalSingleMapping(container, element);

            } else if (ELEMENT_REPEAT_MAPPING.equals(element.getLocalName())) {
                unmarshalRepeatMapping(container, element);
            }
        }
    }

    private void unmarshalSingleMapping(final MappingContainer container,
                                        final Element mappingElement)
        throws MappingParseException {

        RootMapping root = container.getRootMapping();

        DefaultSingleMapping mapping = new DefaultSingleMapping();

        NodeList children = mappingElement.getChildNodes();
        Element fromChild = null;
        Element toChild   = null;

        // As in the root, the first two element children are taken as the from and to locations.
        for (int i = 0, len = children.getLength(); i < len; i++) {
            Node child = children.item(i);
            if (child.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Element element = (Element)child;

            if (fromChild == null) {
                fromChild = element;
            } else if (toChild == null) {
                toChild = element;
                break;
            }
        }

        // A mapping element with fewer than two element children is dropped without being added to
        // the container.
        if ((fromChild == null) ||
            (toChild == null)) {
            return;
        }




        PartialMarshalerManager commonManager =
            getCommonMapLocationMarshalerManager();

        // unmarshal from location
        PartialMarshalerManager fromManager =
            getFromDataMarshaler().getMapLocationMarshalerManager();
        PartialMarshaler fromMarshaler =
            fromManager != null ?
                    fromManager.getMarshalerForElement(fromChild) : null;

        // Same fallback rule as saving: the common manager is asked only when the type-specific
        // manager exists but finds nothing.
        if (fromMarshaler == null && fromManager != null) {
            fromMarshaler = commonManager.getMarshalerForElement(fromChild);
        }

        if (fromMarshaler != null) {
            // The side's data information is passed as context so the location marshaler can
            // interpret the element.
            SingleMapLocation fromLocation =
                (SingleMapLocation)fromMarshaler.unmarshal(
                    fromManager, fromChild, root.getFromMapDataInformation());

            mapping.setMapLocation(true, fromLocation);
        }

        // unmarshal to location
        PartialMarshalerManager toManager =
            getToDataMarshaler().getMapLocationMarshalerManager();
        PartialMarshaler toMarshaler =
            toManager != null ? toManager.getMarshalerForElement(toChild) : null;

        if (toMarshaler == null && toManager != null) {
            toMarshaler = commonManager.getMarshalerForElement(toChild);
        }

        if (toMarshaler != null) {
            SingleMapLocation toLocation =
                (SingleMapLocation)toMarshaler.unmarshal(
                    toManager, toChild, root.getToMapDataInformation());

            mapping.setMapLocation(false, toLocation);
        }

        // get converter id
        String converterId = mappingElement.getAttribute(ATTR_CONVERTER);

        // An id with no entry in converterIds leaves the mapping without a converter.
        MapValueConverter converter = (MapValueConverter)converterIds.get(converterId);
        if (converter != null) {
            mapping.setConverter(converter);
        }


        // Added even when a location could not be unmarshalled, so the mapping may lack one side.
        container.addChild(mapping);

    }

    private void unmarshalRepeatMapping(final MappingContainer container,
                                        final Element mappingElement)
        throws MappingParseException {

        RootMapping root = container.getRootMapping();

        // Read like a single mapping but through the repeat-location managers, with no common
        // fallback and no converter.
        DefaultRepeatMapping mapping = new DefaultRepeatMapping();

        NodeList children = mappingElement.getChildNodes();
        Element fromChild = null;
        Element toChild   = null;

        for (int i = 0, len = children.getLength(); i < len; i++) {
            Node child = children.item(i);
            if (child.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Element element = (Element)child;

            if (fromChild == null) {
                fromChild = element;
            } else if (toChild == null) {
                toChild = element;
                break;
            }
        }

        // A repeat element with fewer than two element children is dropped together with any
        // nested mappings.
        if ((fromChild == null) ||
            (toChild == null)) {
            return;
        }



        // unmarshal from location
        PartialMarshalerManager fromManager =
            getFromDataMarshaler().getRepeatMapLocationMarshalerManager();
        PartialMarshaler fromMarshaler =
            fromManager != null ?
                    fromManager.getMarshalerForElement(fromChild) : null;

        if (fromMarshaler != null) {
            RepeatMapLocation fromLocation =
                (RepeatMapLocation)fromMarshaler.unmarshal(
                    fromManager, fromChild, root.getFromMapDataInformation());

            mapping.setRepeatMapLocation(true, fromLocation);
        }

        // unmarshal to location
        PartialMarshalerManager toManager =
            getToDataMarshaler().getRepeatMapLocationMarshalerManager();
        PartialMarshaler toMarshaler =
            toManager != null ? toManager.getMarshalerForElement(toChild) : null;

        if (toMarshaler != null) {
            RepeatMapLocation toLocation =
                (RepeatMapLocation)toMarshaler.unmarshal(
                    toManager, toChild, root.getToMapDataInformation());

            mapping.setRepeatMapLocation(false, toLocation);
        }


        // Added to the container before its children are read, so the nested mappings attach to an
        // object already in the tree.
        container.addChild(mapping);

        // Scans the same repeatMapping element again; its two location elements are skipped unless
        // their local name is mapping or repeatMapping.
        unmarshalMappingContainer(mapping, mappingElement);

    }

    private void checkElementName(final Element element,
                                  final String expectedName)
        throws MappingParseException {
        // Compares only the local name and ignores the namespace.
        if (!expectedName.equals(element.getLocalName())) {
            throw new MappingParseException(
                "Illegal element : " + element.getLocalName());
        }
    }

}
