/*
 * Serializable holder for a list of string-keyed maps; toString renders the whole object as JSON
 * through Gson, such as {"list":[...]}.
 */
package com.telridex.kissdk;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class MapListContainer implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Map<String, Object>> list;

    public void setList(List<Map<String, Object>> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
