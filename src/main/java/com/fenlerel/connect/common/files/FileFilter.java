/*
 * Holds criteria for file listings: a name substring, a list of name suffixes, a set of MIME
 * prefixes and a set of banned extensions. Every collection and the substring start empty, but
 * setters and constructors may replace them, including with null.
 */
package com.fenlerel.connect.common.files;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Define filters for file listings.
 */
public class FileFilter{

    private String substring = "";

    private List<String> suffixes = new ArrayList<>();

    private Set<String> mimePrefixes = new HashSet<>();

    private Set<String> bannedExtensions = new HashSet<>();

    public Set<String> getBannedExtensions() {
        return this.bannedExtensions;
    }

    public Set<String> getMimePrefixes() {
        return this.mimePrefixes;
    }

    public String getSubstring() {
        return this.substring;
    }

    public List<String> getSuffixes() {
        return this.suffixes;
    }

    public void setBannedExtensions( final Set<String> bannedExtensions) {
        this.bannedExtensions = bannedExtensions;
    }

    public void setMimePrefixes( final Set<String> mimePrefixes) {
        this.mimePrefixes = mimePrefixes;
    }

    public void setSubstring( final String substring) {
        this.substring = substring;
    }

    public void setSuffixes( final List<String> suffixes) {
        this.suffixes = suffixes;
    }

    /**
     * @param substring needle in file name
     * @param suffixes for file name
     */
    public FileFilter(String substring, List<String> suffixes) {
        this.substring = substring;
        // A null suffix list leaves the default empty list; otherwise the elements are copied in,
        // so later changes to the caller's list do not reach this filter.
        if(suffixes != null) {
            this.suffixes.addAll(suffixes);
        }
    }

    public FileFilter(String substring) {
        this.substring = substring;
        // Adds two default suffixes, giving [.txt, .doc] when nothing else is set.
        suffixes.addAll(Arrays.asList(".txt", ".doc"));
    }

    public FileFilter() {
    }
}
