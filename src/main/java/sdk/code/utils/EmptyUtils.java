package sdk.code.utils;

import org.springframework.util.ObjectUtils;

public class EmptyUtils {

    /**
     * True for null, an empty string, collection or map, and an array of length 0; any other
     * object is not empty.
     */
    public static boolean isEmpty(Object object) {
        return ObjectUtils.isEmpty(object);
    }
}
