/*
 * Sets up one Forge SimpleChannel for the two role selection messages and wraps sending them. init
 * must run before either send method. It registers the open packet as server-to-client and the
 * submit packet as client-to-server.
 */
package com.miroro.roleselection.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class RoleSelectionNetwork {

    /**
     * Both version checks accept only this exact string, so a peer reporting another value is
     * refused. A change to any message layout needs a new value here to keep old and new peers
     * apart.
     */
    private static final String PROTOCOL_VERSION = "1";
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.m_135820_("roleselection:main"),
            () -> PROTOCOL_VERSION,
            version -> PROTOCOL_VERSION.equals(version),
            version -> PROTOCOL_VERSION.equals(version)
    );

    /**
     * Ids follow registration order: 0 for the open packet and 1 for submit. Both sides must
     * therefore register in the same order.
     */
    private static int nextId;

    private RoleSelectionNetwork() {
    }

    public static void init() {
        CHANNEL.messageBuilder(OpenRoleSelectionPacket.class, nextId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(OpenRoleSelectionPacket::encode)
                .decoder(OpenRoleSelectionPacket::decode)
                .consumerMainThread(OpenRoleSelectionPacket::handle)
                .add();

        CHANNEL.messageBuilder(SubmitRoleSelectionPacket.class, nextId++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(SubmitRoleSelectionPacket::encode)
                .decoder(SubmitRoleSelectionPacket::decode)
                .consumerMainThread(SubmitRoleSelectionPacket::handle)
                .add();
    }

    public static void sendToPlayer(ServerPlayer player, OpenRoleSelectionPacket packet) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }

    public static void sendToServer(SubmitRoleSelectionPacket packet) {
        CHANNEL.sendToServer(packet);
    }
}
