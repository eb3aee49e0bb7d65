/*
 * Runs a console harness that loads an XBRL GL instance and a target taxonomy set from fixed
 * paths, then runs checks on the SRCD helper components in sections switched on or off by local
 * boolean flags, printing OK or failure markers for each check. Both loads go through
 * XWandAccessKit with the processor's error handler, and every later section works on that same
 * loaded instance. With the flag values shown, only the two loads and the processor section run.
 * The processor section seeds the processor option with defaults taken from the instance's first
 * context and points the base output path at the instance's directory. It then calls process and
 * saveInstances in that order. getExprNamespacePrefixMap builds the prefix bindings used by the
 * XPath check.
 */
package example;

import com.belnonex.xml.xbrl.function.XBRLFunctionExprContext;
import com.belnonex.xml.xbrl.gl.srcd.SRCDProcessor;
import com.belnonex.xml.xbrl.gl.srcd.SRCDProcessorErrorHandler;
import com.belnonex.xml.xbrl.gl.srcd.SRCDProcessorException;
import com.belnonex.xml.xbrl.gl.srcd.SRCDProcessorOption;
import com.belnonex.xml.xbrl.gl.srcd.util.LocationPathManager;
import com.belnonex.xml.xbrl.gl.srcd.util.SystemUtil;
import com.belnonex.xml.xbrl.gl.srcd.util.XWandAccessKit;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.EmptyVariableSet;
import com.belnonex.xml.xpath2.expr.ExprErrorHandler;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.XPathExprException;
import com.belnonex.xml.xpath2.expr.XPathParseException;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.xml.parsers.ParserConfigurationException;

/**
* Test and Example file for SRCD library<br>
*/
public class Test {

    /**
     * Prints the two expected inputs, the GL instance and the target taxonomy schema. main calls
     * it when a load fails. main itself reads its two paths from fixed strings, not from args.
     */
    public static final void printUsage() {
        System.out.println("> xxx.bat 'gl instance.xbrl' 'target taxonomy sysid.xsd'");
    }

    /**
     * Drives the whole harness, and args is never read. Sections run top to bottom and share
     * processor, option, inst and targetTS. Any change a section makes to option, such as the
     * option section setting currency, suffix, identifier and period values, is still in place for
     * the processor section that follows.
     */
    public static void main(String[] args){
		
        /**
         * <ul>
         * <li>Test RUN ON/OFF
         */
        boolean testDO_MESSAGE      = false;
        // Each flag gates one if-block below. The XWandAccessKit flag gates only the extra checks
        // after the loads, because both loads always run. With these values only the processor
        // block runs.
        boolean testDO_SYSTEMUTIL   = false;
        boolean testDO_XWANDKIT     = false;
        boolean testDO_LPMANAGER    = false;
        boolean testDO_OPTION       = false;
        boolean testDO_PROCESSOR    = true;
        System.out.println("-------------------------------------------------------------------------");
        System.out.println("  SRCD PROCESSING MODULE TESTER");
        System.out.println("  verson: 0.1");
        System.out.println("  author: Jane Sample");
        System.out.println("-------------------------------------------------------------------------");
        


        /**
         * <ul>
         * <li>Set values
         */
        String inputFilePath  = "C:\\Users\\tester\\Desktop\\XBRL-GL-2006-10-25+srcd-2009-05-12\\XBRL-GL-2006-10-25+srcd-2009-05-12\\ids\\3-GL-Generic-tuple-Dimension-2009-05-12.xml";
        // Both paths are absolute Windows-style paths with escaped backslashes. The first is the
        // GL instance to read. The second is the schema of the target taxonomy set; it is loaded
        // below and is passed again when default target DTS information is built.
        String inputTaxonomyPath  = "C:\\Users\\tester\\Desktop\\XBRL-GL-2006-10-25+srcd-2009-05-12\\XBRL-GL-2006-10-25+srcd-2009-05-12\\ids\\generic.simple.context.xsd";


        /**
         * <ul>
         * <li>Create Processor Instance
         */        
        SRCDProcessor processor = new SRCDProcessor();
        // option holds the processor's own option object as first created. Later sections change
        // it through this reference. The processor section swaps in a new option for a moment and
        // then puts this one back.
        SRCDProcessorOption option = processor.getOption();
        
        
        /**
         * <ul>
         * <li>TEST #1 Message Factory
         */        
        if(testDO_MESSAGE){
            // This block prints only a section heading; no checks follow inside it.
            System.out.println();
            System.out.println("-------------------------------------------------------------------------");
            System.out.println("-------------------------------------------------------------------------");
            System.out.println("-------------------------------------------------------------------------");
            System.out.println("COMPONENT TEST:   SRCDMessages");
            System.out.println("-------------------------------------------------------------------------");
            System.out.println("-------------------------------------------------------------------------");
            System.out.println("-------------------------------------------------------------------------");
            System.out.println();
        }
        

        /**
         * <ul>
         * <li>TEST #2 XWandAccessKit
         */        
        System.out.println();
        // This heading prints whatever the flags are, because the two loads below feed every later
        // section.
        System.out.println("-------------------------------------------------------------------------");
        System.out.println("-------------------------------------------------------------------------");
        System.out.println("-------------------------------------------------------------------------");
        System.out.println("COMPONENT TEST:   XWandAccessKit");
        System.out.println("-------------------------------------------------------------------------");
        System.out.println("-------------------------------------------------------------------------");
        System.out.println("-------------------------------------------------------------------------");
        System.out.println();


        // The Method numbers in these headings count checks within one component section only and
        // restart in each section.
        System.out.println("-------------------------------------------------------------------------");
        System.out.println("  Method #1: LOADING GL INSTANCE: "+inputFilePath);
        System.out.println("-------------------------------------------------------------------------");
        // Loads the GL instance and reports problems to the processor's error handler; the last
        // argument is passed as null. The code treats a null result as a failed load.
        Instance inst = XWandAccessKit.loadInstance(inputFilePath, 
                                                    processor.getErrorHandler(),
                                                    null
                                                    );
        if(inst == null){
            System.out.println(" RESULT = FALE.");
        }else{
            System.out.println(" RESULT = OK.");
        }
        // Every later section dereferences inst, so main returns here when the instance could not
        // be loaded.
        if(inst == null){
            System.out.println("NO GL Instance loaded. Stop the process.");
            printUsage();
            System.out.println("-------------------------------------------------------------------------");
            System.out.println("  TERMINATED PROCESS.");
            System.out.println("-------------------------------------------------------------------------");
            return;
        }


        System.out.println("-------------------------------------------------------------------------");
        System.out.println("  Method #2: LOADING Target TaxonomySet: "+inputTaxonomyPath);
        System.out.println("-------------------------------------------------------------------------");
        // Loads the target taxonomy set in the same way as the instance, again passing null as the
        // last argument.
        TaxonomySet targetTS = XWandAccessKit.loadTaxonomySet(inputTaxonomyPath, 
                                                              processor.getErrorHandler(),
                                                              null
                                                              );
        if(targetTS == null){
            System.out.println(" RESULT = FALE.");
        }else{
            System.out.println(" RESULT = OK.");
        }
        // When the taxonomy set is missing, the message and usage are printed but main goes on.
        // The processor section later tests targetTS for null before building default target DTS
        // information.
        if(targetTS == null){
            System.out.println("NO target taxonomySet loaded. Stop the process.");
            printUsage();
            System.out.println("-------------------------------------------------------------------------");
            System.out.println("  TERMINATED PROCESS.");
            System.out.println("-------------------------------------------------------------------------");
        }

        
        // Each check in this block prints OK when the call's outcome matches what the check
        // expects. For the negative cases, OK therefore means the input was rejected, and a
        // non-null result prints the failure marker.
        if(testDO_XWANDKIT){
            System.out.println("-------------------------------------------------------------------------");
            System.out.println("  Method #3: Create Instance from taxonomy set");
            System.out.println("-------------------------------------------------------------------------");
            // Builds a new instance from the target taxonomy set under the name test.xbrl. Only
            // null versus non-null is checked, and the created instance is not kept.
            if(XWandAccessKit.createInstance(
                    targetTS,
                    "test.xbrl",
                    processor.getErrorHandler(),
                    null) == null){
                System.out.println(" RESULT = FALE.");
            }else{
                System.out.println(" RESULT = OK.");
            }
            
            
            System.out.println("-------------------------------------------------------------------------");
            System.out.println("  Method #4: Create Empty Document");
            System.out.println("-------------------------------------------------------------------------");
            // createEmptyDocument declares ParserConfigurationException. It is caught and its
            // stack trace printed, so the checks that follow still run.
            Object d = null;
            try {
                d = XWandAccessKit.createEmptyDocument();
                if(d == null){
                    System.out.println(" RESULT = FALE. 空のDOMのDocument作成にミスった感じ");
                }else{
                    System.out.println(" RESULT = OK.");
                }
            } catch (ParserConfigurationException e1) {
                e1.printStackTrace();
            }

            
            System.out.println("-------------------------------------------------------------------------");
            System.out.println("  Method #5: Evaluate XPath");
            System.out.println("-------------------------------------------------------------------------");
            // This handler prints each expression error and returns normally, even though its
            // signature allows an XPathException to be thrown.
            ExprErrorHandler eerror = new ExprErrorHandler(){
                public void error(XPathExprException arg0) throws XPathException{
                    System.out.println("[ERROR] " + arg0.getMessage());
                }
            };

            // fn:true() is the standard XPath function that yields true, so a working evaluation
            // prints RESULT = true. The fn prefix is resolved through the map built by
            // getExprNamespacePrefixMap.
            String xpath = "fn:true()";
            Object o = null;
            try {
                // The same catch covers XPathParseException from building the prefix map as well
                // as from the evaluation call itself.
                boolean result = XWandAccessKit.evaluateXPathAsBoolean(inst, 
                        inst, 
                        xpath, 
                        getExprNamespacePrefixMap(inst),
                        eerror,
                        new SRCDProcessorErrorHandler(){
    
                            public void error(SRCDProcessorException e) {
                                System.out.println(createMessage("[SRCD-ERROR]",e));
                            }
    
                            public void fatalError(SRCDProcessorException e) {
                                System.out.println(createMessage("[SRCD-FATAL]",e));
                            }
    
                            // Plain messages are dropped by this handler; only errors, fatal
                            // errors and warnings are printed.
                            public void message(SRCDProcessorException e) {
                            }
    
                            public void warning(SRCDProcessorException e) {
                                System.out.println(createMessage("[SRCD-WARNING]",e));
                            }
                            
                            // Joins the severity tag, the error code in hexadecimal and the
                            // exception message. For example, code 255 with tag [SRCD-ERROR]
                            // prints as "[SRCD-ERROR] ff : " followed by the message.
                            private String createMessage(String type, SRCDProcessorException e){
                                return type + " " + Integer.toHexString(e.getCode()) + " : " + e.getMessage();
                            }
                            
                        });
                // Printed only when no XPathParseException was thrown.
                System.out.println(" EXPRESSION["+xpath+"] RESULT = "+result);
            } catch (XPathParseException e1) {
                e1.printStackTrace();
            }


            System.out.println("-------------------------------------------------------------------------");
            System.out.println("  Method #6: Copy Context");
            System.out.println("-------------------------------------------------------------------------");
            // get(0) takes the first context, so this check needs the instance to hold at least
            // one context.
            ContextList cl = inst.getContexts();
            Context co = cl.get(0);
            Context cc = XWandAccessKit.copyContext(inst, co, processor.getErrorHandler());
            // The copy is judged with s_equals, not with ==, so OK means the two contexts compare
            // equal under s_equals.
            if(co.s_equals(cc)){
                System.out.println(" RESULT = OK.");
            }else{
                System.out.println(" RESULT = FALSE.");
            }
            
            
            System.out.println("-------------------------------------------------------------------------");
            System.out.println("  Method #7: Parse QName");
            System.out.println("-------------------------------------------------------------------------");
            String qName1 = "gl-cor:amount";
            System.out.println(" Parsing QName: "+qName1);
            // Resolves a prefixed name against the instance and its own taxonomy set; a non-null
            // result counts as success.
            Object qn1 = XWandAccessKit.parseQName(qName1, inst, inst.getTaxonomySet(), processor.getErrorHandler());
            if(qn1 != null){
                System.out.println(" RESULT = OK.");
            }else{
                System.out.println(" RESULT = FALE.");
            }
            String qName2 = "hoge:hage";
            System.out.println(" Parsing QName: "+qName2);
            // hoge:hage is resolved against the target taxonomy set and is expected to fail, so a
            // null result prints OK.
            Object qn2 = XWandAccessKit.parseQName(qName2, inst, targetTS, processor.getErrorHandler());
            if(qn2 != null){
                System.out.println(" RESULT = FALE.");
            }else{
                System.out.println(" RESULT = OK.");
            }

            System.out.println("-------------------------------------------------------------------------");
            System.out.println("  Method #8: Parse QNames");
            System.out.println("-------------------------------------------------------------------------");
            // Two space-separated names that are both expected to resolve, so the list must hold
            // exactly 2 entries.
            String qNames1 = "gl-cor:amount gl-srcd:summaryTuplePath";
            System.out.println(" Parsing QNames: "+ qNames1);
            ArrayList ql1 = XWandAccessKit.parseQNames(qNames1, inst, inst.getTaxonomySet(), processor.getErrorHandler());
            if(ql1 != null && ql1.size() == 2){
                System.out.println(" RESULT = OK.");
            }else{
                System.out.println(" RESULT = FALE.");
            }
            // One name that should resolve and one that should not. The expected size of 1 means
            // the check assumes an unresolved name is left out and does not fail the whole list.
            String qNames2 = "gl-cor:amount gl-srcd:xxx";
            System.out.println(" Parsing QNames: "+ qNames2);
            ArrayList ql2 = XWandAccessKit.parseQNames(qNames2, inst, inst.getTaxonomySet(), processor.getErrorHandler());
            if(ql2 != null && ql2.size() == 1){
                System.out.println(" RESULT = OK.");
            }else{
                System.out.println(" RESULT = FALE.");
            }
            String qNames3 = "hoge:hage hoho:ahe";
            System.out.println(" Parsing QNames: "+ qNames3);
            // Neither name is expected to resolve, so either null or an empty list prints OK.
            ArrayList ql3 = XWandAccessKit.parseQNames(qNames3, inst, targetTS, processor.getErrorHandler());
            if(ql3 != null && ql3.size() > 0){
                System.out.println(" RESULT = FALE.");
            }else{
                System.out.println(" RESULT = OK.");
            }




            System.out.println("-------------------------------------------------------------------------");
            System.out.println("  Method #9: Parse QName");
            System.out.println("-------------------------------------------------------------------------");
            String qNameP1 = "gl-cor:amount";
            System.out.println(" Parsing QName as String[]: " + qNameP1);
            // The boolean argument is true for every call in this group. A valid name passes when
            // the returned array has length 2.
            String[] parsedQNameP1 =  XWandAccessKit.parseQNameToStringArray(qNameP1, 
                                            inst, 
                                            true, // 存在チェック 
                                            processor.getErrorHandler());
            if(parsedQNameP1 != null && parsedQNameP1.length == 2){
                System.out.println(" RESULT = OK.");
            }else{
                System.out.println(" RESULT = FALE.");
            }

            String qNameP2 = "hoge:hage";
            System.out.println(" Parsing QName as String[]: " + qNameP2);
            String[] parsedQNameP2 =  XWandAccessKit.parseQNameToStringArray(qNameP2, 
                    inst, 
                    true, // 存在チェック 
                    processor.getErrorHandler());
            // For each invalid input in this group, only a non-null array of length 0 prints the
            // failure marker. A null result, or an array of any other length, prints OK.
            if(parsedQNameP2 != null && parsedQNameP2.length == 0){
                System.out.println(" RESULT = FALE.");
            }else{
                System.out.println(" RESULT = OK.");
            }

            // This case and the next two cover an empty local part, an empty prefix, and a name
            // with no prefix at all.
            String qNameP3 = "hoge:";
            System.out.println(" Parsing QName as String[]: " + qNameP3);
            String[] parsedQNameP3 =  XWandAccessKit.parseQNameToStringArray(qNameP3, 
                    inst, 
                    true, // 存在チェック 
                    processor.getErrorHandler());
            if(parsedQNameP3 != null && parsedQNameP3.length == 0){
                System.out.println(" RESULT = FALE.");
            }else{
                System.out.println(" RESULT = OK.");
            }

            String qNameP4 = ":hage";
            System.out.println(" Parsing QName as String[]: " + qNameP4);
            String[] parsedQNameP4 =  XWandAccessKit.parseQNameToStringArray(qNameP4, 
                    inst, 
                    true, // 存在チェック 
                    processor.getErrorHandler());
            if(parsedQNameP4 != null && parsedQNameP4.length == 0){
                System.out.println(" RESULT = FALE.");
            }else{
                System.out.println(" RESULT = OK.");
            }

            String qNameP5 = "amount";
            System.out.println(" Parsing QName as String[]: " + qNameP5);
            String[] parsedQNameP5 =  XWandAccessKit.parseQNameToStringArray(qNameP5, 
                    inst, 
                    true, // 存在チェック 
                    processor.getErrorHandler());
            if(parsedQNameP5 != null && parsedQNameP5.length == 0){
                System.out.println(" RESULT = FALE.");
            }else{
                System.out.println(" RESULT = OK.");
            }

            System.out.println("-------------------------------------------------------------------------");
            System.out.println("  Method #10: Parse QNames");
            System.out.println("-------------------------------------------------------------------------");
            String qNamesP1 = "gl-cor:amount gl-srcd:summaryTuplePath";
            System.out.println(" Parsing QNames: "+ qNamesP1);
            ArrayList qlp1 = XWandAccessKit.parseQNamesToStringArrayList(
                    qNamesP1, 
                    inst, 
                    true,
                    processor.getErrorHandler());
            // Both names are expected to pass, so the list must have size 2.
            if(qlp1 != null && qlp1.size() == 2){
                System.out.println(" RESULT = OK.");
            }else{
                System.out.println(" RESULT = FALSE.");
            }
            String qNamesP2 = "hoge:hage gl-cor:amount";
            System.out.println(" Parsing QNames: "+ qNamesP2);
            ArrayList qlp2 = XWandAccessKit.parseQNamesToStringArrayList(
                    qNamesP2, 
                    inst, 
                    true,
                    processor.getErrorHandler());
            // Any non-null list whose size is not 1 prints the failure marker. A null result, or a
            // list holding just the one valid name, prints OK.
            if(qlp2 != null && qlp2.size() != 1){
                System.out.println(" RESULT = FALE.");
            }else{
                System.out.println(" RESULT = OK.");
            }
            String qNamesP3 = "hoge:hage gl-cor:xxx";
            System.out.println(" Parsing QNames: "+ qNamesP3);
            ArrayList qlp3 = XWandAccessKit.parseQNamesToStringArrayList(
                    qNamesP3, 
                    inst, 
                    true,
                    processor.getErrorHandler());
            // Neither name is expected to pass, so any non-null, non-empty list fails; null or an
            // empty list prints OK.
            if(qlp3 != null && qlp3.size() != 0){
                System.out.println(" RESULT = FALE.");
            }else{
                System.out.println(" RESULT = OK.");
            }
            String qNamesP4 = "hoge:hage cxcc:amount";
            System.out.println(" Parsing QNames: "+ qNamesP4);
            ArrayList qlp4 = XWandAccessKit.parseQNamesToStringArrayList(
                    qNamesP4, 
                    inst, 
                    true,
                    processor.getErrorHandler());
            // Same rule as the case above, this time with a prefix the instance does not declare
            // paired with a valid local name.
            if(qlp4 != null && qlp4.size() != 0){
                System.out.println(" RESULT = FALE.");
            }else{
                System.out.println(" RESULT = OK.");
            }
            
            
        }
        
        
        
        
        
        


        /**
         * <ul>
         * <li>TEST #3 Location Path Utility
         */        
        if(testDO_LPMANAGER){
            System.out.println();
            System.out.println("-------------------------------------------------------------------------");
            System.out.println("-------------------------------------------------------------------------");
            System.out.println("-------------------------------------------------------------------------");
            System.out.println("COMPONENT TEST:   LocationPathManager");
            System.out.println("-------------------------------------------------------------------------");
            System.out.println("-------------------------------------------------------------------------");
            System.out.println("-------------------------------------------------------------------------");
            System.out.println();
            System.out.println("-------------------------------------------------------------------------");
            System.out.println("  Method #1: Create Tuple");
            System.out.println("-------------------------------------------------------------------------");
            // The manager reports problems through the processor's error handler.
            LocationPathManager lpManager = new LocationPathManager(processor.getErrorHandler());
            // Each path is absolute, with positional predicates. The three paths differ in their
            // last step: entryDetal[3], entryDetail[3], and nothing past accountingEntries[2]. Any
            // non-null element returned prints OK.
            String tupleXPath1 = "/xbrli:xbrl/gl-cor:accountingEntries[2]/gl-cor:entryDetal[3]";
            Object tupleElement = lpManager.createOrGetTuple(tupleXPath1, inst);
            if(tupleElement != null){
                System.out.println(" RESULT = OK.");
            }else{
                System.out.println(" RESULT = FALE.");
            }
            String tupleXPath2 = "/xbrli:xbrl/gl-cor:accountingEntries[2]/gl-cor:entryDetail[3]";
            // The same manager and instance are reused, so any tuple the previous call created is
            // already in inst when this path is looked up.
            tupleElement = lpManager.createOrGetTuple(tupleXPath2, inst);
            if(tupleElement != null){
                System.out.println(" RESULT = OK.");
            }else{
                System.out.println(" RESULT = FALE.");
            }
            String tupleXPath3 = "/xbrli:xbrl/gl-cor:accountingEntries[2]";
            tupleElement = lpManager.createOrGetTuple(tupleXPath3, inst);
            if(tupleElement != null){
                System.out.println(" RESULT = OK.");
            }else{
                System.out.println(" RESULT = FALE.");
            }
        }


        
        
        /**
         * <ul>
         * <li>TEST #4 SystemUTIL
         */        
        if(testDO_SYSTEMUTIL){
            System.out.println();
            System.out.println("-------------------------------------------------------------------------");
            System.out.println("-------------------------------------------------------------------------");
            System.out.println("-------------------------------------------------------------------------");
            System.out.println("COMPONENT TEST:   SytemUtil");
            System.out.println("-------------------------------------------------------------------------");
            System.out.println("-------------------------------------------------------------------------");
            System.out.println("-------------------------------------------------------------------------");
            System.out.println();
            System.out.println("-------------------------------------------------------------------------");
            System.out.println("  Method #1: println");
            System.out.println("-------------------------------------------------------------------------");
            // No result is checked; the output line must be inspected by eye.
            SystemUtil.println("this is test output");
        }



        /**
         * <ul>
         * <li>TEST #5 SRCD Option
         */        
        if(testDO_OPTION){
            System.out.println();
            System.out.println("-------------------------------------------------------------------------");
            System.out.println("-------------------------------------------------------------------------");
            System.out.println("-------------------------------------------------------------------------");
            System.out.println("COMPONENT TEST:   SRCDProcessorOption");
            System.out.println("-------------------------------------------------------------------------");
            System.out.println("-------------------------------------------------------------------------");
            System.out.println("-------------------------------------------------------------------------");
            System.out.println();
            System.out.println("-------------------------------------------------------------------------");
            System.out.println("  Method #1,2 : set/getDefaultCurrency");
            System.out.println("-------------------------------------------------------------------------");
            // Each getter/setter pair prints the value before and after the setter is called. A
            // working setter shows the new value on the second read.
            String dc1 = option.getDefaultCurrency();
            System.out.println("DEFAULT CURRENCY : " + dc1);
            String dc2 = "GBP";
            System.out.println("Set NEw DEfault CURRENCY : " + dc2);
            option.setDefaultCurrency(dc2);
            String dc3 = option.getDefaultCurrency();
            System.out.println("get DEFAULT CURRENCY : " + dc3);
            
            System.out.println("-------------------------------------------------------------------------");
            System.out.println("  Method #3,4 : set/getBaseInstanceSystemIDPath");
            System.out.println("-------------------------------------------------------------------------");
            String psi1 = option.getBaseInstanceSystemIDPath();
            System.out.println("Base Instance Path : " + psi1);
            String psi2 = "hoge/hoge/hage";
            // This label reads as a currency message, but the value printed is the base instance
            // path just set.
            System.out.println("Set NEw DEfault CURRENCY : " + psi2);
            option.setBaseInstanceSystemIDPath(psi2);
            String psi3 = option.getBaseInstanceSystemIDPath();
            System.out.println("get Base Instance Path : " + psi3);

            System.out.println("-------------------------------------------------------------------------");
            System.out.println("  Method #5,6,7 : getInstanceSuffix/setInstanceSuffixAsXBRL/XML");
            System.out.println("-------------------------------------------------------------------------");
            String s1 = option.getInstanceSuffix();
            System.out.println("get Instance suffix : " + s1);
            System.out.println("set Instance suffix : .xml");
            // The XML setter runs first and the XBRL setter last, so the XBRL suffix is the one
            // left on option for later sections.
            option.setInstanceSuffixAsXML();
            String s2 = option.getInstanceSuffix();
            System.out.println("get Instance suffix : " + s2);
            System.out.println("set Instance suffix : .xbrl");
            option.setInstanceSuffixAsXBRL();
            String s3 = option.getInstanceSuffix();
            System.out.println("get Instance suffix : " + s3);
            
            
            System.out.println("-------------------------------------------------------------------------");
            System.out.println("  Method #8,9: get/setDefaultIdentifier");
            System.out.println("-------------------------------------------------------------------------");
            String i1 = option.getDefaultIdentifier();
            System.out.println("get Default Identifier : " + i1);
            System.out.println("set Default Identifier : 00001112222");
            // The identifier set here is replaced in the processor section by the first context's
            // identifier, or by a fixed value when the instance has no contexts.
            option.setDefaultIdentifier("00001112222");
            String i2 = option.getDefaultIdentifier();
            System.out.println("get Default Identifier : " + i2);

            System.out.println("-------------------------------------------------------------------------");
            System.out.println("  Method #10,11: get/setDefaultScheme");
            System.out.println("-------------------------------------------------------------------------");
            String s4 = option.getDefaultScheme();
            System.out.println("get Default scheme : " + s4);
            System.out.println("set Default scheme : http://www.test.scheme");
            option.setDefaultScheme("http://www.test.scheme");
            String s5 = option.getDefaultScheme();
            System.out.println("get Default scheme : " + s5);
            
            System.out.println("-------------------------------------------------------------------------");
            System.out.println("  Method #12,13: get/setDefaultPeriodInstant");
            System.out.println("-------------------------------------------------------------------------");
            String p1 = option.getDefaultPeriodInstant();
            System.out.println("get Default period instant : " + p1);
            System.out.println("set Default period instant : 1999-12-31");
            // The instant, start and end dates set here are changed again in the processor section
            // only for the period kind the first context has.
            option.setDefaultPeriodInstant("1999-12-31");
            String p2 = option.getDefaultPeriodInstant();
            System.out.println("get Default period instant : " + p2);

            System.out.println("-------------------------------------------------------------------------");
            System.out.println("  Method #14,15: get/setDefaultPeriodStartDate");
            System.out.println("-------------------------------------------------------------------------");
            String p3 = option.getDefaultPeriodStartDate();
            System.out.println("get Default period start date : " + p3);
            System.out.println("set Default period start date : 2000-01-01");
            option.setDefaultPeriodStartDate("2000-01-01");
            String p4 = option.getDefaultPeriodStartDate();
            System.out.println("get Default period start date : " + p4);
            
            System.out.println("-------------------------------------------------------------------------");
            System.out.println("  Method #16,17: get/setDefaultPeriodEndDate");
            System.out.println("-------------------------------------------------------------------------");
            String p5 = option.getDefaultPeriodEndDate();
            System.out.println("get Default period end date : " + p5);
            System.out.println("set Default period end date : 2001-12-31");
            option.setDefaultPeriodEndDate("2001-12-31");
            String p6 = option.getDefaultPeriodEndDate();
            System.out.println("get Default period end date : " + p6);

            System.out.println("-------------------------------------------------------------------------");
            System.out.println("  Method #18, 19: get/createDefaultTargetDTSInformation");
            System.out.println("-------------------------------------------------------------------------");
            // Builds default target DTS information from the loaded target set and its schema
            // path, reporting through the processor's error handler.
            option.createDefaultTargetDTSInformation(targetTS, 
                                                        inputTaxonomyPath, 
                                                        null, // Schema POOL
                                                        processor.getErrorHandler());
            // Success is judged only by the getter returning a non-null value after the build
            // call.
            if(option.getDefaultTargetDTSInformation() != null){
                System.out.println(" RESULT = OK.");
            }else{
                System.out.println(" RESULT = FALE.");
            }

            System.out.println("-------------------------------------------------------------------------");
            System.out.println("  Method #20: createInstanceSystemID");
            System.out.println("-------------------------------------------------------------------------");
            String tsn = "usgaap";
            // Derives an instance system id from the short name usgaap. The result is printed and
            // not checked.
            String ti = option.createInstanceSystemID(tsn);
            System.out.println("Instance sysid for("+tsn+") is : "+ti);
            
            System.out.println("-------------------------------------------------------------------------");
            System.out.println("  Method #21: createContext");
            System.out.println("-------------------------------------------------------------------------");
            // The string argument chooses the period kind of the default context; a duration
            // context and an instant context are each checked only for non-null.
            Object dCtx1 = option.createDefaultContext(inst, "duration");
            if(dCtx1 != null){
                System.out.println(" RESULT = OK.");
            }else{
                System.out.println(" RESULT = FALE.");
            }
            Object dCtx2 = option.createDefaultContext(inst, "instant");
            if(dCtx2 != null){
                System.out.println(" RESULT = OK.");
            }else{
                System.out.println(" RESULT = FALE.");
            }
            
            System.out.println("-------------------------------------------------------------------------");
            System.out.println("  Method #22: createUnit");
            System.out.println("-------------------------------------------------------------------------");
            // Asks for default units for elements looked up with ("cor", "amount") and ("cor",
            // "taxExchangeRate") in the instance's taxonomy set. getElementDecl may return null if
            // no such declaration exists.
            Object dUnit1 = option.createDefaultUnit(inst, 
                    inst.getTaxonomySet().getElementDecl("cor", "amount"));
            if(dUnit1 != null){
                System.out.println(" RESULT = OK.");
            }else{
                System.out.println(" RESULT = FALE.");
            }
            Object dUnit2 = option.createDefaultUnit(inst, 
                    inst.getTaxonomySet().getElementDecl("cor", "taxExchangeRate"));
            if(dUnit2 != null){
                System.out.println(" RESULT = OK.");
            }else{
                System.out.println(" RESULT = FALE.");
            }
            // get(0) takes the first schema of the instance's taxonomy set and casts it to
            // XMLSchema. A shares-item declaration is created in it so the third unit request
            // covers that item kind.
            XMLSchema s = (XMLSchema)inst.getTaxonomySet().getAllSchemas().get(0);
            Object dUnit3 = option.createDefaultUnit(inst, 
                    s.createElementDeclOfSharesItem("XXX", "xxxxxxxxxxxxxxx", "duration"));
            if(dUnit3 != null){
                System.out.println(" RESULT = OK.");
            }else{
                System.out.println(" RESULT = FALE.");
            }
        }
        

        

        /**
         * <ul>
         * <li>TEST #6 SRCD Processor
         */        
        if(testDO_PROCESSOR){
            System.out.println();
            System.out.println("-------------------------------------------------------------------------");
            System.out.println("-------------------------------------------------------------------------");
            System.out.println("-------------------------------------------------------------------------");
            System.out.println("COMPONENT TEST:   SRCDProcessor");
            System.out.println("-------------------------------------------------------------------------");
            System.out.println("-------------------------------------------------------------------------");
            System.out.println("-------------------------------------------------------------------------");
            System.out.println();
            System.out.println("-------------------------------------------------------------------------");
            System.out.println("  Method #1,2: set/getOption");
            System.out.println("-------------------------------------------------------------------------");
            // Installs a fresh option and checks that the processor no longer returns the original
            // reference. The original is then restored, so everything set on option earlier is in
            // force for process.
            processor.setOption(new SRCDProcessorOption());
            if(option != processor.getOption()){
                System.out.println(" RESULT = OK.");
            }else{
                System.out.println(" RESULT = FALE.");
            }
            processor.setOption(option);

            System.out.println("-------------------------------------------------------------------------");
            System.out.println("  Method #3,4: getOption");
            System.out.println("-------------------------------------------------------------------------");
            // Prints every severity, including plain messages. It is used only to check that
            // setErrorHandler replaces the handler.
            SRCDProcessorErrorHandler eh2 = new SRCDProcessorErrorHandler(){
                public void warning(SRCDProcessorException e) {
                    System.out.println("[custom w]" + e.getMessage());
                }
                public void message(SRCDProcessorException e) {
                    System.out.println("[custom m]" + e.getMessage());
                }
                public void fatalError(SRCDProcessorException e) {
                    System.out.println("[custom f]" + e.getMessage());
                }
                public void error(SRCDProcessorException e) {
                    System.out.println("[custom e]" + e.getMessage());
                }
            };
            SRCDProcessorErrorHandler e1 = processor.getErrorHandler();
            processor.setErrorHandler(eh2);
            if(e1 != processor.getErrorHandler()){
                System.out.println(" RESULT = OK.");
            }else{
                System.out.println(" RESULT = FALE.");
            }
            // The original handler is put back at once, so processing reports through the
            // processor's own handler, not eh2.
            processor.setErrorHandler(e1);

            
            // With no target taxonomy set, no default target DTS information is built and
            // processing goes on without it.
            if(targetTS == null){
                System.out.println("NO DEFAULT TargetDTS Information build. Becareful for the rest of process.");
            }else{
                option.createDefaultTargetDTSInformation(targetTS, 
                                                        inputTaxonomyPath, 
                                                        null, // Schema POOL
                                                        processor.getErrorHandler());
            }
            
            // Seeds the identifier, scheme and period defaults from the first context. With no
            // contexts, a fixed identifier and scheme are used and the period defaults stay as
            // they were.
            ContextList cl = inst.getContexts();
            if(cl.size() == 0){
                option.setDefaultIdentifier("0000000000");
                option.setDefaultScheme("www.example.com");
            }else{
                Context co = cl.get(0);
                option.setDefaultIdentifier(co.getEntity().getIdentifier().getValue());
                option.setDefaultScheme(co.getEntity().getIdentifier().getScheme());
                
                Period p = co.getPeriod();
                // Only the matching period defaults change: an instant sets the instant date, and
                // a duration sets the start and end dates. A period of any other type leaves all
                // three period defaults unchanged.
                if(p.getPeriodType() == Period.PERIOD_TYPE_INSTANT){ // instant
                    option.setDefaultPeriodInstant(((Instant)p).getDate());
                }else if(p.getPeriodType() == Period.PERIOD_TYPE_DURATION){ // duration
                    option.setDefaultPeriodStartDate(((Duration)p).getStartDate());
                    option.setDefaultPeriodEndDate(((Duration)p).getEndDate());
                }
            }
            
            System.out.println("-------------------------------------------------------------------------");
            System.out.println("  START SRCD PARSING and PROCESSING");
            System.out.println("-------------------------------------------------------------------------");
            
            // File.getParent turns the system id into its directory; for example, a/b/x.xml gives
            // a/b. A system id with no parent component gives null, and that null is stored as the
            // base path.
            String path = inst.getSystemId();
            path = new File(path).getParent();
            System.out.println("Set path: "+ path);
            option.setBaseInstanceSystemIDPath(path);
            
            System.out.println("-------------------------------------------------------------------------");
            System.out.println("  Method #5: process");
            System.out.println("-------------------------------------------------------------------------");
            // Runs once all option defaults and the base path are set. The processor holds option
            // again, because the earlier swap was undone.
            processor.process(inst);

            System.out.println("-------------------------------------------------------------------------");
            System.out.println("  Method #6, 7: saveInstance");
            System.out.println("-------------------------------------------------------------------------");
            // saveInstances takes no arguments, so what it writes comes from state the processor
            // holds after process. It is therefore called second.
            processor.saveInstances();
        }

        // Printed at the end of a full run; the early return after a failed instance load skips
        // it.
        System.out.println("-------------------------------------------------------------------------");
        System.out.println("  END OF PROCESS.");
        System.out.println("-------------------------------------------------------------------------");
    }



    /**
     * Builds an XPath prefix map from an empty map taken from a new XBRL function context that has
     * no variables. It binds xfi and fn to their function namespaces, then adds each namespace URI
     * the instance reports under that URI's prefix. Each bind result is assigned back to np and
     * the next bind is made on it. The instance prefixes are bound after xfi and fn, so an
     * instance prefix with either name is applied last.
     */
    private final static ExprNamespacePrefixMap getExprNamespacePrefixMap(Instance inst) throws XPathParseException{
        EmptyVariableSet vset = new EmptyVariableSet();
        XBRLFunctionExprContext econtext = new XBRLFunctionExprContext(vset);
        ExprNamespacePrefixMap np = econtext.getExprNameTable().getEmptyExprNamespacePrefixMap();
        np = np.bind("xfi", "http://www.xbrl.org/2008/function/instance");
        np = np.bind("fn", "http://www.w3.org/2005/xpath-functions");
        // One binding is added per URI the enumeration returns, using the prefix the instance
        // reports for that URI.
        Enumeration e = inst.getNamespaceURIs();
        while(e.hasMoreElements()){
            String uri = (String)e.nextElement();
            String prefix = inst.getNamespacePrefix(uri);
            np = np.bind(prefix, uri);
        }
        return np;
    }

}
