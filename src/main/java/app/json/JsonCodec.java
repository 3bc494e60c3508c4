/*
 * Serializes any object to JSON text through fastjson's static toJSONString.
 */
package app.json;

import com.alibaba.fastjson.JSON;

/** Objects to JSON text (fastjson). */
public final class JsonCodec {
    public String toJson(Object value) {
        return JSON.toJSONString(value);
    }
}
