/*
 * Plain state of a hidden-string loop in its callers; no behaviour.
 */
package atd.util;

public class Indexer {
    public int position;
}
