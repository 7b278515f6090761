/*
 * Fills NeedBean-annotated fields on a returned value: a Collection's elements, a MyBatis-Plus
 * Page's records, or the single object itself. For each field with NeedBean, it reads the source
 * field named by filed and passes that value to the named one-String method of the feign class's
 * Spring bean. It stores the result in the annotated field. Objects are changed in place.
 */
package com.velreren.common.core;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velreren.common.annotation.NeedBean;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class NeedBeanCore {
    @Autowired
    private ApplicationContext applicationContext;

    /**
     * Collections and pages return the same reference after their elements change; any other value
     * goes through getDataFormat, which returns the same object, or null for null.
     */
    public Object aopData(Object rvt) {
        if (rvt instanceof Collection<?>) {
            ((Collection<?>) rvt).forEach(obj -> getDataFormat(obj));
        } else if (rvt instanceof Page<?>) {
            ((Page<?>) rvt).getRecords().forEach(obj -> getDataFormat(obj));
        } else {
            return getDataFormat(rvt);
        }
        return rvt;
    }

    private Object getDataFormat(Object obj) {
        if (obj == null) {
            return null;
        }
        Class<?> fieldClass = obj.getClass();
        try {
            Field[] fieldInfo = fieldClass.getDeclaredFields();
            for (Field field : fieldInfo) {
                NeedBean column = field.getAnnotation(NeedBean.class);
                //存在NeedBean注解
                if (column != null) {
                    Class<?> cls = column.feign();
                    Method method =
                            cls.getMethod(column.method(), String.class);
                    Object object = applicationContext.getBean(cls);

                    // The source field must be declared on the same class; a missing name throws
                    // NoSuchFieldException, which is printed and skips the remaining fields of
                    // this object.
                    Field requV = fieldClass.getDeclaredField(column.filed());
                    requV.setAccessible(true);
                    Object valObj = requV.get(obj);

                    Object infoDto = method.invoke(object, valObj);
                    field.setAccessible(true);
                    field.set(obj, infoDto);
                }
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }
}
