/*
 * Plain data holder for a search filter screen. It carries top-level text and paging flags,
 * selected and excluded id lists, groups of sort options, and one filter option. No logic runs
 * here.
 */
package com.obrodor.tob.modules.cv;

import java.util.List;

public class CvSearchFilter {

    public String title;

    public String subtitle;

    public String keyword;

    public boolean loaded;

    public boolean hasMore;

    public List<String> selectedIds;

    public List<String> excludedIds;

    public List<FilterGroup> groups;

    public FilterOption filter;

    public static class FilterGroup {

        public long id;

        public String key;

        public String name;

        /**
         * Groups start selected unless other code clears this flag.
         */
        public boolean selected = true;

        public List<SortOption> options;
    }

    public static class SortOption {

        public String key;

        public String label;

        public int order;

        public int type;

        public static final int TYPE_SINGLE = 1;

        public static final int TYPE_MULTI = 2;
    }

    public static class FilterOption {

        public String code;

        public String name;

        public String desc;

        public String text;

        public String extra;

        /**
         * Starts as an empty string rather than null, unlike the other string fields here.
         */
        public String value = "";
    }
}
