package com.briveza.musicdiscmaker.mixin;

import com.briveza.musicdiscmaker.client.DiscTooltipLines;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Forces the disc tooltip into "name, then jacket" by passing the finished component list given to
 * {@code setTooltipForNextFrameInternal} through {@link DiscTooltipLines}.
 */
@Mixin(GuiGraphicsExtractor.class)
public abstract class MixinTooltipJacketOrder {

    /**
     * At HEAD with argsOnly, the returned list replaces the components argument before the method
     * body reads it.
     */
    @ModifyVariable(method = "setTooltipForNextFrameInternal",
                    at = @At("HEAD"), argsOnly = true)
    private List<ClientTooltipComponent> mdm$jacketAfterName(final List<ClientTooltipComponent> components) {
        return DiscTooltipLines.jacketAfterName(components);
    }
}
