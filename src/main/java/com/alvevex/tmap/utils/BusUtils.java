package com.alvevex.tmap.utils;

import android.os.Handler;
import android.os.Looper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 应用内事件总线：页面和服务 register(this) 后，其用 @BusUtils.Bus(tag = …) 标注的方法收到以该 tag post 的事件。
 * 一个方法可标注几个 tag。方法可无参，或收一个参数（post 带的值）；事件在主线程送达。粘性事件在之后注册的接收者上也会送达一次。
 */
public final class BusUtils {
    private static final String TAG = "BusUtils";
    private static final Object NO_ARG = new Object();

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    @Repeatable(Buses.class)
    public @interface Bus {
        String tag();
    }

    /** 一个方法收几个 tag 时，其 @Bus 标注的容器 */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface Buses {
        Bus[] value();
    }

    private static final Map<Object, Map<String, List<Method>>> RECEIVERS = new IdentityHashMap<>();
    private static final Map<String, Object> STICKY = new HashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private BusUtils() {
    }

    public static void register(Object receiver) {
        Map<String, List<Method>> byTag = new HashMap<>();
        Set<String> seen = new HashSet<>();
        for (Class<?> c = receiver.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                // 标一个 tag 时是 @Bus，标几个时是容器 @Buses（getAnnotationsByType 要 API 24）
                Bus one = method.getAnnotation(Bus.class);
                Buses several = method.getAnnotation(Buses.class);
                Bus[] buses = one != null ? new Bus[]{one} : several != null ? several.value() : new Bus[0];
                // 子类重写的方法只算一次
                if (buses.length == 0 || !seen.add(method.getName() + java.util.Arrays.toString(method.getParameterTypes()))) {
                    continue;
                }
                method.setAccessible(true);
                for (Bus bus : buses) {
                    List<Method> list = byTag.get(bus.tag());
                    if (list == null) {
                        byTag.put(bus.tag(), list = new ArrayList<>());
                    }
                    list.add(method);
                }
            }
        }
        Map<String, Object> sticky;
        synchronized (RECEIVERS) {
            RECEIVERS.put(receiver, byTag);
            sticky = new HashMap<>(STICKY);
        }
        for (Map.Entry<String, Object> e : sticky.entrySet()) {
            if (byTag.containsKey(e.getKey())) {
                deliver(receiver, byTag.get(e.getKey()), e.getValue());
            }
        }
    }

    public static void unregister(Object receiver) {
        synchronized (RECEIVERS) {
            RECEIVERS.remove(receiver);
        }
    }

    public static void post(String tag) {
        dispatch(tag, NO_ARG);
    }

    public static void post(String tag, Object arg) {
        dispatch(tag, arg);
    }

    /** 粘性事件：之后注册的接收者也会收到最近的一次 */
    public static void postSticky(String tag) {
        synchronized (RECEIVERS) {
            STICKY.put(tag, NO_ARG);
        }
        dispatch(tag, NO_ARG);
    }

    private static void dispatch(String tag, Object arg) {
        List<Object> receivers = new ArrayList<>();
        List<List<Method>> methods = new ArrayList<>();
        synchronized (RECEIVERS) {
            for (Map.Entry<Object, Map<String, List<Method>>> e : RECEIVERS.entrySet()) {
                List<Method> list = e.getValue().get(tag);
                if (list != null) {
                    receivers.add(e.getKey());
                    methods.add(list);
                }
            }
        }
        for (int i = 0; i < receivers.size(); i++) {
            deliver(receivers.get(i), methods.get(i), arg);
        }
    }

    private static void deliver(final Object receiver, List<Method> methods, final Object arg) {
        // 同一个 tag 有无参和带参两个方法时，按 post 是否带值选一个
        int wanted = arg == NO_ARG ? 0 : 1;
        List<Method> chosen = new ArrayList<>();
        for (Method m : methods) {
            if (m.getParameterTypes().length == wanted) {
                chosen.add(m);
            }
        }
        if (chosen.isEmpty()) {
            chosen = methods;
        }
        for (final Method method : chosen) {
            Runnable call = () -> invoke(receiver, method, arg);
            if (Looper.myLooper() == Looper.getMainLooper()) {
                call.run();
            } else {
                MAIN.post(call);
            }
        }
    }

    private static void invoke(Object receiver, Method method, Object arg) {
        synchronized (RECEIVERS) {
            if (!RECEIVERS.containsKey(receiver)) {
                return;
            }
        }
        Class<?>[] params = method.getParameterTypes();
        Object value = arg == NO_ARG ? null : arg;
        try {
            if (params.length == 0) {
                method.invoke(receiver);
            } else if (params.length == 1 && !(value == null && params[0].isPrimitive())) {
                method.invoke(receiver, value);
            }
        } catch (IllegalArgumentException | IllegalAccessException e) {
            LogManager.errorTagged(TAG, method + " cannot take " + value);
        } catch (InvocationTargetException e) {
            // 参数非空的 Kotlin 方法收到 null（post 不带值或带 null）时，Kotlin 在方法体前就拦下：记下，不算页面出错
            if (value == null && e.getCause() instanceof NullPointerException
                    && String.valueOf(e.getCause().getMessage()).startsWith("Parameter specified as non-null is null")) {
                LogManager.errorTagged(TAG, method + " cannot take null");
                return;
            }
            throw new RuntimeException(e.getCause());
        }
    }
}
