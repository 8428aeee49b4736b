/* Stand-in for the game's ResourceLocation: a namespaced id such as "minecraft:bread". */
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {

    /** "path" alone takes the minecraft namespace; a character the game refuses gives null. */
    public static ResourceLocation m_135820_(String location) {
        int colon = location.indexOf(':');
        String namespace = colon > 0 ? location.substring(0, colon) : "minecraft";
        String path = location.substring(colon + 1);
        return namespace.matches("[a-z0-9_.-]+") && path.matches("[a-z0-9_./-]+") ? new ResourceLocation(namespace, path) : null;
    }

    @Override
    public String toString() {
        return this.namespace + ":" + this.path;
    }
}
