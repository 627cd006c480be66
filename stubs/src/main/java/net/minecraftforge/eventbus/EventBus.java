// Stand-in for Forge's EventBus: only what the mod and the stand-in game use.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Listener(Class<?> eventType, EventPriority priority, long order, Method method) {
    }

    private final List<Listener> listeners = new ArrayList<>();
    private long nextOrder;

    @Override
    public synchronized void register(Object target) {
        // Forge's bus also accepts an object and registers its instance listener methods; this
        // stub rejects anything but a Class.
        if (!(target instanceof Class<?> type)) {
            throw new IllegalArgumentException("Only classes with static @SubscribeEvent methods can be registered, got " + target);
        }
        // Sorted by name so that listeners of one class and priority run in a fixed order.
        Method[] methods = type.getDeclaredMethods();
        Arrays.sort(methods, Comparator.comparing(Method::getName));
        for (Method method : methods) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            if (subscribe == null || !Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            Class<?>[] params = method.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                throw new IllegalArgumentException("@SubscribeEvent method " + type.getName() + "." + method.getName()
                        + " must take exactly one Event parameter");
            }
            method.setAccessible(true);
            listeners.add(new Listener(params[0], subscribe.priority(), nextOrder++, method));
        }
        listeners.sort(Comparator.comparing(Listener::priority).thenComparingLong(Listener::order));
    }

    @Override
    public boolean post(Event event) {
        List<Listener> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(listeners);
        }
        for (Listener listener : snapshot) {
            // As in Forge, a cancelled event is not handed to the listeners after the one that cancelled it.
            if (event.isCanceled()) {
                // The stub SubscribeEvent has no receiveCanceled option, unlike Forge's, so no
                // later listener ever sees a cancelled event.
                break;
            }
            if (!listener.eventType().isInstance(event)) {
                continue;
            }
            try {
                listener.method().invoke(null, event);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException runtime) {
                    throw runtime;
                }
                if (cause instanceof Error error) {
                    throw error;
                }
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return event.isCanceled();
    }
}
