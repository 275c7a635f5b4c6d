package utils;

import java.util.LinkedList;

/**
 * Static lists shared across the whole process: the verse lists (VerseList) and the translation
 * texts (Tag) of the chapters read last. They use raw types, so elements need casts.
 */
public final class PendingQueues {
    public static LinkedList verseCache = new LinkedList();
    public static LinkedList translationCache = new LinkedList();
}
