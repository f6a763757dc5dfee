// Stand-in for Minecraft's ResourceLocation: a checked namespace:path id.
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {
    public ResourceLocation {
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9/._-]+")) throw new IllegalArgumentException("Non [a-z0-9/._-] character in location: " + namespace + ":" + path);
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) { return new ResourceLocation(namespace, path); }

    /** Null for a malformed id; an id without a namespace is in "minecraft". */
    public static ResourceLocation tryParse(String id) {
        int colon = id.indexOf(':');
        try { return colon < 0 ? new ResourceLocation("minecraft", id) : new ResourceLocation(id.substring(0, colon), id.substring(colon + 1)); } catch (IllegalArgumentException e) { return null; }
    }

    public String getPath() { return this.path; }

    @Override public String toString() { return this.namespace + ":" + this.path; }
}
