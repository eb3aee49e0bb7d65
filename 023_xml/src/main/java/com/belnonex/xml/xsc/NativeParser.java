/*
 * Reads delimiter-marked text under the control of a SchemaVM and reports the element structure it
 * finds as SAX events to an optional ContentHandler, while feeding the same starts, text and ends
 * to the VM. setSchemaVM must be called before parse, which wraps the source's character stream in
 * a PushbackReader, runs parseDocument and closes both readers. parseDocument loops on the VM's
 * acceptance answer: it either tries the candidate child elements by their start delimiters or
 * closes the current element by its end delimiter. The delimiters are literal strings looked up in
 * the SchemaCorpus from each element's native type, and matchAhead tests them against the input,
 * pushing back what does not match.
 */
package com.belnonex.xml.xsc;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;

import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public final class NativeParser {
    /**
     * vm and corpus are set together by setSchemaVM, and corpus is always the VM's own schema
     * corpus.
     */
    private SchemaVM vm;
    private SchemaCorpus corpus;
    private ContentHandler contentHandler;
    /**
     * Non-null only while parse runs; the finally block in parse sets it back to null.
     */
    private PushbackReader reader;
    /**
     * Scratch space that matchAhead reads candidate delimiter characters into before it compares
     * them or pushes them back.
     */
    private final char[] charBuffer;

    
    
    public NativeParser() {
        charBuffer = new char[256];
    }
    
    public void setSchemaVM(final SchemaVM newVM) {
        vm = newVM;
        corpus = newVM.getSchemaCorpus();
    }

    public void setContentHandler(final ContentHandler newContentHandler) {
        contentHandler = newContentHandler;
    }
    
    public void parse(final InputSource source)
    throws IOException, SchemaValidatorException {
        
        if (vm == null) {
            
        }
        
        Reader sourceReader;
        
        // Only a character stream is read; a source without one leaves sourceReader null, and
        // parse then returns without reading anything.
        if ((sourceReader = source.getCharacterStream()) == null) {
            
        }
        
        if (sourceReader != null) {
            // The pushback capacity must cover the most characters matchAhead unreads at once,
            // which is one delimiter's length.
            reader = new PushbackReader(sourceReader, 8192);
            try {
                parseDocument();
            } finally {
                // The wrapper's close failure is caught on its own so that the underlying source
                // reader is still closed.
                try {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    sourceReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                reader = null;
            }

        }
    }
    

    private void parseDocument()
    throws IOException, SchemaValidatorException {
        vm.reset();
        int nextElement = vm.getRootElement();
        int currentElement = nextElement;

        if (contentHandler != null) {
            try {
                contentHandler.startDocument();
            } catch (SAXException e) {
                return;
            }
        }
        
        // If the root's start delimiter is not at the head of the input, parsing stops after
        // startDocument, with no elements and no endDocument reported.
        if (!matchStartDelimiter(currentElement)) {
            return;
        }

        vm.startElement(nextElement);
        if (contentHandler != null) {
            try {
                contentHandler.startElement("", corpus.getNameOfElem(currentElement), corpus.getNameOfElem(currentElement), new AttributesImpl());
            } catch (SAXException e) {
                return;
            }
        }
        

        int prediction = -1;
        final Buffers.IntBuffer symbols = new Buffers.IntBuffer();
        String stringValue;
        boolean backtracked = false;
        // The loop ends when vm.getCurrentElement() returns -1 after an element has been closed.
        while (nextElement != -1) {

            // after a failed backtrack the current element is closed
            if (backtracked) {
                prediction = 2;
            } else {
                prediction = vm.getAcceptance();
            }
            
            backtracked = false;

            // Acceptance 0 and 1 both try to open a child and differ only when no candidate
            // matches: 0 throws, while 1 marks the element to be closed on the next pass.
            // Acceptance 2 closes the current element, and any other value changes nothing in this
            // pass.
            switch (prediction) {
            case 0:
            case 1:

                symbols.clear();
                // The VM fills symbols with the particles that may come next, and each particle's
                // term is a candidate element.
                int len = vm.getNextSubstanceParticles(symbols);

                int zomSymbol = -1;
                int idx;
                for (idx = 0; idx < len; idx++) {
                    zomSymbol = corpus.getTermOfParticle(symbols
                            .intAt(idx));

                    // Only terms of node type 513 are tried as elements; other terms are skipped
                    // without reading input.
                    if (corpus.getNodeType(zomSymbol) != 513) {
                        continue;
                    }

                    // A matching start delimiter is consumed by matchAhead, and the first match
                    // wins, so candidate order decides between delimiters that share a prefix.
                    // Example: with "<" listed before "<<" and input "<<x", the "<" candidate is
                    // chosen.
                    if (matchStartDelimiter(zomSymbol)) {
                        break;
                    }
                }

                // idx is below len only when the loop broke on a match, and zomSymbol then holds
                // the matched element.
                if (idx < len) {
                    nextElement = zomSymbol;

                    vm.startElement(nextElement);
                    if (contentHandler != null) {
                        try {
                            contentHandler.startElement("", corpus.getNameOfElem(nextElement), corpus.getNameOfElem(nextElement), new AttributesImpl());
                        } catch (SAXException e) {
                            return;
                        }
                    }

                    // An element of content class 1 or ur-typed content gets no children here. Its
                    // text up to the end delimiter is read and reported, and the element is closed
                    // at once, which makes its parent current again. Any other element stays open,
                    // so the next pass asks the VM about its children.
                    if (corpus.getContentClassOfElem(nextElement) == 1
                            || corpus.isUrTypedElement(nextElement)) {
                        stringValue = readUntilEndDelimiter(corpus.getNativeTypeOfElem(nextElement));
                        if (contentHandler != null) {
                            try {
                                contentHandler.characters(stringValue.toCharArray(), 0, stringValue.length());
                                contentHandler.endElement("", corpus.getNameOfElem(nextElement), corpus.getNameOfElem(nextElement));
                            } catch (SAXException e) {
                                return;
                            }
                        }

                        vm.characters(stringValue);
                        vm.endElement(nextElement);

                        nextElement = vm.getCurrentElement();
                    }
                } else {
                    if (prediction == 1) {
                        backtracked = true;
                    } else {
                        throw new IOException("No allowed element matches the input");
                    }
                }

                break;

            // Closing consumes the element's end delimiter when one is found; an element whose
            // native type gives no literal end delimiter closes without reading input.
            case 2:
                // At the end of input nothing is left to misalign, as in readUntilEndDelimiter.
                if (!matchEndDelimiter(nextElement) && reader.read() != -1) {
                    throw new IOException("Missing end delimiter of " + corpus.getNameOfElem(nextElement));
                }
                
                if (contentHandler != null) {
                    try {
                        contentHandler.endElement("", corpus.getNameOfElem(nextElement), corpus.getNameOfElem(nextElement));
                    } catch (SAXException e) {
                        return;
                    }
                }

                // After the handler's endElement, the VM closes the element, and whatever it then
                // reports as current becomes nextElement.
                vm.endElement(nextElement);
                nextElement = vm.getCurrentElement();

                break;
            default:
                break;
            }

        }
        
        // endDocument is reported only when the loop ends normally; each early return on a
        // SAXException skips it.
        if (contentHandler != null) {
            try {
                contentHandler.endDocument();
            } catch (SAXException e) {
                return;
            }
        }
    }


    /**
     * Collects characters one at a time until the literal end delimiter for nativeType is next in
     * the input, consuming that delimiter but leaving it out of the result. Example: with
     * delimiter ";" and input "abc;d", the result is "abc" and the reader is left at "d". End of
     * input ends the text without a delimiter, and a native type without a literal delimiter
     * yields "" and reads nothing.
     */
    private String readUntilEndDelimiter(final int nativeType)
    throws IOException {
        int variant = corpus.getMyEndDelimVariantOfNativeType(nativeType);
        
        String delimiter = null;
        // Only variant type 0 supplies a literal delimiter string; other types leave delimiter
        // null.
        switch (corpus.getTypeOfVariant(variant)) {
        case 0:
            delimiter = corpus.getNameValueOfVariant(variant);
            break;
        default:
            break;
        }
        
        if (delimiter != null && delimiter.length() != 0) {
            String strBuff = "";
            while (!matchAhead(delimiter, true)) {
                 int ch = reader.read();
                 if (ch == -1) {
                     break;
                 }
                 strBuff = strBuff + (char) ch;
            }
            
            return strBuff;   
        } 
        
        return "";
    }

    /**
     * True when the element's start delimiter is next in the input, in which case it is consumed.
     * An element with no start delimiter variant (-1), a non-literal variant or an empty delimiter
     * matches without reading input.
     */
    private boolean matchStartDelimiter(final int currentElement)
    throws IOException {

        int variant = corpus.getMyStartDelimVariantOfNativeType(corpus.getNativeTypeOfElem(currentElement));
        if (variant == -1) {
            return true;
        }
        
        String delimiter = null;
        switch (corpus.getTypeOfVariant(variant)) {
        case 0:
            delimiter = corpus.getNameValueOfVariant(variant);
            break;
        default:
            break;
        }
        
        if (delimiter != null && delimiter.length() != 0) {
            if (matchAhead(delimiter, true)) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }

    }

    /**
     * Works like matchStartDelimiter, but with the end delimiter variant of the element's native
     * type.
     */
    private boolean matchEndDelimiter(final int currentElement)
    throws IOException {
        int variant = corpus.getMyEndDelimVariantOfNativeType(corpus.getNativeTypeOfElem(currentElement));

        String delimiter = null;
        switch (corpus.getTypeOfVariant(variant)) {
        case 0:
            delimiter = corpus.getNameValueOfVariant(variant);
            break;
        default:
            break;
        }

        if (delimiter != null && delimiter.length() != 0) {
            if (matchAhead(delimiter, true)) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }

    }

    /**
     * Reads exactly str.length() characters and compares them with str; a short read, including
     * end of input, counts as no match. Example: str "</a>" against input "</b>x" reads four
     * characters, fails at index 2 and pushes all four back. With skip true a match leaves the
     * characters consumed, while with skip false the input is always restored.
     */
    private boolean matchAhead(final String str, final boolean skip)
    throws IOException {
        boolean ret = false;
        int len = str.length();
        int readLen = 0;

        try {
            if ((readLen = reader.read(charBuffer, 0, len)) == len) {
                int charsIndex = 0;

                while (charsIndex < len && charBuffer[charsIndex] == str.charAt(charsIndex)) {
                    charsIndex++;
                }

                if (charsIndex == len) {
                    ret = true;
                }
            }

        } finally {
            // consumed characters are kept only on a match that should be skipped
            if (readLen > 0) {
                if (!ret || !skip) {
                    reader.unread(charBuffer, 0, readLen);
                }
            }
        }

        return ret;
    }
}
