// Stand-in for Forge's MinecraftForge: the game-wide event bus.
package net.minecraftforge.common;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class MinecraftForge {
    public static final EventBus EVENT_BUS = new EventBus();

    public static class EventBus {
        private record Handler(Object target, Method method) {
        }

        private final List<Handler> handlers = new ArrayList<>();

        /** Takes every public @SubscribeEvent method of the object. */
        public void register(Object target) {
            for (Method method : target.getClass().getMethods())
                if (method.isAnnotationPresent(SubscribeEvent.class))
                    handlers.add(new Handler(target, method));
        }

        /** Calls each handler whose parameter takes the event; returns whether it ended cancelled. */
        public boolean post(Event event) {
            // Keeps calling handlers after a cancel; Forge skips any not marked receiveCanceled.
            for (Handler handler : handlers) {
                if (!handler.method().getParameterTypes()[0].isInstance(event))
                    continue;
                try {
                    handler.method().invoke(handler.target(), event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
            return event.isCanceled();
        }
    }
}
