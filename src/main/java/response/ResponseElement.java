package response;

import org.json.JSONObject;

/**
 * 一个已解析的 JSON 值（对象、数组、字符串、数字……）
 */
public final class ResponseElement {

    private final Object value;

    public ResponseElement(Object value) {
        this.value = value;
    }

    /**
     * @return 本元素（须为 JSON 对象）
     */
    public ResponseElement asObject() {
        if (!(value instanceof JSONObject)) {
            throw new IllegalStateException("Not a JSON object: " + this);
        }
        return this;
    }

    /**
     * @param name 成员名
     * @return 该成员，缺失时其值为 null
     */
    public ResponseElement get(String name) {
        return new ResponseElement(((JSONObject) asObject().value).opt(name));
    }

    /**
     * @return JSON 文本，或字符串/数字的值
     */
    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
