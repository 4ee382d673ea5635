/*
 * Strips every whitespace character from a string; a null input returns null rather than an empty
 * string.
 */
package com.syvovio.indoornavi.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtils {	
	
	public static String replaceBlank(String src) {
    	
    	String dest = null;
        if (src != null) {
            Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
            Matcher matcher = pattern.matcher(src);
            dest = matcher.replaceAll("");
        }
       
        return dest;
    }	

}
