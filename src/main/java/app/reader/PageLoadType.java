/*
 * Three page load kinds used to tag entries in ElementList.
 */
package app.reader;

public enum PageLoadType {
    TOC_INIT_PAGE,
    CHAP_LOAD_PAGE,
    READ_PAGE
}
