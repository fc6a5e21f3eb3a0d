/*
 * Part of the stand-in hosts: the Mixin bootstrap that the loaders do in the game. Mixin asks its
 * platform service agents for the side (MixinServiceAbstract.getSideName is final); this agent
 * answers with the side chosen by host.mixin.MixinAgent (Constants.SIDE_CLIENT or SIDE_SERVER), so
 * that a mixin config's "client" list is applied only on the client, as in the game.
 */
package host.mixin;

import org.spongepowered.asm.launch.platform.IMixinPlatformServiceAgent;
import org.spongepowered.asm.launch.platform.MixinPlatformAgentAbstract;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;

import java.util.Collection;
import java.util.List;

public final class HostPlatformAgent extends MixinPlatformAgentAbstract implements IMixinPlatformServiceAgent {
    public HostPlatformAgent() {
    }

    @Override
    public void init() {
    }

    @Override
    public String getSideName() {
        return MixinAgent.sideName();
    }

    @Override
    public Collection<IContainerHandle> getMixinContainers() {
        return List.of();
    }
}
