package app.picture.callbacks;

import java.util.HashMap;

/**
 * 映射工具方法：在值前添加前缀后放入映射
 */
public final class MapUtil {
    /**
     * 添加前缀
     *
     * @param prefix 前缀
     * @param value  值
     * @param map    映射
     * @param key    键
     */
    public static void putWithPrefix(int prefix, String value, HashMap map, String key) {
        // The int is concatenated as text, so 3 and "px" store "3px".
        map.put(key, prefix + value);
    }
}
