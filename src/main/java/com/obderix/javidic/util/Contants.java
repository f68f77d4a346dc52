package com.obderix.javidic.util;

/**
 * Shared constants: intent extra keys and the error codes carried as exception messages.
 */
public class Contants {

    /**
     * Intent extra keys.
     */
    public static class NameExtra {
        public static final String TEXT = "TEXT";
        public static final String WORD_SEARCH_OBJECT = "WORD_SEARCH_OBJECT";
        public static final String WORDOBJECT = "WORDOBJECT";
        public static final String URL_WEB_VIEW = "URL_WEB_VIEW";
    }

    /**
     * Error codes. They travel as the "%s" text of an exception message and are read back with
     * Integer.parseInt, so each must be a distinct int.
     */
    public static class ErrorCode {
        public static final int NULL = 0;
        public static final int API = 1;
        public static final int NETWORK = 2;
    }
}
