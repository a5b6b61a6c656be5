/*
 * Hooks the end of the server player's death handling so that each death lowers that player's
 * stored heart count by one and then resets an attribute's base value from the new count. Below a
 * set floor, the hook also switches the game mode and restores the count.
 */
package net.torlador.hardcorelite.mixin;

import com.mojang.authlib.GameProfile;

import java.util.Objects;

import net.minecraft.class_1282;
import net.minecraft.class_1657;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.torlador.hardcorelite.HardcoreLite;
import net.torlador.hardcorelite.capabilities.PlayerHearts;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3222.class)
public abstract class ServerPlayerEntityMixin extends class_1657 {

    public ServerPlayerEntityMixin(class_1937 world, GameProfile gameProfile) {
        super(world, gameProfile);
    }

    @Shadow
    public abstract boolean method_7336(class_1934 gameMode);

    @Inject(method = "method_6078", at = @At("TAIL"))
    private void onDeath(class_1282 source, CallbackInfo ci) {
        // The cast goes through Object because the mixin class is not statically typed as
        // class_3222.
        class_3222 serverPlayer = (class_3222) (Object) this;
        PlayerHearts playerHearts = HardcoreLite.serverState.getPlayerHearts(serverPlayer);
        // Players with no PlayerHearts record are left unchanged.
        if (playerHearts != null) {
            playerHearts.addHeartAmount(-1);
            // No health left: change the game mode and reset the heart count
            if (20 + playerHearts.getNumberOfHearts() * 2 == 0) {
                // Reached only when the count becomes -10. For example, one more death at -9 gives
                // 20 + (-10) * 2 = 0.
                this.method_7336(class_1934.field_9219);
                playerHearts.setNumberOfHearts(0);
            }
            // Maps the count to 20 + count * 2, so 0 gives 20 and -1 gives 18. After the reset
            // above, the value is 20 again. requireNonNull throws if the attribute instance is
            // missing.
            Objects.requireNonNull(serverPlayer.method_5996(class_5134.field_23716)).method_6192(20 + playerHearts.getNumberOfHearts() * 2);
        }
    }
}
