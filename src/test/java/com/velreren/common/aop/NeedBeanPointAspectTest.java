/*
 * Checks the @NeedBeanPoint aspect in a small context holding the common auto-configuration, AOP
 * and Jackson. Lookup is the bean whose name method @NeedBean calls, and Results returns the
 * shapes the aspect must handle: a single object, null, a list with a null element and a Page. The
 * tests check the filled values, that nulls pass without error, and that a property turns filling
 * off.
 */
package com.velreren.common.aop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velreren.common.annotation.NeedBean;
import com.velreren.common.annotation.NeedBeanPoint;
import com.velreren.common.config.CommontAutoConfigration;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.autoconfigure.aop.AopAutoConfiguration;
import org.springframework.boot.autoconfigure.jackson.JacksonAutoConfiguration;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;

class NeedBeanPointAspectTest {

    /**
     * Lookup and Results are registered as beans so that the aspect can find Lookup by type and
     * proxy the annotated methods of Results.
     */
    private final ApplicationContextRunner runner = new ApplicationContextRunner()
            .withConfiguration(AutoConfigurations.of(AopAutoConfiguration.class, JacksonAutoConfiguration.class, CommontAutoConfigration.class))
            .withBean(Lookup.class)
            .withBean(Results.class);

    @Test
    void fillsOneObjectAndThePagesRecords() {
        runner.run(context -> {
            Results results = context.getBean(Results.class);
            // Item("1") has id "1", so the aspect calls Lookup.name("1") and stores "name-1" in
            // name.
            assertEquals("name-1", results.one().name);
            // For a Page the aspect fills each element of getRecords(), here the one item with id
            // "2".
            assertEquals("name-2", results.page().getRecords().get(0).name);
        });
    }

    @Test
    void nullResultAndNullElementArePassedOver() {
        runner.run(context -> {
            Results results = context.getBean(Results.class);
            assertNull(results.none());
            // Element 0 is null and must be skipped; element 1 with id "3" is still filled with
            // "name-3".
            assertEquals("name-3", results.withNull().get(1).name);
        });
    }

    @Test
    void propertyFalseLeavesNeedBeanEmpty() {
        // With common.aop.enabled=false the method returns the item unchanged, so name stays null.
        runner.withPropertyValues("common.aop.enabled=false").run(context ->
                assertNull(context.getBean(Results.class).one().name));
    }

    public static class Lookup {
        public String name(String id) {
            return "name-" + id;
        }
    }

    public static class Item {
        private String id;

        /**
         * filed names the field whose value is passed to method on the feign bean; the result is
         * written into this field.
         */
        @NeedBean(feign = Lookup.class, method = "name", filed = "id")
        private String name;

        Item(String id) {
            this.id = id;
        }
    }

    public static class Results {
        @NeedBeanPoint
        public Item one() {
            return new Item("1");
        }

        @NeedBeanPoint
        public Item none() {
            return null;
        }

        @NeedBeanPoint
        public List<Item> withNull() {
            return Arrays.asList(null, new Item("3"));
        }

        @NeedBeanPoint
        public Page<Item> page() {
            return new Page<Item>().setRecords(Collections.singletonList(new Item("2")));
        }
    }
}
