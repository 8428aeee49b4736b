/*
 * Runs the server side of role selection through Forge events and the network. On login it decides
 * whether a player must pick a role, gets one automatically, or is already done, and sends the
 * choice screen when needed. handleSelection receives the picked role id, and applyChosenRole then
 * builds and hands out items, armor and effects. All state lives in the player's "PlayerPersisted"
 * compound under the four keys, and onPlayerClone carries that compound to the new player entity.
 * While a choice is pending, and for 200 ticks after a role is applied, isProtected makes the
 * attack, hurt and targeting handlers cancel their events.
 */
package com.miroro.roleselection;

import com.miroro.roleselection.config.RoleSelectionConfigData;
import com.miroro.roleselection.config.RoleSelectionConfigData.RoleDefinition;
import com.miroro.roleselection.config.RoleSelectionConfigData.RoleEffectDefinition;
import com.miroro.roleselection.config.RoleSelectionConfigData.RoleItemDefinition;
import com.miroro.roleselection.config.RoleSelectionConfigData.RoleSelectionOption;
import com.miroro.roleselection.network.OpenRoleSelectionPacket;
import com.miroro.roleselection.network.RoleSelectionNetwork;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class RoleSelectionHandler {

    /**
     * Keys inside the compound from getModData: ROLE_GRANTED_KEY blocks any later grant,
     * SELECTION_PENDING_KEY marks an open choice, and PROTECTED_UNTIL_KEY holds the game time at
     * which protection ends.
     */
    private static final String ROLE_GRANTED_KEY = "RoleSelection_Granted";
    private static final String SELECTION_PENDING_KEY = "RoleSelection_Pending";
    private static final String CHOSEN_ROLE_KEY = "RoleSelection_SelectedRole";
    private static final String PROTECTED_UNTIL_KEY = "RoleSelection_ProtectedUntil";
    /**
     * 200 ticks of protection after a role is applied, which at 20 ticks a second is 10 seconds.
     */
    private static final long POST_SELECTION_PROTECTION_TICKS = 200L;

    private RoleSelectionHandler() {
    }

    public static void init() {
        MinecraftForge.EVENT_BUS.register(RoleSelectionHandler.class);
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // The config is reread from disk on every login, so edits take effect without a restart.
        RoleSelectionConfig.load();
        RoleSelectionConfigData config = RoleSelectionConfig.get();
        if (!config.enabled()) {
            return;
        }

        CompoundTag modData = getModData(player);
        // A player who already has a role is never asked again.
        if (modData.m_128471_(ROLE_GRANTED_KEY)) {
            return;
        }

        // Reopens the screen for a player who logged out before choosing, leaving the pending flag
        // as it is.
        if (modData.m_128471_(SELECTION_PENDING_KEY)) {
            openSelection(player, config);
            return;
        }

        // The pending flag is stored before the screen is sent, so the player counts as protected
        // from here until a role is applied.
        if (config.shouldAllowSelection()) {
            modData.m_128379_(SELECTION_PENDING_KEY, true);
            openSelection(player, config);
            return;
        }

        // With selection off, the config picks the role. A null result leaves no flags set, so the
        // next login tries again.
        RoleDefinition role = config.resolveAutomaticRole();
        if (role == null) {
            player.m_5661_(Component.m_237115_("message.roleselection.no_roles"), false);
            return;
        }

        applyChosenRole(player, config, role);
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Carries the mod's compound over to the new player entity so the granted and pending
        // flags survive; an empty compound is not carried over.
        CompoundTag originalData = event.getOriginal().getPersistentData().m_128469_("PlayerPersisted");
        if (!originalData.m_128456_()) {
            event.getEntity()
                    .getPersistentData()
                    .m_128365_("PlayerPersisted", originalData.m_6426_());
        }
    }

    @SubscribeEvent
    public static void onPlayerAttacked(LivingAttackEvent event) {
        // Cancels any attack aimed at a protected player; onPlayerHurt cancels the hurt event as
        // well, so both stages are blocked.
        if (event.getEntity() instanceof ServerPlayer player && isProtected(player)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onPlayerHurt(LivingHurtEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && isProtected(player)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onLivingChangeTarget(LivingChangeTargetEvent event) {
        // Stops any living entity from choosing a protected player as its new target.
        if (event.getNewTarget() instanceof ServerPlayer player && isProtected(player)) {
            event.setCanceled(true);
        }
    }

    /**
     * True only while a choice is open and no role has been granted; the compound is fetched
     * through getModData for each check.
     */
    private static boolean isSelectionPending(ServerPlayer player) {
        return getModData(player).m_128471_(SELECTION_PENDING_KEY)
                && !getModData(player).m_128471_(ROLE_GRANTED_KEY);
    }

    /**
     * Protected while pending, or while the stored end time is above the current value of
     * m_46467_. Example: a role applied at time 1000 stores 1200, so protection holds through
     * 1199.
     */
    private static boolean isProtected(ServerPlayer player) {
        return isSelectionPending(player)
                || getModData(player).m_128454_(PROTECTED_UNTIL_KEY) > player.m_284548_().m_46467_();
    }

    /**
     * Entry point for a role id sent back by the client. Once a role is granted, repeated or late
     * selections give nothing. An unknown id is reported, and the screen reopens when selection is
     * allowed.
     */
    public static void handleSelection(ServerPlayer player, String roleId) {
        RoleSelectionConfig.load();
        RoleSelectionConfigData config = RoleSelectionConfig.get();
        CompoundTag modData = getModData(player);
        if (modData.m_128471_(ROLE_GRANTED_KEY)) {
            return;
        }

        RoleDefinition role = config.findRole(roleId);
        if (role == null) {
            player.m_5661_(Component.m_237115_("message.roleselection.invalid_selection"), false);
            if (config.shouldAllowSelection()) {
                modData.m_128379_(SELECTION_PENDING_KEY, true);
                openSelection(player, config);
            }
            return;
        }

        applyChosenRole(player, config, role);
    }

    /**
     * Builds one option per configured role, with text summaries of its gear and effects, and
     * sends them with the title and subtitle. With no roles it only sends a message, so no screen
     * opens.
     */
    private static void openSelection(ServerPlayer player, RoleSelectionConfigData config) {
        List<RoleSelectionOption> options = new ArrayList<>();
        for (RoleDefinition role : config.roles()) {
            options.add(new RoleSelectionOption(
                    role.id(),
                    role.name(),
                    role.description(),
                    summarizeItems(role),
                    summarizeEffects(role)
            ));
        }

        if (options.isEmpty()) {
            player.m_5661_(Component.m_237115_("message.roleselection.no_roles"), false);
            return;
        }

        RoleSelectionNetwork.sendToPlayer(
                player,
                new OpenRoleSelectionPacket(
                        config.selectionTitle(),
                        config.selectionSubtitle(),
                        options
                )
        );
    }

    /**
     * Clearing comes first so granted items are not wiped. Armor slots follow replaceArmorSlots,
     * while the offhand is always replaced. The flags are written only after all gear and effects
     * are given.
     */
    private static void applyChosenRole(ServerPlayer player, RoleSelectionConfigData config, RoleDefinition role) {
        if (config.clearInventoryBeforeApply()) {
            clearInventory(player);
        }

        grantItems(player, role.items());
        equipPiece(player, EquipmentSlot.HEAD, role.armor().head(), config.replaceArmorSlots());
        equipPiece(player, EquipmentSlot.CHEST, role.armor().chest(), config.replaceArmorSlots());
        equipPiece(player, EquipmentSlot.LEGS, role.armor().legs(), config.replaceArmorSlots());
        equipPiece(player, EquipmentSlot.FEET, role.armor().feet(), config.replaceArmorSlots());
        equipPiece(player, EquipmentSlot.OFFHAND, role.offhand(), true);
        applyEffects(player, role.effects());

        // Marks the role as granted, ends the pending state, records the role id and starts the
        // protection window from the current game time.
        CompoundTag modData = getModData(player);
        modData.m_128379_(ROLE_GRANTED_KEY, true);
        modData.m_128379_(SELECTION_PENDING_KEY, false);
        modData.m_128359_(CHOSEN_ROLE_KEY, role.id());
        modData.m_128356_(PROTECTED_UNTIL_KEY, player.m_284548_().m_46467_() + POST_SELECTION_PROTECTION_TICKS);

        player.m_150109_().m_6596_();
        player.f_36095_.m_38946_();
        player.m_5661_(Component.m_237110_("message.roleselection.applied", role.name()), false);
    }

    /**
     * Empties each slot of the three inventory lists; each loop is bounded by its own list's size.
     */
    private static void clearInventory(ServerPlayer player) {
        for (int i = 0; i < player.m_150109_().f_35974_.size(); i++) {
            player.m_150109_().f_35974_.set(i, ItemStack.f_41583_);
        }
        for (int i = 0; i < player.m_150109_().f_35975_.size(); i++) {
            player.m_150109_().f_35975_.set(i, ItemStack.f_41583_);
        }
        for (int i = 0; i < player.m_150109_().f_35976_.size(); i++) {
            player.m_150109_().f_35976_.set(i, ItemStack.f_41583_);
        }
    }

    /**
     * Items that fail createStack are skipped. An item goes straight into its configured slot when
     * that index is inside f_35974_ and the slot is empty. Otherwise a copy is added to the
     * inventory, and a copy is passed to m_36176_ if that add returns false.
     */
    private static void grantItems(ServerPlayer player, List<RoleItemDefinition> items) {
        for (RoleItemDefinition definition : items) {
            ItemStack stack = createStack(definition);
            if (stack.m_41619_()) {
                continue;
            }

            Integer slot = definition.slot();
            // Example: with a 36-entry list, slot 40 or -1 goes straight to the add path.
            if (slot != null && slot >= 0 && slot < player.m_150109_().f_35974_.size()) {
                ItemStack existing = player.m_150109_().m_8020_(slot);
                if (existing.m_41619_()) {
                    player.m_150109_().m_6836_(slot, stack);
                    continue;
                }
            }

            if (!player.m_150109_().m_36054_(stack.m_41777_())) {
                player.m_36176_(stack.m_41777_(), false);
            }
        }
    }

    /**
     * A null definition, or an item that fails createStack, leaves the slot as it is.
     */
    private static void equipPiece(ServerPlayer player, EquipmentSlot slot, RoleItemDefinition definition, boolean replaceExisting) {
        if (definition == null) {
            return;
        }

        ItemStack stack = createStack(definition);
        if (stack.m_41619_()) {
            return;
        }

        ItemStack existing = player.m_6844_(slot);
        // When the slot is occupied and replacement is off, the new piece goes into the inventory
        // like a granted item and the worn piece stays.
        if (existing.m_41619_() || replaceExisting) {
            player.m_8061_(slot, stack);
        } else if (!player.m_150109_().m_36054_(stack.m_41777_())) {
            player.m_36176_(stack.m_41777_(), false);
        }
    }

    /**
     * Entries with an unparsable or unknown effect id are skipped without a message.
     */
    private static void applyEffects(ServerPlayer player, List<RoleEffectDefinition> effects) {
        for (RoleEffectDefinition definition : effects) {
            ResourceLocation effectId = ResourceLocation.m_135820_(definition.effect());
            if (effectId == null) {
                continue;
            }

            MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(effectId);
            if (effect == null) {
                continue;
            }

            // Duration is raised to at least 1 tick and amplifier to at least 0, so duration 0
            // with amplifier -2 gives 1 tick at amplifier 0.
            player.m_7292_(new MobEffectInstance(
                    effect,
                    Math.max(1, definition.duration()),
                    Math.max(0, definition.amplifier()),
                    definition.ambient(),
                    definition.visible(),
                    definition.showIcon()
            ));
        }
    }

    /**
     * Returns ItemStack.f_41583_ for a null definition, an unparsable id, an unknown item, or NBT
     * that TagParser rejects, so callers test the stack instead of catching. Count is raised to at
     * least 1.
     */
    private static ItemStack createStack(RoleItemDefinition definition) {
        if (definition == null) {
            return ItemStack.f_41583_;
        }

        ResourceLocation itemId = ResourceLocation.m_135820_(definition.item());
        if (itemId == null) {
            return ItemStack.f_41583_;
        }

        Item item = ForgeRegistries.ITEMS.getValue(itemId);
        if (item == null) {
            return ItemStack.f_41583_;
        }

        ItemStack stack = new ItemStack(item, Math.max(1, definition.count()));
        // Null or blank NBT text is skipped, leaving the stack as built.
        if (definition.nbt() != null && !definition.nbt().isBlank()) {
            try {
                stack.m_41751_(TagParser.m_129359_(definition.nbt()));
            } catch (CommandSyntaxException exception) {
                return ItemStack.f_41583_;
            }
        }
        return stack;
    }

    /**
     * Joins item labels, then prefixed armor and offhand labels, with commas, for example "Iron
     * Sword x1, Helmet: Iron Helmet x1"; a role with nothing gives "None".
     */
    private static String summarizeItems(RoleDefinition role) {
        List<String> parts = new ArrayList<>();
        for (RoleItemDefinition definition : role.items()) {
            String label = resolveItemLabel(definition);
            if (!label.isBlank()) {
                parts.add(label);
            }
        }

        addIfPresent(parts, "Helmet", resolveItemLabel(role.armor().head()));
        addIfPresent(parts, "Chest", resolveItemLabel(role.armor().chest()));
        addIfPresent(parts, "Legs", resolveItemLabel(role.armor().legs()));
        addIfPresent(parts, "Boots", resolveItemLabel(role.armor().feet()));
        addIfPresent(parts, "Offhand", resolveItemLabel(role.offhand()));

        return parts.isEmpty() ? "None" : String.join(", ", parts);
    }

    /**
     * Each valid effect becomes its name, level and duration, so amplifier 1 with 600 ticks ends
     * in "II (0:30)". Unknown effects are left out, and an empty result is "None".
     */
    private static String summarizeEffects(RoleDefinition role) {
        List<String> parts = new ArrayList<>();
        for (RoleEffectDefinition definition : role.effects()) {
            ResourceLocation effectId = ResourceLocation.m_135820_(definition.effect());
            if (effectId == null) {
                continue;
            }

            MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(effectId);
            if (effect == null) {
                continue;
            }

            parts.add(effect.m_19482_().getString()
                    + " " + roman(definition.amplifier() + 1)
                    + " (" + formatDuration(definition.duration()) + ")");
        }
        return parts.isEmpty() ? "None" : String.join(", ", parts);
    }

    private static void addIfPresent(List<String> target, String prefix, String value) {
        if (!value.isBlank()) {
            target.add(prefix + ": " + value);
        }
    }

    /**
     * Uses the built stack's name and count. When the stack can't be built, it falls back to the
     * prettified id with a count of at least 1, so "modid:fire_staff" with count 0 gives "Fire
     * Staff x1".
     */
    private static String resolveItemLabel(RoleItemDefinition definition) {
        if (definition == null) {
            return "";
        }

        ItemStack stack = createStack(definition);
        if (!stack.m_41619_()) {
            return stack.m_41786_().getString() + " x" + stack.m_41613_();
        }

        return prettifyId(definition.item()) + " x" + Math.max(1, definition.count());
    }

    /**
     * Drops everything up to the first colon, splits on underscores and hyphens, and capitalizes
     * each piece, so "minecraft:IRON_sword" becomes "Iron Sword".
     */
    private static String prettifyId(String value) {
        if (value == null || value.isBlank()) {
            return "";
        }

        String trimmed = value.contains(":") ? value.substring(value.indexOf(':') + 1) : value;
        String[] parts = trimmed.split("[_\\-]");
        List<String> words = new ArrayList<>();
        for (String part : parts) {
            if (!part.isBlank()) {
                words.add(part.substring(0, 1).toUpperCase(Locale.ROOT) + part.substring(1).toLowerCase(Locale.ROOT));
            }
        }
        return String.join(" ", words);
    }

    /**
     * Ticks become m:ss at 20 ticks a second, with the remainder dropped: 1250 ticks is 62
     * seconds, shown as "1:02". Anything under 20 ticks, including 0 or negatives, shows "0:00".
     */
    private static String formatDuration(int ticks) {
        int totalSeconds = Math.max(1, ticks) / 20;
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        return String.format(Locale.ROOT, "%d:%02d", minutes, seconds);
    }

    /**
     * Levels 1 to 5 get numerals; anything else prints as a plain number, so 6 shows "6" and 0
     * shows "0".
     */
    private static String roman(int value) {
        return switch (value) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            case 5 -> "V";
            default -> Integer.toString(value);
        };
    }

    /**
     * Looks up "PlayerPersisted" and puts that same compound back, so writes made through the
     * returned tag stay in the player's persistent data. Every flag read and write goes through
     * here.
     */
    private static CompoundTag getModData(Player player) {
        CompoundTag persisted = player.getPersistentData().m_128469_("PlayerPersisted");
        player.getPersistentData().m_128365_("PlayerPersisted", persisted);
        return persisted;
    }
}
