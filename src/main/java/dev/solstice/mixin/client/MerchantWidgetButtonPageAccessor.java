/*
 * Exposes the private index field and the tooltip method of the trade screen's nested offer
 * button. The seasonal trade screen reads the index to sort buttons, rewrites it to retarget each
 * button, and draws their tooltips.
 */
package dev.solstice.mixin.client;

import net.minecraft.client.gui.GuiGraphics;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(targets = "net.minecraft.client.gui.screens.inventory.MerchantScreen$TradeOfferButton")
public interface MerchantWidgetButtonPageAccessor {
    @Accessor("index")
    int solstice$getIndex();

    @Mutable
    @Accessor("index")
    void solstice$setIndex(int index);

    @Invoker("renderToolTip")
    void solstice$invokeRenderTooltip(GuiGraphics context, int mouseX, int mouseY);
}
