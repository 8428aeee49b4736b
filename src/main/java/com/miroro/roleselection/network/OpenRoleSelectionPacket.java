/*
 * Carries the title, subtitle and role options from server to client, and opens the selection
 * screen when it arrives. encode writes the two strings, the option count and then five strings
 * per option. decode must read them back in exactly that order and with the same length limits.
 * handle queues the screen opening through the network context.
 */
package com.miroro.roleselection.network;

import com.miroro.roleselection.client.RoleSelectionClient;
import com.miroro.roleselection.config.RoleSelectionConfigData;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record OpenRoleSelectionPacket(String title, String subtitle, List<RoleSelectionConfigData.RoleSelectionOption> options) {

    public static OpenRoleSelectionPacket decode(FriendlyByteBuf buffer) {
        String title = buffer.m_130136_(32767);
        String subtitle = buffer.m_130136_(32767);
        // The count sets how many five-string option groups follow the title and subtitle.
        int size = buffer.m_130242_();
        List<RoleSelectionConfigData.RoleSelectionOption> options = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            // The argument order id, name, description, itemSummary, effectSummary mirrors encode;
            // swapping two would put values in the wrong fields without any error.
            options.add(new RoleSelectionConfigData.RoleSelectionOption(
                    buffer.m_130136_(128),
                    buffer.m_130136_(256),
                    buffer.m_130136_(512),
                    buffer.m_130136_(2048),
                    buffer.m_130136_(2048)
            ));
        }
        return new OpenRoleSelectionPacket(title, subtitle, options);
    }

    public void encode(FriendlyByteBuf buffer) {
        buffer.m_130072_(this.title, 32767);
        buffer.m_130072_(this.subtitle, 32767);
        buffer.m_130130_(this.options.size());
        for (RoleSelectionConfigData.RoleSelectionOption option : this.options) {
            buffer.m_130072_(option.id(), 128);
            buffer.m_130072_(option.name(), 256);
            buffer.m_130072_(option.description(), 512);
            buffer.m_130072_(option.itemSummary(), 2048);
            buffer.m_130072_(option.effectSummary(), 2048);
        }
    }

    public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // DistExecutor runs the screen call only on the client dist, so RoleSelectionClient is not
        // reached on a dedicated server.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> RoleSelectionClient.openSelection(this)));
        context.setPacketHandled(true);
    }
}
