/* Stand-in for Forge's EventBus: calls the registered listeners of each posted event. */
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus {

    /** A set, so a class registered twice still hears each event once. */
    private final Set<Method> listeners = new LinkedHashSet<>();

    /** Takes the class's static methods marked @SubscribeEvent that have one event parameter. */
    public void register(Class<?> type) {
        for (Method method : type.getMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())
                    && method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                this.listeners.add(method);
            }
        }
    }

    /** Calls every listener whose parameter type the event is; true when the event ended cancelled. */
    public boolean post(Event event) {
        for (Method listener : this.listeners) {
            if (listener.getParameterTypes()[0].isInstance(event)) {
                try {
                    listener.invoke(null, event);
                } catch (IllegalAccessException exception) {
                    throw new IllegalStateException(exception);
                } catch (InvocationTargetException exception) {
                    throw exception.getCause() instanceof RuntimeException runtime ? runtime : new IllegalStateException(exception.getCause());
                }
            }
        }
        return event.isCanceled();
    }
}
