/*
 * Debounces clicks per id by remembering the last call time of each id in one shared static map.
 */
package com.evdafen.app.util.onclicktwo;

import java.util.HashMap;
import java.util.Map;

/**
 * 防连点：同一个 id 1 秒内的第二次点击返回 true
 */
public class AntiShake {
    private static final long INTERVAL = 1000;
    private static final Map<Object, Long> LAST = new HashMap<>();

    public static boolean check(Object id) {
        long now = System.currentTimeMillis();
        Long last = LAST.get(id);
        // The time is recorded even for a refused click, so taps under 1000 ms apart keep being
        // refused; taps at 0, 900 and 1800 ms return false, true, true.
        LAST.put(id, now);
        return last != null && now - last < INTERVAL;
    }
}
