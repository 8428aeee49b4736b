/*
 * Opens the role selection screen from a received packet, and does nothing while
 * minecraft.f_91074_ is null.
 */
package com.miroro.roleselection.client;

import com.miroro.roleselection.network.OpenRoleSelectionPacket;

import net.minecraft.client.Minecraft;

public final class RoleSelectionClient {

    private RoleSelectionClient() {
    }

    public static void openSelection(OpenRoleSelectionPacket packet) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null) {
            return;
        }

        minecraft.m_91152_(new RoleSelectionScreen(packet));
    }
}
