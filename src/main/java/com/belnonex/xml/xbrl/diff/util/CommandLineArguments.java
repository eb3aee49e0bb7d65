/*
 * Sorts an argument array into plain arguments, kept in their original order, and options taken
 * from arguments that start with "-". The constructor does all the work, and the getters only read
 * its result.
 */
package com.belnonex.xml.xbrl.diff.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Splits command-line arguments into plain arguments and -key=value options.
 *
 */
public final class CommandLineArguments {

    /** 通常パラメータ。 */
    private String[] arguments;

    /** -key=value のパラメータ。 */
    private Map options = new LinkedHashMap();

    /**
     * Creates a new object with specified argument-list.
     *
     */
    public CommandLineArguments(String[] args) {
        List list = new ArrayList();
        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            if (arg.startsWith("-")) {
                // The key is the first token and the value the second, or "" when there is no
                // second. Further tokens are ignored, and an argument that yields no tokens adds
                // no option.
                String[] tokens = StringUtils.split(arg, "-=");
                if (tokens.length > 0) {
                    String key = tokens[0];
                    String value = "";
                    if (tokens.length > 1) {
                        value = tokens[1];
                    }
                    // A repeated key overwrites the earlier value but keeps its original place in
                    // the insertion-ordered map.
                    options.put(key, value);
                }
            } else {
                list.add(arg);
            }
        }
        arguments = new String[list.size()];
        list.toArray(arguments);
    }

    public String[] getArguments() {
        // Returns the internal array itself, so changes made by a caller are visible to later
        // calls.
        return arguments;
    }

    public Iterator getOptionKeys() {
        return options.keySet().iterator();
    }

    public String getOptionValue(String key) {
        return (String)options.get(key);
    }

}
