/*
 * Runs the client side of the refill feature: a key binding (default R) opens a settings screen,
 * and a GUI overlay prints a yellow item count over hotbar slots that are running low. The overlay
 * reads the effective settings from TelbeVexMod every frame and sums matching stacks across the
 * player inventory. The screen copies the stored client settings into its own fields when it is
 * built. Toggles, cycle buttons, a scrolling blacklist and a scrolling registry search edit only
 * that copy. Save builds a new ClientSettings record, writes it locally and sends it to the
 * server, while closing any other way drops the edits.
 */
package com.telbevex.telbevex;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class TelbeVexClient {
    private static final String KEY_CATEGORY = "key.categories.telbevex";
    /**
     * Created in init before the mod bus listener is added, so registerKeyMappings has a mapping
     * to register; null until init runs.
     */
    private static KeyMapping OPEN_GUI;

    private TelbeVexClient() {
    }

    public static void init(IEventBus modBus) {
        OPEN_GUI = new KeyMapping("key.telbevex.open_config", GLFW.GLFW_KEY_R, KEY_CATEGORY);
        modBus.addListener(TelbeVexClient::registerKeyMappings);
        NeoForge.EVENT_BUS.register(TelbeVexClient.class);
    }

    private static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(OPEN_GUI);
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            return;
        }

        // Drains every queued press; each one opens a fresh screen that replaces the one before,
        // so a single screen ends up open. Nothing opens while no player exists.
        while (OPEN_GUI.consumeClick()) {
            mc.setScreen(new TelbeVexConfigScreen());
        }
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.options.hideGui) {
            return;
        }
        TelbeVexMod.EffectiveSettings settings = TelbeVexMod.resolveEffectiveClientView();
        if (!settings.hudCounter()) {
            return;
        }

        GuiGraphics gg = event.getGuiGraphics();
        // Slots 0 through 8 are the hotbar.
        for (int slot = 0; slot <= 8; slot++) {
            ItemStack hotbar = mc.player.getInventory().getItem(slot);
            // Empty slots and unstackable items, such as tools, get no counter.
            if (hotbar.isEmpty() || hotbar.getMaxStackSize() <= 1) {
                continue;
            }

            // The threshold is counted in full stacks: a max stack of 64 with a threshold of 2
            // gives 128, so a total of 130 shows nothing and a total of 100 is drawn.
            int thresholdItems = hotbar.getMaxStackSize() * settings.hudThresholdStacks();
            // The total includes this hotbar stack itself, so two hotbar slots holding the same
            // item show the same number.
            int total = countTotal(mc.player, hotbar);
            if (total > thresholdItems) {
                continue;
            }

            // Hotbar slots are 20 pixels apart, starting 90 left of the screen centre: at a scaled
            // width of 480, slot 0 starts at x 150 and slot 8 at 310. The text is right-aligned 17
            // pixels into the slot.
            int slotX = mc.getWindow().getGuiScaledWidth() / 2 - 90 + slot * 20;
            int slotY = mc.getWindow().getGuiScaledHeight() - 22;
            String text = Integer.toString(total);
            int x = slotX + 17 - mc.font.width(text);
            int y = slotY + 2;
            gg.drawString(mc.font, text, x, y, 0xFFFF00, true);
        }
    }

    /**
     * Sums the counts of every inventory slot whose stack has the same item and the same
     * components as ref, so renamed or enchanted copies are counted apart.
     */
    private static int countTotal(Player player, ItemStack ref) {
        int total = 0;
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (ItemStack.isSameItemSameComponents(ref, stack)) {
                total += stack.getCount();
            }
        }
        return total;
    }

    /**
     * Every edit lives in this screen's fields until saveAndClose, which is the only path that
     * builds and stores a new settings record.
     */
    private static class TelbeVexConfigScreen extends Screen {
        /**
         * Rows are a fixed pool of buttons; the scroll offsets decide which sorted entries fill
         * them.
         */
        private static final int MAX_VISIBLE_BLACKLIST_ROWS = 5;
        private static final int MAX_VISIBLE_SEARCH_ROWS = 5;
        private record ItemEntry(ResourceLocation id, ItemStack stack, String name) {
        }

        /**
         * Stored settings, read once when the screen is built; only the constructor reads this
         * field.
         */
        private final TelbeVexMod.ClientSettings base;
        private boolean enabled;
        private boolean mainHand;
        private boolean offhand;
        private boolean armor;
        private boolean tool;
        private boolean keepSlot;
        private boolean lowWarning;
        private boolean refillNotice;
        private boolean hudCounter;
        private boolean sound;
        private int hudThreshold;
        private TelbeVexMod.SearchPriority priority;
        private final Set<String> blacklist;
        private final List<Button> removeButtons = new ArrayList<>();
        private final List<Button> addButtons = new ArrayList<>();
        private Button blacklistUpButton;
        private Button blacklistDownButton;
        private Button searchUpButton;
        private Button searchDownButton;
        private EditBox searchBox;
        /**
         * Index of the blacklist entry shown in the first row. The arrows, removeRow and render
         * keep it between 0 and the list size minus 5.
         */
        private int blacklistScrollOffset;
        private int searchScrollOffset;

        protected TelbeVexConfigScreen() {
            super(Component.literal("Stack Refill Config"));
            this.base = TelbeVexMod.readClientSettings();
            this.enabled = base.enabled();
            this.mainHand = base.mainHandRefill();
            this.offhand = base.offhandRefill();
            this.armor = base.armorRefill();
            this.tool = base.toolRefill();
            this.keepSlot = base.keepSlotMode();
            this.lowWarning = base.lowStockWarning();
            this.refillNotice = base.refillNotification();
            this.hudCounter = base.hudCounter();
            this.sound = base.playSoundOnRefill();
            this.hudThreshold = base.hudThresholdStacks();
            this.priority = base.searchPriority();
            // A separate set, so additions and removals here leave base untouched until Save.
            this.blacklist = new HashSet<>(base.blacklist());
        }

        @Override
        protected void init() {
            // init runs again on a resize, so the row buttons of the last layout are dropped.
            removeButtons.clear();
            addButtons.clear();
            // The panel is 370 pixels wide around the centre. The left column starts at its left
            // edge and the right column starts 5 past the centre, each 180 wide. render repeats
            // these numbers, so both places must change together.
            int centerX = this.width / 2;
            int centerY = this.height / 2;
            int panelLeft = centerX - 185;
            int panelRight = centerX + 185;
            int leftX = panelLeft;
            int rightX = centerX + 5;
            int buttonW = 180;
            int buttonH = 20;
            int rowGap = 24;
            int startY = centerY - 110;

            this.addRenderableWidget(toggleButton(leftX, startY, buttonW, buttonH, "Main Hand Refill", () -> mainHand, v -> mainHand = v));
            this.addRenderableWidget(toggleButton(rightX, startY, buttonW, buttonH, "Off Hand Refill", () -> offhand, v -> offhand = v));
            this.addRenderableWidget(toggleButton(leftX, startY + rowGap, buttonW, buttonH, "Armor Refill", () -> armor, v -> armor = v));
            this.addRenderableWidget(toggleButton(rightX, startY + rowGap, buttonW, buttonH, "Tool Refill", () -> tool, v -> tool = v));
            this.addRenderableWidget(toggleButton(leftX, startY + rowGap * 2, buttonW, buttonH, "Keep Slot", () -> keepSlot, v -> keepSlot = v));
            this.addRenderableWidget(toggleButton(rightX, startY + rowGap * 2, buttonW, buttonH, "Low Stock Warning", () -> lowWarning, v -> lowWarning = v));
            this.addRenderableWidget(toggleButton(leftX, startY + rowGap * 3, buttonW, buttonH, "Refill Notification", () -> refillNotice, v -> refillNotice = v));
            this.addRenderableWidget(toggleButton(rightX, startY + rowGap * 3, buttonW, buttonH, "Refill Sound", () -> sound, v -> sound = v));
            this.addRenderableWidget(toggleButton(leftX, startY + rowGap * 4, buttonW, buttonH, "Enabled", () -> enabled, v -> enabled = v));
            this.addRenderableWidget(toggleButton(rightX, startY + rowGap * 4, buttonW, buttonH, "HUD Counter", () -> hudCounter, v -> hudCounter = v));

            // Flips between the two priorities; any value other than INVENTORY_FIRST becomes
            // INVENTORY_FIRST.
            this.addRenderableWidget(Button.builder(Component.literal("Search: " + priorityLabel()), b -> {
                priority = priority == TelbeVexMod.SearchPriority.INVENTORY_FIRST
                        ? TelbeVexMod.SearchPriority.HOTBAR_FIRST : TelbeVexMod.SearchPriority.INVENTORY_FIRST;
                b.setMessage(Component.literal("Search: " + priorityLabel()));
            }).bounds(leftX, startY + rowGap * 5, buttonW, buttonH).build());

            this.addRenderableWidget(Button.builder(Component.literal("HUD Threshold: " + hudThreshold), b -> {
                // Cycles 1, 2, 3, 4, 5 and back to 1; a stored value of 5 or more also resets to 1
                // on the next click.
                hudThreshold = hudThreshold >= 5 ? 1 : hudThreshold + 1;
                b.setMessage(Component.literal("HUD Threshold: " + hudThreshold));
            }).bounds(rightX, startY + rowGap * 5, buttonW, buttonH).build());

            // Six rows of 24 below startY, plus 8, place the blacklist label, and the entries
            // begin 16 below it.
            int blacklistY = startY + rowGap * 6 + 8;
            int listStartY = blacklistY + 16;
            int listLeft = panelLeft + 28;
            int removeW = 75;
            int removeX = panelRight - removeW;

            for (int i = 0; i < MAX_VISIBLE_BLACKLIST_ROWS; i++) {
                int row = i;
                // Each button keeps its visible row number rather than an entry, so it removes
                // whatever is scrolled into that row at click time.
                Button remove = Button.builder(Component.literal("Remove"), b -> removeRow(row)).bounds(removeX, listStartY + i * 20, removeW, 18).build();
                removeButtons.add(this.addRenderableWidget(remove));
            }

            blacklistUpButton = this.addRenderableWidget(Button.builder(Component.literal("^"), b -> {
                if (blacklistScrollOffset > 0) {
                    blacklistScrollOffset--;
                }
            }).bounds(panelLeft, listStartY, 20, 18).build());

            // Sits at the fifth row's position, 80 below the first. Its limit is taken from the
            // current list, so scrolling never leaves blank rows at the bottom.
            blacklistDownButton = this.addRenderableWidget(Button.builder(Component.literal("v"), b -> {
                int maxOffset = Math.max(0, getSortedBlacklist().size() - MAX_VISIBLE_BLACKLIST_ROWS);
                if (blacklistScrollOffset < maxOffset) {
                    blacklistScrollOffset++;
                }
            }).bounds(panelLeft, listStartY + 80, 20, 18).build());

            // The search box goes 12 pixels below the five blacklist rows.
            int searchY = listStartY + MAX_VISIBLE_BLACKLIST_ROWS * 20 + 12;
            searchBox = new EditBox(this.font, listLeft, searchY, panelRight - listLeft, 18, Component.literal("Search item"));
            searchBox.setHint(Component.literal("Search items (e.g. st)"));
            this.addRenderableWidget(searchBox);

            int searchListStartY = searchY + 22;
            int addW = 55;
            int addX = panelRight - addW;
            for (int i = 0; i < MAX_VISIBLE_SEARCH_ROWS; i++) {
                int row = i;
                Button add = Button.builder(Component.literal("Add"), b -> addSearchRow(row)).bounds(addX, searchListStartY + i * 20, addW, 18).build();
                addButtons.add(this.addRenderableWidget(add));
            }

            searchUpButton = this.addRenderableWidget(Button.builder(Component.literal("^"), b -> {
                if (searchScrollOffset > 0) {
                    searchScrollOffset--;
                }
            }).bounds(panelLeft, searchListStartY, 20, 18).build());

            searchDownButton = this.addRenderableWidget(Button.builder(Component.literal("v"), b -> {
                int maxOffset = Math.max(0, getFilteredItems().size() - MAX_VISIBLE_SEARCH_ROWS);
                if (searchScrollOffset < maxOffset) {
                    searchScrollOffset++;
                }
            }).bounds(panelLeft, searchListStartY + 80, 20, 18).build());

            int bottomY = searchListStartY + MAX_VISIBLE_SEARCH_ROWS * 20 + 10;
            int bw = 84;
            int gap = 10;
            // Four 84-wide buttons with three 10-pixel gaps make a 366-wide row centred on the
            // screen.
            int rowWidth = bw * 4 + gap * 3;
            int bx = centerX - rowWidth / 2;
            // Clear empties only the working blacklist; render then hides every Remove button and
            // clamps the offset to 0.
            this.addRenderableWidget(Button.builder(Component.literal("Clear"), b -> blacklist.clear()).bounds(bx, bottomY, bw, 20).build());
            this.addRenderableWidget(Button.builder(Component.literal("Add Held"), b -> {
                if (minecraft == null || minecraft.player == null) {
                    return;
                }
                ItemStack held = minecraft.player.getMainHandItem();
                if (!held.isEmpty()) {
                    // Stores the registry key string of the held item, such as minecraft:stone. An
                    // empty hand adds nothing, and the set ignores repeats.
                    blacklist.add(BuiltInRegistries.ITEM.getKey(held.getItem()).toString());
                }
            }).bounds(bx + bw + gap, bottomY, bw, 20).build());
            this.addRenderableWidget(Button.builder(Component.literal("Save"), b -> saveAndClose()).bounds(bx + (bw + gap) * 2, bottomY, bw, 20).build());
            this.addRenderableWidget(Button.builder(Component.literal("Cancel"), b -> this.onClose()).bounds(bx + (bw + gap) * 3, bottomY, bw, 20).build());
        }

        /**
         * The label is rebuilt from the supplier after the setter runs, so it shows the field's
         * new value; the lambdas passed in tie each button to one field.
         */
        private Button toggleButton(int x, int y, int w, int h, String label, Supplier<Boolean> value, Consumer<Boolean> setter) {
            return Button.builder(Component.literal(label + ": " + onOff(value.get())), b -> {
                setter.accept(!value.get());
                b.setMessage(Component.literal(label + ": " + onOff(value.get())));
            }).bounds(x, y, w, h).build();
        }

        private void removeRow(int visibleRow) {
            List<String> sorted = getSortedBlacklist();
            // Uses the same sorted order as render, so a clicked row maps to the entry shown
            // beside it; a row past the end does nothing.
            int idx = blacklistScrollOffset + visibleRow;
            if (idx < 0 || idx >= sorted.size()) {
                return;
            }
            blacklist.remove(sorted.get(idx));
            // Pulls the offset back if the list shrank below it: with 7 entries at offset 2,
            // removing one leaves 6, a maximum offset of 1, so the offset becomes 1.
            int maxOffset = Math.max(0, getSortedBlacklist().size() - MAX_VISIBLE_BLACKLIST_ROWS);
            if (blacklistScrollOffset > maxOffset) {
                blacklistScrollOffset = maxOffset;
            }
        }

        private void addSearchRow(int visibleRow) {
            List<ItemEntry> filtered = getFilteredItems();
            int idx = searchScrollOffset + visibleRow;
            if (idx < 0 || idx >= filtered.size()) {
                return;
            }
            // Adds the registry id of the entry shown in that row; an id already present changes
            // nothing.
            blacklist.add(filtered.get(idx).id.toString());
        }

        private List<String> getSortedBlacklist() {
            List<String> sorted = new ArrayList<>(blacklist);
            sorted.sort(String::compareTo);
            return sorted;
        }

        /**
         * Rebuilt from the whole item registry on each call, including every render frame, so the
         * list follows the search box as text is typed.
         */
        private List<ItemEntry> getFilteredItems() {
            // Until init has built the box, the query counts as empty and every item is listed.
            String query = searchBox == null ? "" : searchBox.getValue().trim().toLowerCase(Locale.ROOT);
            List<ItemEntry> all = new ArrayList<>();
            for (ResourceLocation id : BuiltInRegistries.ITEM.keySet()) {
                Item item = BuiltInRegistries.ITEM.get(id);
                if (item == null) {
                    continue;
                }
                ItemStack stack = new ItemStack(item);
                // Items whose default stack is empty, such as air, are left out.
                if (stack.isEmpty()) {
                    continue;
                }
                String name = stack.getHoverName().getString();
                String nameLower = name.toLowerCase(Locale.ROOT);
                String pathLower = id.getPath().toLowerCase(Locale.ROOT);
                // The query is matched against the lowercased display name and the id path without
                // its namespace; "st" keeps both Stone and Cobblestone.
                if (query.isEmpty() || nameLower.contains(query) || pathLower.contains(query)) {
                    all.add(new ItemEntry(id, stack, name));
                }
            }

            // Best matches come first and ties sort by lowercase name. For "st", Stone ranks 0 by
            // prefix and Cobblestone ranks 1 by substring; with no query the list is purely
            // alphabetical.
            all.sort(Comparator.comparingInt((ItemEntry e) -> relevance(e, query))
                    .thenComparing(e -> e.name.toLowerCase(Locale.ROOT)));
            return all;
        }

        // Lower ranks sort first: prefix match, then substring match, then the rest; 3 when there is no query.
        private static int relevance(ItemEntry e, String q) {
            if (q == null || q.isEmpty()) {
                return 3;
            }
            String name = e.name.toLowerCase(Locale.ROOT);
            String path = e.id.getPath().toLowerCase(Locale.ROOT);
            if (name.startsWith(q) || path.startsWith(q)) {
                return 0;
            }
            if (name.contains(q) || path.contains(q)) {
                return 1;
            }
            return 2;
        }

        private void saveAndClose() {
            // The arguments follow the record's component order, in which hudThreshold comes
            // before sound. The blacklist is copied again so the record does not share the
            // screen's set.
            TelbeVexMod.ClientSettings updated = new TelbeVexMod.ClientSettings(
                    enabled,
                    mainHand,
                    offhand,
                    armor,
                    tool,
                    keepSlot,
                    lowWarning,
                    refillNotice,
                    hudCounter,
                    hudThreshold,
                    sound,
                    priority,
                    new HashSet<>(blacklist)
            );
            // Settings are stored locally first, then sent to the server, and only then does the
            // screen close.
            TelbeVexMod.writeClientSettings(updated);
            TelbeVexNetwork.sendClientSettingsToServer(updated);
            onClose();
        }

        private String priorityLabel() {
            return priority == TelbeVexMod.SearchPriority.INVENTORY_FIRST ? "Inventory First" : "Hotbar First";
        }

        private String onOff(boolean value) {
            return value ? "ON" : "OFF";
        }

        @Override
        public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            // super.render draws the background before the widgets; drawing it here as well would
            // blur twice in one frame.
            super.render(guiGraphics, mouseX, mouseY, partialTick);
            // These positions repeat the arithmetic in init and must stay equal to it, or the text
            // will not line up with the row buttons.
            int centerX = this.width / 2;
            int centerY = this.height / 2;
            int panelLeft = centerX - 185;
            int panelRight = centerX + 185;
            int startY = centerY - 110;
            int blacklistY = startY + 24 * 6 + 8;
            int listStartY = blacklistY + 16;
            int listLeft = panelLeft + 28;
            int removeX = panelRight - 75;
            // Names stop 6 pixels before the Remove button. With listLeft at centre minus 157,
            // names start at centre minus 137 and may be 241 pixels wide.
            int textRight = removeX - 6;

            guiGraphics.drawCenteredString(this.font, this.title, centerX, startY - 18, 0xFFFFFF);
            guiGraphics.drawString(this.font, "Blacklist:", panelLeft, blacklistY, 0xFFFFFF);

            List<String> sorted = getSortedBlacklist();
            int maxOffset = Math.max(0, sorted.size() - MAX_VISIBLE_BLACKLIST_ROWS);
            // Clamped every frame because Clear, Remove or a change to the search text can shrink
            // a list beneath its scroll offset.
            if (blacklistScrollOffset > maxOffset) {
                blacklistScrollOffset = maxOffset;
            }

            for (int row = 0; row < MAX_VISIBLE_BLACKLIST_ROWS; row++) {
                int idx = blacklistScrollOffset + row;
                int y = listStartY + row * 20;
                Button remove = removeButtons.get(row);
                // Rows past the end hide and disable their button, so no click reaches an empty
                // row.
                if (idx >= sorted.size()) {
                    remove.visible = false;
                    remove.active = false;
                    continue;
                }

                String idStr = sorted.get(idx);
                ResourceLocation id = ResourceLocation.tryParse(idStr);
                ItemStack renderStack = ItemStack.EMPTY;
                String nameText = idStr;
                // An id that fails to parse, or is absent from the registry, is shown as its raw
                // string with no icon.
                if (id != null && BuiltInRegistries.ITEM.containsKey(id)) {
                    renderStack = new ItemStack(BuiltInRegistries.ITEM.get(id));
                    nameText = renderStack.getHoverName().getString();
                }

                if (!renderStack.isEmpty()) {
                    guiGraphics.renderItem(renderStack, listLeft, y);
                }
                int nameMaxWidth = textRight - (listLeft + 20);
                // The name is cut to fit the space, and the minimum of 1 keeps the width positive.
                String shownName = this.font.plainSubstrByWidth(nameText, Math.max(1, nameMaxWidth));
                guiGraphics.drawString(this.font, shownName, listLeft + 20, y + 4, 0xDDDDDD);
                remove.visible = true;
                remove.active = true;
            }

            blacklistUpButton.active = blacklistScrollOffset > 0;
            blacklistDownButton.active = blacklistScrollOffset < maxOffset;

            int searchY = listStartY + MAX_VISIBLE_BLACKLIST_ROWS * 20 + 12;
            int searchListStartY = searchY + 22;
            int addX = panelRight - 55;
            // The Add button is 55 wide, so search names end at centre plus 124 and may be 261
            // pixels wide.
            int searchTextRight = addX - 6;
            guiGraphics.drawString(this.font, "Search Items:", panelLeft, searchY - 10, 0xFFFFFF);
            List<ItemEntry> filtered = getFilteredItems();
            int searchMaxOffset = Math.max(0, filtered.size() - MAX_VISIBLE_SEARCH_ROWS);
            if (searchScrollOffset > searchMaxOffset) {
                searchScrollOffset = searchMaxOffset;
            }

            for (int row = 0; row < MAX_VISIBLE_SEARCH_ROWS; row++) {
                int idx = searchScrollOffset + row;
                int y = searchListStartY + row * 20;
                Button add = addButtons.get(row);
                if (idx >= filtered.size()) {
                    add.visible = false;
                    add.active = false;
                    continue;
                }

                ItemEntry e = filtered.get(idx);
                guiGraphics.renderItem(e.stack, listLeft, y);
                int nameMaxWidth = searchTextRight - (listLeft + 20);
                String shownName = this.font.plainSubstrByWidth(e.name, Math.max(1, nameMaxWidth));
                guiGraphics.drawString(this.font, shownName, listLeft + 20, y + 4, 0xDDDDDD);
                add.visible = true;
                add.active = true;
            }

            // The arrow buttons grey out at each end of the scroll range.
            searchUpButton.active = searchScrollOffset > 0;
            searchDownButton.active = searchScrollOffset < searchMaxOffset;
        }
    }
}
