// Stand-in for Minecraft 1.21.1 (Mojang names): the trading screen. Its left column lists the merchant's
// offers in rows of seven buttons (scrolled by the wheel or the scroller when there are more); a click on a
// row selects its offer and tells the server. Sprites are drawn as plain fills; items as GuiGraphics draws them.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundSelectTradePacket;
import net.minecraft.util.Mth;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

public class MerchantScreen extends AbstractContainerScreen<MerchantMenu> {
    private static final Component TRADES_LABEL = Component.translatable("merchant.trades");
    private static final Component DEPRECATED_TOOLTIP = Component.translatable("merchant.deprecated");
    private int shopItem;
    private final TradeOfferButton[] tradeOfferButtons = new TradeOfferButton[7];
    int scrollOff;
    private boolean isDragging;

    public MerchantScreen(MerchantMenu menu, Component title) {
        super(menu, title);
        this.imageWidth = 276;
        this.inventoryLabelX = 107;
    }

    private void postButtonClick() {
        // The game first sets this offer as the menu's selection hint and moves the payment items
        // into the trade slots, then sends the packet; this stub only sends the packet, so the
        // trade slots stay as they were.
        minecraft.getConnection().send(new ServerboundSelectTradePacket(shopItem));
    }

    @Override
    protected void init() {
        super.init();
        int x = (width - imageWidth) / 2;
        int y = (height - imageHeight) / 2 + 16 + 2;
        for (int i = 0; i < 7; i++) {
            tradeOfferButtons[i] = addRenderableWidget(new TradeOfferButton(x + 5, y, i, button -> {
                if (button instanceof TradeOfferButton tradeOfferButton) {
                    shopItem = tradeOfferButton.getIndex() + scrollOff;
                    postButtonClick();
                }
            }));
            y += 20;
        }
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // When the menu shows a progress bar and the trader level is from one to five, the game
        // adds the level's name to the title; this stub always draws the plain title.
        guiGraphics.drawString(font, title, 49 + imageWidth / 2 - font.width(title) / 2, 6, 0x404040, false);
        guiGraphics.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0x404040, false);
        guiGraphics.drawString(font, TRADES_LABEL, 5 - font.width(TRADES_LABEL) / 2 + 48, 6, 0x404040, false);
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        int x = (width - imageWidth) / 2;
        int y = (height - imageHeight) / 2;
        guiGraphics.fill(x, y, x + imageWidth, y + imageHeight, 0xFF555555);
        guiGraphics.fill(x + 1, y + 1, x + imageWidth - 1, y + imageHeight - 1, 0xFFC6C6C6);
        MerchantOffers offers = menu.getOffers();
        if (!offers.isEmpty() && shopItem >= 0 && shopItem < offers.size() && offers.get(shopItem).isOutOfStock()) {
            guiGraphics.fill(leftPos + 83 + 99, topPos + 35, leftPos + 83 + 99 + 28, topPos + 35 + 21, 0xFFB02E26);
        }
    }

    /** The trader's level bar (its background: the stand-in's menu has no trader experience). */
    private void renderProgressBar(GuiGraphics guiGraphics, int posX, int posY, MerchantOffer merchantOffer) {
        guiGraphics.fill(posX + 136, posY + 16, posX + 136 + 102, posY + 16 + 5, 0xFF3F3F3F);
    }

    private void renderScroller(GuiGraphics guiGraphics, int posX, int posY, MerchantOffers merchantOffers) {
        int steps = merchantOffers.size() + 1 - 7;
        if (steps > 1) {
            int rest = 139 - (27 + (steps - 1) * 139 / steps);
            int stepHeight = 1 + rest / steps + 139 / steps;
            int offset = scrollOff == steps - 1 ? 113 : Math.min(113, scrollOff * stepHeight);
            guiGraphics.fill(posX + 94, posY + 18 + offset, posX + 94 + 6, posY + 18 + offset + 27, 0xFFB7B1A5);
        } else {
            guiGraphics.fill(posX + 94, posY + 18, posX + 94 + 6, posY + 18 + 27, 0xFF7C766C);
        }
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        MerchantOffers offers = menu.getOffers();
        if (!offers.isEmpty()) {
            int x = (width - imageWidth) / 2;
            int y = (height - imageHeight) / 2;
            int rowY = y + 16 + 1;
            renderScroller(guiGraphics, x, y, offers);
            int index = 0;
            for (MerchantOffer offer : offers) {
                if (!canScroll(offers.size()) || index >= scrollOff && index < 7 + scrollOff) {
                    int itemY = rowY + 2;
                    renderAndDecorateCostA(guiGraphics, offer.getCostA(), offer.getBaseCostA(), x + 5 + 5, itemY);
                    if (!offer.getCostB().isEmpty()) {
                        guiGraphics.renderFakeItem(offer.getCostB(), x + 5 + 35, itemY);
                        guiGraphics.renderItemDecorations(font, offer.getCostB(), x + 5 + 35, itemY);
                    }
                    renderButtonArrows(guiGraphics, offer, x, itemY);
                    guiGraphics.renderFakeItem(offer.getResult(), x + 5 + 68, itemY);
                    guiGraphics.renderItemDecorations(font, offer.getResult(), x + 5 + 68, itemY);
                    rowY += 20;
                }
                index++;
            }
            MerchantOffer selected = offers.get(shopItem);
            if (menu.showProgressBar()) {
                renderProgressBar(guiGraphics, x, y, selected);
            }
            if (selected.isOutOfStock() && isHovering(186, 35, 22, 21, mouseX, mouseY) && menu.canRestock()) {
                guiGraphics.renderTooltip(font, DEPRECATED_TOOLTIP, mouseX, mouseY);
            }
            for (TradeOfferButton button : tradeOfferButtons) {
                if (button.isHoveredOrFocused()) {
                    button.renderToolTip(guiGraphics, mouseX, mouseY);
                }
                button.visible = button.index < menu.getOffers().size();
            }
        }
        renderTooltip(guiGraphics, mouseX, mouseY);
    }

    private void renderButtonArrows(GuiGraphics guiGraphics, MerchantOffer merchantOffer, int posX, int posY) {
        int color = merchantOffer.isOutOfStock() ? 0xFFB02E26 : 0xFFE0E0E0;
        guiGraphics.fill(posX + 5 + 35 + 20, posY + 3, posX + 5 + 35 + 20 + 10, posY + 3 + 9, color);
    }

    private void renderAndDecorateCostA(GuiGraphics guiGraphics, ItemStack realCost, ItemStack baseCost, int x, int y) {
        guiGraphics.renderFakeItem(realCost, x, y);
        if (baseCost.getCount() == realCost.getCount()) {
            guiGraphics.renderItemDecorations(font, realCost, x, y);
        } else {
            // On a discount the game passes an explicit "1" label for either count that is one, so
            // that count still shows; this stub's renderItemDecorations draws nothing for a count
            // of one, so such a count shows no number.
            guiGraphics.renderItemDecorations(font, baseCost, x, y);
            guiGraphics.renderItemDecorations(font, realCost, x + 14, y);
            guiGraphics.fill(x + 7, y + 12, x + 16, y + 14, 0xFFB02E26);
        }
    }

    private boolean canScroll(int numOffers) {
        return numOffers > 7;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        int offers = menu.getOffers().size();
        if (canScroll(offers)) {
            scrollOff = Mth.clamp((int) (scrollOff - scrollY), 0, offers - 7);
        }
        return true;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        int offers = menu.getOffers().size();
        if (isDragging) {
            int top = topPos + 18;
            int bottom = top + 139;
            float scrolled = ((float) mouseY - top - 13.5F) / ((float) (bottom - top) - 27.0F);
            scrollOff = Mth.clamp((int) (scrolled * (offers - 7) + 0.5F), 0, offers - 7);
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        isDragging = false;
        int x = (width - imageWidth) / 2;
        int y = (height - imageHeight) / 2;
        if (canScroll(menu.getOffers().size()) && mouseX > x + 94 && mouseX < x + 94 + 6 && mouseY > y + 18 && mouseY <= y + 18 + 139 + 1) {
            isDragging = true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    class TradeOfferButton extends Button {
        final int index;

        TradeOfferButton(int x, int y, int index, Button.OnPress onPress) {
            super(x, y, 88, 20, Component.empty(), onPress);
            this.index = index;
            this.visible = false;
        }

        public int getIndex() {
            return index;
        }

        /** The hovered row's item tooltip: the first cost, the second cost or the result, by where the pointer is. */
        public void renderToolTip(GuiGraphics guiGraphics, int mouseX, int mouseY) {
            if (isHovered && menu.getOffers().size() > index + scrollOff) {
                MerchantOffer offer = menu.getOffers().get(index + scrollOff);
                if (mouseX < getX() + 20) {
                    guiGraphics.renderTooltip(font, offer.getCostA(), mouseX, mouseY);
                } else if (mouseX < getX() + 50 && mouseX > getX() + 30) {
                    if (!offer.getCostB().isEmpty()) {
                        guiGraphics.renderTooltip(font, offer.getCostB(), mouseX, mouseY);
                    }
                } else if (mouseX > getX() + 65) {
                    guiGraphics.renderTooltip(font, offer.getResult(), mouseX, mouseY);
                }
            }
        }
    }
}
