/*
 * Parses a JSON string into an instance of the given class with Gson, returning null instead of
 * throwing.
 */
package com.dorvarex.nes.emulator.util;

import com.google.gson.Gson;
import com.dorvarex.nes.sdk.config.Logger;

public class JsonUtil {
    /**
     * json解析
     * @param jsonStr
     *        json字符串
     * @param clazz
     *        需要返回的实体类
     * @return 解析出的实体，出错时为null
     */
    public static <T> T fromJson(String jsonStr,Class<T> clazz){
        T t = null;
        // Null or empty input skips parsing and returns null; a parse error is logged and also
        // gives null.
        if(null != jsonStr && !TextUtil.isEmpty(jsonStr)){
            Gson gs = new Gson();
            try{
                t = gs.fromJson(jsonStr, clazz);
            }catch(Exception e){
                e.printStackTrace();
                Logger.i("JsonUtil", "json解析出错");
            }
        }

        return t;
    }
}
