/*
 * Starts the mod in a fresh temporary game directory before each test and drives it only through
 * Forge bus events and the network channel. Each test then checks the written config files, the
 * picker packet and screen, and what the player was given. Tests rewrite config files just before
 * a login, since each login reads them again. The client is one shared instance, so its screen is
 * cleared before each test and before logins that must show whether a picker opened. Helpers read
 * the open screen's private fields by reflection and the mod's flags from the player's persistent
 * data.
 */
package com.miroro.roleselection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.miroro.roleselection.client.RoleSelectionScreen;
import com.miroro.roleselection.config.RoleSelectionConfigData.RoleSelectionOption;
import com.miroro.roleselection.network.OpenRoleSelectionPacket;
import com.miroro.roleselection.network.RoleSelectionNetwork;
import com.miroro.roleselection.network.SubmitRoleSelectionPacket;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the mod as the loader joins it: constructed in a fresh game directory, driven by events on
 * the Forge bus, with both packets crossing the stand-in channel as bytes.
 */
class RoleSelectionModTest {

    /**
     * JUnit gives each test its own empty directory, so config files written by one test never
     * reach another.
     */
    @TempDir
    Path gameDir;
    private final ServerLevel level = new ServerLevel();
    private final Minecraft client = Minecraft.m_91087_();

    @BeforeEach
    void startMod() {
        FMLPaths.setGameDir(this.gameDir);
        new RoleSelectionMod();
        // The shared client still holds the screen from the previous test, so it is cleared here.
        this.client.m_91152_(null);
    }

    @Test
    void startWritesDefaultsSubscribesHandlerAndRegistersBothMessages() {
        Path config = this.gameDir.resolve("config");
        assertTrue(Files.exists(config.resolve("roleselection.json5")));
        for (String role : List.of("basic", "tank", "healer", "farmer", "scout")) {
            assertTrue(Files.exists(config.resolve("roleselection/roles/" + role + ".json5")), role);
        }

        ServerPlayer player = join("Alex");
        assertInstanceOf(RoleSelectionScreen.class, this.client.screen);
        // choose sends through the network channel, so this checks that the submit message was
        // registered and handled; tank puts an iron sword in slot 0.
        choose("tank");
        assertEquals("minecraft:iron_sword", item(player, 0));
    }

    @Test
    void brokenMainFileMeansDefaultsAndEveryLoginReadsJson5Again() throws Exception {
        // A truncated main file cannot be parsed, so the picker falls back to the default title
        // and the five default roles.
        writeMain("{ \"selectionTitle\": ");
        join("Alex");
        assertEquals("Choose Your Starting Role", shownPicker().title());
        assertEquals(5, shownPicker().options().size());

        // The second file has comments and a trailing comma, so reading it proves the parser
        // accepts JSON5, and unset keys keep their defaults.
        writeMain("""
                // Only the title is set; every other key takes its default.
                { /* block */ "selectionTitle": "Pick a kit", }
                """);
        join("Steve");
        assertEquals("Pick a kit", shownPicker().title());
        assertEquals("Select one starting role for your first login.", shownPicker().subtitle());
        assertEquals(5, shownPicker().options().size());
    }

    @Test
    void emptyRoleFilesListsTheRoleFolderByNameAndSkipsInvalidFiles() throws Exception {
        // With an empty roleFiles list the role folder is scanned instead. The truncated file and
        // the one without an id give no option, and aaa's archer comes first.
        writeMain("{ \"roleFiles\": [] }");
        writeRole("aaa", "{ \"id\": \"archer\", \"items\": [ { \"item\": \"minecraft:bow\" }, ], }");
        writeRole("broken", "{ \"id\": ");
        writeRole("noid", "{ \"name\": \"Nobody\" }");
        join("Alex");
        List<String> ids = shownPicker().options().stream().map(RoleSelectionOption::id).toList();
        assertEquals(List.of("archer", "basic", "farmer", "healer", "scout", "tank"), ids);
    }

    @Test
    void firstLoginFlagsPendingAndSendsThePickerWithSummaries() throws Exception {
        ServerPlayer player = join("Alex");
        // The pending flag is saved at login, before any choice is made.
        assertTrue(modData(player).m_128471_("RoleSelection_Pending"));

        OpenRoleSelectionPacket picker = shownPicker();
        assertEquals("Choose Your Starting Role", picker.title());
        assertEquals("Select one starting role for your first login.", picker.subtitle());
        // Index 1 is tank because the default roleFiles list is basic, tank, healer, farmer,
        // scout.
        RoleSelectionOption tank = picker.options().get(1);
        assertEquals("Tank", tank.name());
        assertEquals("Frontline protection with shield, food, and extra durability.", tank.description());
        assertTrue(tank.itemSummary().startsWith("Iron Sword x1, Stone Pickaxe x1, "), tank.itemSummary());
        assertTrue(tank.itemSummary().endsWith("Helmet: Iron Helmet x1, Chest: Iron Chestplate x1, "
                + "Legs: Iron Leggings x1, Boots: Iron Boots x1, Offhand: Shield x1"), tank.itemSummary());
        // Amplifier 1 shows as level II and 3600 ticks as 3:00, since 3600 / 20 = 180 seconds.
        assertEquals("Absorption II (3:00)", tank.effectSummary());
        // A role without effects shows None rather than an empty string.
        assertEquals("None", picker.options().get(0).effectSummary());
    }

    @Test
    void pickerConfirmsOnlyAClickedRowAndEscapeDoesNotCloseIt() throws Exception {
        ServerPlayer player = join("Alex");
        RoleSelectionScreen screen = (RoleSelectionScreen) this.client.screen;
        Button confirm = (Button) screenField("confirmButton");
        double confirmY = screen.f_96544_ - 18;

        // Confirm starts inactive, so clicking it before a row is chosen sends nothing and leaves
        // the screen open.
        assertFalse(confirm.f_93623_);
        screen.m_6375_(screen.f_96543_ / 2.0, confirmY, 0);
        // 256 is GLFW's Escape key. Returning false with the screen still shown means the picker
        // cannot be dismissed.
        assertFalse(screen.keyPressed(256));
        assertTrue(player.getMessages().isEmpty());
        assertEquals(screen, this.client.screen);

        // y 164 falls in the second row, since (164 - 52 - 4) / 78 = 1.38 floors to index 1, which
        // is tank.
        screen.m_6375_(screen.f_96543_ / 2.0, 52 + 4 + 78 + 30, 0);
        assertTrue(confirm.f_93623_);
        screen.m_6375_(screen.f_96543_ / 2.0, confirmY, 0);
        // Confirm closes the screen and submits the selected row, so the tank kit arrives at once.
        assertNull(this.client.screen);
        assertEquals("minecraft:iron_sword", item(player, 0));
    }

    @Test
    void chosenRoleFillsSlotsArmourOffhandEffectsAndFlags() {
        ServerPlayer player = join("Alex");
        choose("tank");

        assertEquals("minecraft:iron_sword", item(player, 0));
        assertEquals(8, player.m_150109_().m_8020_(5).m_41613_());
        assertEquals("minecraft:iron_helmet", String.valueOf(player.m_6844_(EquipmentSlot.HEAD).getItem()));
        assertEquals("minecraft:iron_boots", String.valueOf(player.m_6844_(EquipmentSlot.FEET).getItem()));
        assertEquals("minecraft:shield", String.valueOf(player.m_6844_(EquipmentSlot.OFFHAND).getItem()));
        assertEquals("minecraft:absorption", String.valueOf(player.getActiveEffects().get(0).effect()));
        assertEquals(1, player.getActiveEffects().get(0).amplifier());
        // The test treats these three values as Absorption at level II for 3 minutes.
        assertEquals(3600, player.getActiveEffects().get(0).duration());
        assertEquals(List.of("Starting role applied: Tank"), player.getMessages());
        CompoundTag data = modData(player);
        // After a grant, Granted replaces Pending, and the chosen id is kept.
        assertTrue(data.m_128471_("RoleSelection_Granted"));
        assertFalse(data.m_128471_("RoleSelection_Pending"));
        assertEquals("tank", data.m_128461_("RoleSelection_SelectedRole"));
    }

    @Test
    void occupiedOrOutOfRangeSlotsGoToFreeSlotsArmourIsKeptAndAFullInventoryDrops() throws Exception {
        // Every main slot except 4 and 9 is filled first. The sword asked for slot 0 moves to the
        // first free slot (4), and the bread's out-of-range 99 goes to the next free slot (9). The
        // torch then has nowhere to go and is dropped. The iron helmet is dropped too, because
        // replaceArmorSlots is false and the leather helmet stays.
        writeMain("{ \"replaceArmorSlots\": false, \"roleFiles\": [\"roleselection/roles/packer.json5\"] }");
        writeRole("packer", """
                { "id": "packer", "armor": { "head": { "item": "minecraft:iron_helmet" } },
                  "items": [ { "item": "minecraft:stone_sword", "slot": 0 },
                             { "item": "minecraft:bread", "count": 3, "slot": 99 },
                             { "item": "minecraft:torch" } ] }
                """);
        ServerPlayer player = new ServerPlayer(this.level, "Alex");
        // The 36 slots are the player's main inventory.
        for (int slot = 0; slot < 36; slot++) {
            if (slot != 4 && slot != 9) {
                player.m_150109_().m_6836_(slot, stack("cobblestone"));
            }
        }
        player.m_8061_(EquipmentSlot.HEAD, stack("leather_helmet"));
        login(player);

        assertEquals("minecraft:cobblestone", item(player, 0));
        assertEquals("minecraft:stone_sword", item(player, 4));
        assertEquals("minecraft:bread", item(player, 9));
        assertEquals("minecraft:leather_helmet", String.valueOf(player.m_6844_(EquipmentSlot.HEAD).getItem()));
        // The drop order shows the torch was placed before the armour was tried.
        assertEquals("[1 minecraft:torch, 1 minecraft:iron_helmet]", player.getDropped().toString());
    }

    @Test
    void badNbtUnknownItemsAndEffectsAreSkippedAndTheInventoryClearedWhenConfigured() throws Exception {
        // Listing basic first puts odd at option index 1.
        writeMain("{ \"clearInventoryBeforeApply\": true, "
                + "\"roleFiles\": [\"roleselection/roles/basic.json5\", \"roleselection/roles/odd.json5\"] }");
        writeRole("odd", """
                { "id": "odd", "name": "Odd",
                  "items": [ { "item": "minecraft:splash_potion", "nbt": "{Potion:" },
                             { "item": "minecraft:no_such_item" },
                             { "item": "Not An Id" },
                             { "item": "minecraft:splash_potion", "slot": 3, "nbt": "{Potion:\\"minecraft:healing\\"}" } ],
                  "effects": [ { "effect": "minecraft:no_such_effect" }, { "effect": "minecraft:speed", "amplifier": 5 } ] }
                """);
        ServerPlayer player = new ServerPlayer(this.level, "Alex");
        player.m_150109_().m_6836_(0, stack("cobblestone"));
        login(player);
        RoleSelectionOption odd = shownPicker().options().get(1);
        // The summary names every entry, even ones that will not be granted.
        assertEquals("Splash Potion x1, No Such Item x1, Not an id x1, Splash Potion x1", odd.itemSummary());
        // Amplifier 5 shows as Speed 6. With no duration given, the summary shows 2:00.
        assertEquals("Speed 6 (2:00)", odd.effectSummary());

        choose("odd");
        List<ItemStack> main = player.m_150109_().f_35974_;
        // Only the healing potion in slot 3 remains. The cobblestone was cleared, and the
        // unparsable NBT, unknown item and invalid id were skipped.
        assertEquals(1, main.stream().filter(stack -> !stack.m_41619_()).count(), main.toString());
        assertEquals("minecraft:healing", main.get(3).getTag().m_128461_("Potion"));
        // The unknown effect is skipped, so only speed is applied.
        assertEquals(1, player.getActiveEffects().size());
        assertEquals("minecraft:speed", String.valueOf(player.getActiveEffects().get(0).effect()));
    }

    @Test
    void unknownIdReopensThePickerAndASecondSubmitIsIgnored() throws Exception {
        ServerPlayer player = join("Alex");
        // The screen is cleared so that a reopened picker can be seen.
        this.client.m_91152_(null);
        // An unknown id sends a message, reopens the picker and leaves the player pending.
        choose("wizard");
        assertEquals(List.of("That role is not available. Please choose again."), player.getMessages());
        assertInstanceOf(RoleSelectionScreen.class, this.client.screen);
        assertTrue(modData(player).m_128471_("RoleSelection_Pending"));

        // TANK grants tank despite its case. The following scout submit changes nothing: slot 0
        // keeps the iron sword, and only the wizard and Tank messages exist.
        choose("TANK");
        choose("scout");
        assertEquals("minecraft:iron_sword", item(player, 0));
        assertEquals(2, player.getMessages().size());
    }

    @Test
    void automaticRoleIsTheDefaultIdInAnyCase() throws Exception {
        // With selection off, the default id is matched regardless of case, so SCOUT grants scout
        // and no screen opens.
        writeMain("{ \"allowSelection\": false, \"defaultRoleId\": \"SCOUT\" }");
        ServerPlayer player = join("Alex");
        assertNull(this.client.screen);
        assertEquals("minecraft:bow", item(player, 4));
        assertEquals(List.of("Starting role applied: Scout"), player.getMessages());
    }

    @Test
    void automaticRoleFallsBackToTheFirstRoleAndOneRoleIsGrantedWithoutAChoice() throws Exception {
        // An unknown default id falls back to the first listed role, tank.
        writeMain("{ \"allowSelection\": false, \"defaultRoleId\": \"nobody\", "
                + "\"roleFiles\": [\"roleselection/roles/tank.json5\", \"roleselection/roles/farmer.json5\"] }");
        assertEquals("minecraft:iron_sword", item(join("Alex"), 0));

        // With a single role, it is granted without showing the picker.
        writeMain("{ \"roleFiles\": [\"roleselection/roles/farmer.json5\"] }");
        assertEquals("minecraft:stone_hoe", item(join("Steve"), 0));
        assertNull(this.client.screen);
    }

    @Test
    void noRolesGivesOnlyAMessageAndSavesNothing() throws Exception {
        // The only listed file is missing, so there are no roles.
        writeMain("{ \"roleFiles\": [\"roleselection/roles/missing.json5\"] }");
        ServerPlayer player = join("Alex");
        login(player);
        // Each of the two logins sends the message again, because nothing is saved to mark the
        // player as handled.
        assertEquals(2, player.getMessages().size());
        assertEquals("No starting roles are configured, so none was given.", player.getMessages().get(0));
        assertTrue(modData(player).m_128456_());
    }

    @Test
    void protectionHoldsWhilePendingAndFor200TicksAfterTheGrant() {
        // Posting returns true while the player is pending, so attacks, hurts and mob targeting on
        // them are all cancelled.
        this.level.setGameTime(1000);
        ServerPlayer player = join("Alex");
        ServerPlayer mob = new ServerPlayer(this.level, "Zombie");
        assertTrue(MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(player)));
        assertTrue(MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(player)));
        assertTrue(MinecraftForge.EVENT_BUS.post(new LivingChangeTargetEvent(mob, player)));

        choose("tank");
        // The grant happened at tick 1000, so protection still holds at 1199 and ends at 1200.
        this.level.setGameTime(1199);
        assertTrue(MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(player)));
        this.level.setGameTime(1200);
        assertFalse(MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(player)));
        assertFalse(MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(player)));
        assertFalse(MinecraftForge.EVENT_BUS.post(new LivingChangeTargetEvent(mob, player)));
    }

    @Test
    void aGrantedPlayerGetsNothingAgainOnLoginOrAfterRespawn() {
        ServerPlayer player = join("Alex");
        choose("tank");
        // The screen is cleared so a second picker would show up.
        this.client.m_91152_(null);
        login(player);
        assertNull(this.client.screen);
        assertEquals(1, player.getMessages().size());

        ServerPlayer respawned = new ServerPlayer(this.level, "Alex");
        // After the Clone event the new player counts as granted: no picker, no message and an
        // empty slot 0.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(respawned, player));
        login(respawned);
        assertNull(this.client.screen);
        assertTrue(respawned.getMessages().isEmpty());
        assertTrue(respawned.m_150109_().m_8020_(0).m_41619_());
    }

    @Test
    void aPlayerWhoLeftWithoutChoosingGetsThePickerAgainUnlessTheModIsDisabled() throws Exception {
        ServerPlayer player = join("Alex");
        this.client.m_91152_(null);
        // A player who left while pending gets the picker again at the next login.
        login(player);
        assertInstanceOf(RoleSelectionScreen.class, this.client.screen);

        this.client.m_91152_(null);
        // With the mod disabled, a pending player gets no picker, and a new player gets no saved
        // flags.
        writeMain("{ \"enabled\": false }");
        login(player);
        assertNull(this.client.screen);
        assertTrue(modData(join("Steve")).m_128456_());
        assertNull(this.client.screen);
    }

    private ServerPlayer join(String name) {
        ServerPlayer player = new ServerPlayer(this.level, name);
        login(player);
        return player;
    }

    /** The client plays the player that logs in, as on a single-player world. */
    private void login(ServerPlayer player) {
        this.client.f_91074_ = player;
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    private static void choose(String roleId) {
        // The packet crosses the channel as bytes and is handled for the client's current player.
        RoleSelectionNetwork.sendToServer(new SubmitRoleSelectionPacket(roleId));
    }

    private void writeMain(String text) throws IOException {
        Files.writeString(this.gameDir.resolve("config/roleselection.json5"), text);
    }

    private void writeRole(String name, String text) throws IOException {
        Files.writeString(this.gameDir.resolve("config/roleselection/roles/" + name + ".json5"), text);
    }

    /** The packet the open screen was built from, as it arrived on the client. */
    private OpenRoleSelectionPacket shownPicker() throws ReflectiveOperationException {
        // Reads the screen's private packet field, which holds the options exactly as decoded.
        return (OpenRoleSelectionPacket) screenField("packet");
    }

    private Object screenField(String name) throws ReflectiveOperationException {
        Field field = RoleSelectionScreen.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(this.client.screen);
    }

    private static CompoundTag modData(ServerPlayer player) {
        // The mod keeps its flags inside the PlayerPersisted tag of the player's persistent data.
        return player.getPersistentData().m_128469_("PlayerPersisted");
    }

    private static String item(ServerPlayer player, int slot) {
        // Slot contents are compared as item id strings such as minecraft:iron_sword.
        return String.valueOf(player.m_150109_().m_8020_(slot).getItem());
    }

    private static ItemStack stack(String id) {
        // Builds a single item from the minecraft namespace, used to pre-fill slots and equipment.
        return new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft", id)), 1);
    }
}
