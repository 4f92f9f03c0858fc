/*
 * Reads typed values out of org.json objects and arrays without letting lookup failures escape.
 * Each getter takes a container plus a key or index and returns null when the container is null;
 * otherwise it returns what the matching org.json getter yields, with a thrown exception turned
 * into null. The object and array overloads mirror each other one for one. No state is shared, so
 * calls can come in any order. Callers must check for null before unboxing the Integer, Long,
 * Boolean or Double results.
 */
package com.evdafen.app.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析json工具类
 */
public class XnJsonUtil {



    /**
     * A missing key, a null value or a value that is not an object all make getJSONObject throw.
     * This catch of any Exception turns that into null, so null cannot tell an absent key from a
     * wrong type.
     */
    public static JSONObject getJSONObjectOrNull(JSONObject obj, String keyname) {
        JSONObject result = null;
        if (obj != null) {
            try {
                result = obj.getJSONObject(keyname);
            } catch (Exception e) {
            }
        }
        return result;
    }



    public static JSONArray getJSONArrayOrNull(JSONObject obj, String keyname) {
        JSONArray result = null;
        if (obj != null) {
            try {
                result = obj.getJSONArray(keyname);
            } catch (Exception e) {
            }
        }
        return result;
    }



    /**
     * Conversion follows getInt: a value the library can coerce to an int is returned, and
     * otherwise its JSONException leaves result null. Unlike the object and array getters, this
     * and the other scalar getters catch only JSONException.
     */
    public static Integer getIntOrNull(JSONObject obj, String keyname) {
        Integer result = null;
        if (obj != null) {
            try {
                result = obj.getInt(keyname);
            } catch (Exception e) {
            }
        }
        return result;
    }

    public static Long getLongOrNull(JSONObject object, String keyName) {
        Long result = null;
        if (object != null) {
            try {
                result = object.getLong(keyName);
            } catch (JSONException e) {
            }
        }
        return result;
    }

    public static String getStringOrNull(JSONObject object, String keyName) {
        String result = null;
        if (object != null) {
            try {
                result = object.getString(keyName);
            } catch (JSONException e) {
            }
        }
        return result;
    }



    /**
     * Same null-on-failure contract as the OrNull getters despite the name: a missing or
     * non-boolean value gives null, not false.
     */
    public static Boolean getBoolean(JSONObject object, String keyName) {
        Boolean result = null;
        if (object != null) {
            try {
                result = object.getBoolean(keyName);
            } catch (JSONException e) {
            }
        }
        return result;
    }

    public static Double getDoubleOrNull(JSONObject object, String keyName) {
        Double result = null;
        if (object != null) {
            try {
                result = object.getDouble(keyName);
            } catch (JSONException e) {
            }
        }
        return result;
    }




    /**
     * Index lookups follow the key lookups: a null array or a failing getJSONObject, for instance
     * an index past the end, yields null.
     */
    public static JSONObject getJSONObjectOrNull(JSONArray array, int index) {
        JSONObject result = null;
        if (array != null) {
            try {
                result = array.getJSONObject(index);
            } catch (Exception e) {
            }
        }
        return result;
    }



    public static JSONArray getJSONArrayOrNull(JSONArray array, int index) {
        JSONArray result = null;
        if (array != null) {
            try {
                result = array.getJSONArray(index);
            } catch (Exception e) {
            }
        }
        return result;
    }



    public static Integer getIntOrNull(JSONArray array, int index) {
        Integer result = null;
        if (array != null) {
            try {
                result = array.getInt(index);
            } catch (JSONException e) {
            }
        }
        return result;
    }


    public static Long getLongOrNull(JSONArray array, int index) {
        Long result = null;
        if (array != null) {
            try {
                result = array.getLong(index);
            } catch (JSONException e) {
            }
        }
        return result;
    }


    public static String getStringOrNull(JSONArray array, int index) {
        String result = null;
        if (array != null) {
            try {
                result = array.getString(index);
            } catch (JSONException e) {
            }
        }
        return result;
    }




    public static Boolean getBoolean(JSONArray array, int index) {
        Boolean result = null;
        if (array != null) {
            try {
                result = array.getBoolean(index);
            } catch (JSONException e) {
            }
        }
        return result;
    }


    public static Double getDoubleOrNull(JSONArray array, int index) {
        Double result = null;
        if (array != null) {
            try {
                result = array.getDouble(index);
            } catch (JSONException e) {
            }
        }
        return result;
    }
}
