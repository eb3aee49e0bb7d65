/*
 * Converts an XML document into delimiter-marked text. parse runs an XMLReader with this handler
 * installed, and each SAX event is checked by the SchemaVM. The output Writer receives the start
 * delimiter of each element the VM resolves, the text of simple-content or ur-typed elements, and
 * each end delimiter. Character data is gathered in textBuffer and flushed before the next start
 * or end tag, so the VM and the writer see each text run whole. The delimiters come from the same
 * SchemaCorpus lookups that NativeParser uses for matching. setWriter must be called before parse,
 * and parse resets the VM and restores the reader's previous handler when it finishes.
 */
package com.belnonex.xml.xsc;

import com.belnonex.xml.common.XMLHelper;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.LocatorImpl;


public final class NativeSerializer extends DefaultHandler {

    /**
     * Locator with no position, used whenever no parser-supplied locator is current.
     */
    private static final Locator emptyLocator = new LocatorImpl();

    /**
     * Holds the SAX attributes only during startElement; at other times it points at
     * emptyAttributes, so no parser-owned object is kept between callbacks.
     */
    private final AttrList attrList;
    private final Attributes emptyAttributes;
    private final XMLReader reader;
    private final StringBuffer textBuffer;
    private SchemaCorpus corpus;
    private SimpleTypeValidator typeValidator;
    private SchemaVM vm;
    private Writer output;
    private Locator locator;
    
    public NativeSerializer (final SchemaVM schemaVM) 
    throws NativeProcessorException {
        
        try {
            reader = XMLHelper.createXMLReader(true, false, false);
        } catch (SAXException e) {
            throw new NativeProcessorException(
                    NativeProcessorException.XML_PARSER_INSTANTIATION_FAILURE,
                    null, locator);
        }
        
        textBuffer = new StringBuffer();
        attrList = new AttrList();

        emptyAttributes = new AttributesImpl();
        attrList.setAttributes(emptyAttributes);

        output = null;
        
        init(schemaVM);
    }
    
    /**
     * Rebinds to another VM, taking its corpus and the corpus's simple type validator, and resets
     * all parse state; a null VM is rejected with code 4.
     */
    public void init(final SchemaVM newVM) 
    throws NativeProcessorException {

        if (newVM == null) {
            throw new NativeProcessorException(
                    NativeProcessorException.SCHEMA_VM_CANNOT_BE_NULL,
                    null, locator);
        }
        
        vm = newVM;
        corpus = newVM.getSchemaCorpus();
        typeValidator = corpus.getSimpleTypeValidator();

        reset();
    }

    /**
     * Clears the locator and pending text and resets the VM; it runs after every parse and
     * endDocument, so one serializer can be reused.
     */
    public void reset() {
        locator = emptyLocator;
        if (vm != null) {
            vm.reset();
        }
        textBuffer.delete(0, textBuffer.length());
    }
    
    public void setWriter(final Writer newWriter) {
        output = newWriter;
    }
    
    public void parse(InputSource source) 
    throws IOException, NativeProcessorException {

        // The reader's previous handler is saved so that the finally block can put it back.
        ContentHandler defaultHandler = reader.getContentHandler();
        reader.setContentHandler(this);
        try {
            reader.parse(source);
        } catch (SAXException e) {
            Exception innerException;
            if ((innerException = e.getException())
                    instanceof SchemaValidatorException) {
                throw new NativeProcessorException(
                        NativeProcessorException.SCHEMA_VALIDATOR_EXCEPTION,
                        null, locator);
            } else if (innerException instanceof IOException) {
                throw (IOException) innerException;
            } else if (innerException instanceof RuntimeException) {
                throw (RuntimeException) innerException;
            } else {
                throw new NativeProcessorException(
                        NativeProcessorException.SAX_ERROR,
                        new String[] {e.getMessage()}, locator);
            }
        } finally {
            reset();
            reader.setContentHandler(defaultHandler);
        }
    }    

    public void setDocumentLocator(final Locator documentLocator) {
        locator = documentLocator;
    }
    
    public void startDocument() throws SAXException {
        vm.startDocument();
    }
    
    public void startElement(final String uri, final String localName,
            final String qname, final Attributes attributes)
    throws SAXException {

        try {
            
            // Text collected before this tag belongs to the element that is still open, so it is
            // flushed before the VM moves on to the new element.
            int textLen = textBuffer.length();
            int currentElement;
            
            if (textLen > 0) {
                flushCharacters(textLen);
            }
            
            attrList.setAttributes(attributes);
    
            // The VM returns -1 for a start it does not resolve to an element; no delimiter is
            // written then, but the attributes are still reported.
            currentElement = vm.startElement(nullIfEmpty(uri), nullIfEmpty(localName), null, null);
            
            if (currentElement != -1) {
                writeStartDelimiter(currentElement);
            }
            
            int attrLen = attrList.size();
            
            // Attributes are reported in their SAX order between startAttributes and
            // endAttributes, with empty URIs and local names passed as null.
            vm.startAttributes();
            for (int attrIdx = 0; attrIdx < attrLen; attrIdx++) {
                vm.attribute(attrList.getUri(attrIdx), attrList.getLocalName(attrIdx),
                        attrList.getValue(attrIdx));
            }
            vm.endAttributes();
            
        } catch (SchemaValidatorException e) {
            throw new SAXException(e);
        } catch (IOException e) {
            throw new SAXException(e);
        } finally {
            attrList.setAttributes(emptyAttributes);
        }

    }
    
    public void characters(final char[] text, final int start,
            final int length) throws SAXException {
       
        // SAX may split one text run over several calls, so the pieces are only collected here.
        textBuffer.append(text, start, length);
        
    }

    public void endElement(final String uri, final String localName,
            final String qname) throws SAXException {

        try {
            
            int textLen = textBuffer.length();
            int endElement;
            
            if (textLen > 0) {
                
                flushCharacters(textLen);
            }
            
            // The element to close is taken from the VM rather than from the SAX names, and its
            // end delimiter is written only after the VM has accepted the end.
            endElement = vm.getCurrentElement();
            
            vm.endElement(endElement);
            
            writeEndDelimiter(endElement);

        } catch (SchemaValidatorException e) {
            throw new SAXException(e);
        } catch (IOException e) {
            throw new SAXException(e);
        }
        
    }
    
    public void endDocument() throws SAXException {
        
        try {
            
            // Text left after the root is given to the VM for validation but is not written.
            if (textBuffer.length() > 0) {

                vm.characters(textBuffer.toString());
            }
            
            vm.endDocument();
            
        } catch (SchemaValidatorException e) {
            throw new SAXException(e);
        } finally {
            reset();
        }
    }
    
    private void writeStartDelimiter(final int currentElement)
    throws IOException {
        
        String delimiter = null;
        int variant = corpus.getMyStartDelimVariantOfNativeType(corpus.getNativeTypeOfElem(currentElement));
        
        // A -1 variant means the native type has no start delimiter; only variant type 0 yields a
        // literal string to write.
        if (variant != -1) {
            
            switch(corpus.getTypeOfVariant(variant)) {
            case 0:
                delimiter = corpus.getNameValueOfVariant(variant);
                break;
            default:
                break;
            }

            if (delimiter != null) {
                output.write(delimiter);
            }
        }
    }
    
    private void writeEndDelimiter(final int currentElement)
    throws IOException {
        
        String delimiter = null;
        int variant = corpus.getMyEndDelimVariantOfNativeType(corpus.getNativeTypeOfElem(currentElement));
        // The -1 check keeps getTypeOfVariant from being asked about a missing variant; nothing is
        // written in that case.
        switch(variant == -1 ? -1 : corpus.getTypeOfVariant(variant)) {
        case 0:
            delimiter = corpus.getNameValueOfVariant(variant);
            break;
        default:
            break;
        }

        if (delimiter != null) {
            output.write(delimiter);
        }
    }

    
     
    
    private void flushCharacters(final int len)
    throws SchemaValidatorException, IOException {
        
        // The whole buffered run goes to the VM first. It is written only if the element now
        // current has content class 1 or ur-typed content, so text between child elements is
        // validated but not output.
        try {
            String str = textBuffer.toString();
            
            vm.characters(str);

            int flushElement = vm.getCurrentElement();
            if (corpus.getContentClassOfElem(flushElement) == 1
                    || corpus.isUrTypedElement(flushElement)) {
                int nativeType = corpus.getNativeTypeOfElem(flushElement);
                    writeText(str, corpus.getSimpleTypeOfElem(flushElement),
                            nativeType);
                
            }

            switch(corpus.getContentClassOfElem(flushElement)) {
            default:
                break;
            }
            
        } finally {
            // The buffer is emptied even when validation throws, so failed text never carries over
            // into the next element.
            textBuffer.delete(0, len);
        }

    }

    private void writeText(String atom, final int simpleType, final int nativeType) 
    throws IOException {
        String outStr = atom;

        // With a simple type, the validator's returned value is written instead of the raw text;
        // -1 means there is no simple type, and the text is written as received.
        if (simpleType != -1) {
            try {
                outStr = 
                    typeValidator.validate(atom, simpleType);
            } catch (SchemaValidatorException e) {
                // invalid text is written unchanged
            }
        }
        output.write(outStr);
    }

    /**
     * Example: "" and null both give null, while "a" gives "a".
     */
    private static String nullIfEmpty(String str) {
        return ((str == null || str.length() == 0) ? null : str);
    }

    static String nonEmptyOrNull(final String s) {
        return nullIfEmpty(s);
    }

    /**
     * View over the current SAX Attributes that turns empty attribute URIs and local names into
     * null for the VM.
     */
    private final class AttrList
    {
        private AttrList() {
            attributes = null;
        }

        private void setAttributes(Attributes atts) {
            attributes = atts;
        }

        int size() {
            return attributes.getLength();
        }

        String getUri(int i) {
            return nonEmptyOrNull(attributes.getURI(i));
        }

        String getLocalName(int i) {
            return nonEmptyOrNull(attributes.getLocalName(i));
        }

        String getValue(int i) {
            return attributes.getValue(i);
        }

        private Attributes attributes;
    }

}
