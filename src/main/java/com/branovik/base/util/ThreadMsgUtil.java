/*
 * Keeps a per-thread counter that starts at 0; each incrementEnter must be paired with a
 * reduceEnter.
 */
package com.branovik.base.util;

/**
 * 记录当前线程嵌套的进程内Feign调用层数
 */
public class ThreadMsgUtil {
    private static final ThreadLocal<Integer> ENTER = ThreadLocal.withInitial(() -> 0);

    public static void incrementEnter() {
        ENTER.set(ENTER.get() + 1);
    }

    public static void reduceEnter() {
        int enter = ENTER.get() - 1;
        // When the count reaches 0, for example 1 reduced to 0, the value is removed rather than
        // stored, so a pooled thread keeps nothing behind. A reduce with no matching increment
        // also just removes it.
        if (enter <= 0) {
            ENTER.remove();
        } else {
            ENTER.set(enter);
        }
    }
}
