/*
 * After vanilla fills a wandering trader's offers in updateTrades, passes the trader to
 * SeasonalWanderingTraderTrades to refresh them. This happens only in a server level, so client
 * copies are left untouched.
 */
package dev.solstice.mixin;

import dev.solstice.trade.SeasonalWanderingTraderTrades;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.npc.WanderingTrader;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(WanderingTrader.class)
public abstract class SeasonalWanderingTraderTradeMixin {
	@Inject(method = "updateTrades", at = @At("TAIL"))
	private void solstice$replaceSeasonalTrades(CallbackInfo ci) {
		if (((WanderingTrader) (Object) this).getCommandSenderWorld() instanceof ServerLevel world) {
			SeasonalWanderingTraderTrades.refreshTrader(world, (WanderingTrader) (Object) this);
		}
	}
}
