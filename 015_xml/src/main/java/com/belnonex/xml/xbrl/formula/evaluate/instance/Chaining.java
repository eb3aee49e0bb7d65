/*
 * Orders formula evaluation by the instances each formula reads and writes, after rejecting any
 * read-to-write cycle among them. staticAnalysis runs once per object: it finds the standard input
 * and output instances and builds a FormulaInstance for each recognized formula, with those two
 * instances replaced by private marker objects. It then maps each instance to the formulas that
 * write or read it, searches for cycles, and groups the formulas into rounds. ChainedList hands
 * out the rounds, the instances each round makes readable, and the instances readable from the
 * start, while the static helpers turn markers back into real or evaluation-time instances.
 */
package com.belnonex.xml.xbrl.formula.evaluate.instance;

import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.FormulaLinkLoadException;
import com.belnonex.xml.xbrl.formula.evaluate.ErrorReporter;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaStaticContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaUtils;
import com.belnonex.xml.xbrl.formula.evaluate.MessageCreator;
import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.evaluate.EVVariableResource;
import com.belnonex.xml.xbrl.variable.instance.model.FLInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * インスタンス(の登場順)に関する静的解析とオペレーションを行います。
 *
 */
public class Chaining {

    /** 標準入力インスタンスを表す特殊マーカー。 */
    private static final Object STD_INPUT_MARKER = new Object();
    /** 標準出力インスタンスを表す特殊マーカー */
    private static final Object STD_OUTPUT_MARKER = new Object();

    /** 全インスタンスリソースの配列。nullにて未処理を判断します。 */
    private FLInstance[] allInstances = null;
    /** 実際の標準出力インスタンス(存在しなければnull)を保持します。 */
    private FLInstance stdOutputInstance = null;
    /** 実際の標準入力インスタンス(存在しなければnull)を保持します。 */
    private FLInstance stdInputInstance = null;
    /** 解析結果を保持します(失敗とは具体的にはインスタンスの循環参照を指します)。 */
    private boolean analysisResult = true;

    /** 可執行順の式リストを保持します。 */
    private ArrayList chainedFormulaLists = new ArrayList();
    /** 可執行順に参照可能となるインスタンスを保持します。 */
    private ArrayList chainedInstanceLists = new ArrayList();
    /** 最初から参照候補として可能なインスタンス(例:正常の時に$source)を保持します。 */
    private ArrayList refereableInstancesFromBeginning = new ArrayList();
    /** 式の出力インスタンスのうち標準入出力以外のものを保持します */
    private FLInstance[] nonStdOutputInstances = new FLInstance[0];

    /** 式に関してのインスタンス情報を保持します。 */
    private HashMap formulaInstances = new HashMap();

    /** 静的解析コンテキストへの参照。 */
    private final FormulaStaticContext formulaStaticContext;

    /**
     * コンストラクタを構成します。
     *
     * @param formulaStaticContext 静的解析コンテキストへの参照
     */
    public Chaining(FormulaStaticContext formulaStaticContext) {
        // The context supplies the instances, formulas, per-formula recognition results and
        // variable sets; nothing is read from it until staticAnalysis is called.
        this.formulaStaticContext = formulaStaticContext;
    }

    /**
     * 式と式が使用する変数インスタンスに対して静的解析を実施します。
     * 解析では、入力インスタンスと出力インスタンスの参照関係にもとづく循環参照チェックと式の実行順序を
     * 解析する事も目的とします。
     *
     * @param reporter エラー通知処理で使用するレポータオブジェクト
     * @return 解析が成功ならtrue
     * @throws FormulaLinkLoadException 解析中に不正に気付いた時
     */
    public boolean staticAnalysis(ErrorReporter reporter) throws FormulaLinkLoadException {

        // 既に解析済みなら結果を返す
        if (allInstances != null) {
            // allInstances is set before any other work below, so the first call fixes the
            // outcome: later calls just return the stored flag, which stays true unless a cycle
            // was reported.
            return this.analysisResult;
        }

        //
        // 全インスタンスを収集します。
        // なお、一部のインスタンスは式に対して実使用されていない場合があり得ます。
        //
        this.allInstances = formulaStaticContext.getAllInstanceResources();
        // With no instances no round lists are built, so getChainedList then reports zero rounds.
        if (this.allInstances.length == 0) {
            // インスタンスが一つも無ければ解析を打ち切る(analysisResultはtrueを指す)
            return true;
        }

        //
        // 実際の標準出力インスタンスを抽出します。
        //
        for (int i = 0, maxi = this.allInstances.length; i < maxi; i++) {
            QName instName = this.allInstances[i].getName();
            // Only the first instance whose name equals the standard-output QName is taken; if
            // none matches, stdOutputInstance stays null and the std-output marker has no real
            // counterpart.
            if (InstanceResource.STANDARD_OUTPUT_INSTANCE_QNAME.equals(instName)) {
                this.stdOutputInstance = this.allInstances[i];
                break;
            }
        }

        //
        // 実際の標準入力インスタンスを抽出します。
        //
        for (int i = 0, maxi = this.allInstances.length; i < maxi; i++) {
            QName instName = this.allInstances[i].getName();
            if (InstanceResource.STANDARD_INPUT_INSTANCE_QNAME.equals(instName)) {
                this.stdInputInstance = this.allInstances[i];
                break;
            }
        }

        //
        // 各式が出力するインスタンスリソースを収集します。
        // なお、出力インスタンス指定の無い式が存在する場合は
        // 標準出力インスタンスも出力先として使用されるものとみなします。
        //
        FLFormula[] allFormulae = this.formulaStaticContext.getAllFormulae();
        // usedInstances collects every instance that some recognized formula names as its output,
        // as raw instances without markers; it later decides which instances are readable from the
        // start.
        HashSet usedInstances = new HashSet();
        boolean exsitsNoInstanceFormula = false;

        //
        // 実際に処理する式集合を絞ります(認識した式のみ)
        //
        ArrayList recogFormulaList = new ArrayList();
        for (int i = 0, maxi = allFormulae.length; i < maxi; i++) {
            BooleanValue formulaProgress = this.formulaStaticContext.getStaticAnalysisResult(allFormulae[i]);
            // Formulas with no recorded static result, or a false one, are skipped entirely: they
            // get no FormulaInstance, take no part in the cycle check and are never placed in a
            // round.
            if (formulaProgress == null || formulaProgress.booleanValue() == false) {
                continue;
            }
            recogFormulaList.add(allFormulae[i]);
            FLInstance[] formulaInstances = FormulaUtils.getFormulaInstances(allFormulae[i]);
            if (formulaInstances.length > 0) {
                for (int j = 0, maxj = formulaInstances.length; j < maxj; j++) {
                    usedInstances.add(formulaInstances[j]);
                }
            } else {
                // A formula that names no output instance writes the standard output, so this flag
                // later adds the standard-output instance to the written set.
                exsitsNoInstanceFormula = true;
            }
        }
        // formulas keeps the recognized formulas in context order, which also fixes the order
        // inside each round.
        FLFormula[] formulas = (FLFormula[]) recogFormulaList.toArray(new FLFormula[0]);

        // Example: if formula F1 names output X and F2 names none, usedInstances becomes {X,
        // standard output}, so neither X nor the standard output is readable before some round
        // produces it.
        if (this.stdOutputInstance != null
                && !usedInstances.contains(this.stdOutputInstance)
                && exsitsNoInstanceFormula) {
            usedInstances.add(this.stdOutputInstance);
        }

        //
        // 認識した式に対して、式の入力/出力インスタンス情報を取得し保持していきます。
        //
        for (FLFormula formula : formulas) {
            FormulaInstance formulaInst = new FormulaInstance(formula);
            // initialize needs both standard instances resolved above, because it compares every
            // referenced instance with them by identity to substitute markers.
            formulaInst.initialize(this.stdInputInstance, this.stdOutputInstance, this.formulaStaticContext);
            this.formulaInstances.put(formula, formulaInst);
        }

        //
        // 各式の出力インスタンスと式の関係を保持するテーブルを構成します。
        // また、同時に出力インスタンスのリスト(標準入出力インスタンスは除く)を構成します。
        //
        HashMap outInstToKeishi = new HashMap(); // Map<instance, List<FLFormula>>
        // instToExec keeps the written instances other than the two markers, in first-seen order
        // and without duplicates; it becomes nonStdOutputInstances.
        ArrayList instToExec = new ArrayList(); // as List<FLInstance>
        for (int i = 0, maxi = formulas.length; i < maxi; i++) {
            FormulaInstance formulaInstance = (FormulaInstance) this.formulaInstances.get(formulas[i]);
            if (formulaInstance == null) {
                continue;
            }
            for (int j = 0, maxj = formulaInstance.outputInstances.length; j < maxj; j++) {
                // Each output maps to the list of distinct formulas that write it; the rounds
                // below treat an instance as ready only after all of them have run.
                ArrayList al = (ArrayList) outInstToKeishi.get(formulaInstance.outputInstances[j]);
                if (al == null) {
                    al = new ArrayList();
                    outInstToKeishi.put(formulaInstance.outputInstances[j], al);
                }
                if (al.contains(formulaInstance.formula) == false) {
                    al.add(formulaInstance.formula);
                }
                if (instToExec.contains(formulaInstance.outputInstances[j]) == false
                        && STD_OUTPUT_MARKER != formulaInstance.outputInstances[j]
                        && STD_INPUT_MARKER != formulaInstance.outputInstances[j]) {
                    instToExec.add(formulaInstance.outputInstances[j]);
                }
            }
        }

        //
        // 各式の入力インスタンスと式の関係を保持するテーブルを構成します。
        //
        this.nonStdOutputInstances = (FLInstance[]) instToExec.toArray(new FLInstance[0]);
        // inInstToKeishi maps each read instance or marker to the distinct formulas reading it,
        // which is the edge table the cycle search walks from instance to formula to output.
        HashMap inInstToKeishi = new HashMap(); // Map<instance, List<FLFormula>>
        for (int i = 0, maxi = formulas.length; i < maxi; i++) {
            FormulaInstance formulaInstance = (FormulaInstance) this.formulaInstances.get(formulas[i]);
            for (int j = 0, maxj = formulaInstance.inputInstances.length; j < maxj; j++) {
                ArrayList al = (ArrayList) inInstToKeishi.get(formulaInstance.inputInstances[j]);
                if (al == null) {
                    al = new ArrayList();
                    inInstToKeishi.put(formulaInstance.inputInstances[j], al);
                }
                if (al.contains(formulaInstance.formula) == false) {
                    al.add(formulaInstance.formula);
                }
            }
        }

        //
        // 全インスタンス(標準入出力インスタンスはマーカーに置き換え)を順次チェックし、
        // 循環参照を認識したらエラーを出力します。
        //
        ArrayList checkInstances = new ArrayList();
        // Every non-standard instance plus both markers serves as a search root, so the standard
        // instances are searched under the same marker identity the FormulaInstance arrays hold.
        for (int i = 0, maxi = this.allInstances.length; i < maxi; i++) {
            checkInstances.add(this.allInstances[i]);
        }
        // The real standard instances never appear in the formula arrays, so searching from them
        // would find no readers; the markers added next take their place.
        checkInstances.remove(this.stdInputInstance);
        checkInstances.remove(this.stdOutputInstance);
        checkInstances.add(STD_INPUT_MARKER);
        checkInstances.add(STD_OUTPUT_MARKER);

        int sz = checkInstances.size();
        for (int i = 0; i < sz; i++) {
            // The first root that leads back to an instance already on its path stops the
            // analysis, and only that one instance is reported.
            Object loopFrom = findCycle(checkInstances.get(i), this.formulaInstances, inInstToKeishi);
            if (loopFrom != null) {
                Object timeLine = null;

                String fromStr;
                QName fromQ;
                // Markers carry no name, so the standard QNames are used for them in the message
                // and in the namespace and local-name arguments of error 601.
                if (loopFrom == STD_OUTPUT_MARKER) {
                    fromQ = InstanceResource.STANDARD_OUTPUT_INSTANCE_QNAME;
                } else if (loopFrom == STD_INPUT_MARKER) {
                    fromQ = InstanceResource.STANDARD_INPUT_INSTANCE_QNAME;
                } else {
                    fromQ = ((FLInstance) loopFrom).getName();
                }
                fromStr = fromQ.toString();

                String msg = MessageCreator.getMessage("instanceVariableRecursionCycle",
                        new Object[]{fromStr});

                reporter.errorLD(
                        new FormulaLinkLoadException(601,
                                new Object[]{msg},
                                new Object[]{fromQ.getNamespaceURI(), fromQ.getLocalName()}));
                // The cycle is passed to the reporter instead of being thrown, and this stored
                // false is what later calls to the method return.
                this.analysisResult = false;
                return false;
            }
        }

        //
        // 式が出力しないインスタンスは、最初から参照可能なインスタンスとして登録します。
        //
        this.refereableInstancesFromBeginning = new ArrayList();
        for (int i = 0, maxi = this.allInstances.length; i < maxi; i++) {
            FLInstance inst = this.allInstances[i];
            /* 式が一切出力しないならば...*/
            if (usedInstances.contains(inst) == false) {
                this.refereableInstancesFromBeginning.add(inst);
            }
        }
        // The standard input always starts readable, as its marker, even if no formula reads it.
        this.refereableInstancesFromBeginning.remove(this.stdInputInstance);
        this.refereableInstancesFromBeginning.add(STD_INPUT_MARKER);
        // The standard output starts readable only when no formula writes it, including through
        // the no-output flag above; when stdOutputInstance is null the contains check is false and
        // no marker is added.
        if (this.refereableInstancesFromBeginning.contains(this.stdOutputInstance) == true) {
            this.refereableInstancesFromBeginning.remove(this.stdOutputInstance);
            this.refereableInstancesFromBeginning.add(STD_OUTPUT_MARKER);
        }

        //
        // 実行可能な式またはインスタンスという条件で順次リストアップしていきます。
        //
        HashSet readableInstTable = new HashSet(this.refereableInstancesFromBeginning);
        HashSet processedFormulaTable = new HashSet();
        while (processedFormulaTable.size() < formulas.length) {
            //
            // 次に評価可能な式を取得します。
            //
            ArrayList nextFormulaList = new ArrayList();
            // The readable table is not updated during this scan, so a formula picked in a round
            // depends only on instances from the start or from earlier rounds, never on another
            // formula of the same round.
            for (int i = 0, maxi = formulas.length; i < maxi; i++) {
                if (processedFormulaTable.contains(formulas[i])) {
                    continue;
                }
                FormulaInstance formulaInstance = (FormulaInstance) this.formulaInstances.get(formulas[i]);
                boolean isReadyFormula = true;
                // A formula is ready when every input instance or marker is readable; a formula
                // with no inputs is ready in the first round.
                for (int j = 0, maxj = formulaInstance.inputInstances.length; j < maxj; j++) {
                    if (!readableInstTable.contains(formulaInstance.inputInstances[j])) {
                        isReadyFormula = false;
                        break;
                    }
                }
                if (isReadyFormula) {
                    nextFormulaList.add(formulas[i]);
                    processedFormulaTable.add(formulas[i]);
                }
            }
            // An empty round means the remaining formulas wait on instances that never become
            // readable; throwing error 1001 here is what keeps the while loop from repeating
            // forever.
            if (nextFormulaList.size() == 0) {
                // 実行可能なものが一つも無いのに終端式まで到達していないので予期せぬ異常
                throw new FormulaLinkLoadException(1001,
                        new Object[]{"Chaining check error."}, null);
            }

            //
            // 次に評価可能になって得るインスタンスを取得しつつ、取得後可読状態に設定していきます。
            //
            ArrayList exInstList = new ArrayList();
            for (int i = 0, maxi = nextFormulaList.size(); i < maxi; i++) {
                FLFormula nextFormula = (FLFormula) nextFormulaList.get(i);
                FormulaInstance formulaInstance = (FormulaInstance) this.formulaInstances.get(nextFormula);
                for (int j = 0, maxj = formulaInstance.outputInstances.length; j < maxj; j++) {
                    // Example: if X is written by F1 and F2 and only F1 is in this round, X is not
                    // ready yet; when F2 runs in a later round, X is added to that round's list.
                    ArrayList aFormulaList = (ArrayList) outInstToKeishi.get(formulaInstance.outputInstances[j]);
                    boolean isInstanceReady = true;
                    for (int k = 0, maxk = aFormulaList.size(); k < maxk; k++) {
                        if (!processedFormulaTable.contains(aFormulaList.get(k))) {
                            isInstanceReady = false;
                            break; // すべての生成式すべてが評価済でなければ使用不能
                        }
                    }
                    // The readable check stops an instance written by several formulas of the same
                    // round from being listed twice.
                    if (isInstanceReady && readableInstTable.contains(formulaInstance.outputInstances[j]) == false) {
                        readableInstTable.add(formulaInstance.outputInstances[j]);
                        exInstList.add(formulaInstance.outputInstances[j]);
                    }
                }
            }
            // Index n of both lists describes round n: the formulas to run, and the instances they
            // newly make readable for later rounds.
            this.chainedFormulaLists.add(nextFormulaList);
            this.chainedInstanceLists.add(exInstList);
        }

        // Reaching here means each recognized formula sits in exactly one round.
        return true;
    }

  /**
     * デバッグ処理のためにインスタンスまたはマーカーの文字列表現を返します。
     *
     * @param obj インスタンスまたはマーカー
     * @return 文字列表現情報
     */
    public static String debugInstanceString(Object obj) {
        // Markers are matched by identity; any other object is cast to FLInstance, so a different
        // type here fails with a ClassCastException.
        if (obj == STD_INPUT_MARKER) {
            return "std-inp";
        } else if (obj == STD_OUTPUT_MARKER) {
            return "std-out";
        } else {
            return ((FLInstance) obj).getName().toString();
        }
    }

    /**
     * 再帰計算に探索の起点となるインスタンスから循環があればインスタンス
     * オブジェクト、なければnullを返します。なおインスタンスの判別では二つのマーカーも使用されます。
     *
     * @param from_match 探索のルートとなる起点のインスタンス
     * @param forms 式に対してのインスタンス情報を集めたHashMap&lt;式, FormulaInstance&gt;
     * @param instToForm 現在保持されている、インスタンスに関係する式のテーブル
     * @return 循環があればインスタンスオブジェクト、無ければnull
     */
    private static Object findCycle(Object from_match, HashMap forms, HashMap instToForm) {
        // 循環に陥らないようにインスタンスはパスを保持しておく
        ArrayList cyclePath = new ArrayList();
        // The root is on the path from the start, so any formula chain that writes back to the
        // root is found as a cycle.
        cyclePath.add(from_match);
        Object obj = findCycleRecursive(from_match, forms, instToForm, cyclePath);
        return obj;
    }

    /**
     * Depth-first walk from an instance or marker, through the formulas that read it, to the
     * instances they write. It returns the first output that is the std-input marker or is already
     * on the current path, or null when every branch ends. Example: X is read by F1, which writes
     * Y, and Y is read by F2, which writes X; the path [X] becomes [X, Y], X is found on it, and X
     * is returned.
     */
    private static Object findCycleRecursive(Object from, HashMap formulaInstances, HashMap instToForm,
            ArrayList accumlateInst) {
        // An instance that no recognized formula reads ends this branch.
        ArrayList formulaList = (ArrayList) instToForm.get(from);
        if (formulaList == null || formulaList.size() == 0) {
            return null;
        }
        for (int i = 0, maxi = formulaList.size(); i < maxi; i++) {
            FLFormula aFormula = (FLFormula) formulaList.get(i);
            FormulaInstance fi = (FormulaInstance) formulaInstances.get(aFormula);
            // 出力インスタンスが無ければ循環なしとみなす
            if (fi.outputInstances == null || fi.outputInstances.length == 0) {
                return null;
            }
            for (int j = 0, maxj = fi.outputInstances.length; j < maxj; j++) {
                // A reachable formula that writes the std-input marker is reported like a cycle,
                // with that marker as the instance.
                if (fi.outputInstances[j] == STD_INPUT_MARKER) {
                    return fi.outputInstances[j]; // error
                }
                if (accumlateInst.contains(fi.outputInstances[j])) {
                    return fi.outputInstances[j]; // error
                }
                // Each branch gets its own copy of the path, so instances seen on a sibling branch
                // are not taken for a cycle; an instance reachable along several branches is
                // searched again on each.
                ArrayList subAccumInst = new ArrayList(accumlateInst);
                subAccumInst.add(fi.outputInstances[j]);
                Object rev = findCycleRecursive(fi.outputInstances[j], formulaInstances, instToForm, subAccumInst);
                if (rev != null) {
                    return rev; // error
                }
            }
        }
        return null;
    }

    /**
     * 式の実行が複数の段階に連なるときtrueを返します。
     *
     * @return 順次実行リストが二つ以上あるときtrue
     */
    public boolean hasChainedFormulae() {
        // With one round or none this is false; two or more rounds mean a later formula waited on
        // an instance that formulas of an earlier round write.
        return this.chainedFormulaLists.size() > 1; // チェーンが無ければ段階は一つだけ
    }

    /**
     * The array holds markers for the standard instances, and holds only the std-output marker
     * when the formula names no output. The formula must be one that staticAnalysis recognized,
     * since any other has no map entry and fi would be null.
     */
    public Object[] getFormulaOutputInstances(FLFormula formula) {
        FormulaInstance fi = (FormulaInstance) this.formulaInstances.get(formula);

        return fi.outputInstances;
    }

    /**
     * Matches are by identity; the std-output marker also matches the real standard output
     * instance found during analysis.
     */
    public boolean hasFormulaOutputInstance(FLFormula formula, FLInstance inst) {
        Object[] generatesInstances = getFormulaOutputInstances(formula);
        for (int i = 0, maxi = generatesInstances.length; i < maxi; i++) {
            if (generatesInstances[i] == inst) {
                return true;
            }
            if (generatesInstances[i] == STD_OUTPUT_MARKER && inst == this.stdOutputInstance) {
                return true;
            }
        }
        return false;
    }

    /**
     * Inputs come from the formula's variables, where a variable without instances reads the
     * std-input marker, and from global variable names that match defined instances; the array
     * order comes from a HashSet and carries no meaning.
     */
    public Object[] getFormulaInputInstances(FLFormula formula) {
        FormulaInstance fi = (FormulaInstance) this.formulaInstances.get(formula);
        return fi.inputInstances;
    }

    /**
     * Null when no instance has the standard-input name, or when staticAnalysis has not run yet.
     */
    public FLInstance getStdInputResource() {
        return this.stdInputInstance;
    }

    /**
     * Null when no instance has the standard-output name, or when staticAnalysis has not run yet.
     */
    public FLInstance getStdOutputResource() {
        return this.stdOutputInstance;
    }

    /**
     * Written instances other than the standard ones, in order of first appearance over the
     * recognized formulas; empty before staticAnalysis runs or when no such instance exists.
     */
    public FLInstance[] getNonStdOutputResources() {
        return this.nonStdOutputInstances;
    }

    /**
     * The ChainedList wraps this object's own lists rather than copies; after a reported cycle or
     * with no instances, its round lists are empty.
     */
    public ChainedList getChainedList() {
        return new ChainedList(this.chainedFormulaLists, this.chainedInstanceLists,
                this.refereableInstancesFromBeginning);
    }

    /**
     * インスタンスまたはマーカーに対応する入力インスタンスを取得します。
     *
     * @param inst インスタンスまたはマーカー
     * @param context 評価コンテキスト
     * @return 入力インスタンス配列
     * @throws FormulaLinkEvaluateException 取得に失敗した時
     */
    public static InputInstance[] getInputInstances(Object inst, FormulaEvalContext context)
            throws FormulaLinkEvaluateException {
        // Markers resolve to the evaluation context's standard instances, each wrapped in a
        // one-element array; any other object is looked up in the context as an FLInstance.
        if (inst == STD_OUTPUT_MARKER) {
            return new InputInstance[]{context.getStdOutputInstance()};
        }
        if (inst == STD_INPUT_MARKER) {
            return new InputInstance[]{context.getStdInputInstance()};
        }
        return context.getInputInstances((FLInstance) inst);
    }

    /**
     * マーカーを実際の標準入出力インスタンスに変換して返します。
     *
     * @param inst インスタンスまたはマーカー
     * @return 対応するインスタンス
     */
    public FLInstance getFLInstance(Object inst) {
        // Markers map back to the instances found by staticAnalysis, so the result is null when
        // that standard instance does not exist.
        if (inst == STD_OUTPUT_MARKER) {
            return this.stdOutputInstance;
        }
        if (inst == STD_INPUT_MARKER) {
            return this.stdInputInstance;
        }
        return (FLInstance) inst;
    }


    /**
     * 連なる実行中の一つ一つの実行のトップとなる式集合と、それとセットとなるインスタンス集合を
     * インデックス指定にて取り出すクラスです。
     */
    public static class ChainedList {

        /** 集合リストを構成します。一つの集合は{@link java.util.List}です。
         *   集合インデックス=0をトップと扱います。 */
        List executableFormulas;
        /** 式セットの集合に紐づく生成(≒参照価値のある)インスタンスリストの集合を構成します。
         * つまり、インデックス=0の式セット集合とセットになるインスタンス集合は、
         * このリファレンス集合のインデックス=0の集合が持つインスタンス集合となります。
         *  なお、インスタンス集合は{@link com.belnonex.xml.xbrl.variable.instance.model.FLInstance}または
         * Chainingクラスが提供する$source/$targetマーカーのいずれかです。 */
        List refereableInstancesAsInput;

        /** 最初から生成(参照価値上の対象と言う意味)扱いとなるインスタンス集合 */
        List refereableInstancesFromBeginning;

        ChainedList(List eformulas, List refereableInsts, List refereableInstsFromBegin) {
            this.executableFormulas = eformulas;
            this.refereableInstancesAsInput = refereableInsts;
            this.refereableInstancesFromBeginning = refereableInstsFromBegin;
        }

        /**
         * Number of rounds; a plain run without chaining has a single round at index 0.
         */
        public int size() {
            return this.executableFormulas.size();
        }

        /**
         * 指定インデックスでの実行式集合をリストで取得します。
         * indexは連なる実行の順番を意味し、index=0は普通の単一実行にも対応します。
         *
         * @param index 取り出したいインデックス
         * @return 取り出した実行式リスト
         */
        public List getExecutableFormulas(int index) {
            // The index is the round number; an index at or past size() throws
            // IndexOutOfBoundsException.
            return (List) this.executableFormulas.get(index);
        }

        /**
         * 指定インデックスでの生成インスタンス集合をリストで返します。
         * indexは連なる実行の順番を意味し、generates[0] = executes[0]の関係です。
         *
         * @param index 取り出したいインデックス
         * @return 取り出しインスタンスリスト (なお、
         *   インスタンスは{@link com.belnonex.xml.xbrl.variable.instance.model.FLInstance}または
         * Chainingクラスが提供する$source/$targetマーカーのいずれかです)
         */
        public List getRefereableInstancesAsInput(int index) {
            // Entry index lists the instances first readable after round index has run, so round
            // index+1 and later may read them; an entry can be empty.
            return (List) this.refereableInstancesAsInput.get(index);
        }

        /**
         * Instances readable before round 0; once the analysis passes the cycle check, this always
         * includes the std-input marker.
         */
        public List getRefereableInstancesAsInputFromBeginning() {
            return this.refereableInstancesFromBeginning;
        }
    }


    /**
     * 式単位でのインスタンスとの関係リンクです。
     */
    private static class FormulaInstance {

        protected FLFormula formula;
        /** 出力インスタンス配列(マーカー表現の$targetを含む) */
        protected Object[] outputInstances;
        /** 入力インスタンス配列(マーカー表現の$sourceを含む) */
        protected Object[] inputInstances;

        /**
         * コンストラクタを指定式を基準に構成します。
         *
         * @param aFormula 対象となる式
         */
        public FormulaInstance(FLFormula aFormula) {
            this.formula = aFormula;
            // 残りの二つの配列には後でinitializeにて所定の値を設定する
        }

        /**
         * 対象式の入出力インスタンスの情報を構成します。
         *
         * @param stdInputInstance 標準入力($source)インスタンス
         * @param stdOutputInstance 標準出力($target)インスタンス
         * @param staticCon 静的解析コンテキスト
         */
        private void initialize(FLInstance stdInputInstance, FLInstance stdOutputInstance,
                FormulaStaticContext staticCon) {
            // Both arrays use markers for the standard instances, which lets the maps in
            // staticAnalysis key every read and write of the standard input or output by one
            // object each.
            this.inputInstances = collectInputInstances(this.formula, stdInputInstance,
                    stdOutputInstance, staticCon);
            this.outputInstances = collectOutputInstances(this.formula, stdInputInstance, stdOutputInstance);
            return;
        }

        /**
         * 指定式の変数が参照するインスタンスと、式が使用するグローバル変数名に対応するインスタンスを
         * 収集して返します。その際、標準入出力インスタンスはマーカーに変換します。
         * インスタンス指定の無い変数は標準入力インスタンスを参照するものとみなします。
         *
         * @param formula 対象となる式
         * @param stdInputInstance 標準入力インスタンス($source)
         * @param stdOutputInstance 標準出力インスタンス($target)
         * @param formulaStaticContext 静的解析コンテキスト
         * @return 読み込む可能性のあるインスタンス配列
         */
        private Object[] collectInputInstances(FLFormula formula, FLInstance stdInputInstance,
                FLInstance stdOutputInstance, FormulaStaticContext formulaStaticContext) {

            //
            // 変数インスタンス
            //
            EVVariableResource[] variableArray = formulaStaticContext.getVariableSetResource(formula)
                    .getVariableOrderedList();
            // variableInstances is a set, so an instance referenced by several variables appears
            // only once.
            HashSet variableInstances = new HashSet();
            HashSet variableSet = new HashSet();
            for (EVVariableResource vrs : variableArray) {
                variableSet.add(vrs.getName());
                FLInstance[] insts = vrs.getInstances();
                // A variable whose instance array is null reads the standard input.
                if (insts == null) {
                    variableInstances.add(STD_INPUT_MARKER);
                } else {
                    for (FLInstance i : insts) {
                        variableInstances.add(mapInstance(i, stdInputInstance, stdOutputInstance));
                    }
                }
            }

            //
            // 式が使用するグローバル変数名に一致するインスタンス
            //
            Set instanceMultipleReference = formulaStaticContext.getUsedGlobalVarNameSet(formula);
            QName[] instNames = formulaStaticContext.getDefinedInstanceNames();
            FLInstance[] insts = formulaStaticContext.getAllInstanceResources();

            for (QName qn : instNames) {
                // Only global variable names equal to a defined instance name add that instance,
                // and a name with no matching resource in the full instance list is ignored.
                if (instanceMultipleReference.contains(qn)) {
                    FLInstance inst = FormulaUtils.getInstanceResource(qn.getNamespaceURI(),
                            qn.getLocalName(),
                            insts);
                    if (inst != null) {
                        variableInstances.add(mapInstance(inst, stdInputInstance, stdOutputInstance));
                    }
                }
            }
            return variableInstances.toArray(new Object[0]);
        }

        /**
         * 式が出力するインスタンスの集合を返します。
         *
         * @param formula 対象となる式
         * @param stdInputInstance 標準入力インスタンス
         * @param stdOutputInstance 標準出力インスタンス
         * @return 出力インスタンス配列(指定が無ければ標準出力マーカーのみ)
         */
        private Object[] collectOutputInstances(FLFormula formula, FLInstance stdInputInstance,
                FLInstance stdOutputInstance) {
            FLInstance[] formInstances = FormulaUtils.getFormulaInstances(formula);
            // A formula naming no output instance writes the standard output, which matches the
            // no-output flag in staticAnalysis.
            if (formInstances.length == 0) {
                return new Object[]{STD_OUTPUT_MARKER}; // 標準出力インスタンスを充当
            }
            Object[] ret = new Object[formInstances.length];
            for (int i = 0, maxi = ret.length; i < maxi; i++) {
                ret[i] = mapInstance(formInstances[i], stdInputInstance, stdOutputInstance);
            }
            return ret;
        }

        /**
         * インスタンスオブジェクトの実際の参照を持つ標準入出力インスタンスに対して特殊マーカーに変換して
         * 返します。
         *
         * @param i 入力インスタンス
         * @param stdInputInstance 標準入力インスタンス
         * @param stdOutputInstance 標準出力インスタンス
         * @return 標準ならそれを示す特殊マーカー、そうでなければ入力オブジェクト自身
         */
        private Object mapInstance(FLInstance i, FLInstance stdInputInstance, FLInstance stdOutputInstance) {
            // The comparison is by identity, and the input is checked first, so an object equal to
            // both standard instances becomes the input marker.
            if (i == stdInputInstance) {
                return STD_INPUT_MARKER;
            } else if (i == stdOutputInstance) {
                return STD_OUTPUT_MARKER;
            } else {
                return i;
            }
        }
    }
}
