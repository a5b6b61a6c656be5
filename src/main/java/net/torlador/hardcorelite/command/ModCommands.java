/*
 * Attaches SetCurrentHearts.register to Fabric's command registration event, so that command is
 * added whenever commands get registered.
 */
package net.torlador.hardcorelite.command;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

public class ModCommands {
    public static void registerCommands() {
        CommandRegistrationCallback.EVENT.register(SetCurrentHearts::register);
    }
}
