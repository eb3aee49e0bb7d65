/*
 * Holds five independent boolean flags that a caller sets and then passes to RegexEngine.compile
 * along with the pattern. Every flag starts false, so a fresh instance requests none of these
 * behaviours until its setter is called with true.
 */
package com.thaiopensource.datatype.xsd.regex;

public final class RegexOptions {
    private boolean dotall = false;
    private boolean multiline = false;
    private boolean ignoreCase = false;
    private boolean removeWhitespace = false;
    private boolean stripReluctantQuantifier = false;

    /**
     * Each setter only overwrites its own field and never checks or changes another flag, so flags
     * can be set in any order.
     */
    public void setDotAll(boolean dotall) {
	this.dotall = dotall;
    }

    public boolean isDotAll() {
	return dotall;
    }

    public void setMultiline(boolean multiline) {
	this.multiline = multiline;
    }

    public boolean isMultiline() {
	return multiline;
    }

    public void setIgnoreCase(boolean ignoreCase) {
	this.ignoreCase = ignoreCase;
    }

    public boolean isIgnoreCase() {
	return ignoreCase;
    }

    public void setRemoveWhitespace(boolean removeWhitespace) {
	this.removeWhitespace = removeWhitespace;
    }

    public boolean isRemoveWhitespace() {
	return removeWhitespace;
    }

    public void setStripReluctantQuantifier(boolean stripReluctantQuantifier) {
	this.stripReluctantQuantifier = stripReluctantQuantifier;
    }

    public boolean isStripReluctantQuantifier() {
	return stripReluctantQuantifier;
    }
}
