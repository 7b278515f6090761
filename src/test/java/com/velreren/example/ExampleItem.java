/*
 * Item returned by /items. context is filled by calling ExampleClient.context with id, and the
 * same call with code fills merged, as the application test checks. The getters expose all four
 * fields in the JSON output.
 */
package com.velreren.example;

import com.velreren.common.annotation.MergeField;
import com.velreren.common.annotation.NeedBean;

import java.util.Map;

public class ExampleItem {
    private String id;

    @NeedBean(feign = ExampleClient.class, method = "context", filed = "id")
    private Map<String, Object> context;

    @MergeField(feign = ExampleClient.class, method = "context", mapField = "merged")
    private String code;

    private Map<String, Object> merged;

    public ExampleItem(String id, String code) {
        this.id = id;
        this.code = code;
    }

    public String getId() {
        return id;
    }

    public Map<String, Object> getContext() {
        return context;
    }

    public String getCode() {
        return code;
    }

    public Map<String, Object> getMerged() {
        return merged;
    }
}
