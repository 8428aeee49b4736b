/*
 * Holds one shared RoleSelectionConfigData read from the Forge config directory. load replaces it
 * on every call, and get loads it lazily while nothing is cached.
 */
package com.miroro.roleselection;

import com.miroro.roleselection.config.RoleSelectionConfigData;

import net.minecraftforge.fml.loading.FMLPaths;

public final class RoleSelectionConfig {

    private static RoleSelectionConfigData current;

    private RoleSelectionConfig() {
    }

    public static void load() {
        current = RoleSelectionConfigData.load(FMLPaths.CONFIGDIR.get());
    }

    public static RoleSelectionConfigData get() {
        if (current == null) {
            load();
        }

        return current;
    }
}
