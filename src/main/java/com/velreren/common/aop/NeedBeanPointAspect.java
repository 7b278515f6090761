/*
 * Runs after any method annotated with NeedBeanPoint returns and hands the result to NeedBeanCore
 * to fill NeedBean fields. The aspect exists unless common.aop.enabled is set to false.
 */
package com.velreren.common.aop;

import com.velreren.common.core.NeedBeanCore;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

@Aspect
@Component
@ConditionalOnProperty(name = "common.aop.enabled", matchIfMissing = true)
public class NeedBeanPointAspect {

    @Autowired
    private NeedBeanCore needBeanCore;

    //切入点，表达式中输入包含有NeedBeanPoint注解信息方法
    @Pointcut(value = "@annotation(com.velreren.common.annotation.NeedBeanPoint)")
    public void pointcut() {}

    //返回后方法自动执行
    @AfterReturning(returning = "rvt", pointcut = "pointcut()")
    public Object AfterPoint(JoinPoint point, Object rvt) {
        // Spring ignores this return value for after-returning advice; only in-place changes reach
        // the caller.
        return needBeanCore.aopData(rvt);
    }
}
