/*
 * Wraps one key of a PersistentDataContainer, works out which persistent data type the key is
 * stored under, and caches the stored value together with its runtime class. The constructor
 * stores the container and key, then calls resolveValue, which probes the types and reads the
 * value. The getters only return what that call cached, and stay null when no probed type matched.
 */
package me.PM2.AdvancedCrates.nbt;

import org.bukkit.NamespacedKey;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class NBTDataContainer {
    NamespacedKey key;
    /**
     * Raw type, set by the first matching probe in resolveValue.
     */
    PersistentDataType valueType;
    Object value;
    Class valueClass;
    PersistentDataContainer container;

    public NBTDataContainer(PersistentDataContainer container, NamespacedKey key) {
        this.key = key;
        this.container = container;
        this.value = null;
        this.valueType = null;

        // Must come after key and container are assigned, because resolveValue reads both.
        resolveValue();
    }

    /**
     * Probes the key against each persistent data type in this fixed order, and the first type the
     * container reports for the key decides valueType. A key stored under none of them leaves type
     * and value null.
     */
    public void resolveValue() {
        if (container.has(key, PersistentDataType.BYTE)) {
            valueType = PersistentDataType.BYTE;
        } else if (container.has(key, PersistentDataType.TAG_CONTAINER)) {
            valueType = PersistentDataType.TAG_CONTAINER;
        } else if(container.has(key, PersistentDataType.BYTE_ARRAY)) {
            valueType = PersistentDataType.BYTE_ARRAY;
        } else if(container.has(key, PersistentDataType.DOUBLE)) {
            valueType = PersistentDataType.DOUBLE;
        } else if(container.has(key, PersistentDataType.FLOAT)) {
            valueType = PersistentDataType.FLOAT;
        } else if(container.has(key, PersistentDataType.INTEGER)) {
            valueType = PersistentDataType.INTEGER;
        } else if(container.has(key, PersistentDataType.INTEGER_ARRAY)) {
            valueType = PersistentDataType.INTEGER_ARRAY;
        } else if(container.has(key, PersistentDataType.LONG)) {
            valueType = PersistentDataType.LONG;
        } else if(container.has(key, PersistentDataType.LONG_ARRAY)) {
            valueType = PersistentDataType.LONG_ARRAY;
        } else if(container.has(key, PersistentDataType.SHORT)) {
            valueType = PersistentDataType.SHORT;
        } else if(container.has(key, PersistentDataType.STRING)) {
            valueType = PersistentDataType.STRING;
        } else if(container.has(key, PersistentDataType.TAG_CONTAINER_ARRAY)) {
            valueType = PersistentDataType.TAG_CONTAINER_ARRAY;
        }
        // No probed type matched, so value and valueClass stay null and both getters return null.
        if (valueType == null) {
            return;
        }

        // Reads the value twice under the matched type: once for its runtime class, once to cache
        // it.
        this.valueClass = container.get(key, valueType).getClass();
        this.value = container.get(key, valueType);
    }

    public Object getValue() {
        return value;
    }

    /**
     * Returns the cached Class, declared as Object.
     */
    public Object getValueClass() {
        return valueClass;
    }
}
