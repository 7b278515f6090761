/*
 * Serves the sample endpoints: /items returns two items whose annotated fields are filled through
 * ExampleClient, and /context reports what the request context holds, so the caller can check what
 * was forwarded.
 */
package com.velreren.example;

import com.velreren.common.annotation.NeedBeanPoint;
import com.velreren.common.core.context.BaseContextHandle;
import com.velreren.common.response.base.TableList;

import java.util.HashMap;
import java.util.Map;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ExampleController {

    //Feign调用的目标：返回收到的id和本次请求上下文中的内容
    @GetMapping("/context")
    public Map<String, Object> context(@RequestParam("id") String id) {
        Map<String, Object> result = new HashMap<>();
        result.put("id", id);
        result.put("token", BaseContextHandle.getToken());
        // The account is read by its raw key, as BaseContextHandle has no typed getter for it.
        result.put("account", BaseContextHandle.get("CurrentAccount"));
        result.put("debugAddress", BaseContextHandle.getDebugAddress());
        return result;
    }

    @NeedBeanPoint
    @GetMapping("/items")
    public TableList<ExampleItem> items() {
        TableList<ExampleItem> items = new TableList<>();
        items.add(new ExampleItem("1", "m1"));
        items.add(new ExampleItem("2", "m2"));
        return items;
    }
}
