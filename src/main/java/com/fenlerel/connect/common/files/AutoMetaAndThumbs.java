/*
 * Holds a file revision reference together with two string-to-string maps and a thumbnail setting,
 * as one plain mutable bean with getters and setters. The account constructor fills every field
 * itself: random UUID strings for the file and revision ids, two fixed entries in each map, and an
 * auto thumbnail setting with two names. The four-argument constructor stores whatever it is
 * given, and the no-argument one leaves all four fields null.
 */
package com.fenlerel.connect.common.files;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AutoMetaAndThumbs {

    private Revision revision;

    private Map<String, String> metadata;

    private Map<String, String> requestMetadata;

    private Thumbs thumbs;


    /**
     * Thumbnail generation modes; the account constructor picks auto.
     */
    public enum ThumbGenType {
        no,
        self,
        auto
    }

    /**
     * Identifies a revision by three strings; the no-argument constructor leaves all three null.
     */
    public static class Revision {

        private String account;

        private String file;

        private String revision;

        public Revision(String account, String file, String revision) {
            this.account = account;
            this.file = file;
            this.revision = revision;
        }

        public String getAccount() {
            return account;
        }

        public String getFile() {
            return file;
        }

        public String getRevision() {
            return revision;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setFile(String file) {
            this.file = file;
        }

        public void setRevision(String revision) {
            this.revision = revision;
        }

        public Revision() {
        }
    }

    public static class Thumbs {

        private ThumbGenType thumbGenType;

        /**
         * Starts as an empty mutable list, but both the two-argument constructor and setThumbs
         * replace it with the caller's list, which may be null or fixed-size.
         */
        private List<String> thumbs = new ArrayList<>();

        public Thumbs(ThumbGenType thumbGenType, List<String> thumbs) {
            this.thumbGenType = thumbGenType;
            this.thumbs = thumbs;
        }

        public ThumbGenType getThumbGenType() {
            return thumbGenType;
        }

        public List<String> getThumbs() {
            return thumbs;
        }

        public void setThumbGenType(ThumbGenType thumbGenType) {
            this.thumbGenType = thumbGenType;
        }

        public void setThumbs(List<String> thumbs) {
            this.thumbs = thumbs;
        }

        public Thumbs() {
        }
    }

    public AutoMetaAndThumbs(String account) {
        // UUID.randomUUID is called twice, so the file and revision ids are independent and differ
        // on every construction; the account argument is stored unchanged.
        this.revision = new Revision(account,
                                     UUID.randomUUID().toString(), UUID.randomUUID().toString());

        // Double-brace initialisation makes each map an anonymous HashMap subclass that stays
        // mutable; the getters hand out these same instances, so edits made by callers show up
        // here.
        this.metadata = new HashMap<String, String>() {
            {
                put("a", "b");
                put("c", "d");
            }
        };



        this.requestMetadata = new HashMap<String, String>() {
            {
                put("k1", "a");
                put("k2", "b");
            }
        };

        // Arrays.asList gives a fixed-size list: elements can be replaced, but adding or removing
        // a thumbnail name throws UnsupportedOperationException.
        this.thumbs = new Thumbs(ThumbGenType.auto, Arrays.asList("autoThumb", "autoThumb1280"));
    }

    public Map<String, String> getMetadata() {
        return this.metadata;
    }

    public Map<String, String> getRequestMetadata() {
        return this.requestMetadata;
    }

    public Revision getRevision() {
        return this.revision;
    }

    public Thumbs getThumbs() {
        return this.thumbs;
    }

    public void setMetadata( final Map<String, String> metadata) {
        this.metadata = metadata;
    }

    public void setRequestMetadata( final Map<String, String> requestMetadata) {
        this.requestMetadata = requestMetadata;
    }

    public void setRevision( final Revision revision) {
        this.revision = revision;
    }

    public void setThumbs( final Thumbs thumbs) {
        this.thumbs = thumbs;
    }

    public AutoMetaAndThumbs(Revision revision,
                             Map<String, String> metadata,
                             Map<String, String> requestMetadata,
                             Thumbs thumbs) {
        this.revision = revision;
        this.metadata = metadata;
        this.requestMetadata = requestMetadata;
        this.thumbs = thumbs;
    }

    public AutoMetaAndThumbs() {
    }
}
