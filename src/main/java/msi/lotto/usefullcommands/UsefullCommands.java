package msi.lotto.usefullcommands;

import net.minecraftforge.fml.common.Mod;

/**
 * The mod's entry point. Every handler subscribes itself with @Mod.EventBusSubscriber, so there is
 * nothing to set up here.
 */
@Mod("usefull_commands")
public class UsefullCommands {
}
