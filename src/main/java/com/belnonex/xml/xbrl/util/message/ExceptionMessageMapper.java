/*
 * Maps XBRL-related exceptions to user-supplied message text read from an XML file.
 * loadUserDefinedMessages parses the file and resets eight per-exception-type tables and their
 * default messages. It then fills them from the root's child elements and their map entries, and
 * finally collects extensions from any custom validation modules. getUserDefinedMessage later
 * picks a table by the exception's runtime type, looks up a key taken from the exception, and
 * falls back to that type's default. Lookups see whatever the last load left, and before any load
 * every lookup returns null.
 */
package com.belnonex.xml.xbrl.util.message;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionDataException;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.FormulaLinkException;
import com.belnonex.xml.xbrl.fris.FRISException;
import com.belnonex.xml.xbrl.frta.FRTAException;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLException;
import com.belnonex.xml.xbrl.service.validation.custom.CustomValidationModuleManager;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * クラス ExceptionMessageMapper は、例外エラーのメッセージを動的に変更することができる。
 * 例外エラーのメッセージを外部ファイルからロードし、
 * エラーに対応するメッセージを返す。
 *
 */
public class ExceptionMessageMapper {

    /**
     * Tag names of the root's child elements; each selects one message table and one default, e.g.
     * an XBRLProcessorException element fills processorMessages and processorDefault.
     */
    public final static String EXCEPTION_SPEC21_PROCESSING   = "XBRLProcessorException";
    public final static String EXCEPTION_SPEC21_DATA         = "XBRLDataException";
    public final static String EXCEPTION_DIMENSION_PROCESSING = "XBRLDimensionException";
    public final static String EXCEPTION_DIMENSION_DATA = "XBRLDimensionDataException";
    public final static String EXCEPTION_FRTA                = "FRTAException";
    public final static String EXCEPTION_FRIS                = "FRISException";
    public final static String EXCEPTION_FORMULA             = "FormulaLinkException";
    public final static String EXCEPTION_INLINE              = "InlineXBRLException";
    /**
     * Inside a type element, each map element carries the lookup key in its key attribute and the
     * message as its text, while the type element's default attribute gives the fallback message.
     */
    public final static String ELEMENT_NAME_MAP              = "map";
    public final static String ATTRIBUTE_NAME_KEY            = "key";
    public final static String ATTRIBUTE_NAME_DEFAULT        = "default";

    /**
     * Key-to-message tables, one per exception type; keys are the strings read from map key
     * attributes and values are the joined direct text of each map element.
     */
    private Hashtable processorMessages;
    private Hashtable dataMessages;
    private Hashtable dimensionMessages;
    private Hashtable dimensionDataMessages;
    private Hashtable frtaMessages;
    private Hashtable frisMessages;
    private Hashtable formulaMessages;
    private Hashtable inlineMessages;
    
    /**
     * Fallback messages per type, null when the type element had no default attribute or was
     * absent from the file; returned when a lookup misses or finds an empty message.
     */
    private String processorDefault;
    private String dataDefault;
    private String dimensionDefault;
    private String dimensionDataDefault;
    private String frtaDefault;
    private String frisDefault;
    private String formulaDefault;
    private String inlineDefault;
    
    /**
     * Extensions returned by custom validation modules, consulted in list order and only for
     * exceptions that match none of the eight built-in types.
     */
    private List extensions;

    // デバッグ用
    public static void main(String[] args) {
        
        // Debug entry point: loads the file named by the first argument, ignoring the result, and
        // prints the message each sample exception maps to, which is null when neither a map entry
        // nor a default exists.
        ExceptionMessageMapper mapper = new ExceptionMessageMapper();
        
        System.out.println("Start Loading Message File.");
        // ロードに失敗してもチェックしない
        mapper.loadUserDefinedMessages(args[0]);

        if (true) {
            XBRLProcessorException ex1 = new XBRLProcessorException(XBRLProcessorException.ERROR_ALIAS_ITEM_NOT_EQUAL_TO_ESSENCE_ITEM,null,null);
            String msg1 = mapper.getUserDefinedMessage(ex1);
            System.out.println("XBRLProcessorException[12418] " + msg1);
        }

        if (true) {
            XBRLProcessorException ex1 = new XBRLProcessorException(XBRLProcessorException.ERROR_ANCHOR_NOT_FOUND_IN_IMPORTING_TAXONOMY_SET,null,null);
            String msg1 = mapper.getUserDefinedMessage(ex1);
            System.out.println("XBRLProcessorException[13065] " + msg1);
        }
        if (true) {
            XBRLDataException ex1 = new XBRLDataException(XBRLDataException.ERROR_ABSTRACT_ELEMENT_CAN_NOT_BE_INSTANTIATED,null,null);
            String msg1 = mapper.getUserDefinedMessage(ex1);
            System.out.println("XBRLDataException[4132] " + msg1);
        }
        if (true) {
            XBRLDataException ex1 = new XBRLDataException(XBRLDataException.ERROR_ANCHOR_ALREADY_REGISTERED_TO_ANOTHER_LINK,null,null);
            String msg1 = mapper.getUserDefinedMessage(ex1);
            System.out.println("XBRLDataException[4193] " + msg1);
        }
        if (true) {
            XBRLDimensionException ex1 = new XBRLDimensionException(XBRLDimensionException.XBRLDIE_DEFAULT_VALUE_USED_IN_INSTANCE_ERROR, new Object[]{null, null}, new Object[]{null, null});
            String msg1 = mapper.getUserDefinedMessage(ex1);
            System.out.println("XBRLDimensionException[xbrldie:DefaultValueUsedInInstanceError] " + msg1);
        }
        if (true) {
            XBRLDimensionException ex1 = new XBRLDimensionException(XBRLDimensionException.XBRLDIE_PRIMARY_ITEM_DIMENSIONALLY_INVALID_ERROR, new Object[]{null}, new Object[]{null});
            String msg1 = mapper.getUserDefinedMessage(ex1);
            System.out.println("XBRLDimensionException[xbrldie:PrimaryItemDimensionallyInvalidError] " + msg1);
        }
        if (true) {
            // FRTA and FRIS lookups use the exception's section string, so a map key such as
            // "2.1.5" matches only an exception whose getSection returns exactly that string.
            FRTAException ex2 = new FRTAException("2.1.5", "2.1.5", "2.1.5",null, (short) 0);
            String msg2 = mapper.getUserDefinedMessage(ex2);
            System.out.println("FRTAException[2.1.5] " + msg2);
        }
        if (true) {
            FRTAException ex2 = new FRTAException("7.1.5", "7.1.5", "7.1.5",null, (short) 0);
            String msg2 = mapper.getUserDefinedMessage(ex2);
            System.out.println("FRTAException[7.1.5] " + msg2);
        }
        if (true) {
            FRISException ex2 = new FRISException("2.1.1", null,null, (short) 0);
            String msg2 = mapper.getUserDefinedMessage(ex2);
            System.out.println("FRISException[2.1.1] " + msg2);
        }
        if (true) {
            FRISException ex2 = new FRISException("112.1.1", null,null, (short) 0);
            String msg2 = mapper.getUserDefinedMessage(ex2);
            System.out.println("FRISException[112.1.1] " + msg2);
        }
        if (true) {
            FormulaLinkEvaluateException ex3 = new FormulaLinkEvaluateException(101, null);
            String msg3 = mapper.getUserDefinedMessage(ex3);
            System.out.println("FormulaLinkEvaluateException[xbrlfe:bindEmptySourceVariable] " + msg3);
        }
        if (true) {
            FormulaLinkEvaluateException ex3 = new FormulaLinkEvaluateException(107, null);
            String msg3 = mapper.getUserDefinedMessage(ex3);
            System.out.println("FormulaLinkEvaluateException[xbrlfe:incompletePeriodRule] " + msg3);
        }
        System.out.println("Loading Finished.");

    }

    /**
     * コンストラクタ
     */
    public ExceptionMessageMapper() {
        
        processorMessages = new Hashtable();
        dataMessages = new Hashtable();
        dimensionMessages = new Hashtable();
        dimensionDataMessages = new Hashtable();
        frtaMessages = new Hashtable();
        frisMessages = new Hashtable();
        formulaMessages = new Hashtable();
        inlineMessages = new Hashtable();
        
        processorDefault = null;
        dataDefault = null;
        dimensionDefault = null;
        dimensionDataDefault = null;
        frtaDefault = null;
        frisDefault = null;
        formulaDefault = null;
        inlineDefault = null;
        
        // Initial capacity only; the list grows as modules supply extensions.
        extensions = new ArrayList(5);
    }

    /**
     * 外部ファイルから例外エラーのメッセージを読み込む。
     * @param fileName 外部ファイル名
     * @return メッセージのロードに成功した場合はtrue、ロードに失敗した場合はfalse
     */
    public boolean loadUserDefinedMessages(String fileName) {
        return loadUserDefinedMessages(fileName, null);
    }
    
    /**
     * 外部ファイルから例外エラーのメッセージを読み込む。
     * @param fileName 外部ファイル名
     * @param manager エラーメッセージの拡張対応を含むカスタムバリデーションモジュール
     *                マネージャー。nullの場合には自身のみで処理する
     * @return メッセージのロードに成功した場合はtrue、ロードに失敗した場合はfalse
     */
    public boolean loadUserDefinedMessages(String fileName, CustomValidationModuleManager manager) {

        // Stays true unless an exception is thrown during parsing, table filling or extension
        // loading.
        boolean success = true;

        // Everything from a previous load is discarded first, so a file that fails to parse leaves
        // all eight tables empty and all defaults null rather than keeping the old messages.
        processorMessages.clear();
        dataMessages.clear();
        dimensionMessages.clear();
        dimensionDataMessages.clear();
        frtaMessages.clear();
        frisMessages.clear();
        formulaMessages.clear();
        inlineMessages.clear();
        
        processorDefault = null;
        dataDefault = null;
        dimensionDefault = null;
        dimensionDataDefault = null;
        frtaDefault = null;
        frisDefault = null;
        formulaDefault = null;
        inlineDefault = null;
        
        try {
            Document doc = createExternalMessageDocument(fileName);
            
            if (doc != null) {
                Element root = doc.getDocumentElement();
                
                // Only direct children of the root are examined; type elements nested deeper are
                // ignored, and text or comment nodes between elements are skipped by the node-type
                // test.
                NodeList nodeList = root.getChildNodes();
                int numNodes = nodeList.getLength();
                
                for (int i=0; i<numNodes; i++) {
                    
                    Node node = nodeList.item(i);
                    if (node.getNodeType() == Node.ELEMENT_NODE) {
                        
                        Element element = (Element)node;
                        String elementName = element.getTagName();
                        
                        // A type element without a default attribute sets that type's default to
                        // null, so if the same type element appears twice, the later one's default
                        // or its absence wins, while the map entries of both accumulate in one
                        // table.
                        String defaultMessage = null;
                        
                        if (element.hasAttribute(ATTRIBUTE_NAME_DEFAULT)) {
                            defaultMessage = element.getAttribute(ATTRIBUTE_NAME_DEFAULT);
                        }
                        
                        Hashtable table = null;
                        
                        // Tag names are matched exactly and case-sensitively; an element with any
                        // other name leaves table null and is ignored here, though custom modules
                        // may still read it from the same document.
                        if (EXCEPTION_SPEC21_PROCESSING.equals(elementName)) {
                            table = processorMessages;
                            processorDefault = defaultMessage;
                        } else if (EXCEPTION_SPEC21_DATA.equals(elementName)) {
                            table = dataMessages;
                            dataDefault = defaultMessage;
                        } else if (EXCEPTION_DIMENSION_PROCESSING.equals(elementName)){
                            table = dimensionMessages;
                            dimensionDefault = defaultMessage;
                        } else if (EXCEPTION_DIMENSION_DATA.equals(elementName)) {
                            table = dimensionDataMessages;
                            dimensionDataDefault = defaultMessage;
                        } else if (EXCEPTION_FRTA.equals(elementName)) {
                            table = frtaMessages;
                            frtaDefault = defaultMessage;
                        } else if (EXCEPTION_FRIS.equals(elementName)) {
                            table = frisMessages;
                            frisDefault = defaultMessage;
                        } else if (EXCEPTION_FORMULA.equals(elementName)) {
                            table = formulaMessages;
                            formulaDefault = defaultMessage;
                        } else if (EXCEPTION_INLINE.equals(elementName)) {
                            table = inlineMessages;
                            inlineDefault = defaultMessage;
                        }
                        if (table != null) {
                            NodeList nodeList2 = element.getChildNodes();
                            int numNodes2 = nodeList2.getLength();
                            
                            for (int j=0; j<numNodes2; j++) {
                                Node node2 = nodeList2.item(j);
                                if (node2.getNodeType() == Node.ELEMENT_NODE) {
                                    Element element2 = (Element)node2;
                                    String elementName2 = element2.getTagName();
                                    if (ELEMENT_NAME_MAP.equals(elementName2)) {
                                        // getAttribute returns an empty string when the key
                                        // attribute is absent, so such entries are skipped, and a
                                        // repeated key keeps the message of the last map element;
                                        // an empty message is stored but later treated as a miss.
                                        String key = element2.getAttribute(ATTRIBUTE_NAME_KEY);
                                        String message = getElementText(element2);
                                        if (key != null && key.length() > 0) {
                                            table.put(key, message);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            
            // extensionの読み込み
            extensions.clear();
            // The list is cleared only after parsing succeeded; if parsing throws, the catch is
            // reached first and the extensions from an earlier load stay in place. With a null
            // manager the list stays empty.
            if (manager != null) {
                int moduleCount = manager.getCustomValidationModuleCount();
                for (int i = 0; i < moduleCount; i++) {
                    // Each module receives the same parsed document and may return null when it
                    // has nothing to map; only non-null results are kept, in module index order,
                    // which is the order lookups try them.
                    ExceptionMessageMapperExtension ext = manager.getCustomValidationModule(i).loadMessageMapper(doc);
                    if (ext != null) {
                        extensions.add(ext);
                    }
                }
            }
            
        } catch (Exception e) {
            // Any failure, including a missing or malformed file, is printed and reported to the
            // caller only through the false return.
            e.printStackTrace();
            success = false;
        }        

        return success;
    }

    // ローカルメソッド　外部ファイルのロード
    private Document createExternalMessageDocument(String fileName) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {

        Document document = null;
        // A new factory is made per load, and the external general entity, external parameter
        // entity and external DTD features are turned off before newDocumentBuilder, because a
        // builder takes the factory's settings at creation.
        DocumentBuilderFactory documentBuilderFactory =
            DocumentBuilderFactory.newInstance();
        // 外部エンティティを解決しない
        documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        // setFeature throws ParserConfigurationException if the parser does not recognise a
        // feature; the caller's catch then turns that into a false return with empty tables.
        documentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        DocumentBuilder documentBuilder =
            documentBuilderFactory.newDocumentBuilder();
        // parse(String) takes its argument as a URI, so the file name is resolved as a URI
        // reference.
        document = documentBuilder.parse(fileName);

        return document;
    }

    // 要素直下のテキストノードを連結して返す
    private String getElementText(Element element) {
        
        String ret;
        // Only direct TEXT_NODE children are joined; CDATA sections and text inside child elements
        // are left out, e.g. a map element holding "a", a child element with "x", then "c" yields
        // "ac".
        NodeList nodeList = element.getChildNodes();
        int numNodes = nodeList.getLength();
        StringBuffer buf = new StringBuffer();
            
        for (int i=0; i<numNodes; i++) {
                
            Node node = nodeList.item(i);
            if (node.getNodeType() == Node.TEXT_NODE) {
                buf.append(node.getNodeValue());
            }
        }
            
        ret = buf.toString();

        return ret;
    }

    /**
     * 例外エラーに対応するエラーメッセージを返す。<br>
     * 対応するエラーメッセージが存在しない場合と例外エラーがこのクラスで処理できない場合は
     * nullを返す。
     * @param e 例外エラー
     * @return Stringタイプのエラーメッセージ
     */
    public String getUserDefinedMessage(Exception e) {
        
        // Branches are tried in the order written and the first matching instanceof decides the
        // table, so an exception that is an instance of several listed types is looked up only in
        // the earliest one.
        String message = null;
        
        if (e instanceof XBRLProcessorException) {
            XBRLProcessorException exception = (XBRLProcessorException)e;
            // Integer codes become decimal keys, e.g. a code of 12418 is looked up as "12418"; a
            // missing or empty entry falls back to processorDefault, which may itself be null.
            message = (String)processorMessages.get(Integer.toString(exception.getCode()));
            if (message == null || message.length() == 0) {
                message = processorDefault;
            }
        } else if (e instanceof XBRLDataException) {
            XBRLDataException exception2 = (XBRLDataException)e;
            message = (String)dataMessages.get(Integer.toString(exception2.getCode()));
            if (message == null || message.length() == 0) {
                message = dataDefault;
            }
        } else if (e instanceof XBRLDimensionException) {
            XBRLDimensionException exception3 = (XBRLDimensionException)e;
            // Dimension and formula exceptions are keyed by their QName string, while
            // dimension-data exceptions are keyed by getErrorName.
            message = (String)dimensionMessages.get(exception3.getQName());
            if (message == null || message.length() == 0) {
                message = dimensionDefault;
            }
        } else if (e instanceof FRTAException) {
            FRTAException exception4 = (FRTAException)e;
            message = (String)frtaMessages.get(exception4.getSection());
            if (message == null || message.length() == 0) {
                message = frtaDefault;
            }
        } else if (e instanceof FRISException) {
            FRISException exception5 = (FRISException)e;
            message = (String)frisMessages.get(exception5.getSection());
            if (message == null || message.length() == 0) {
                message = frisDefault;
            }
        } else if (e instanceof FormulaLinkException) {
            FormulaLinkException exception6 = (FormulaLinkException)e;
            message = (String)formulaMessages.get(exception6.getQName());
            if (message == null || message.length() == 0) {
                message = formulaDefault;
            }
        } else if (e instanceof XBRLDimensionDataException) {
            XBRLDimensionDataException exception7 = (XBRLDimensionDataException)e;
            message = (String)dimensionDataMessages.get(exception7.getErrorName());
            if (message == null || message.length() == 0) {
                message = dimensionDataDefault;
            }
        } else if (e instanceof InlineXBRLException) {
            InlineXBRLException exception8 = (InlineXBRLException)e;
            message = (String)inlineMessages.get(Integer.toString(exception8.getCode()));
            if (message == null || message.length() == 0) {
                message = inlineDefault;
            }
        } else {
            // Extensions are consulted only when the exception is none of the eight built-in
            // types, so a built-in type with no message never reaches them; the first non-null
            // message wins, and with no extensions or no match the result is null.
            int extCount = extensions.size();
            for (int i = 0; i < extCount; i++) {
                ExceptionMessageMapperExtension ext =
                    (ExceptionMessageMapperExtension)extensions.get(i);
                message = ext.getMessage(e);
                if (message != null) {
                    break;
                }
            }
        }
        
        return message;
    }
}
