/*
 * Loads the starting-role settings from a JSON5 main file and a set of per-role JSON5 files under
 * a config directory, first writing the bundled default files wherever they are absent. load
 * strips comments and trailing commas with cleanJson5, parses the text with Gson into
 * MainConfigFile, and passes the result to normalize. normalize gathers role file paths, parses
 * each one into a RoleFile and turns it into a RoleDefinition, dropping entries with no id, item
 * or effect. Blank or null settings get default values, and an unreadable main file falls back to
 * a fresh MainConfigFile. The resulting record answers whether a choice is offered and which role
 * applies automatically.
 */
package com.miroro.roleselection.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

public record RoleSelectionConfigData(
		boolean enabled,
		boolean allowSelection,
		boolean clearInventoryBeforeApply,
		boolean replaceArmorSlots,
		String defaultRoleId,
		String selectionTitle,
		String selectionSubtitle,
		List<String> roleFiles,
		List<RoleDefinition> roles
) {
	/**
	 * A single Gson instance with default settings, shared by the main file parse and every role
	 * file parse.
	 */
	private static final Gson GSON = new GsonBuilder().create();

	/**
	 * Both names are resolved against configDir. The role directory sits two levels deep, and
	 * createDirectories builds the whole chain.
	 */
	private static final String MAIN_CONFIG_FILENAME = "roleselection.json5";
	private static final String ROLE_DIRECTORY_NAME = "roleselection/roles";
	/**
	 * Written as is only when the main file is missing. Its roleFiles entries are relative to
	 * configDir, not to the role directory, because normalize resolves each entry against
	 * configDir. The values match the MainConfigFile initializers, so a fresh file and the
	 * parse-failure fallback behave the same.
	 */
	private static final String DEFAULT_MAIN_CONFIG = """
{
  "enabled": true,
  "allowSelection": true,
  "clearInventoryBeforeApply": false,
  "replaceArmorSlots": true,
  "defaultRoleId": "basic",
  "selectionTitle": "Choose Your Starting Role",
  "selectionSubtitle": "Select one starting role for your first login.",
  "roleFiles": [
    "roleselection/roles/basic.json5",
    "roleselection/roles/tank.json5",
    "roleselection/roles/healer.json5",
    "roleselection/roles/farmer.json5",
    "roleselection/roles/scout.json5"
  ]
}
""";

	private static final String DEFAULT_BASIC_ROLE = """
{
  "id": "basic",
  "name": "Basic Adventurer",
  "description": "Balanced food, tools, and early combat gear.",
  "armor": {
    "head": { "item": "minecraft:leather_helmet" },
    "chest": { "item": "minecraft:leather_chestplate" },
    "legs": { "item": "minecraft:leather_leggings" },
    "feet": { "item": "minecraft:leather_boots" }
  },
  "items": [
    { "item": "minecraft:stone_sword", "count": 1, "slot": 0 },
    { "item": "minecraft:stone_pickaxe", "count": 1, "slot": 1 },
    { "item": "minecraft:stone_axe", "count": 1, "slot": 2 },
    { "item": "minecraft:stone_shovel", "count": 1, "slot": 3 },
    { "item": "minecraft:bread", "count": 16, "slot": 4 },
    { "item": "minecraft:torch", "count": 32, "slot": 5 },
    { "item": "minecraft:oak_planks", "count": 48, "slot": 6 },
    { "item": "minecraft:oak_sapling", "count": 4, "slot": 7 },
    { "item": "minecraft:wheat_seeds", "count": 16, "slot": 8 }
  ],
  "effects": []
}
""";

	/**
	 * The only bundled role with an offhand entry; RoleItemDefinition.normalize handles it like
	 * any other item.
	 */
	private static final String DEFAULT_TANK_ROLE = """
{
  "id": "tank",
  "name": "Tank",
  "description": "Frontline protection with shield, food, and extra durability.",
  "armor": {
    "head": { "item": "minecraft:iron_helmet" },
    "chest": { "item": "minecraft:iron_chestplate" },
    "legs": { "item": "minecraft:iron_leggings" },
    "feet": { "item": "minecraft:iron_boots" }
  },
  "offhand": { "item": "minecraft:shield" },
  "items": [
    { "item": "minecraft:iron_sword", "count": 1, "slot": 0 },
    { "item": "minecraft:stone_pickaxe", "count": 1, "slot": 1 },
    { "item": "minecraft:stone_axe", "count": 1, "slot": 2 },
    { "item": "minecraft:stone_shovel", "count": 1, "slot": 3 },
    { "item": "minecraft:bread", "count": 16, "slot": 4 },
    { "item": "minecraft:cooked_beef", "count": 8, "slot": 5 },
    { "item": "minecraft:cobblestone", "count": 48, "slot": 6 },
    { "item": "minecraft:torch", "count": 16, "slot": 7 },
    { "item": "minecraft:oak_sapling", "count": 4, "slot": 8 },
    { "item": "minecraft:wheat_seeds", "count": 16, "slot": 9 }
  ],
  "effects": [
    { "effect": "minecraft:absorption", "duration": 3600, "amplifier": 1 }
  ]
}
""";

	/**
	 * The text block turns \\" into \", which is a JSON escape inside the written file. The parsed
	 * nbt value is therefore {Potion:"minecraft:strong_healing"}, with real quote marks.
	 */
	private static final String DEFAULT_HEALER_ROLE = """
{
  "id": "healer",
  "name": "Healer",
  "description": "Support-focused supplies with sustain and short buffs.",
  "armor": {
    "head": { "item": "minecraft:chainmail_helmet" },
    "chest": { "item": "minecraft:chainmail_chestplate" },
    "legs": { "item": "minecraft:chainmail_leggings" },
    "feet": { "item": "minecraft:chainmail_boots" }
  },
  "items": [
    { "item": "minecraft:stone_sword", "count": 1, "slot": 0 },
    { "item": "minecraft:stone_pickaxe", "count": 1, "slot": 1 },
    { "item": "minecraft:stone_axe", "count": 1, "slot": 2 },
    { "item": "minecraft:stone_shovel", "count": 1, "slot": 3 },
    { "item": "minecraft:bread", "count": 20, "slot": 4 },
    { "item": "minecraft:golden_apple", "count": 2, "slot": 5 },
    { "item": "minecraft:splash_potion", "count": 2, "slot": 6, "nbt": "{Potion:\\"minecraft:strong_healing\\"}" },
    { "item": "minecraft:glowstone_dust", "count": 16, "slot": 7 },
    { "item": "minecraft:oak_planks", "count": 32, "slot": 8 },
    { "item": "minecraft:oak_sapling", "count": 4, "slot": 9 },
    { "item": "minecraft:wheat_seeds", "count": 16, "slot": 10 }
  ],
  "effects": [
    { "effect": "minecraft:regeneration", "duration": 1200, "amplifier": 0 },
    { "effect": "minecraft:resistance", "duration": 2400, "amplifier": 0 }
  ]
}
""";

	private static final String DEFAULT_FARMER_ROLE = """
{
  "id": "farmer",
  "name": "Farmer",
  "description": "Seeds, tools, and utility supplies for a quick settlement start.",
  "armor": {
    "head": { "item": "minecraft:leather_helmet" },
    "chest": { "item": "minecraft:leather_chestplate" },
    "legs": { "item": "minecraft:leather_leggings" },
    "feet": { "item": "minecraft:leather_boots" }
  },
  "items": [
    { "item": "minecraft:stone_hoe", "count": 1, "slot": 0 },
    { "item": "minecraft:stone_pickaxe", "count": 1, "slot": 1 },
    { "item": "minecraft:stone_axe", "count": 1, "slot": 2 },
    { "item": "minecraft:stone_shovel", "count": 1, "slot": 3 },
    { "item": "minecraft:bread", "count": 12, "slot": 4 },
    { "item": "minecraft:wheat_seeds", "count": 32, "slot": 5 },
    { "item": "minecraft:carrot", "count": 24, "slot": 6 },
    { "item": "minecraft:potato", "count": 24, "slot": 7 },
    { "item": "minecraft:bone_meal", "count": 16, "slot": 8 },
    { "item": "minecraft:water_bucket", "count": 1, "slot": 9 },
    { "item": "minecraft:oak_planks", "count": 32, "slot": 10 },
    { "item": "minecraft:oak_sapling", "count": 4, "slot": 11 }
  ],
  "effects": [
    { "effect": "minecraft:haste", "duration": 2400, "amplifier": 0 }
  ]
}
""";

	private static final String DEFAULT_SCOUT_ROLE = """
{
  "id": "scout",
  "name": "Scout",
  "description": "Fast exploration with ranged utility and mobility.",
  "armor": {
    "head": { "item": "minecraft:leather_helmet" },
    "chest": { "item": "minecraft:leather_chestplate" },
    "legs": { "item": "minecraft:leather_leggings" },
    "feet": { "item": "minecraft:leather_boots" }
  },
  "items": [
    { "item": "minecraft:stone_sword", "count": 1, "slot": 0 },
    { "item": "minecraft:stone_pickaxe", "count": 1, "slot": 1 },
    { "item": "minecraft:stone_axe", "count": 1, "slot": 2 },
    { "item": "minecraft:stone_shovel", "count": 1, "slot": 3 },
    { "item": "minecraft:bow", "count": 1, "slot": 4 },
    { "item": "minecraft:arrow", "count": 32, "slot": 5 },
    { "item": "minecraft:bread", "count": 16, "slot": 6 },
    { "item": "minecraft:torch", "count": 32, "slot": 7 },
    { "item": "minecraft:oak_boat", "count": 1, "slot": 8 },
    { "item": "minecraft:oak_planks", "count": 32, "slot": 9 },
    { "item": "minecraft:oak_sapling", "count": 4, "slot": 10 },
    { "item": "minecraft:wheat_seeds", "count": 16, "slot": 11 }
  ],
  "effects": [
    { "effect": "minecraft:speed", "duration": 3600, "amplifier": 0 }
  ]
}
""";

	/**
	 * Each call first restores any missing default files, then parses. If the main file cannot be
	 * read or parsed, the stack trace is printed and defaults are used, but the role files are
	 * still read from disk.
	 */
	public static RoleSelectionConfigData load(Path configDir) {
		Path mainConfigPath = configDir.resolve(MAIN_CONFIG_FILENAME);
		Path roleDirectory = configDir.resolve(ROLE_DIRECTORY_NAME);
		// Must run before the read so that a first start finds a main file instead of failing with
		// an IOException.
		writeDefaultsIfNeeded(mainConfigPath, roleDirectory);

		try {
			// Gson returns null for empty input such as a blank file, and normalize replaces a
			// null with a fresh MainConfigFile.
			MainConfigFile main = GSON.fromJson(cleanJson5(Files.readString(mainConfigPath)), MainConfigFile.class);
			return normalize(configDir, roleDirectory, main);
		} catch (IOException | JsonParseException exception) {
			exception.printStackTrace();
			return defaultData(configDir, roleDirectory);
		}
	}

	/**
	 * A choice is offered only when it is allowed and at least two roles loaded. With one role or
	 * none, this returns false even if allowSelection is true.
	 */
	public boolean shouldAllowSelection() {
		return this.allowSelection && this.roles.size() > 1;
	}

	/**
	 * defaultRoleId is never checked against the loaded roles, so a missing id falls through to
	 * the first role in load order. The result is null only when no role loaded at all.
	 */
	public RoleDefinition resolveAutomaticRole() {
		RoleDefinition configured = findRole(this.defaultRoleId);
		if (configured != null) {
			return configured;
		}

		return this.roles.isEmpty() ? null : this.roles.get(0);
	}

	/**
	 * Matching ignores case, so "Tank" finds the role with id "tank". If two roles share an id,
	 * the first one in the list wins.
	 */
	public RoleDefinition findRole(String id) {
		if (id == null || id.isBlank()) {
			return null;
		}

		for (RoleDefinition role : this.roles) {
			if (role.id.equalsIgnoreCase(id)) {
				return role;
			}
		}

		return null;
	}

	/**
	 * A key missing from the file keeps the MainConfigFile initializer, because Gson leaves field
	 * initializers alone for absent keys. A key written as null arrives as null and is handled by
	 * the fallbacks below. Role files that fail to load are skipped, but their paths stay in
	 * roleFiles, so the two lists can differ in length.
	 */
	private static RoleSelectionConfigData normalize(Path configDir, Path roleDirectory, MainConfigFile raw) {
		MainConfigFile main = raw == null ? new MainConfigFile() : raw;
		List<String> configuredFiles = collectRoleFiles(configDir, roleDirectory, main.roleFiles);

		List<RoleDefinition> roles = new ArrayList<>();
		for (String relativePath : configuredFiles) {
			RoleDefinition role = loadRoleFile(configDir.resolve(relativePath));
			if (role != null) {
				roles.add(role);
			}
		}

		// The Boolean settings unbox with these null rules: enabled, allowSelection and
		// replaceArmorSlots default to true, and clearInventoryBeforeApply defaults to false. The
		// strings are trimmed, and a blank string falls back to the bundled text.
		return new RoleSelectionConfigData(
				main.enabled == null || main.enabled,
				main.allowSelection == null || main.allowSelection,
				main.clearInventoryBeforeApply != null && main.clearInventoryBeforeApply,
				main.replaceArmorSlots == null || main.replaceArmorSlots,
				isBlank(main.defaultRoleId) ? "basic" : main.defaultRoleId.trim(),
				isBlank(main.selectionTitle) ? "Choose Your Starting Role" : main.selectionTitle.trim(),
				isBlank(main.selectionSubtitle) ? "Select one starting role for your first login." : main.selectionSubtitle.trim(),
				Collections.unmodifiableList(configuredFiles),
				Collections.unmodifiableList(roles)
		);
	}

	/**
	 * Uses the initializer values, so the role list is the five bundled paths in their declared
	 * order.
	 */
	private static RoleSelectionConfigData defaultData(Path configDir, Path roleDirectory) {
		return normalize(configDir, roleDirectory, new MainConfigFile());
	}

	/**
	 * Returns null when the file is missing, unreadable or not valid JSON, or when
	 * RoleDefinition.normalize rejects it for having no id.
	 */
	private static RoleDefinition loadRoleFile(Path roleFilePath) {
		try {
			RoleFile raw = GSON.fromJson(cleanJson5(Files.readString(roleFilePath)), RoleFile.class);
			return RoleDefinition.normalize(raw);
		} catch (IOException | JsonParseException exception) {
			exception.printStackTrace();
			return null;
		}
	}

	/**
	 * Non-blank entries are trimmed and kept in the given order, and duplicates are kept as well.
	 * The directory is scanned only when no usable entry remains, meaning roleFiles is null, empty
	 * or all blank. Because MainConfigFile has a non-empty default list, this scan happens only
	 * when the file itself supplies such a value.
	 */
	private static List<String> collectRoleFiles(Path configDir, Path roleDirectory, List<String> configuredFiles) {
		List<String> result = new ArrayList<>();
		if (configuredFiles != null) {
			for (String configuredFile : configuredFiles) {
				if (configuredFile == null || configuredFile.isBlank()) {
					continue;
				}

				result.add(configuredFile.trim());
			}
		}

		if (!result.isEmpty()) {
			return result;
		}

		// No files configured: fall back to every .json5 file in the role directory, sorted by name.
		try {
			// A missing directory gives an empty list, which leaves the config with no roles.
			if (Files.exists(roleDirectory)) {
				try (Stream<Path> paths = Files.list(roleDirectory)) {
					// Files.list does not descend into subdirectories. Sorting by name gives
					// basic, farmer, healer, scout, tank, which differs from the bundled explicit
					// order. Relativizing against configDir and turning backslashes into slashes
					// yields entries like roleselection/roles/tank.json5 on any platform.
					paths.filter(path -> path.getFileName().toString().endsWith(".json5"))
							.sorted(Comparator.comparing(path -> path.getFileName().toString()))
							.forEach(path -> result.add(configDir.relativize(path).toString().replace('\\', '/')));
				}
			}
		} catch (IOException exception) {
			// On failure, whatever paths were collected before the error are returned.
			exception.printStackTrace();
		}

		return result;
	}

	/**
	 * The first IOException stops the remaining writes, so later default files are then not
	 * created.
	 */
	private static void writeDefaultsIfNeeded(Path mainConfigPath, Path roleDirectory) {
		try {
			Files.createDirectories(roleDirectory);
			// An existing file is never overwritten, so user edits survive every load.
			if (!Files.exists(mainConfigPath)) {
				Files.writeString(mainConfigPath, DEFAULT_MAIN_CONFIG);
			}

			// These files are recreated even when the main config no longer lists them. Deleting
			// one only takes effect if it is also removed from roleFiles or replaced by an empty
			// file.
			writeRoleIfMissing(roleDirectory.resolve("basic.json5"), DEFAULT_BASIC_ROLE);
			writeRoleIfMissing(roleDirectory.resolve("tank.json5"), DEFAULT_TANK_ROLE);
			writeRoleIfMissing(roleDirectory.resolve("healer.json5"), DEFAULT_HEALER_ROLE);
			writeRoleIfMissing(roleDirectory.resolve("farmer.json5"), DEFAULT_FARMER_ROLE);
			writeRoleIfMissing(roleDirectory.resolve("scout.json5"), DEFAULT_SCOUT_ROLE);
		} catch (IOException exception) {
			exception.printStackTrace();
		}
	}

	private static void writeRoleIfMissing(Path rolePath, String contents) throws IOException {
		if (!Files.exists(rolePath)) {
			Files.writeString(rolePath, contents);
		}
	}

	// Strips block and line comments and trailing commas so Gson can parse the JSON5 text.
	private static String cleanJson5(String raw) {
		String withoutBlockComments = raw.replaceAll("(?s)/\\*.*?\\*/", "");
		// (?m) makes $ match at the end of every line, so each // removes only the rest of its own
		// line.
		String withoutLineComments = withoutBlockComments.replaceAll("(?m)//.*$", "");
		// Removes a comma when only whitespace separates it from a closing brace or bracket. For
		// example, [1, 2,\n] becomes [1, 2].
		return withoutLineComments.replaceAll(",\\s*([}\\]])", "$1");
	}

	private static boolean isBlank(String value) {
		return value == null || value.isBlank();
	}

	/**
	 * Gson's target for the main file. The initializers act as defaults for absent keys, and
	 * Boolean wrappers let an explicit null reach normalize.
	 */
	public static final class MainConfigFile {
		public Boolean enabled = true;
		public Boolean allowSelection = true;
		public Boolean clearInventoryBeforeApply = false;
		public Boolean replaceArmorSlots = true;
		public String defaultRoleId = "basic";
		public String selectionTitle = "Choose Your Starting Role";
		public String selectionSubtitle = "Select one starting role for your first login.";
		public List<String> roleFiles = List.of(
				"roleselection/roles/basic.json5",
				"roleselection/roles/tank.json5",
				"roleselection/roles/healer.json5",
				"roleselection/roles/farmer.json5",
				"roleselection/roles/scout.json5"
		);
	}

	/**
	 * Raw shape of one role file. The armor object and the empty lists are defaults used when
	 * those keys are absent.
	 */
	public static final class RoleFile {
		public String id;
		public String name;
		public String description;
		public ArmorDefinition armor = new ArmorDefinition();
		public RoleItemDefinition offhand;
		public List<RoleItemDefinition> items = new ArrayList<>();
		public List<RoleEffectDefinition> effects = new ArrayList<>();
	}

	/**
	 * Normalized role that the rest of the code reads through its record-style accessors. Its
	 * armor pieces are normalized only when ArmorDefinition's accessors are called.
	 */
	public static final class RoleDefinition {
		public String id;
		public String name;
		public String description;
		public ArmorDefinition armor = new ArmorDefinition();
		public RoleItemDefinition offhand;
		public List<RoleItemDefinition> items = new ArrayList<>();
		public List<RoleEffectDefinition> effects = new ArrayList<>();

		public String id() {
			return this.id;
		}

		public String name() {
			return this.name;
		}

		public String description() {
			return this.description;
		}

		public ArmorDefinition armor() {
			return this.armor;
		}

		public RoleItemDefinition offhand() {
			return this.offhand;
		}

		public List<RoleItemDefinition> items() {
			return this.items;
		}

		public List<RoleEffectDefinition> effects() {
			return this.effects;
		}

		private static RoleDefinition normalize(RoleFile raw) {
			if (raw == null || isBlank(raw.id)) {
				return null;
			}

			RoleDefinition normalized = new RoleDefinition();
			normalized.id = raw.id.trim();
			// The name falls back to the trimmed id. For example, id " miner " with no name gives
			// id and name both "miner".
			normalized.name = isBlank(raw.name) ? raw.id.trim() : raw.name.trim();
			normalized.description = isBlank(raw.description) ? "Custom starting role" : raw.description.trim();
			// The raw ArmorDefinition object is reused as it is, not copied.
			normalized.armor = raw.armor == null ? new ArmorDefinition() : raw.armor;
			normalized.offhand = RoleItemDefinition.normalize(raw.offhand);
			normalized.items = normalizeItems(raw.items);
			normalized.effects = normalizeEffects(raw.effects);
			return normalized;
		}

		/**
		 * Keeps the order of the entries and drops null entries and items with blank ids. A null
		 * list becomes an empty, mutable list.
		 */
		private static List<RoleItemDefinition> normalizeItems(List<RoleItemDefinition> rawItems) {
			List<RoleItemDefinition> normalized = new ArrayList<>();
			if (rawItems == null) {
				return normalized;
			}

			for (RoleItemDefinition rawItem : rawItems) {
				RoleItemDefinition item = RoleItemDefinition.normalize(rawItem);
				if (item != null) {
					normalized.add(item);
				}
			}

			return normalized;
		}

		private static List<RoleEffectDefinition> normalizeEffects(List<RoleEffectDefinition> rawEffects) {
			List<RoleEffectDefinition> normalized = new ArrayList<>();
			if (rawEffects == null) {
				return normalized;
			}

			for (RoleEffectDefinition rawEffect : rawEffects) {
				RoleEffectDefinition effect = RoleEffectDefinition.normalize(rawEffect);
				if (effect != null) {
					normalized.add(effect);
				}
			}

			return normalized;
		}
	}

	/**
	 * The fields keep the raw parsed values. Each accessor returns a newly normalized copy, or
	 * null when that slot is absent or has a blank item.
	 */
	public static final class ArmorDefinition {
		public RoleItemDefinition head;
		public RoleItemDefinition chest;
		public RoleItemDefinition legs;
		public RoleItemDefinition feet;

		public RoleItemDefinition head() {
			return RoleItemDefinition.normalize(this.head);
		}

		public RoleItemDefinition chest() {
			return RoleItemDefinition.normalize(this.chest);
		}

		public RoleItemDefinition legs() {
			return RoleItemDefinition.normalize(this.legs);
		}

		public RoleItemDefinition feet() {
			return RoleItemDefinition.normalize(this.feet);
		}
	}

	/**
	 * Slot and nbt pass through unchanged, and slot stays null when absent. Range checks on slot,
	 * if any, are left to the code that applies the item.
	 */
	public static final class RoleItemDefinition {
		public String item;
		public Integer count = 1;
		public Integer slot;
		public String nbt;

		public String item() {
			return this.item;
		}

		public int count() {
			// Repeats the normalize fallback so that an item not yet normalized, such as a raw
			// armor field, still reports a count of 1.
			return this.count == null ? 1 : this.count;
		}

		public Integer slot() {
			return this.slot;
		}

		public String nbt() {
			return this.nbt;
		}

		private static RoleItemDefinition normalize(RoleItemDefinition raw) {
			if (raw == null || isBlank(raw.item)) {
				return null;
			}

			RoleItemDefinition normalized = new RoleItemDefinition();
			normalized.item = raw.item.trim();
			// Counts below 1 are raised to 1. For example, 0 or -5 both become 1, and 64 stays 64.
			normalized.count = raw.count == null ? 1 : Math.max(1, raw.count);
			normalized.slot = raw.slot;
			normalized.nbt = raw.nbt;
			return normalized;
		}
	}

	/**
	 * Defaults: duration 2400, amplifier 0, not ambient, visible, with its icon shown.
	 */
	public static final class RoleEffectDefinition {
		public String effect;
		public Integer duration = 2400;
		public Integer amplifier = 0;
		public Boolean ambient = false;
		public Boolean visible = true;
		public Boolean showIcon = true;

		public String effect() {
			return this.effect;
		}

		/**
		 * The accessors apply the same null fallbacks as normalize, so raw and normalized
		 * instances read alike.
		 */
		public int duration() {
			return this.duration == null ? 2400 : this.duration;
		}

		public int amplifier() {
			return this.amplifier == null ? 0 : this.amplifier;
		}

		public boolean ambient() {
			return this.ambient != null && this.ambient;
		}

		public boolean visible() {
			return this.visible == null || this.visible;
		}

		public boolean showIcon() {
			return this.showIcon == null || this.showIcon;
		}

		private static RoleEffectDefinition normalize(RoleEffectDefinition raw) {
			if (raw == null || isBlank(raw.effect)) {
				return null;
			}

			RoleEffectDefinition normalized = new RoleEffectDefinition();
			normalized.effect = raw.effect.trim();
			// The duration is kept at 1 or more and the amplifier at 0 or more. For example,
			// duration 0 becomes 1 and amplifier -2 becomes 0.
			normalized.duration = raw.duration == null ? 2400 : Math.max(1, raw.duration);
			normalized.amplifier = raw.amplifier == null ? 0 : Math.max(0, raw.amplifier);
			normalized.ambient = raw.ambient != null && raw.ambient;
			normalized.visible = raw.visible == null || raw.visible;
			normalized.showIcon = raw.showIcon == null || raw.showIcon;
			return normalized;
		}
	}

	/**
	 * Holds the display strings for one role choice: its id, name, description, and text summaries
	 * of its items and effects.
	 */
	public record RoleSelectionOption(
			String id,
			String name,
			String description,
			String itemSummary,
			String effectSummary
	) {
	}
}
