package com.miroro.roleselection.network;

import com.miroro.roleselection.RoleSelectionHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client-to-server answer to the role choice: only the chosen role's id, which the server resolves
 * against its own config.
 */
public record SubmitRoleSelectionPacket(String roleId) {

    /**
     * Reads the id with the same 128 limit that encode writes and OpenRoleSelectionPacket uses for
     * option ids.
     */
    public static SubmitRoleSelectionPacket decode(FriendlyByteBuf buffer) {
        return new SubmitRoleSelectionPacket(buffer.m_130136_(128));
    }

    public void encode(FriendlyByteBuf buffer) {
        buffer.m_130072_(this.roleId, 128);
    }

    public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The role is granted on the main thread, where the player's inventory may be changed.
        context.enqueueWork(() -> RoleSelectionHandler.handleSelection(context.getSender(), this.roleId));
        context.setPacketHandled(true);
    }
}
