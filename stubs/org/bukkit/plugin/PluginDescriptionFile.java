// Stand-in for the Bukkit API (org.bukkit.plugin.PluginDescriptionFile): plugin.yml read by snakeyaml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

public final class PluginDescriptionFile {
    private String name, main, version, description, apiVersion, prefix;
    private List<String> authors = new ArrayList<>(), depend = new ArrayList<>(), softDepend = new ArrayList<>();
    private Map<String, Map<String, Object>> commands = new LinkedHashMap<>();
    private final List<Permission> permissions = new ArrayList<>();
    private PermissionDefault defaultPerm = PermissionDefault.OP;

    public PluginDescriptionFile(final InputStream stream) throws InvalidDescriptionException { loadMap(yaml().load(stream)); }
    public PluginDescriptionFile(final Reader reader) throws InvalidDescriptionException { loadMap(yaml().load(reader)); }
    /**
     * Bukkit checks the name against the same pattern as loadMap and replaces spaces with
     * underscores here too; this stub stores all three values unchecked.
     */
    public PluginDescriptionFile(final String pluginName, final String pluginVersion, final String mainClass) {
        this.name = pluginName;
        this.version = pluginVersion;
        this.main = mainClass;
    }

    private static Yaml yaml() { return new Yaml(new SafeConstructor(new LoaderOptions())); }

    @SuppressWarnings("unchecked")
    private void loadMap(final Object data) throws InvalidDescriptionException {
        if (!(data instanceof Map)) throw new InvalidDescriptionException("plugin.yml is not a map");
        final Map<?, ?> map = (Map<?, ?>) data;
        try {
            name = map.get("name").toString();
            // Bukkit also rejects a main class within the org.bukkit namespace; this stub accepts
            // any value.
            main = map.get("main").toString();
            version = map.get("version").toString();
        } catch (NullPointerException ex) {
            throw new InvalidDescriptionException("name, main and version are required", ex);
        }
        if (!name.matches("^[A-Za-z0-9 _.-]+$")) throw new InvalidDescriptionException("name '" + name + "' contains invalid characters.");
        name = name.replace(' ', '_');
        description = map.get("description") == null ? null : map.get("description").toString();
        apiVersion = map.get("api-version") == null ? null : map.get("api-version").toString();
        prefix = map.get("prefix") == null ? null : map.get("prefix").toString();
        if (map.get("author") != null) authors.add(map.get("author").toString());
        if (map.get("authors") instanceof List) for (final Object o : (List<?>) map.get("authors")) authors.add(o.toString());
        if (map.get("depend") instanceof List) for (final Object o : (List<?>) map.get("depend")) depend.add(o.toString());
        if (map.get("softdepend") instanceof List) for (final Object o : (List<?>) map.get("softdepend")) softDepend.add(o.toString());
        if (map.get("commands") instanceof Map) {
            for (final Map.Entry<?, ?> e : ((Map<?, ?>) map.get("commands")).entrySet()) {
                final Map<String, Object> values = new LinkedHashMap<>();
                if (e.getValue() instanceof Map) ((Map<?, ?>) e.getValue()).forEach((k, v) -> values.put(k.toString(), v));
                commands.put(e.getKey().toString(), values);
            }
        }
        if (map.get("default-permission") != null) {
            final PermissionDefault def = PermissionDefault.getByName(map.get("default-permission").toString());
            if (def != null) defaultPerm = def;
        }
        if (map.get("permissions") instanceof Map) {
            for (final Map.Entry<?, ?> e : ((Map<?, ?>) map.get("permissions")).entrySet()) loadPermission(e.getKey().toString(), e.getValue(), defaultPerm);
        }
    }

    private void loadPermission(final String key, final Object value, final PermissionDefault def) {
        final Map<?, ?> data = value instanceof Map ? (Map<?, ?>) value : Collections.emptyMap();
        PermissionDefault perm = def;
        if (data.get("default") != null) {
            final PermissionDefault value1 = PermissionDefault.getByName(data.get("default").toString());
            if (value1 != null) perm = value1;
        }
        final Map<String, Boolean> children = new LinkedHashMap<>();
        final Object raw = data.get("children");
        if (raw instanceof Map) {
            for (final Map.Entry<?, ?> c : ((Map<?, ?>) raw).entrySet()) {
                if (c.getValue() instanceof Boolean) children.put(c.getKey().toString(), (Boolean) c.getValue());
                else if (c.getValue() instanceof Map) {
                    loadPermission(c.getKey().toString(), c.getValue(), perm);
                    children.put(c.getKey().toString(), true);
                }
            }
        } else if (raw instanceof List) {
            for (final Object c : (List<?>) raw) children.put(c.toString(), true);
        }
        permissions.add(new Permission(key, data.get("description") == null ? null : data.get("description").toString(), perm, children));
    }

    public String getName() { return name; }
    public String getVersion() { return version; }
    public String getMain() { return main; }
    public String getDescription() { return description; }
    public String getPrefix() { return prefix; }
    public Map<String, Map<String, Object>> getCommands() { return commands; }
    /**
     * Bukkit builds this list on the first call and hands out an immutable list; this stub returns
     * its own mutable list, filled while parsing.
     */
    public List<Permission> getPermissions() { return permissions; }
    public PermissionDefault getPermissionDefault() { return defaultPerm; }
    public String getFullName() { return name + " v" + version; }
}
