package com.belnonex.xml.xbrl.xwand.common;

import com.belnonex.xml.xbrl.xwand.helper.ExceptionChecker;
import com.belnonex.xml.xbrl.xwand.util.MessageCreator;
import com.belnonex.xml.xbrl.xwand.util.NodeLocator;
import com.belnonex.xml.xbrl.xwand.util.SpecDescription;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;
import com.belnonex.xml.xbrl.xwand.util.impl.SpecDescriptionImpl;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * An exception class that is thrown while accessing or creating an XBRL data structure.
 */
public class XBRLDataException extends RuntimeException
{
    /**
     * Create a new <code>XBRLDataException</code>.
     *
     * @param message The message string to return to the requestor.
     */
    public XBRLDataException(String message)
    {
        // code keeps its field default USER_DEFINED, so getDescription returns this message
        // unchanged.
        super(message);
    }

    /**
     * Create a new <code>XBRLDataException</code>
     * with <i>XML information set</i>.
     *
     * @param message The message string to return to the requestor.
     * @param publicId The public identifier of the XML document.
     * @param systemId The system identifier of the XML document.
     * @param lineNumber The line number information.
     * @param columnNumber The column number information.
     */
    public XBRLDataException(
        String message, String publicId, String systemId, int lineNumber, int columnNumber)
    {
        // Chaining to the message constructor keeps code at USER_DEFINED. Only the location fields
        // change from their defaults.
        this(message);
        this.m_publicId = publicId;
        this.m_systemId = systemId;
        this.m_lineNumber = lineNumber;
        this.m_columnNumber = columnNumber;
    }

    /**
     * Create a new <code>XBRLDataException</code>.
     * 
     * @param code The exception code.
     * @param repStrs Strings to replace '&'-leaded expressions in pre-defined messages.
     * @param supObjs Supplementing information.
     */
    public XBRLDataException(int code, String[] repStrs, Object[] supObjs)
    {
        // super() is called without a message here, so the text depends on the code alone. Passing
        // USER_DEFINED as the code gives a null description.
        this.code = code;
        // Null arrays are stored as empty ones, so the getter and writeObject always see a
        // non-null array.
        this.repStrs = (repStrs == null) ? new String[0] : repStrs;
        this.supObjs = (supObjs == null) ? new Object[0] : supObjs;
        // The checker receives the arguments as passed, which may still be null, not the
        // normalized fields.
        ExceptionChecker.checkXBRLDataException(this, code, repStrs, supObjs);
    }

    /**
     * Create a new <code>XBRLDataException</code>
     * with <i>XML information set</i>.
     *
     * @param code The exception code.
     * @param repStrs Strings to replace '&'-leaded expressions in pre-defined messages.
     * @param supObjs Supplementing information.
     * @param publicId The public identifier of the XML document.
     * @param systemId The system identifier of the XML document.
     * @param lineNumber The line number information.
     * @param columnNumber The column number information.
     */
    public XBRLDataException(
        int code,
        String[] repStrs,
        Object[] supObjs,
        String publicId,
        String systemId,
        int lineNumber,
        int columnNumber)
    {
        // The code and the null-to-empty handling of the arrays come first. The XML location is
        // then set over the null and -1 defaults.
        this(code, repStrs, supObjs);
        this.m_publicId = publicId;
        this.m_systemId = systemId;
        this.m_lineNumber = lineNumber;
        this.m_columnNumber = columnNumber;
    }

    /**
     * Return the exception code. If the exception code
     * is {@link #USER_DEFINED} then a user-defined message
     * is given by {@link #getMessage()}.
     *
     * @return The exception code.
     */
    public int getCode()
    {
        return code;
    }

    /**
     * Return supplementing information to the exception.
     * @return An array of objects to be supplements.
     */
    public Object[] getSupplementObjects()
    {
        // The stored array itself is returned, never null. Changes a caller makes to it show up in
        // later serialization.
        return supObjs;
    }

    /**
     * Return the error message with XML information (system-id, line-number and column-number) if
     * they exist.
     *
     * @return The error message with XML information.
     */
    public String getMessage()
    {
        // Example: with description "X", a system id, line 3 and column 7, the result is "X (" +
        // the unescaped system id + ", line=3, column=7)".
        String mes = getDescription();
        // Location text is added only when a system id was supplied. The public id is never part
        // of the message.
        if (m_systemId != null) {
            try {
                // If the conversion throws, the += has not assigned anything yet, so the message
                // comes back without any location part.
                mes += " (" + Utils.toUnescapedURIString(m_systemId);
                // -1 is the "not set" value from the field defaults. Line and column are printed
                // only when both are known, and 0 counts as known.
                if (m_lineNumber >= 0 && m_columnNumber >= 0)
                    mes += ", line=" + m_lineNumber + ", column=" + m_columnNumber;
                mes += ")";
            } catch (Exception e) {
                // Ignore.
            }
        }
        return mes;
    }

    /**
     * Return the error message given by the code.
     * @return The message.
     */
    public String getDescription()
    {
        // USER_DEFINED takes the text given to the Throwable constructor. Every other code builds
        // its text through mesCreator, with repStrs filling the '&'-led placeholders.
        if (code == USER_DEFINED) {
            return super.getMessage();
        } else {
            // The text is rebuilt on every call and is not cached.
            return mesCreator.createMessage(code, repStrs);
        }
    }

    /**
     * Return the public identifier (URI reference) of the XML document for which
     * this exception was thrown. This method is equivalent to the method
     * getPublicId() defined in org.xml.sax.Locator.
     * <p>
     * If null is return, the exception does not have XML information
     * as same as the case of user defined exceptions.
     *
     * @return The name of the public identifier, or null if the exception does not
     * have XML information.
     */
    public String getPublicId()
    {
        return m_publicId;
    }

    /**
     * Return the system identifier (URI reference) of the XML document for which
     * this exception was thrown. This method is equivalent to the method
     * getSystemId() defined in org.xml.sax.Locator.
     * <p>
     * If null is return, the exception does not have XML information
     * as same as the case of user defined exceptions.
     *
     * @return The name of the system identifier, or null if the exception does not
     * have XML information.
     */
    public String getSystemId()
    {
        return m_systemId;
    }

    /**
     * Return the line number of the XML document for which
     * this exception was thrown. This method is equivalent to the method
     * getLineNumber() defined in org.xml.sax.Locator.
     * <p>
     * If -1 is return, the exception does not have XML information
     * as same as the case of user defined exceptions.
     *
     * @return The number of the line, or -1 if the exception does not
     * have XML information.
     */
    public int getLineNumber()
    {
        return m_lineNumber;
    }

    /**
     * Return the column number of the XML document for which
     * this exception was thrown. This method is equivalent to the method
     * getColumnNumber() defined in org.xml.sax.Locator.
     * <p>
     * If -1 is return, the exception does not have XML information
     * as same as the case of user defined exceptions.
     *
     * @return The number of the column, or -1 if the exception does not
     * have XML information.
     */
    public int getColumnNumber()
    {
        return m_columnNumber;
    }

    /**
     * Return all specification description about this exception.
     *
     * @return The array of specification description objects.
     */
    public synchronized SpecDescription[] getSpecDescriptions()
    {
        // Synchronized so that the descriptions are created only once. Later calls return the same
        // cached array.
        if (m_specDescriptions == null)
            m_specDescriptions = SpecDescriptionImpl.createSpecDescriptions(this);
        return m_specDescriptions;
    }

    /**
     * Return a string representation. This method gives a associated message.
     * @return The string representation.
     */
    public String toString()
    {
        String mes = getMessage();
        // getMessage yields null only for USER_DEFINED with no message text and no system id.
        // Throwable.toString then falls back to the class name alone.
        return mes != null ? mes : super.toString();
    }

    // Serializable.

    /**
     * DOM nodes among the supplementary objects are not serializable, so each
     * one is written as the serialized bytes of its owner document together
     * with a locator of the node in that document.
     */
    private synchronized void writeObject(ObjectOutputStream oos) throws IOException
    {
        // supObjs is transient, so just before the default write its contents are spread over
        // three parallel arrays of the same length. Entry i of each array describes supObjs[i].
        m_supObjs2 = new Object[supObjs.length];
        m_bufs = new byte[supObjs.length][];
        m_nodeLocs = new NodeLocator[supObjs.length];
        for (int i = 0; i < supObjs.length; i++) {
            Object supplement = supObjs[i];
            // Serializable is tested before Node, so a DOM node that is itself serializable is
            // written as it is. An object that is neither leaves all three entries null and reads
            // back as null.
            if (supplement instanceof Serializable) {
                m_supObjs2[i] = supplement;
                m_bufs[i] = null;
                m_nodeLocs[i] = null;
            } else if (supplement instanceof Node) {
                Node node = (Node)supplement;
                // A Document node has no owner document of its own, so it stands for itself here.
                Document doc = (node.getNodeType() == Node.DOCUMENT_NODE) ? (Document)node : node.getOwnerDocument();
                m_supObjs2[i] = null;
                // The whole owner document is converted once for every node that refers to it. Two
                // nodes from one document are therefore written as two copies and come back
                // attached to two separate documents.
                m_bufs[i] = XMLUtils.convertDocumentToByteArray(doc);
                // The locator records where the node sits in doc, so the same position can be
                // found again in the reparsed copy.
                m_nodeLocs[i] = new NodeLocator(doc, node);
            }
        }
        // This writes the three shadow arrays along with the other non-transient fields, including
        // the location and the code.
        oos.defaultWriteObject();
        // The shadow arrays are cleared so that the instance does not keep the document bytes
        // after writing. The method is synchronized so that two concurrent writes cannot overwrite
        // each other's arrays.
        m_supObjs2 = null;
        m_bufs = null;
        m_nodeLocs = null;
    }

    /**
     * Rebuilds the transient supplementary objects from the shadow arrays written by writeObject,
     * keeping their length and order.
     */
    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException
    {
        // After this call supObjs is still null, because transient fields are neither read nor
        // initialized during deserialization. It is recreated just below with one slot per written
        // entry.
        ois.defaultReadObject();
        supObjs = new Object[m_supObjs2.length];
        for (int i = 0; i < m_supObjs2.length; i++) {
            if (m_supObjs2[i] != null) {
                supObjs[i] = m_supObjs2[i];
            } else if (m_bufs[i] != null && m_nodeLocs[i] != null) {
                // Each DOM entry becomes a node of a freshly parsed document, not the node
                // instance that was attached before writing.
                Document doc = XMLUtils.convertByteArrayToDocument(m_bufs[i]);
                Node node = m_nodeLocs[i].getNode(doc);
                supObjs[i] = node;
            }
        }
        // Cleared as in writeObject, so only supObjs holds the restored objects.
        m_supObjs2 = null;
        m_bufs = null;
        m_nodeLocs = null;
    }

    /** serial version id. */
    private static final long serialVersionUID = -8719698636385844849L;

    /** code. */
    private int code = USER_DEFINED;

    /** replacing strings. */
    private String[] repStrs = new String[0];

    /** supplementary objects. */
    private transient Object[] supObjs = new Object[0];

    /** serializable supplementary objects. */
    private Object[] m_supObjs2;

    /** XML fragments of DOM supplementary objects. */
    private byte[][] m_bufs;

    /** locators of DOM supplementary objects. */
    private NodeLocator[] m_nodeLocs;

    /** Public identifier of XML document (optional). */
    private String m_publicId = null;

    /** System identifier of XML document (optional). */
    private String m_systemId = null;

    /** Line number of XML document (optional). */
    private int m_lineNumber = -1;

    /** Column number of XML document (optional). */
    private int m_columnNumber = -1;

    /** specification description objects. */
    private SpecDescription[] m_specDescriptions;

    /** message creator. */
    private static final MessageCreator mesCreator =
        new MessageCreator("com.belnonex.xml.xbrl.xwand.common.mes.XBRLDataResource");

    /**
     * Internal error (runtime only).
     */
    public static final int INTERNAL_ERROR = 0;

    /**
     * User defined exceptions.
     */
    public static final int USER_DEFINED = 1;

    /**
     * Reference information not found
     * ([specified type] is not found in "[specified name]").
     */
    public static final int ERROR_REFERENCE_INFORMATION_NOT_FOUND = 0x1003;

    /**
     * Invalid link information
     * (link information [specified link info] does not have locator).
     */
    public static final int ERROR_INVALID_LINK_INFORMATION = 0x1004;

    /**
     * Invalid anchor
     * ([specified name] anchor [specified anchor] does not have valid label).
     */
    public static final int ERROR_INVALID_ANCHOR = 0x1005;

    /**
     * Invalid resource
     * (link information [specified link info] has unknown resource [specified resource]).
     */
    public static final int ERROR_INVALID_RESOURCE = 0x1006;

    /**
     * Invalid instance element
     * (instance element [specified instance element] should be originally owned by [specified concerned element]).
     */
    public static final int ERROR_INVALID_INSTANCE_ELEMENT = 0x1007;

    /**
     * Invalid element declaration
     * (element declaration [specified element decl] should be originally owned
     * by [specified concerned decl]).
     */
    public static final int ERROR_INVALID_ELEMENT_DECL = 0x1008;

    /**
     * Invalid relation link
     * ([specified name] relation link [specified relation link] must have a [specified condition]).
     */
    public static final int ERROR_INVALID_RELATION_LINK = 0x100A;

    /**
     * Invalid particle.
     */
    public static final int ERROR_INVALID_PARTICLE = 0x1059;

    /**
     * Invalid element ([specified condition] in [specified type].
     */
    public static final int ERROR_INVALID_ELEMENT = 0x1060;

    /**
     * Content of segment or scenario must not be empty (must have at least one element).
     */
    public static final int ERROR_CONTENT_OF_SEGMENT_OR_SCENARIO_MUST_NOT_BE_EMPTY = 0x106A;

    /**
     * Content of segment or scenario must not be mixed (must be non-mixed types).
     */
    public static final int ERROR_CONTENT_OF_SEGMENT_OR_SCENARIO_MUST_NOT_BE_MIXED = 0x106B;

    /**
     * Invalid balance to the [specified issue] in [specified element decl].
     */
    public static final int ERROR_INVALID_BALANCE = 0x105D;

    /**
     * Calculation link connecting two or more elements in which at least one is
     * not numeric item.
     */
    public static final int ERROR_ELEMENT_OTHER_THAN_NUMERIC_ITEM_CONNECTED_BY_CALCULATION_LINK = 0x105C;

    /**
     * Owner XBRL documents for the [specified base obj] and the [specified reference obj]
     * must be identical.
     */
    public static final int ERROR_OWNER_XBRL_DOCUMENTS_ARE_NOT_IDENTICAL = 0x1063;

    /**
     * Owner XML schemas for the [specified base obj] and the [specified reference obj/type]
     * must be identical.
     */
    public static final int ERROR_OWNER_XML_SCHEMAS_ARE_NOT_IDENTICAL = 0x102A;

    /**
     * Owner XLink declarations for the data model object and the [specified reference obj/type]
     * must be identical.
     */
    public static final int ERROR_OWNER_XLINK_DECLS_ARE_NOT_IDENTICAL = 0x100C;

    /**
     * Owner XBRL taxonomy sets for the [specified base obj] and the [specified reference obj]
     * must be identical.
     */
    public static final int ERROR_OWNER_TAXONOMY_SETS_ARE_NOT_IDENTICAL = 0x100D;

    /**
     * [specified concerning obj] types for the [specified base obj] and
     * the [specified reference obj] must be identical.
     */
    public static final int ERROR_ARC_OR_LOCATOR_TYPES_ARE_NOT_IDENTICAL = 0x100E;

    /**
     * The [specified user element] has not been registered in the [specified context/scenario/segment]
     * of any item in the instance that specifies XML Schemas which the instance owns.
     */
    public static final int ERROR_USER_ELEMENT_NOT_REGISTERED_TO_INSTANCE = 0x100F;

    /**
     * The [specified context] has not been registered to the instance that owns it.
     */
    public static final int ERROR_CONTEXT_NOT_REGISTERED_TO_INSTANCE = 0x1010;

    /**
     * The [specified unit] has not been registered to the instance that owns it.
     */
    public static final int ERROR_UNIT_NOT_REGISTERED_TO_INSTANCE = 0x1032;

    /**
     * The [specified link information] has not been registered to the link that owns it.
     * */
    public static final int ERROR_LINK_INFORMATION_NOT_REGISTERED_TO_LINK = 0x1011;

    /**
     * The [specified anchor] has not been registered to the link that owns it.
     */
    public static final int ERROR_ANCHOR_NOT_REGISTERED_TO_LINK = 0x105B;

    /**
     * The [specified element declaration] has not been registered to the XML Schema that owns it.
     */
    public static final int ERROR_ELEMENT_DECL_NOT_REGISTERED_TO_XML_SCHEMA = 0x1013;

    /**
     * The [specified link information] is the element that should be owned by the [specified XLink declaration].
     */
    public static final int ERROR_LINK_INFORMATION_NOT_REGISTERED_TO_XLINK_DECL = 0x105E;

    /**
     * The [specified XLink declaration] is the element that should be owned by the [specified XBRL document].
     */
    public static final int ERROR_XLINK_DECL_NOT_REGISTERED_TO_XBRL_DOCUMENT = 0x105F;

    /**
     * The [specified instance element] has been already registered as a child of another element.
     */
    public static final int ERROR_INSTANCE_ELEMENT_ALREADY_REGISTERED_TO_ANOTHER_ELEMENT = 0x1014;

    /**
     * The [specified element declaration] has been already registered to another XML Schema.
     */
    public static final int ERROR_ELEMENT_DECL_ALREADY_REGISTERED_TO_ANOTHER_XML_SCHEMA = 0x1016;

    /**
     * The [specified link information] has been already registered to another link.
     */
    public static final int ERROR_LINK_INFORMATION_ALREADY_REGISTERED_TO_ANOTHER_LINK = 0x1069;

    /**
     * The [specified anchor] has been already registered to another link.
     */
    public static final int ERROR_ANCHOR_ALREADY_REGISTERED_TO_ANOTHER_LINK = 0x1061;

    /**
     * The instance element has been refered by the [specified same designation] links and cannot be changed.
     */
    public static final int ERROR_INSTANCE_ELEMENT_REFERED_BY_LINKS = 0x1017;

    /**
     * The context has been refered by the items and cannot be changed.
     */
    public static final int ERROR_CONTEXT_REFERED_BY_ITEMS = 0x1018;

    /**
     * The unit has been refered by the items and cannot be changed.
     */
    public static final int ERROR_UNIT_REFERED_BY_ITEMS = 0x1033;

    /**
     * The [specified data model object] has been refered by the links and cannot be changed.
     */
    public static final int ERROR_XLINK_DECL_REFERED_BY_LINKS = 0x1064;

    /**
     * The element declaration has been refered by the links and cannot be changed.
     */
    public static final int ERROR_ELEMENT_DECL_REFERED_BY_LINKS = 0x1019;

    /**
     * The [specified link information] has been refered by the links and cannot be changed.
     */
    public static final int ERROR_LINK_INFORMATION_REFERED_BY_LINKS = 0x1065;

    /**
     * The same ID [specified name] has already used by the user element.
     */
    public static final int ERROR_SAME_ID_ALREADY_USED_BY_USER_ELEMENT = 0x101A;

    /**
     * The same ID [specified name] has already used by the context in the instance.
     */
    public static final int ERROR_SAME_ID_ALREADY_USED_BY_CONTEXT = 0x101B;

    /**
     * The same ID [specified name] has already used by the unit in the instance.
     */
    public static final int ERROR_SAME_ID_ALREADY_USED_BY_UNIT = 0x1031;

    /**
     * The same ID [specified name] has already used by the [specified type] in the XBRL document.
     */
    public static final int ERROR_SAME_ID_ALREADY_USED_BY_XBRL_DOCUMENT = 0x1027;

    /**
     * The same ID [specified name] has already used by the XLink declaration in the XBRL document.
     */
    public static final int ERROR_SAME_ID_ALREADY_USED_BY_XLINK_DECL = 0x1029;

    /**
     * The same name [specified name] has already used by the element declaration in the XML Schema.
     */
    public static final int ERROR_SAME_NAME_ALREADY_USED_BY_ELEMENT_DECL = 0x101E;

    /**
     * The same name [specified name] has already used by the attribute declaration in the XML Schema.
     */
    public static final int ERROR_SAME_NAME_ALREADY_USED_BY_ATTR_DECL = 0x1037;

    /**
     * The same name [specified name] has already used by the simple type in the XML Schema.
     */
    public static final int ERROR_SAME_NAME_ALREADY_USED_BY_SIMPLE_TYPE = 0x102B;

    /**
     * The same name [specified name] has already used by the content type in the XML Schema.
     */
    public static final int ERROR_SAME_NAME_ALREADY_USED_BY_CONTENT_TYPE = 0x102C;

    /**
     * The same name [specified name] has already used by the group declaration in the XML Schema.
     */
    public static final int ERROR_SAME_NAME_ALREADY_USED_BY_GROUP_DECL = 0x102D;

    /**
     * The same name [specified name] has already used by the attribute group declaration in the XML Schema.
     */
    public static final int ERROR_SAME_NAME_ALREADY_USED_BY_ATTR_GROUP_DECL = 0x102E;

    /**
     * The same ID [specified name] has already used by the element declaration in the XML Schema.
     */
    public static final int ERROR_SAME_ID_ALREADY_USED_BY_ELEMENT_DECL = 0x101F;

    /**
     * The same ID [specified name] has already used by the attribute declaration in the XML Schema.
     */
    public static final int ERROR_SAME_ID_ALREADY_USED_BY_ATTR_DECL = 0x1036;

    /**
     * The same ID [specified name] has already used by the facet component in the simple type.
     */
    public static final int ERROR_SAME_ID_ALREADY_USED_BY_FACET = 0x1038;

    /**
     * The same ID [specified name] has already used by the role type definition in the XBRL document.
     */
    public static final int ERROR_SAME_ID_ALREADY_USED_BY_ROLE_TYPE = 0x1034;

    /**
     * The same ID [specified name] has already used by the arcrole type definition in the XBRL document.
     */
    public static final int ERROR_SAME_ID_ALREADY_USED_BY_ARCROLE_TYPE = 0x1035;

    /**
     * The same ID [specified name] has already used by the locator in the link.
     */
    public static final int ERROR_SAME_ID_ALREADY_USED_BY_LOCATOR = 0x1030;

    /**
     * The same target namespace [specified name] has already been used by the
     * [specified old XML Schema] in this instance.
     */
    public static final int ERROR_SAME_TARGET_NAMESPACE_ALREADY_USED_BY_XML_SCHEMA = 0x1062;

    /**
     * The target namespace must be same as that of the including XML Schema
     * ([specified name].
     */
    public static final int ERROR_TARGET_NAMESPACE_MUST_BE_SAME_AS_THAT_OF_INCLUDING_XML_SCHEMA = 0x106D;

    /**
     * The role type of same URI [specified name] has already defined.
     */
    public static final int ERROR_SAME_ROLE_TYPE_ALREADY_DEFINED = 0x1067;

    /**
     * The arcrole type of same URI [specified name] has already defined.
     */
    public static final int ERROR_SAME_ARCROLE_TYPE_ALREADY_DEFINED = 0x1068;

    /**
     * The same usedOn [specified usedOn name] has already defined in
     * the role type [specified role type name].
     */
    public static final int ERROR_SAME_USED_ON_ALREADY_DEFINED = 0x106C;

    /**
     * The role type [specified name] has been refered by [specified data model object].
     */
    public static final int ERROR_ROLE_REFERED_BY_DATA_MODEL_OBJECT = 0x107B;

    /**
     * The arcrole type [specified name] has been refered by [specified data model object].
     */
    public static final int ERROR_ARCROLE_REFERED_BY_DATA_MODEL_OBJECT = 0x107C;

    /**
     * These role must be same or have an affinity.
     */
    public static final int ERROR_ROLE_AFFINITY = 0x1073;

    /**
     * The same locator [specified name] has specified to the link.
     */
    public static final int ERROR_SAME_LOCATOR_SPECIFIED = 0x1058;

    /**
     * The element declaration does not defined as item element.
     */
    public static final int ERROR_ELEMENT_DECL_NOT_DEFINED_AS_ITEM = 0x1020;

    /**
     * The element declaration does not defined as tuple element.
     */
    public static final int ERROR_ELEMENT_DECL_NOT_DEFINED_AS_TUPLE = 0x1021;

    /**
     * The element declaration does not defined as part element.
     */
    public static final int ERROR_ELEMENT_DECL_NOT_DEFINED_AS_PART = 0x1025;

    /**
     * The attribute declaration does not defined as a global attribute.
     */
    public static final int ERROR_ATTRIBUTE_NOT_DEFINED_AS_GLOBAL = 0x1053;

    /**
     * Content type is [specified content type] but type is not defined as content type.
     */
    public static final int ERROR_TYPE_NOT_DEFINED = 0x1054;

    /**
     * The element declaration does not defined.
     */
    public static final int ERROR_ELEMENT_DECL_NOT_DEFINED = 0x1057;

    /**
     * There is no parent/child relation between links.
     */
    public static final int ERROR_NO_PARENT_CHILD_RELATION_EXISTS_BETWEEN_LINKS = 0x1022;

    /**
     * There is no relation between anchor and resource.
     */
    public static final int ERROR_NO_RELATION_EXISTS_BETWEEN_ANCHOR_AND_RESOURCE = 0x1023;

    /**
     * Abstract element can not be instantiated.
     */
    public static final int ERROR_ABSTRACT_ELEMENT_CAN_NOT_BE_INSTANTIATED = 0x1024;

    /**
     * There is no parent element and calculation can not be performed.
     */
    public static final int ERROR_CAN_NOT_CALCULATE_WITHOUT_PARENT = 0x105A;

    /**
     * Loop of XML Schemas detected in [specified XML Schemas].
     */
    public static final int ERROR_LOOP_OF_XML_SCHEMAS_DETECTED = 0x1066;

    /**
     * Directed loop of arcs detected.
     */
    public static final int ERROR_DIRECTED_LOOP_OF_ARCS_DETECTED = 0x1050;

    /**
     * Undirected loop of arcs detected.
     */
    public static final int ERROR_UNDIRECTED_LOOP_OF_ARCS_DETECTED = 0x1051;

    /**
     * Self loop of arcs detected.
     */
    public static final int ERROR_SELF_LOOP_OF_ARCS_DETECTED = 0x1052;

    /**
     * Common factor of numerator and denominator in fraction specified.
     */
    public static final int ERROR_COMMON_FACTOR_OF_FRACTION_SPECIFIED = 0x1055;

    /**
     * Start date is later than end date.
     */
    public static final int ERROR_START_DATE_IS_LATER_THAN_END_DATE = 0x1056;

    /**
     * Occurrence error of facet ([specified facet 1] cannot occur if [specified facet 2] exists).
     */
    public static final int ERROR_FACET_COOCCURRENCE_ERROR = 0x1070;

    /**
     * Primitive type of simple type must belong facet type when simple type has facets
     * ([specified simple type], [specified base type], [specified facet 1] and [specified facet 2]).
     */
    public static final int ERROR_FACET_TYPE_AFFINITY_WRT_BASE_TYPE = 0x1075;

    /**
     * Base type of simple type must have an affinity ([specified derived type], [specified base type]).
     */
    public static final int ERROR_TYPE_AFFINITY_ERROR = 0x1072;

    /**
     * Facet value is invalid wrt reference value ([specified facet name], [specified base type],
     * [specified condition]).
     */
    public static final int ERROR_FACET_VALUE_INVALID_WRT_BASE_TYPE = 0x1074;

    /**
     * XPATH pattern facet value is invalid
     * ([specified facet 1 name], [specified flags 1], [specified pattern 1],
     * [specified facet 2 name], [specified flags 2], [specified pattern 2].
     */
    public static final int ERROR_PATTERN_FACET_INVALID_REGEXP_VALUE = 0x1076;

    /**
     * Error on multiple facets that can occur only once
     * ([specified facet 1] and [specified facet 2] have same ID [specified ID]).
     */
    public static final int ERROR_MULTIPLE_FACETS_OF_SAME_KIND = 0x1077;

    /**
     * The facet [specified facet] = [specified value] is relatively greater than
     * the facet [specified base facet] = [specified base value].
     */
    public static final int ERROR_FACET_VALUE_RELATIVELY_LARGE = 0x1078;

    /**
     * The facet [specified facet] = [specified value] is relatively greater than
     * or equal to the facet [specified base facet] = [specified base value].
     */
    public static final int ERROR_FACET_VALUE_RELATIVELY_EQUAL_OR_LARGE = 0x1079;

    /**
     * The facet value is not specified.
     */
    public static final int ERROR_FACET_VALUE_NOT_SPECIFIED = 0x107A;

    /**
     * The link information did not belong to same link.
     */
    public static final int ERROR_LINK_INFORMATION_MIXED = 0x1080;

    /**
     * Invalid schema location format.
     */
    public static final int ERROR_INVALID_SCHEMA_LOCATION_FORMAT = 0x1081;

    /**
     * The value [specified value] is not numeric.
     */
    public static final int ERROR_SPECIFIED_VALUE_IS_NOT_NUMERIC = 0x1082;

    /**
     * The string [specified string] is not valid.
     */
    public static final int ERROR_INVALID_STRING = 0x1026;

    /**
     * Schema validation error.
     */
    public static final int ERROR_SCHEMA_VALIDATION_ERROR = 0x9000;
}
