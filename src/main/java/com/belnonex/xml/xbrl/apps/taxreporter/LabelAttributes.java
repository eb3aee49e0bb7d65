/*
 * Holds a label's language and role strings, which start empty, for the package-visible getters.
 */
package com.belnonex.xml.xbrl.apps.taxreporter;

public class LabelAttributes{
        String language;
        String role;
        public LabelAttributes(){
            language = "";
            role = "";
        }
        protected String getLanguage(){
            return language;
        }
        protected String getRole(){
            return role;
        }
        public void setLanguage(String l){
            // Null is ignored and the earlier value is kept, so the setters never make either
            // field null.
            if(l == null) return;
            language = l;
        }
        public void setRole(String r){
            if(r == null) return;
            role = r;
        }
        
    }
