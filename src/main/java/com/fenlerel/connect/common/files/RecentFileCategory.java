/*
 * Defines the category names for recent files and expands the "all" keyword into the full list of
 * them.
 */
package com.fenlerel.connect.common.files;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class RecentFileCategory {

    public static final String presentations = "presentations";

    public static final String documents = "documents";

    public static final String video = "video";

    public static final String music = "music";

    public static final String pdfs = "pdfs";

    public static final String archives = "archives";

    public static final String pictures = "pictures";

    public static final String spreadsheets = "spreadsheets";

    public static final String others = "other";

    /**
     * Fixed-size list from Arrays.asList, so callers cannot add or remove entries.
     */
    public static final List<String> all = Arrays.asList( archives, spreadsheets, pictures, others, pdfs, presentations, documents, video, music );

    /**
     * A null input becomes an empty list. When the list contains "all", every category is appended
     * to the caller's list and duplicates are then dropped, keeping first-occurrence order. For
     * example, ["all","pdfs"] becomes
     * ["all","pdfs","archives","spreadsheets","pictures","other","presentations","documents","video","music"],
     * and the "all" entry itself stays. Without "all" the input list is returned as is.
     */
    public static List<String> normalize( List<String> categories ) {

        if ( categories == null ) {
            categories = new ArrayList<>();
        }
        if ( categories.contains( "all" ) ) {
            categories.addAll( RecentFileCategory.all );
            categories = categories.stream().distinct().collect( Collectors.toList() );
        }
        return categories;
    }
}
