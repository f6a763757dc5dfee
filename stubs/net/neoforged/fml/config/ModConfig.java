// Stand-in for NeoForge's ModConfig: the config types.
package net.neoforged.fml.config;

public final class ModConfig {
    private ModConfig() {
    }

    public enum Type { CLIENT, SERVER }
}
