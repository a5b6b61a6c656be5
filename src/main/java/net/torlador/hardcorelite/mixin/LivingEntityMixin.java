/*
 * Runs at the start of applyFoodEffects so that, when the world's field_9236 is false and the
 * entity is a class_1657, eating one reference food component adds a stored heart. It then passes
 * the matching health value to the field_23716 attribute's method_6192.
 */
package net.torlador.hardcorelite.mixin;

import java.util.Objects;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_4174;
import net.minecraft.class_4176;
import net.minecraft.class_5134;
import net.torlador.hardcorelite.HardcoreLite;
import net.torlador.hardcorelite.capabilities.PlayerHearts;
import net.torlador.hardcorelite.world.ModGamerules;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1309.class)
public abstract class LivingEntityMixin extends class_1297 {

    public LivingEntityMixin(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    /**
     * Injecting at HEAD means this runs before the original method body, whatever that body does.
     */
    @Inject(method = "applyFoodEffects", at = @At("HEAD"))
    private void applyFoodEffects(class_4174 component, CallbackInfo ci) {
        class_1937 world = this.method_37908();
        if (!world.field_9236 && (Object) this instanceof class_1657 playerEntity) {
            // Eating food that matches this reference food component grants an extra heart
            if (component.equals(class_4176.field_18657)) {
                PlayerHearts playerHearts = HardcoreLite.serverState.getPlayerHearts(playerEntity);
                // Players without a stored PlayerHearts entry get nothing.
                if (playerHearts == null) return;
                // Stored hearts count extra health above 20, two points each; for example, 3
                // hearts gives 26.
                int playerMaxHealth = 20 + playerHearts.getNumberOfHearts() * 2;
                int maxHearts = world.method_8450().method_8356(ModGamerules.MAXIMUM_HEARTS);
                // MAXIMUM_HEARTS minus 10 caps the extra hearts. With a limit of 20, 3 hearts
                // passes (10 >= 4), but 10 hearts fails (10 >= 11).
                if (((maxHearts - 10) >= (playerHearts.getNumberOfHearts() + 1)) && world.method_8450().method_8355(ModGamerules.CAN_RESTORE_HEARTS)) {
                    playerHearts.addHeartAmount(1);
                    // playerMaxHealth was computed before the increment, so adding 2 matches the
                    // new count: 26 becomes 28.
                    Objects.requireNonNull(playerEntity.method_5996(class_5134.field_23716)).method_6192(playerMaxHealth + 2);
                }
            }
        }
    }
}
