/*
 * Registers the target namespaces of an instance's taxonomy schemas as namespace declarations of
 * the instance, reusing each schema's own prefix where it has one. The public entry points gather
 * the prefixes the instance already uses and reset the generated-prefix counter. They then start a
 * depth-first walk from the given schema list down through base schemas. Namespaces the instance
 * already declares keep their prefix, and each new prefix is made unique against every prefix seen
 * so far.
 */
package com.belnonex.xml.xbrl.inscrt2.util;

import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.Stack;

/**
 * タクソノミの名前空間URIとプレフィクスをそのままインスタンスへのネームスペース宣言として登録します。
 * 
 * 前提としてインスタンス作成画面では名前空間URIとプレフィクスは一意に扱われるのでその判定に用います。
 *
 */
public class NamespacePrexiesCopy {

    /**
     * Numbers the generated p0, p1, ... prefixes for schemas that declare none; reset to 0 at each
     * top-level call.
     */
    int prefixCounter = 0;

    /**
     * インスタンスにタクソノミの名前空間URIとプレフィクスをそのままネームスペース宣言として追加します。<br>
     * すでに同一名前空間URIが登録されている場合はこのタクソノミに関する宣言の登録はスキップします。
     * 
     * @param instance
     *            　インスタンス
     */
    public void copyNamespacePrefixes(Instance instance) {
        // Walks from the primary schemas with a fresh, empty path stack.
        copyNamespacePrefixes(instance.getTaxonomySet().getPrimarySchemas(), instance, new Stack());
    }

    /**
     * インスタンスにタクソノミの名前空間URIとプレフィクスをそのままネームスペース宣言として追加します。<br>
     * すでに同一名前空間URIが登録されている場合はこのタクソノミに関する宣言の登録はスキップします。
     * 
     * @param schemaList
     *            スキーマ
     * @param instance
     *            　インスタンス
     * @param stack
     *            スタック
     */
    public void copyNamespacePrefixes(XBRLDocumentList schemaList, Instance instance, Stack stack) {
        Set nsPrefix = new HashSet();

        Enumeration eu = instance.getNamespaceURIs();
        while (eu.hasMoreElements()) {
            // Prefixes already in the instance are reserved so new ones can't clash with them.
            nsPrefix.add(instance.getNamespacePrefix((String) eu.nextElement()));
        }
        prefixCounter = 0;
        copyNamespacePrefixesRecursive(schemaList, instance, nsPrefix, stack);
    }

    /**
     * スキーマ上の名前空間をインスタンスのネームスペース宣言へ反映します。
     * @param schemaList スキーマリスト
     * @param inst インスタンス
     * @param nsPrefix すでに登録されているプレフィックス
     * @param stack スタック
     */
    private void copyNamespacePrefixesRecursive(XBRLDocumentList schemaList, Instance inst, Set nsPrefix, Stack stack) {
        // The stack holds the schema lists on the current path; a list already on it is skipped,
        // which stops cyclic base-schema references from recursing forever, and the finally block
        // pops it on every exit.
        if (stack.contains(schemaList)) return;
        stack.push(schemaList);
        try {
            int size = schemaList.size();
            for(int i = 0; i < size; i++) {
                XMLSchema schema = (XMLSchema)schemaList.get(i);
                
                String targetNamespace = schema.getTargetNamespaceOfIncludingSchema();
                if(targetNamespace == null) continue;
                // If the namespace is already declared, only its base schemas are walked.
                if(inst.getNamespacePrefix(targetNamespace) != null) {
                    copyNamespacePrefixesRecursive(schema.getBaseSchemas(), inst, nsPrefix, stack);
                    continue;
                }
                String prefix = schema.getNamespacePrefix(targetNamespace);
                // An empty target namespace registers nothing, and its base schemas are not
                // walked.
                if (targetNamespace != null && targetNamespace.length() != 0) {
                    if (prefix == null) {
                        // Since the counter restarts on each call, a generated name can repeat one
                        // already in the set; uniquePrefix then adds a suffix.
                        prefix = new StringBuffer().append("p").append(prefixCounter++).toString();
                    }
                    prefix = uniquePrefix(prefix, nsPrefix);
                    // Recorded before recursing so base schemas can't take the same prefix.
                    nsPrefix.add(prefix);

                    inst.putNamespacePrefix(targetNamespace, prefix);
                    
                    copyNamespacePrefixesRecursive(schema.getBaseSchemas(), inst, nsPrefix, stack);
                }
            }
        } finally {
            stack.pop();
        }
    }

    /**
     * インスタンスに登録するプレフィックスの重複を防ぐ
     * 
     * @param candidate
     *            候補のプレフィックス
     * @param set
     *            すでに登録されているプレフィックス
     * @return 重複を防いだ後のプレフィックス
     */
    private String uniquePrefix(String candidate, Set set) {
        String result;
        if (!set.contains(candidate)) {
            result = candidate;
        } else {
            // Suffixes start at _2: if "p0" and "p0_2" are taken, the loop returns "p0_3".
            int number = 2;
            result = new StringBuffer().append(candidate).append("_").append(number).toString();
            while (set.contains(result)) {
                ++number;
                result = new StringBuffer().append(candidate).append("_").append(number).toString();
            }
        }
        return result;
    }
}
