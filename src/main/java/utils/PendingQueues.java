package utils;

import java.util.LinkedList;

/**
 * Static lists shared across the whole process. They use raw types, so elements need casts.
 */
public final class PendingQueues {
    public static LinkedList pending = new LinkedList();
    public static LinkedList completed = new LinkedList();
}
