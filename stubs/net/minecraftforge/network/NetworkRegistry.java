/* Stand-in for Forge's NetworkRegistry: makes the channels mods send their messages on. */
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkRegistry {

    private NetworkRegistry() {
    }

    /** Both sides of the single-player game run the same version, which each side must accept. */
    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version,
            Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        String protocol = version.get();
        if (!clientAcceptedVersions.test(protocol) || !serverAcceptedVersions.test(protocol)) {
            throw new IllegalStateException("Channel " + name + " refuses its own version " + protocol);
        }
        return new SimpleChannel();
    }
}
