// Stand-in for NeoForge's ModContainer (the game creates it): loads each registered config from config/ under the working directory.
package net.neoforged.fml;

import java.nio.file.Path;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec, String fileName) { spec.load(Path.of("config", fileName)); }
}
