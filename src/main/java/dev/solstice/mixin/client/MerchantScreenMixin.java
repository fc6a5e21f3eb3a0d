/*
 * Splits the villager trade screen into a fixed seasonal section and a scrolling regular section.
 * The seasonal section has up to two rows, one for each of the leading offers that
 * SeasonalTradeRegistry counts. The regular section shows three rows at a time and scrolls with
 * solstice$regularScroll. The init, render, scroll, click and drag hooks keep that scroll value in
 * range, force vanilla's scrollOff to 0, and call solstice$syncOfferButtons so each vanilla trade
 * button takes the offer index of the row it sits on. After the base container render, the rows,
 * scrollbar and tooltips are drawn here and the rest of vanilla's render is cancelled. When the
 * seasonal count is zero, the render, scroll, click and drag hooks change nothing.
 */
package dev.solstice.mixin.client;

import dev.solstice.client.SeasonClientRenderState;
import dev.solstice.trade.SeasonalTradeRegistry;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.gen.Invoker;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(MerchantScreen.class)
abstract class MerchantScreenMixin {
    @Unique private static final int SOLSTICE_LEFT_PANEL_X = 5;
    @Unique private static final int SOLSTICE_ROW_WIDTH = 88;
    @Unique private static final int SOLSTICE_ROW_HEIGHT = 20;
    @Unique private static final int SOLSTICE_HEADER_TOP_Y = 18;
    /**
     * Row tops step by SOLSTICE_ROW_HEIGHT (20): seasonal rows at 38 and 58, the regular heading
     * at 78, regular rows at 98, 118 and 138, all relative to the screen's top.
     */
    @Unique private static final int SOLSTICE_SEASONAL_ROW_ONE_Y = 38;
    @Unique private static final int SOLSTICE_SEASONAL_ROW_TWO_Y = 58;
    @Unique private static final int SOLSTICE_REGULAR_HEADER_Y = 78;
    @Unique private static final int SOLSTICE_REGULAR_ROW_ONE_Y = 98;
    @Unique private static final int SOLSTICE_REGULAR_ROW_TWO_Y = 118;
    @Unique private static final int SOLSTICE_REGULAR_ROW_THREE_Y = 138;
    @Unique private static final int SOLSTICE_SCROLLBAR_X = 94;
    @Unique private static final int SOLSTICE_SCROLLBAR_Y = 18;
    /**
     * The track spans 139 pixels from SOLSTICE_SCROLLBAR_Y. Knob travel is this height minus the
     * knob height, so the knob never leaves the track.
     */
    @Unique private static final int SOLSTICE_SCROLLBAR_HEIGHT = 139;
    @Unique private static final int SOLSTICE_SCROLLBAR_WIDTH = 6;
    /**
     * Caps the seasonal count, which keeps seasonal slots at 0 or 1 when they index
     * SOLSTICE_BUTTON_Y_OFFSETS.
     */
    @Unique private static final int SOLSTICE_SEASONAL_ROWS = 2;
    @Unique private static final int SOLSTICE_VISIBLE_REGULAR_ROWS = 3;
    /**
     * Indexed by button slot: slots 0 and 1 are seasonal, slots 2 to 4 are regular. Any slot past
     * the fifth has no position and is hidden in solstice$syncOfferButtons.
     */
    @Unique private static final int[] SOLSTICE_BUTTON_Y_OFFSETS = {
            SOLSTICE_SEASONAL_ROW_ONE_Y,
            SOLSTICE_SEASONAL_ROW_TWO_Y,
            SOLSTICE_REGULAR_ROW_ONE_Y,
            SOLSTICE_REGULAR_ROW_TWO_Y,
            SOLSTICE_REGULAR_ROW_THREE_Y
    };

    @Shadow private int shopItem;
    /**
     * Kept at 0 by every hook while the seasonal layout is active, so solstice$regularScroll is
     * the only scroll offset that moves offers between rows.
     */
    @Shadow int scrollOff;
    @Shadow private boolean isDragging;
    /**
     * A cache filled lazily by solstice$offerButtons(). It is cleared on each init so it is
     * rebuilt from the screen's current children.
     */
    @Unique private final List<AbstractWidget> solstice$offerButtons = new ArrayList<>();
    /**
     * The number of regular offers scrolled past the first regular row. It stays within 0 to
     * solstice$maxRegularScroll.
     */
    @Unique private int solstice$regularScroll = 0;
    /**
     * Set only by a left click on the scrollbar, cleared on every left click and on init. While it
     * is true, mouseDragged moves the scroll.
     */
    @Unique private boolean solstice$regularScrollbarDragging = false;

    /**
     * These invokers reach private vanilla screen methods, so custom-placed rows reuse vanilla's
     * cost, arrow and progress-bar drawing. postButtonClick is called after shopItem is clamped.
     */
    @Invoker("postButtonClick")
    abstract void solstice$invokeSyncRecipeIndex();

    @Invoker("renderProgressBar")
    abstract void solstice$invokeDrawLevelInfo(GuiGraphics context, int x, int y, MerchantOffer offer);

    @Invoker("renderButtonArrows")
    abstract void solstice$invokeRenderArrow(GuiGraphics context, MerchantOffer offer, int x, int y);

    @Invoker("renderAndDecorateCostA")
    abstract void solstice$invokeRenderFirstBuyItem(GuiGraphics context, ItemStack displayedItem, ItemStack originalItem, int x, int y);

    @Inject(method = "init", at = @At("TAIL"))
    private void solstice$initSeasonalTradeSections(CallbackInfo ci) {
        // Resets all scroll and drag state so a rebuilt screen starts at the top of the regular
        // list, with no drag left over from before.
        this.solstice$offerButtons.clear();
        this.solstice$regularScroll = 0;
        this.solstice$regularScrollbarDragging = false;
        this.isDragging = false;
        this.scrollOff = 0;

        // Syncs immediately so the freshly collected buttons are moved into the split layout
        // before the first frame.
        if (this.solstice$seasonalOfferCount(this.solstice$handler().getOffers()) > 0) {
            this.solstice$syncOfferButtons();
        }
    }

    /**
     * Labels are drawn in container-relative coordinates, so the header boxes use panel offsets
     * without adding the screen position.
     */
    @Inject(method = "renderLabels", at = @At("TAIL"))
    private void solstice$drawSeasonTradeHeadings(GuiGraphics context, int mouseX, int mouseY, CallbackInfo ci) {
        MerchantOffers offers = this.solstice$handler().getOffers();
        if (offers.isEmpty() || this.solstice$seasonalOfferCount(offers) <= 0) {
            return;
        }

        // Only the seasonal heading takes its accent from the current season band. The regular
        // heading keeps a fixed grey border.
        SeasonalTradeRegistry.TradeSeasonBand seasonBand = SeasonalTradeRegistry.TradeSeasonBand.fromSubSeasonIndex(SeasonClientRenderState.currentSeasonIndex());
        int accent = solstice$accentColor(seasonBand);

        solstice$drawHeaderBox(context, Component.translatable("merchant.solstice.seasonal_section"), SOLSTICE_HEADER_TOP_Y, accent, 0xFFF2F8EA);
        solstice$drawHeaderBox(context, Component.translatable("merchant.solstice.regular_section"), SOLSTICE_REGULAR_HEADER_Y, 0x857F73, 0xFFE7E2D4);
    }

    /**
     * Runs before vanilla draws its widgets, so the buttons are already at their synced positions
     * and indices for this frame.
     */
    @Inject(method = "render", at = @At("HEAD"))
    private void solstice$prepareSeasonalTradeButtons(GuiGraphics context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        if (this.solstice$seasonalOfferCount(this.solstice$handler().getOffers()) > 0) {
            this.solstice$syncOfferButtons();
        }
    }

    /**
     * Injects right after the base container render and then cancels. Vanilla's own offer-list
     * drawing after that call never runs, and the rows below replace it.
     */
    @Inject(
            method = "render",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/gui/screens/inventory/AbstractContainerScreen;render(Lnet/minecraft/client/gui/GuiGraphics;IIF)V",
                    shift = At.Shift.AFTER
            ),
            cancellable = true
    )
    private void solstice$renderSeasonalTradeSections(GuiGraphics context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        MerchantOffers offers = this.solstice$handler().getOffers();
        if (offers.isEmpty()) {
            return;
        }

        int seasonalOfferCount = this.solstice$seasonalOfferCount(offers);
        if (seasonalOfferCount <= 0) {
            return;
        }

        // Must run before offers.get(this.shopItem) further down. If the offer list shrank, the
        // stored selection could otherwise index past its end.
        this.solstice$clampSelection(offers.size());

        int screenX = this.solstice$x();
        int screenY = this.solstice$y();
        this.solstice$renderScrollbar(context, screenX, screenY, offers.size(), seasonalOfferCount);

        for (int seasonalSlot = 0; seasonalSlot < seasonalOfferCount; seasonalSlot++) {
            if (seasonalSlot < offers.size()) {
                // The +2 places the item icons two pixels below the top of the button they sit on.
                this.solstice$renderOfferRow(context, offers.get(seasonalSlot), screenX, screenY + SOLSTICE_BUTTON_Y_OFFSETS[seasonalSlot] + 2);
            }
        }

        for (int regularSlot = 0; regularSlot < SOLSTICE_VISIBLE_REGULAR_ROWS; regularSlot++) {
            // Regular rows start right after the seasonal offers. Example: with 2 seasonal offers
            // and a scroll of 1, regular slot 0 shows offer 3 and slot 2 shows offer 5.
            int offerIndex = seasonalOfferCount + this.solstice$regularScroll + regularSlot;
            if (offerIndex < offers.size()) {
                this.solstice$renderOfferRow(context, offers.get(offerIndex), screenX, screenY + SOLSTICE_BUTTON_Y_OFFSETS[regularSlot + SOLSTICE_SEASONAL_ROWS] + 2);
            }
        }

        MerchantOffer selectedOffer = offers.get(this.shopItem);
        if (this.solstice$handler().showProgressBar()) {
            this.solstice$invokeDrawLevelInfo(context, screenX, screenY, selectedOffer);
        }

        // Shows the merchant.deprecated tooltip only when the selected offer is out of stock, the
        // merchant can restock, and the cursor is inside the 22×21 box at (186, 35), widened by
        // one pixel on each side.
        if (selectedOffer.isOutOfStock()
                && this.solstice$isWithinHandledBounds(186, 35, 22, 21, mouseX, mouseY)
                && this.solstice$handler().canRestock()) {
            context.renderTooltip(Minecraft.getInstance().font, Component.translatable("merchant.deprecated"), mouseX, mouseY);
        }

        // Button tooltips are drawn here because the cancelled tail of the render call would not
        // reach them.
        for (AbstractWidget widget : this.solstice$offerButtons()) {
            if (widget.visible && widget.isHoveredOrFocused()) {
                ((MerchantWidgetButtonPageAccessor) widget).solstice$invokeRenderTooltip(context, mouseX, mouseY);
            }
        }

        this.solstice$drawMouseoverTooltip(context, mouseX, mouseY);
        // Cancelling after the slot tooltip keeps it as the last thing drawn in this frame.
        ci.cancel();
    }

    @Inject(method = "mouseScrolled", at = @At("HEAD"), cancellable = true)
    private void solstice$scrollSeasonalTradeSections(double mouseX, double mouseY, double horizontalAmount, double verticalAmount, CallbackInfoReturnable<Boolean> cir) {
        MerchantOffers offers = this.solstice$handler().getOffers();
        int seasonalOfferCount = this.solstice$seasonalOfferCount(offers);
        if (offers.isEmpty() || seasonalOfferCount <= 0) {
            return;
        }

        // Clears any vanilla scroll that may have been applied, so only the regular-section offset
        // counts.
        this.scrollOff = 0;
        int maxRegularScroll = this.solstice$maxRegularScroll(offers.size(), seasonalOfferCount);
        if (maxRegularScroll > 0) {
            // Subtracting makes a positive wheel delta scroll toward the top. The int cast
            // truncates, so a delta of 0.5 moves nothing. Example: a scroll of 2 with a delta of
            // -1.0 becomes 3, clamped to the maximum.
            this.solstice$regularScroll = Mth.clamp((int) (this.solstice$regularScroll - verticalAmount), 0, maxRegularScroll);
        }
        this.solstice$syncOfferButtons();
        // Returns true even when nothing can scroll, so vanilla's scroll handler never sees wheel
        // input in this layout.
        cir.setReturnValue(true);
    }

    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true)
    private void solstice$startDraggingSeasonalScrollbar(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> cir) {
        MerchantOffers offers = this.solstice$handler().getOffers();
        int seasonalOfferCount = this.solstice$seasonalOfferCount(offers);
        // Only the left button is handled. Any other button, or a screen without seasonal offers,
        // falls through to vanilla.
        if (offers.isEmpty() || seasonalOfferCount <= 0 || button != 0) {
            return;
        }

        this.scrollOff = 0;
        // Clears vanilla's drag flag on every left click so its own scrollbar drag cannot start in
        // this layout.
        this.isDragging = false;
        this.solstice$regularScrollbarDragging = false;
        // The click is consumed only over a scrollable scrollbar. Clicks elsewhere, including on
        // trade buttons, reach vanilla unchanged.
        if (this.solstice$maxRegularScroll(offers.size(), seasonalOfferCount) > 0 && this.solstice$isOverScrollbar(mouseX, mouseY)) {
            this.solstice$regularScrollbarDragging = true;
            this.solstice$updateRegularScrollFromMouse(mouseY, offers.size());
            this.solstice$syncOfferButtons();
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "mouseDragged", at = @At("HEAD"), cancellable = true)
    private void solstice$dragSeasonalScrollbar(double mouseX, double mouseY, int button, double deltaX, double deltaY, CallbackInfoReturnable<Boolean> cir) {
        MerchantOffers offers = this.solstice$handler().getOffers();
        // Drags that did not start on this scrollbar, or that use another button, are left to
        // vanilla.
        if (!this.solstice$regularScrollbarDragging || this.solstice$seasonalOfferCount(offers) <= 0 || button != 0) {
            return;
        }

        this.solstice$updateRegularScrollFromMouse(mouseY, offers.size());
        this.solstice$syncOfferButtons();
        cir.setReturnValue(true);
    }

    @Unique
    private void solstice$renderOfferRow(GuiGraphics context, MerchantOffer offer, int screenX, int itemY) {
        ItemStack originalFirstBuyItem = offer.getBaseCostA();
        ItemStack displayedFirstBuyItem = offer.getCostA();
        ItemStack displayedSecondBuyItem = offer.getCostB();
        ItemStack sellItem = offer.getResult();

        int firstBuyItemX = screenX + 10;
        int secondBuyItemX = screenX + 40;
        int sellItemX = screenX + 73;

        this.solstice$invokeRenderFirstBuyItem(context, displayedFirstBuyItem, originalFirstBuyItem, firstBuyItemX, itemY);
        // The second cost slot is optional. An empty stack means the offer has a single cost, and
        // nothing is drawn there.
        if (!displayedSecondBuyItem.isEmpty()) {
            context.renderFakeItem(displayedSecondBuyItem, secondBuyItemX, itemY);
            context.renderItemDecorations(Minecraft.getInstance().font, displayedSecondBuyItem, secondBuyItemX, itemY);
        }
        // The arrow gets screenX rather than an item x, so the vanilla helper places the arrow
        // itself.
        this.solstice$invokeRenderArrow(context, offer, screenX, itemY);
        context.renderFakeItem(sellItem, sellItemX, itemY);
        context.renderItemDecorations(Minecraft.getInstance().font, sellItem, sellItemX, itemY);
    }

    @Unique
    private void solstice$renderScrollbar(GuiGraphics context, int screenX, int screenY, int totalOffers, int seasonalOfferCount) {
        int trackX = screenX + SOLSTICE_SCROLLBAR_X;
        int trackY = screenY + SOLSTICE_SCROLLBAR_Y;
        int maxRegularScroll = solstice$maxRegularScroll(totalOffers, seasonalOfferCount);
        // With nothing to scroll, draws only a fixed 27-pixel inner knob at the top of the track.
        if (maxRegularScroll <= 0) {
            context.fill(trackX + 1, trackY + 1, trackX + SOLSTICE_SCROLLBAR_WIDTH - 1, trackY + 27, 0xFF7C766C);
            return;
        }

        int regularCount = Math.max(1, totalOffers - seasonalOfferCount);
        // The knob shrinks as regular offers grow but never below 27. Example: 10 regular offers
        // give round(41.7) = 42, so travel is 139 − 42 = 97, and a scroll of 3 out of 7 puts the
        // knob round(41.57) = 42 pixels down. When scrolling is possible, this count equals
        // maxRegularScroll + 3, the count solstice$updateRegularScrollFromMouse uses, so drawing
        // and dragging agree.
        int knobHeight = Math.max(27, Math.round(417.0F / regularCount));
        int maxTravel = SOLSTICE_SCROLLBAR_HEIGHT - knobHeight;
        int knobY = trackY + Math.round(maxTravel * ((float) this.solstice$regularScroll / maxRegularScroll));
        // A dark full-width rectangle, then a lighter one inset by one pixel, gives the knob a
        // one-pixel border.
        context.fill(trackX, knobY, trackX + SOLSTICE_SCROLLBAR_WIDTH, knobY + knobHeight, 0xFF4A4742);
        context.fill(trackX + 1, knobY + 1, trackX + SOLSTICE_SCROLLBAR_WIDTH - 1, knobY + knobHeight - 1, 0xFFB7B1A5);
    }

    @Unique
    private void solstice$drawHeaderBox(GuiGraphics context, Component label, int top, int accent, int textColor) {
        Minecraft client = Minecraft.getInstance();
        if (client == null) {
            return;
        }

        int left = SOLSTICE_LEFT_PANEL_X;
        int right = SOLSTICE_LEFT_PANEL_X + SOLSTICE_ROW_WIDTH;
        int bottom = top + 18;
        int outer = solstice$withAlpha(accent, 70);
        int fill = solstice$withAlpha(0x11161C, 182);
        int textX = left + (SOLSTICE_ROW_WIDTH - client.font.width(label)) / 2;

        context.fill(left - 1, top - 1, right + 1, bottom + 1, outer);
        context.fill(left, top, right, bottom, fill);
        context.fill(left + 4, bottom - 2, right - 4, bottom - 1, solstice$withAlpha(accent, 144));
        context.drawString(client.font, label, textX, top + 5, textColor, false);
    }

    @Unique
    private void solstice$syncOfferButtons() {
        MerchantOffers offers = this.solstice$handler().getOffers();
        int offerCount = offers.size();
        int seasonalOfferCount = this.solstice$seasonalOfferCount(offers);
        this.scrollOff = 0;
        List<AbstractWidget> buttons = this.solstice$offerButtons();
        // Slots follow the index order set in solstice$offerButtons(), so slot 0 is the button
        // that held the lowest index when the cache was filled.
        for (int buttonSlot = 0; buttonSlot < buttons.size(); buttonSlot++) {
            AbstractWidget button = buttons.get(buttonSlot);
            if (buttonSlot >= SOLSTICE_BUTTON_Y_OFFSETS.length) {
                button.visible = false;
                button.active = false;
                continue;
            }
            int offerIndex = this.solstice$offerIndexForButton(buttonSlot, offerCount, seasonalOfferCount);
            ((MerchantWidgetButtonPageAccessor) button).solstice$setIndex(Math.max(0, offerIndex));
            button.setX(this.solstice$x() + SOLSTICE_LEFT_PANEL_X);
            button.setY(this.solstice$y() + SOLSTICE_BUTTON_Y_OFFSETS[buttonSlot]);
            // A button shows and accepts clicks only when its slot maps to an existing offer.
            button.visible = offerIndex >= 0;
            button.active = offerIndex >= 0;
        }
    }

    @Unique
    private List<AbstractWidget> solstice$offerButtons() {
        // Sorting happens only when the cache is filled. Later calls return the same order even
        // after solstice$syncOfferButtons rewrites the indices.
        if (!this.solstice$offerButtons.isEmpty()) {
            return this.solstice$offerButtons;
        }
        for (Object child : ((MerchantScreen) (Object) this).children()) {
            // Only children that are both widgets and trade-offer buttons are collected, so other
            // screen widgets are never moved or hidden.
            if (child instanceof AbstractWidget widget && child instanceof MerchantWidgetButtonPageAccessor) {
                this.solstice$offerButtons.add(widget);
            }
        }
        this.solstice$offerButtons.sort(Comparator.comparingInt(widget -> ((MerchantWidgetButtonPageAccessor) widget).solstice$getIndex()));
        return this.solstice$offerButtons;
    }

    @Unique
    private int solstice$offerIndexForButton(int buttonSlot, int offerCount, int seasonalOfferCount) {
        return switch (buttonSlot) {
            case 0 -> seasonalOfferCount > 0 ? 0 : -1;
            case 1 -> seasonalOfferCount > 1 ? 1 : -1;
            case 2 -> this.solstice$regularOfferIndex(0, offerCount, seasonalOfferCount);
            case 3 -> this.solstice$regularOfferIndex(1, offerCount, seasonalOfferCount);
            case 4 -> this.solstice$regularOfferIndex(2, offerCount, seasonalOfferCount);
            default -> -1;
        };
    }

    @Unique
    private int solstice$regularOfferIndex(int row, int offerCount, int seasonalOfferCount) {
        // Example: with 2 seasonal offers, a scroll of 4 and row 2, the index is 8. If there are
        // exactly 8 offers, the result is −1.
        int offerIndex = seasonalOfferCount + this.solstice$regularScroll + row;
        return offerIndex < offerCount ? offerIndex : -1;
    }

    @Unique
    private int solstice$maxRegularScroll(int offerCount, int seasonalOfferCount) {
        // The regular offer count minus the three visible rows, never below zero. Example: 10
        // offers with 2 seasonal give 8 regular offers and a maximum scroll of 5.
        return Math.max(0, offerCount - seasonalOfferCount - SOLSTICE_VISIBLE_REGULAR_ROWS);
    }

    @Unique
    private void solstice$clampSelection(int offerCount) {
        // An empty list resets the selection to 0 without notifying the menu.
        if (offerCount <= 0) {
            this.shopItem = 0;
            return;
        }

        int clamped = Mth.clamp(this.shopItem, 0, offerCount - 1);
        if (clamped != this.shopItem) {
            this.shopItem = clamped;
            // The menu is told about the selection only when clamping actually changed it.
            this.solstice$invokeSyncRecipeIndex();
        }
    }

    @Unique
    private boolean solstice$isOverScrollbar(double mouseX, double mouseY) {
        int left = this.solstice$x() + SOLSTICE_SCROLLBAR_X;
        int top = this.solstice$y() + SOLSTICE_SCROLLBAR_Y;
        return mouseX > left && mouseX < left + SOLSTICE_SCROLLBAR_WIDTH
                && mouseY > top && mouseY <= top + SOLSTICE_SCROLLBAR_HEIGHT + 1;
    }

    @Unique
    private void solstice$updateRegularScrollFromMouse(double mouseY, int offerCount) {
        int maxRegularScroll = this.solstice$maxRegularScroll(offerCount, this.solstice$seasonalOfferCount(this.solstice$handler().getOffers()));
        if (maxRegularScroll <= 0) {
            this.solstice$regularScroll = 0;
            return;
        }

        int top = this.solstice$y() + SOLSTICE_SCROLLBAR_Y;
        int bottom = top + SOLSTICE_SCROLLBAR_HEIGHT;
        // Same knob height as solstice$renderScrollbar, derived here from maxRegularScroll + 3.
        int knobHeight = Math.max(27, Math.round(417.0F / (maxRegularScroll + SOLSTICE_VISIBLE_REGULAR_ROWS)));
        // Map the cursor onto the track, offset by half the knob height drawn
        double normalized = (mouseY - top - knobHeight / 2.0D) / (bottom - top - knobHeight);
        // Adding 0.5 before truncating rounds to the nearest step. Example: with a maximum of 5
        // and a 52-pixel knob, the denominator is 87; a cursor at top + 26 gives 0, and one at top
        // + 113 gives 5. Positions outside the track are clamped to 0 or the maximum.
        double scaled = normalized * maxRegularScroll + 0.5D;
        this.solstice$regularScroll = Mth.clamp((int) scaled, 0, maxRegularScroll);
    }

    @Unique
    private boolean solstice$isWithinHandledBounds(int x, int y, int width, int height, double pointX, double pointY) {
        double localX = pointX - this.solstice$x();
        double localY = pointY - this.solstice$y();
        return localX >= x - 1 && localX < x + width + 1 && localY >= y - 1 && localY < y + height + 1;
    }

    @Unique
    private int solstice$seasonalOfferCount(MerchantOffers offers) {
        // The leading count from the registry is capped at two, the number of seasonal rows.
        return Math.min(SOLSTICE_SEASONAL_ROWS, SeasonalTradeRegistry.countLeadingSeasonalOffers(offers));
    }

    @Unique
    private void solstice$drawMouseoverTooltip(GuiGraphics context, int mouseX, int mouseY) {
        ((HandledScreenAccessor) this).solstice$invokeDrawMouseoverTooltip(context, mouseX, mouseY);
    }

    @Unique
    private MerchantMenu solstice$handler() {
        return ((MerchantScreen) (Object) this).getMenu();
    }

    @Unique
    private int solstice$x() {
        return ((HandledScreenAccessor) this).solstice$getHandledX();
    }

    @Unique
    private int solstice$y() {
        return ((HandledScreenAccessor) this).solstice$getHandledY();
    }

    @Unique
    private static int solstice$accentColor(SeasonalTradeRegistry.TradeSeasonBand seasonBand) {
        return switch (seasonBand) {
            case SPRING -> 0x5FD85F;
            case RAINY -> 0x4EC4D9;
            case SUMMER -> 0xE9C34A;
            case AUTUMN -> 0xD8893B;
            case WINTER -> 0xB9D7F0;
        };
    }

    @Unique
    private static int solstice$withAlpha(int rgb, int alpha) {
        return ((alpha & 0xFF) << 24) | (rgb & 0xFFFFFF);
    }
}
