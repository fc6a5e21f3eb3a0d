/*
 * Lets outside code read the container screen's left and top positions and call its protected
 * tooltip rendering, through accessor and invoker methods that Mixin generates on
 * AbstractContainerScreen.
 */
package dev.solstice.mixin.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(AbstractContainerScreen.class)
public interface HandledScreenAccessor {

	@Accessor("leftPos")
	int solstice$getHandledX();

	@Accessor("topPos")
	int solstice$getHandledY();

	@Invoker("renderTooltip")
	void solstice$invokeDrawMouseoverTooltip(GuiGraphics context, int x, int y);
}
