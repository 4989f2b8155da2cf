/*
 * Rewraps tooltip lines for stacks whose item is a CustomMusicDiscItem, leaving other items alone.
 * After the tooltip list is built, each line is measured with the client font. Any line wider than
 * MAX_WIDTH is split into several lines. The return value is replaced only if at least one line
 * was split.
 */
package com.briveza.musicdiscmaker.mixin;

import com.briveza.musicdiscmaker.item.CustomMusicDiscItem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_5348;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1799.class)
public abstract class MixinItemStack {
    /**
     * Width limit in font units; a line exactly 200 wide stays whole.
     */
    private static final int MAX_WIDTH = 200;

    @Inject(method = "getTooltipLines", at = @At("RETURN"), cancellable = true)
    private void musicdiscmaker$wrapDiscTooltip(
            class_1792.class_9635 context,
            @Nullable class_1657 player,
            class_1836 type,
            CallbackInfoReturnable<List<class_2561>> cir
    ) {
        // Casting through Object lets the mixin class refer to the target instance.
        class_1799 self = (class_1799) (Object) this;
        class_1792 item = self.method_7909();
        if (!(item instanceof CustomMusicDiscItem)) {
            return;
        }

        List<class_2561> original = cir.getReturnValue();
        // A null or empty list has nothing to wrap, so the original result is kept.
        if (original == null || original.isEmpty()) {
            return;
        }

        class_327 font = class_310.method_1551().field_1772;
        boolean wrappedAny = false;
        // Every line is copied in order, so the list keeps all lines, including the ones that fit.
        List<class_2561> out = new ArrayList<>(original.size());

        for (class_2561 line : original) {
            int w = font.method_27525(line);
            if (w <= MAX_WIDTH) {
                out.add(line);
                continue;
            }
            wrappedAny = true;

            // Split long line into wrapped pieces, keep the same style
            for (class_5348 part : font.method_27527().method_27495(line, MAX_WIDTH, line.method_10866())) {
                // Each piece is rebuilt from its plain string with the whole line's own style, so
                // only that one style survives on the wrapped lines.
                out.add(class_2561.method_43470(part.getString()).method_10862(line.method_10866()));
            }
        }

        // When nothing was wrapped, the original list instance is returned unchanged.
        if (wrappedAny) {
            cir.setReturnValue(out);
        }
    }
}
