/*
 * Runs one first login outside the game and prints the outcome: it constructs the mod in a game
 * directory, logs in a player the client also plays, and clicks a picker row and then Confirm. It
 * saves the screen as a PNG before and after the row click, then lists slots, armour, effects,
 * drops and messages, and shows when attack protection ends.
 */
package com.miroro.roleselection;

import java.io.IOException;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Does the loader's and the game's part of one first login: starts the mod in a game directory,
 * logs a player in, clicks a row of the picker and Confirm, then prints what the player was given.
 * Arguments: the game directory (default "run") and the row to click, from 1 (default 1).
 */
public final class RoleSelectionExample {

    private RoleSelectionExample() {
    }

    public static void main(String[] args) throws IOException {
        Path gameDir = Path.of(args.length > 0 ? args[0] : "run").toAbsolutePath();
        // A row argument that is not a number makes parseInt throw before the mod is started.
        int row = args.length > 1 ? Integer.parseInt(args[1]) : 1;
        // The game directory must be set before the mod is constructed, because construction
        // writes the default config files under it.
        FMLPaths.setGameDir(gameDir);
        new RoleSelectionMod();

        ServerLevel level = new ServerLevel();
        // Login happens at tick 1000, so the attack posted at 1200 comes exactly 200 ticks after a
        // grant made on this tick.
        level.setGameTime(1000);
        ServerPlayer player = new ServerPlayer(level, "Alex");
        Minecraft client = Minecraft.m_91087_();
        // The client plays the player that logs in, so the picker packet sent at login opens its
        // screen on this client.
        client.f_91074_ = player;
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));

        Screen screen = client.screen;
        if (screen == null) {
            System.out.println("No screen opened: the role was granted at login.");
        } else {
            save(screen, gameDir.resolve("screen.png"));
            // The picker's list starts at y 52 and its rows are 78 high; click the middle of one.
            screen.m_6375_(screen.f_96543_ / 2.0, 52 + 4 + (row - 1) * 78 + 30, 0);
            save(screen, gameDir.resolve("screen-selected.png"));
            // Confirm sits 18 px above the bottom edge. It acts only once a row is selected, so a
            // row past the last role leaves the screen open.
            screen.m_6375_(screen.f_96543_ / 2.0, screen.f_96544_ - 18, 0);
            System.out.println("Wrote screen.png and screen-selected.png to " + gameDir
                    + (client.screen == null ? "; Confirm closed the screen." : "; the screen is still open."));
        }

        System.out.println("Messages: " + player.getMessages());
        for (int slot = 0; slot < player.m_150109_().f_35974_.size(); slot++) {
            ItemStack stack = player.m_150109_().f_35974_.get(slot);
            if (!stack.m_41619_()) {
                System.out.println("Slot " + slot + ": " + stack);
            }
        }
        for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET, EquipmentSlot.OFFHAND}) {
            System.out.println(slot + ": " + player.m_6844_(slot));
        }
        player.getActiveEffects().forEach(effect -> System.out.println("Effect: " + effect.effect()
                + " amplifier " + effect.amplifier() + " for " + effect.duration() + " ticks"));
        System.out.println("Dropped: " + player.getDropped());
        // post returns true when a handler cancelled the event, which here means the attack was
        // blocked.
        System.out.println("Attack cancelled at grant time: " + MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(player)));
        level.setGameTime(1200);
        System.out.println("Attack cancelled 200 ticks later: " + MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(player)));
    }

    private static void save(Screen screen, Path file) throws IOException {
        GuiGraphics graphics = new GuiGraphics(screen.f_96543_, screen.f_96544_);
        // The mouse is given as (-1, -1), outside every row, so no row is drawn as hovered.
        screen.m_88315_(graphics, -1, -1, 0);
        graphics.writePng(file);
    }
}
