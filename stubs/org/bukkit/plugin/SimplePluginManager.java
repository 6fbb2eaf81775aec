// Stand-in for the Bukkit API (org.bukkit.plugin.SimplePluginManager): plug-ins, permissions and event dispatch by reflection.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.PluginCommandYamlParser;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.JavaPluginLoader;

public final class SimplePluginManager implements PluginManager {
    private final Server server;
    private final SimpleCommandMap commandMap;
    private final List<Plugin> plugins = new ArrayList<>();
    private final Map<String, Permission> permissions = new LinkedHashMap<>();
    private final List<Registration> registrations = new ArrayList<>();

    private static final class Registration {
        final Listener listener;
        final Plugin plugin;
        final Method method;
        final Class<?> eventClass;
        final EventPriority priority;
        final boolean ignoreCancelled;

        Registration(final Listener listener, final Plugin plugin, final Method method, final EventHandler handler) {
            this.listener = listener;
            this.plugin = plugin;
            this.method = method;
            this.eventClass = method.getParameterTypes()[0];
            this.priority = handler.priority();
            this.ignoreCancelled = handler.ignoreCancelled();
        }
    }

    public SimplePluginManager(final Server instance, final SimpleCommandMap commandMap) {
        this.server = instance;
        this.commandMap = commandMap;
    }

    /** Creates the plug-in described, as a server does from its jar; here its classes are on the class path. */
    public Plugin loadPlugin(final PluginDescriptionFile description, final java.io.File dataFolder) throws InvalidPluginException {
        final Plugin plugin = JavaPluginLoader.loadPlugin(server, description, dataFolder);
        plugins.add(plugin);
        for (final Permission perm : description.getPermissions()) {
            if (!permissions.containsKey(perm.getName().toLowerCase())) addPermission(perm);
        }
        return plugin;
    }

    @Override public Plugin getPlugin(final String name) {
        for (final Plugin p : plugins) if (p.getName().equalsIgnoreCase(name.replace(' ', '_'))) return p;
        return null;
    }
    @Override public Plugin[] getPlugins() { return plugins.toArray(new Plugin[0]); }
    @Override public boolean isPluginEnabled(final String name) { return isPluginEnabled(getPlugin(name)); }
    @Override public boolean isPluginEnabled(final Plugin plugin) { return plugin != null && plugins.contains(plugin) && plugin.isEnabled(); }

    @Override public void enablePlugin(final Plugin plugin) {
        if (plugin.isEnabled()) return;
        final List<Command> pluginCommands = PluginCommandYamlParser.parse(plugin);
        for (final Command command : pluginCommands) commandMap.register(plugin.getDescription().getName(), command);
        // Bukkit catches and logs any Throwable thrown while enabling, then bakes all handler
        // lists; here such an exception reaches the caller.
        JavaPluginLoader.enablePlugin(plugin);
    }

    @Override public void disablePlugins() {
        final Plugin[] list = getPlugins();
        for (int i = list.length - 1; i >= 0; i--) disablePlugin(list[i]);
    }

    @Override public void disablePlugin(final Plugin plugin) {
        if (!plugin.isEnabled()) return;
        // Bukkit also catches failures here and, besides cancelling tasks, unregisters the
        // plug-in's services and message channels; this stub only cancels tasks and drops its
        // event registrations.
        JavaPluginLoader.disablePlugin(plugin);
        try {
            server.getScheduler().cancelTasks(plugin);
        } catch (Throwable ex) {
            server.getLogger().log(Level.SEVERE, "Error occurred (in the plugin loader) while cancelling tasks for " + plugin.getDescription().getFullName(), ex);
        }
        unregister(null, plugin, null);
    }

    @Override public void clearPlugins() {
        synchronized (this) {
            disablePlugins();
            plugins.clear();
            registrations.clear();
            permissions.clear();
        }
    }

    /**
     * Bukkit throws IllegalStateException for a synchronous event fired off the main thread; this
     * stub fires from any thread.
     */
    @Override public void callEvent(final Event event) {
        final List<Registration> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(registrations);
        }
        snapshot.sort(Comparator.comparingInt(r -> r.priority.ordinal()));
        for (final Registration r : snapshot) {
            // A handler here gets any event its parameter type accepts; Bukkit refuses at
            // registration a parameter type with no reachable getHandlerList, and dispatches only
            // through the fired event's own handler list.
            if (!r.eventClass.isInstance(event) || !r.plugin.isEnabled()) continue;
            if (r.ignoreCancelled && event instanceof Cancellable && ((Cancellable) event).isCancelled()) continue;
            try {
                r.method.invoke(r.listener, event);
            } catch (InvocationTargetException ex) {
                server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + r.plugin.getDescription().getFullName(), ex.getCause());
            } catch (IllegalAccessException ex) {
                server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + r.plugin.getDescription().getFullName(), ex);
            }
        }
    }

    @Override public void registerEvents(final Listener listener, final Plugin plugin) {
        if (!plugin.isEnabled()) throw new IllegalPluginAccessException("Plugin attempted to register " + listener + " while not enabled");
        final Set<Method> methods = new LinkedHashSet<>();
        for (final Method m : listener.getClass().getMethods()) methods.add(m);
        for (final Method m : listener.getClass().getDeclaredMethods()) methods.add(m);
        final List<Registration> found = new ArrayList<>();
        for (final Method method : methods) {
            final EventHandler eh = method.getAnnotation(EventHandler.class);
            if (eh == null || method.isBridge() || method.isSynthetic()) continue;
            if (method.getParameterTypes().length != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                plugin.getLogger().severe(plugin.getDescription().getFullName() + " attempted to register an invalid EventHandler method signature \"" + method.toGenericString() + "\" in " + listener.getClass());
                continue;
            }
            method.setAccessible(true);
            found.add(new Registration(listener, plugin, method, eh));
        }
        // Bukkit leaves the order of one listener's handlers undefined; here they are sorted by
        // method name, and the stable priority sort in callEvent keeps that order.
        found.sort(Comparator.comparing(r -> r.method.getName()));
        synchronized (this) {
            registrations.addAll(found);
        }
    }

    /** Removes registrations matching the listener and/or plug-in (null = any), for events using the given handler list (null = any). */
    public synchronized void unregister(final Listener listener, final Plugin plugin, final HandlerList handlers) {
        registrations.removeIf(r -> (listener == null || r.listener == listener) && (plugin == null || r.plugin == plugin)
                && (handlers == null || handlersOf(r.eventClass) == handlers));
    }

    private static HandlerList handlersOf(final Class<?> eventClass) {
        try {
            final Method method = eventClass.getDeclaredMethod("getHandlerList");
            method.setAccessible(true);
            return (HandlerList) method.invoke(null);
        } catch (ReflectiveOperationException | ClassCastException ex) {
            return eventClass.getSuperclass() != null && Event.class.isAssignableFrom(eventClass.getSuperclass()) ? handlersOf(eventClass.getSuperclass()) : null;
        }
    }

    @Override public Permission getPermission(final String name) { return permissions.get(name.toLowerCase()); }
    @Override public void addPermission(final Permission perm) {
        final String name = perm.getName().toLowerCase();
        if (permissions.containsKey(name)) throw new IllegalArgumentException("The permission " + name + " is already defined!");
        permissions.put(name, perm);
    }
    @Override public void removePermission(final String name) { permissions.remove(name.toLowerCase()); }
    @Override public Set<Permission> getPermissions() { return new HashSet<>(permissions.values()); }

    /** The nodes a player holds by default: an operator holds every node; others the nodes whose default is true for them, with their children. */
    public boolean hasDefaultPermission(final String node, final boolean op) {
        // In Bukkit an operator still lacks a defined node whose default is false or not-op; this
        // stub grants an operator every node.
        if (op) return true;
        final Set<String> granted = new HashSet<>();
        for (final Permission perm : permissions.values()) {
            if (perm.getDefault().getValue(false)) grant(perm.getName().toLowerCase(), granted);
        }
        return granted.contains(node.toLowerCase());
    }

    private void grant(final String node, final Set<String> granted) {
        if (!granted.add(node)) return;
        final Permission perm = permissions.get(node);
        if (perm != null) perm.getChildren().forEach((child, value) -> {
            if (value) grant(child.toLowerCase(), granted);
        });
    }
}
