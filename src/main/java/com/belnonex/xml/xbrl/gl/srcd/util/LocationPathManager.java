/*
 * Turns a slash-separated location path such as "/xbrl/prefix:name[2]" into a chain of tuples
 * inside an XBRL instance, finding each step's tuple or creating it when absent. parse scans the
 * string character by character into PathNode steps, and createPathNode resolves each step's
 * prefix against the instance's namespace bindings and reads its index. createOrGetTuple then
 * walks the steps below the root from the instance downward, matching tuples by their taxonomy
 * declaration. Every problem goes to the handler given to the constructor; after most reports the
 * method stops and returns what it has so far.
 */
package com.belnonex.xml.xbrl.gl.srcd.util;

import com.belnonex.xml.xbrl.gl.srcd.SRCDProcessorErrorHandler;
import com.belnonex.xml.xbrl.gl.srcd.SRCDProcessorException;
import com.belnonex.xml.xbrl.gl.srcd.resource.SRCDMessages;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.Enumeration;

/**
 * <p>
 * LocationPath文字列をパースし、その指し示す場所にタプル要素を生成あるいは取得するクラスです。
 * </p>
 * <dl>
 * <dt>LocationPath</dt>
 * <dd>
 * インスタンス内における位置を表す文字列をLocationPath文字列と呼びます。
 * </dd>
 * <dd>
 * 基本的な構文は、"/名前空間プリフィクス:ローカル名[インデックス]/名前空間プリフィクス:ローカル名[インデックス]..."
 * となります。
 * </dd>
 * <dd>
 * 最初のパス要素は「xbrl」の固定文字列しかとることが出来ません。
 * </dd>
 * <dd>
 * コロン「:」または角括弧「[」「]」を含むXML名をローカル名とすることは出来ません。
 * また、ピリオド「.」を含むことはできますが、スラッシュ「/」は含むことができません。
 * </dd>
 * <dd>
 * インデックスは1以上であることが必要です。また、省略された場合は1となります。
 * </dd>
 * </dl>
 */
public final class LocationPathManager {

    /**
     * Characters that steer the parser: slash ends a step, colon splits prefix from name, square
     * brackets enclose the index, and underscore, dash and period are the punctuation allowed in a
     * name.
     */
    protected final static char slash = '/';
    protected final static char colon = ':';
    protected final static char sbs = '[';
    protected final static char sbc = ']';
    protected final static char unscore = '_';
    protected final static char dash = '-';
    protected final static char period = '.';
    /**
     * Receives every parse and structure error; it is dereferenced without a check, so a null
     * handler fails with NullPointerException at the first error.
     */
    SRCDProcessorErrorHandler handler = null;

    public LocationPathManager(SRCDProcessorErrorHandler handler) {
        this.handler = handler;
    }

    /**
     * <p>
     * 与えられたLocationPathが指し示す場所が存在しなければそこまでの
     * タプルを作り、指し示す場所のタプルが存在すれば何もせず返す。
     * </p>
     * <p>
     * 指し示す場所に存在するタプルを返す。指定されていなければnullを返す。
     * </p>
     *
     * @param val LocationPath
     * @param instance LocationPathの根拠を示すInstanceオブジェクト
     *
     * @return 生成、もしくは取得したタプル
     */
    public final Tuple createOrGetTuple(String val, Instance instance) {
        // An empty list means parse rejected the path before completing any step, so nothing is
        // looked up.
        final ArrayList<PathNode> pathList = parse(val, instance);
        Tuple result = null;
        PathNode pathNode;

        int maxPath = pathList.size();

        if (maxPath == 0) {
            return null;
        }

        pathNode = pathList.get(0);

        //第1引数は「xbrl」固定
        if (!"http://www.xbrl.org/2003/instance".equals(pathNode.namespace) || !"xbrl".equals(pathNode.name)) {
            String message = SRCDMessages.createMessage(12344, new String[] {val});
            SRCDProcessorException e = new SRCDProcessorException(SRCDProcessorException.PARSE_ERROR_ROOT_XBRL, message, val);
            handler.error(e);
        }

        //第1引数だけの場合はnullを返す
        if (maxPath == 1) {
            return null;
        }

        // ie is the current parent, starting at the instance itself, and list holds its children;
        // both move down one level at the end of each step.
        InstanceElement ie = instance;

        InstanceElementList list = instance.getChildren();

        for (int i = 1; i < maxPath; i++) {
            pathNode = pathList.get(i);

            // Each step's prefix and name must resolve to a tuple declaration in the instance's
            // taxonomy set. On failure, result still holds the tuple reached by the previous step,
            // or null at the first step below the root.
            ElementDecl elemDecl = instance.getTaxonomySet().getElementDecl(pathNode.namespace, pathNode.name);

            if (elemDecl == null) {
                String message
                        = SRCDMessages.createMessage(
                                12345
                                , new String[] {pathNode.namespace, pathNode.name, val});
                SRCDProcessorException e = new SRCDProcessorException(SRCDProcessorException.PARSE_ERROR_NO_SUCH_TUPLE, message, val);
                handler.error(e);
                return result;
            }

            if (!elemDecl.isTupleDecl()) {
                String message
                        = SRCDMessages.createMessage(
                                12352
                                , new String[] {pathNode.namespace, pathNode.name, val});
                SRCDProcessorException e = new SRCDProcessorException(SRCDProcessorException.PARSE_ERROR_NOT_TUPLE, message, val);
                handler.error(e);
                return result;
            }

            ElementDecl tdecl = elemDecl;
            // Counts sibling tuples whose declaration is the same object as tdecl (identity, not
            // equals) until the pos-th one is reached.
            int tupleElemCount = 0;
            result = null;

            int size = list.size();

            for (int k = 0; k < size; k++) {
                InstanceElement wIe = list.get(k);

                if (wIe.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE) {
                    Tuple tmp = (Tuple) wIe;

                    if (tmp.getElementDecl() == tdecl) {
                        tupleElemCount++;

                        if (tupleElemCount == pathNode.pos) {
                            result = tmp;
                            break;
                        }
                    }
                }
            }

            // When there are too few matching siblings, tuples are created until there are pos of
            // them, and result ends as the last one created. Example: pos 3 with one existing
            // match gives tupleElemCount 1, so the loop runs for k = 1 and 2, creating two tuples;
            // the second becomes the step's tuple.
            if (result == null) {
                for (int k = tupleElemCount; k < pathNode.pos; k++) {
                    //親がタプルの場合は、子要素として追加できるか確認する
                    if (ie.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE) {
                        Tuple t = (Tuple) ie;

                        ElementDecl tdecl2 = null;
                        tdecl2 = t.getElementDecl();

                        if (!t.canAddAsChild(tdecl)) {
                            String message
                                    = SRCDMessages.createMessage(
                                            12354
                                            , new String[] {
                                                tdecl2.getNamespace(), tdecl2.getName(), tdecl.getNamespace(), tdecl.getName()
                                            });
                            SRCDProcessorException e = new SRCDProcessorException(SRCDProcessorException.CONTENT_MODEL_ERROR_LOCATION_PATH, message, t);
                            handler.error(e);
                            return result; // = null
                        }
                    }

                    // The new tuple is attached to ie at once, and the next pass of the loop
                    // checks against the same parent.
                    result = instance.createTuple(tdecl);
                    ie.addChild(result);
                }
            }

            // Descend: the found or created tuple becomes the parent for the next step, and the
            // last step's tuple is the one returned.
            ie = result;
            list = result.getChildren();
        }

        return result;
    }

    /**
     * <p>
     * LocationPath文字列をパースします。文字列を「スラッシュ」で区切り、1つの要素ごとに分解します。
     * </p>
     *
     * @param value パースするLocationPath文字列
     * @param instance 各パス要素の名前空間URIを取得するのに使用するInstance
     *
     * @return パス要素のリスト
     */
    private final ArrayList<PathNode> parse(String value, Instance instance) {
        ArrayList<PathNode> result = new ArrayList<PathNode>();
        // One message, code 12343 quoting the whole path, serves every syntax error found by this
        // method.
        String message = SRCDMessages.createMessage(12343, new String[] {value});
        SRCDProcessorException e;

        int length = value.length();

        // An empty string or a lone "/" holds no step; a null value throws NullPointerException at
        // length().
        if (length <= 1) {
            e = new SRCDProcessorException(SRCDProcessorException.PARSE_ERROR_LOCATION_PATH, message, value);
            handler.error(e);
            return result;
        }

        if (slash != value.charAt(0)) {
            e = new SRCDProcessorException(SRCDProcessorException.PARSE_ERROR_LOCATION_PATH, message, value);
            handler.error(e);
            return result;
        }

        // Per-step state: prefix and name collect characters and pos collects index digits.
        // colonFound allows a single colon, bracketBegin and bracketEnd track the index brackets,
        // and firstChar stays true until a letter, digit or underscore starts the name.
        String prefix = "";
        String name = "";
        String pos = "";
        boolean colonFound = false;
        boolean bracketBegin = false;
        boolean bracketEnd = false;
        boolean firstChar = true;

        //先頭のスラッシュを飛ばす
        for (int i = 1; i < length; i++) {
            char wc = value.charAt(i);

            // A slash closes the step only when its brackets are balanced, both seen or neither;
            // an unclosed "[" before a slash is an error. The state is then reset for the next
            // step.
            if (slash == wc) {
                if ((bracketBegin == true && bracketEnd == true)
                        || (bracketBegin == false && bracketEnd == false)) {
                    result.add(createPathNode(prefix, name, pos, instance));
                    colonFound = false;
                    bracketBegin = false;
                    bracketEnd = false;
                    firstChar = true;
                    prefix = "";
                    name = "";
                    pos = "";
                    continue;
                }
                e = new SRCDProcessorException(SRCDProcessorException.PARSE_ERROR_LOCATION_PATH, message, value);
                handler.error(e);
                return result;
            } else if (colon == wc) {
                if (firstChar) {
                    e = new SRCDProcessorException(SRCDProcessorException.PARSE_ERROR_LOCATION_PATH, message, value);
                    handler.error(e);
                    return result;
                } else if (colonFound) {
                    e = new SRCDProcessorException(SRCDProcessorException.PARSE_ERROR_LOCATION_PATH, message, value);
                    handler.error(e);
                    return result;
                } else if (bracketBegin) {
                    e = new SRCDProcessorException(SRCDProcessorException.PARSE_ERROR_LOCATION_PATH, message, value);
                    handler.error(e);
                    return result;
                } else {
                    prefix = name;
                    name = "";
                    colonFound = true;
                    continue;
                }
            } else if (unscore == wc) {
                if (firstChar) {
                    name += wc;
                    firstChar = false;
                    continue;
                } else if (bracketBegin) {
                    e = new SRCDProcessorException(SRCDProcessorException.PARSE_ERROR_LOCATION_PATH, message, value);
                    handler.error(e);
                    return result;
                } else {
                    name += wc;
                    continue;
                }
            } else if (dash == wc) {
                if (firstChar) {
                    e = new SRCDProcessorException(SRCDProcessorException.PARSE_ERROR_LOCATION_PATH, message, value);
                    handler.error(e);
                    return result;
                } else if (bracketBegin) {
                    e = new SRCDProcessorException(SRCDProcessorException.PARSE_ERROR_LOCATION_PATH, message, value);
                    handler.error(e);
                    return result;
                } else {
                    name += wc;
                    continue;
                }
            } else if (period == wc) {
                if (firstChar) {
                    e = new SRCDProcessorException(SRCDProcessorException.PARSE_ERROR_LOCATION_PATH, message, value);
                    handler.error(e);
                    return result;
                } else if (bracketBegin) {
                    e = new SRCDProcessorException(SRCDProcessorException.PARSE_ERROR_LOCATION_PATH, message, value);
                    handler.error(e);
                    return result;
                } else {
                    name += wc;
                    continue;
                }
            } else if (sbs == wc) {
                if (firstChar) {
                    e = new SRCDProcessorException(SRCDProcessorException.PARSE_ERROR_LOCATION_PATH, message, value);
                    handler.error(e);
                    return result;
                } else if (bracketBegin) {
                    e = new SRCDProcessorException(SRCDProcessorException.PARSE_ERROR_LOCATION_PATH, message, value);
                    handler.error(e);
                    return result;
                } else {
                    bracketBegin = true;
                    continue;
                }
            } else if (sbc == wc) {
                if (!bracketBegin) {
                    e = new SRCDProcessorException(SRCDProcessorException.PARSE_ERROR_LOCATION_PATH, message, value);
                    handler.error(e);
                    return result;
                } else {
                    bracketEnd = true;
                    continue;
                }
            } else if (Character.isLetter(wc)) {
                if (bracketBegin) {
                    e = new SRCDProcessorException(SRCDProcessorException.PARSE_ERROR_LOCATION_PATH, message, value);
                    handler.error(e);
                    return result;
                } else {
                    name += wc;

                    if (firstChar) {
                        firstChar = false;
                    }

                    continue;
                }
            } else if (Character.isDigit(wc)) {
                if (bracketEnd) {
                    e = new SRCDProcessorException(SRCDProcessorException.PARSE_ERROR_LOCATION_PATH, message, value);
                    handler.error(e);
                    return result;
                }

                if (bracketBegin) {
                    pos += wc;
                } else {
                    name += wc;

                    if (firstChar) {
                        firstChar = false;
                    }
                }

                continue;
            }

            // Any other character, such as a space or "*", ends parsing with an error.
            e = new SRCDProcessorException(SRCDProcessorException.PARSE_ERROR_LOCATION_PATH, message, value);
            handler.error(e);
            return result;
        }

        // At the end, the last step is added only when its brackets are balanced and its name is
        // non-empty, so a trailing slash as in "/xbrl/" adds nothing; an unclosed "[" is an error.
        if ((bracketBegin == true && bracketEnd == true)
                || (bracketBegin == false && bracketEnd == false)) {
            if (name != null && name.length() > 0) {
                result.add(createPathNode(prefix, name, pos, instance));
            }

            return result;
        }

        e = new SRCDProcessorException(SRCDProcessorException.PARSE_ERROR_LOCATION_PATH, message, value);
        handler.error(e);
        return result;
    }

    /**
     * Takes the first namespace URI, in the order getNamespaceURIs gives, whose prefix in the
     * instance equals the step's prefix; when none matches, namespace stays null.
     */
    private PathNode createPathNode(String prefix, String name, String pos, Instance instance) {
        String namespaceURI = null;
        Enumeration<String> enums = instance.getNamespaceURIs();
        String temp = null;

        while (enums.hasMoreElements()) {
            temp = enums.nextElement();

            if (instance.getNamespacePrefix(temp) == null && prefix == null) {
                namespaceURI = temp;
                break;
            } else if (instance.getNamespacePrefix(temp) != null && instance.getNamespacePrefix(temp).equals(prefix)) {
                namespaceURI = temp;
                break;
            }
        }

        PathNode node = new PathNode();
        node.name = name;
        node.prefix = prefix;
        node.namespace = namespaceURI;

        // An empty pos comes from no brackets or from empty brackets "[]", and the default of 1
        // stays. A digit run too large for an int makes Integer.parseInt throw
        // NumberFormatException.
        if (pos != null && pos.length() > 0) {
            int position = Integer.parseInt(pos);

            //1未満だったらエラーとして登録
            //1以上の場合は、その値を保存する
            if (position < 1) {
                String message = SRCDMessages.createMessage(12353, new String[] {pos});
                SRCDProcessorException e = new SRCDProcessorException(SRCDProcessorException.PARSE_ERROR_POS_MUST_BE_MORE_THAN_ONE, message, pos);
                handler.error(e);
            } else {
                node.pos = position;
            }
        }

        return node;
    }

    /**
     * One parsed path step; pos defaults to 1, and namespace is null when the prefix could not be
     * resolved.
     */
    class PathNode {

        String prefix = "";
        String namespace = "";
        String name = "";
        int pos = 1;
    }
    ;
}
