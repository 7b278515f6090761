/*
 * Fills fields on each element of a Collection returned by any method annotated with
 * NeedBeanPoint. For every declared field with MergeField, it gets the feign class's bean from the
 * Spring context and calls its named one-String method with the field's value. It stores the
 * result in the sibling field named by mapField. Return values that are not a Collection pass
 * through unchanged.
 */
package com.velreren.common.aop;

import com.velreren.common.annotation.MergeField;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;

import net.sf.json.JSONObject;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Aspect
@Component
public class MergeFieldAspect {

    @Autowired
    private ApplicationContext applicationContext;

    //切入点，表达式中输入包含有NeedBeanPoint注解信息方法（MergeField只能标在字段上）
    @Pointcut(value = "@annotation(com.velreren.common.annotation.NeedBeanPoint)")
    public void pointcut() {}

    //返回后方法自动执行
    @AfterReturning(returning = "rvt", pointcut = "pointcut()")
    public Object AfterPoint(JoinPoint point, Object rvt) {
        System.out.println("common-test*******AfterPoint");
        // Spring AOP ignores what after-returning advice returns, so the caller sees the
        // enrichment only because elements are mutated in place.
        if (rvt instanceof Collection<?>) {
            ((Collection<?>) rvt).forEach(obj -> {
                if (obj == null) {
                    return;
                }
                System.out.println(JSONObject.fromObject(obj).toString());
                Class<?> fieldClass = obj.getClass();
                System.out.println(JSONObject.fromObject(obj).toString());
                try {
                    Field[] fieldInfo = fieldClass.getDeclaredFields();
                    // getDeclaredFields covers only fields declared on the element's own class, so
                    // annotated fields inherited from a superclass are skipped.
                    for (Field field : fieldInfo) {
                        MergeField column = field.getAnnotation(MergeField.class);
                        //存在MergeField注解
                        if (column != null) {
                            Class<?> cls = column.feign();
                            // The target must be a public method taking exactly one String; the
                            // field value is passed as Object, so a non-String value fails at
                            // invoke.
                            Method method =
                                    cls.getMethod(column.method(), String.class);
                            Object object = applicationContext.getBean(cls);
                            field.setAccessible(true);
                            Object valObj = field.get(obj);
                            Object infoDto = method.invoke(object, valObj);
                            Field mapField = fieldClass.getDeclaredField(column.mapField());
                            mapField.setAccessible(true);
                            mapField.set(obj, infoDto);
                        }
                    }
                } catch (NoSuchMethodException e) {
                    // Any failure is printed and abandons the remaining fields of this element
                    // only; forEach continues with the next element.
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

            });
        }
        return rvt;
    }
}
