/*
 * Plain data holder pairing an index with an untyped LinkedList of items.
 */
package app.model;

import java.util.LinkedList;

public final class VerseList{

    public int index;
    public LinkedList items = new LinkedList();

}
