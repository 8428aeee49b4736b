/* Stand-in for the game's Language: en_us texts read from assets/<namespace>/lang/en_us.json on the classpath. */
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Language {

    private static final Map<String, Map<String, String>> NAMESPACES = new HashMap<>();

    private Language() {
    }

    /** The namespace is the key's second part: "item.minecraft.bread" is read from assets/minecraft. */
    public static String get(String key) {
        String[] parts = key.split("\\.");
        // A key is looked up only in the file its second part names; the game loads every
        // namespace into one table.
        return parts.length < 2 ? null : texts(parts[1]).get(key);
    }

    public static synchronized Map<String, String> texts(String namespace) {
        return NAMESPACES.computeIfAbsent(namespace, Language::read);
    }

    private static Map<String, String> read(String namespace) {
        try (InputStream input = Language.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
            if (input == null) {
                return Map.of();
            }
            return new Gson().fromJson(new InputStreamReader(input, StandardCharsets.UTF_8), new TypeToken<Map<String, String>>() { }.getType());
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
