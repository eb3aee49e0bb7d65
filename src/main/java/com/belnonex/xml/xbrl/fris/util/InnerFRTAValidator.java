/*
 * Checks a taxonomy set against FRTA rules with only MUST-level checks switched on, and reports
 * whether it passed. Each validate call clears the single error list and installs a new handler.
 * That handler adds processing errors to the list and sets a flag on any error or violation. The
 * call then runs the processor and returns the inverse of that flag. getProcessErrors hands out
 * that same list.
 */
package com.belnonex.xml.xbrl.fris.util;

import com.belnonex.xml.xbrl.frta.FRTAException;
import com.belnonex.xml.xbrl.frta.FRTAOption;
import com.belnonex.xml.xbrl.frta.FRTAProcessor;
import com.belnonex.xml.xbrl.frta.FRTAValidationHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;

public class InnerFRTAValidator {

    private FRTAProcessor frtaProc = null;
    /**
     * Created once and reused, so the reference returned by getProcessErrors is emptied and
     * refilled by each later validate call.
     */
    private ArrayList frtaProcessErrorList = null;

    /**
     * コンストラクタ。FRTAプロセッサを初期化し、MUST違反のチェックのみ行うように
     * 設定します。
     */
    public InnerFRTAValidator() {

        FRTAOption opt = new FRTAOption();
        //MUST違反は検知するように設定
        opt.setProcessFRTAMustCheck(true);
        //それ以外のチェックは行わない
        opt.setProcessFRTAShouldCheck(false);
        opt.setProcessFRTAMayCheck(false);
        opt.setProcessFRTASomeManualCheckAutomatically(false);

        this.frtaProc = new FRTAProcessor(opt);

        this.frtaProcessErrorList = new ArrayList();

    } //コンストラクタ終わり



    public boolean validate(TaxonomySet ts) {

        //エラーリストのクリア
        this.frtaProcessErrorList.clear();

        // A fresh handler per run starts with hasError false, so the result of an earlier run does
        // not carry into this one; it writes into the validator's own list.
        InnerFRTAValidationHandler handler =
                new InnerFRTAValidationHandler(this.frtaProcessErrorList);

        this.frtaProc.setFRTAValidationHandler(handler);

        this.frtaProc.validate(ts);

        // True only if no handler callback fired. Violations set the flag but are not stored, so a
        // false result can come with an empty error list.
        return !handler.hasError();

    }

    public ArrayList getProcessErrors() {
        return this.frtaProcessErrorList;
    }


    /**
     * XBRL Entity Resolverを設定します。
     *
     * @param entityResolver XBRL Entity Resolver
     */
    public void setEntityResolver(XBRLEntityResolver entityResolver) {

        // A null resolver is ignored, leaving the processor's current resolver in place.
        if (entityResolver != null) {
            this.frtaProc.setXBRLEntityResolver(entityResolver);
        }

    } //setEntityResolverメソッド終わり


    private class InnerFRTAValidationHandler implements FRTAValidationHandler {

        boolean hasError = false;
        ArrayList processErrorList = null;

        InnerFRTAValidationHandler(ArrayList processErrorList) {
            this.processErrorList = processErrorList;
        }


        /* (非 Javadoc)
         * @see com.belnonex.xml.xbrl.frta.FRTAValidationHandler#processError(com.belnonex.xml.xbrl.frta.FRTAException)
         */
        public void processError(FRTAException fe) {
            // Processing errors are the only callback that is both flagged and stored in the
            // shared list.
            this.hasError = true;
            this.processErrorList.add(fe);
        }

        /* (非 Javadoc)
         * @see com.belnonex.xml.xbrl.frta.FRTAValidationHandler#mustViolation(com.belnonex.xml.xbrl.frta.FRTAException)
         */
        public void mustViolation(FRTAException fe) {
            this.hasError = true;
        } //mustViolationメソッド終わり

        /* (非 Javadoc)
         * @see com.belnonex.xml.xbrl.frta.FRTAValidationHandler#shouldViolation(com.belnonex.xml.xbrl.frta.FRTAException)
         */
        public void shouldViolation(FRTAException fe) {
            this.hasError = true;
        } //shouldViolationメソッド終わり

        /* (非 Javadoc)
         * @see com.belnonex.xml.xbrl.frta.FRTAValidationHandler#mayViolation(com.belnonex.xml.xbrl.frta.FRTAException)
         */
        public void mayViolation(FRTAException fe) {
            this.hasError = true;
        } //mayViolationメソッド終わり

        public boolean hasError() {
            return this.hasError;
        }

        public ArrayList getProcessErrors() {
            return processErrorList;
        }



    } //InnerFRTAValidationHandlerクラス終わり


} //InnerFRTAValidatorクラス終わり
