/*
 * Shows a set of named icons in an inventory window and turns clicks on them into callbacks.
 * setOption fills the slot array, and open builds a fresh inventory from it for one player and
 * remembers it. The click listener, registered when the menu is built, acts only on remembered
 * inventories. Once the handler returns, the flags it set on the OptionClickEvent decide whether
 * the player's window closes and whether the menu unregisters and forgets its icons and
 * inventories.
 */
package uk.co.brirorel.fasttravel.utils;

import java.util.ArrayList;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

/**
 * A menu of named icons in an inventory. A click in it is cancelled, and a click on an option is
 * handed to the handler, which decides whether the menu then closes and is destroyed.
 */
public class IconMenu implements Listener {
    private final String name;
    private final int size;
    private final OptionClickEventHandler handler;
    /**
     * Indexed by slot; a position outside 0 to size-1 makes setOption throw
     * ArrayIndexOutOfBoundsException.
     */
    private ItemStack[] optionIcons;
    /**
     * Grows with each open and is emptied only on destroy.
     */
    private final ArrayList<Inventory> opened = new ArrayList<Inventory>();

    public IconMenu(String name, int size, OptionClickEventHandler handler, Plugin plugin) {
        this.name = name;
        this.size = size;
        this.handler = handler;
        this.optionIcons = new ItemStack[size];
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    public IconMenu setOption(int position, ItemStack icon, String name, String... info) {
        // A copy, so one icon can be given to several options under different names.
        ItemStack option = icon.clone();
        ItemMeta meta = option.getItemMeta();
        meta.setDisplayName(name);
        meta.setLore(Arrays.asList(info));
        option.setItemMeta(meta);
        optionIcons[position] = option;
        return this;
    }

    public void open(Player player) {
        // Icons are copied in at open time, so later setOption calls show only in windows opened
        // afterwards.
        Inventory inventory = Bukkit.createInventory(player, size, name);
        for (int i = 0; i < optionIcons.length; i++) {
            if (optionIcons[i] != null) {
                inventory.setItem(i, optionIcons[i]);
            }
        }
        opened.add(inventory);
        player.openInventory(inventory);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!opened.contains(event.getInventory())) {
            return;
        }
        // Cancelled before the slot check, so clicks on empty slots, or on the player's own
        // inventory below the menu, are blocked too.
        event.setCancelled(true);
        int slot = event.getRawSlot();
        if (slot >= 0 && slot < size && optionIcons[slot] != null) {
            Player player = (Player) event.getWhoClicked();
            OptionClickEvent clicked = new OptionClickEvent(player, slot);
            handler.onOptionClick(clicked);
            // Both flags start false, so a handler that sets neither leaves the window open and
            // the menu listening.
            if (clicked.willClose) {
                player.closeInventory();
            }
            if (clicked.willDestroy) {
                // After this the menu reacts to no clicks, even in windows that are still open.
                HandlerList.unregisterAll(this);
                optionIcons = new ItemStack[size];
                opened.clear();
            }
        }
    }

    public interface OptionClickEventHandler {
        void onOptionClick(OptionClickEvent event);
    }

    public static class OptionClickEvent {
        private final Player player;
        private final int position;
        private boolean willClose;
        private boolean willDestroy;

        public OptionClickEvent(Player player, int position) {
            this.player = player;
            this.position = position;
        }

        public Player getPlayer() {
            return player;
        }

        public int getPosition() {
            return position;
        }

        public void setWillClose(boolean willClose) {
            this.willClose = willClose;
        }

        public void setWillDestroy(boolean willDestroy) {
            this.willDestroy = willDestroy;
        }
    }
}
