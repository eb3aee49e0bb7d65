package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOnList;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EDGARManualValidatorV47 implements EDGARManualValidator{

    /**
     * Role URIs in either of these static sets are exempt from the 6.7.12 definition check.
     */
    private static final HashSet standardReferenceRoleBag;
    private static final HashSet standardLabelRoleBag;

    private List extensionSchemaList = null;
    /**
     * Null or empty turns 6.8.11 into a report-only notice for the whole call.
     */
    private List linkroleForBSorPL = null;

    /**
     * This is the namespace searched for domainItemType in 6.7.27 and 6.7.28, alongside the
     * non-numeric type namespace. It is "" until it is set.
     */
    private String usTypeURI = "";

    private EDGARManualDOMValidator domValidator;

    /**
     * When false, the LC3 checks on role URI segments, arcrole URI segments and element
     * declarations are all skipped.
     */
    private boolean lc3CheckEnabled = true;

    /**
     * These are held per validator instance and shared across calls. Access is serialised by the
     * synchronized blocks around each parse.
     */
    private DateFormat dateFormat674_1 = new SimpleDateFormat( "yyyyMMdd" );
    private DateFormat dateFormat674_2 = new SimpleDateFormat( "yyyy-MM-dd" );

    /**
     * Checks the extension schemas against the EDGAR Filer Manual rules 6.7.4 to 6.7.30, 6.8.5, 6.8.11 and 6.11.5.
     * @param domMappedInstance Instance whose standard schemas are used for 6.7.16
     * @param checkTargetNamespaceFormat Indicates whether to perform check for 6.7.4
     * @param checkNamespacePrefix Indicates whether to perform check for 6.7.7
     * @param checkEmbeddedLinkbase Indicates whether to perform check for 6.7.8
     * @param checkRoleURI Indicates whether to perform check for 6.7.9
     * @param checkRoleUsedOn Indicates whether to perform check for 6.7.11
     * @param checkRoleDefinition Indicates whether to perform check for 6.7.12
     * @param checkArcroleURI Indicates whether to perform check for 6.7.13
     * @param checkArcroleDefinition Indicates whether to perform check for 6.7.15
     * @param checkElementNameUnique Indicates whether to perform check for 6.7.16
     * @param checkElementId Indicates whether to perform check for 6.7.17
     * @param checkNillable Indicates whether to perform check for 6.7.18
     * @param checkNotTupleSubstitution Indicates whether to perform check for 6.7.19
     * @param checkTypedDomainRef Indicates whether to perform check for 6.7.20
     * @param checkAbstractPeriodType Indicates whether to perform check for 6.7.21
     * @param checkRule6_7_22 Not used
     * @param checkAxisSubstitution Indicates whether to perform check for 6.7.23
     * @param checkTableSubstitution Indicates whether to perform check for 6.7.24
     * @param checkItemSubstitution Indicates whether to perform check for 6.7.25
     * @param checkLineItemsAbstract Indicates whether to perform check for 6.7.26
     * @param checkDomainMemberType Indicates whether to perform check for 6.7.27
     * @param checkDomainPeriodType Indicates whether to perform check for 6.7.28
     * @param checkNameLength Indicates whether to perform check for 6.7.29
     * @param checkStringByteLength Indicates whether to perform check for 6.7.30
     * @param checkElementLC3 Indicates whether to perform check for 6.8.5
     * @param checkMonetaryBalance Indicates whether to perform check for 6.8.11
     * @param checkEM_6_11_5 Indicates whether to perform check for 6.11.5
     * @return true if no check failed
     */
    private boolean checkEM_6_7_4_7__9_11__13_15__30_and_6_8_5_11_and_6_11_5(
            Instance domMappedInstance,
            boolean checkTargetNamespaceFormat,   //6.7.4
            boolean checkNamespacePrefix,     //6.7.7
            boolean checkEmbeddedLinkbase,    //6.7.8
            boolean checkRoleURI,             //6.7.9
            boolean checkRoleUsedOn,          //6.7.11
            boolean checkRoleDefinition,      //6.7.12
            boolean checkArcroleURI,          //6.7.13
            boolean checkArcroleDefinition,   //6.7.15
            boolean checkElementNameUnique,   //6.7.16
            boolean checkElementId,           //6.7.17
            boolean checkNillable,            //6.7.18
            boolean checkNotTupleSubstitution,//6.7.19
            boolean checkTypedDomainRef,      //6.7.20
            boolean checkAbstractPeriodType,  //6.7.21
            boolean checkRule6_7_22,          //6.7.22
            boolean checkAxisSubstitution,    //6.7.23
            boolean checkTableSubstitution,   //6.7.24
            boolean checkItemSubstitution,    //6.7.25
            boolean checkLineItemsAbstract,   //6.7.26
            boolean checkDomainMemberType,    //6.7.27
            boolean checkDomainPeriodType,    //6.7.28
            boolean checkNameLength,          //6.7.29
            boolean checkStringByteLength,    //6.7.30
            boolean checkElementLC3,          //6.8.5
            boolean checkMonetaryBalance,     //6.8.11
            boolean checkEM_6_11_5            //6.11.5
            )
    {
        // This only ever changes from true to false. A failing check reports and moves on, so one
        // call reports every violation in every extension schema instead of stopping at the first.
        boolean result = true;

        String targetNamespace;

        //report level for notices
        final int REPORT_ONLY = 3;

        final String codeRef_6_8_5 = "6.8.5";
        // This notice is issued once per call, before the schema loop, however many schemas or
        // elements there are.
        if( checkElementLC3 ){
            final String msgSuffix_6_8_5 = MessageCreator.createMessage( "edgarManual.msg6_8_5" );
            reportError( codeRef_6_8_5, "Reserved.", msgSuffix_6_8_5, null, REPORT_ONLY );
        }

        final String codeRef_6_8_11 = "6.8.11";
        if( checkMonetaryBalance ){
            //log result reason to user
            if( linkroleForBSorPL == null || linkroleForBSorPL.isEmpty() ){

                final String err_6_8_11 = "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute if it appears on a statement of income or balance sheet.";

                final String msgSuffix = MessageCreator.createMessage( "edgarManual.msg6_8_11_skipBS" );

                reportError( codeRef_6_8_11,  err_6_8_11, msgSuffix, null, REPORT_ONLY);
            }
            //skip the check when there is no balance sheet or income statement link role
            checkMonetaryBalance = linkroleForBSorPL != null && !linkroleForBSorPL.isEmpty();
        }

        List referencedStandardElementList = null;

        // The list is filled only under this flag. The 6.7.16 loop below reads it only under the
        // same flag, so it stays null when the check is off.
        if( checkElementNameUnique ){
            //standard schemas referenced by the instance
            referencedStandardElementList = getPublicSchema(domMappedInstance);
        }

        // extensionSchemaList and domValidator start out null and must be set before this method
        // runs. Every check below runs once per extension schema.
        for( int i = 0; i < extensionSchemaList.size(); i++ ){

            XMLSchema ext = (XMLSchema)extensionSchemaList.get(i);

            //TargetNamespace can return null. However algorithm must be robust
            targetNamespace = ext.getTargetNamespace();

            // A null namespace becomes "" so that the pattern, date and byte-length checks below
            // can run on a string. The prefix check further down reads the raw namespace and is
            // skipped when it is null.
            if( targetNamespace == null ){
                targetNamespace = "";
            }

            //split targetNamespace into scheme and authority
            String[] EMVersionItems = tokenizeNamespace( targetNamespace );
            String scheme = "";
            String authority = "";
            // When there are fewer than two tokens, the missing scheme or authority stays "". Role
            // and arcrole URIs are compared against these values in 6.7.9 and 6.7.13.
            switch( EMVersionItems.length ){
            case 0:
                break;
            case 1:
                scheme = EMVersionItems[0];
                break;
            default:
                scheme    = EMVersionItems[0];
                authority = EMVersionItems[1];
            }

            //check 6.7.4
            if ( checkTargetNamespaceFormat ){

                //expected authority and version date are not known here
                String requiredAuthority = null;
                String requiredVersionDate = null;

                if( requiredAuthority != null && requiredVersionDate != null ){

                    //string must be http://{authority}/{versionDate}
                    String requiredTargetNamespace = "http://" + requiredAuthority + "/" + requiredVersionDate;
                    if( ! targetNamespace.equals( requiredTargetNamespace ) ){

                        result = false;

                        String err_6_7_4 = "The targetNamespace attribute must match http://{authority}/{versionDate}.";
                        String msg_6_7_4  = MessageCreator.createMessage( "edgarManual.err6_7_4",
                                new String[]{ targetNamespace, requiredTargetNamespace } );

                        reportError( "6.7.4", err_6_7_4, msg_6_7_4, new XMLSchema[]{ ext }, 1);
                    }

                } else {

                    //check pattern http://.*/[^/]+
                    boolean validURI = URIUtils.isValidURI( targetNamespace );
                    // This requires an http scheme, a host, and exactly one path segment after it.
                    // A namespace with two path segments, or with another scheme, fails here even
                    // when it is a valid URI.
                    boolean matchesPattern = targetNamespace.matches( "http://[^/]+/[^/]+" );

                    if( validURI && matchesPattern ){

                        //attempt to parse date
                        boolean parseFailed = true;
                        // Once the pattern above has matched, the text after the last slash is the
                        // whole path. It is taken as the version date and must parse in one of the
                        // two formats below.
                        String parsedString = targetNamespace.substring( targetNamespace.lastIndexOf( '/' ) + 1);

                        try{

                            //check yyyyMMdd
                            synchronized ( dateFormat674_1 ){
                                // Leniency is switched off before every parse so that impossible
                                // dates fail instead of rolling over. With leniency on, month 13
                                // would roll into the next year. SimpleDateFormat is not
                                // thread-safe, so each parse holds the instance's lock.
                                dateFormat674_1.setLenient( false );
                                dateFormat674_1.parse( parsedString );
                            }

                            parseFailed = false;

                        } catch ( ParseException ex ){

                            try{
                                //check yyyy-MM-dd
                                synchronized ( dateFormat674_2 ){
                                    dateFormat674_2.setLenient( false );
                                    dateFormat674_2.parse( parsedString );
                                }

                                //the parsed text must also have full two-digit month and day
                                parseFailed = ! parsedString.matches( "[0-9]{4}-[0-9]{2}-[0-9]{2}" );

                            } catch ( ParseException ex2 ){

                                parseFailed = true;
                            }
                        }

                        //check targetnamespace format yyyyMMdd or yyyy-MM-dd
                        if( parseFailed ){

                            result = false;

                            String err_6_7_4 = "The targetNamespace attribute must match http://{authority}/{versionDate}.";
                            String msg_6_7_4  = MessageCreator.createMessage( "edgarManual.err6_7_4_format",
                                    new String[]{ targetNamespace } );

                            reportError( "6.7.4", err_6_7_4, msg_6_7_4, new XMLSchema[]{ ext }, 1);
                        }

                    } else if ( validURI ){

                        result = false;

                        String err_6_7_4 = "The targetNamespace attribute must match http://{authority}/{versionDate}.";
                        String msg_6_7_4  = MessageCreator.createMessage( "edgarManual.err6_7_4_format",
                                new String[]{ targetNamespace } );

                        reportError( "6.7.4", err_6_7_4, msg_6_7_4, new XMLSchema[]{ ext }, 1);

                    } else {

                        result = false;

                        String err_6_7_4 = "The targetNamespace attribute must match http://{authority}/{versionDate}.";
                        String msg_6_7_4  = MessageCreator.createMessage( "edgarManual.err6_7_4_format",
                                new String[]{ targetNamespace } );

                        reportError( "6.7.4", err_6_7_4, msg_6_7_4, new XMLSchema[]{ ext }, 1);
                    }

                }

            }

            //check namespace prefix
            if( checkNamespacePrefix && ext.getTargetNamespace() != null ){

                //check that prefix does not contain underscore
                String namespacePrefix = ext.getNamespacePrefix( ext.getTargetNamespace() );
                if( namespacePrefix != null ){
                    if( namespacePrefix.indexOf( "_" ) >= 0 ){

                        result = false;

                        String err_6_7_7 = "Element xsd:schema must bind a Recommended Namespace Prefix for the "
                            + "targetNamespace attribute that does not contain the underscore character.";
                        String msg_6_7_7 = MessageCreator.createMessage( "edgarManual.err6_7_7",
                                new String[]{
                                    namespacePrefix ,
                                    ext.getTargetNamespace()
                                } );

                        reportError( "6.7.7", err_6_7_7, msg_6_7_7, new XMLSchema[]{ ext }, 1);

                    }

                    //check that one and only one prefix is bound to given target namespace
                    if( ! domValidator.checkSinglePrefixForTargetNamespace( ext ) ){

                        result = false;

                        String err_6_7_7 = "Element xsd:schema must bind a Recommended Namespace Prefix for the "
                            + "targetNamespace attribute that does not contain the underscore character.";
                        String msg_6_7_7 = MessageCreator.createMessage( "edgarManual.err6_7_7_1",
                                new String[]{ ext.getTargetNamespace() } );

                        reportError( "6.7.7", err_6_7_7, msg_6_7_7, new XMLSchema[]{ ext }, 1);
                    }

                }

                //report absence of namespace prefix
                if( namespacePrefix == null ){

                    result = false;

                    String err_6_7_7 = "Element xsd:schema must bind a Recommended Namespace Prefix for the "
                        + "targetNamespace attribute that does not contain the underscore character.";
                    String msg_6_7_7 = MessageCreator.createMessage( "edgarManual.err6_7_7_1",
                            new String[]{ ext.getTargetNamespace() } );

                    reportError( "6.7.7", err_6_7_7, msg_6_7_7, new XMLSchema[]{ ext }, 1);
                }

            }

            //6.7.30-1
            if( checkStringByteLength ){

                // The limit is given in UTF-8 bytes, not characters. For example, 128 characters
                // that each take two bytes give 256 bytes and fail, although 128 characters would
                // pass a character count.
                if( isStringExceedInUTF8ByteCount( targetNamespace, 255 ) ){

                    result = false;

                    String err_6_7_30 = "The content of a targetnamespace, roleURI or arcroleURI attribute in UTF-8 must not exceed 255 bytes in length.";
                    String msg_6_7_30  = MessageCreator.createMessage( "edgarManual.err6_7_30_targetNS",
                            new String[]{ ext.getTargetNamespace() } );

                    reportError( "6.7.30", err_6_7_30, msg_6_7_30, new XMLSchema[]{ ext }, 1);
                }
            }


            //6.7.8 Schema elements No Embedded Linkbase
            if( checkEmbeddedLinkbase ){
                // Any xlink declaration inside the schema counts as an embedded linkbase. Its
                // number does not matter, only that there is at least one.
                if( ext.getXLinkDecls().size() > 0 ){

                    result = false;

                    String err_6_7_8 = "Element xsd:schema must not contain any occurrences of \"embedded\" linkbases.";
                    String msg_6_7_8  = MessageCreator.createMessage( "edgarManual.err6_7_8",
                            new String[]{ URIUtils.getUnescapedSystemId( ext.getSystemId() )
                    } );

                    reportError( "6.7.8", err_6_7_8, msg_6_7_8, new XMLSchema[]{ ext }, 1);
                }
            }

            RoleTypeList roleTypeList = ext.getRoleTypes();

            for( int rtIdx = 0, s = roleTypeList.size(); rtIdx < s; rtIdx++ ){

                RoleType rt = roleTypeList.get( rtIdx );

                //6.7.9 Role URIs
                if( checkRoleURI ){

                    String roleURI = rt.getRoleURI();
                    String[] roleURItokens = tokenizeNamespace( roleURI );
                    String roleURIscheme = "";
                    String roleURIauthority = "";
                    boolean isRoleURImatchingMainNS = true;

                    // With fewer than two tokens there is no authority to compare, so the role URI
                    // counts as a mismatch.
                    if( roleURItokens.length < 2 ){
                        isRoleURImatchingMainNS = false;
                    } else {
                        roleURIscheme = roleURItokens[0];
                        roleURIauthority = roleURItokens[1];
                        if( !roleURIscheme.equals(scheme) || !roleURIauthority.equals(authority) ){
                            isRoleURImatchingMainNS = false;
                        }
                    }

                    if( !isRoleURImatchingMainNS ){
                        result = false;

                        String err_6_7_9 = "The roleURI attribute of a link:roleType element must begin with the same "
                            + "{scheme} and {authority} as the targetNamespace attribute. ";

                        String msg_6_7_9  = MessageCreator.createMessage( "edgarManual.err6_7_9",
                                new String[]{
                                    scheme,
                                    authority,
                                    rt.getRoleURI()
                                } );

                        reportError( "6.7.9", err_6_7_9, msg_6_7_9, new RoleType[]{ rt }, 1);

                    }

                    //6.7.9/2
                    //capture the last segment after /role/
                    Pattern pattern = Pattern.compile(".*/role/([^/]+)$" );
                    Matcher matcher = pattern.matcher( roleURI );
                    boolean matchPattern = matcher.matches();

                    if( matchPattern ){

                        String roleURIPartition = matcher.group(1);

                        // The buffer is handed to checkLC3, and whatever it holds afterwards is
                        // shown in the message.
                        StringBuffer lowerCaseWords = new StringBuffer( " " );

                        // lc3CheckEnabled gates this part on its own, apart from checkRoleURI.
                        // Failures are reported at level 2 but still set result to false.
                        if( lc3CheckEnabled && ! checkLC3( roleURIPartition, lowerCaseWords ) ){
                            result = false;

                            String err_6_7_9 = "The roleURI attribute of a link:roleType element must begin with the same "
                                + "{scheme} and {authority} as the targetNamespace attribute. ";

                            String msg_6_7_9  = MessageCreator.createMessage( "edgarManual.err6_7_9_2",
                                    new String[]{
                                        rt.getRoleURI(), lowerCaseWords.toString()
                                    } );

                            reportError( "6.7.9", err_6_7_9, msg_6_7_9, new RoleType[]{  rt }, 2);
                        }
                    } else {
                        result = false;

                        String err_6_7_9 = "The roleURI attribute of a link:roleType element must begin with the same "
                            + "{scheme} and {authority} as the targetNamespace attribute. ";

                        String msg_6_7_9  = MessageCreator.createMessage( "edgarManual.err6_7_9_2",
                                new String[]{
                                    rt.getRoleURI(), ""
                                } );

                        reportError( "6.7.9", err_6_7_9, msg_6_7_9, new RoleType[]{  rt }, 2);
                    }

                }//end 6.7.9 Role URIs

                //check whether roleType defines all 3 link types (calculation, definition, presentation)
                boolean presentationType = false,
                        definitionType   = false,
                        calculationType  = false;

                if( checkRoleUsedOn ){

                    UsedOnList uol = rt.getUsedOns();

                    for( int uoIdx = 0, s2 = uol.size(); uoIdx < s2; uoIdx++ ){
                        UsedOn usedOn = uol.get( uoIdx );

                        String usedOnNamespaceURI = usedOn.getNamespaceURI();

                        //skip usedOn outside the XBRL linkbase namespace
                        if( (! "http://www.xbrl.org/2003/linkbase".equals( usedOnNamespaceURI )) )
                        {
                            continue;
                        }

                        String usedOnLocalName = usedOn.getLocalName();

                        //6.7.11 roleType declaration must use usedOn for 3 type of link
                        if( "calculationLink".equals( usedOnLocalName ) ){
                            calculationType = true;
                        } else if( "definitionLink".equals( usedOnLocalName ) ){
                            definitionType = true;
                        } else if( "presentationLink".equals( usedOnLocalName ) ){
                            presentationType = true;
                        }

                    }//end usedOn

                    // The rule applies only when at least one of the three link types is present.
                    // For example, usedOn for calculationLink and presentationLink alone fails,
                    // while a roleType with none of the three passes.
                    if( calculationType || definitionType || presentationType )
                        if( !( calculationType && definitionType && presentationType ) ){

                            result = false;

                            String err_6_7_11 = "A link:roleType declaration with link:usedOn containing "
                                + "link:presentationLink, link:definitionLink or link:calculationLink "
                                + "must also have a link:usedOn for the other two.";

                            String msg_6_7_11 = MessageCreator.createMessage( "edgarManual.err6_7_11",
                                    new String[]{
                                        rt.getRoleURI()
                                        } );

                            reportError( "6.7.11", err_6_7_11, msg_6_7_11, new RoleType[]{ rt }, 1);

                        }

                }//end roleType check

                //6.7.12 presence of definition for roleType non-standard elements

                //skip standard roles
                if( checkRoleDefinition
                        && ! standardLabelRoleBag.contains( rt.getRoleURI() )
                        && ! standardReferenceRoleBag.contains( rt.getRoleURI() ) ){

                    Definition def = rt.getDefinition();

                    //required, not part of standard roles
                    if(  def == null || def.getValue() == null || def.getValue().trim().length() == 0  ){

                        result = false;

                        String err_6_7_12 = "A link:roleType element must contain a link:definition child element whose "
                            + "content will communicate the title of the section, the level of facts in the instance "
                            + "that a presentation relationship in the base set of that role would display, and sort "
                            + "alphanumerically into the order that sections appear in the official HTML/ASCII document. ";

                        String msg_6_7_12 = MessageCreator.createMessage( "edgarManual.err6_7_12_defmissing",
                                new String[]{
                                    rt.getRoleURI()
                                    } );

                        reportError( "6.7.12", err_6_7_12, msg_6_7_12, new RoleType[]{ rt }, 1);

                    } else {

                        String definitionText = def.getValue();

                        //whitespace check: no surrounding whitespace, no newlines
                        if( definitionText.matches( ".*(\r|\n).*" ) || definitionText.length() != definitionText.trim().length() ){

                            result = false;

                            String err_6_7_12ws = "A link:roleType element must contain a link:definition child "
                                + "element whose content will communicate the title of the section, the level of facts in the instance "
                                + "that a presentation relationship in the base set of that role would display, and sort "
                                + "alphanumerically into the order that sections appear in the official HTML/ASCII document. ";

                            String msg_6_7_12ws = MessageCreator.createMessage( "edgarManual.err6_7_12_whitespace",
                                    new String[]{
                                        rt.getRoleURI(), definitionText
                                        } );

                            reportError( "6.7.12", err_6_7_12ws, msg_6_7_12ws, new RoleType[]{ rt }, 1);

                        } else if( ! definitionText.matches( "[0-9]+ - (Statement|Disclosure|Schedule|Document) - .*$" ) ){

                            //definition must be "{number} - {type} - {title}"
                            result = false;

                            String err_6_7_12 = "A link:roleType element must contain a link:definition child "
                                    + "element whose content will communicate the title of the section, the level of facts in the instance "
                                    + "that a presentation relationship in the base set of that role would display, and sort "
                                    + "alphanumerically into the order that sections appear in the official HTML/ASCII document. ";

                            String msg_6_7_12 = MessageCreator.createMessage( "edgarManual.err6_7_12_nodashordigit",
                                    new String[]{
                                        rt.getRoleURI(), definitionText
                                        } );

                            reportError( "6.7.12", err_6_7_12, msg_6_7_12, new RoleType[]{ rt }, 1);

                        } else {

                            //passed pattern test, perform manual check

                            String err_6_7_12 = "A link:roleType element must contain a link:definition child "
                                    + "element whose content will communicate the title of the section, the level of facts in the instance "
                                    + "that a presentation relationship in the base set of that role would display, and sort "
                                    + "alphanumerically into the order that sections appear in the official HTML/ASCII document. ";

                            String msg_6_7_12 = MessageCreator.createMessage( "edgarManual.err6_7_12_manualcheck",
                                    new String[]{
                                        rt.getRoleURI()
                                        } );

                            reportError( "6.7.12", err_6_7_12, msg_6_7_12, new RoleType[]{ rt }, 3);
                        }

                    }

                }

                //6.7.30-2
                if( checkStringByteLength ){

                    String roleURI = rt.getRoleURI();

                    if( isStringExceedInUTF8ByteCount( roleURI, 255 ) ){

                        result = false;

                        String err_6_7_30 = "The content of a targetnamespace, roleURI or arcroleURI attribute in UTF-8 must not exceed 255 bytes in length.";
                        String msg_6_7_30  = MessageCreator.createMessage( "edgarManual.err6_7_30_roleURI",
                                new String[]{ roleURI } );

                        reportError( "6.7.30", err_6_7_30, msg_6_7_30, new RoleType[]{ rt }, 1);
                    }
                }

            }//eof roletype

            ArcroleTypeList arcroleTypeList = ext.getArcroleTypes();

            for( int i2 = 0, s = arcroleTypeList.size(); i2 < s; i2++ ){

                ArcroleType at = arcroleTypeList.get( i2 );

                //6.7.13 Arcrole URIs
                if( checkArcroleURI ){

                    String arcroleURI = at.getArcroleURI();
                    String[] arcroleURItokens = tokenizeNamespace( arcroleURI );
                    String arcroleURIscheme = "";
                    String arcroleURIauthority = "";
                    boolean isArcroleURImatchingMainNS = true;

                    // This follows the same rules as for role URIs: fewer than two tokens, or a
                    // different scheme or authority, is a mismatch.
                    if( arcroleURItokens.length < 2 ){
                        isArcroleURImatchingMainNS = false;
                    } else {
                        arcroleURIscheme = arcroleURItokens[0];
                        arcroleURIauthority = arcroleURItokens[1];
                        if( !arcroleURIscheme.equals(scheme) || !arcroleURIauthority.equals(authority) ){
                            isArcroleURImatchingMainNS = false;
                        }
                    }

                    if( !isArcroleURImatchingMainNS ){
                        result = false;

                        String err_6_7_13 = "The arcroleURI attribute of a link:arcroleType element must begin with the same "
                            + "{scheme} and {authority} parts as the targetNamespace attribute.";

                        String msg_6_7_13  = MessageCreator.createMessage( "edgarManual.err6_7_13",
                                new String[]{
                                    scheme, authority, at.getArcroleURI()
                                } );

                        reportError( "6.7.13", err_6_7_13, msg_6_7_13, new ArcroleType[]{  at }, 1);

                    }

                    //capture the last segment after /arcrole/
                    Pattern pattern = Pattern.compile(".*/arcrole/([^/]+)$" );
                    Matcher matcher = pattern.matcher( arcroleURI );
                    boolean matchPattern = matcher.matches();

                    if( matchPattern ){

                        String arcroleURIPartition = matcher.group(1);

                        StringBuffer lowerCaseWords = new StringBuffer( " " );

                        if( lc3CheckEnabled && ! checkLC3( arcroleURIPartition, lowerCaseWords ) ){
                            result = false;

                            String err_6_7_13 = "The arcroleURI attribute of a link:arcroleType element must begin with the same "
                                + "{scheme} and {authority} parts as the targetNamespace attribute.";

                            String msg_6_7_13  = MessageCreator.createMessage( "edgarManual.err6_7_13_2",
                                    new String[]{
                                        at.getArcroleURI(), lowerCaseWords.toString()
                                        } );

                            reportError( "6.7.13", err_6_7_13, msg_6_7_13, new ArcroleType[]{  at }, 2);
                        }
                    } else {
                        result = false;

                        String err_6_7_13 = "The arcroleURI attribute of a link:arcroleType element must begin with the same "
                            + "{scheme} and {authority} parts as the targetNamespace attribute.";

                        String msg_6_7_13  = MessageCreator.createMessage( "edgarManual.err6_7_13_2",
                                new String[]{
                                    at.getArcroleURI(), ""
                                } );

                        reportError( "6.7.13", err_6_7_13, msg_6_7_13, new ArcroleType[]{  at }, 2);
                    }

                }

                //6.7.15 Arcrole Definitions
                if( checkArcroleDefinition ){

                    // Unlike 6.7.12, standard arcroles are not exempt and the definition text has
                    // no format rule. It only has to be non-blank.
                    Definition def = at.getDefinition();

                    //check if set and has content
                    if( def == null || def.getValue() == null || def.getValue().trim().length() == 0  ){

                        //invalid
                        result = false;

                        String err_6_7_15 = "A link:arcroleType element must have a nonempty link:definition.";

                        String msg_6_7_15  = MessageCreator.createMessage( "edgarManual.err6_7_15",
                                new String[]{
                                    at.getArcroleURI()
                                } );

                        reportError( "6.7.15", err_6_7_15, msg_6_7_15, new ArcroleType[]{  at }, 1);

                    }
                }

                //6.7.30-3
                if( checkStringByteLength ){

                    String arcroleURI = at.getArcroleURI();
                    if( isStringExceedInUTF8ByteCount( arcroleURI, 255 ) ){

                        result = false;

                        String err_6_7_30 = "The content of a targetnamespace, roleURI or arcroleURI attribute in UTF-8 must not exceed 255 bytes in length.";
                        String msg_6_7_30  = MessageCreator.createMessage( "edgarManual.err6_7_30_arcroleURI",
                                new String[]{ arcroleURI } );

                        reportError( "6.7.30", err_6_7_30, msg_6_7_30, new ArcroleType[]{ at }, 1);
                    }
                }

            }//eof arcroleType

            ElementDeclList elementDecls = ext.getElementDecls();

            for( int eIdx = 0, s = elementDecls.size(); eIdx < s; eIdx++ ){

                ElementDecl ed = elementDecls.get( eIdx );

                //6.8.5 Reserved
                if ( checkElementLC3 ){

                    // Only the result flag is updated here. This method reports no message of its
                    // own for a failed element LC3 check.
                    if( lc3CheckEnabled && ! checkLC3( ed )  ){

                        result = false;

                    }
                }

                //6.8.11 Balance Attribute
                if( checkMonetaryBalance ){
                    // The flag was cleared before the loop when there is no balance sheet or
                    // income statement link role, so this runs only when such a role exists.
                    if( ! checkMonetaryItemBalanceInBSPL( ed ) ){
                        result = false;
                    }
                }

                //6.11.5 DateTime Values
                if( checkEM_6_11_5 ){
                    if( ! checkEM_6_11_5( ed ) ){
                        result = false;
                    }
                }

                //6.7.16 element NOT in standard namespaces
                String elementName = ed.getName();
                String elementID =  ed.getId();
                // The QName is built once per element and reused in the messages of the checks
                // below.
                String elementQName = getElementDeclQName( ed );

                if( checkElementNameUnique && elementName != null ){

                    //compare with the element declarations of the standard schemas
                    boolean nameUnique = true;
                    String err_6_7_16 = "Element name [" + elementName + "] in company extension {" + ext.getTargetNamespace() + "} is also defined in ";

                    // This list is non-null here because it was loaded under the same flag before
                    // the schema loop.
                    for( int k = 0, s2 = referencedStandardElementList.size(); k < s2; k++ ){

                        XMLSchema standardSchema = (XMLSchema)referencedStandardElementList.get( k );

                        // Only the local name is compared. A clash with an element in any standard
                        // schema fails, whatever its namespace.
                        ElementDecl standardElementDecl = standardSchema.getElementDeclByName( elementName );

                        //element name must be unique in target namespace
                        if( standardElementDecl != null ){

                            nameUnique = false;
                            err_6_7_16 += " {" + standardSchema.getTargetNamespace() + "}";
                        }

                    }

                    if( ! nameUnique ) {

                        //element not valid
                        result = false;

                        String msg_6_7_16 = MessageCreator.createMessage( "edgarManual.err6_7_16",
                                new String[]{
                                    elementName
                                } );

                        reportError( "6.7.16", "The name attribute of an xsd:element must not equal any xsd:element name attribute in a standard taxonomy schema that appears in the same instance DTS.",
                                msg_6_7_16, new ElementDecl[]{ ed }, 1);
                    }

                }//eof 6.7.16 ElementDecl name unique in standard taxonomy
                //////////////////////////////////////////////////////////////

                //6.7.17 element id attribute
                if( checkElementId ){

                    // For example, prefix "abc" and name "Revenue" give "abc_Revenue". A missing
                    // id never equals this value, so it is always reported.
                    String recommendedId = StringUtils.getNonNullString(ed.getPrefix()) + "_" + StringUtils.getNonNullString(ed.getName());

                    if( ! recommendedId.equals( elementID ) ){

                        //element not valid
                        result = false;

                        String err_6_7_17 = "The id attribute of an xsd:element must consist of the Recommended "
                            + "Namespace Prefix of the element namespace, followed by one underscore, followed only by "
                            + "its name attribute.";

                        String msg_6_7_17 = MessageCreator.createMessage( "edgarManual.err6_7_17",
                                new String[]{
                                    recommendedId,
                                    StringUtils.getNonNullString( elementID )
                                } );

                        reportError( "6.7.17", err_6_7_17, msg_6_7_17, new ElementDecl[]{ ed }, 1);

                    }

                }//eof check element id

                //6.7.18 nillable attribute
                if( checkNillable && ed.isItemDecl() ){

                    if( ! ed.isNillable() ){

                        //element not valid
                        result = false;

                        String err_6_7_18 = "The nillable attribute value of an xsd:element must equal 'true'.";

                        String msg_6_7_18  = MessageCreator.createMessage( "edgarManual.err6_7_18",
                                new String[]{
                                    elementQName
                                } );

                        reportError( "6.7.18", err_6_7_18, msg_6_7_18, new ElementDecl[]{ ed }, 1);
                    }

                }//eof check nillable

                //6.7.19 substitutionGroup attribute
                if( checkNotTupleSubstitution && ed.isTupleDecl() ){

                    //element not valid
                    result = false;

                    String err_6_7_19 = "The xsd:element substitutionGroup attribute must not be a member of a substitution group with head 'xbrli:tuple'.";

                    String msg_6_7_19  = MessageCreator.createMessage( "edgarManual.err6_7_19",
                            new String[]{
                                elementQName
                            } );

                    reportError( "6.7.19", err_6_7_19, msg_6_7_19, new ElementDecl[]{ ed }, 1);
                }

                //6.7.20 typedDomainRef
                if( checkTypedDomainRef ){
                    //check attribute 'xbrldt:typedDomainRef' is set to any value
                    if( ed.getUserAttrs().getIndex( "http://xbrl.org/2005/xbrldt", "typedDomainRef" ) >= 0 ){

                        //element not valid
                        result = false;

                        String err_6_7_20 = "An xsd:element must not have an xbrldt:typedDomainRef attribute.";

                        String msg_6_7_20  = MessageCreator.createMessage( "edgarManual.err6_7_20",
                                new String[]{
                                    elementQName
                                } );

                        reportError( "6.7.20", err_6_7_20, msg_6_7_20, new ElementDecl[]{ ed }, 1);
                    }
                }

                //6.7.21 xbrli:periodType
                if( ed.isAbstract() && checkAbstractPeriodType ){

                    String periodType = ed.getPeriodType();
                    if( periodType != null ){
                        if( ! "duration".equals( periodType ) ){

                            //element not valid
                            result = false;

                            String err_6_7_21 =  "If the abstract attribute of xsd:element is 'true', then the "
                                + "xbrli:periodType attribute must be 'duration'.";

                            String msg_6_7_21  = MessageCreator.createMessage( "edgarManual.err6_7_21",
                                    new String[]{
                                        elementQName
                                    } );

                            reportError( "6.7.21", err_6_7_21, msg_6_7_21, new ElementDecl[]{ ed }, 1);
                        }
                    }

                }

                //6.7.23 item substitutions
                String localName = ed.getSubstitutionGroupLocalName();
                String nsURI = ed.getSubstitutionGroupNamespaceURI();

                if( checkAxisSubstitution && elementName != null ){

                    boolean isNameEndWithAxis = elementName.endsWith( "Axis" );

                    boolean isSubstitutionAxis = "dimensionItem".equals( localName )
                            && "http://xbrl.org/2005/xbrldt".equals( nsURI );

                    //'When and only when' means, either case is true, not both
                    if( (isNameEndWithAxis) && ( ! isSubstitutionAxis ) || ( ! isNameEndWithAxis ) && ( isSubstitutionAxis ) ){
                        result = false;

                        String err_6_7_23 = "The xsd:element substitutionGroup attribute must equal 'xbrldt:dimensionItem' "
                            + "if and only if the name attribute ends with 'Axis'. ";

                        String msg_6_7_23  = MessageCreator.createMessage( "edgarManual.err6_7_23",
                                new String[]{
                                    elementQName
                                } );

                        reportError( "6.7.23", err_6_7_23, msg_6_7_23, new ElementDecl[]{ ed }, 1);
                    }

                }

                //6.7.24 xbrldt:hypercubeItem element
                if( checkTableSubstitution && elementName != null ){

                    boolean isTableName = elementName.endsWith( "Table" );
                    boolean isHypercubeItemSubst = "hypercubeItem".equals( localName )
                            && "http://xbrl.org/2005/xbrldt".equals( nsURI );

                    //make sure that both cases cannot be simultaneously true
                    if( ( isTableName ) && ( ! isHypercubeItemSubst )
                     || ( ! isTableName ) && ( isHypercubeItemSubst ) ){

                        result = false;

                        String err_6_7_24 = "The xsd:element name attribute must end with 'Table' if and only if substitutionGroup attribute equals 'xbrldt:hypercubeItem'.";

                        String msg_6_7_24  = MessageCreator.createMessage( "edgarManual.err6_7_24",
                                new String[]{
                                    elementQName
                                } );

                        reportError( "6.7.24", err_6_7_24, msg_6_7_24, new ElementDecl[]{ ed }, 1);

                    }

                }

                //6.7.25 item substitutions
                if( checkItemSubstitution && ed.isItemDecl() ){

                    boolean isTableSubstitution = "hypercubeItem".equals( localName )
                            && "http://xbrl.org/2005/xbrldt".equals( nsURI );

                    boolean isAxisSubstitution = "dimensionItem".equals( localName )
                            && "http://xbrl.org/2005/xbrldt".equals( nsURI );

                    boolean isItemSubstitution = "item".equals( localName )
                            && "http://www.xbrl.org/2003/instance".equals( nsURI );

                    //check item substitution
                    if( ( ! isTableSubstitution ) && ( ! isAxisSubstitution )
                    && ( ! isItemSubstitution ) ){

                        result = false;

                        String err_6_7_25 = "If the xsd:element substitutionGroup attribute is not equal to 'xbrldt:dimensionItem' or "
                            + "equal to 'xbrldt:hypercubeItem' then it must equal 'xbrli:item'.";

                        String msg_6_7_25  = MessageCreator.createMessage( "edgarManual.err6_7_25",
                                new String[]{
                                    elementQName

                                } );

                        reportError( "6.7.25", err_6_7_25, msg_6_7_25, new ElementDecl[]{ ed }, 1);

                    }

                }

                //6.7.26 element with name ending LineItems
                if( checkLineItemsAbstract && elementName != null  ){

                    if( elementName.endsWith( "LineItems" ) && ! ed.isAbstract() ){

                        result = false;

                        String err_6_7_26 = "If xsd:element name attribute ends with 'LineItems' then the abstract "
                            + "attribute must equal 'true'.";

                        String msg_6_7_26  = MessageCreator.createMessage( "edgarManual.err6_7_26", new String[]{ elementQName } );

                        //Report EM violation and custom message
                        reportError( "6.7.26", err_6_7_26, msg_6_7_26, new ElementDecl[]{ ed }, 1);

                    }

                }

                //6.7.27 Domain and Member element names
                if( checkDomainMemberType && elementName != null ){

                    // This direction runs from name to type. A name ending in "Domain" or "Member"
                    // needs domainItemType from usTypeURI or the non-numeric type namespace.
                    // usTypeURI is "" unless it has been set.
                    boolean isDomainOrMember = elementName.endsWith( "Domain" )
                            || elementName.endsWith( "Member" );

                    boolean isValidUSTypeNamespace = isRestrictedItemType( ed, usTypeURI, "domainItemType" );

                    boolean isValidNonNumericType = isRestrictedItemType( ed, "http://www.xbrl.org/dtr/type/non-numeric", "domainItemType" );

                    if( isDomainOrMember &&  ! ( isValidUSTypeNamespace || isValidNonNumericType ) ){

                        result = false;

                        String err_6_7_27 = "The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the "
                            + "type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace.";

                        String msg_6_7_27  = MessageCreator.createMessage( "edgarManual.err6_7_27_invalidtype",
                                new String[]{
                                    elementQName
                                } );

                        reportError( "6.7.27", err_6_7_27, msg_6_7_27, new ElementDecl[]{ ed }, 1);
                    }

                }

                //6.7.27,6.7.28
                if ( (
                        ( isRestrictedItemType( ed, usTypeURI, "domainItemType" ) )
                     || ( isRestrictedItemType( ed, "http://www.xbrl.org/dtr/type/non-numeric", "domainItemType" ) )
                    )
                ){

                    if ( checkDomainMemberType && elementName != null  ){

                        if( ! ( elementName.endsWith( "Domain" ) || elementName.endsWith( "Member" ) ) ){

                            result = false;

                            String err_6_7_27 = "The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the "
                                + "type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace.";

                            String msg_6_7_27  = MessageCreator.createMessage( "edgarManual.err6_7_27",
                                    new String[]{
                                            elementQName
                                        } );

                            reportError( "6.7.27", err_6_7_27, msg_6_7_27, new ElementDecl[]{ ed }, 1);
                        }

                    }

                    //6.7.28 Domain and Member periods
                    if( checkDomainPeriodType && elementName != null  ){

                        // Unlike 6.7.21, a missing periodType fails here, because it does not
                        // equal "duration".
                        if( ! "duration".equals( ed.getPeriodType() ) ){

                            result = false;

                            String err_6_7_28 = "If xsd:element type attribute equals or is derived from 'domainItemType' in a standard "
                                + "taxonomy schema target namespace then the xbrli:periodType attribute must equal 'duration'.";

                            String msg_6_7_28  = MessageCreator.createMessage( "edgarManual.err6_7_28",
                                    new String[]{
                                            elementQName
                                        } );

                            reportError( "6.7.28", err_6_7_28, msg_6_7_28, new ElementDecl[]{ ed }, 1);
                        }

                    }

                }

                //6.7.29-1 text limit for elements
                if ( checkNameLength ){

                    // The limit is in UTF-8 bytes, as for 6.7.30, but it is 200 for names.
                    if( isStringExceedInUTF8ByteCount( elementName, 200 ) ){

                        result = false;

                        String err_6_7_29 = "The content of an xsd:element, xsd:complexType, or xsd:simpleType name attribute in UTF-8 must not exceed 200 bytes in length.";

                        String msg_6_7_29  = MessageCreator.createMessage( "edgarManual.err6_7_29_element", new String[]{ elementName } );

                        reportError( "6.7.29", err_6_7_29, msg_6_7_29, new ElementDecl[]{ ed }, 1);
                    }

                }

            }

            //6.7.29-2,3 text limit for simple types and complex types
            if ( checkNameLength ){

                SimpleTypeList stl = ext.getSimpleTypes();

                for( int j = 0, lengthj = stl.size(); j < lengthj; j++ ){

                    SimpleType simpleType = stl.get( j );

                    String name = simpleType.getName();

                    if( isStringExceedInUTF8ByteCount( name, 200 ) ){

                        result = false;

                        String err_6_7_29 = "The content of an xsd:element, xsd:complexType, or xsd:simpleType name attribute in UTF-8 must not exceed 200 bytes in length.";

                        String msg_6_7_29  = MessageCreator.createMessage( "edgarManual.err6_7_29_simpleType", new String[]{ name } );

                        reportError( "6.7.29", err_6_7_29, msg_6_7_29, new SimpleType[]{ simpleType }, 1 );

                    }

                }

                ContentTypeList ctl = ext.getContentTypes();

                for( int j = 0, lengthj = ctl.size(); j < lengthj; j++ ){

                    ContentType contentType = ctl.get( j );

                    String name = contentType.getName();

                    if( isStringExceedInUTF8ByteCount( name, 200 ) ){

                        result = false;

                        String err_6_7_29 = "The content of an xsd:element, xsd:complexType, or xsd:simpleType name attribute in UTF-8 must not exceed 200 bytes in length.";

                        String msg_6_7_29  = MessageCreator.createMessage( "edgarManual.err6_7_29_complexType", new String[]{ name } );

                        reportError( "6.7.29", err_6_7_29, msg_6_7_29, new ContentType[]{ contentType }, 1);

                    }

                }

            }

        }

        // This is true only if no check set a failure. Notices at level 3 never affect it.
        return result;

    }

}
