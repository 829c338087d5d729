/*
 * Times advised method calls on each thread with Perf4j stop watches. before starts or restarts a
 * watch keyed by class and method name. afterReturning stops it, which logs the elapsed time
 * through SLF4J. Each thread keeps its own map, so concurrent calls of the same method never share
 * a watch.
 */
package com.welrarix.core.perf4j;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.perf4j.StopWatch;
import org.perf4j.slf4j.Slf4JStopWatch;
import org.springframework.aop.AfterReturningAdvice;
import org.springframework.aop.MethodBeforeAdvice;

public class Perf4jInterceptor implements MethodBeforeAdvice,
		AfterReturningAdvice {

	// 每个线程各自的计时器
	private ThreadLocal<Map<String, StopWatch>> stopWatchMaps = ThreadLocal.withInitial(HashMap::new);

	@Override
	public void before(Method method, Object[] args, Object targetObject)
			throws Throwable {
		Map<String, StopWatch> stopWatchMap = stopWatchMaps.get();
		String completeMethodName = getCompleteMethodNameByTarget(targetObject,
				method);
		// A watch already seen on this thread is restarted and reused, so its message keeps the
		// arguments of the first call. A new Slf4JStopWatch starts timing as soon as it is
		// constructed.
		if (stopWatchMap.containsKey(completeMethodName)) {
			StopWatch stopWatch = stopWatchMap.get(completeMethodName);
			stopWatch.start();
		} else {
			Slf4JStopWatch stopWatch = new Slf4JStopWatch(completeMethodName,
					Arrays.toString(args));
			stopWatchMap.put(completeMethodName, stopWatch);
		}
	}

	@Override
	public void afterReturning(Object returnValue, Method method,
			Object[] args, Object target) throws Throwable {
		Map<String, StopWatch> stopWatchMap = stopWatchMaps.get();
		String completeMethodName = getCompleteMethodNameByTarget(target,
				method);
		if (stopWatchMap.containsKey(completeMethodName)) {
			StopWatch stopWatch = stopWatchMap.get(completeMethodName);
			stopWatch.stop();
		}
	}

	/**
	 * Takes the text of the target's toString up to the first @. For a default toString such as
	 * com.x.Foo@1b6d3586 and method bar, this gives com.x.Foo.bar. A null target gives .bar.
	 */
	private String getCompleteMethodNameByTarget(Object targetObject,
			Method method) {
		String className = "";
		if (targetObject != null) {
			className = targetObject.toString();
			int index = className.indexOf("@");
			if (index >= 0) {
				className = className.substring(0, index);
			}
		}
		return className + "." + method.getName();
	}
}
