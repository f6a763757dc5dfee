// Stand-in for Minecraft's KeyMapping: counts the presses of its key until they are consumed.
package net.minecraft.client;

import java.util.LinkedHashMap;
import java.util.Map;

public class KeyMapping {
    /** The mappings registered through RegisterKeyMappingsEvent, by name. */
    public static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();
    private final String name;
    private final int key;
    private final String category;
    private int clickCount;

    public KeyMapping(String name, int key, String category) { this.name = name; this.key = key; this.category = category; }

    /** (game) A press of the key reaches the registered mappings bound to it. */
    public static void click(int key) { for (KeyMapping mapping : ALL.values()) if (mapping.key == key) mapping.clickCount++; }

    public boolean consumeClick() { if (this.clickCount == 0) return false; this.clickCount--; return true; }

    public String getName() { return this.name; }

    public String getCategory() { return this.category; }
}
