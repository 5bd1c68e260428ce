// Stand-in for a Paper server's plugin manager and services manager: plugins by name, the
// @EventHandler methods of registered listeners, and one provider per service.
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

final class StandInPluginManager implements PluginManager, ServicesManager {

    /** A plugin the server itself stands in for: Vault, PlaceholderAPI, LuckPerms. */
    static final class HostPlugin extends JavaPlugin {
    }

    private record Handler(Plugin plugin, Listener listener, Method method, EventHandler info) {}

    private final StandInServer server;
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final Map<Class<?>, RegisteredServiceProvider<?>> services = new HashMap<>();

    StandInPluginManager(StandInServer server) { this.server = server; }

    void add(Plugin plugin) { plugins.put(plugin.getName(), plugin); }

    List<Plugin> plugins() { return List.copyOf(plugins.values()); }

    @Override public Plugin getPlugin(String name) { return plugins.get(name); }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method m : listener.getClass().getDeclaredMethods()) {
            EventHandler info = m.getAnnotation(EventHandler.class);
            if (info == null || m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) continue;
            m.setAccessible(true);
            handlers.add(new Handler(plugin, listener, m, info));
        }
    }

    /** Runs onDisable, then drops the plugin's listeners and tasks. */
    @Override
    public void disablePlugin(Plugin plugin) {
        if (plugin instanceof JavaPlugin javaPlugin) javaPlugin.setEnabled(false);
        handlers.removeIf(h -> h.plugin() == plugin);
        server.cancelTasks(plugin);
    }

    /** Handlers run by priority; one with ignoreCancelled is skipped once the event is cancelled. */
    @Override
    public void callEvent(Event event) {
        for (EventPriority priority : EventPriority.values()) {
            for (Handler h : List.copyOf(handlers)) {
                if (h.info().priority() != priority || !h.method().getParameterTypes()[0].isInstance(event)) continue;
                if (h.info().ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) continue;
                try {
                    h.method().invoke(h.listener(), event);
                } catch (InvocationTargetException e) {
                    server.error("Could not pass " + event.getClass().getSimpleName() + " to " + h.plugin().getName(), e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    @Override
    public <T> void register(Class<T> service, T provider, Plugin plugin) {
        services.put(service, new RegisteredServiceProvider<>(provider));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return (RegisteredServiceProvider<T>) services.get(service);
    }
}
