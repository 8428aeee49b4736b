/*
 * Forge entry point: on construction it loads the config, then sets up networking and registers
 * the event handler, in that order.
 */
package com.miroro.roleselection;

import com.miroro.roleselection.network.RoleSelectionNetwork;

import net.minecraftforge.fml.common.Mod;

@Mod(RoleSelectionMod.MODID)
public class RoleSelectionMod {

    public static final String MODID = "roleselection";

    public RoleSelectionMod() {
        RoleSelectionConfig.load();
        RoleSelectionNetwork.init();
        RoleSelectionHandler.init();
    }
}
