/*
 * Highlight terms for a search, held as one list of strings.
 */
package com.obrodor.tob.beans;

import java.util.List;

public class CvSearchHighlightPro {

    public List<String> all;


}
