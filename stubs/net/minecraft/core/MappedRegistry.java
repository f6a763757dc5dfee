// Stand-in for Minecraft's registry: ids and values both ways, in registration order.
package net.minecraft.core;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/**
 * Maps ids and values both ways; a repeated id overwrites here, where Minecraft throws.
 */
public class MappedRegistry<T> {
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new HashMap<>();

    public T register(ResourceLocation id, T value) { this.byId.put(id, value); this.byValue.put(value, id); return value; }

    public ResourceLocation getKey(T value) { return this.byValue.get(value); }

    public T get(ResourceLocation id) { return this.byId.get(id); }

    public Set<ResourceLocation> keySet() { return this.byId.keySet(); }

    public boolean containsKey(ResourceLocation id) { return this.byId.containsKey(id); }
}
