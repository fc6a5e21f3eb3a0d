/*
 * Part of the stand-in hosts: the Mixin bootstrap that the loaders do in the game. Records in
 * MixinAgent.failures() the mixins that Mixin skips with only a warning (a config without
 * "required": true whose mixin names a missing target); Mixin itself prints them to stderr.
 * Errors that stop a class (required configs, failed defaultRequire counts) are recorded by
 * MixinClassTransformer.
 */
package host.mixin;

import org.spongepowered.asm.mixin.extensibility.IMixinConfig;
import org.spongepowered.asm.mixin.extensibility.IMixinErrorHandler;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

public final class HostMixinErrorHandler implements IMixinErrorHandler {
    public HostMixinErrorHandler() {
    }

    @Override
    public ErrorAction onPrepareError(IMixinConfig config, Throwable th, IMixinInfo mixin, ErrorAction action) {
        if (action != ErrorAction.ERROR) {
            MixinAgent.recordFailure("Mixin " + name(mixin) + " from " + config.getName() + " skipped (not required): " + th);
        }
        return null;
    }

    @Override
    public ErrorAction onApplyError(String targetClassName, Throwable th, IMixinInfo mixin, ErrorAction action) {
        if (action != ErrorAction.ERROR) {
            MixinAgent.recordFailure("Mixin " + name(mixin) + " not applied to " + targetClassName + " (config not required): " + th);
        }
        return null;
    }

    private static String name(IMixinInfo mixin) {
        return mixin != null ? mixin.getClassName() : "?";
    }
}
